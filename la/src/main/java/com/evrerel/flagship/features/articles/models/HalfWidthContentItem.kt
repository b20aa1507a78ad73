package com.evrerel.flagship.features.articles.models

import com.evrerel.flagship.features.articles.recycler.ArticleContentRecyclerAdapter

/**
 * viewType is the adapter's 0-based view type (its ViewType constant minus one); text stays
 * mutable.
 */
sealed class HalfWidthContentItem(val obj: Any, var text: CharSequence?, val viewType: Int) {

    class Media(obj: Any, characterSequence: CharSequence?) :
        HalfWidthContentItem(obj, characterSequence, ArticleContentRecyclerAdapter.ViewType.VIEW_TYPE_MEDIA_SIDE_PLACEMENT - 1)

    class PlayableMedia(obj: Any, characterSequence: CharSequence?) : HalfWidthContentItem(obj, characterSequence,
            ArticleContentRecyclerAdapter.ViewType.VIEW_TYPE_PLAYABLE_MEDIA_SIDE_PLACEMENT - 1)
}
