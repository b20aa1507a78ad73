package com.dorbeza.paywall.network.response;

/**
 * Encapsulates a paywall API error response.
 *
 */
public class ErrorResponse {
    /**
     * Message text from a failed paywall API call; null until set.
     */
    public String errMsg;
}
