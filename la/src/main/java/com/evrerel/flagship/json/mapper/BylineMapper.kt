/*
 * Builds a new BylineModel from a BylineItem, copying its header flag and content unchanged.
 */
package com.evrerel.flagship.json.mapper

import com.evrerel.flagship.features.articles.models.BylineModel
import com.evrerel.flagship.json.BylineItem

object BylineMapper {
  @JvmStatic
  fun getByline(entity: BylineItem): BylineModel = BylineModel().apply {
          header = entity.isHeader
          content = entity.content
  }
}
