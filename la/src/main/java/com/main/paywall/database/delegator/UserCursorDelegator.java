/*
 * Maps a user row between a database cursor and a User. getSingleObject reads the first row
 * through getObject, which fills each field from the inherited decrypting readers.
 * getContentValues turns a User back into a column map. Its column names must stay matched to
 * getObject, because several of them differ from the field names.
 */
package com.main.paywall.database.delegator;

import android.content.ContentValues;
import android.database.Cursor;

import com.main.paywall.database.model.User;
import com.evrerel.android.commons.util.Base64DecoderException;

import java.security.GeneralSecurityException;

public final class UserCursorDelegator extends CursorDelegate<User> {

    public UserCursorDelegator(Cursor cursor) {
        super(cursor);
    }

    public final User getSingleObject() {
        // An empty cursor yields null, so callers must check for it before using the result.
        if (cursor.moveToFirst()) {
            return getObject();
        }
        return null;
    }

    private User getObject() {
        try {
            User user = new User();
            user.displayName = getStringDecrypt("userDisplayName");
            user.userId = getStringDecrypt("userId");
            user.uuid = getStringDecrypt("userUUID");
            user.uuid2 = getStringDecrypt("userUUIDSecond");
            user.accessLevel = getStringDecrypt("userAccessLevel");
            user.accessExpiry = getStringDecrypt("userAccessExpiry");
            user.accessPurchaseLocation = getStringDecrypt("userPurchaseLocation");
            user.singedInThrough = getStringDecrypt("userSignInProvider");
            user.subscriptionProvider = getStringDecrypt("subscriptionProvider");
            user.extra1 = getStringDecrypt("extraValue1");
            user.extra2 = getStringDecrypt("extraValue2");

            return user;
        } catch (GeneralSecurityException e) {
            throw new RuntimeException("Decoding error");
        } catch (Base64DecoderException e) {
            throw new RuntimeException("Decoding error");
        }
    }

    /**
     * Each field is put unchanged, and a null field becomes a null column value. The keys mirror
     * getObject, so a User written here reads back into the same fields.
     */
    public static ContentValues getContentValues(User user) {
        ContentValues values = new ContentValues();
        values.put("userDisplayName", user.displayName);
        values.put("userId", user.userId);
        values.put("userUUID", user.uuid);
        values.put("userUUIDSecond", user.uuid2);
        values.put("userAccessLevel", user.accessLevel);
        values.put("userAccessExpiry", user.accessExpiry);
        values.put("userPurchaseLocation", user.accessPurchaseLocation);
        values.put("userSignInProvider", user.singedInThrough);
        values.put("subscriptionProvider", user.subscriptionProvider);
        values.put("extraValue1", user.extra1);
        values.put("extraValue2", user.extra2);

        return values;
    }

    public final void close() {
        cursor.close();
    }
}
