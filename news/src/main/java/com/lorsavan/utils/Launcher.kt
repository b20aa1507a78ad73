package com.lorsavan.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.browser.customtabs.CustomTabsIntent
import androidx.fragment.app.Fragment
import com.lorsavan.extensions.showSnackbar
import java.net.URISyntaxException

object Launcher {

    /**
     * Open a sourced page
     *
     * @param fragment the main [Fragment]
     * @param url the defined url
     * @return the result of open action
     */
    fun openBrowser(fragment: Fragment, url: String): Boolean {
        try {
            fragment.startActivity(Intent(Intent.ACTION_VIEW)
                    .setData(Uri.parse(url)))
            return true
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
            Logger.e(e)
        }

        return false
    }

    fun openCustomChromeTab(context: Context, url: String) {
        try {
            val intent = CustomTabsIntent.Builder().build()
            intent.launchUrl(context, Uri.parse(url))
        } catch (e: ActivityNotFoundException) {
            Logger.e(e)
            Toast.makeText(context, "There are no browsers available/installed in your device to continue", Toast.LENGTH_LONG).show()
        }
    }

    fun openGooglePlay(context: Context, packageId: String) {
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=$packageId")))
        } catch (e: ActivityNotFoundException) {
            context.startActivity(Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$packageId")))
        }
    }

    /**
     * Share the [title] and [url] to other installed application
     *
     * @param context the main [Context]
     * @param title the title
     * @param url the url link
     */
    fun share(context: Context, title: String?, url: String?) {
        if (!title.isNullOrEmpty() && !url.isNullOrEmpty()) {
            context.startActivity(Intent(Intent.ACTION_SEND)
                    .setType("text/plain")
                    .putExtra(Intent.EXTRA_SUBJECT, title)
                    .putExtra(Intent.EXTRA_TEXT, title + "\n" + url)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    /**
     * Handle clicks from a WebView instance, which allows to open http links with internal WebView and any custom link
     * with a supported application
     *
     * @param fragment the main [Fragment]
     * @param url the defined url
     * @param openExternally open http links in a browser instead of the WebView in the app
     * @return the result of open action
     */
    fun handleUrl(fragment: Fragment, url: String, openExternally: Boolean): Boolean {
        Logger.i(url)
        var override = true
        if (url.startsWith("http:") || url.startsWith("https:")) {
            if (openExternally) {
                Logger.i("Opening browser: $url")
                openBrowser(fragment, url)
            } else {
                override = false
            }
        } else {
            val context = fragment.context ?: return false

            var intent: Intent? = null
            try {
                intent = Intent.parseUri(url, 0)
                intent.addCategory(Intent.CATEGORY_BROWSABLE)
                intent.component = null
                intent.selector = null
            } catch (e: URISyntaxException) {
                Logger.e(e)
            }
            if (intent != null) {
                if (intent.resolveActivity(context.packageManager) != null) {
                    context.startActivity(intent)
                    Logger.i("Found activity to handle custom urls")
                } else {
                    Logger.w("No activity available to handle action")
                    if (intent.`package` != null) {
                        openGooglePlay(context, intent.`package`!!)
                    } else {
                        fragment.showSnackbar("No application to complete the action.")
                    }
                }
            } else {
                fragment.showSnackbar("No application to complete the action.")
            }
        }

        return override
    }
}
