/*
 * Keeps the paywall's local SQLite store and the AES key that protects it. init must run once
 * before any other call, because it fills the two static fields that every other method reads.
 * User and subscription writes delete the table and insert one row in a single transaction, with
 * each column encrypted first. Readers pass query cursors to the delegator classes, which call
 * decrypt. Article rows are stored plain and keyed by article id.
 */
package com.main.paywall.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;

import com.main.paywall.database.delegator.ArticleCursorDelegator;
import com.main.paywall.database.delegator.SubscriptionCursorDelegator;
import com.main.paywall.database.delegator.UserCursorDelegator;
import com.main.paywall.database.model.Subscription;
import com.main.paywall.database.model.User;
import com.main.paywall.model.ArticleMeta;
import com.main.paywall.network.model.CommonUser;
import com.evrerel.android.commons.util.Base64DecoderException;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The paywall's local store: the logged-in user and the device subscription, both encrypted with a
 * key made for this install, and the articles the meter has counted this month.
 */
public final class DataHelper {
    private static final String DB_NAME = "paywall.db";
    private static final int DB_VERSION = 1;
    static final String TABLE_USER = "user";
    static final String TABLE_SUBSCRIPTION = "subscription";
    static final String TABLE_ARTICLE = "article";
    /** Access levels of a stored user. */
    public static final String ACCESS_SUBSCRIBER = "subscriber";
    public static final String ACCESS_REGISTERED = "registered";

    /**
     * Null until init runs, so every database method depends on init having run first.
     */
    private static SQLiteOpenHelper dbHelper;
    /**
     * Built by init from 16 stored or freshly generated bytes and used by both encrypt and
     * decrypt. Rows written under one key can be read back only under that same key.
     */
    private static SecretKeySpec key;

    private DataHelper() {
    }

    public static synchronized void init(Context context) {
        // A second call returns at once, so the helper and key are made only once per process. The
        // method is synchronized so two first calls cannot both build them.
        if (dbHelper != null) {
            return;
        }
        // The application context is kept rather than the caller's, because the helper lives in a
        // static field for the life of the process.
        final Context app = context.getApplicationContext();
        dbHelper = new SQLiteOpenHelper(app, DB_NAME, null, DB_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE_USER + " (userDisplayName TEXT, userId TEXT, userUUID TEXT,"
                        + " userUUIDSecond TEXT, userAccessLevel TEXT, userAccessExpiry TEXT, userPurchaseLocation TEXT,"
                        + " userSignInProvider TEXT, subscriptionProvider TEXT, extraValue1 TEXT, extraValue2 TEXT)");
                db.execSQL("CREATE TABLE " + TABLE_SUBSCRIPTION + " (subExpiry TEXT, subReceiptInfo TEXT,"
                        + " subReceiptNumber TEXT, subSKU TEXT, subStoreId TEXT, subTransactionDate TEXT, subSynced TEXT,"
                        + " subVerified TEXT, subUUID TEXT)");
                // articleId is the primary key, which addArticle relies on to replace the row for
                // an id already present.
                db.execSQL("CREATE TABLE " + TABLE_ARTICLE + " (articleId TEXT PRIMARY KEY, articleAccessLevel TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        SharedPreferences prefs = app.getSharedPreferences("paywall_store", Context.MODE_PRIVATE);
        String stored = prefs.getString("key", null);
        byte[] raw;
        // On the first run, 16 random bytes become an AES-128 key and are saved Base64-encoded.
        // Later runs decode the same bytes, so rows written earlier stay readable.
        if (stored == null) {
            raw = new byte[16];
            new SecureRandom().nextBytes(raw);
            prefs.edit().putString("key", Base64.encodeToString(raw, Base64.NO_WRAP)).apply();
        } else {
            raw = Base64.decode(stored, Base64.NO_WRAP);
        }
        key = new SecretKeySpec(raw, "AES");
    }

    private static SQLiteDatabase db() {
        return dbHelper.getWritableDatabase();
    }

    /**
     * Stores the signed-in user in place of any earlier one. A user without a subscription
     * provider is stored as "NONE".
     */
    public static void setPaywallUser(CommonUser commonUser, String signInProvider) {
        User user = new User();
        user.displayName = commonUser.displayName;
        user.userId = commonUser.email;
        user.uuid = commonUser.guid;
        user.uuid2 = commonUser.guid2;
        user.accessLevel = commonUser.isSubscriber ? ACCESS_SUBSCRIBER : ACCESS_REGISTERED;
        user.accessExpiry = commonUser.subscriptionExpireTime;
        user.accessPurchaseLocation = commonUser.source;
        user.singedInThrough = signInProvider;
        user.subscriptionProvider = commonUser.subscriptionProvider != null ? commonUser.subscriptionProvider : "NONE";
        user.extra1 = commonUser.extra1;
        user.extra2 = commonUser.extra2;
        SQLiteDatabase db = db();
        // The delete and the insert share one transaction. If the insert throws, endTransaction
        // runs without setTransactionSuccessful, the delete is rolled back and the previous user
        // stays.
        db.beginTransaction();
        try {
            db.delete(TABLE_USER, null, null);
            db.insert(TABLE_USER, null, encrypt(UserCursorDelegator.getContentValues(user)));
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public static User getUser() {
        UserCursorDelegator delegator = new UserCursorDelegator(db().query(TABLE_USER, null, null, null, null, null, null));
        try {
            // The finally block closes the cursor even when reading or decrypting a column throws.
            return delegator.getSingleObject();
        } finally {
            delegator.close();
        }
    }

    public static void deleteUsers() {
        db().delete(TABLE_USER, null, null);
    }

    public static void setSubscription(Subscription subscription) {
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            db.delete(TABLE_SUBSCRIPTION, null, null);
            db.insert(TABLE_SUBSCRIPTION, null, encrypt(SubscriptionCursorDelegator.getContentValues(subscription)));
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public static Subscription getSubscription() {
        SubscriptionCursorDelegator delegator =
                new SubscriptionCursorDelegator(db().query(TABLE_SUBSCRIPTION, null, null, null, null, null, null));
        try {
            return delegator.getSingleObject();
        } finally {
            delegator.close();
        }
    }

    public static ArticleMeta getArticle(String articleId) {
        ArticleCursorDelegator delegator = new ArticleCursorDelegator(
                db().query(TABLE_ARTICLE, null, "articleId = ?", new String[]{articleId}, null, null, null));
        try {
            return delegator.getSingle();
        } finally {
            delegator.close();
        }
    }

    public static void addArticle(ArticleMeta article) {
        ContentValues values = new ContentValues();
        // The article URL serves as its id. With CONFLICT_REPLACE, adding the same URL again
        // overwrites its access level instead of failing.
        values.put("articleId", article.url);
        values.put("articleAccessLevel", article.access);
        db().insertWithOnConflict(TABLE_ARTICLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static void clearArticles() {
        db().delete(TABLE_ARTICLE, null, null);
    }

    private static ContentValues encrypt(ContentValues values) {
        ContentValues encrypted = new ContentValues();
        // Each value is read as a string and encrypted on its own with its own IV. Column names
        // stay plain, so queries and the delegators still find them.
        for (String column : values.keySet()) {
            encrypted.put(column, encrypt(values.getAsString(column)));
        }
        return encrypted;
    }

    static String encrypt(String value) {
        // A null value stays null, so an empty column remains SQL NULL and decrypt returns null
        // for it.
        if (value == null) {
            return null;
        }
        try {
            // A fresh random IV per value makes equal plaintexts store as different text, and the
            // IV is placed first so decrypt can recover it. For "hello" (5 bytes), PKCS5 pads the
            // body to 16 bytes, giving 16 + 16 = 32 bytes and a 44-character Base64 string.
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(value.getBytes("UTF-8"));
            byte[] out = Arrays.copyOf(iv, iv.length + body.length);
            System.arraycopy(body, 0, out, iv.length, body.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            // Any failure, including a call before init has set the key, surfaces as an unchecked
            // IllegalStateException.
            throw new IllegalStateException("Encrypt error", e);
        }
    }

    public static String decrypt(String value) throws GeneralSecurityException, Base64DecoderException {
        if (value == null) {
            return null;
        }
        byte[] in;
        try {
            in = Base64.decode(value, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            // Android's Base64 reports bad input with IllegalArgumentException, which is rethrown
            // as the checked Base64DecoderException that callers declare.
            throw new Base64DecoderException(e.getMessage());
        }
        // Fewer than 16 bytes cannot even hold the IV, so such a value is refused before the
        // cipher sees it.
        if (in.length < 16) {
            throw new GeneralSecurityException("Value too short");
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // Bytes 0 to 15 are the IV written by encrypt and the rest is the ciphertext. A body that
        // does not unpad throws BadPaddingException, which is a GeneralSecurityException.
        cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(in, 0, 16));
        try {
            return new String(cipher.doFinal(in, 16, in.length - 16), "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new GeneralSecurityException(e);
        }
    }
}
