/*
 * Gson model of the search service's JSON reply: metadata carries the hit count and paging, and
 * data holds the result items. Each item implements SearchResultItem by reading its nested
 * containers and returns null when a part is absent. getUrl picks the URL for this app's website
 * out of the websites map, keyed by the static id read from the app config, and falls back to the
 * canonical URL.
 */
package com.dorbeza.search;

import com.google.gson.annotations.SerializedName;
import com.dorbeza.LatApp;
import com.evrerel.flagship.content.search.SearchResultItem;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class LatSearchResponse {
    @SuppressWarnings({"FieldCanBeLocal", "unused"})
    public Metadata metadata;

    /**
     * Set once when the class loads, so the app config must be ready before the first response is
     * parsed; every item's getUrl uses it.
     */
    public static String id = LatApp.getConfigManager_2().getAppConfig().searchId;

    public List<LatSearchResultItem> data;

    public static class Metadata {
        @SerializedName("total_hits")
        public int total;
        @SerializedName("per_page")
        public int perPage;
        @SuppressWarnings({"unused", "FieldCanBeLocal"})
        public int page;
    }
    /*************************************************
     * Helper classes for search results given by web
     *************************************************/
    public static class LatSearchResultItem implements SearchResultItem {
        /*******************************
         * Fallback for websites / url **
         *******************************/
        @SuppressWarnings("unused")
        @SerializedName("canonical_url")
        private String cUrl;

        @SerializedName("headlines")
        private BasicContainer headlines;
        @SerializedName("promo_items")
        private Promo promo;
        @SuppressWarnings("FieldCanBeLocal")
        @SerializedName("description")
        private BasicContainer description;
        @SuppressWarnings("FieldCanBeLocal")
        @SerializedName("credits")
        private Credits credits;
        @SuppressWarnings("FieldCanBeLocal")
        @SerializedName("type")
        private String type;
        /**
         * Per-website data keyed by website id; Gson turns each nested object into a map, which
         * getUrl reads.
         */
        @SerializedName("websites")
        private Map<String, Object> websites;
        @SerializedName("display_date")
        private Date displayDate;

        public String getWebHeadline() {
            return getHeadline();
        }

        @Override
        public String getHeadline() {
            if (headlines != null) {
                return headlines.basic;
            } else {
                return null;
            }
        }

        @Override
        public String getThumbUrl() {
            if (promo != null && promo.basic != null) {
                return promo.basic.url;
            } else {
                return null;
            }
        }

        @Override
        public String getBlurb() {
            if (description != null) {
                return description.basic;
            } else {
                return null;
            }
        }

        @Override
        public Long getDisplayDateTime(){
            // A missing display date reports the current time instead of null.
            if(displayDate != null){
                return displayDate.getTime();
            }else{
                return System.currentTimeMillis();//Default to the current time
            }
        }

        @Override
        public String getByLine() {
            if (credits != null && credits.by != null) {
                // Names are joined with ", ": authors A and B give "A, B"; a missing or empty by
                // array gives null.
                if (credits.by.length == 1) {
                    return credits.by[0].name;
                } else if (credits.by.length > 1) {
                    StringBuilder sb = new StringBuilder(credits.by[0].name);
                    for (int i = 1; i < credits.by.length; i++) {
                        sb.append(", ");
                        sb.append(credits.by[i].name);
                    }
                    return sb.toString();
                }
            }
            return null;
        }

        @Override
        public String getUrl() {
            // Starts from canonical_url and replaces it with websites[id].website_url when that is
            // present and non-empty; with id "x", {"x":{"website_url":"/a"}} yields "/a".
            String latUrl = cUrl;
            if (websites != null && websites.size() > 0) {
                @SuppressWarnings("unchecked") Map<String, String> latContent = (Map<String, String>) websites.get(id);
                if (latContent != null && latContent.size() > 0) {
                    String subUrl = latContent.get("website_url");
                    if (subUrl != null && !subUrl.isEmpty()) {
                        latUrl = subUrl;
                    }
                }
            }
            return latUrl;
        }

        @Override
        public String getContentType() {
            return type;
        }

        public String getSystemId() {
            return "";
        }

        public String getAccessLevel() {
            return "";
        }
    }

    /************************************************
     * Helper classes for LatSearchResultItem's map
     ***********************************************/
    static class BasicContainer {
        String basic;

        /**
         * Gson builds these helpers by reflection through their private no-argument constructors,
         * so only the field names matter: basic, url, by and name must match the JSON keys.
         */
        private BasicContainer() {
        }
    }

    static class Promo {
        Image basic;

        private Promo() {
        }
    }

    static class Image {
        String url;

        private Image() {
        }
    }

    static class Credits {
        /**
         * Null when the credits have no by array; getByLine checks for that before reading names.
         */
        Author[] by;

        private Credits() {
        }
    }

    static class Author {
        String name;

        private Author() {
        }
    }
}
