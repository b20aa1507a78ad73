/*
 * Turns promo interactions from the headlines list into analytics events and passes each one to an
 * injected dispatcher. Every event is built from the reporter's category, one of the action labels
 * below, and the promo's link URL.
 */
package com.news.utils;

import com.lorrebex.api.data.bs.articles.Promo;
import com.lorsavan.analytics.Event;

import mvvm.models.lists.HeadlinesModel;

public final class Analytics {

    public static final String ACTION_SELECTED = "Item Selected";
    public static final String ACTION_SAVE     = "Save";
    public static final String ACTION_SHARE    = "Share";

    public static final class PromoAnalyticsReporter implements HeadlinesModel.OnPromoListener {
        private final Event.EventDispatcher dispatcher;
        private final String category;

        /**
         * The category is fixed for each reporter instance and shared by every event it sends.
         */
        public PromoAnalyticsReporter(Event.EventDispatcher dispatcher, String category) {
            this.dispatcher = dispatcher;
            this.category = category;
        }

        @Override public void onPromoOpen(Promo promo) {
            dispatcher.dispatch(new Event(category, ACTION_SELECTED, promo.getLinkUrl()));
        }
        @Override public void onPromoSaved(Promo promo, boolean saved) {
            // Only saving is reported, so an unsave (saved false) dispatches nothing.
            if (saved) dispatcher.dispatch(new Event(category, ACTION_SAVE, promo.getLinkUrl()));
        }
        @Override public void onPromoShared(Promo promo) {
            dispatcher.dispatch(new Event(category, ACTION_SHARE, promo.getLinkUrl()));
        }
    }
}
