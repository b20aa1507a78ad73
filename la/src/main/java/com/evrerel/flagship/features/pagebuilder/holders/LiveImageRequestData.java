/*
 * Subclass of ImageRequestData that passes its URL, size resource ids and group id straight to the
 * parent constructor.
 */
package com.evrerel.flagship.features.pagebuilder.holders;

import com.lorvalor.android.wapocontent.ImageRequestData;

public final class LiveImageRequestData extends ImageRequestData {
    public LiveImageRequestData(String url, int widthResId, int heightResId, String groupId) {
        super(url, widthResId, heightResId, groupId);
    }
}
