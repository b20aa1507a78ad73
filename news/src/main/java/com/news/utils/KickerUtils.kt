/*
 * Styles and shows an article kicker in a TextView. The three-argument setKicker clears and hides
 * the view when there is no image. Otherwise it delegates to the two-argument overload, which
 * applies the background color, text color and display name.
 */
package com.news.utils

import android.view.View
import android.widget.TextView
import com.lorrebex.api.data.bs.article.Image
import com.lorrebex.api.data.bs.article.Kicker
import com.news.R

/**
 * Helpers for showing article kickers
 */
object KickerUtils {

    fun setKicker(image: Image?, kicker: Kicker?, view: TextView?) {
        // A null kicker or view leaves the view untouched.
        if (kicker == null || view == null) {
            return
        }

        // If image is not displayed remove kicker
        if (image == null) {
            view.text = null
            view.visibility = View.GONE
            return
        }

        setKicker(kicker, view)
    }

    fun setKicker(kicker: Kicker, view: TextView?) {
        kicker.backgroundColorHex?.let {
            view?.setBackgroundColor(Utils.parseColor(view.context, it, R.color.blue))
        }
        kicker.fontColorHex?.let {
            view?.setTextColor(Utils.parseColor(view.context, it, R.color.white))
        }
        // Only a display name makes the view visible. Without one, the view keeps its previous
        // text and visibility.
        kicker.displayName?.let {
            view?.text = it
            view?.visibility = View.VISIBLE
        }
    }
}
