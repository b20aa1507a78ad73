/*
 * Builds and immediately shows AppCompat alert dialogs through overloads that funnel into two
 * builders, one with a single OK button and one with positive and negative buttons. The simpler
 * overloads fill in defaults (resolved message text, OK and Cancel labels, cancelable true) and
 * delegate, and every overload returns the dialog already showing.
 */
package com.lorsavan.ui

import android.content.Context
import android.content.DialogInterface
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog

object Alert {

    @JvmStatic
    fun show(context: Context, @StringRes title: Int, @StringRes message: Int): AlertDialog {
        // Resolves the message resource to text so the call lands on the single-button overload,
        // with no listener and cancelable left true.
        return show(context, title, context.getString(message))
    }

    /**
     * With a null positiveListener the OK button gets a listener that only dismisses the dialog.
     */
    fun show(context: Context, @StringRes title: Int, message: String, positiveListener: DialogInterface.OnClickListener? = null, isCancelable: Boolean = true): AlertDialog {
        val dialog = AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setCancelable(isCancelable)
            .setPositiveButton(android.R.string.ok, positiveListener ?: DialogInterface.OnClickListener { dialogInterface, _ -> dialogInterface?.dismiss() })
            .create()
        dialog.show()
        return dialog
    }

    fun show(context: Context, title: String, message: String, positiveListener: DialogInterface.OnClickListener, negativeListener: DialogInterface.OnClickListener?, isCancelable: Boolean = true): AlertDialog {
        // Supplies the platform OK and Cancel strings as the button labels.
        return show(context, title, message, android.R.string.ok, android.R.string.cancel, positiveListener, negativeListener, isCancelable)
    }

    fun show(context: Context, title: String, message: String, @StringRes positiveTitle: Int, @StringRes negativeTitle: Int, positiveListener: DialogInterface.OnClickListener, negativeListener: DialogInterface.OnClickListener?, isCancelable: Boolean = true): AlertDialog {
        val dialog = AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setCancelable(isCancelable)
            .setPositiveButton(positiveTitle, positiveListener)
            .setNegativeButton(negativeTitle, negativeListener)
            .create()
        dialog.show()
        return dialog
    }
}
