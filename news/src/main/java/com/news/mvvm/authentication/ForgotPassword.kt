/*
 * Runs the password-reset screen of the authorization flow. Submit is enabled only while the email
 * field passes the email validator. The address goes to a view model shared with the parent
 * fragment, and this screen then reacts to the reset result. On success the shared view model
 * moves to the instructions-sent state; on failure an alert appears and submit is enabled again.
 * The overridden properties give the host the caption, instructions and the action link back to
 * sign-in.
 */
package com.news.mvvm.authentication

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.lorsavan.extensions.hideKeyboard
import com.lorsavan.extensions.showSnackbar
import com.lorsavan.ui.Alert
import com.lorsavan.utils.Connection
import com.lorsavan.utils.Enabler
import com.lorsavan.utils.Logger
import com.lorsavan.utils.Validator
import com.news.R
import com.news.databinding.ForgotPasswordBinding
import com.news.extensions.obtainText
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ForgotPassword : Hilt_ForgotPassword() {

    private lateinit var binding: ForgotPasswordBinding

    /**
     * Scoping to the parent fragment lets sibling screens share the same state, so setType here
     * changes what the parent shows.
     */
    private val authorizationViewModel: AuthorizationViewModel by viewModels(
        ownerProducer = { requireParentFragment() }
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = ForgotPasswordBinding.bind(view)
        binding.submit.setOnClickListener { onSubmit() }
        Enabler.enable(binding.submit).`when`(binding.email, Validator.Email.provider)

        initDataObservers()
    }

    private fun initDataObservers() {
        // A result already held before this view observed belongs to an earlier request.
        val previous = authorizationViewModel.passwordResetData.value
        authorizationViewModel.passwordResetData.observe(viewLifecycleOwner) {
            // The comparison is by reference, so a new result with equal content still gets
            // through.
            if (it === previous) return@observe
            // A null or false data value counts as failure, and its error text is shown if one is
            // present.
            if (it.data == true) onPasswordReset() else onPasswordResetFailed(it.error)
        }
    }

    private fun onSubmit() {
        hideKeyboard()
        context?.let {
            if (!Connection.isConnected(it)) {
                Logger.i("No internet connection")
                showSnackbar("No internet connection")
                return  // jump out of function
            }
        }

        val email = binding.email.obtainText()
        // A blank address returns without disabling submit or showing progress.
        if (email.isNullOrBlank()) return
        // Submit stays disabled until a result arrives, which blocks duplicate requests. Only the
        // failure path enables it again.
        binding.submit.isEnabled = false
        showProgress(true)

        authorizationViewModel.passwordReset(email)
    }

    private fun onPasswordReset() {
        authorizationViewModel.setType(AuthorizationViewModel.Type.LOST_PASSWORD_INSTRUCTIONS_SENT)
        showProgress(false)
    }

    private fun onPasswordResetFailed(message: String?) {
        context?.let {
            Alert.show(it, R.string.app_name, message ?: "Unable to reset password.")
        }
        binding.submit.isEnabled = true
        showProgress(false)
    }

    /**
     * The action link switches the flow back to the sign-in state.
     */
    override val actionTransitionState: AuthorizationViewModel.Type
        get() = AuthorizationViewModel.Type.SIGN_IN

    override fun hasAction(): Boolean {
        return true
    }

    override val actionText: Int
        get() = R.string.login_now

    override val isSocialAvailable: Boolean
        get() = false

    override val caption: String
        get() = obtainString(R.string.reset_password)

    override val instructions: String
        get() = obtainString(R.string.forgot_password_instructions)

    override fun layoutId(): Int {
        return R.layout.forgot_password
    }
}
