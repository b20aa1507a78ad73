/*
 * Binds a medals-table cell. bind takes the first sub-item of a Feature as the medals model and
 * passes its title, link text and rows to the medals view, with this holder as click listener. It
 * also sizes the view by row count. The stored model is read again by onClick, which opens its
 * link.
 */
package com.evrerel.flagship.features.pagebuilder.holders

import android.text.TextUtils
import android.view.View

import com.evrerel.flagship.features.pagebuilder.CellLabelView
import com.evrerel.flagship.features.pagebuilder.ModelHelper
import com.evrerel.flagship.features.pagebuilder.SectionLayoutView
import com.evrerel.flagship.features.sections.model.Feature
import com.evrerel.flagship.features.sections.model.Item
import com.evrerel.flagship.features.sections.model.OlympicsMedalsFeatureItem
import com.evrerel.olympics.OlympicsMedalsView
import com.lorvalor.android.sections.R

class OlympicsMedalsViewHolder(itemView: View) : SectionLayoutView.VH(itemView), View.OnClickListener {

    private var olympicsMedalsModel: OlympicsMedalsFeatureItem? = null

    private val labelView: CellLabelView = itemView.findViewById(R.id.label)!!
    private val olympicsMedalsView: OlympicsMedalsView = itemView.findViewById(R.id.olympics_medals_view)!!

    override fun bind(item: Item?, position: Int) {
        super.bind(item, position)
        val feature = item as? Feature
        // A non-Feature item, or a first sub-item of another type, leaves the model null. The
        // table then gets a null title, link and data, and a height for zero rows.
        olympicsMedalsModel = feature?.items?.first() as? OlympicsMedalsFeatureItem
        val title = olympicsMedalsModel?.medals?.title
        val url = olympicsMedalsModel?.linkText
        val data = olympicsMedalsModel?.medals?.data
        olympicsMedalsView.initMedalTable(title, url, data, this@OlympicsMedalsViewHolder)
        olympicsMedalsView.setFixedHeight(
                olympicsMedalsModel?.medals?.data?.size ?: 0)
        val label = item?.label
        // When the label text is non-empty, item is non-null, so item!! below cannot fail.
        if (TextUtils.isEmpty(label?.text)) {
            labelView.visibility = View.GONE
        } else {
            labelView.visibility = View.VISIBLE
            val alignment = ModelHelper.getItemAlignment(item!!)
            labelView.setLabel(label, alignment, environment.isNightModeEnabled)
        }
    }

    override fun onClick(v: View) {
        // Reads the model from the latest bind, and with no model the URL passed on is null.
        val url = olympicsMedalsModel?.link?.url
        environment.onWebClicked(url)
    }

}
