/*
 * Shows up to five images in a ViewPager inside an inflated layout, with each page's URL and click
 * handling supplied by an ImageProvider subclass. Callers must call initialize before setItems.
 * Until then pager is null, and setItems silently does nothing.
 */
package com.news.widgets

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.news.R
import com.news.extensions.loadImageFromUrl

open class ImageGalleryWidget : RelativeLayout {

    protected var view: View? = null
        private set

    @JvmField
    protected var pager: ViewPager? = null

    /**
     * None of the constructors inflate the layout; initialize does that.
     */
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    open fun initialize(context: Context) {
        val inflater = LayoutInflater.from(context)
        // With attachToRoot true, inflate returns this widget itself, so findViewById searches the
        // whole inflated hierarchy.
        view = inflater.inflate(R.layout.image_gallery_widget_with_indication, this, true)
        pager = view?.findViewById(R.id.pager)
    }

    /**
     * Each call installs a new adapter. Pages are plain ImageViews created on demand and removed
     * in destroyItem, and each captures its position for click callbacks.
     */
    open fun setItems(context: Context, provider: ImageProvider<*>) { pager?.adapter = object : PagerAdapter() {
        override fun instantiateItem(collection: ViewGroup, position: Int): Any {
            val listener = View.OnClickListener { provider.onItemClick(position) }
            val view = ImageView(context)
            view.setBackgroundColor(Color.BLACK)
            view.scaleType = ImageView.ScaleType.CENTER_CROP
            view.loadImageFromUrl(provider.getItemUrl(position))
            view.setOnClickListener(listener)
            collection.addView(view)
            return view
        }

        override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
            collection.removeView(view as View)
        }

        override fun getCount(): Int {
            return provider.count
        }

        // Pages are matched by identity because instantiateItem returns the ImageView itself as
        // the page key.
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }

        override fun getPageTitle(position: Int): String? {
            return null
        }
    }
    }

    /**
     * Subclasses map each item to a URL, a title and a click action, and callers reach items by
     * position. Positions must stay below count, or the list lookup throws.
     */
    abstract class ImageProvider<T> protected constructor(items: List<T>) {
        private val items: List<T>
        val count: Int

        open val ratio: Float
            get() = 0f

        abstract val actionText: String?

        private fun getItem(position: Int): T {
            return items.get(position)
        }

        init {
            this.items = items
            // Worked example: a list of 8 items gives a count of 5, so only the first five become
            // pages.
            count = Math.min(items.size, Companion.countMax)
        }

        fun getItemUrl(position: Int): String? {
            return getItemUrl(getItem(position))
        }

        abstract fun getItemUrl(item: T): String?

        fun hasItems(): Boolean {
            // This checks the full list, so it can be true even when count is smaller than the
            // list size.
            return items.isNotEmpty()
        }

        fun getItemTitle(position: Int): String? {
            return getItemTitle(getItem(position))
        }

        abstract fun getItemTitle(item: T): String?

        fun onItemClick(position: Int) {
            onItemClick(getItem(position))
        }

        abstract fun onItemClick(item: T)
    }

    companion object {
        protected const val countMax = 5
    }
}
