/*
 * Registration screen that collects an email, password and zipcode, validates them and asks the
 * shared AuthorizationViewModel to register. The view model's result is observed and drives the
 * next step. On success it checks for an active Play Store subscription and moves the flow to DONE
 * or NON_SUBSCRIBER. On failure it shows an alert. The sign-up button's enabled state follows the
 * field validators. The agreement text under the form holds tappable terms and privacy links,
 * whose URLs come from the configuration service.
 */
package com.news.mvvm.authentication

import android.content.Context
import android.os.Bundle
import android.text.InputType
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.viewModels
import com.lorrebex.api.data.configuration.StaticPages
import com.lorsavan.extensions.add
import com.lorsavan.extensions.getColor
import com.lorsavan.extensions.hideKeyboard
import com.lorsavan.extensions.runOnUiThread
import com.lorsavan.extensions.showSnackbar
import com.lorsavan.ui.Alert
import com.lorsavan.utils.Connection
import com.lorsavan.utils.Enabler
import com.lorsavan.utils.Logger
import com.lorsavan.utils.Validator
import com.news.R
import com.news.analytics.Analytics
import com.news.analytics.Event
import com.news.databinding.SignUpBinding
import com.news.extensions.obtainText
import com.news.extensions.replaceSpan
import com.news.mvvm.authentication.AuthorizationViewModel.Type
import com.news.mvvm.web.WebFragmentToolbar
import com.news.services.locator.ConfigurationService
import com.news.services.locator.ServiceLocator
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class Register : Hilt_Register() {
    /**
     * Scoped to the parent fragment, so this screen shares one view model instance and its
     * registration state with the parent and any fragment that uses the same scope.
     */
    private val authorizationViewModel by viewModels<AuthorizationViewModel>({ requireParentFragment() })
    private lateinit var binding: SignUpBinding
    /**
     * Stays null until onViewCreated runs; while it or a URL inside it is null, tapping an
     * agreement link does nothing.
     */
    private var pages: StaticPages? = null

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        pages = ServiceLocator.bind(ConfigurationService::class.java)
            .configuration
            .staticPages
        binding = SignUpBinding.bind(view)
        // Setting a password input type resets the typeface to monospace, so the custom font must
        // be applied after this line.
        binding.password.inputType =
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        binding.password.typeface = ResourcesCompat.getFont(
            requireContext(),
            R.font.benton_gothic_regular
        )
        // Without LinkMovementMethod, the clickable spans in the agreement text would not receive
        // taps.
        binding.agree.movementMethod = LinkMovementMethod.getInstance()
        binding.agree.setText(buildSpannableAgreement(), TextView.BufferType.SPANNABLE)
        binding.signUp.setOnClickListener { signUp() }
        // Ties the sign-up button's enabled state to the validator providers of the email,
        // password and zipcode fields.
        Enabler.enable(binding.signUp)
            .`when`(binding.email, Validator.Email.provider)
            .`when`(binding.password, Validator.Password.provider)
            .`when`(binding.zipcode, Validator.Zipcode.provider)
        initObservers()
    }

    private fun initObservers() {
        // Observing with viewLifecycleOwner stops delivery once the view is destroyed; a result
        // with non-null data counts as success, and anything else is passed on with its possibly
        // null error.
        authorizationViewModel.loginOrRegisterData.observe(viewLifecycleOwner) { registration ->
            if (registration.data != null) {
                onRegistered()
            } else {
                onFailed(registration.error)
            }
        }
    }

    // Returns true when any field fails validation; every field is checked so all errors are shown.
    private fun isValidInput(email: String?, password: String?, zipcode: String?): Boolean {
        return !Validator.Email.isValid(this, email, binding.emailLayout) or
                !Validator.Password.isValid(this, password, binding.passwordLayout) or
                !Validator.Zipcode.isValid(this, zipcode, binding.zipcodeLayout)
    }

    private fun signUp() {
        // Returns silently when the fragment is no longer attached to a context.
        val context: Context = getContext() ?: return
        hideKeyboard()
        if (!Connection.isConnected(context)) {
            Logger.i("No internet connection")
            showSnackbar("No internet connection")
            return
        }
        val email = binding.email.obtainText()
        val password = binding.password.obtainText()
        val zipcode = binding.zipcode.obtainText()
        // isValidInput returns true on failure, so this branch stops the sign-up on any invalid
        // field.
        if (isValidInput(email, password, zipcode)) {
            Logger.i("Input is not verified.")
            return
        }
        // Rejects null or blank values even after validation, and smart-casts all three values to
        // non-null String for the register call.
        if (email.isNullOrBlank() || password.isNullOrBlank() || zipcode.isNullOrBlank()) {
            return
        }
        Analytics.sendLoginScreenEvent(actionValue = Analytics.ActionValue.REGISTER)
        // The progress indicator stays up until the observer routes the result to onRegistered or
        // onFailed, which both hide it.
        showProgress(true)
        authorizationViewModel.register(email, password, zipcode)
    }

    private fun onRegistered() {
        showProgress(false)
        Analytics.send(Event(Analytics.EventName.SIGN_UP))
        // The callback may run off the main thread, so the type change is posted to the UI thread.
        authorizationViewModel.hasPlayStoreSubscriptionAsync { active ->
            runOnUiThread {
                authorizationViewModel.setType(
                    if (active) Type.DONE else Type.NON_SUBSCRIBER
                )
            }
        }
    }

    private fun onFailed(error: String?) {
        showProgress(false)
        getContext()?.let {
            // A null error from the view model falls back to a generic message.
            Alert.show(it, R.string.app_name, error ?: "Unable to register.")
        }
        Analytics.sendLoginScreenEvent(
            Analytics.ActionType.UNDEFINED_EA,
            Analytics.ActionValue.REGISTRATION_FAILURE
        )
    }

    /**
     * Formats sign_up_agreement with the terms and privacy labels, then hands each label to
     * replaceSpan with the link color and a click action. The click action opens a
     * WebFragmentToolbar for the matching URL in pages.
     */
    private fun buildSpannableAgreement(): Spannable {
        val tosText = getString(R.string.tos)
        val privacyText = getString(R.string.privacy_policy)
        val linkColor = getColor(R.color.colorAuthAccent)
        return SpannableString(getString(R.string.sign_up_agreement, tosText, privacyText))
            .replaceSpan(tosText, {
                pages?.termsOfService?.let { url ->
                    add(WebFragmentToolbar.newInstance(tosText, url))
                }
            }, linkColor)
            .replaceSpan(privacyText, {
                pages?.privacyPolicy?.let { url ->
                    add(WebFragmentToolbar.newInstance(privacyText, url))
                }
            }, linkColor)
    }

    override val caption: String
        get() = obtainString(R.string.register_caption)
    override val instructions: String?
        get() = null
    /**
     * The secondary action is labelled login_now and moves the flow to the SIGN_IN state.
     */
    override val actionText: Int
        get() = R.string.login_now
    override val actionTransitionState: Type
        get() = Type.SIGN_IN
    override val socialIcon: Int
        get() = R.drawable.ic_register
    override val socialDescription: Int
        get() = R.string.or_register

    @LayoutRes
    override fun layoutId(): Int = R.layout.sign_up
    override fun hasAction(): Boolean = true
}
