package com.main.paywall.util;

import android.util.Patterns;

import java.util.regex.Pattern;

/**
 * Values shared by the paywall screens.
 */
public final class Common {
    public static final Pattern emailPattern = Patterns.EMAIL_ADDRESS;

    /**
     * Why the wall is shown.
     */
    public enum BlockingViewType {
        LimitReached,
        SubscriberOnly,
        SpecialSection
    }

    private Common() {
    }
}
