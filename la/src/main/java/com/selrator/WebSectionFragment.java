/*
 * Shows the section's page in a WebView with JavaScript on. onSaveInstanceState writes the
 * WebView's state into the bundle and onCreateView restores it, loading getSectionUrl() afresh
 * only when there is nothing to restore. onDestroyView destroys the WebView and clears the field,
 * so scrolling and saving do nothing while no view exists.
 */
package com.selrator;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selrator.maincontroller.R;
import com.evrerel.flagship.features.sections.BaseSectionFragment;

/**
 * A section whose front is a web page: the page at the section's address, in the section pager.
 */
public class WebSectionFragment extends BaseSectionFragment
{
    private WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        webView = (WebView) inflater.inflate(R.layout.fragment_web_view, container, false);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links of the page open in the section too.
        webView.setWebViewClient(new WebViewClient());
        // restoreState returns null when the bundle holds no usable WebView state, and the URL is
        // loaded then instead.
        if (savedInstanceState == null || webView.restoreState(savedInstanceState) == null)
        {
            webView.loadUrl(getSectionUrl());
        }
        return webView;
    }

    @Override
    public void onDestroyView()
    {
        if (webView != null)
        {
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        if (webView != null)
        {
            webView.saveState(outState);
        }
    }

    @Override
    public void scrollToTop()
    {
        if (webView != null)
        {
            webView.scrollTo(0, 0);
        }
    }
}
