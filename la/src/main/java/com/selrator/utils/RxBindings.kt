@file:JvmName("RxBindings")

package com.selrator.utils

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import rx.Observable
import rx.android.MainThreadSubscription

/**
 * The view's text: the current text at once, then each change. Listens on the main thread until
 * unsubscribed.
 */
fun textChanges(view: TextView): Observable<CharSequence> = Observable.create { subscriber ->
    val watcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            if (!subscriber.isUnsubscribed) subscriber.onNext(s)
        }
        override fun afterTextChanged(s: Editable) {}
    }
    view.addTextChangedListener(watcher)
    subscriber.add(object : MainThreadSubscription() {
        override fun onUnsubscribe() = view.removeTextChangedListener(watcher)
    })
    subscriber.onNext(view.text)
}

/**
 * The view's focus: whether it has focus now, then each change.
 */
fun focusChanges(view: View): Observable<Boolean> = Observable.create { subscriber ->
    view.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
        if (!subscriber.isUnsubscribed) subscriber.onNext(hasFocus)
    }
    subscriber.add(object : MainThreadSubscription() {
        override fun onUnsubscribe() {
            view.onFocusChangeListener = null
        }
    })
    subscriber.onNext(view.hasFocus())
}
