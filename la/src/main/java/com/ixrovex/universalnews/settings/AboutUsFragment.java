/*
 * Shows an info page in a WebView. The page comes from an app asset when the "type" argument is 0,
 * or is loaded from the web when it is 1. After each page finishes loading, two JavaScript replace
 * calls swap placeholder strings for resource values. Mailto links become an email intent, and
 * other links stay in the same view. newInstance sets the arguments that onCreateView reads.
 */
package com.ixrovex.universalnews.settings;

import android.app.Fragment;
import android.content.Intent;
import android.net.MailTo;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.cyvarix.next.R;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AboutUsFragment extends Fragment
{
	private ProgressBar mProgressBar;
	private WebView mWebView;
	
	public static AboutUsFragment newInstance(int type, String url)
    {
        AboutUsFragment fragment = new AboutUsFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("uri", url);
        fragment.setArguments(args);
        return fragment;
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.about_us_info, container, false);
		mProgressBar = (ProgressBar) view.findViewById(R.id.appinfo_progressbar);
		mWebView = (WebView) view.findViewById(R.id.appinfo_webview);
		// JavaScript must be on for the replace calls sent in onPageFinished, which call a replace
		// function the page itself must define.
		mWebView.getSettings().setJavaScriptEnabled(true);  
		// FAQ pages start hidden so the placeholders are not seen before substitution;
		// onPageFinished makes the view visible again.
		if (getArguments().getString("uri").contains("faq"))
			mWebView.setVisibility(View.GONE);
        mWebView.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageFinished(WebView view, String url)
            {
                super.onPageFinished(view, url);
                // The callback can arrive after the fragment has left its activity; getString
                // needs an attached fragment, so substitution is skipped then.
                if (isAdded() && !isRemoving() && !isDetached() && getActivity() != null)
                {
                    String articleSubstitutionValue = "javascript:replace('"
                            + getString(R.string.faq_market_name_sub_string) + "', '"
                            + getString(R.string.market_name) + "');";
                    String sourceSubstitutionValue = "javascript:replace('"
                            + getString(R.string.faq_market_url_sub_string) + "', '"
                            + getString(R.string.website_name) + "');";

                    // Before KitKat a javascript: URL given to loadUrl runs the script; from
                    // KitKat on evaluateJavascript is used, with no result callback.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
                    {
                        view.loadUrl(articleSubstitutionValue);
                        view.loadUrl(sourceSubstitutionValue);
                    } else
                    {
                        view.evaluateJavascript(articleSubstitutionValue, null);
                        view.evaluateJavascript(sourceSubstitutionValue, null);
                    }

                    if (getArguments().getString("uri").contains("faq"))
                        mWebView.setVisibility(View.VISIBLE);

                }
            }
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
			        // Both branches return true, so this handler takes every navigation: mailto
			        // links go to an ACTION_SEND intent and all other URLs load into this same
			        // view.
			        if (url.startsWith("mailto:"))
			        {
			            MailTo mt = MailTo.parse(url);
			            Intent i = newEmailIntent(mt.getTo(), mt.getSubject(), mt.getBody(), mt.getCc());
			            startActivity(i);
			    }
			    else
			    {
			            view.loadUrl(url);
			    }
			    return true;
			}
        });
        mWebView.setWebChromeClient(new WebChromeClient()
        {
            @Override
            public void onProgressChanged(WebView view, int progress)
            {
                mProgressBar.setProgress(progress);
                // At 100 the bar fades from full to zero opacity over 750 ms and is set GONE; any
                // lower value shows it again, as when a new page starts.
                if (progress == 100)
                {
                    AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
                    alphaAnimation.setDuration(750);
                    mProgressBar.startAnimation(alphaAnimation);
                    mProgressBar.setVisibility(View.GONE);
                } else
                {
                    mProgressBar.setVisibility(View.VISIBLE);
                }
            }
        });
		// Any type other than 0 or 1 loads nothing.
		if (getArguments().getInt("type") == 0)
            show_local(getArguments().getString("uri"));
        else if (getArguments().getInt("type") == 1)
            show_web(getArguments().getString("uri"));
		return view;
	}
	
	private Intent newEmailIntent(String address, String subject, String body, String cc)
	{
		Intent i = new Intent(Intent.ACTION_SEND);
		i.putExtra(Intent.EXTRA_EMAIL, new String[] {address});
		i.putExtra(Intent.EXTRA_TEXT, body);
        i.putExtra(Intent.EXTRA_SUBJECT, subject);
        i.putExtra(Intent.EXTRA_CC, cc == null ? null : new String[] {cc});
		i.setType("message/rfc822");
		return i;
	}


    private void show_local(String url) {
        try {
            String file = "";
            String content = "";
            InputStream inputStreamExtras = getActivity().getAssets().open(url);
            DataInputStream inExtras = new DataInputStream(inputStreamExtras);
            BufferedReader brExtras = new BufferedReader(new InputStreamReader(inExtras));

            // readLine strips line breaks, so the lines are joined with nothing between them.
            while ((file = brExtras.readLine()) != null) {
                content += file;
            }
            inExtras.close();

            // Every occurrence of versionEscape is replaced by the installed app's version name.
            content = content
                    .replace("versionEscape", getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName);
            mWebView.loadDataWithBaseURL("http://fake.fake", content, "text/html", "utf-8", null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void show_web(String uri) {
        mWebView.loadUrl(uri);
    }

	@Override
	public void onDestroy() {
		mWebView.stopLoading();
		super.onDestroy();
	}
}
