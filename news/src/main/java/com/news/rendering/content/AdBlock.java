/*
 * Pairs an ad unit identifier with a mutable Targeting description of where the ad appears: page
 * slug, page type, normalized tag names, position, subscription state, an external AdTargeting
 * object and a round counter. Every Targeting setter logs the value it receives and returns the
 * same instance, so a Targeting can be built in one chained expression before it is passed to the
 * AdBlock constructor. Besides the shared Targeting, the only other state on an AdBlock is its
 * even-position flag.
 */
package com.news.rendering.content;

import com.lorrebex.api.data.ads.AdTargeting;
import com.lorrebex.api.data.bs.article.Tag;
import com.lorsavan.utils.Logger;
import com.news.utils.Utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public final class AdBlock {

    /**
     * Holds the targeting values by reference, so changes made through setters after an AdBlock is
     * built are visible through that block's getTargeting.
     */
    public static final class Targeting {

        private static final String SCREEN_SIZE_SMALL = "small";
        public static final String PAGE_TYPE_STORY = "story";
        public static final String PAGE_TYPE_SECTION = "sectionfront";

        /**
         * The possible page types.
         */
        @Retention(RetentionPolicy.SOURCE)
        private @interface PageType {
        }

        /**
         * Fixed to the small screen size; no code path sets a different value.
         */
        public static final String SCREEN_SIZE = SCREEN_SIZE_SMALL;

        private String slug;
        private String pageType;
        private List<String> tags;
        private int position;
        private boolean isSubscribed;
        private AdTargeting adTargeting;
        /**
         * Starts at 0 and only grows through increaseRound; nothing resets it.
         */
        private int round = 0;


        public String getSlug() {
            return slug;
        }

        public Targeting setAdTargeting(AdTargeting adTargeting) {
            // A null argument is logged as an empty string, but null is still stored.
            Logger.d("AdTargeting set to: %s", adTargeting != null ? adTargeting.toString() : "");
            this.adTargeting = adTargeting;

            return this;
        }

        public AdTargeting getAdTargeting() {
            return adTargeting;
        }

        public void increaseRound() {
            round++;
        }

        public int getRound() {
            return round;
        }

        public Targeting setSlug(String slug) {
            Logger.d("Slug set to: %s", slug);
            this.slug = slug;

            return this;
        }

        public String getPageType() {
            return pageType;
        }

        public Targeting setPageType(@PageType String pageType) {
            Logger.d("Page type set to: %s", pageType);
            this.pageType = pageType;

            return this;
        }

        public List<String> getTags() {
            return tags;
        }

        /**
         * Always replaces the list with a new one, so a null argument gives an empty list rather
         * than null; getTags returns null only if this was never called. Each entry is the
         * normalized display name, kept in input order with duplicates retained.
         */
        public Targeting setTags(List<Tag> tags) {
            this.tags = new ArrayList<>();
            if (tags != null) {
                for (Tag tag : tags) {
                    String tagName = Utils.INSTANCE.normalize(tag.getDisplayName());
                    Logger.d("Added tag: %s -> %s", tag.getDisplayName(), tagName);
                    this.tags.add(tagName);
                }
            }

            return this;
        }

        public int getPosition() {
            return position;
        }

        public Targeting setPosition(int position) {
            Logger.d("Positions set to: %d", position);
            this.position = position;

            return this;
        }

        public boolean getIsSubscribed() {
            return isSubscribed;
        }

        public Targeting setIsSubscribed(boolean isSubscribed) {
            Logger.d("Is subscribed flag is set to: %s", isSubscribed);
            this.isSubscribed = isSubscribed;

            return this;
        }
    }

    /**
     * Defaults to false until setEvenPosition is called.
     */
    private boolean isEvenPosition;

    private final String adUnitId;
    private final Targeting targeting;

    public AdBlock(String adUnitId, Targeting targeting) {
        this.adUnitId = adUnitId;
        this.targeting = targeting;
    }

    public boolean isEvenPosition() {
        return isEvenPosition;
    }

    public void setEvenPosition(boolean evenPosition) {
        isEvenPosition = evenPosition;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public Targeting getTargeting() {
        return targeting;
    }
}
