package com.dorbeza.whatsnew;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.webkit.WebView;

import com.cyvarix.next.la.R;
import com.dorbeza.LatApp;

/**
 * Shows the "what's new" page once for each version of the app, in a dialog over the main screen.
 */
public final class WhatsNewHelper {
  private static final String PREFS = "whats_new";
  private static final String KEY_SHOWN_VERSION = "shown_version";

  private final Activity activity;
  private AlertDialog dialog;

  public WhatsNewHelper(Activity activity) {
    this.activity = activity;
  }

  /** Shows the page unless this version has shown it, or it is showing, or none is configured. */
  public void checkShowPopup() {
    if (activity.isFinishing() || (dialog != null && dialog.isShowing())) {
      return;
    }
    final String url = LatApp.getConfigManager_2().getAppConfig().whatsNewFeatureUrl;
    final int version = getVersionCode(activity);
    final SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    if (TextUtils.isEmpty(url) || prefs.getInt(KEY_SHOWN_VERSION, -1) >= version) {
      return;
    }
    WebView webView = new WebView(activity);
    webView.loadUrl(url);
    dialog = new AlertDialog.Builder(activity)
        .setTitle(R.string.whats_new_title)
        .setView(webView)
        .setPositiveButton(android.R.string.ok, null)
        .create();
    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface d) {
        prefs.edit().putInt(KEY_SHOWN_VERSION, version).apply();
      }
    });
    dialog.show();
  }

  /** Takes the dialog away without marking the page seen. */
  public void dismiss() {
    if (dialog != null && dialog.isShowing()) {
      dialog.setOnDismissListener(null);
      dialog.dismiss();
    }
    dialog = null;
  }

  private static int getVersionCode(Context context) {
    try {
      return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      return 0;
    }
  }
}
