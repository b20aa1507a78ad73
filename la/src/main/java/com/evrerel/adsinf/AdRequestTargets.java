/*
 * Carries the targeting values attached to an ad request: a content URL, a publisher ID, excluded
 * categories, custom key/value targets, and audience details such as birthday and gender. The
 * nested holders define the int codes for childDirectedTreatment, isDesignedForFamilies and
 * gender: 1 for TRUE or MALE, 2 for FALSE or FEMALE, and 3 for UNKNOWN.
 */
package com.evrerel.adsinf;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class AdRequestTargets {
    public String contentUrl;
    public String publisherProvidedId;
    public List<String> categoryExclusionList = new ArrayList<>();
    public Map<String, String> simpleCustomTargetsMap;
    public Map<String, List<String>> customTargetsMap;

    public int childDirectedTreatment;
    public int isDesignedForFamilies;
    public Birthday birthday;
    public int gender;
    public String requestAgent;

    /**
     * Not static, so a Birthday can only be created through an existing AdRequestTargets instance.
     */
    public final class Birthday {
        public int date;
        public int month;
        public int year;
    }

    public static final class ChildDirected {
        public static final int TRUE = 1;
        public static final int FALSE = 2;
        private static final int[] VALUES = {TRUE, FALSE};

        protected ChildDirected() {
        }
    }

    public static final class FamilySetting {
        public static final int TRUE = 1;
        public static final int FALSE = 2;
        private static final int[] VALUES = {TRUE, FALSE};

        protected FamilySetting() {
        }
    }

    public static final class Gender {
        public static final int MALE = 1;
        public static final int FEMALE = 2;
        public static final int UNKNOWN = 3;
        private static final int[] VALUES = {MALE, FEMALE, UNKNOWN};

        /**
         * Returns a copy, so callers cannot change the shared code array.
         */
        public static int[] values() {
            return VALUES.clone();
        }

        protected Gender() {
        }
    }
}
