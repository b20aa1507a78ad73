/*
 * Renders a list of about boxes into one ItemsList: render hands the item layout and the boxes to
 * the list, and the per-item lambda binds each inflated row's heading and description.
 */
package com.news.rendering.blocks

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.lorrebex.api.data.bs.article.AboutBox
import com.lorsavan.utils.FontScaler
import com.news.R
import com.news.extensions.load
import com.news.extensions.setTextWithUrls
import com.news.rendering.Renderer
import com.news.rendering.misc.ItemsList

/**
 * The story's "about" boxes: one heading and description (HTML with links) per box.
 */
class AboutBoxRenderer(view: View) : Renderer<AboutBoxRenderer.Data>(view) {

    private val list: ItemsList = view.findViewById(R.id.list)!!

    override fun render(fragment: Fragment, data: Data) {
        list.setData(R.layout.about_box_item, data.aboutBox) { view, box ->
            val heading = view.findViewById<TextView>(R.id.heading)!!
            val description = view.findViewById<TextView>(R.id.description)!!
            FontScaler.scale(view.context, heading, description)
            heading.load(box.heading)
            description.load(box.description)
            // Runs after load, so the link-aware text is the last thing set on the description
            // view; it is skipped when the box has no description.
            box.description?.let { description.setTextWithUrls(fragment, it) }
        }
    }

    class Data(val aboutBox: List<AboutBox>?)
}
