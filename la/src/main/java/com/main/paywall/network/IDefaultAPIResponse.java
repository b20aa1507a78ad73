package com.main.paywall.network;

/**
 * Marks the results that the paywall API hands to an IResponseListener.
 */
public interface IDefaultAPIResponse {
}
