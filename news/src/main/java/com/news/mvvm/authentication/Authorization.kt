/*
 * Hosts the whole sign-in flow in one fragment, driven by the view model's mode LiveData. Each
 * mode reaches update, which builds a child fragment or Prompt, swaps it into the content
 * container and adjusts the header and footer; DONE instead posts fragment results and pops the
 * back stack. Social buttons record a provider name and either click the Facebook LoginButton or
 * call socialHandler. A Facebook success exchanges its token, registers the observers once and
 * calls loginWithFacebook; a login result leads to fetchSubscription, and showViewType then sends
 * analytics for the recorded provider and picks DONE or NON_SUBSCRIBER.
 */
package com.news.mvvm.authentication

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import com.lorsavan.extensions.attach
import com.lorsavan.extensions.extract
import com.lorsavan.extensions.getColor
import com.lorsavan.extensions.hideKeyboard
import com.lorsavan.extensions.popBackStack
import com.lorsavan.extensions.popBackStackAll
import com.lorsavan.extensions.replaceChild
import com.lorsavan.extensions.runOnUiThread
import com.lorsavan.extensions.showSnackbar
import com.lorsavan.extensions.update
import com.lorsavan.ui.Arguments
import com.lorsavan.utils.Logger
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginResult
import com.facebook.login.widget.LoginButton
import com.news.Navigation
import com.news.NewsActivity
import com.news.R
import com.news.analytics.Analytics
import com.news.databinding.AuthorizationBinding
import com.news.legacy.paywall.Prompt
import com.news.services.BillingBroker
import com.news.services.locator.ConfigurationService
import com.news.services.locator.ServiceLocator
import com.news.services.social.FacebookSessionManager
import com.news.services.social.SocialLoginHandler
import java.util.Locale

/**
 * This screen shows the list of supported authentication types
 * and adds the respective login/register fragment.
 */
class Authorization : AuthenticationFragment(), SubscriptionManager {

    companion object {

        const val AUTH_ACTION = "com.news.app"
        const val PARAMETER_PROVIDER = "provider"
        const val PARAMETER_SUCCESS = "success"
        const val PARAMETER_URL = "url"
        const val PARAMETER_POP_BACK_REQUIRED = "popBack"
        const val PARAMETER_POP_BACK_ALL_REQUIRED = "popBackStackAll"

        /**
         * This is how Arguments are passed in; onViewCreated and proceed later read values through
         * extract(), such as the initial Type and the POP_BACKSTACK flag.
         */
        @JvmStatic
        fun newInstance(arguments: Arguments) = Authorization().attach(arguments)
    }

    /**
     * Read once in init from the configuration. It is null when registrationServices is absent,
     * and then update leaves the provider buttons' visibility as the layout set it.
     */
    private val socialSignOnProviders: List<String>?
    private val billingBroker = ServiceLocator.bind(BillingBroker::class.java)
    private val navigation = ServiceLocator.bind(Navigation::class.java)

    private var binding: AuthorizationBinding? = null
    private lateinit var facebookSessionManager: FacebookSessionManager
    /**
     * Each social button click sets this to an Analytics.ActionType name; showViewType reads it
     * later. While it is still null, sendSocialLoginEvent only logs and sends nothing.
     */
    private var socialLoginProvider: String? = null

    /**
     * The fragment is its own SubscriptionManager, so showViewType below is the implementation
     * returned through this property.
     */
    override val subscriptionManager: SubscriptionManager
        get() = this

    override var onCreateMenuAction: ((Menu, MenuInflater) -> Unit)? = { menu, _ ->
        menu.clear()
    }

    /**
     * Does nothing when authorizationViewModel is null, so Transition runnables and the footer
     * action are safe no-ops in that case.
     */
    private fun setType(type: AuthorizationViewModel.Type) {
        authorizationViewModel?.setType(type)
    }

    init {
        socialSignOnProviders = ServiceLocator.bind(ConfigurationService::class.java)
            .configuration.registrationServices?.socialSignOnProviders
    }

    /**
     * Analytics is sent before the type changes. For example, hasArticleAccess true leads to DONE,
     * where update calls proceed and leaves; false shows the NON_SUBSCRIBER prompt that offers a
     * trial.
     */
    override fun showViewType(hasArticleAccess: Boolean) {

        sendSocialLoginEvent(socialLoginProvider)

        setType(if (hasArticleAccess) AuthorizationViewModel.Type.DONE else AuthorizationViewModel.Type.NON_SUBSCRIBER)
    }

    /**
     * A Runnable handed to Prompt buttons and labels, so a tap moves the view model to a fixed
     * type. It holds a strong reference to the fragment for as long as the prompt keeps it.
     */
    private class Transition(private val authorization: Authorization, private val type: AuthorizationViewModel.Type) : Runnable {

        companion object {

            fun to(fragment: Authorization, type: AuthorizationViewModel.Type): Transition {
                return Transition(
                    fragment,
                    type
                )
            }
        }

        override fun run() {
            authorization.setType(type)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val binding = AuthorizationBinding.bind(view)
        this.binding = binding
        // Created on each view creation; it is lateinit because the Facebook success callback uses
        // it only after this point.
        facebookSessionManager = FacebookSessionManager(requireContext())
        // A String and a Boolean select the imported update extension here, not the private
        // update(type) below.
        update("", true)
        (activity as NewsActivity).setBottomNavigationVisibility(false)
        binding.footer.apply {
            setupFacebookLogin(facebookLoginButton)
            facebook.setOnClickListener {
                // Progress is turned on before the hidden LoginButton is clicked; onCancel turns
                // it off again, and onError reports through onFailed.
                showProgress(true)
                facebookLoginButton.performClick()
                // Assigned after performClick, but it is read only in showViewType, which runs
                // after login and the subscription fetch.
                socialLoginProvider = Analytics.ActionType.FACEBOOK.toString()
                Analytics.sendLoginScreenEvent(null, "Log In with Facebook")
            }
            twitter.setOnClickListener {
                // If socialHandler is null the click does nothing, but the provider is still
                // recorded.
                socialLoginProvider = Analytics.ActionType.TWITTER.toString()
                socialHandler?.onTwitter()
            }
            yahoo.setOnClickListener {
                socialLoginProvider = Analytics.ActionType.YAHOO.toString()
                socialHandler?.onYahoo()
            }
            google.setOnClickListener {
                socialLoginProvider = Analytics.ActionType.GOOGLE.toString()
                socialHandler?.onGoogle()
            }
            microsoft.setOnClickListener {
                socialLoginProvider = Analytics.ActionType.WINDOWS.toString()
                socialHandler?.onMicrosoft()
            }
        }

        // Swap the content whenever the mode changes
        authorizationViewModel?.mode?.observe(viewLifecycleOwner) { type ->
            update(type)
        }

        // Initial type comes from the fragment arguments
        authorizationViewModel?.setType(extract().extract(AuthorizationViewModel.Type::class.java))
    }

    /**
     * observersRegistered is a local captured by the callback, so the once-only guard lasts one
     * view creation. A recreated view gets a new flag and registers again on its own
     * viewLifecycleOwner.
     */
    private fun setupFacebookLogin(facebookLoginButton: LoginButton) {

        val manager = CallbackManager.Factory.create()
        var observersRegistered = false

        facebookLoginButton.apply {
            // Binding the button to this fragment makes the Facebook login start from it, so its
            // result is delivered through the registered callback.
            setFragment(this@Authorization)
            setPermissions(*FacebookSessionManager.FACEBOOK_PERMISSIONS)
            registerCallback(manager, object : FacebookCallback<LoginResult> {
                override fun onCancel() {
                    showProgress(false)
                    Logger.i("Facebook login cancelled by the user")
                }

                override fun onError(error: FacebookException) {
                    Logger.w("Facebook login failed: $error")
                    onFailed(getString(R.string.facebook_login_error))
                }

                override fun onSuccess(result: LoginResult) {
                    // The token callback is posted to the main looper because LiveData.observe
                    // must be called on the main thread, and so must the view-model call that
                    // follows.
                    facebookSessionManager.performLogin(result.accessToken) { token ->
                        Handler(Looper.getMainLooper()).post {
                            // Both observers are registered once, before the first
                            // loginWithFacebook starts, so its result and the following
                            // subscription fetch have a listener when they arrive.
                            if (!observersRegistered) {
                                observersRegistered = true
                                observeRestrictions()
                                observeLoginAndFetchRestrictions()
                            }
                            authorizationViewModel?.loginWithFacebook(token)
                        }
                    }
                }
            })
        }
    }

    @Suppress("LongMethod")
    private fun update(type: AuthorizationViewModel.Type?) {
        type ?: return
        Logger.d("Type is set to: $type")
        val fragment: Fragment? = when (type) {

            AuthorizationViewModel.Type.SIGN_IN -> {
                Login()
            }

            AuthorizationViewModel.Type.SIGN_UP -> {
                Register()
            }

            AuthorizationViewModel.Type.LOST_PASSWORD -> {
                ForgotPassword()
            }

            AuthorizationViewModel.Type.LOST_PASSWORD_INSTRUCTIONS_SENT -> {
                // Either choice leads on: the button goes back to SIGN_IN and the label finishes
                // with DONE.
                Prompt.Builder(
                        getString(R.string.email_sent),
                        getString(R.string.check_email)
                    )
                    .addButton(R.string.log_in_to_my_account, Transition.to(this@Authorization, AuthorizationViewModel.Type.SIGN_IN))
                    .setLabel(R.string.not_now, Transition.to(this@Authorization, AuthorizationViewModel.Type.DONE))
                    .build()
            }

            AuthorizationViewModel.Type.NON_SUBSCRIBER -> {
                Prompt.Builder(
                        getString(R.string.logged_in),
                        getString(R.string.logged_in_comment)
                    )
                    .addButton(R.string.try_it_now, Transition.to(this@Authorization, AuthorizationViewModel.Type.OFFER))
                    .setLabel(R.string.not_now, Transition.to(this@Authorization, AuthorizationViewModel.Type.DONE))
                    .build()
            }

            AuthorizationViewModel.Type.OFFER -> {
                // The description is null when billingBroker has no currentOffer.
                Prompt.Builder(
                        getString(R.string.unlimited_digital_access),
                        billingBroker.currentOffer?.promoDescription
                    )
                    .addButton(R.string.start_your_trial, {
                        // When billing returns false, the back stack is popped and a snackbar is
                        // shown; when it returns true, the flow moves to THANKS directly.
                        navigation.launchBilling(requireActivity()) { accessGranted ->
                            if (!accessGranted) {
                                popBackStack()
                                showSnackbar("You are not subscribed. Please try again.")
                            } else {
                                Transition.to(this@Authorization, AuthorizationViewModel.Type.THANKS).run()
                            }
                        }
                    })
                    .setLabel(R.string.not_now, Transition.to(this@Authorization, AuthorizationViewModel.Type.DONE))
                    .build()
            }

            AuthorizationViewModel.Type.THANKS -> {
                Prompt.Builder(getString(R.string.thanks), getString(R.string.enjoy))
                    .addButton(R.string.return_to_app, Transition.to(this@Authorization, AuthorizationViewModel.Type.DONE))
                    .build()
            }

            AuthorizationViewModel.Type.DONE -> {
                proceed()
                null
            }
        }
        fragment ?: return
        binding?.footer?.apply {
            // The footer link appears only for an IdentityFragment that reports an action; tapping
            // it sets that fragment's actionTransitionState. For example, a color of 0xFF2196F3 is
            // masked to 0x2196F3 before formatting.
            action.visibility = if (fragment is IdentityFragment && fragment.hasAction()) {
                // Accent color is passed as RGB without the alpha channel
                action.setText(Html.fromHtml(getString(fragment.actionText, getColor(R.color.colorAuthAccent) and 0xffffff)))
                action.setOnClickListener { setType(fragment.actionTransitionState) }
                View.VISIBLE
            } else {
                View.GONE
            }
        }
        // The child is swapped before the header and footer read caption, instructions and icons
        // from the same fragment instance.
        replaceChild(R.id.content, fragment)
        binding?.header?.apply {
            // Prompts are not IdentityFragments, so they leave the header as the previous screen
            // set it.
            if (fragment is IdentityFragment) {
                title.text = fragment.caption
                val instructions = fragment.instructions
                if (instructions != null) {
                    text.text = instructions
                    text.visibility = View.VISIBLE
                } else {
                    text.visibility = View.GONE
                }
                val socialIcon = fragment.socialIcon
                // -1 marks a fragment without a social icon, and the image is cleared.
                if (socialIcon != -1) {
                    icon.setImageResource(socialIcon)
                } else {
                    icon.setImageBitmap(null)
                }
            }
        }

        binding?.footer?.apply {
            if (fragment is IdentityFragment) {
                panel.visibility = if (fragment.isSocialAvailable) View.VISIBLE else View.GONE
                // Provider names are matched to Provider keys after lowercasing, so "Google" and
                // "GOOGLE" both match "google"; unknown names fall through the when. This loop
                // only ever sets buttons to VISIBLE. The "or" label is shown only when the list is
                // non-empty and socialDescription is not -1.
                socialSignOnProviders?.let { providers ->
                    if (providers.isNotEmpty()) {
                        for (provider in providers) {
                            // Locale.ROOT keeps the lowercase mapping independent of the device
                            // language, as in Turkish, where "I" would otherwise map to a dotless
                            // i.
                            val providerKey = provider.lowercase(Locale.ROOT)
                            when (providerKey) {
                                SocialLoginHandler.Companion.Provider.TWITTER.key -> twitter.visibility = View.VISIBLE

                                SocialLoginHandler.Companion.Provider.GOOGLE.key -> google.visibility = View.VISIBLE

                                SocialLoginHandler.Companion.Provider.YAHOO.key -> yahoo.visibility = View.VISIBLE

                                SocialLoginHandler.Companion.Provider.MICROSOFT.key -> microsoft.visibility = View.VISIBLE

                                SocialLoginHandler.Companion.Provider.FACEBOOK.key -> facebook.visibility = View.VISIBLE
                            }
                        }
                        val socialDescription = fragment.socialDescription
                        if (socialDescription != -1) {
                            or.visibility = View.VISIBLE
                            or.setText(socialDescription)
                        }
                    }
                }
            }
        }
    }

    override fun layoutId(): Int {
        return R.layout.authorization
    }

    override fun onDestroy() {
        // The keyboard is hidden before the base class finishes destroying the fragment.
        hideKeyboard()
        super.onDestroy()
    }

    /**
     * Runs every time DONE is reached. It posts results under NEWSLETTER_KEY and ME_KEY, and the
     * newsletter value may be null when the argument is missing. Then it pops one back-stack entry
     * when POP_BACKSTACK is true, or the whole stack otherwise.
     */
    private fun proceed() {
        val pipe = extract().extractString("NEWSLETTER_TO_SUBSCRIBE_TO")
        val shouldPopBackStack = extract().extractBoolean("POP_BACKSTACK")
        setFragmentResult("NEWSLETTER_KEY", bundleOf("REFRESH_NEWSLETTER" to true, "NEWSLETTER_TO_SUBSCRIBE_TO" to pipe))
        setFragmentResult("ME_KEY", bundleOf(REFRESH_FRAGMENT to true))
        // Both results are set before the pop is queued, so they are registered by the time the
        // back stack changes.
        runOnUiThread {
            if (shouldPopBackStack) {
                popBackStack()
            } else {
                popBackStackAll()
            }
        }
    }

    /**
     * Maps the stored string back to an Analytics.ActionType by comparing it with the same
     * toString() values the click listeners stored. Null or blank input returns early, and a
     * string that matches none only logs.
     */
    private fun sendSocialLoginEvent(socialLoginProvider: String?) {
        if (socialLoginProvider.isNullOrBlank()) {
            Logger.i("Couldn't send social login event because loginProvider is invalid: $socialLoginProvider")
            return
        }

        var socialActionType: Analytics.ActionType? = null
        if (socialLoginProvider == Analytics.ActionType.WINDOWS.toString()) {
            socialActionType = Analytics.ActionType.WINDOWS
        } else if (socialLoginProvider == Analytics.ActionType.TWITTER.toString()) {
            socialActionType = Analytics.ActionType.TWITTER
        } else if (socialLoginProvider == Analytics.ActionType.YAHOO.toString()) {
            socialActionType = Analytics.ActionType.YAHOO
        } else if (socialLoginProvider == Analytics.ActionType.GOOGLE.toString()) {
            socialActionType = Analytics.ActionType.GOOGLE
        } else if (socialLoginProvider == Analytics.ActionType.FACEBOOK.toString()) {
            socialActionType = Analytics.ActionType.FACEBOOK
        }

        if (socialActionType != null) {
            Analytics.sendLoginEvent(socialActionType)
        } else {
            Logger.d("socialActionType is null")
        }
    }

    /**
     * Observed with viewLifecycleOwner, so it stops with the view. Non-null data starts
     * fetchSubscription, which eventually leads to showViewType; otherwise the error goes to
     * onFailed.
     */
    private fun observeLoginAndFetchRestrictions() {
        authorizationViewModel?.loginOrRegisterData?.observe(viewLifecycleOwner) { value ->
            if (value.data != null) {
                authorizationViewModel?.fetchSubscription()
            } else {
                onFailed(value.error)
            }
        }
    }
}
