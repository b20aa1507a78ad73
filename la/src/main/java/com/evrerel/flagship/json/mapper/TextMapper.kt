/*
 * Maps parsed text blocks (kickers, sanitized HTML, lists and titles) into article text models.
 * Each function builds a new model and copies fields one to one, with no conversion, validation or
 * shared state.
 */
package com.evrerel.flagship.json.mapper

import com.evrerel.flagship.features.articles.models.KickerModel
import com.evrerel.flagship.features.articles.models.TextItem
import com.evrerel.flagship.features.articles.models.TextList
import com.evrerel.flagship.features.articles.models.TitleModel
import com.evrerel.flagship.json.KickerItem
import com.evrerel.flagship.json.ListItem
import com.evrerel.flagship.json.SanatizedHtmlItem
import com.evrerel.flagship.json.TitleItem

object TextMapper {

    @JvmStatic
    fun getKickerModel(entity: KickerItem): KickerModel {
        val model = KickerModel()
        model.isHeader = entity.isHeader
        model.content = entity.content
        model.storyType = entity.storyType
        model.mime = entity.mime
        return model
    }

    /**
     * The content string is copied as it is, with no Html.fromHtml rendering, unlike the caption
     * fields in MediaMapper.
     */
    @JvmStatic
    fun getText(entity: SanatizedHtmlItem): TextItem {
        val item = TextItem()
        item.isHeader = entity.isHeader
        item.content = entity.content
        item.mime = entity.mime
        item.subType = entity.subType
        return item
    }

    @JvmStatic
    fun getTextList(entity: ListItem): TextList {
        val item = TextList()
        item.isHeader = entity.isHeader
        item.content = entity.content
        item.subType = entity.subType
        item.mime = entity.mime
        return item
    }

    /**
     * Only the header flag and the content are carried over; title models receive no mime type or
     * subtype.
     */
    @JvmStatic
    fun getTitleModel(entity: TitleItem): TitleModel {
        val model = TitleModel()
        model.isHeader = entity.isHeader
        model.content = entity.content
        return model
    }
}
