/*
 * Defines the content URIs for each table that one cache content provider authority serves,
 * grouped by table. BaseColumns gives each group the _ID and _COUNT column names. Most groups also
 * have a second URI that adds notify=false as a query parameter. A few content URIs name joined
 * results or image and thumbnail paths under content. Each default sort order is null, so no
 * ordering is requested.
 */
package com.cyvarix.next.data;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * URI definitions for the DS cache content provider
 *
 */
public final class DSCacheContentProviderDefs {
    public static final class ContentDefs implements BaseColumns {
        /**
         * Base URI for content rows; joined and image URIs below share its authority and extend
         * its path.
         */
        public static final Uri CONTENT_URI = Uri.parse("content://com.cyvarix.next.data.la.content"
                + "/content");
        /**
         * Same path as CONTENT_URI with notify=false in the query string; what that flag changes
         * is up to the provider.
         */
        public static final Uri CONTENT_URI_NO_NOTIFICATION = Uri.parse("content://com.cyvarix.next.data.la.content"
                + "/content?notify=false");
        public static final Uri CONTENTANDMETADATA_URI = Uri.parse("content://com.cyvarix.next.data.la.content"
                + "/content_and_metadata");
        public static final Uri CONTENTANDSECTIONCONTENTMAP_URI = Uri.parse("content://com.cyvarix.next.data.la.content" 
        		+ "/content_and_sectioncontentmap");
        public static final Uri CONTENTANDCHILDCONTENTMAP_URI = Uri.parse("content://com.cyvarix.next.data.la.content" 
        		+ "/content_and_childcontentmap");
        public static final Uri RELATEDANDRELEVANTCONTENT_URI = Uri.parse("content://com.cyvarix.next.data.la.content" 
        		+ "/related_and_relevant_content");
        public static final Uri CONTENT_IMAGE_URI = Uri.parse("content://com.cyvarix.next.data.la.content" + 
        		"/content/image");
        public static final Uri CONTENT_THUMB_URI = Uri.parse("content://com.cyvarix.next.data.la.content" + 
        		"/content/thumbnail");

        /**
         * Thirteen content source type names, all plain lowercase words.
         */
        public static final String[] CONTENT_SOURCE_TYPES = { 
        	"story", "column", "photo", "htmlstory", "storylink", "photogallery", "graphic", "premiumvideo", "externalblogpost", "premiumvideoplaylist", "embeddedvideo",
        	"columnist", "post"
        };

        /**
         * Null passed as a sort order asks the provider for no particular order.
         */
        public static final String DEFAULT_SORT_ORDER = null;
    }
    
    public static final class SectionsDefs implements BaseColumns {
        public static final Uri CONTENT_URI = Uri.parse("content://com.cyvarix.next.data.la.content"
                + "/sections");
        public static final Uri CONTENT_URI_NO_NOTIFICATION = Uri.parse("content://com.cyvarix.next.data.la.content"
                + "/sections?notify=false");

        public static final String DEFAULT_SORT_ORDER = null;
    }
    
    public static final class TaxonomyDefs implements BaseColumns {
        public static final Uri CONTENT_URI = Uri.parse("content://com.cyvarix.next.data.la.content"
                + "/taxonomy");
        public static final Uri CONTENT_URI_NO_NOTIFICATION = Uri.parse("content://com.cyvarix.next.data.la.content"
                + "/taxonomy?notify=false");

        public static final String DEFAULT_SORT_ORDER = null;
    }

    /**
     * Global preferences have only the plain URI, with no notify=false variant.
     */
    public static final class GlobalPreferenceDefs implements BaseColumns {
        public static final Uri CONTENT_URI = Uri.parse("content://com.cyvarix.next.data.la.content"
                + "/global_preferences");

        public static final String DEFAULT_SORT_ORDER = null;
    }
}
