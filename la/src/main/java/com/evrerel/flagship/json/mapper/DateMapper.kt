/*
 * Builds a new DateModel from a DateItem; content is the only field copied.
 */
package com.evrerel.flagship.json.mapper

import com.evrerel.flagship.features.articles.models.DateModel
import com.evrerel.flagship.json.DateItem

object DateMapper {
  @JvmStatic
  fun getDate(entity: DateItem): DateModel {
    return DateModel().apply {
      content = entity.content
    }
  }
}
