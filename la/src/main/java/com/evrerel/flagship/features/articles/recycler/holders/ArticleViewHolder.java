/*
 * Holds one article page and wires its content list at construction. It finds the
 * ArticleContentView and builds one id generator and gallery helper shared by the adapter and the
 * item animator. It also attaches the click provider, footer ad and four scroll listeners, and
 * finds the embedded gallery bar views. unbind detaches the selection callback and cleans up the
 * content view when the holder is released.
 */
package com.evrerel.flagship.features.articles.recycler.holders;

import android.view.View;

import com.evrerel.flagship.features.articles.AdInjector;
import com.evrerel.flagship.features.articles.recycler.ArticleContentRecyclerAdapter;
import com.evrerel.flagship.features.articles.recycler.ArticleContentView;
import com.evrerel.flagship.features.articles.recycler.ArticleItemAnimator;
import com.evrerel.flagship.features.articles.recycler.ArticleItemsClickProvider;
import com.evrerel.flagship.features.articles.recycler.FooterAd;
import com.evrerel.flagship.features.articles.recycler.GalleryHelper;
import com.evrerel.flagship.features.articles.tracking.ArticleTracker;
import com.lorvalor.android.articles.R;
import com.lorvalor.android.volley.toolbox.AnimatedImageLoader;

public final class ArticleViewHolder extends ScalableViewHolder {
    public final ArticleContentView textLayout;

    public int pos;

    public final View galleryCloseBtn;

    /**
     * Package-visible so GalleryBarVisibilityHandler can show or hide it.
     */
    final View galleryCloseBar;

    public ArticleViewHolder(View itemView, ArticleItemsClickProvider articleItemsClickProvider, AdInjector adInjector,
                             AnimatedImageLoader animatedImageLoader, int sidePadding, int articleItemsStyle, int tagLineLayoutId, ArticleTracker tracker, FooterAd footerAd) {
        super(itemView);
        textLayout = (ArticleContentView) itemView.findViewById(R.id.article_native_text);
        textLayout.rv = textLayout;
        // One generator instance goes to both the gallery helper and the adapter, so both draw ids
        // from the same object.
        ArticleContentView.ArticleItemIdGenerator idGenerator = new ArticleContentView.ArticleItemIdGenerator();
        // The number of gallery images shown inline is read from an integer resource, so it can
        // differ by device configuration.
        int galleryDisplayCount = textLayout.getContext().getResources().getInteger(R.integer.embedded_gallery_display_count);
        GalleryHelper galleryHelper = new GalleryHelper(idGenerator, galleryDisplayCount);
        textLayout.adapter = new ArticleContentRecyclerAdapter(textLayout, animatedImageLoader, adInjector, galleryHelper,
                idGenerator, articleItemsStyle, tagLineLayoutId);
        textLayout.articleItemsClickProvider = articleItemsClickProvider;
        textLayout.footerAd = footerAd;
        // The adapter's helper gets the same click provider as the view, so holders bound through
        // the helper use that provider too.
        textLayout.adapter.helper.articleItemsClickProvider = articleItemsClickProvider;
        // Each of the four listeners added below receives every scroll event of the content view.
        textLayout.addOnScrollListener(textLayout.new ExpandingScrollListener());
        textLayout.addOnScrollListener(textLayout.new ArticleTrackerScrollListener(tracker));
        textLayout.addOnScrollListener(textLayout.new VideoScrollListener());
        textLayout.addOnScrollListener(new ArticleContentView.ArticleViewItemsScrollStatusChangeListener(textLayout,
                textLayout.adapter, footerAd));
        ArticleItemAnimator itemAnimator = new ArticleItemAnimator(textLayout, galleryHelper);
        textLayout.setItemAnimator(itemAnimator);
        // The drawing order callback comes from the same animator instance that animates items, so
        // both use one object together with the shared gallery helper.
        textLayout.setChildDrawingOrderCallback(itemAnimator.childDrawingOrderCallback);
        textLayout.setSidePadding(sidePadding);

        galleryCloseBar = itemView.findViewById(R.id.top_embedded_gallery_bar);
        galleryCloseBtn = itemView.findViewById(R.id.embedded_close_gallery_btn);
    }

    public final void unbind() {
        if (textLayout != null) {
            // The selection callback is cleared before cleanup so the released view no longer
            // reports selections to this holder's callback.
            textLayout.setSelectionCallback(null);
            textLayout.cleanUp();
        }
    }
}
