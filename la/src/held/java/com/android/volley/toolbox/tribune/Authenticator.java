package com.android.volley.toolbox.tribune;

import com.android.volley.AuthFailureError;

/**
 * Implementations hand out auth tokens and discard ones reported as invalid.
 */
public interface Authenticator {    
 
    /**
     * Retrieves an auth token
     */
    public String getAuthToken() throws AuthFailureError;
 
    /**
     * Invalidates the provided auth token
     * 
     * @param authToken
     *            invalid auth token, to be replaced
     */
    public void invalidateAuthToken(String authToken);
}
