/*
 * Opens a story by deep link, taps its first image row, and checks the LightBox that replaces the
 * story: the caption and its credit shown apart, the close icon, and a caption toggle whose start
 * drawable changes state on a tap. Close then returns to the story.
 */
package com.news.mvvm.lightbox

import android.content.Intent
import android.net.Uri
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.news.NewsLaunch
import com.news.NewsLaunch.content
import com.news.NewsLaunch.texts
import com.news.NewsLaunch.waitFor
import com.news.R
import com.news.mvvm.stories.fragments.RichTextStoryFragment
import com.news.rendering.blocks.ImageRenderer
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A tap on a story's image opens it full screen with its caption; close goes back to the story. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = NewsLaunch.SCREEN)
class LightBoxTest {

    @Test
    fun aStoryImageOpensInTheLightBox() {
        val activity = NewsLaunch.startOnNews()
        // The slug's slash is percent-encoded, so the whole slug travels as one path segment of
        // the link.
        NewsLaunch.open(Intent(Intent.ACTION_VIEW, Uri.parse("news-app://slug/story%2Friver-park-guide")))
        waitFor { "Volunteers plant oaks near the kayak launch (Staff photo)" in texts(activity) }
        val list = content(activity)!!.requireView().findViewById<RecyclerView>(R.id.recycler_view)!!
        // Only attached children are searched; first throws if no ImageRenderer row is laid out.
        val image = (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) }.first { it is ImageRenderer }

        image.itemView.performClick()
        waitFor { content(activity) is LightBox }
        assertTrue("Volunteers plant oaks near the kayak launch" in texts(activity))
        assertTrue("By Staff photo" in texts(activity))
        assertTrue(NewsLaunch.hidesTheScreenUnder(activity))
        // Close shows its icon; the caption toggle shows its word and a box that tells its two states apart.
        val box = content(activity)!!.requireView()
        assertTrue(box.findViewById<ImageView>(R.id.close)!!.let(NewsLaunch::showsIcon))
        val caption = box.findViewById<TextView>(R.id.caption)!!
        // Keeps the start drawable's current frame; for a state-based drawable that is the child
        // shown for the present state, so an identity check after the tap tells the two states
        // apart.
        val shown = caption.compoundDrawablesRelative[0].current
        caption.performClick()
        assertTrue(caption.width > 0 && caption.text.isNotBlank() && caption.compoundDrawablesRelative[0].current !== shown)

        box.findViewById<android.view.View>(R.id.close)!!.performClick()
        waitFor { content(activity) is RichTextStoryFragment }
    }
}
