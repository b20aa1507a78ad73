/*
 * Hosts a WebViewFragment that shows a URL passed in the launching intent, with a toolbar, a
 * progress bar and an optional footer ad. onCreate reads the URL, title and cookie extras, opens
 * the fragment and stores the cookie for the URL. The fragment then calls back through
 * WebViewEventsListener to enable cookie acceptance before loading, and to show or hide the
 * progress bar as pages start and finish. Back presses and the prev, next and refresh menu items
 * act on the fragment's WebView history before falling back to the activity's default handling.
 */
package com.selrator.webview;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.selrator.BaseFragmentActivity;
import com.evrerel.android.commons.util.ReachabilityUtil;
import com.selrator.maincontroller.R;

public class WebViewActivity extends BaseFragmentActivity implements WebViewFragment.WebViewEventsListener {

    /**
     * Key name is built from the canonical class name so it cannot clash with other extras; it
     * reads "com.selrator.webview.WebViewActivity_SECTION_PATH".
     */
    public static final String SECTION_PATH_PARAM = WebViewActivity.class.getCanonicalName() + "_SECTION_PATH";

    private static final String TAG = "WebViewActivity";
    private ProgressBar progressBar;
    private String url;
    /**
     * Cookie string from the "cookie_param" extra; a non-empty value also turns on cookie
     * acceptance in enableAcceptCookies.
     */
    private String cookie;

    /**
     * Called by the fragment before it loads its URL, and acts only when a cookie was passed. On
     * API 21 and above, third-party cookies are allowed for this WebView; older versions only have
     * the global accept switch.
     */
    public final void enableAcceptCookies(WebView webView){
        if (!TextUtils.isEmpty(cookie)) {
            CookieManager cookieManager = CookieManager.getInstance();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cookieManager.setAcceptThirdPartyCookies(webView, true);
            } else {
                cookieManager.setAcceptCookie(true);
            }
        }
    }

    public final int getFragmentContainerViewId(){
        return R.id.fragment_container;
    }

    @Override
    public void onBackPressed() {
        // The fragment goes back in the WebView history first; only when it has no page to return
        // to does the activity handle back itself.
        Fragment currFrag = getCurrentSupportFragment();
        boolean isHandlingBackPress = false;
        if (currFrag instanceof WebViewFragment) {
            isHandlingBackPress = ((WebViewFragment)currFrag).handleBackPress();
        }
        if (!isHandlingBackPress) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        // If no network, show a toast notification and close
        if (!ReachabilityUtil.isConnectedOrConnecting(getApplicationContext())) {
            Toast.makeText(this, "No connection available!", Toast.LENGTH_SHORT).show();
            finish();
        }

        progressBar = (ProgressBar) findViewById(R.id.toolbar_progress_bar);
        // Get param that contains the webview url and open the web view
        url = getIntent().getStringExtra("web_url_param");
        // Get param that contains the toolbar title
        String title = getIntent().getStringExtra("title_param");

        cookie = getIntent().getStringExtra("cookie_param");

        initToolbar(title);
        Fragment frag = WebViewFragment.create(url);
        openFragment(frag);

        // Add cookie information to web view
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(cookie)) {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setCookie(url, cookie);
        }

        ViewGroup footerContainer = (ViewGroup)findViewById(R.id.footer_container);
        if (footerContainer != null) {
            Context context = getApplicationContext();
            // The footer is shown or hidden only when the application object implements
            // DfpFooterAdProvider; otherwise its visibility stays as inflated.
            if (context instanceof DfpFooterAdProvider) {
                boolean hasFooterAdEnabled = ((DfpFooterAdProvider)context).showFooterAdIfEnabled();
                footerContainer.setVisibility(hasFooterAdEnabled ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_web_view, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The toolbar up arrow closes this screen.
        if (id == android.R.id.home) {
            finish();
            return super.onOptionsItemSelected(item);
        }

        Fragment currFrag = getCurrentSupportFragment();
        // Menu actions apply only while a WebViewFragment is current; the instanceof check already
        // rules out null.
        boolean fragmentHandled = currFrag != null && currFrag instanceof WebViewFragment;
        if (!fragmentHandled) {
            return super.onOptionsItemSelected(item);
        }

        if (id == R.id.action_refresh) {
            WebViewFragment webViewFragment = (WebViewFragment) currFrag;
            if (webViewFragment.webView != null) {
                webViewFragment.webView.reload();
            }
            return true;
        }

        if (id == R.id.action_prev) {
            ((WebViewFragment)currFrag).handleBackPress();
            return true;
        }

        if (id == R.id.action_next) {
            WebViewFragment webViewFragment = (WebViewFragment) currFrag;
            if (webViewFragment.webView != null && webViewFragment.webView.canGoForward()) {
                webViewFragment.webView.goForward();
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPageFinished() {
        // Hides the bar only while it is shown; onPageStarted does the reverse.
        if (progressBar != null && progressBar.isShown()) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onPageStarted() {
        if (progressBar != null && !progressBar.isShown()) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Checked on the application context in onCreate; the returned flag sets the footer
     * container's visibility.
     */
    public interface DfpFooterAdProvider {
        public boolean showFooterAdIfEnabled();
    }
}
