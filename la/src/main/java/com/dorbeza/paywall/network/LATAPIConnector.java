package com.dorbeza.paywall.network;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.dorbeza.paywall.Constants;
import com.dorbeza.paywall.network.response.ErrorResponse;
import com.dorbeza.paywall.network.response.LATSubscription;
import com.dorbeza.paywall.network.response.LATUser;
import com.dorbeza.paywall.network.response.LATUserResponse;
import com.dorbeza.paywall.network.response.LoginResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Completable;
import rx.CompletableSubscriber;
import rx.Single;
import rx.SingleSubscriber;

/**
 * Singleton class responsible for managing requests on the LAT network.
 */
public final class LATAPIConnector {

    /**
     * Shared by every static request method, which all reach it through getInstance; it is
     * package-private so those methods and the anonymous requests can add to it directly.
     */
    RequestQueue mRequestQueue;
    private static LATAPIConnector mInstance;

    /**
     * Only getInstance calls this, and it passes the application context, so the queue does not
     * hold on to the caller's Activity.
     */
    private LATAPIConnector(Context context) {
        mRequestQueue = Volley.newRequestQueue(context);
    }

    /**
     * The first call builds the instance and every later call returns that same one, ignoring the
     * context it is given; there is no locking around the null check.
     */
    public static LATAPIConnector getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new LATAPIConnector(context.getApplicationContext());
        }
        return mInstance;
    }

    /**
     * A completable for subscription creation.
     */
    public static Completable createSubscription(Context context, String url, final String ssor_id, final String email, final String receiptData, final String receiptProductId, final String market_code) {

        // Nothing is sent until a subscriber subscribes, and each subscription queues its own
        // POST, so subscribing twice sends the receipt twice.
        return Completable.create(new Completable.OnSubscribe() {
            @Override
            public void call(final CompletableSubscriber subscriber) {
                // The response body is never read: any successful HTTP response completes the
                // Completable, while any VolleyError, including HTTP error statuses, is passed on
                // unchanged.
                LATAPIConnector.getInstance(context).mRequestQueue.add(new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        subscriber.onCompleted();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        subscriber.onError(error);
                    }
                }) {
                    @Override
                    public Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();
                        params.put("ssor_id", ssor_id);
                        params.put("email", email);
                        params.put("receiptProductId", receiptProductId);
                        params.put("receiptStore", "Google");
                        params.put("market_code", market_code);
                        params.put("receiptData", receiptData);
                        return params;
                    }
                });
            }
        });
    }

    /**
     * A fetchSubscription to get subscription information
     */

    public static Single<LATSubscription> fetchSubscription(Context context, String url, final String encryptedMasterId) {
        // Deferred like createSubscription: the GET is queued only on subscription, once per
        // subscriber.
        return Single.create(new Single.OnSubscribe<LATSubscription>() {
            @Override
            public void call(SingleSubscriber<? super LATSubscription> subscriber) {
                // A null or empty id fails at once with IllegalArgumentException and no request is
                // made; the id is only checked here, and the GET goes to url exactly as given.
                if (TextUtils.isEmpty(encryptedMasterId)) {
                    subscriber.onError(new IllegalArgumentException());
                    return;
                }
                LATAPIConnector.getInstance(context).mRequestQueue.add(
                        new StringRequest(Request.Method.GET, url, getFetchSubscriptionResponse(subscriber), getErrorListener(subscriber)));
            }
        });
    }

    /**
     * Parses the body into LATSubscription with a new Gson per response and hands the result to
     * onSuccess.
     */
    private static Response.Listener<String> getFetchSubscriptionResponse(final SingleSubscriber<? super LATSubscription> subscriber) {
        return new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    Gson gson = new Gson();
                    LATSubscription latSubscription = gson.fromJson(response, LATSubscription.class);
                    subscriber.onSuccess(latSubscription);
                } catch (JsonParseException ex) {
                    // A malformed body reports the same "Network error" message that
                    // getErrorListener uses for transport failures, so a caller cannot tell
                    // parsing failures from connection failures.
                    subscriber.onError(new Exception("Network error"));
                }
            }
        };

    }

    /**
     * Get basic consumer details from the supplied encrypted master id
     */
    public static Single<LATUserResponse> findConsumerByEncryptedMasterId(final Context context, String finduserbymasterUrl) {
        // Unlike findConsumerByEmail, this pairs its parser with getVolleyErrorListener, so
        // transport failures reach the caller as the original VolleyError rather than a generic
        // message.
        return Single.create(new Single.OnSubscribe<LATUserResponse>() {
            @Override
            public void call(final SingleSubscriber<? super LATUserResponse> subscriber) {
                LATAPIConnector.getInstance(context).mRequestQueue.add(
                        new StringRequest(Request.Method.GET, finduserbymasterUrl, getFindConsumerByEncryptedMasterIdResponse(subscriber), getVolleyErrorListener(subscriber)));
            }
        });
    }

    /**
     * Find a consumer by email
     */
    public static Single<LATUserResponse> findConsumerByEmail(final Context context, String finduserbyemailUrl) {
        // Transport failures here go through getErrorListener and arrive as a plain "Network
        // error" Exception.
        return Single.create(new Single.OnSubscribe<LATUserResponse>() {
            @Override
            public void call(final SingleSubscriber<? super LATUserResponse> subscriber) {
                LATAPIConnector.getInstance(context).mRequestQueue.add(
                        new StringRequest(Request.Method.GET, finduserbyemailUrl, getFindUserByEmailResponse(subscriber), getErrorListener(subscriber)));
            }
        });
    }

    /**
     * Besides parsing, copies the first provider's name onto the consumer so callers can read it
     * from the consumer object alone.
     */
    private static Response.Listener<String> getFindUserByEmailResponse(final SingleSubscriber<? super LATUserResponse> subscriber) {
        return new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    Gson gson = new Gson();
                    LATUserResponse userResponse = gson.fromJson(response, LATUserResponse.class);
                    // A parsed response with no consumer, or a null parse result, is not an error
                    // here: it still goes to onSuccess as is, unlike the encrypted-master-id
                    // variant.
                    if (userResponse != null && userResponse.consumer != null) {
                        LATUser consumer = userResponse.consumer;
                        // Only the first provider counts, and an empty or null name leaves
                        // consumer.providerName untouched; for providers [{providerName:""},
                        // {providerName:"x"}] nothing is copied.
                        if (userResponse.providers != null && userResponse.providers.size() > 0) {
                            String providerName = userResponse.providers.get(0).providerName;
                            if (!TextUtils.isEmpty(providerName)) {
                                consumer.providerName = providerName;
                            }
                        }
                    }
                    subscriber.onSuccess(userResponse);

                } catch (Throwable ex) {
                    subscriber.onError(new Exception("Network error"));
                }
            }
        };

    }

    /**
     * Same provider-name copying as getFindUserByEmailResponse, but a null parse result is turned
     * into a failure.
     */
    private static Response.Listener<String> getFindConsumerByEncryptedMasterIdResponse(final SingleSubscriber<? super LATUserResponse> subscriber) {
        return new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    Gson gson = new Gson();
                    LATUserResponse userResponse = gson.fromJson(response, LATUserResponse.class);
                    if (userResponse == null) {
                        // Thrown only to jump to the catch below, so a body that parses to null
                        // ends as "Error parsing JSON feed" instead of onSuccess(null).
                        throw new NullPointerException();
                    }
                    if (userResponse != null && userResponse.consumer != null) {
                        LATUser consumer = userResponse.consumer;
                        if (userResponse.providers != null && userResponse.providers.size() > 0) {
                            String providerName = userResponse.providers.get(0).providerName;
                            if (!TextUtils.isEmpty(providerName)) {
                                consumer.providerName = providerName;
                            }
                        }
                    }
                    subscriber.onSuccess(userResponse);

                } catch (Throwable ex) {
                    subscriber.onError(new Exception("Error parsing JSON feed"));
                }
            }
        };

    }

    /**
     * Replaces every VolleyError with a message-only Exception, dropping the status code and
     * response body.
     */
    private static Response.ErrorListener getErrorListener(final SingleSubscriber<?> subscriber) {
        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                subscriber.onError(new Exception("Network error"));
            }
        };
    }

    // Passes the Volley error on to the subscriber as is
    private static Response.ErrorListener getVolleyErrorListener(final SingleSubscriber<?> subscriber) {
        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                subscriber.onError(error);
            }
        };
    }

    /**
     * Processes the new consumer creation flow.
     */
    public static Single<LoginResponse> createConsumer(final Context context, final String importUrl,
                                                       final String email, final String password, final String zipCode) {
        // The import request is built on subscription, with optout always "false".
        return Single.create(new Single.OnSubscribe<LoginResponse>() {
            @Override
            public void call(final SingleSubscriber<? super LoginResponse> subscriber) {
                JSONObject params = generateImportParams(email, password, zipCode, "false");
                // A JsonObjectRequest given a non-null body, as generateImportParams always
                // returns, is sent by Volley as a POST with a JSON body.
                LATAPIConnector.getInstance(context).mRequestQueue.add(
                        new JsonObjectRequest(importUrl, params, getImportConsumerListener(subscriber), getVolleyErrorListener(subscriber)));
            }
        });
    }

    private static Response.Listener<JSONObject> getImportConsumerListener(final SingleSubscriber<? super LoginResponse> subscriber) {
        return new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    Gson gson = new Gson();
                    // Volley has already parsed the body into a JSONObject; it is turned back into
                    // text so Gson can map it onto LoginResponse.
                    LoginResponse mImportConsumerResponse = gson.fromJson(response.toString(), LoginResponse.class);
                    if (mImportConsumerResponse == null) {
                        throw new NullPointerException();
                    }
                    subscriber.onSuccess(mImportConsumerResponse);

                } catch (Throwable ex) {
                    subscriber.onError(new Exception("Error parsing JSON feed"));
                }
            }

        };
    }

    /**
     * Sends a JSON body holding the email and the product code constant, using the same POST form
     * of JsonObjectRequest as createConsumer.
     */
    public static Single<JSONObject> forgotPassword(final Context context, String forgotpasswordUrl, final String email){
        return Single.create(new Single.OnSubscribe<JSONObject>() {
            @Override
            public void call(final SingleSubscriber<? super JSONObject> subscriber) {
                JSONObject jsonBody = new JSONObject();
                try {
                    jsonBody.put("email", email);
                    jsonBody.put("productCode", Constants.PRODUCT_CODE_VALUE);
                } catch (JSONException e) {
                    subscriber.onError(e);
                }
                LATAPIConnector.getInstance(context).mRequestQueue.add(
                        new JsonObjectRequest(forgotpasswordUrl, jsonBody, getForgotPasswordResponseListener(subscriber), getforgotPasswordErrorListener(subscriber)));
            }
        });
    }

    private static Response.Listener<JSONObject> getForgotPasswordResponseListener(final SingleSubscriber<? super JSONObject> subscriber){
        return new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject result) {

                // An HTTP success alone is not enough: only a returnCode that trims to "0"
                // succeeds, so " 0 " passes, while "1", a missing code or a null result all end
                // with the generic message below.
                if(result != null){

                    String mReturnCode = result.optString("returnCode");
                    if(null != mReturnCode && (mReturnCode.trim()).equalsIgnoreCase("0")) {
                        subscriber.onSuccess(result);
                        return;
                    }
                }
                subscriber.onError(new Exception("Something went wrong, please try again later!"));
            }

        };
    }

    /**
     * Picks the most useful message for a failed forgot-password call, in the order traced below.
     */
    private static Response.ErrorListener getforgotPasswordErrorListener(final SingleSubscriber<? super JSONObject> subscriber) {
        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                String errMsg = null;
                // Any response body is decoded with the platform default charset and treated as
                // the server's error JSON.
                if (null != error && null != error.networkResponse
                        && null != error.networkResponse.data) {

                    String json = new String(error.networkResponse.data);
                    errMsg = json;
                }
                Exception exception = null;
                if (errMsg != null) {
                    try {
                        // If the body parses, its errMsg becomes the message; a non-JSON body
                        // throws JsonParseException and falls through to the raw error.
                        ErrorResponse errorResponse = new Gson().fromJson(errMsg, ErrorResponse.class);
                        if (errorResponse != null) {
                            exception = new Exception(errorResponse.errMsg);
                        }
                    } catch (JsonParseException ex) {
                        exception = null;
                    }
                } else {
                    // With no body, only a NoConnectionError gets the connection message; timeouts
                    // and other bodiless errors fall through to the raw error.
                    if (error instanceof NoConnectionError) {
                        // The ErrorResponse only carries the message text here and is not sent
                        // anywhere.
                        ErrorResponse errorResponse = new ErrorResponse();
                        errorResponse.errMsg = "There is a problem with your internet connection.";
                        exception = new Exception(errorResponse.errMsg);
                    }
                }

                // Fallback when no message was derived: the original VolleyError itself is passed
                // to the subscriber.
                if (exception == null)
                    exception = error;
                subscriber.onError(exception);
            }
        };

    }

    /**
     * Authenticate the user and request a login token
     */
    public static Single<LoginResponse> authenticate(final Context context, final String loginURL, final String serverTime, final String _email, final String _password) {
        return Single.create(new Single.OnSubscribe<LoginResponse>() {
            @Override
            public void call(final SingleSubscriber<? super LoginResponse> subscriber) {

                // The partner token is computed from serverTime and the pass-phrase constant by
                // Utils.md5Hash; if that throws, the trace is printed, the token stays empty, and
                // the login is still sent with partner_token "".
                String mPartnerToken = "";
                try {
                    mPartnerToken = Utils.md5Hash(serverTime, Constants.PASS_PHRASE_VALUE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Copied into a final local so the anonymous request below can capture it.
                final String partnerToken = mPartnerToken;

                RequestQueue mRequestQueue = LATAPIConnector.getInstance(context).mRequestQueue;

                final StringRequest loginRequest = new StringRequest(Request.Method.POST, loginURL,
                        getLoginResponseListener(subscriber), getLoginErrorListener(subscriber)) {


                    // Declares the form-encoded body that getParams supplies to Volley.
                    @Override
                    public String getBodyContentType() {
                        return "application/x-www-form-urlencoded";
                    }

                    @Override
                    public Map<String, String> getParams() {

                        Map<String, String> params = new HashMap<>();
                        params.put("email", _email);
                        params.put("password", _password);
                        // These two flags ask the login call to also return a login token and the
                        // encrypted master id in the response.
                        params.put("get_login_token", "true");
                        params.put("returnEncryptedMasterId", "true");
                        // The same serverTime is sent as date_time and used for the token, so the
                        // two values stay paired.
                        params.put("date_time", serverTime);
                        params.put("partner_token", partnerToken);
                        params.put("product_code", Constants.PRODUCT_CODE_VALUE);

                        return params;
                    }
                };

                mRequestQueue.add(loginRequest);

            }
        });

    }

    private static Response.Listener<String> getLoginResponseListener(final SingleSubscriber<? super LoginResponse> subscriber) {
        return new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                try {
                    Gson gson = new Gson();
                    // Each response gets a new Gson instance; a body that parses to null is forced
                    // into the catch below.
                    LoginResponse mLoginResponse = gson.fromJson(response, LoginResponse.class);
                    if (mLoginResponse == null) {
                        throw new NullPointerException();
                    }
                    subscriber.onSuccess(mLoginResponse);

                } catch (Throwable ex) {
                    // Parse failures and the transport failures in getLoginErrorListener share the
                    // message "Authentication failed", so callers cannot tell them apart.
                    subscriber.onError(new Exception("Authentication failed"));
                }
            }

        };
    }

    private static Response.ErrorListener getLoginErrorListener(final SingleSubscriber<? super LoginResponse> subscriber) {
        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                subscriber.onError(new Exception("Authentication failed"));
            }
        };
    }

    /**
     * Builds the import body as {"consumerCoreProfile":{email, userName, tos, optout, zipCode},
     * "products":{"code"}, "providers":{"email","password"}}; userName always repeats the email
     * and tos is always true.
     */
    static JSONObject generateImportParams(final String email, final String password,
                                           final String zipCode, final String optout) {
        JSONObject parameters = new JSONObject();
        JSONObject consumerCoreProfile = new JSONObject();
        JSONObject product = new JSONObject();
        JSONObject provider = new JSONObject();
        try {
            // The child objects are added before they are filled, which works because put stores
            // the reference, so later puts into consumerCoreProfile still appear in parameters.
            parameters.put("consumerCoreProfile", consumerCoreProfile);

            consumerCoreProfile.put("email", email);
            consumerCoreProfile.put("userName",
                    email);
            consumerCoreProfile.put("tos", true);
            consumerCoreProfile.put("optout", optout);
            // In org.json, putting a null value removes the key, so a null zipCode leaves it out
            // of the profile instead of sending null.
            consumerCoreProfile.put("zipCode", zipCode);

            parameters.put("products", product);
            product.put("code",
                    new String(Constants.PRODUCT_CODE_VALUE));

            parameters.put("providers", provider);
            provider.put("email",
                    new String(email));
            provider.put("password",
                    new String(password));

        } catch (JSONException e) {
            // On a JSONException the trace is printed and the partly built object is still
            // returned, so the request goes out with whatever keys were set.
            e.printStackTrace();
        }
        return parameters;
    }

}
