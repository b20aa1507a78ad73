/*
 * Fragment helpers: snackbar, back-stack and add calls go to the host activity cast to
 * BaseActivity, child transactions are committed, LiveData is bound to the view lifecycle, and a
 * title is kept in the arguments bundle. Most helpers return quietly when there is no activity or
 * context, and lifecycle errors are logged rather than thrown.
 */
package com.lorsavan.extensions

import android.content.BroadcastReceiver
import android.content.Context.INPUT_METHOD_SERVICE
import android.content.IntentFilter
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.annotation.ColorRes
import androidx.annotation.FontRes
import androidx.annotation.StringRes
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction.TRANSIT_FRAGMENT_FADE
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.lorsavan.data.RemoteData
import com.lorsavan.data.RemoteDataObserver
import com.lorsavan.ui.Arguments
import com.lorsavan.ui.fragments.BaseActivity
import com.lorsavan.utils.Logger

fun Fragment.showSnackbar(text: String?, duration: Int = 0) {
    // Null or empty text shows nothing; otherwise no action or handler is attached.
    if (text.isNullOrEmpty()) return
    (activity as BaseActivity?)?.showSnackbar(text, null, duration, null)
}

fun Fragment.runOnUiThread(runnable: Runnable) {
    (activity as BaseActivity?)?.runOnUiThread(runnable)
}

fun Fragment.popBackStack() {
    (activity as BaseActivity?)?.popBackStack()
}

fun Fragment.popBackStackAll() {
    (activity as BaseActivity?)?.popBackStackAll()
}

fun Fragment.add(fragment: Fragment) {
    (activity as BaseActivity?)?.add(fragment)
}

fun Fragment.replaceChild(id: Int, fragment: Fragment) {
    // commit throws IllegalStateException once the manager has saved state; it is logged and the
    // replacement is dropped.
    try {
        childFragmentManager
                .beginTransaction()
                .replace(id, fragment)
                .commit()
    } catch (e: IllegalStateException) {
        Logger.e(e)
    }
}

fun <T : View?> Fragment.findView(id: Int): T? {
    return view?.findViewById<T>(id)
}

fun <T> Fragment.observe(data: LiveData<RemoteData<T>>, observerData: Observer<T>, observerError: Observer<String>?) {
    try {
        // viewLifecycleOwner throws when no view exists, so call this between view creation and
        // destruction; otherwise nothing is observed and only a warning is logged.
        data.observe(viewLifecycleOwner, object : RemoteDataObserver<T>() {
            override fun observeData(data: T) {
                observerData.onChanged(data)
            }

            // The error code is dropped: only the message reaches observerError, and errors are
            // ignored when it is null.
            override fun observeError(code: Int, error: String) {
                observerError?.onChanged(error)
            }
        })
    } catch (e: IllegalStateException) {
        Logger.w("Illegal state of fragment " + javaClass)
    }
}

/**
 * Takes an explicit owner, so it works without a view.
 */
fun <T> Fragment.observe(owner: LifecycleOwner, data: LiveData<T>, observer: Observer<T>) = data.observe(owner, observer)

fun <T : Any> Fragment.observe(data: LiveData<T>, observerData: Observer<T>) {
    try {
        data.observe(viewLifecycleOwner, observerData)
    } catch (e: IllegalStateException) {
        Logger.e(e)
    }
}

fun Fragment.getColor(@ColorRes colorId: Int): Int = ContextCompat.getColor(requireContext(), colorId)

fun Fragment.getFont(@FontRes fontId: Int): Typeface? = ResourcesCompat.getFont(requireContext(), fontId)

fun Fragment.hideKeyboard() {
    // Does nothing when no view in the activity has focus.
    activity?.currentFocus?.let {
        hideKeyboard(it)
    }
}

private fun hideKeyboard(view: View) {
    val imm = view.context.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
    // HIDE_NOT_ALWAYS leaves open a keyboard the user explicitly forced open.
    imm.hideSoftInputFromWindow(view.applicationWindowToken, InputMethodManager.HIDE_NOT_ALWAYS)
}

/**
 * Reads through the application context and gives null rather than throwing when detached.
 */
fun Fragment.obtainString(id: Int): String? =
        activity?.application?.applicationContext?.getString(id)

fun <T : AndroidViewModel> Fragment.bind(
        type: Class<T>,
        viewModelFactory: ViewModelProvider.AndroidViewModelFactory? = null
): T {
    // Scoped to this fragment, so repeated calls return the same instance; without a factory one
    // is built for the activity's application, and requireActivity throws when detached.
    return ViewModelProvider(this, viewModelFactory ?: ViewModelProvider.AndroidViewModelFactory(requireActivity().application)).get(type)
}

fun Fragment.setStatusBarVisibility(show: Boolean) {
    activity?.window?.let {
        // Each branch sets one of the two opposing flags and clears the other, so they never both
        // apply.
        if (show) {
            it.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            it.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
        } else {
            it.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            it.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
        }
    }
}

fun Fragment.registerReceiver(broadcastReceiver: BroadcastReceiver?, intentFilter: IntentFilter?) {
    // Nothing is registered when the filter or context is null; as not exported, the receiver
    // cannot be sent broadcasts by other apps.
    intentFilter?.let {
        context?.let { ctx ->
            ContextCompat.registerReceiver(ctx, broadcastReceiver, it, ContextCompat.RECEIVER_NOT_EXPORTED)
        }
    }
}

fun Fragment.unregisterReceiver(broadcastReceiver: BroadcastReceiver?) {
    context?.unregisterReceiver(broadcastReceiver)
}

fun Fragment.enableOrientation(enable: Boolean) {
    // Disabling locks the activity to portrait; enabling follows the sensor in all four
    // orientations.
    activity?.requestedOrientation = if (enable) SCREEN_ORIENTATION_FULL_SENSOR else SCREEN_ORIENTATION_PORTRAIT
}

fun Fragment.setOrientation(orientation: Int) {
    activity?.requestedOrientation = orientation
}

fun Fragment.getActionBar(): ActionBar? = (activity as AppCompatActivity?)?.supportActionBar

val Fragment.actionBar: ActionBar? @JvmName("actionBarOf") get() = getActionBar()

/**
 * The title lives in the arguments bundle under "title", so it travels with the fragment's
 * arguments.
 */
var Fragment.title: String?
    @JvmName("titleOf") get() = getTitle()
    @JvmName("putTitle") set(value) { setTitle(value) }

fun Fragment.getTitle():String? = arguments?.getString("title")

fun Fragment.setTitle(title: String?): Fragment {
    // Creates the bundle when absent so a fresh fragment can take a title, and returns this for
    // chaining.
    val args = arguments ?: Bundle()
    args.putString("title", title)
    arguments = args
    return this
}

/**
 * getString throws when the fragment is not attached to a context.
 */
fun Fragment.setTitle(@StringRes resId: Int) = setTitle(getString(resId))

fun Fragment.attach(arguments: Arguments?): Fragment {
    // A null argument keeps the existing bundle rather than clearing it.
    if (arguments != null)
        this.arguments = arguments.bundle
    return this
}

fun Fragment.extract(): Arguments = Arguments(arguments)

fun Fragment.showSnackbar(text: String, action: String?, duration: Int = 0, handler: Runnable?) {
    (activity as BaseActivity?)?.showSnackbar(text, action, duration, handler)
}

fun Fragment.showSnackbar(@StringRes textId: Int, @StringRes actionId: Int, duration: Int = 0, handler: Runnable?) {
    (activity as BaseActivity?)?.showSnackbar(getString(textId), getString(actionId), duration, handler)
}

/**
 * The default tag is the current time in milliseconds, and the same string names the back-stack
 * entry, so popping by that name removes this fragment.
 */
fun Fragment.addChild(id: Int, fragment: Fragment, tag: String = System.currentTimeMillis().toString()) {
    try {
        val manager = childFragmentManager
        manager.beginTransaction()
                .add(id, fragment, tag)
                .addToBackStack(tag)
                .setTransition(TRANSIT_FRAGMENT_FADE)
                .commit()
    } catch (e: IllegalStateException) {
        Logger.e(e)
    }
}

/**
 * Resolves to the overload below, which passes a null subtitle and so clears any subtitle shown.
 */
fun Fragment.update(@StringRes titleId: Int, showHomeAsUp: Boolean = true) = update(getString(titleId), showHomeAsUp = showHomeAsUp)

fun Fragment.update(title: String?, showHomeAsUp: Boolean) = update(title, null, showHomeAsUp)

fun Fragment.update(title: String?, subtitle: String?, showHomeAsUp: Boolean) {
    val actionBar: ActionBar? = getActionBar()
    actionBar?.apply {
        setTitle(title)
        setSubtitle(subtitle)
        setHomeButtonEnabled(true)
        setDisplayShowTitleEnabled(true)
        setDisplayHomeAsUpEnabled(showHomeAsUp)
    }
}
