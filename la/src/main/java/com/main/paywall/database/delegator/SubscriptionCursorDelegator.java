/*
 * Maps a subscription row between a database cursor and a Subscription. getSingleObject reads it
 * through getObject and the inherited decrypting readers, while the static getContentValues builds
 * the write map under the same column names. Callers read and then call close.
 */
package com.main.paywall.database.delegator;

import android.content.ContentValues;
import android.database.Cursor;

import com.main.paywall.database.model.Subscription;
import com.evrerel.android.commons.util.Base64DecoderException;

import java.security.GeneralSecurityException;

public final class SubscriptionCursorDelegator extends CursorDelegate<Subscription> {

    public SubscriptionCursorDelegator(Cursor cursor) {
        super(cursor);
    }

    public final Subscription getSingleObject() {
        // Only the first row is used, and an empty cursor returns null rather than throwing.
        if (cursor.moveToFirst()) {
            return getObject();
        }
        return null;
    }

    private Subscription getObject() {
        try {
            Subscription subscription = new Subscription();
            subscription.expirationDate = getLongDecrypt("subExpiry");
            subscription.receiptInfo = getStringDecrypt("subReceiptInfo");
            subscription.receiptNumber = getStringDecrypt("subReceiptNumber");
            // Both dates come from the one transaction column, so startDate equals transactionDate
            // after every read.
            subscription.transactionDate = subscription.startDate = getLongDecrypt("subTransactionDate");
            subscription.storeSKU = getStringDecrypt("subSKU");
            subscription.purchaseToken = getStringDecrypt("subStoreId");
            // Flags are stored as text, and anything other than exactly "true", null included,
            // reads as false.
            subscription.isSynced = "true".equals(getStringDecrypt("subSynced"));
            subscription.isVerified = "true".equals(getStringDecrypt("subVerified"));
            subscription.subUUID = getStringDecrypt("subUUID");
            return subscription;
        } catch (GeneralSecurityException e) {
            throw new RuntimeException("Decrypt error");
        } catch (Base64DecoderException e) {
            throw new RuntimeException("Decrypt error");
        }
    }

    public static ContentValues getContentValues(Subscription subscription) {
        ContentValues values = new ContentValues();
        // Longs are written as decimal strings, so an expirationDate of 86400000 is stored as
        // "86400000".
        values.put("subExpiry", Long.toString(subscription.expirationDate));
        values.put("subReceiptInfo", subscription.receiptInfo);
        values.put("subReceiptNumber", subscription.receiptNumber);
        values.put("subSKU", subscription.storeSKU);
        values.put("subStoreId", subscription.purchaseToken);
        values.put("subTransactionDate", Long.toString(subscription.transactionDate));
        // Booleans are written as "true" or "false" to match the "true".equals test used when
        // reading.
        values.put("subSynced", subscription.isSynced ? "true" : "false");
        values.put("subVerified", subscription.isVerified ? "true" : "false");
        values.put("subUUID", subscription.subUUID);

        return values;
    }

    public final void close() {
        cursor.close();
    }
}
