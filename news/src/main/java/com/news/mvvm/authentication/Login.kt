/*
 * Drives the email login screen. The sign-in button is enabled only while the email and password
 * pass their validators. A tap checks connectivity and input, then asks the shared view model to
 * log in. A successful login starts a subscription fetch, and the returned restrictions move the
 * flow to DONE or NON_SUBSCRIBER. Any error hides the progress indicator and shows an alert. The
 * view model belongs to the parent fragment, so this screen changes the visible step through its
 * setType instead of navigating itself.
 */
package com.news.mvvm.authentication

import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.viewModels
import com.lorrebex.api.EntitlementsClient.Companion.Restrictions
import com.lorsavan.extensions.getFont
import com.lorsavan.extensions.hideKeyboard
import com.lorsavan.extensions.showSnackbar
import com.lorsavan.ui.Alert
import com.lorsavan.utils.Connection
import com.lorsavan.utils.Enabler
import com.lorsavan.utils.Logger
import com.lorsavan.utils.Validator
import com.news.R
import com.news.analytics.Analytics
import com.news.analytics.Analytics.ActionValue
import com.news.databinding.SignInBinding
import com.news.extensions.obtainText
import com.news.mvvm.authentication.AuthorizationViewModel.Type
import dagger.hilt.android.AndroidEntryPoint

/**
 * This fragment is responsible for login screen functionality.
 */

@AndroidEntryPoint
class Login : Hilt_Login() {

    /**
     * Assigned in onViewCreated, so no click handler or observer can run before it exists.
     */
    private lateinit var binding: SignInBinding

    /**
     * This property is responsible to hold instance of [AuthorizationViewModel].
     */

    private val authorizationViewModel: AuthorizationViewModel by viewModels(
        ownerProducer = ::requireParentFragment
    )

    /**
     * These overrides describe the screen: login caption, a register action that targets the
     * SIGN_UP state, and no instruction text.
     */
    override val caption: String get() = obtainString(R.string.login_caption)
    override val actionTransitionState get() = AuthorizationViewModel.Type.SIGN_UP
    override val actionText get() = R.string.register_now
    override val instructions: String? get() = null
    override val socialDescription get() = R.string.or_log_in
    override val socialIcon get() = R.drawable.ic_login
    override fun hasAction() = true
    override fun layoutId() = R.layout.sign_in

    /**
     * Sets up the password field, enables the sign in button only for valid input and wires the click listeners.
     */

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = SignInBinding.bind(view)
        binding.password.typeface = getFont(R.font.benton_gothic_regular)
        binding.password.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        // Chains both field validators onto the sign-in button so it is enabled only while both
        // fields are valid.
        Enabler.enable(binding.signIn).`when`(binding.email, Validator.Email.provider).`when`(binding.password, Validator.Password.provider)

        binding.signIn.setOnClickListener { signIn() }
        binding.switchToLostPassword.setOnClickListener { lostPassword() }
        initLiveDataObservers()
    }

    /**
     * This method observes the login result and the subscription restrictions from [AuthorizationViewModel].
     */

    private fun initLiveDataObservers() {
        // A successful login does not finish the flow here. It starts a subscription fetch, and
        // the progress indicator stays up until the restrictions arrive.
        authorizationViewModel.loginOrRegisterData.observe(viewLifecycleOwner) { data -> if (data?.data != null) authorizationViewModel.fetchSubscription() else onFailed(data.error) }
        // Either branch of this observer ends the progress indicator that signIn started.
        authorizationViewModel.restrictions.observe(viewLifecycleOwner) { data -> val restrictions = data.data; if (restrictions != null) onSubscription(restrictions) else onFailed(data.error) }
    }

    /**
     * Switches to the lost password screen when the user taps the lost password link.
     */

    private fun lostPassword() {
        Analytics.sendLoginScreenEvent(actionValue = ActionValue.FORGOT_PASSWORD)
        authorizationViewModel.setType(Type.LOST_PASSWORD)
    }

    /**
     * This method is responsible to make login process.
     */

    private fun signIn() {
        context?.let {
            hideKeyboard()

            // The connectivity check runs before the fields are read, so an offline tap never
            // reaches the view model.
            if (!Connection.isConnected(it)) {
                Logger.i("No internet connection")
                showSnackbar("No internet connection")
                return
            }

            // Store edit texts values
            val email: String? = binding.email.obtainText()
            val password: String? = binding.password.obtainText()

            // Make sure that specific fields are validated.
            if (!Validator.Email.isValid(this, email, binding.emailLayout) or TextUtils.isEmpty(password)) {
                Logger.i("Email and/or password aren't validated.")
                return
            }

            // The null checks narrow both values to non-null String for login, which the earlier
            // isEmpty test alone does not do.
            if (email != null && password != null) {
                authorizationViewModel.login(email, password)
                // This progress indicator is hidden again only in onSubscription or onFailed.
                showProgress(true)
                Analytics.sendLoginScreenEvent(actionValue = ActionValue.LOG_IN_WITH_EMAIL)
            }
        }
    }

    /**
     * This is the last step of the success path, and it runs only after the view model delivers
     * non-null restrictions.
     */
    private fun onSubscription(restrictions: Restrictions) {
        showProgress(false)
        authorizationViewModel.handleRestrictions(restrictions)
        Analytics.sendLoginEvent()
        // When hasArticleAccess is true, the flow is marked DONE. When it is false, the user is
        // routed to the NON_SUBSCRIBER state.
        if (restrictions.hasArticleAccess) authorizationViewModel.setType(Type.DONE)
        else authorizationViewModel.setType(Type.NON_SUBSCRIBER)
    }

    private fun onFailed(message: String?) {
        showProgress(false)
        // A null message falls back to a generic text. The alert is skipped when the fragment has
        // no context.
        context?.let { Alert.show(it, R.string.app_name, message ?: "Unable to login.") }
    }
}
