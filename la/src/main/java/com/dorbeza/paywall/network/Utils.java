package com.dorbeza.paywall.network;

import android.net.Uri;

import com.dorbeza.paywall.network.response.LATSubscription;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Addresses, tokens and subscription checks of the paywall API.
 */
public final class Utils {
    private Utils() {
    }

    /** The current time, in UTC, in the form the API signs. */
    public static String getServerTime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    /** The hex MD5 of the time followed by the pass phrase. */
    public static String md5Hash(String serverTime, String passPhrase) throws NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        byte[] hash = digest.digest((serverTime + passPhrase).getBytes());
        return String.format("%032x", new BigInteger(1, hash));
    }

    /** The social sign-on page, which calls back with the account's master id. */
    public static String getSSOURL(String signOnUrl, String callbackUrl, String serverTime, String providerId) {
        return signOnUrl + "callbackUrl=" + Uri.encode(callbackUrl) + "&date_time=" + Uri.encode(serverTime)
                + "&providerId=" + Uri.encode(providerId);
    }

    public static String getFindConsumerByEncryptedMasterIdURL(String paywallApiBaseUrl, String serverTime, String encryptedMasterId) {
        return paywallApiBaseUrl + "consumer/encryptedMasterId/" + Uri.encode(encryptedMasterId) + "?date_time="
                + Uri.encode(serverTime);
    }

    public static String getDSSSubscriptionURL(String apiBaseSubUrl, String masterId) {
        return apiBaseSubUrl + Uri.encode(masterId);
    }

    /** A subscription counts while it has a level and has not expired. */
    public static boolean hasValidSubscriptionLevel(LATSubscription subscription) {
        return subscription != null && !subscription.subscriptionLevels.isEmpty()
                && subscription.expirationDate != null && subscription.expirationDate > System.currentTimeMillis();
    }

    /** The subscription's kind: its first level, such as DIGITAL. */
    public static String getSubscriptionType(LATSubscription subscription) {
        return subscription.subscriptionLevels.isEmpty() ? "NONE" : subscription.subscriptionLevels.get(0);
    }
}
