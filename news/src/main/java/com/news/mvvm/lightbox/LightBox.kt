/*
 * Full-screen pager of article images. create stores a list and a start index; once the view
 * exists, one ImageFragment is built per image and the start page is selected. Each page change
 * runs indicate, which refreshes the caption, counter and credit, then hands the image to onImage
 * for subclasses. Immersive mode is entered on resume and left on close or view destruction.
 * Tapping the caption button or an image toggles the caption text.
 */
package com.news.mvvm.lightbox

import android.os.Bundle
import android.view.View
import com.lorrebex.api.data.bs.article.Image
import com.lorsavan.extensions.popBackStack
import com.lorsavan.ui.LorreBexImmersiveMode
import com.lorsavan.ui.ImmersiveModeController
import com.lorsavan.ui.fragments.BaseActivity
import com.lorsavan.ui.fragments.PagerFragment
import com.lorsavan.utils.FontScaler
import com.news.R
import com.news.databinding.ArticleSlideshowBinding
import com.news.extensions.resolveCaption
import com.news.extensions.resolveCredit

open class LightBox : PagerFragment() {

    private var binding: ArticleSlideshowBinding? = null

    private var images: List<Image>? = null

    /**
     * This is the start page from create, applied only when the view is first set up.
     */
    private var current: Int = 0

    private var lorreBexImmersiveMode: ImmersiveModeController? = null

    /**
     * One flag drives both the caption button's selected state and the visibility of the credit
     * and description; true means shown.
     */
    private var showCaption: Boolean = true

    override fun layoutId(): Int = R.layout.article_slideshow

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = ArticleSlideshowBinding.bind(view)
        lorreBexImmersiveMode = LorreBexImmersiveMode(activity as BaseActivity)
        binding?.apply {
            caption.isSelected = showCaption
            caption.setOnClickListener {
                toggleCaption()
            }

            close.setOnClickListener {
                popBackStack()
                lorreBexImmersiveMode?.exitImmersive()
            }

            //sizing font based on setting
            FontScaler.scale(
                    context,
                    imageDescription,
                    indicator,
                    credit,
                    title,
                    caption
            )
        }
        // Images from create arrive before any view exists, so pages are built here. Passing a
        // null title also clears the title text.
        images?.let {
            setImages(it, null)
            select(current)
        }
    }

    override fun onResume() {
        super.onResume()
        lorreBexImmersiveMode?.enterImmersive()
    }


    override fun onDestroyView() {
        super.onDestroyView()
        lorreBexImmersiveMode?.exitImmersive()
    }

    private fun toggleCaption() {
        binding?.apply {
            showCaption = !showCaption
            caption.isSelected = showCaption
            if (!showCaption) {
                credit.visibility = View.GONE
                imageDescription.visibility = View.GONE
            } else {
                credit.visibility = View.VISIBLE
                imageDescription.visibility = View.VISIBLE
            }
        }
    }

    /**
     * This does nothing before onViewCreated, because binding is still null. With a null list the
     * overlay and title still update, but the pages stay as they were.
     */
    fun setImages(
        images: List<Image>?,
        title: String?
    ) {
        binding?.apply {
            overlay.visibility = View.VISIBLE
            this.title.text = title
            images?.let { setImages(it) }
        }
    }

    /**
     * Each page's tap clicks the caption button, so tapping an image toggles the caption exactly
     * like the button.
     */
    private fun setImages(images: List<Image>) {
        this.images = images
        setFragments(
            images.map { image -> ImageFragment.create(image){ binding?.caption?.performClick() } }
        )
    }

    /**
     * position is zero-based. For example, position 0 of 3 formats the counter with 1 and 3, and a
     * single image hides the counter.
     */
    override fun indicate(
        position: Int,
        total: Int
    ) {
        binding?.apply {
            val image = images?.getOrNull(position)
            imageDescription.text = image?.resolveCaption()

            context?.let {
                indicator.text = it.getString(R.string.indicator_format, position + 1, total)
                indicator.visibility = if (total > 1) View.VISIBLE else View.GONE
            }

            val credit = image?.resolveCredit()
            // A null or empty credit clears the text rather than formatting an empty byline.
            if (!credit.isNullOrEmpty())
                this.credit.text = getString(R.string.byline_format, credit)
            else
                this.credit.text = null
            onImage(image)
        }
    }

    open fun onImage(image: Image?) {
        //Left it open for the derived classes to implement
    }

    companion object {

        /**
         * This wraps one image in a list and starts at index 0.
         */
        fun create(image: Image): LightBox = create(listOf(image), 0)

        /**
         * index is not checked against the list size.
         */
        fun create(
            images: List<Image>,
            index: Int
        ): LightBox = LightBox().also {
            it.images = images
            it.current = index
        }
    }
}
