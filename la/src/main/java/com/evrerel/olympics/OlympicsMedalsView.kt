/*
 * Shows a medal table on a card: a header row, one row per country, and a link text.
 * onFinishInflate must run first, because it sets the link view, the list container and the
 * inflater. Before it runs, getHeader and getRow return null and initMedalTable stops early.
 * initMedalTable keeps child 0 of the list as the header across calls and replaces only the
 * country rows. setFixedHeight inflates detached rows just to read their font line heights.
 */
package com.evrerel.olympics

import android.content.Context
import android.support.v7.widget.CardView
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.squareup.picasso.Picasso
import com.evrerel.flagship.json.CountryMedalItem
import com.evrerel.view.R

class OlympicsMedalsView : CardView {

    private var fullMedalLink: TextView? = null
    private var medalList: LinearLayout? = null
    private var inflater: LayoutInflater? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Converts dp to pixels and truncates, e.g. 10 at density 1.5 gives 15.
     */
    private fun getDimen(size: Int): Int {
        val resources = resources
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size.toFloat(), resources.displayMetrics).toInt()
    }

    /**
     * The row is inflated against medalList for its layout params but not attached, so the caller
     * must add it.
     */
    private fun getHeader(text: String?): View? {
        val row = inflater?.inflate(R.layout.olympics_medal_header_row_item, medalList, false)
        val title = row?.findViewById<TextView>(R.id.title)
        val goldIcon = row?.findViewById<ImageView>(R.id.gold_medal_icon)
        val silverIcon = row?.findViewById<ImageView>(R.id.silver_medal_icon)
        val bronzeIcon = row?.findViewById<ImageView>(R.id.bronze_medal_icon)
        title?.text = text
        Picasso.with(context).load(R.drawable.gold).into(goldIcon, null)
        Picasso.with(context).load(R.drawable.silver).into(silverIcon, null)
        Picasso.with(context).load(R.drawable.bronze).into(bronzeIcon, null)
        return row
    }

    private fun getLineHeight(textView: TextView?): Int {
        val metric = textView?.paint?.fontMetrics
        if (metric != null) {
            // The line height is bottom minus top plus leading of the font metrics, truncated, or
            // 0 when there is no text view.
            return 1 * (metric.bottom - metric.top + metric.leading).toInt()
        }
        return 0
    }

    /**
     * setFixedHeight passes a null item, since only the inflated views' metrics are needed there.
     */
    private fun getRow(item: CountryMedalItem?): View? {
        val row = inflater?.inflate(R.layout.olympics_medals_row_item, medalList, false)
        val rank = row?.findViewById<TextView>(R.id.rank)
        val icon = row?.findViewById<ImageView>(R.id.icon)
        val country = row?.findViewById<TextView>(R.id.country)
        val goldMedalCount = row?.findViewById<TextView>(R.id.gold_medal_count)
        val silverMedalCount = row?.findViewById<TextView>(R.id.silver_medal_count)
        val bronzeMedalCount = row?.findViewById<TextView>(R.id.bronze_medal_count)
        rank?.text = item?.rank?.toString()
        country?.text = item?.label.toString()
        goldMedalCount?.text = item?.gold.toString()
        silverMedalCount?.text = item?.silver.toString()
        bronzeMedalCount?.text = item?.bronze.toString()
        Picasso.with(context).load(item?.icon).into(icon, null)
        return row
    }

    public fun initMedalTable(heading: String?, linkText: String?, medals: Array<CountryMedalItem>?, clickListener: View.OnClickListener) {
        setOnClickListener(clickListener)
        fullMedalLink?.text = linkText

        // With no list container, only the click listener and the link text are applied.
        val ml = medalList ?: return

        // Rows are removed from the last index down to 1, so the indices of the rows still to
        // remove don't shift and the reused header at 0 stays.
        if ((medalList?.childCount ?: 0) > 0) {
            val header = medalList?.getChildAt(0)
            val title = header?.findViewById<TextView>(R.id.title)
            title?.text = heading
            for (i in (medalList?.childCount ?: 0) - 1 downTo 1) {
                medalList?.removeViewAt(i)
            }
        } else {
            val header = getHeader(heading)
            ml.addView(header)
        }

        // Null medals leave only the header in the list.
        if (medals == null) {
            return
        }

        for (i in medals.indices) {
            val row = getRow(medals[i])
            ml.addView(row)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        fullMedalLink = findViewById(R.id.full_medal_link)
        medalList = findViewById(R.id.medal_list)
        inflater = LayoutInflater.from(context)
    }

    // Sizes the card to fit the header, the given number of country rows and the link
    public fun setFixedHeight(countries: Int) {
        // Example at density 1 with a title line of 19, a country line of 17 and a link line of
        // 16: the header is max(19,20)+10+5=35, each row is 20+20=40, and the bottom is 36, so 3
        // countries give 35+120+36=191.
        val padding = getDimen(10)
        // This header is only measured and never added to the list.
        val headerRow: View? = getHeader(null)
        val headerTitleHeight = getLineHeight(headerRow?.findViewById(R.id.title))
        val headerTotalHeight = Math.max(headerTitleHeight, getDimen(20)) + padding + 1 * (padding / 2)
        val row: View? = getRow(null)
        val countryHeight = getLineHeight(row?.findViewById(R.id.country))
        val rowHeight = Math.max(countryHeight, getDimen(20))
        val rowDoublePadding = 2 * padding
        val linkHeight = getLineHeight(fullMedalLink)
        val bottomPadding = rowDoublePadding + linkHeight
        // layoutParams must already exist, as it does once the card has a parent.
        layoutParams.height = headerTotalHeight + countries * (rowHeight + rowDoublePadding) + bottomPadding

    }
}
