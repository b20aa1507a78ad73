package com.news.rendering.blocks

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.lorrebex.api.data.bs.modules.Module
import com.news.databinding.VerticalVideoListModuleBinding
import com.news.rendering.Renderer
import com.news.rendering.misc.VerticalVideoCarouselItemFragment

/**
 * A section's vertical video carousel: one page per promo of the module that carries a video,
 * each page a [VerticalVideoCarouselItemFragment] playing that video.
 */
class VerticalVideoCarouselRenderer(view: View) : Renderer<VerticalVideoCarouselRenderer.Data>(view) {

    private val binding = VerticalVideoListModuleBinding.bind(view)

    override fun render(fragment: Fragment, data: Data) {
        val videos = data.module.results.orEmpty().mapNotNull { it.video?.firstOrNull() }
        binding.root.visibility = if (videos.isEmpty()) View.GONE else View.VISIBLE
        binding.verticalVideos.adapter = object : FragmentStateAdapter(fragment) {
            override fun getItemCount() = videos.size

            override fun createFragment(position: Int) = VerticalVideoCarouselItemFragment.create(videos[position])
        }
    }

    class Data(val module: Module)
}
