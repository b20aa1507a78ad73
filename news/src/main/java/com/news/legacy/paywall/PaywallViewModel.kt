/*
 * Shows the featured offer's promotional text on a paywall and passes purchase, registration and
 * login requests on to other services. The offer is read once, when the view model is built, and
 * every text getter returns null when there is no featured offer. Product lookup and billing
 * results come back through callbacks.
 */
package com.news.legacy.paywall

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import com.lorrebex.api.data.configuration.Offer
import com.lorrebex.api.data.configuration.StaticPages
import com.news.Navigation
import com.news.analytics.Analytics
import com.news.extensions.getFeaturedOffer
import com.news.mvvm.authentication.usecase.IsLoggedInUseCase
import com.news.services.BillingBroker
import com.news.services.locator.ConfigurationService
import javax.inject.Inject

class PaywallViewModel @Inject constructor(
    configurationService: ConfigurationService,
    private val isLoggedInUseCase: IsLoggedInUseCase,
    private val billingBroker: BillingBroker,
    private val navigation: Navigation,
    val staticPages: StaticPages?
) : ViewModel() {

    /**
     * Read once at construction, so later configuration changes don't reach these getters.
     */
    private val featuredOffer: Offer? = configurationService.configuration.getFeaturedOffer()

    /**
     * The use case is called again on each read rather than cached.
     */
    val isLoggedIn: Boolean
        get() = isLoggedInUseCase()

    val title: String?
        get() = featuredOffer?.promoTitle

    val paymentDetails: String?
        get() = featuredOffer?.paymentDetails

    val formattedSecondaryCallToAction: String?
        get() = featuredOffer?.formattedSecondaryCallToAction

    val formattedCallToAction: String?
        get() = featuredOffer?.formattedCallToAction

    fun getProductPurchaseInfo(productPurchaseInfoCallback: (Analytics.ProductPurchaseInfo?) -> Unit) {
        // The SKU is null when there is no featured offer; the callback's first argument is
        // ignored.
        billingBroker.getProductDetailsAsync(featuredOffer?.googlePlaySku) { _, productPurchaseInfo ->
            productPurchaseInfoCallback(productPurchaseInfo)
        }
    }

    fun launchBilling(activity: Activity, purchaseCallback: (Boolean) -> Unit) {
        navigation.launchBilling(activity) {
            purchaseCallback(it)
        }
    }

    fun launchRegister(parentFragment: Fragment) {
        navigation.register(parentFragment)
    }

    fun launchLogin(parentFragment: Fragment) {
        navigation.login(parentFragment)
    }
}
