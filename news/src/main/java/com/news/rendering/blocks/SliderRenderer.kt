/*
 * Renders a slideshow block as a ViewPager with previous and next buttons, a page indicator and a
 * caption. render builds an adapter that inflates one image page per slide. It also builds a
 * page-change listener that refreshes the caption and buttons through indicate. That listener is
 * kept in a field so that onRecycle can detach it and onResume can attach it again. Tapping a
 * page, its image or the item opens the light box at the current page.
 */
package com.news.rendering.blocks

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager.OnPageChangeListener
import com.lorrebex.api.data.bs.article.Image
import com.lorrebex.api.data.bs.article.blocks.SlideShowModule
import com.lorsavan.extensions.getColor
import com.lorsavan.utils.FontScaler
import com.lorsavan.utils.Logger
import com.news.Navigation
import com.news.R
import com.news.databinding.BlockSliderBinding
import com.news.extensions.buildDescription
import com.news.rendering.Renderer
import com.news.utils.Utils

class SliderRenderer(v: View) : Renderer<SlideShowModule>(v) {
  /**
   * Holds the page listener from the most recent render and is null until render first runs.
   */
  private var listener: OnPageChangeListener? = null
  private val binding: BlockSliderBinding = BlockSliderBinding.bind(v)

  override fun onRecycle() {
    super.onRecycle()
    listener?.let {
      binding.pager.removeOnPageChangeListener(it)
    }
  }

  override fun onResume() {
    super.onResume()
    listener?.let {
      binding.pager.addOnPageChangeListener(it)
    }
  }

  override fun render(fragment: Fragment, data: SlideShowModule) {
    val slides = data.slides
    // A null or empty slide list hides the whole item and returns before any adapter is set.
    if (slides.isNullOrEmpty()) {
      Logger.w("Invalid slider")
      itemView.isVisible = false
      binding.pager.isVisible = false
      return
    }
    itemView.isVisible = true
    binding.pager.isVisible = true
    val context = fragment.context
    FontScaler.scale(context, binding.imageDescription)
    binding.next.setOnClickListener {
      // Each button moves one page. indicate hides a button at the end of the list where there is
      // no page to move to.
      binding.pager.currentItem = binding.pager.currentItem + 1
    }
    binding.previous.setOnClickListener {
      binding.pager.currentItem = binding.pager.currentItem - 1
    }
    // Inside render, this name shadows the page-listener field, so the page, image and item click
    // handlers below all use this light-box opener.
    val listener = View.OnClickListener {
      Navigation.launchLightBox(
        fragment,
        slides,
        binding.pager.currentItem
      )
    }
    binding.pager.adapter = object : PagerAdapter() {

      override fun isViewFromObject(
        view: View,
        obj: Any
      ): Boolean {
        // instantiateItem returns the page view itself as the key, so an identity check is enough.
        return view === obj
      }

      override fun getCount(): Int {
        return slides.size
      }

      override fun getPageTitle(position: Int): CharSequence? {
        return null
      }

      override fun instantiateItem(
        collection: ViewGroup,
        position: Int
      ): Any {
        // The page is inflated unattached and then added by hand, because a PagerAdapter must add
        // its own page view to the collection.
        val layout =
          LayoutInflater.from(context).inflate(
            R.layout.image_fragment,
            collection,
            false
          )
        collection.addView(layout)
        val image = layout.findViewById<ImageView>(R.id.image)!!
        image.setBackgroundColor(fragment.getColor(R.color.colorBackground))
        Utils.setImage(context, image, null, slides[position])
        layout.setOnClickListener(listener)
        image.setOnClickListener(listener)
        return layout
      }

      override fun destroyItem(
        collection: ViewGroup,
        position: Int, view: Any
      ) {
        collection.removeView(view as View)
      }
    }
    this.listener = object : OnPageChangeListener {

      override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
      }

      override fun onPageSelected(position: Int) {
        indicate(
          fragment, slides, position,
          slides.size
        )
      }

      override fun onPageScrollStateChanged(state: Int) {
      }
    }
    binding.pager.addOnPageChangeListener(this.listener!!)
    // Setting the adapter does not report the first page through onPageSelected, so page 0's
    // caption, indicator and buttons are set here.
    indicate(
      fragment, slides, 0,
      slides.size
    )
    itemView.setOnClickListener(listener)
  }

  private fun indicate(
    fragment: Fragment,
    images: List<Image>, position: Int,
    total: Int
  ) {
    if (images.isEmpty()) {
      return
    }
    // position is zero-based but displayed one-based. With 4 slides, position 3 passes 4 and 4 to
    // the indicator format.
    binding.imageDescription.text = images[position].buildDescription()
    binding.indicator.text = fragment.getString(
      R.string.indicator_format, position + 1,
      total
    )
    // On the first page previous is hidden, and next is shown only when there is more than one
    // slide.
    if (position == 0) {
      binding.next.isVisible = total > 1
      if (binding.previous.visibility == View.VISIBLE) {
        binding.previous.visibility = View.GONE
      }
    } else {
      // After the first page, previous is always shown. next is hidden only on the last page, so
      // with 3 slides, position 1 shows both buttons.
      if (binding.previous.visibility == View.GONE) {
        binding.previous.visibility = View.VISIBLE
      }
      if (position == total - 1) {
        if (binding.next.visibility == View.VISIBLE) {
          binding.next.visibility = View.GONE
        }
      } else if (binding.next.visibility == View.GONE) {
        binding.next.visibility = View.VISIBLE
      }
    }
  }
}
