package com.evrerel.flagship.features.articles.recycler;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * CardPaddingDecoration provides a Rect with item offsets for our RecyclerView so
 * Articles have horizontal and vertical padding. These numbers are defined as dimensions
 * in our module /res/values/dimens file
 */
public final class CardPaddingDecoration extends RecyclerView.ItemDecoration {
    private int mHorPadding;
    private int mVertPadding;

    /**
     * Create a new ItemDecoration with horizontal and vertical padding
     */
    public CardPaddingDecoration(int horPadding, int vertPadding) {
        mHorPadding = horPadding;
        mVertPadding = vertPadding;
    }

    /**
     * Every item gets the same inset on both sides. Neighbouring cards therefore sit two
     * horizontal paddings apart, which sidePadding in ArticlesRecyclerView accounts for.
     */
    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Rect#set(left, top, right, bottom)
        outRect.set(mHorPadding, mVertPadding, mHorPadding, mVertPadding);
    }
}
