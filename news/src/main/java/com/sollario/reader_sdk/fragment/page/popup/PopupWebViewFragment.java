/*
 * Shows popup article HTML in a WebView and routes the page's links, scrolls and print calls to
 * the host app. loadUrl first reads the article id, edition id and cache directory from the
 * fragment arguments. When the device is offline and a cached Article.html exists, it loads that
 * local file; otherwise it hands loading to the parent. overrideUrl sends "infinity:" links to the
 * article interaction listener, and it turns http(s) links into OPEN_URI actions with the
 * configured query parameters added. A JavaScript bridge, registered in setupWebSettings and wired
 * to window.print in pageFinished, forwards page print calls to the same listener. Scroll
 * callbacks toggle navbar visibility, and a flag that clears 2.5 s after each toggle throttles
 * them.
 */
package com.sollario.reader_sdk.fragment.page.popup;

import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.ReaderManagerInstance;
import com.sollario.reader_sdk.component.action.Action;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.fragment.WebViewFragment;
import com.sollario.reader_sdk.util.PSUtils;
import com.sollario.utilities.NetworkUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class PopupWebViewFragment extends WebViewFragment {

    /**
     * Argument key for the article id; loadUrl uses it both as the cache subfolder name and as the
     * PAGE_GUID of opened links.
     */
    public static final String ARGS_POPUP_CONTENT = "popupContent";
    /**
     * Argument key for the cache directory; loadUrl stores it in mCachePath, which is joined to
     * the article id with no separator added.
     */
    public static final String ARGS_POPUP_CONTENT_DIR = "popupContentDir";
    private static final String TAG = "PS_PopupWebViewFragment";
    public String rootUrl;
    protected String mArticleId, mEditionGuid;
    protected ArrayList<String> mCacheFolder;
    protected boolean mBlockScrollEvents = false;
    /**
     * Posted 2500 ms after each navbar toggle to clear mBlockScrollEvents, so each 2.5 s window
     * gives at most one toggle from scrolling.
     */
    protected Runnable mScrollListener = () -> mBlockScrollEvents = false;
    /**
     * Receives share, print and text-to-speech requests; both destroy callbacks set it to null,
     * and every caller checks for null first.
     */
    private PopupPageFragment.ArticleInteractionListener mArticleInteractionListener;


    protected boolean checkArticleFolderExists() {
        try {
            if (!TextUtils.isEmpty(mCachePath) && !TextUtils.isEmpty(mArticleId)) {
                // Plain string concatenation, so mCachePath must end with a separator, e.g.
                // "/cache/" + "a1" gives "/cache/a1/Article.html". The method returns false if
                // either part is empty or an error is thrown.
                File cachedArticleFile = new File(mCachePath + mArticleId + "/Article.html");
                return cachedArticleFile.exists();
            }
        }catch (Throwable e){
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
        return false;
    }

        @Override
        public void onDestroyView () {
            // Clearing the listener here makes late link or bridge callbacks find null and do
            // nothing once the view is gone.
            if (mArticleInteractionListener != null) {
                mArticleInteractionListener = null;
            }
            super.onDestroyView();
        }

    @Override
    public void onDestroy() {
        if (mArticleInteractionListener != null) {
            mArticleInteractionListener = null;
        }
        mScrollListener = null;
        super.onDestroy();
    }


        @Override
        protected boolean overrideUrl (WebView
        view, Uri url){
        try {
            // Every "infinity:" URL is consumed by returning true, including unknown hosts, so the
            // WebView never tries to navigate to it; the host selects which listener method runs.
            if ("infinity".equalsIgnoreCase(url.getScheme())) {
                String host = url.getHost();
                if ("share".equalsIgnoreCase(host)) {
                    if (mArticleInteractionListener != null) {
                        mArticleInteractionListener.share();
                    }
                } else if ("print".equalsIgnoreCase(host)) {
                    if (mArticleInteractionListener != null) {
                        mArticleInteractionListener.print();
                    }
                } else if ("texttospeech".equalsIgnoreCase(host)) {
                    if (mArticleInteractionListener != null) {
                        mArticleInteractionListener.textToSpeech();
                    }
                }
                return true;
            } else if (!"webview".equals(mContentType)) {
                if(url.getScheme() != null && (url.getScheme().equalsIgnoreCase("http") || url.getScheme().equalsIgnoreCase("https"))) {
                    //Check for External Use and extract from config file and append to url
                    try{
                        // A null or empty parameter map leaves the URL unchanged; if appending
                        // fails, the error is reported and the original URL is still opened.
                        if(getExternalQueryParam() != null && getExternalQueryParam().size() > 0){
                            url = Uri.parse(PSUtils.appendQueryParamToUrl(url.toString(), getExternalQueryParam()));
                        }
                    }catch (Throwable e){
                        ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        ex.setInternalException(e);
                        ReaderManager.reportError(ex);
                    }
                    Action action = new Action(Action.ActionName.OPEN_URI, TAG);
                    action.addParam(Action.ActionParam.URI, url.toString());
                    action.addParam(Action.ActionParam.PAGE_GUID, mArticleId);
                    action.addParam(Action.ActionParam.EDITION_GUID, mEditionGuid);
                    ReaderManagerInstance.getInstance().getActionManager().notify(action);
                    return true;
                }
            }
        }catch (Throwable e){
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
        // Reached for links not handled above, and also after any exception in the handling above.
        return super.overrideUrl(view, url);
    }

    /**
     * Get the current ArticleInteractionListener
     */
    public PopupPageFragment.ArticleInteractionListener getArticleInteractionListener() {
        return mArticleInteractionListener;
    }

    /**
     * Set the article interaction listener
     */
    public void setArticleInteractionListener(final PopupPageFragment.ArticleInteractionListener articleInteractionListener) {
        mArticleInteractionListener = articleInteractionListener;
    }

    @Override
    protected void setupWebSettings () {
        super.setupWebSettings();
        try {
            if (mWebView != null) {
                // The bridge is registered before pages load so that the script injected in
                // pageFinished can call it.
                mWebView.addJavascriptInterface(new PrintJSInterface(), JS_INTERFACE_NAME);
            }
        } catch (Throwable ex) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, ex));
        }
    }

    @Override
    protected void pageFinished (WebView view, String url){
        super.pageFinished(view, url);
        try {
            if (view != null) {
                // Replaces the page's window.print so that a print call inside the article reaches
                // PrintJSInterface.print; this runs after each page finishes, because a new page
                // load brings a fresh window object.
                view.evaluateJavascript("window.print = function() { "+JS_INTERFACE_NAME+".print(); };",null);
            }
        } catch (Throwable ex) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, ex));
        }
    }


        private class PrintJSInterface {

            @JavascriptInterface
            public void print() {
                // Android calls JavascriptInterface methods off the main thread, so the listener
                // call is posted to mHandler. The null check is repeated inside the runnable
                // because the listener may be cleared before it runs.
                if (mArticleInteractionListener != null && mHandler != null) {
                    mHandler.post(() -> {
                        if (mArticleInteractionListener != null) {
                            mArticleInteractionListener.print();
                        }
                    });
                }
            }
        }

        /**
         * Name under which the bridge is exposed to JavaScript; the registration and the injected
         * script must use the same value.
         */
        private static final String JS_INTERFACE_NAME = "AndroidPrintBridge";

        @Override
        protected void loadUrl () {
            try {
                Bundle args = getArguments();
                if (args != null) {
                    mArticleId = args.getString(ARGS_POPUP_CONTENT);
                    mEditionGuid = args.getString("arg_edition_id");
                    mCachePath = args.getString(ARGS_POPUP_CONTENT_DIR);
                }
                // The cached copy is used only when the device is offline and Article.html exists;
                // in every other case the parent's loadUrl runs.
                if (!NetworkUtils.isConnected(ReaderManagerInstance.getInstance().getApplicationContext()) && checkArticleFolderExists()) {
                    // WebView calls must run on the main thread, so a call from another thread is
                    // posted to the WebView's queue instead.
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        mWebView.loadUrl("file://" + mCachePath + mArticleId + "/Article.html");
                        loadCompleted();
                    } else {
                        mWebView.post(() -> {
                            try {
                                mWebView.loadUrl("file://" + mCachePath + mArticleId + "/Article.html");
                                loadCompleted();
                            } catch (Throwable e) {
                                ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                ex.setInternalException(e);
                                ReaderManager.reportError(ex);
                            }
                        });
                    }
                } else {
                    super.loadUrl();
                }
            } catch (Throwable e) {
                ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                ex.setInternalException(e);
                ReaderManager.reportError(ex);
            }
        }


    @Override
    protected void onWebViewScroll (int l, int t, int oldl, int oldt){
        try {
            // Runs only when the article settings enable hideNavbarOnScrollArticleScreen. A
            // growing vertical offset (t > oldt, scrolling down) hides the navbar and a shrinking
            // one shows it; equal offsets do nothing. After either toggle, all scroll events are
            // ignored until mScrollListener runs 2500 ms later.
            if (ReaderManagerInstance.getInstance().getConfigManager().getArticleSettings() != null && ReaderManagerInstance.getInstance().getConfigManager().getArticleSettings().hideNavbarOnScrollArticleScreen && mWebView != null) {
                if (!mBlockScrollEvents) {
                    if (t > oldt) {
                        mBlockScrollEvents = true;
                        if (ReaderManagerInstance.getInstance() != null) {
                            Action action = new Action(Action.ActionName.TOGGLE_NAVBAR_VISIBILITY, TAG);
                            action.addParam(Action.ActionParam.VISIBILITY, View.GONE);
                            ReaderManagerInstance.getInstance().getActionManager().notify(action);
                            mHandler.postDelayed(mScrollListener, 2500);
                        }
                    } else if (t < oldt) {
                        mBlockScrollEvents = true;
                        if (ReaderManagerInstance.getInstance() != null) {
                            Action action = new Action(Action.ActionName.TOGGLE_NAVBAR_VISIBILITY, TAG);
                            action.addParam(Action.ActionParam.VISIBILITY, View.VISIBLE);
                            ReaderManagerInstance.getInstance().getActionManager().notify(action);
                            mHandler.postDelayed(mScrollListener, 2500);
                        }
                    }
                }
            }
        }catch (Throwable e){
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
    }


    @Override
    protected void onOverScrolled (int scrollX, int scrollY, boolean clampedX, boolean clampedY){
        try {
            // Overscrolling at the top (scrollY 0) always shows the navbar, whatever the value of
            // mBlockScrollEvents.
            if (scrollY == 0 && ReaderManagerInstance.getInstance() != null) {
                Action action = new Action(Action.ActionName.TOGGLE_NAVBAR_VISIBILITY, TAG);
                action.addParam(Action.ActionParam.VISIBILITY, View.VISIBLE);
                ReaderManagerInstance.getInstance().getActionManager().notify(action); }
        }catch (Throwable e){
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
    }

    /**
     * Returns the config's external query parameter map, or null when the manager, the config
     * manager or the map is missing, or when reading them throws.
     */
    protected HashMap<String, String> getExternalQueryParam() {
        try {
            if (ReaderManagerInstance.getInstance() != null && ReaderManagerInstance.getInstance().getConfigManager() != null && ReaderManagerInstance.getInstance().getConfigManager().getsExternalQueryParameters() != null) {
                return ReaderManagerInstance.getInstance().getConfigManager().getsExternalQueryParameters();
            }
        }catch (Throwable e){
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
        return null;
    }
}
