/*
 * Hands objects between Android screens or components without serializing them: the object is
 * parked in the process-wide PSDataHolder map under a caller-chosen guid, and only that guid
 * string goes into the Bundle or Intent. The receiving side reads the guid back under the same key
 * name, takes the object out of the holder and removes it, so each parked object can be collected
 * once. Every method reports any Throwable through ReaderManager.reportError and does not rethrow
 * it; the obtain methods then return null.
 */
package com.sollario.reader_sdk.component.content;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.sollario.reader_sdk.IReaderManager;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.object.content.ContentException;

public class PSCourierManager extends BaseManager implements ICourierManager {
    private static final String TAG = "PS_PSCourierManager";

    /**
     * Building a manager drops every object still parked in the shared holder, so anything passed
     * but not yet obtained before this point can no longer be collected.
     */
    public PSCourierManager(IReaderManager readerManager) {
        super(readerManager);
        try {
            //Clear any data left in the PSDataHolder so that old content is removed
            PSDataHolder.getInstance().emptyTheVaults();
        } catch (Throwable e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.reportError(ce);
        }
    }


    /**
     * The overloads without a key name use "arg_courier_id"; a sender using a custom courierIDName
     * must be matched by a receiver reading the same name.
     */
    @Override
    public void passObjectViaBundle(Bundle bundleToPack, Object objectToPass, String guid) {
        try {
            passObjectViaBundle(bundleToPack, objectToPass, guid, "arg_courier_id");
        } catch (Throwable e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.reportError(ce);
        }
    }

    /**
     * Passing twice with the same guid replaces the first object, because saveData overwrites an
     * existing key.
     */
    @Override
    public void passObjectViaBundle(Bundle bundleToPack, Object objectToPass, String guid, String courierIDName){
        try {
            // The object is stored before the guid is written. saveData reports its own failures
            // and does not rethrow them, so the guid is still written and the receiver then gets
            // null.
            PSDataHolder.getInstance().saveData(guid, objectToPass);
            bundleToPack.putString(courierIDName, guid);
        } catch (Throwable e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.reportError(ce);
        }
    }

    @Override
    public void passObjectViaIntent(Intent intentToPack, Object objectToPass, String guid) {
        try {
            passObjectViaIntent(intentToPack, objectToPass, guid, "arg_courier_id");
        } catch (Throwable e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.reportError(ce);
        }
    }

    @Override
    public void passObjectViaIntent(Intent intentToPack, Object objectToPass, String guid, String courierIDName){
        try {
            PSDataHolder.getInstance().saveData(guid, objectToPass);
            intentToPack.putExtra(courierIDName, guid);
        } catch (Throwable e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.reportError(ce);
        }
    }

    @Override
    public Object obtainObjectFromBundle(Bundle bundleWithObject) {
        try {
            return obtainObjectFromBundle(bundleWithObject, "arg_courier_id");
        } catch (Throwable e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.reportError(ce);
        }
        return null;
    }

    /**
     * Example: after passObjectViaBundle(b, article, "abc"), the holder maps "abc" to article and
     * b has "arg_courier_id"="abc". The first obtain returns article and empties the entry; a
     * second call with the same bundle returns null.
     */
    @Override
    public Object obtainObjectFromBundle(Bundle bundleWithObject, String courierIDName) {
        Object theObject = null;
        try {
            String courierId = bundleWithObject.getString(courierIDName);
            // TextUtils.isEmpty covers both a missing key (null) and an empty string; the holder
            // is then not consulted and null is returned.
            if (!TextUtils.isEmpty(courierId)) {
                theObject = PSDataHolder.getInstance().getData(courierId);
                if (theObject != null) {
                    // Removing after a successful read keeps the holder from growing with
                    // delivered objects and makes each guid single-use.
                    PSDataHolder.getInstance().removeData(courierId);
                } else {
                    theObject = null;
                }
            }
        } catch (Throwable e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.reportError(ce);
        }
        return theObject;
    }

    @Override
    public Object obtainObjectFromIntent(Intent intentWithObject) {
        try {
            return obtainObjectFromIntent(intentWithObject, "arg_courier_id");
        } catch (Throwable e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.reportError(ce);
        }
        return null;
    }

    @Override
    public Object obtainObjectFromIntent(Intent intentWithObject, String courierIDName){
        Object theObject = null;
        try {
            // Same lookup as the Bundle variant; an Intent without the extra yields null, and a
            // null Intent raises an exception that is reported, leaving null as the result.
            String courierId = intentWithObject.getStringExtra(courierIDName);
            if (!TextUtils.isEmpty(courierId)) {
                theObject = PSDataHolder.getInstance().getData(courierId);
                if (theObject != null) {
                    PSDataHolder.getInstance().removeData(courierId);
                } else {
                    theObject = null;
                }
            }
        } catch (Throwable e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.reportError(ce);
        }
        return theObject;
    }

}
