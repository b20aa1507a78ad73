/*
 * Loads images into an ImageView, either from a drawable resource looked up by name or from a URL
 * through Glide.
 */
package com.news.extensions

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.lorsavan.utils.Logger
import com.news.R

/**
 * Extension APIs for ImageView class.
 */

fun ImageView.setImageResource(name: String) {
    // The lookup is by name in the app's own package, and an unknown name leaves the view
    // untouched.
    val id: Int =
        context.resources.getIdentifier(name, "drawable", context.applicationInfo.packageName)
    // resId == 0 means it is not found
    if (id != 0) {
        try {
            setImageResource(id)
            this.visibility = View.VISIBLE
        } catch (e: OutOfMemoryError) {
            Logger.e(e)
            this.visibility = View.GONE
        }
    }
}

fun ImageView.loadImageFromUrl(
    url: String?,
    withCrossFade: Boolean = false,
    loadPlaceHolder: Boolean = false,
    placeholder: Int = R.drawable.la_times_logo
) {

    // A null or empty URL still goes ahead when a placeholder is requested, so the request is
    // still built and the placeholder applies.
    if (url.isNullOrEmpty()) {
        if (!loadPlaceHolder) {
            Logger.w("Invalid url")
            return
        }
    }

    if (url != null && url.endsWith(".svg")) {
        // SVG images are not supported
        Logger.w("SVG images not supported")
        // Clearing cancels any pending Glide load on this view and releases the image it had set.
        Glide.with(context).clear(this)
        return
    }

    var builder = Glide.with(context)
        .load(url)
    if (loadPlaceHolder) {
        builder = builder.placeholder(placeholder)
    }
    builder = builder.thumbnail(0.01f)
        .diskCacheStrategy(DiskCacheStrategy.ALL)

    if (withCrossFade) {
        builder = builder.transition(DrawableTransitionOptions.withCrossFade())
    }

    builder.into(this)
}
