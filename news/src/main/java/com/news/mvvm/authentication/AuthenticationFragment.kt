/*
 * Base fragment for a web sign-in page that watches the URLs its web view loads, routes Google
 * sign-in and recognised social-login URLs to a SocialLoginHandler, and leaves all other URLs to
 * the parent web fragment. The outcomes of those logins come back as fragment results on two keys
 * of the parent fragment manager. Google results go to the view model, and third-party results
 * start a subscription fetch. When restrictions arrive, it applies them, sends the "ME_KEY"
 * refresh signal and pops the back stack as the arguments ask. A broadcast receiver is registered
 * each time the view is created and unregistered in onDestroy.
 */
package com.news.mvvm.authentication

import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.lorrebex.api.EntitlementsClient
import com.lorsavan.extensions.bind
import com.lorsavan.extensions.popBackStack
import com.lorsavan.extensions.popBackStackAll
import com.lorsavan.extensions.registerReceiver
import com.lorsavan.extensions.showSnackbar
import com.lorsavan.extensions.unregisterReceiver
import com.lorsavan.ui.Alert
import com.lorsavan.ui.Arguments
import com.lorsavan.utils.Logger
import com.news.R
import com.news.mvvm.web.WebFragmentToolbar
import com.news.services.social.SocialLoginHandler
import com.news.services.social.SocialUrlInterceptor

abstract class AuthenticationFragment : WebFragmentToolbar(), GoogleLoginManager {

    protected var authorizationViewModel: AuthorizationViewModel? = null
    protected var socialHandler: SocialLoginHandler? = null
    protected var authBroadcastReceiver: AuthBroadcastReceiver? = null

    /**
     * Runs after a successful Google login from the web view. Subclasses may override it to leave
     * the back stack differently.
     */
    protected open var onGoogleSuccessLoginCallback: () -> Unit = {
        popBackStackAll()
        showSnackbar("You're now logged in")
    }

    private var authenticationUrl = ""
    private var googleStatusObserved = false

    override fun onStart() {
        super.onStart()
        // Derives the base sign-in URL by removing the trailing "/callback", so a value ending in
        // "/auth/callback" becomes one ending in "/auth".
        authenticationUrl =
            getString(R.string.dss_callback).removeSuffix(suffix = "/callback")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val application = requireActivity().application
        authorizationViewModel = bind(
            AuthorizationViewModel::class.java,
            AuthorizationViewModelFactory(application = application)
        )

        socialHandler = SocialLoginHandler(user = this)

        // A new view brings a new viewLifecycleOwner, and observers tied to the old view are gone,
        // so the next prepareGoogleLogin call must observe again.
        googleStatusObserved = false
        // Drops any receiver left from an earlier view before replacing it, so a recreated view
        // does not leave two receivers registered.
        authBroadcastReceiver?.let { unregisterReceiver(it) }
        val receiver = AuthBroadcastReceiver(socialHandler!!)
        this.authBroadcastReceiver = receiver
        val filter = IntentFilter()
        filter.addAction("com.news.app")
        registerReceiver(receiver, filter)

        // Both listeners are bound to viewLifecycleOwner, so results are delivered only while this
        // view exists.
        parentFragmentManager.setFragmentResultListener(
            "LOGIN_W_3RD_PARTY_COMPLETE_KEY",
            viewLifecycleOwner
        ) { _, bundle ->
            on3rdPartyLogin(arguments = Arguments(bundle))
        }

        parentFragmentManager.setFragmentResultListener(
            "LOGIN_W_GOOGLE_COMPLETE_KEY",
            viewLifecycleOwner
        ) { _, bundle ->
            prepareGoogleLogin(arguments = Arguments(bundle))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering a receiver that is not registered throws IllegalArgumentException, which
        // is caught here and only logged.
        try {
            unregisterReceiver(authBroadcastReceiver)
        } catch (ex: IllegalArgumentException) {
            Logger.w("The receiver has already been unregistered or it hasn't been registered yet")
        }
    }

    override fun overrideUrlLoading(url: String): Boolean {
        Logger.d(url)

        // Null when the fragment has no context, and then no interception is attempted.
        val interception: SocialUrlInterceptor.Interception? =
            context?.let {
                SocialUrlInterceptor(context = it).interceptSocialUrl(
                    context = it,
                    url = url
                )
            }

        // Google sign in from the authentication page is handled natively
        if (url.startsWith(authenticationUrl, ignoreCase = true) &&
            Uri.parse(url).getQueryParameter("provider")
                .equals(SocialLoginHandler.Companion.Provider.GOOGLE.key, true)
        ) {
            socialHandler?.onGoogle()
            return true
        }
        // Reached only when the URL is not a Google request from the sign-in page, so those
        // requests never take the interceptor path.
        if (interception?.wasIntercepted() == true) {
            socialHandler?.handleSocialInterception(
                interception = interception,
                backStackManagement = backStackManagement
            )
            return true
        }

        return super.overrideUrlLoading(url = url)
    }

    override fun prepareGoogleLogin(arguments: Arguments) {
        // The flag keeps repeated calls from adding one observer per call for the same view.
        if (!googleStatusObserved) authorizationViewModel?.loginWithGoogleFromWebViewStatus?.observe(viewLifecycleOwner) {
            when (it) {
                is AuthorizationViewModel.LoginWithGoogleFromWebViewStatus.Success ->
                    onGoogleSuccessLoginCallback.invoke()
                is AuthorizationViewModel.LoginWithGoogleFromWebViewStatus.Error -> {
                    popBackStack()
                    showSnackbar(it.message)
                }
            }
        }
        // Stays false when the view model or its LiveData is null, so a later call tries to
        // observe again.
        googleStatusObserved = authorizationViewModel?.loginWithGoogleFromWebViewStatus != null

        authorizationViewModel?.onLoginWithGoogle(arguments = arguments)
    }

    /**
     * By default, a completed social login pops a single screen.
     */
    open val backStackManagement: Pair<String, Boolean>
        get() = Pair("popBack", true)

    protected open fun on3rdPartyLogin(arguments: Arguments) {
        val isAuthorized = arguments.extractBoolean("success")
        Logger.i("Authorized with 3rd party: success = $isAuthorized")
        // On failure the method pops the screen and shows a message, without fetching the
        // subscription.
        if (!isAuthorized) {
            popBackStack()
            showSnackbar("Sorry, an error occurred with social sign in. Please try again.")
            return
        }
        showProgress(true)

        // The restrictions observer is registered before the fetch is started.
        observeRestrictions(arguments = arguments)
        authorizationViewModel?.fetchSubscription()
    }

    protected fun observeRestrictions(arguments: Arguments? = null) {
        authorizationViewModel?.restrictions?.observe(viewLifecycleOwner) {
            val restrictions = it.data

            // A result with null data is treated as a failed fetch.
            if (restrictions != null) {
                onSubscription(arguments, restrictions = restrictions)
            } else {
                onFailed()
            }
        }
    }

    private fun onSubscription(
        arguments: Arguments?,
        restrictions: EntitlementsClient.Companion.Restrictions
    ) {
        showProgress(false)
        authorizationViewModel?.handleRestrictions(restrictions)
        // The same sign-in signal as Authorization.proceed sends, so the Me tab shows the reader signed in.
        setFragmentResult("ME_KEY", bundleOf(REFRESH_FRAGMENT to true))
        subscriptionManager?.showViewType(hasArticleAccess = restrictions.hasArticleAccess)

        val popBackStack = arguments?.extractBoolean("popBack")
        // "popBackStackAll" takes precedence over "popBack". If neither is true, the current
        // screen stays.
        when {
            arguments?.extractBoolean("popBackStackAll") == true ->
                popBackStackAll()
            popBackStack == true -> popBackStack()
        }
    }

    protected fun onFailed(message: String? = null) {
        showProgress(false)
        if (message != null) {
            // The method returns early only when a context exists and the Alert call gives a
            // non-null result. Otherwise it falls through to the snackbar and pops the screen.
            context?.let {
                Alert.show(
                    it,
                    R.string.app_name,
                    message
                )
            }?.let { return }
        }
        showSnackbar("Can't fetch subscription. Try again later.")
        popBackStack()

        Logger.w("Subscription isn't fetched")
    }

    /**
     * Null by default, so the showViewType call in onSubscription is skipped unless a subclass
     * supplies a manager.
     */
    protected open val subscriptionManager: SubscriptionManager?
        get() = null
}
