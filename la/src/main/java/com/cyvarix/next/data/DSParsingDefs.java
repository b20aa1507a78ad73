/*
 * Gathers the string keys used to read data-source JSON, grouped into nested classes for sections,
 * content collections, layouts, content items and profiles. Apart from ROOT_PARENT_ID, every
 * constant is a compile-time String, and matching compares the value exactly, including case and
 * spaces. Content mixes PascalCase values with a separate snake_case set. Because of this,
 * constants with the same name can hold different values depending on which class qualifies them.
 */
package com.cyvarix.next.data;

public final class DSParsingDefs {


    public static final class Section {

        public static final String SEQUENCE = "Sequence";
        public static final String HIDDEN = "Hidden";
        public static final String CHILD_COUNT = "ChildCount";
        public static final String PARENT_ID = "ParentId";
        public static final String MARKET_ID = "MarketId";
        public static final String PATH = "Path";
        public static final String AD_ZONE = "AdZone";
        /**
         * Unlike its neighbours, this value contains spaces, and it must be matched with those
         * spaces included.
         */
        public static final String ANDROID_AD_ZONE = "Android Ad Zone";
        public static final String METADATA = "MetaData";
        public static final String NAME = "Name";
        public static final String ID = "Id";

        public static final class MetaData {

            public static final String VALUE = "Value";
            public static final String KEY = "Key";
            public static final String OMNITURE_SECTION_MAP = "OmnitureSectionMap";
            public static final String TITLE = "Title";
            public static final String IS_PHOTO_SECTION = "IsPhotoSection";
            public static final String OMNI_PAGE = "OmniPage";
            public static final String LANVALOR_SECTION_KEY = "android_lanvalor_section_key";
            public static final String LANVALOR_ARTICLE_KEY = "android_lanvalor_article_key";
        }


        /**
         * An int rather than a key string; named for the root parent, it holds -1.
         */
        public static final int ROOT_PARENT_ID = -1;
    }

    /**
     * Five of these six values appear again in Content.EmbeddedContent, where TIMESTAMPED is
     * spelled TIME_STAMPED; both constants yield the same string.
     */
    public static final class ContentCollection {

        public static final String ITEMS = "Items";
        public static final String TOTAL_COUNT = "TotalCount";
        public static final String TOPIC_ID = "TopicId";
        public static final String LAYOUT = "Layout";
        public static final String INDEX = "Index";
        public static final String TIMESTAMPED = "Timestamped";
    }


    public static final class Layout {

        /**
         * The private constructor stops instances; only the static keys and nested classes are
         * used.
         */
        private Layout() {
        }

        public static final String OVERRIDES = "Overrides";
        public static final String LAST_MODIFIED_TIME = "LastModifiedTime";
        public static final String TYPE = "Type";
        /**
         * Its value "Id" is identical to Section.ID and Content.TRIBUNE_CONTENT_ID, so all three
         * match the same field name.
         */
        public static final String TRIBUNE_CONTENT_ID = "Id";

        /**
         * Overrides.MetaData adds DESCRIPTION to the Title, Key and Value keys found in the other
         * MetaData classes.
         */
        public static final class Overrides {

            public static final class MetaData {

                public static final String TITLE = "Title";
                public static final String KEY = "Key";
                public static final String DESCRIPTION = "Description";
                public static final String VALUE = "Value";
            }

            public static final String METADATA = "MetaData";
        }
    }

    public static final class Content {

        private Content() {
        }

        public static final String SECTION = "Section";

        public static final class EmbeddedContent {

            public static final String LAYOUT = "Layout";
            public static final String TOTAL_COUNT = "TotalCount";
            public static final String INDEX = "Index";
            public static final String ITEMS = "Items";
            public static final String TIME_STAMPED = "Timestamped";
        }

        /**
         * Inside Content, a bare Section now refers to this nested class rather than
         * DSParsingDefs.Section, so code in Content must qualify the outer one. SECTION_PATH
         * equals the outer PATH value.
         */
        public static final class Section {

            public static final String SECTION_PATH = "Path";
            public static final String PRODUCT_AFFILIATE_CODE = "ProductAffiliateCode";
        }

        public static final class Taxonomy {

            public static final class TaxonomyTypes {

                /**
                 * The constant is named FOLLOWING but holds "Topics", so lookups through it match
                 * "Topics".
                 */
                public static final String FOLLOWING = "Topics";
                public static final String CATEGORIES = "Categories";
                public static final String CONCEPTS = "Concepts";

                public static final class TaxonomyItem {

                    public static final String NAME = "Name";
                    public static final String ID = "Id";
                    public static final String WEIGHT = "Weight";
                }

                public static final String TAXONOMY_ITEM = "TaxonomyItem";
            }
        }


        /**
         * These PascalCase values differ from the snake_case constants of the same names declared
         * directly in Content, such as ISOPINIONEDITORIAL, PHOTOSERVICEURL and the COLUMNIST_
         * keys. Qualify with MetaData to get these; MIME_TYPE is the exception, with the same
         * value in both.
         */
        public static final class MetaData {

            public static final String KICKER_TEXT = "KickerText";
            public static final String CREATE_TIME = "CreateTime";
            public static final String WEBURL = "WebUrl";
            public static final String MIME_TYPE = "MimeType";
            public static final String VALUE = "Value";
            public static final String IMAGE = "Image";
            public static final String BODY = "Body";
            public static final String ALTERNATE_THUMBNAIL_URL = "AlternateThumbnailUrl";
            public static final String URL = "Url";
            public static final String THUMBNAIL_URL = "ThumbnailUrl";
            public static final String KEY = "Key";
            public static final String BYLINE = "Byline";
            public static final String PHOTOSERVICEURL = "PhotoServiceImageUrl";
            public static final String ISOPINIONEDITORIAL = "IsOpinionEditorial";
            public static final String DATELINE = "Dateline";
            /**
             * The COLUMNIST_ constants here hold Author-prefixed values, so the constant name and
             * the matched string differ.
             */
            public static final String COLUMNIST_NAME = "AuthorName";
            public static final String COLUMNIST_THUMBNAIL = "AuthorThumbnailUrl";
            public static final String COLUMNIST_ALT_THUMBNAIL = "AuthorAlternateThumbnailUrl";
            public static final String COLUMNIST_BIO = "AuthorBio";
            public static final String COLUMNIST_FACEBOOK = "AuthorFacebook";
            public static final String COLUMNIST_TWITTER = "AuthorTwitter";
            public static final String COLUMNIST_EMAIL = "AuthorEmail";
            /**
             * Holds the same value as ALTERNATE_THUMBNAIL_URL, so the two constants are
             * interchangeable.
             */
            public static final String ALTTHUMBNAIL = "AlternateThumbnailUrl";
            public static final String THUMBNAIL = "Thumbnail";
            public static final String LAST_MODIFIED_TIME = "LastModifiedTime";
            public static final String PUBLICATION = "Publication";
            public static final String SOURCETYPE = "SourceType";
            public static final String SROUCE_NAME = "SourceName";
            public static final String SLUG = "Slug";
            public static final String SUBSCRIPTION_TYPE = "SubscriptionType";

            /**
             * Lowercase values with no separators, unlike the keys around them; comparing with
             * String.equals is case-sensitive.
             */
            public static final class SourceTypes {

                public static final String SOURCE_TYPE_STORY = "story";
                public static final String SOURCE_TYPE_PHOTO = "photo";
                public static final String SOURCE_TYPE_PHOTO_GALLERY = "photogallery";
                public static final String SOURCE_TYPE_VIDEO_EMBEDDED = "embeddedvideo";
                public static final String SOURCE_TYPE_VIDEO_PREMIUM = "premiumvideo";
                public static final String SOURCE_TYPE_VIDEO_PREMIUM_PLAYLIST = "premiumvideoplaylist";
            }
        }

        public static final String ISOPINIONEDITORIAL = "is_opinion_editorial";
        public static final String PUBLICATION = "publication";
        public static final String TYPE = "Type";
        public static final String MIME_TYPE = "MimeType";
        public static final String DESCRIPTION = "Description";
        public static final String BOOKMARK_TIMESTAMP = "bookmark_timestamp";

        /**
         * GEO is lowercase "geo" while GEOCODES below is "Geocodes" and the Geo fields are
         * PascalCase; Geo.GEO_DESCRIPTION has the same value as Content.DESCRIPTION.
         */
        public static final class Geocodes {

            public static final class Geo {

                public static final String GEO_LAT = "Lat";
                public static final String GEO_LON = "Lon";
                public static final String GEO_DESCRIPTION = "Description";
            }

            public static final String GEO = "geo";
        }

        /**
         * Each value from here down is matched exactly as written. Editing a string changes the
         * key that is read or written, while renaming the constant does not.
         */
        public static final String COLUMNIST_ALT_THUMBNAIL = "columnist_alt_thumbnail";
        public static final String COLUMNIST_BIO = "columnist_bio";
        public static final String COLUMNIST_EMAIL = "columnist_email";
        public static final String COLUMNIST_FACEBOOK = "columnist_facebook";
        public static final String COLUMNIST_TWITTER = "columnist_twiter";
        public static final String COLUMNIST_NAME = "columnist_name";
        public static final String COLUMNIST_THUMBNAIL = "columnist_thumbnail";
        public static final String CHILD_CONTENT = "ChildContent";
        public static final String TITLE = "Title";
        public static final String ALTTHUMBNAIL = "alt_thumbnail_path";
        public static final String THUMBNAIL = "thumnail_path";
        public static final String DATE_MODIFIED = "date_modified";
        public static final String BODY = "body";
        public static final String IMAGE = "image_path";
        public static final String WEBURL = "web_url";
        public static final String GEOCODES_COUNT = "geocodes_count";
        public static final String EXTRA_IMG_2 = "extra_img_2";
        public static final String EXTRA_IMG_3 = "extra_img_3";
        public static final String RELATED_COUNT = "related_count";
        public static final String RELATED_INDEX = "related_index";
        public static final String CHILD_COUNT = "child_count";
        public static final String CHILD_INDEX = "child_index";
        public static final String CHILD_PHOTO_COUNT = "child_photo_count";
        public static final String CHILD_VIDEO_COUNT = "child_video_count";
        public static final String CREDIT = "Credit";
        public static final String RELATED_CONTENT = "RelatedContent";
        public static final String T = "t";
        public static final String METADATA = "MetaData";
        public static final String SEQUENCE = "Sequence";
        public static final String SHOW_BOOKMARK = "show_bookmark";
        public static final String KEY_COMMENTS_COUNT = "comments_count";
        public static final String GEOCODES = "Geocodes";
        public static final String ISGRAPHIC = "is_graphic";
        public static final String PHOTOSERVICEURL = "photo_service_url";
        public static final String BOOKMARKED = "bookmarked";
        public static final String TAXONOMY = "Taxonomy";
        public static final String URL = "url";
        public static final String DISPLAY_TIME = "DisplayTime";
        public static final String EMBEDDED_CONTENT = "EmbeddedContent";
        public static final String DATASOURCE_ROW = "datasource_row";
        public static final String VIDEO_ID = "video_id";
        /**
         * The "Id" value here is PascalCase, although it sits among the snake_case keys, and it
         * equals Layout.TRIBUNE_CONTENT_ID.
         */
        public static final String TRIBUNE_CONTENT_ID = "Id";
        public static final String SLUG = "slug";
    }

    /**
     * Profile metadata uses the same Key and Value pair names as the other MetaData classes.
     */
    public static final class Profile {

        public static final class MetaData {

            public static final String KEY = "Key";
            public static final String VALUE = "Value";
        }

        private Profile() {
        }

        public static final String METADATA = "MetaData";
    }


    /**
     * Private, so DSParsingDefs itself is never instantiated; its nested classes are reached
     * statically.
     */
    private DSParsingDefs() {
    }
}
