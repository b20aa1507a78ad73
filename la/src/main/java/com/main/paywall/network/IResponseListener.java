package com.main.paywall.network;

/**
 * Outcome of one paywall API call.
 */
public interface IResponseListener {
    void onSuccess(IDefaultAPIResponse response);

    void onFailure(String errorMessage);
}
