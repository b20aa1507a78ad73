/*
 * getType reports an ad's type as an int, and the nested AdType holds the two named codes INLINE
 * and INLINE_FOOTER.
 */
package com.evrerel.flagship.features.articles;

public interface AdViewInfo {
    final class AdType {
        public static final int INLINE = 1;
        public static final int INLINE_FOOTER = 2;
        protected AdType() {
        }
    }
    int getType();
}
