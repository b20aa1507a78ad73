/*
 * Checks email, password and zip code input in two ways: once, with an error shown on a
 * TextInputLayout, or continuously, through ValidationProvider text watchers. Each
 * isValid(fragment, …) sets or clears the layout error and then reports validity by reading back
 * layout.isErrorEnabled, so the return value depends on the branch having changed that flag.
 * Shared private helpers supply the length, digit and letter rules.
 */
package com.lorsavan.utils

import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import androidx.fragment.app.Fragment
import com.lorsavan.R
import com.google.android.material.textfield.TextInputLayout

object Validator {

    private const val PASSWORD_LENGTH_MIN = 6
    private const val ZIPCODE_LENGTH = 5

    object Email {

        /**
         * Validate an email and display error message if needed
         * @return true if email is valid, false otherwise
         */
        fun isValid(fragment: Fragment, email: String?, layout: TextInputLayout): Boolean {

            if (email.isNullOrEmpty()) {
                layout.error = fragment.getString(R.string.email_empty)
            } else if (!isValid(email)) {
                layout.error = fragment.getString(R.string.email_invalid)
            } else {
                layout.isErrorEnabled = false
            }

            // Setting a non-empty error turns isErrorEnabled on, so this returns false after
            // either error branch and true after the branch that disabled it.
            return !layout.isErrorEnabled
        }

        /**
         * Validate an email
         * @return true if email is valid, false otherwise
         */
        fun isValid(email: String?): Boolean {
            return !email.isNullOrEmpty() && Patterns.EMAIL_ADDRESS.matcher(email).matches()
        }

        /**
         * Each read creates a new watcher, so a caller must keep the returned instance to attach
         * it and later read its isValid.
         */
        val provider: ValidationProvider
            get() = object : ValidationProvider() {
                override fun isValid(text: String): Boolean {
                    return Email.isValid(text)
                }
            }
    }

    object Password {

        /**
         * Validate a password and display error message if needed
         * @return true if password is valid, false otherwise
         */
        fun isValid(fragment: Fragment, password: String?, layout: TextInputLayout): Boolean {

            // A password needs at least 6 characters, a digit and an ASCII letter. "abc123"
            // passes, while "abcdef" fails for lack of a digit; every failure shows the same
            // message.
            if (hasMinimumLength(
                    password,
                    PASSWORD_LENGTH_MIN
                ) && hasDigit(password) && hasLetter(password)) {
                layout.isErrorEnabled = false
            } else {
                layout.error = fragment.getString(
                    R.string.password_length,
            )
            }

            return !layout.isErrorEnabled
        }

        val provider: ValidationProvider
            get() = object : ValidationProvider() {
                override fun isValid(text: String): Boolean {
                    return text.isNotEmpty()
                }
            }
    }

    object Zipcode {

        /**
         * Validate a zipcode and display error message if needed
         * @return true if zipcode is valid, false otherwise
         */
        fun isValid(fragment: Fragment, zipcode: String?, layout: TextInputLayout): Boolean {
            // Only the length is checked, so any 5 characters pass: "12345" is accepted and "1234"
            // is not.
            if (zipcode.isNullOrEmpty() || !hasLength(zipcode, ZIPCODE_LENGTH)) {
                layout.error = fragment.getString(
                    R.string.invalid_zipcode,
                )
            } else {
                layout.isErrorEnabled = false
            }

            return !layout.isErrorEnabled
        }

        val provider: ValidationProvider
            get() = object : ValidationProvider() {
                override fun isValid(text: String): Boolean {
                    return hasLength(text, ZIPCODE_LENGTH)
                }
            }
    }

    private fun hasLetter(text: String?): Boolean {
        // matches must cover the whole string, hence the surrounding .* so that one letter
        // anywhere is enough; null yields false.
        return text?.matches(Regex(".*[a-zA-Z].*")) ?: false
    }

    private fun hasDigit(text: String?): Boolean {
        return text?.matches(Regex(".*[0-9].*")) ?: false
    }

    internal fun hasLength(text: String, length: Int): Boolean {
        return text.length == length
    }

    private fun hasMinimumLength(text: String?, length: Int): Boolean {
        return text != null && text.length >= length
    }

    abstract class ValidationProvider: TextWatcher {

        /**
         * Only one callback is kept; a later notify call replaces the earlier one.
         */
        private var callback: (() -> Unit)? = null

        var isValid = false
            private set

        protected abstract fun isValid(text: String): Boolean

        fun notify(callback: (() -> Unit)) {
            this.callback = callback
        }

        override fun beforeTextChanged(
            s: CharSequence,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        /**
         * Each edit recomputes isValid from the full current text before invoking the callback, so
         * the callback can read the updated flag.
         */
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            isValid = isValid(s.toString())
            callback?.invoke()
        }

        override fun afterTextChanged(s: Editable) {}
    }
}
