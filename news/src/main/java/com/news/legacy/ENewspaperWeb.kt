/*
 * Shows the configured e-newspaper endpoint in a web view, intercepts links ending in .pdf and
 * hands them to the view model for download. Below Android 10, a PDF tap first goes through a
 * storage write permission check, and the URL is kept in a field so the permission callback can
 * resume the download. After each page load, when the authorization check reports article access,
 * a script sets a data override level in the page to free. The URL is read from configuration
 * before the base onViewCreated runs.
 */
package com.news.legacy

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.webkit.WebView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import com.lorrebex.api.data.configuration.ENewsPaper
import com.lorsavan.extensions.runOnUiThread
import com.lorsavan.ui.Arguments
import com.lorsavan.ui.fragments.BaseActivity
import com.lorsavan.utils.Logger
import com.news.R
import com.news.analytics.Analytics
import com.news.mvvm.web.EnewspaperWebViewModel
import com.news.services.locator.ConfigurationService
import com.news.services.locator.ServiceLocator
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ENewspaperWeb: HiltBaseWebViewFragment() {

    private val enewspaperWebViewModel by viewModels<EnewspaperWebViewModel>()

    /**
     * Registered in onCreate because result launchers must be registered before the fragment is
     * started; it is launched only from overrideUrlLoading.
     */
    private lateinit var requestPermissionLauncher: ActivityResultLauncher<String>

    private var url: String? = null

    /**
     * Holds the last intercepted PDF URL so the permission callback can download it once the user
     * answers.
     */
    private var _pdfDownloadUrl: String? = null

    companion object {
        /**
         * The script creates window.trb and its data object if they are absent, then sets
         * dssOverrideLevelCode to 'free'.
         */
        private const val JS_DISABLE_PAYWALL =
            "((window.trb || (trb = {})).data || (trb.data = {})).dssOverrideLevelCode = 'free';"
    }

    /**
     * Clears whatever menu items are present, so this screen shows no options menu entries.
     */
    override var onCreateMenuAction: ((Menu, MenuInflater) -> Unit)? = { menu, _ ->
        menu.clear()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The download starts only when the permission is granted and a URL was saved; every other
        // outcome shows a toast.
        requestPermissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted: Boolean ->
            // check that the download url was set
            if (_pdfDownloadUrl != null) {
                if (isGranted) {
                    enewspaperWebViewModel.prepareAndDownloadResource(_pdfDownloadUrl!!)
                } else {
                    (activity as BaseActivity).showToast("File won't be downloaded because the permission was not granted")
                }
            } else {
                (activity as BaseActivity).showToast("File won't be downloaded because the permission was not granted")
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val eNewspaper: ENewsPaper? =
            ServiceLocator.bind(ConfigurationService::class.java).configuration.eNewspaper
        // This is null when the configuration has no e-newspaper entry, and getUrl then returns
        // null.
        url = eNewspaper?.endpoint
        Analytics.sendAppScreen(Analytics.ScreenName.ENEWSPAPER)
        super.onViewCreated(view, savedInstanceState)
    }

    override fun overrideUrlLoading(url: String): Boolean {
        // The check ignores case, so "Issue.PDF" is intercepted, but "a.pdf?x=1" is not, because
        // the query string follows the extension.
        if (url.endsWith(".pdf", true)) {
            _pdfDownloadUrl = url // save the url in case the user has to grant the permission
            // Below Android 10 (API 29), writing the file needs WRITE_EXTERNAL_STORAGE; from
            // Android 10 on, the download starts without asking.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                when {
                    ContextCompat.checkSelfPermission(
                        requireContext(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED -> {
                        enewspaperWebViewModel.prepareAndDownloadResource(url)
                    }
                    // When a rationale is due, this branch explains the need and then asks again.
                    shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE) -> {
                        Logger.i("asking for permission")
                        (activity as BaseActivity).showToast("Storage permission is needed to download this file")
                        requestPermissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    }
                    else -> {
                        requestPermissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    }
                }
            } else {
                // run android 10+ logic
                enewspaperWebViewModel.prepareAndDownloadResource(url)
            }
            return false // don't continue to navigate with the webview
        }

        // URLs that are not PDFs get the base fragment's handling.
        return super.overrideUrlLoading(url)
    }

    override fun onPageLoaded(web: WebView, url: String) {
        super.onPageLoaded(web, url)
        // WebView methods must run on the UI thread, so the access result is handled through
        // runOnUiThread.
        authorization.hasArticleAccessAsync {
            runOnUiThread {
                if (it) {
                    Logger.d("Running JS.")
                    // The callback receives the script's value as JSON; the assignment evaluates
                    // to 'free', so the logged result is "\"free\"".
                    web.evaluateJavascript(JS_DISABLE_PAYWALL) { result ->
                        Logger.d(result ?: "Empty value")
                    }
                }
            }
        }
    }

    override fun getUrl(arguments: Arguments?): String? = url

    /**
     * Kotlin's uppercase() does not depend on locale, so a string such as "Print" becomes "PRINT".
     */
    override fun getTitle(arguments: Arguments?): String =
        getString(R.string.print).uppercase()
}
