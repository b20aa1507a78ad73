/*
 * Receives either a plain string response or an error message.
 */
package com.ixrovex.authentication.subscription.util;

public interface StringResponseCallback {
	
	public void doCallback(String response);

	public void handleError(String errorMessage);
}
