/*
 * Shows either a remote URL or supplied HTML in a PSObservableWebView, and intercepts the web
 * view's resource requests so they can be kept on disk for offline use. While online, each
 * resource is fetched again through a CacheEntryRequest and written under the activity cache
 * directory, in a file named by the SHA-1 of its URL. While offline, getResponse serves those
 * files back, or placeholder HTML for embeds. setupViews configures settings, clients, scroll
 * callbacks and cookies, and onActivityCreated sets mCachePath before calling loadContent, which
 * resets mLoaded and calls loadUrl. WebViewClient callbacks are forwarded to overridable protected
 * methods, and progress and failures go to the fragment interface, two LoadingCallback listeners
 * and ReaderManager.reportError.
 */
package com.sollario.reader_sdk.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.MimeTypeMap;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.android.volley.toolbox.HttpHeaderParser;
import com.google.android.gms.ads.MobileAds;
import com.sollario.downloads.RequestQueueSingleton;
import com.sollario.downloads.cache.CacheEntryRequest;
import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.ReaderManagerInstance;
import com.sollario.reader_sdk.component.listener.FragmentInterface;
import com.sollario.reader_sdk.component.listener.LoadingCallback;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.observablewebview.PSObservableWebView;
import com.sollario.reader_sdk.component.threading.PSThreadManager;
import com.sollario.reader_sdk.util.PSUtils;
import com.sollario.reader_sdk.util.Consts;
import com.sollario.utilities.FileManipUtils;
import com.sollario.utilities.MiscUtils;
import com.sollario.utilities.NetworkUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.Map;

/**
 * Fragment that shows a URL or HTML content in a web view and keeps
 * fetched resources on disk for offline use.
 */
public class WebViewFragment
        extends BaseContentFragment {
    /**
     * Used both as the log tag and as the source string of every ContentException this class
     * reports.
     */
    private static final String TAG = "PS_" + WebViewFragment.class.getSimpleName();

    // Fragment argument keys
    public static final String ARGS_URL = "url";
    /**
     * When this is true, overrideUrl returns true for any URL that its scheme checks did not
     * already handle, so the web view does not navigate to it.
     */
    public static final String ARGS_DISABLE_REDIRECT_PROMPT = "disableRedirectPrompt";
    /**
     * When this is present, loadUrl renders this HTML instead of loading mUrl.
     */
    public static final String ARGS_HTML_CONTENT = "htmlContent";
    /**
     * Defaults to "html" when absent. The value "webview" turns off the disk interception in
     * getResponse and turns on the 10-second loading timeout in pageStarted.
     */
    public static final String ARGS_CONTENT_TYPE = "arg_contentType";
    /**
     * Read into mForceEnableCookies, which only setupCookies consults.
     */
    public static final String ARGS_ENABLE_COOKIES = "arg_enableCookies";

    /**
     * Cleared in onDestroy, so any use after that point sees null.
     */
    protected PSObservableWebView mWebView;
    /**
     * Container holding the offline texts and retry button, and may be absent from the layout.
     * Every use checks it for null.
     */
    protected ViewGroup mOfflineView;
    /**
     * mContentType is compared against "webview" in getResponse and pageStarted. mHtmlContent
     * being non-null selects the HTML branch of loadUrl.
     */
    protected String mUrl, mHtmlContent, mContentType;
    protected boolean mDisableRedirectPrompt;

    /**
     * Receives loaded(true) in onActivityCreated, the TIMEOUT failure, and failures raised while
     * setting up or intercepting.
     */
    private LoadingCallback mWebViewLoadListener;
    /**
     * Receives loaded(true) from pageFinished, and failures thrown inside the onPageStarted and
     * onPageFinished callbacks.
     */
    private LoadingCallback mWebViewContentLoadListener;
    /**
     * Offline template whose "{CONTENTS}" token getResponse replaces with a service-specific
     * message.
     */
    protected String mWebViewOffline;

    /**
     * Posted by pageStarted. It reports TIMEOUT only if pageFinished has not set mLoaded since
     * loadContent reset it, so a page that finishes in time makes the run a no-op.
     */
    private final Runnable mLoadingTimeoutRunner = new Runnable() {
        @Override
        public void run() {
            try {
                if (!mLoaded && mWebViewLoadListener != null) {
                    mWebViewLoadListener.failed(new ContentException(ContentException.Reason.TIMEOUT, TAG));
                }
            } catch (Throwable e) {
                ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
            }
        }
    };

    /**
     * Ends with a slash so getResponse can append the hash directly. It must be set before the
     * first intercepted request, which is why onActivityCreated assigns it before loadContent.
     */
    protected String mCachePath;
    /**
     * False from each loadContent call until the next pageFinished. Only the timeout runnable
     * reads it.
     */
    private boolean mLoaded = false;
    /**
     * Filled from ARGS_ENABLE_COOKIES. It stays false when no URL argument was given.
     */
    protected boolean mForceEnableCookies = false;

    public WebViewFragment() {
        // Required empty public constructor
    }

    @Override
    public int getLayout() {
        return R.layout.ps_webview_fragment;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        // The load listener hears loaded(true) here, before any page loads, so it signals
        // readiness of the fragment. Page completion goes to the content listener instead.
        super.onActivityCreated(savedInstanceState);
        try {
            if (mWebViewLoadListener != null) {
                mWebViewLoadListener.loaded(true);
            }

            // This has its own try so that a failed cache path lookup is reported but loadContent
            // still runs.
            try {
                mCachePath = getActivity().getCacheDir() + "/webcache/";
            } catch (Throwable e) {
                ContentException ce;
                ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                ce.setInternalException(e);
                ReaderManager.reportError(ce);
            }
            loadContent();
        } catch (Throwable e) {
            ContentException ce;
            ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.reportError(ce);
        }

    }

    @Override
    public void loadContent() {
        try {
            // Resetting first makes a pending timeout judge this load rather than a previous one
            // that already finished.
            mLoaded = false;
            loadUrl();
        } catch (Throwable e) {
            ContentException ce;
            ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.reportError(ce);
        }
    }

    @Override
    public void setupArguments(final Bundle bundle) {
        super.setupArguments(bundle);
        try {
            if (bundle != null) {
                final String strUrl = bundle.getString(ARGS_URL);
                // All the other arguments are read only when a non-empty URL is supplied. Without
                // one, every field keeps its previous or default value.
                if (!TextUtils.isEmpty(strUrl)) {
                    mUrl = strUrl;
                    mDisableRedirectPrompt = bundle.getBoolean(ARGS_DISABLE_REDIRECT_PROMPT);
                    mHtmlContent = bundle.getString(ARGS_HTML_CONTENT, null);
                    // "html" is only a default, and any value other than "webview" takes the same
                    // caching path.
                    mContentType = bundle.getString(ARGS_CONTENT_TYPE, "html");
                    mForceEnableCookies = bundle.getBoolean(ARGS_ENABLE_COOKIES, false);
                }
            }
        } catch (Throwable e) {
            ContentException ce;
            ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.reportError(ce);
        }
    }

    @Override
    public void setupComponents() {
        super.setupComponents();
        try {
            // Loaded once here, so the later offline placeholders do not reach back into resources
            // for the template.
            mWebViewOffline = getResources().getString(R.string.webview_offline);
        } catch (Throwable e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    @Override
    public void setupViews(View view) {
        super.setupViews(view);
        try {
            mOfflineView = (ViewGroup) view.findViewById(R.id.webViewOfflineContainer);
            // The offline container is prepared before the web view. A failure in any later step
            // skips the remaining steps, because they share one try block.
            setupOfflineView();

            mWebView = (PSObservableWebView) view.findViewById(R.id.webView);
            setupWebSettings();
            setupWebViewClient();
            setupWebChromeClient();
            setupWebScrollListener();
            // This runs after setupWebSettings, which has already enabled third-party cookies, so
            // it only adds the flag-controlled step.
            setupCookies();
        } catch (Throwable e) {
            ContentException ce;
            ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.reportError(ce);
        }
    }

    public String getMimeType(final String strURL) {
        final String fileExtension = MimeTypeMap.getFileExtensionFromUrl(strURL);
        if (null != fileExtension) {
            switch (fileExtension) {
                case "svg":
                    return "image/svg+xml";
                case "eot":
                    return "application/vnd.ms-fontobject";
                case "ttf":
                    return "application/x-font-ttf";
                case "woff":
                    return "application/font-woff";
                case "woff2":
                    return "application/font-woff2";
                case "js":
                    return "text/javascript";
            }

            return MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension);
        } else
            return null;
    }


    /**
     * Hook for subclasses to supply their own response. Returning null lets the web view load the
     * resource normally.
     */
    protected WebResourceResponse allowAppIntercept(final WebView view, final String strURL) {
        return getResponse(strURL);
    }

    /**
     * Returns a response only for favicons, or while offline for a stored file or a YouTube or
     * Facebook placeholder. Online it always returns null, so the web view loads the resource
     * itself while a queued CacheEntryRequest fetches a copy to store.
     */
    protected WebResourceResponse getResponse(final String strURL) {
        //Check to see if a document has already been cached previously
        try {
            // Under content type "webview", or when usable() is false, nothing is intercepted or
            // stored.
            if (usable() && !"webview".equals(mContentType)) {
                Uri uri = Uri.parse(strURL);
                // Any URL whose last path segment contains "favicon", such as "/favicon.ico", gets
                // an empty PNG whether online or not, so no icon is fetched or cached.
                if (uri.getLastPathSegment() != null &&
                        uri.getLastPathSegment().contains("favicon")) {
                    //Generate a blank image response (don't want any favicon data)
                    return new WebResourceResponse("image/png", null, null);
                }

                //If the requested resource is http based, check data source
                if (uri.getScheme().startsWith("http")) {
                    // Debug builds log each intercepted HTTP(S) request before the online or
                    // offline branch runs.
                    if (Consts.isDebug)
                        Log.w(TAG, "Requested: " + strURL);
                    //Returning a cached resource if "offline" (WebView has no access to "local" cache, it has to be pulled from disk)
                    if (!NetworkUtils.isConnected(getActivity())) {
                        // The offline lookup key is the SHA-1 of the raw URL. The stored file's
                        // name is that hash, so any change to this key changes which file is
                        // looked up.
                        String sha = MiscUtils.toSHA1(strURL.getBytes());
                        // The name matches the online writer's path, which is the canonical cache
                        // directory plus "/" plus the same hash of the URL.
                        File f = new File(mCachePath + sha);

                        //Serve the stored file if there is one
                        if (f.exists()) {
                            // Opened before the type is chosen. The stream is handed to the
                            // WebResourceResponse, which reads it.
                            InputStream response = new FileInputStream(f);

                            String mimeType;
                            // Here .js and .css get fixed types; everything else uses
                            // getMimeType, or octet-stream when it gives none.
                            if (strURL.endsWith(".js"))
                                mimeType = "application/javascript";
                            else if (strURL.endsWith(".css"))
                                mimeType = "text/css";
                            else {
                                String guessedType = getMimeType(strURL);
                                mimeType = guessedType != null ? guessedType : "application/octet-stream";
                            }

                            // Scripts and stylesheets are read fully into a string and re-encoded
                            // with the default charset. This closes and replaces the file stream opened
                            // above. All other files are streamed straight from disk.
                            if (strURL.endsWith(".js") || strURL.endsWith(".css")) {
                                //Scripts and stylesheets are served from a string read from the file
                                response.close();
                                // The whole file is read into memory here, which applies only to
                                // .js and .css files.
                                String js = FileManipUtils.loadFileAsString(getActivity(), f.getCanonicalPath());
                                response = new ByteArrayInputStream(js.getBytes());
                            }

                            // "Access-Control-Allow-Origin: *" lets pages from any origin read the
                            // served file, as needed when a script or font is loaded cross-origin.
                            Map<String, String> headers = new HashMap<>();
                            headers.put("Access-Control-Allow-Origin", "*");
                            // Status 200 and charset "UTF-8" are declared for every stored type.
                            // The charset matters only to text types.
                            return new WebResourceResponse(mimeType, "UTF-8", 200, "OK", headers, response);
                        }
                        //Offline placeholder for embedded YouTube videos
                        else if (strURL.contains("youtube.com/embed/")) {
                            // The template's "{CONTENTS}" token is replaced by the YouTube message
                            // and wrapped in a div with class "summary".
                            String html = "<div class=\"summary\">" +
                                    mWebViewOffline.replace("{CONTENTS}",
                                            getResources().getString(R.string.webview_offline_youtube)) + "</div>";
                            ByteArrayInputStream mResponse = new ByteArrayInputStream(html.getBytes());

                            //Youtube embeddables can turn into external views when available (but offline), so suppress that by inserting custom response
                            return new WebResourceResponse("text/html", "utf-8", mResponse);
                        }
                        //Offline placeholder for Facebook plugins
                        else if (strURL.contains("facebook.com/plugins")) {
                            // Same template, with the Facebook message. An offline URL that
                            // matches none of these three cases falls through to null, and the web
                            // view handles it under its offline cache mode.
                            String html = "<div class=\"summary\">" +
                                    mWebViewOffline.replace("{CONTENTS}",
                                            getResources().getString(R.string.webview_offline_facebook)) + "</div>";
                            ByteArrayInputStream mResponse = new ByteArrayInputStream(html.getBytes());

                            return new WebResourceResponse("text/html", "utf-8", mResponse);
                        }
                    } else {
                        //Online: fetch the resource and store it on disk for offline use
                        CacheEntryRequest mEntryRequest = new CacheEntryRequest(strURL, false, (url, fromCache) -> {
                            if (usable() && fromCache != null) {
                                try {
                                    File cacheDir = new File(mCachePath);
                                    // Creates the webcache directory on the first write. Repeat
                                    // calls leave it as it is.
                                    cacheDir.mkdirs();
                                    String filePath = cacheDir.getCanonicalPath() + "/" + MiscUtils.toSHA1(url.getBytes());

                                    // Only a Content-Type containing "octet-stream" is written as
                                    // raw bytes. Text and script types, and headers with no
                                    // Content-Type at all, are decoded as text using the charset
                                    // they declare, then written back through a default-charset
                                    // writer.
                                    if (fromCache.responseHeaders != null && fromCache.responseHeaders.size() > 0 &&
                                            fromCache.responseHeaders.containsKey("Content-Type") &&
                                            !String.valueOf(fromCache.responseHeaders.get("Content-Type")).startsWith("text/") &&
                                            !String.valueOf(fromCache.responseHeaders.get("Content-Type")).contains("javascript")) {
                                        // Reached only when the Content-Type neither starts with
                                        // "text/" nor contains "javascript".
                                        String type = fromCache.responseHeaders.get("Content-Type");
                                        if (!TextUtils.isEmpty(type) && type.contains("octet-stream")) {
                                            //BINARY FILE
                                            FileOutputStream outputStream = new FileOutputStream(filePath);
                                            outputStream.write(fromCache.data);
                                            outputStream.flush();
                                            outputStream.close();

                                            // Submitted to PSThreadManager so that notifying the
                                            // request queue does not run on the response
                                            // callback's thread.
                                            PSThreadManager.getInstance().submit(() -> {
                                                RequestQueueSingleton.getInstance().fileWasGood(url, fromCache);
                                            }, "getResponse");
                                        }
                                    } else {
                                        //TEXT BASED FILE
                                        String strResponse = new String(fromCache.data, HttpHeaderParser.parseCharset(fromCache.responseHeaders));

                                        FileOutputStream outputStream = new FileOutputStream(filePath);
                                        // Uses the platform default charset, which also decides
                                        // the bytes the offline branch later reads back.
                                        OutputStreamWriter mStreamWriter = new OutputStreamWriter(outputStream);
                                        mStreamWriter.write(strResponse);
                                        mStreamWriter.flush();
                                        outputStream.flush();
                                        // The writer is closed before the underlying stream so
                                        // that its buffered characters are flushed first.
                                        mStreamWriter.close();
                                        outputStream.close();
                                    }

                                    // Runs after either branch completes without an exception.
                                    PSThreadManager.getInstance().submit(() -> {
                                        RequestQueueSingleton.getInstance().fileWasGood(url, fromCache);
                                    }, "getResponse");

                                } catch (Throwable e) {
                                    ContentException ce;
                                    ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                    ce.setInternalException(e);
                                    ReaderManager.reportError(ce);
                                }
                            }
                        }, null);

                        //Queue the request
                        RequestQueueSingleton.getInstance().addToRequestQueue(mEntryRequest);
                    }
                }
            }
        } catch (Throwable e) {
            // Failures here go to the load listener rather than reportError. The method then
            // returns null, so the web view still tries its own load.
            if (mWebViewLoadListener != null)
                mWebViewLoadListener.failed(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
        return null;
    }

    /**
     * loadCompleted is called right after the load starts, not when it ends. The end of the page
     * is reported separately through pageFinished.
     */
    protected void loadUrl() {
        try {
            if (mHtmlContent == null) {
                mWebView.loadUrl(mUrl);
            } else {
                mWebView.loadDataWithBaseURL("file:///android_res/", mHtmlContent,
                        "text/html", "utf-8", null);
            }

            loadCompleted();
        } catch (Throwable e) {
            ContentException ce;
            ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.reportError(ce);
        }
    }

    protected boolean overrideUrl(final WebView view, final Uri uri) {
        try {
            //Determine if we should open a new activity with this page or keep it in-process
            String scheme = uri.getScheme();
            if (!TextUtils.isEmpty(scheme)) {
                if (scheme.startsWith("market")) {
                    // A market URL whose authority is neither "details" nor "launch" falls through
                    // to the redirect flag below.
                    if (uri.getAuthority().contains("details") || uri.getAuthority().contains("launch")) {
                        //Google Play launch intent
                        String apiName = uri.getQueryParameter("id");
                        PSUtils.openAppOrStore(view.getContext(), apiName, uri.toString());
                        getActivity().finish();
                        return true;
                    }
                } else if (scheme.startsWith("mailto")) {
                    //Email intent
                    ReaderManagerInstance.getInstance().getSharingManager().email(getActivity(), uri.toString());
                    // The mailto URI is handed on whole, and the web view does not navigate.
                    return true;
                } else {
                    //Custom schemes are not navigable, so block them
                    String[] allowedProtocols = view.getResources().getStringArray(R.array.urls_custom_protocols);
                    for (String allowedProtocol : allowedProtocols) {
                        if (allowedProtocol.equalsIgnoreCase(scheme))
                            return true;
                    }
                }
            }

            // Reached by unlisted schemes and unmatched market URLs, and also when the URI has no
            // scheme.
            if (mDisableRedirectPrompt) return true;
        } catch (Exception e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
        // Exceptions also end here, so the web view goes ahead with its own navigation.
        return false;
    }

    /**
     * The timeout runs only for content type "webview". Removing before posting keeps a single
     * pending runnable, so each page start, including redirects, restarts the 10-second window.
     */
    protected void pageStarted(final WebView view, final String url) {
        try {
            if ("webview".equals(mContentType) && mUIHandler != null) {
                mUIHandler.removeCallbacks(mLoadingTimeoutRunner);
                mUIHandler.postDelayed(mLoadingTimeoutRunner, 10000L);
            }
        } catch (Exception e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    protected void pageFinished(final WebView view, final String url) {
        try {
            // Setting this makes any pending timeout run a no-op, without needing to remove it
            // from the handler.
            mLoaded = true;

            if (mWebViewContentLoadListener != null) {
                mWebViewContentLoadListener.loaded(true);
            }

            FragmentInterface fragmentInterface = getFragmentInterface();
            if (fragmentInterface != null) {
                // The flag is true only here. onProgressChanged always reports with false, even at
                // 100.
                fragmentInterface.reportProgress(100, true);
            }
        } catch (Throwable e) {
            ContentException ce;
            ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.reportError(ce);
        }
    }

    public void showHideWebView(final boolean visible) {
        // INVISIBLE rather than GONE keeps the web view's layout space while it is hidden.
        showHideView(mWebView, visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Forwards each progress change, from 0 to 100, to the fragment interface, which may be null.
     */
    protected void setupWebChromeClient() {
        try {
            mWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(final WebView view, final int progress) {
                    super.onProgressChanged(view, progress);
                    FragmentInterface fragmentInterface = getFragmentInterface();
                    if (fragmentInterface != null) {
                        fragmentInterface.reportProgress(progress, false);
                    }
                }
            });
        } catch (Throwable e) {
            if (mWebViewLoadListener != null)
                mWebViewLoadListener.failed(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    protected void setupWebScrollListener() {
        try {
            if (mWebView != null) {
                // Both callbacks are routed to empty protected hooks that subclasses override.
                mWebView.setOnScrollChangedCallback(this::onWebViewScroll);
                mWebView.setOnOverScrolledCallback(this::onOverScrolled);
            }
        } catch (Throwable e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.reportError(ce);
        }
    }

    protected void setupCookies() {
        try {
            // Acts only when ARGS_ENABLE_COOKIES was true. setupWebSettings enables third-party
            // cookies for this view in every case.
            if (mForceEnableCookies)
                CookieManager.getInstance().acceptThirdPartyCookies(mWebView);
        } catch (Exception e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * The cache mode is chosen once, from connectivity at setup time. A later reconnect or retry
     * does not revisit it, because onRetryClicked calls only loadContent.
     */
    protected void setupWebSettings() {
        try {
            WebSettings settings = mWebView.getSettings();
            settings.setJavaScriptEnabled(true);
            // JavaScript is on and may open windows without a user gesture.
            settings.setJavaScriptCanOpenWindowsAutomatically(true);

            //Enable database and DOM storage
            settings.setDatabaseEnabled(true);
            settings.setDomStorageEnabled(true);

            settings.setLoadsImagesAutomatically(true);
            settings.setAllowFileAccess(true);
            if (!NetworkUtils.isConnected(getActivity())) {
                //If offline, try to use from cache
                settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            } else {
                settings.setCacheMode(WebSettings.LOAD_DEFAULT);
            }
            // In compatibility mode the web view decides, per resource type, whether to load
            // insecure content inside an HTTPS page.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

            //Enable third party cookies
            CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);
            // Registers this view with the Mobile Ads SDK so that ads inside the page can use it.
            MobileAds.registerWebView(mWebView);
            // Applies the stored text zoom during setup. adjustFontSize is public so callers can
            // apply it again later.
            adjustFontSize();
        } catch (Throwable e) {
            if (mWebViewLoadListener != null)
                mWebViewLoadListener.failed(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * Empty hook called from the client's onScaleChanged, with the old and new scale factors.
     */
    protected void onScaleChanged(final WebView view, final float oldScale, final float newScale) {
    }

    protected void setupWebViewClient() {
        try {
            // Each override delegates to a protected method of this fragment, so subclasses change
            // behaviour without replacing the client.
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    try {
                        pageFinished(view, url);
                    } catch (Throwable e) {
                        // Errors thrown in page-finish handling go to the content listener rather
                        // than reportError.
                        if (mWebViewContentLoadListener != null)
                            mWebViewContentLoadListener.failed(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                    }
                }


                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    try {
                        pageStarted(view, url);
                    } catch (Throwable e) {
                        if (mWebViewContentLoadListener != null)
                            mWebViewContentLoadListener.failed(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));

                    }
                }

                @Override
                public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                    try {
                        // A null response, or an exception, falls back to the default handler,
                        // which lets the web view fetch normally.
                        WebResourceResponse response = allowAppIntercept(view, url);
                        if (response != null) return response;
                    } catch (Throwable e) {
                        ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        ce.setInternalException(e);
                        ReaderManager.reportError(ce);
                    }
                    return super.shouldInterceptRequest(view, url);
                }

                // Both overloads share overrideUrl. This one receives a WebResourceRequest, and
                // the string overload below parses the URL itself.
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest url) {
                    try {
                        return overrideUrl(view, url.getUrl());
                    } catch (Throwable e) {
                        ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        ce.setInternalException(e);
                        ReaderManager.reportError(ce);
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    try {
                        // Uri.parse is applied to the raw string, so the same scheme rules apply
                        // as in the request overload.
                        return overrideUrl(view, Uri.parse(url));
                    } catch (Throwable e) {
                        ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                }

                @Override
                public void onScaleChanged(WebView view, float oldScale, float newScale) {
                    super.onScaleChanged(view, oldScale, newScale);
                    // Qualified with WebViewFragment.this because the anonymous client declares a
                    // method with the same signature.
                    WebViewFragment.this.onScaleChanged(view, oldScale, newScale);
                }
            });
        } catch (Throwable e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }


    /**
     * Reads a text zoom percentage from "popupfontsize" in the "user_preferences" file, defaulting
     * to 100, which means no scaling. For example, 120 makes text 20% larger.
     */
    public void adjustFontSize() {
        try {
            final ReaderManager instance = ReaderManagerInstance.getInstance();
            if (null != mWebView && instance != null) {
                Context applicationContext = instance.getApplicationContext();
                // Without an application context the zoom is left as it is.
                if (applicationContext == null) return;

                int scale = applicationContext.getSharedPreferences("user_preferences", Context.MODE_PRIVATE)
                        .getInt("popupfontsize", 100);
                mWebView.getSettings().setTextZoom(scale);
            }
        } catch (Throwable e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    //Called from setupViews
    public void setupOfflineView() {
        // The text views and retry container are each optional in the layout. Missing ones are
        // skipped.
        try {
            if (mOfflineView != null) {
                TextView text = (TextView) mOfflineView.findViewById(R.id.offlineText1);
                if (text != null)
                    text.setText(R.string.webview_offline_text1);
                text = (TextView) mOfflineView.findViewById(R.id.offlineText2);
                if (text != null)
                    text.setText(R.string.webview_offline_text2);

                ViewGroup container = (ViewGroup) mOfflineView.findViewById(R.id.offlineRetryContainer);
                if (container != null) {
                    text = (TextView) container.findViewById(R.id.offlineRetryText);
                    if (text != null)
                        text.setText(R.string.webview_offline_retry);
                    // Tapping anywhere in the retry container calls onRetryClicked.
                    container.setOnClickListener(this::onRetryClicked);
                }
            }
        } catch (Exception e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * Does nothing when the layout has no offline container, so the web view stays visible in that
     * case.
     */
    public void showOfflineView() {
        try {
            if (mOfflineView != null) {
                showHideWebView(false);
                showHideView(mOfflineView, View.VISIBLE);
            }
        } catch (Exception e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    public void onRetryClicked(final View v) {
        try {
            // When there is no connection a tap does nothing, and the offline view stays up.
            if (mWebView != null && NetworkUtils.isConnected(mWebView.getContext())) {
                loadContent();
                // The offline view is hidden with GONE after the reload has started.
                showHideView(mOfflineView, View.GONE);
            }
        } catch (Exception e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * Listener that receives readiness, timeout and setup or intercept failures.
     */
    public LoadingCallback getWebViewLoadListener() {
        return mWebViewLoadListener;
    }

    public void setWebViewLoadListener(final LoadingCallback webViewLoadListener) {
        this.mWebViewLoadListener = webViewLoadListener;
    }

    /**
     * Listener that receives page-finish success and page callback failures.
     */
    public LoadingCallback getWebViewContentLoadListener() {
        return mWebViewContentLoadListener;
    }

    public void setWebViewContentLoadListener(final LoadingCallback webViewContentLoadListener) {
        this.mWebViewContentLoadListener = webViewContentLoadListener;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        try {
            // Removing the callback here means no timeout can fire while the fragment is paused.
            if (mUIHandler != null)
                mUIHandler.removeCallbacks(mLoadingTimeoutRunner);
        } catch (Throwable e) {
            ContentException ce;
            ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.reportError(ce);
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // After this, getWebView returns null, and hooks that read these fields see null.
        mWebViewLoadListener = null;
        mWebView = null;
        mOfflineView = null;
        mHtmlContent = null;
        super.onDestroy();
    }

    public WebView getWebView() {
        return mWebView;
    }

    @Override
    public boolean decrypt() {
        return true;
    }

    /**
     * Empty hook that receives the new and old scroll positions of the web view.
     */
    protected void onWebViewScroll(final int l, final int t, final int oldX, final int oldY) {
    }
    /**
     * Empty hook that receives the over-scroll position and whether each axis was clamped.
     */
    protected void onOverScrolled(final int scrollX, final int scrollY, final boolean clampedX, final boolean clampedY) {
    }
}
