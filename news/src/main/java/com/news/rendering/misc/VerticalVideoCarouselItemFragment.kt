/*
 * Shows one video of a vertical carousel as a fragment: create packs a VideoEnhancement into the
 * arguments, onViewCreated reads it back and hands it to a CarouselItemVideoRenderer bound to the
 * video view, and the pause, stop and resume callbacks are forwarded to that renderer. The
 * forwarding is skipped while the activity's content frame holds the fullscreen vertical video
 * fragment. onDestroyView drops both the renderer and the binding, so they exist only between
 * onCreateView and onDestroyView.
 */
package com.news.rendering.misc

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.lorrebex.api.data.bs.article.blocks.VideoEnhancement
import com.lorsavan.extensions.attach
import com.lorsavan.extensions.extract
import com.lorsavan.ui.Arguments
import com.lorsavan.utils.Logger
import com.news.R
import com.news.databinding.VerticalVideoFragmentBinding
import com.news.exo.VerticalVideoCarouselItemFullscreen
import com.news.rendering.blocks.CarouselItemVideoRenderer

class VerticalVideoCarouselItemFragment : Fragment() {
    private var binding: VerticalVideoFragmentBinding? = null

    var carouselItemVideoRenderer: CarouselItemVideoRenderer? = null

    private var videoEnhancement: VideoEnhancement? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching to the container, because the fragment manager adds the
        // returned root itself.
        binding = VerticalVideoFragmentBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        videoEnhancement = extract().extract(VideoEnhancement::class.java)
        // Without a VideoEnhancement in the arguments no renderer is created, and all later
        // lifecycle forwarding does nothing.
        videoEnhancement?.let {
            carouselItemVideoRenderer = CarouselItemVideoRenderer(binding?.video?.root!!).also { renderer ->
                renderer.render(this, it)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // The same fullscreen check guards onPause, onStop and onResume, so none of them reach the
        // renderer while the fullscreen fragment is in the content frame.
        if (!isFullscreenModeOn()) {
            Logger.d("onPause(): ${videoEnhancement?.title}")
            carouselItemVideoRenderer?.onPause()
        }
    }

    override fun onStop() {
        super.onStop()
        if (!isFullscreenModeOn()) {
            Logger.d("onStop(): ${videoEnhancement?.title}")
            carouselItemVideoRenderer?.onStop()
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isFullscreenModeOn()) {
            Logger.d("onResume(): ${videoEnhancement?.title}")
            carouselItemVideoRenderer?.onResume()
        }
    }

    override fun onDestroyView() {
        Logger.d("onDestroyView(): ${videoEnhancement?.title}")
        carouselItemVideoRenderer = null
        binding= null
        super.onDestroyView()
    }

    /**
     * Returns false when the fragment is not attached to an activity.
     */
    private fun isFullscreenModeOn(): Boolean = activity?.supportFragmentManager?.findFragmentById(R.id.content_frame) is VerticalVideoCarouselItemFullscreen

    companion object {
        @JvmStatic
        fun create(videoEnhancement: VideoEnhancement?): Fragment = VerticalVideoCarouselItemFragment().attach(Arguments().attach(videoEnhancement))
    }
}
