/*
 * Receives either a parsed JSON object response or an error message.
 */
package com.ixrovex.authentication.subscription.util;

import org.json.JSONObject;

public interface JSONResponseCallback {
	
	public void doCallback(JSONObject response);
	
	public void handleError(String errorMessage);

}
