/*
 * Draws divider lines over a search results list in a single color across the full canvas width. A
 * 1-pixel line goes under each result item, and a 4-pixel line goes above each section label.
 * Children are told apart only by their tag type, so any other child gets no line.
 */
package com.evrerel.flagship.features.search

import android.graphics.Canvas
import android.graphics.Paint
import android.support.v7.widget.RecyclerView

internal class DividerDecoration(color: Int) : RecyclerView.ItemDecoration() {

    private val paint: Paint = Paint()

    init {
        paint.color = color
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView) {
        parent.run {
            (0 until childCount).forEach {
                val child = getChildAt(it)
                if (child.tag is SearchAdapter.ResultItemTag) {
                    // Translation is added so lines follow items as they move. For example, bottom
                    // 200 with translationY -10 draws from 190 to 191.
                    val top: Float = (child.bottom + child.translationY)

                    c.drawRect(0f, top, c.width.toFloat(), top + 1, paint)
                } else if (child.tag is SearchAdapter.SectionLabelTag) {
                    // The label's 4-pixel bar starts at its visible top edge and extends downward
                    // over the label.
                    val bottom: Float = (child.top + child.translationY)

                    c.drawRect(0f, bottom, c.width.toFloat(), bottom + 4, paint)
                }

            }
        }
    }


}
