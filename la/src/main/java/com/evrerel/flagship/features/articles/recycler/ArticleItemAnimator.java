/*
 * Extends the default item animator so that add and remove animations run only while
 * GalleryHelper.showEmbeddedAnimation is set; otherwise each add or remove is reported finished at
 * once. When all running animations have ended, it clears that flag, so the next change shows
 * without animation again. The public drawing-order callback takes effect only once the
 * RecyclerView is given it, and then draws the active gallery's photo holders before, and so
 * beneath, the other children.
 */
package com.evrerel.flagship.features.articles.recycler;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;

/**
 * Animates article items only while an embedded gallery opens or closes; other changes show at
 * once. While it runs, the gallery's photos are drawn beneath the other items, so they slide out
 * from under the gallery.
 */
public final class ArticleItemAnimator extends DefaultItemAnimator {
    /**
     * Used only to map child indexes to their view holders for the drawing order.
     */
    private final RecyclerView recyclerView;
    private final GalleryHelper galleryHelper;

    public final RecyclerView.ChildDrawingOrderCallback childDrawingOrderCallback =
            new RecyclerView.ChildDrawingOrderCallback() {
                @Override
                public int onGetChildDrawingOrder(int childCount, int i) {
                    // Gallery photos first (beneath), then the rest, each in layout order.
                    int galleryCount = 0;
                    for (int c = 0; c < childCount; c++) {
                        if (isGalleryChild(c)) {
                            if (galleryCount == i) {
                                return c;
                            }
                            galleryCount++;
                        }
                    }
                    // Drawing steps past the gallery count index the non-gallery children in
                    // order; for example, children [text, gallery, gallery, text] give the order
                    // 1, 2, 0, 3.
                    int other = i - galleryCount;
                    for (int c = 0; c < childCount; c++) {
                        if (!isGalleryChild(c)) {
                            if (other == 0) {
                                return c;
                            }
                            other--;
                        }
                    }
                    // Gallery and other children together number childCount, so this is reached
                    // only when i is not below childCount.
                    return i;
                }
            };

    public ArticleItemAnimator(RecyclerView recyclerView, GalleryHelper galleryHelper) {
        this.recyclerView = recyclerView;
        this.galleryHelper = galleryHelper;
    }

    /**
     * A child counts as a gallery child when GalleryHelper reports that its holder belongs to the
     * active gallery.
     */
    private boolean isGalleryChild(int index) {
        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(recyclerView.getChildAt(index));
        return holder != null && galleryHelper.isActiveGalleryItemHolder(holder);
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        // Reporting the add finished and returning false tells RecyclerView that no animation is
        // pending, so the new view appears at once.
        if (!galleryHelper.showEmbeddedAnimation) {
            dispatchAddFinished(holder);
            return false;
        }
        return super.animateAdd(holder);
    }

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        // As with adds, the removed view goes away at once with no pending animation.
        if (!galleryHelper.showEmbeddedAnimation) {
            dispatchRemoveFinished(holder);
            return false;
        }
        return super.animateRemove(holder);
    }

    @Override
    public void onAnimationFinished(RecyclerView.ViewHolder viewHolder) {
        super.onAnimationFinished(viewHolder);
        // isRunning with a listener calls it right away if nothing is running, and otherwise calls
        // it when all animations end, so the flag clears only after the last one.
        isRunning(new RecyclerView.ItemAnimator.ItemAnimatorFinishedListener() {
            @Override
            public void onAnimationsFinished() {
                galleryHelper.showEmbeddedAnimation = false;
            }
        });
    }
}
