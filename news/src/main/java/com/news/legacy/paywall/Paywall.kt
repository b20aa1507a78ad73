/*
 * Shows a subscription offer screen and turns a user's choice into billing, login or closing the
 * screen. onViewCreated reads the source and the dismissible flag from the arguments and fills the
 * subscription page from PaywallViewModel. It fetches price info asynchronously and substitutes
 * the price into the view model's texts. The primary button is wired only once that price has
 * arrived. A successful purchase by a logged-out user swaps in a confirmation page that offers
 * registration. The source decides which extra analytics events fire and whether the bottom
 * navigation stays visible.
 */
package com.news.legacy.paywall

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import androidx.core.view.isInvisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.lorrebex.api.data.configuration.StaticPages
import com.lorsavan.extensions.add
import com.lorsavan.extensions.attach
import com.lorsavan.extensions.extract
import com.lorsavan.extensions.obtainString
import com.lorsavan.extensions.popBackStack
import com.lorsavan.extensions.runOnUiThread
import com.lorsavan.extensions.showSnackbar
import com.lorsavan.ui.Alert
import com.lorsavan.ui.Arguments
import com.lorsavan.ui.fragments.BaseActivity
import com.lorsavan.utils.Logger
import com.news.Navigation
import com.news.NewsActivity
import com.news.R
import com.news.analytics.Analytics
import com.news.databinding.PaywallBinding
import com.news.extensions.replaceSpan
import com.news.extensions.setHtmlText
import com.news.mvvm.web.WebFragmentToolbar
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class Paywall : Hilt_Paywall(), BaseActivity.BackButtonListener {

    /**
     * Enumeration used to indicate where the Paywall was triggered from.
     */
    enum class Source {

        Articles,
        ENewspaper,
        Preferences,
        Podcast,
        Web
    }

    /**
     * Scoped to this fragment through the viewModels delegate, so every handler here shares one
     * PaywallViewModel instance.
     */
    private val paywallViewModel by viewModels<PaywallViewModel>()

    /**
     * Defaults to true but is overwritten from the arguments in onViewCreated; it drives the close
     * button's visibility and onBackButtonPressed.
     */
    private var isDismissible: Boolean = true

    /**
     * Null until onViewCreated; a null source counts as not ENewspaper, so onResume hides the
     * bottom navigation for it.
     */
    private var source: Source? = null

    /**
     * Null before onViewCreated, which is why later handlers reach views through ?. or let.
     */
    private var binding : PaywallBinding? = null

    override fun layoutId(): Int = R.layout.paywall

    companion object {

        const val PARAMETER_IS_DISMISSIBLE = "PARAMETER_IS_DISMISSIBLE"

        /**
         * The flag is stored under PARAMETER_IS_DISMISSIBLE and the source by its type, matching
         * the two extract calls in onViewCreated.
         */
        @JvmStatic
        fun create(source: Source, isDismissible: Boolean = true): Fragment = Paywall().attach(
            Arguments().attach(PARAMETER_IS_DISMISSIBLE, isDismissible).attach(source)
        )

        /**
         * Placeholder token that is replaced by the fetched product's formatted price in the
         * call-to-action and payment texts.
         */
        private const val PRICE = "__PRICE__"
    }

    /**
     * Inserts the three link labels into the agreement format string, then attaches a tap handler
     * to each label that opens the matching static page in WebFragmentToolbar. If pages or that
     * particular page is null, the tap does nothing and sends no analytics.
     */
    private fun buildSpannableAgreement(pages: StaticPages?): Spannable {

        val TermsOfService = getString(R.string.terms_of_service)
        val PrivacyPolicy = getString(R.string.privacy_policy)
        val FAQ = getString(R.string.faq)

        return SpannableString(getString(R.string.subscription_agreement, TermsOfService, PrivacyPolicy, FAQ))
            .replaceSpan(TermsOfService, {
                pages?.termsOfService?.let {
                    add(WebFragmentToolbar.newInstance(getString(R.string.terms_of_service), it))
                    Analytics.sendSubscribeScreenEvent(actionValue = Analytics.ActionValue.TERMS_AND_CONDITIONS)
                }
            }).replaceSpan(PrivacyPolicy, {
                pages?.privacyPolicy?.let {
                    add(WebFragmentToolbar.newInstance(getString(R.string.privacy_policy), it))
                    Analytics.sendSubscribeScreenEvent(actionValue = Analytics.ActionValue.PRIVACY_POLICY)
                }
            }).replaceSpan(FAQ, {
                pages?.faq?.let {
                    add(WebFragmentToolbar.newInstance(getString(R.string.faq), it))
                    Analytics.sendSubscribeScreenEvent(actionValue = Analytics.ActionValue.FAQ)
                }
            })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = PaywallBinding.bind(view)
        // Source must be read here, before the ENewspaper check further down and before onResume
        // and the click handlers use it.
        extract().apply {
            source = extract(Source::class.java)
            isDismissible = extractBoolean(PARAMETER_IS_DISMISSIBLE)
        }

        Analytics.sendPaywallEvent(actionType = Analytics.ActionType.PAYWALL_DISPLAYED)
        Analytics.sendSubscribeScreenEvent(actionType = Analytics.ActionType.OPEN)

        binding?.subscriptionPage?.apply {

            // isInvisible keeps the group's layout space while hiding it from logged-in users.
            alreadyASubscriberGroup.isInvisible = paywallViewModel.isLoggedIn

            logIn.setOnClickListener {
                onLogin()
            }

            title.text = paywallViewModel.title

            close.apply {
                isInvisible = !isDismissible
                setOnClickListener {
                    onClose()
                }
            }

            // Without LinkMovementMethod the clickable spans in the agreement text would not react
            // to taps.
            agreement.movementMethod = LinkMovementMethod.getInstance()
            agreement.setText(buildSpannableAgreement(paywallViewModel.staticPages), TextView.BufferType.SPANNABLE)

            // The callback is marshalled onto the UI thread before touching views. A null result
            // shows an alert whose button pops the paywall. In that case tryFree never gets a
            // click listener.
            paywallViewModel.getProductPurchaseInfo {
                runOnUiThread {
                    it?.let {
                        // Example: the text "Try for __PRICE__" with formattedPrice "$4.99"
                        // becomes "Try for $4.99"; a null view model text stays null.
                        cancelRenewal.setHtmlText(paywallViewModel.formattedSecondaryCallToAction?.replace(PRICE, it.formattedPrice))
                        paymentDetails.setHtmlText(paywallViewModel.paymentDetails?.replace(PRICE, it.formattedPrice))
                        tryFree.apply {
                            setHtmlText(paywallViewModel.formattedCallToAction?.replace(PRICE, it.formattedPrice))
                            setOnClickListener { onPrimaryAction() }
                        }
                    } ?: context?.apply {
                        Alert.show(
                            this,
                            R.string.paywall_pricing_error_title,
                            this.getString(R.string.paywall_pricing_error_message),
                            { _, _ -> popBackStack() },
                            false
                        )
                    }
                }
            }
        }

        // For the ENewspaper source, the page is padded by the bottom navigation's height and the
        // navigation is shown; this requires the host activity to be a NewsActivity.
        if (source == Source.ENewspaper) {
            adjustBottomPadding((activity as NewsActivity).bottomNavViewHeight)
            (activity as NewsActivity).setBottomNavigationVisibility(true)
        }
    }

    /**
     * Only the bottom padding is set; left, top and right become 0.
     */
    private fun adjustBottomPadding(marginInPx: Int = 0) {
        binding?.subscriptionPage?.subscriptionPage?.setPadding(0, 0, 0, marginInPx)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to a non-ENewspaper paywall hides the bottom
        // navigation again.
        if (source != Source.ENewspaper) {
            (activity as NewsActivity).setBottomNavigationVisibility(false)
        }
    }

    private fun onPrimaryAction() {
        // The Preferences branch starts its own price fetch only to send a promotion event.
        // onStartTrial below runs right away without waiting for it.
        when (source) {
            Source.ENewspaper -> Analytics.sendENewspaperEvent(fromLink = Analytics.ActionValue.SUBSCRIBE_TODAY)
            Source.Preferences -> {
                paywallViewModel.getProductPurchaseInfo {
                    it?.let {
                        Analytics.sendProductEvent(
                            eventName = Analytics.EventName.VIEW_PROMOTION,
                            productPurchaseInfo = it
                        )
                    }
                }
            }
            else -> Logger.d("Source = $source")
        }
        onStartTrial()
    }

    private fun onClose() {
        popBackStack()
    }

    private fun onLogin() {
        if (source == Source.ENewspaper) {
            Analytics.sendENewspaperEvent(fromLink = Analytics.ActionValue.LOG_IN)
        }
        Analytics.sendPaywallEvent(actionType = Analytics.ActionType.ITEM_SELECTED, actionValue = Analytics.ActionValue.LOGIN_ATTEMPT)
        paywallViewModel.launchLogin(this)
    }

    private fun onStartTrial() {
        Analytics.sendPaywallEvent(actionType = Analytics.ActionType.ITEM_SELECTED, actionValue = Analytics.ActionValue.TRIAL)
        Analytics.sendSubscribeScreenEvent(actionValue = Analytics.ActionValue.START_YOUR_TRIAL)
        // True means the purchase succeeded. Logged-out users then see the confirmation page,
        // while logged-in users simply leave the paywall.
        paywallViewModel.launchBilling(requireActivity()) {
            if (it) {
                if (!paywallViewModel.isLoggedIn) {
                    setupConfirmationPage()
                } else {
                    popBackStack()
                }
            } else {
                showSnackbar(obtainString(R.string.sub_failed))
            }
        }
    }

    /**
     * Swaps pages inside this same fragment instead of navigating. Both buttons pop the paywall;
     * the register button then also launches registration with this fragment.
     */
    private fun setupConfirmationPage() {
        binding?.let { binding ->
            binding.subscriptionPage.subscriptionPage.visibility = View.GONE
            binding.confirmationPage.confirmationPage.visibility = View.VISIBLE

            binding.confirmationPage.loginOrCreateAccount.setOnClickListener {
                popBackStack()
                paywallViewModel.launchRegister(this@Paywall)
            }

            binding.confirmationPage.skip.setOnClickListener {
                popBackStack()
            }
        }
    }

    /**
     * Always returns false. When the paywall is not dismissible, a back press additionally opens
     * the news screen.
     */
    override fun onBackButtonPressed(): Boolean {
        if (!isDismissible) {
            Navigation.openScreen(R.id.action_news, this)
        }
        return false
    }
}
