/*
 * Keeps a view enabled only while every registered provider is valid. Each `when` call attaches a
 * provider to an edit text, makes its notify callback re-evaluate, stores it and evaluates at
 * once.
 */
package com.lorsavan.utils

import android.view.View
import androidx.appcompat.widget.AppCompatEditText

class Enabler private constructor(private val view: View) {
	private val providers = mutableListOf<Validator.ValidationProvider>()

	companion object {
		fun enable(view: View) = Enabler(view)
	}

	fun `when`(view: AppCompatEditText, provider: Validator.ValidationProvider): Enabler {
		provider.notify { enable() }
		view.addTextChangedListener(provider)
		providers.add(provider)
		enable()

		return this
	}

	private fun enable() {
		var enabled = true
		// every provider is evaluated, no short-circuit
		providers.forEach {
			enabled = enabled and it.isValid
		}
		view.isEnabled = enabled
	}
}
