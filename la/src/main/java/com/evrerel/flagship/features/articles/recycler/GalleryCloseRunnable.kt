/*
 * Runs the gallery close check with true as the first argument and refreshes the whole list only
 * when it reports a change.
 */
package com.evrerel.flagship.features.articles.recycler

class GalleryCloseRunnable(private val adapter: ArticleContentRecyclerAdapter) : Runnable {

    override fun run() {
        if (adapter.galleryHelper.closeGalleryIfNeed(true, adapter.items, adapter.recyclerView)) {
            adapter.notifyDataSetChanged()
        }
    }
}
