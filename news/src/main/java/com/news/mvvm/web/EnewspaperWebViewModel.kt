/*
 * Queues a file download with the system DownloadManager into the public Downloads directory, with
 * a notification that stays visible after the download completes.
 */
package com.news.mvvm.web

import android.app.Application
import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.webkit.URLUtil

import com.news.mvvm.BaseViewModel

import javax.inject.Inject

class EnewspaperWebViewModel @Inject constructor(
        application: Application
) : BaseViewModel(application) {


    fun prepareAndDownloadResource(url: String, contentDisposition: String? = null, mimetype: String? = null) {
        val request = DownloadManager.Request(Uri.parse(url))
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        var filename: String
        val destination = Environment.DIRECTORY_DOWNLOADS
        if (contentDisposition?.isNotBlank() == true && mimetype?.isNotBlank() == true) {
            filename = URLUtil.guessFileName(url, contentDisposition, mimetype)
        } else {
            filename = url.substring(url.lastIndexOf("/") + 1)
        }

        request.setDestinationInExternalPublicDir(destination, filename)
        val downloadManager: DownloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        downloadManager.enqueue(request)
    }
}
