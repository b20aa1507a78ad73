// Stand-in for the result type of the ad-blocking recovery SDK (Lorvemex Android SDK), which no
// registry here serves: a value or an error.
package com.lorvemex.android.sdk

sealed class Result<out T, out E> {
    class Success<out T>(val value: T) : Result<T, Nothing>()

    class Failure<out E>(val error: E) : Result<Nothing, E>()
}
