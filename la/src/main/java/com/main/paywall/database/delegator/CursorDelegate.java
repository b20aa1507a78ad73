package com.main.paywall.database.delegator;

import android.database.Cursor;

import com.main.paywall.database.DataHelper;
import com.evrerel.android.commons.util.Base64DecoderException;

import java.security.GeneralSecurityException;

/**
 * Reads the columns of a paywall table row by name; the user and subscription columns are stored
 * encrypted (see DataHelper).
 */
public abstract class CursorDelegate<T> {
    protected final Cursor cursor;

    protected CursorDelegate(Cursor cursor) {
        this.cursor = cursor;
    }

    protected final String getString(String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? null : cursor.getString(index);
    }

    protected final String getStringDecrypt(String column) throws GeneralSecurityException, Base64DecoderException {
        return DataHelper.decrypt(getString(column));
    }

    /** A missing or empty value reads as 0. */
    protected final long getLongDecrypt(String column) throws GeneralSecurityException, Base64DecoderException {
        String value = getStringDecrypt(column);
        return value == null || value.isEmpty() ? 0L : Long.parseLong(value);
    }
}
