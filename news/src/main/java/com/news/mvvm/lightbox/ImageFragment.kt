/*
 * Shows one article image as a pager page. The Image travels in the fragment arguments, and its
 * extra-large URL is loaded into the view once the view exists. Taps go to an optional callback
 * set by the creator.
 */
package com.news.mvvm.lightbox

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.lorrebex.api.data.bs.article.Image
import com.lorsavan.extensions.attach
import com.lorsavan.extensions.extract
import com.lorsavan.ui.Arguments
import com.lorsavan.ui.fragments.BaseFragment
import com.news.R
import com.news.databinding.ImageFragmentBinding
import com.news.extensions.loadImageFromUrl

class ImageFragment : BaseFragment() {

    private var binding: ImageFragmentBinding? = null

    /**
     * This is held only in memory and not in the arguments, so a fragment that the system
     * recreates has no callback and ignores taps.
     */
    var onImageClickCallback: (() -> Unit)? = null

    override fun layoutId(): Int = R.layout.image_fragment

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = ImageFragmentBinding.bind(view)
        binding?.image?.apply {
            loadImageFromUrl(
                extract().extract(Image::class.java)?.urlXLarge
            ).also {
                setOnClickListener {
                    onImageClickCallback?.invoke()
                }
            }
        }
    }

    companion object {
        /**
         * The callback is assigned before the arguments are attached, so it is in place by the
         * time onViewCreated wires the click listener.
         */
        fun create(image: Image, imageClickManager: (() -> Unit)?= null): Fragment = ImageFragment().apply {
            onImageClickCallback = imageClickManager
        }.attach(Arguments().attach(image))
    }
}
