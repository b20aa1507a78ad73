/*
 * Walks a page's item tree depth-first, descending into containers and inspecting features, and
 * appends results to a caller-supplied list in traversal order. Only feature items whose link type
 * is article, video or blog contribute urls or media urls, while popup features are gathered
 * separately. A null list adds nothing.
 */
package com.evrerel.flagship.features.sections.model

// Collects the link urls of article-like feature items, descending into containers.
fun List<Item>?.extractFeatures(features: MutableList<String>) {
  this?.forEach {
    if (it is Container) {
      it.items.extractFeatures(features)
    } else if (it is Feature) {
      it.items.forEach { featureItem ->
        if (featureItem is FeatureItem) {
          if (featureItem.link?.type.isValidArticlesListType()) {
            // Null or empty urls are dropped, and duplicates are kept.
            featureItem.link?.url.takeIf { featureItemUrl -> !featureItemUrl.isNullOrEmpty() }?.let { featureItemUrl -> features.add(featureItemUrl) }
          }
        }
      }
    }
  }
}

// Collects the media urls of article-like feature items, descending into containers.
fun MutableList<String>.extractImages(list: List<Item>?) {
  list?.forEach {
    if (it is Container) {
      extractImages(it.items)
    } else if (it is Feature) {
      it.items.forEach { featureItem ->
        if (featureItem is FeatureItem) {
          if (featureItem.link?.type.isValidArticlesListType()) {
            featureItem.media?.url.takeIf { mediaUrl -> !mediaUrl.isNullOrEmpty() }?.let { mediaUrl -> add(mediaUrl) }
          }
        }
      }
    }
  }
}

/**
 * Popups nested at any container depth are added as well.
 */
fun findPopup(list: List<Item>?, popupList: MutableList<Feature>){
  list?.forEach {
    if(it is Container){
      findPopup(it.items, popupList)
    }else if (it is Feature){
      if(it is PopupItem){
        popupList.add(it)
      }
    }
  }
}

/**
 * A null link type, or any other type, returns false, so items without a link are skipped.
 */
private fun LinkType?.isValidArticlesListType(): Boolean {
  return when (this) {
    LinkType.ARTICLE, LinkType.VIDEO, LinkType.BLOG -> true
    else -> false
  }
}
