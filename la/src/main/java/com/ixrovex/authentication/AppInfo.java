/*
 * Shows an info page in a WebView, either an HTML asset bundled with the app or a remote URL, as
 * the intent extras choose. onCreate sets up the progress bar, the WebView clients and the banner,
 * then hands the uri to show_local or show_web to start loading. The view client sends mailto
 * links to newEmailIntent, the chrome client drives the progress bar, and onKeyDown walks the
 * WebView history on Back.
 */
package com.ixrovex.authentication;

import android.app.Activity;
import android.content.Intent;
import android.net.MailTo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AppInfo extends Activity {
	
	/**
	 * Values of the appinfo.type extra; any other value makes onCreate load nothing.
	 */
	public static final int AppInfoTypeLocal = 0;
	public static final int AppInfoTypeWeb = 1;
	
	private WebView mWebView;
	private ProgressBar mProgressBar;
    
	/**
	 * EXTRA_EMAIL and EXTRA_CC expect String arrays, so each address is wrapped in a one-element
	 * array.
	 */
	private Intent newEmailIntent(String address, String subject, String body, String cc) {
	    Intent intent = new Intent(Intent.ACTION_SEND);
	    intent.putExtra(Intent.EXTRA_EMAIL, new String[] { address });
	    intent.putExtra(Intent.EXTRA_TEXT, body);
	    intent.putExtra(Intent.EXTRA_SUBJECT, subject);
	    intent.putExtra(Intent.EXTRA_CC, cc == null ? null : new String[] { cc });
	    intent.setType("message/rfc822");
	    return intent;
	}
    
    /**
     * readLine drops line breaks, so the asset's lines are joined with nothing between them before
     * each versionEscape token becomes the installed versionName. Any failure, such as a missing
     * asset, is only printed and the WebView stays as it was.
     */
    private void show_local(String uri) {
		try  {
			String result = "";
			InputStream is = getAssets().open(uri);
			DataInputStream in = new DataInputStream(is);
			BufferedReader br = new BufferedReader(new InputStreamReader(in));
			String strLine;
			while ((strLine = br.readLine()) != null)   {
				result += strLine;
			}
			in.close();
			result = result.replace("versionEscape", getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
			mWebView.loadDataWithBaseURL("http://fake.fake", result, "text/html", "utf-8", null);
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    private void show_web(String uri) {
    	mWebView.loadUrl(uri);
    }
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.app_info);
		// This class has no other setResult call, so the caller always gets RESULT_CANCELED.
		setResult(Activity.RESULT_CANCELED);
		
		String bannerText = getIntent().getStringExtra("appinfo.bannerText");
		String uri = getIntent().getStringExtra("appinfo.uri");
		int type = getIntent().getIntExtra("appinfo.type", AppInfoTypeWeb);
				
		mProgressBar = (ProgressBar) findViewById(R.id.appinfo_progressbar);
		mWebView = (WebView) findViewById(R.id.appinfo_webview);
		
        WebSettings ws = mWebView.getSettings();
        ws.setJavaScriptEnabled(true);
		
		// Both clients are set before the load starts below, so URL routing and progress updates
		// apply from the first page.
		mWebView.setWebViewClient(new WebViewClient() {
			
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith("mailto:")) {
					MailTo mt = MailTo.parse(url);
					Intent i = newEmailIntent(mt.getTo(), mt.getSubject(), mt.getBody(), mt.getCc());
					startActivity(i);
				} else {
					view.loadUrl(url);
				}
		      // Returning true claims every URL, which is why non-mailto URLs are loaded
		      // explicitly above.
		      return true;
		    }
		 });
		
		mWebView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
			  mProgressBar.setProgress(progress);
			  // At 100 the bar fades out over 750 ms and is hidden; a lower value, as when a new
			  // page starts loading, shows it again.
			  if (progress == 100) {
					AlphaAnimation pulse = new AlphaAnimation(1, 0);
					pulse.setDuration(750);
					mProgressBar.startAnimation(pulse);
					mProgressBar.setVisibility(View.GONE);
			  } else {
			    mProgressBar.setVisibility(View.VISIBLE);
			  }
			}
		});
        
    	TextView tv = (TextView) findViewById(R.id.appinfo_sectionbanner);
    	tv.setText(bannerText);
        
        if (type == AppInfoTypeLocal) {
        	show_local(uri);
        } else if (type == AppInfoTypeWeb) {
        	show_web(uri);
        }
	}
	
	@Override
	protected void onDestroy() {
		mWebView.stopLoading();
		super.onDestroy();
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Back steps through the WebView history first and falls to the default handling only when
	    // there is none.
	    if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
	    	mWebView.goBack();
	    	return true;
	    } else {
	    	return super.onKeyDown(keyCode, event);
	    }
	}
}
