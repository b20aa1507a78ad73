/*
 * Response model holding a receipt UUID and a numeric expiry time.
 */
package com.main.paywall.network.model;

import com.main.paywall.network.IDefaultAPIResponse;

public final class CommonSubscription implements IDefaultAPIResponse {
    public String receiptUuid;
    public long expireTime;
}
