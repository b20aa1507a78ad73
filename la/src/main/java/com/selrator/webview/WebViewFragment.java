/*
 * Shows one URL in a WebView with JavaScript and DOM storage enabled, and reports page progress to
 * its host. create stores the URL in the arguments, onCreate reads it back, and onViewCreated
 * configures the WebView and loads the URL. The host is held through a weak reference set in
 * onAttach; it is asked to enable cookies before loading and is told when each page starts and
 * finishes. The host activity drives back, forward and reload through handleBackPress and the
 * package-level webView field.
 */
package com.selrator.webview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selrator.maincontroller.R;

import java.lang.ref.WeakReference;

public final class WebViewFragment extends Fragment {

    WebView webView;
    /**
     * Weak, so the fragment does not keep its host alive.
     */
    private WeakReference<WebViewEventsListener> webViewEventsListener;
    private String url;

    /**
     * Arguments survive fragment recreation, so onCreate reads the URL from them.
     */
    public static WebViewFragment create(String url) {
        Bundle args = new Bundle();
        args.putString("web_url_param", url);
        WebViewFragment webViewFragment = new WebViewFragment();
        webViewFragment.setArguments(args);
        return webViewFragment;
    }

    /**
     * Returns true when it handled the press by going back one page, and false when there is no
     * history or no WebView yet.
     */
    public final boolean handleBackPress() {
        if ((webView != null) && (webView.canGoBack())) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public final void onAttach(Activity activity) {
        if (activity instanceof WebViewEventsListener) {
            webViewEventsListener = new WeakReference<>((WebViewEventsListener) activity);
        }
        super.onAttach(activity);
    }

    @Override
    public final void onAttach(Context context) {
        if (context instanceof WebViewEventsListener) {
            webViewEventsListener = new WeakReference<>((WebViewEventsListener) context);
        }
        super.onAttach(context);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getArguments().getString("web_url_param");
    }

    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_web_view, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Obtain the WebView from the layout
        webView = (WebView) view.findViewById(R.id.web_view);

        // Enable Javascript
        webView.getSettings().setJavaScriptEnabled(true);

        // Force links and redirects to open in the WebView instead of in a browser
        webView.setWebViewClient(new CustomWebViewClient());

        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);

        // Mixed-content mode exists from API 21; compatibility mode lets some insecure resources
        // load on secure pages.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Cookie acceptance is set before loadUrl, so the first request can carry the cookie the
        // activity stored.
        if (webViewEventsListener != null) {
            webViewEventsListener.get().enableAcceptCookies(webView);
        }

        // Load web view with the url
        webView.loadUrl(url);
    }

    /**
     * Keeps navigation inside this WebView and forwards page start and finish to the listener; the
     * super calls keep the default handling.
     */
    final class CustomWebViewClient extends WebViewClient {
        @Override
        public final void onPageFinished(WebView view, String url) {
            if (WebViewFragment.this.webViewEventsListener != null) {
                webViewEventsListener.get().onPageFinished();
            }

            super.onPageFinished(view, url);
        }

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (WebViewFragment.this.webViewEventsListener != null) {
                webViewEventsListener.get().onPageStarted();
            }

            super.onPageStarted(view, url, favicon);
        }
    }

    public interface WebViewEventsListener {

        public void onPageStarted();

        public void onPageFinished();

        public void enableAcceptCookies(WebView webView);
    }
}
