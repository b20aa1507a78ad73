/*
 * Renders one newsletter card. It loads the image and text from the model's attributes and styles
 * the subscribe button to match the current subscription state. The button either toggles the
 * subscription or, for signed-out users, opens login. The click handler reads the Data captured
 * when render ran, so the state it toggles and reports is the state that was on screen at that
 * time.
 */
package com.news.rendering.misc

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.TextViewStyleApplier
import androidx.fragment.app.Fragment
import com.airbnb.paris.ExtendableStyleBuilder
import com.airbnb.paris.extensions.layoutHeightDp
import com.airbnb.paris.extensions.layoutMarginEndDp
import com.airbnb.paris.extensions.layoutMarginStartDp
import com.airbnb.paris.extensions.layoutMarginTopDp
import com.airbnb.paris.extensions.layoutWidth
import com.airbnb.paris.extensions.textRes
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.lorsavan.ui.Arguments
import com.lorsavan.utils.Logger
import com.news.Navigation
import com.news.R
import com.news.analytics.Analytics
import com.news.analytics.Event
import com.news.databinding.NewslettersBinding
import com.news.mvvm.library.NewsletterManager
import com.news.mvvm.library.NewsletterModel
import com.news.rendering.Renderer
import com.news.services.locator.ServiceLocator

class SubscribeNewsletterRenderer(view: View, private val newsletterManager: NewsletterManager) : Renderer<SubscribeNewsletterRenderer.Data>(view) {

    /**
     * Bound once at construction; every call to render reuses these same views.
     */
    val binding: NewslettersBinding = NewslettersBinding.bind(view)

    override fun render(fragment: Fragment, data: Data) {
        val context = fragment.requireContext()
        // When the model or its attributes are null, no image, text or button style is set, but
        // the click listener below is still attached.
        data.newsLetter?.attributes?.let { nlData ->
            Glide.with(context)
                    .load(nlData.image)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(binding.nlImage)

            binding.nlCategory.setText(nlData.category)
            binding.nlName.setText(nlData.name)
            binding.nlFrequency.setText(nlData.frequency)
            binding.nlDescription.setText(nlData.description)

            val styleApplier = TextViewStyleApplier(binding.nlButtonSubscribe)
            val builder = ExtendableStyleBuilder<TextView>()
            // Both branches set the same layout: match-parent width, 50dp height, zero start and
            // end margins and a 15dp top margin. They differ only in the base style and the label
            // string.
            if (data.newsLetter!!.isSubscribed) {
                builder.add(R.style.NewsLetter_Subscribed)
                builder.layoutWidth(LinearLayout.LayoutParams.MATCH_PARENT)
                builder.layoutHeightDp(50)
                builder.layoutMarginStartDp(0)
                builder.layoutMarginEndDp(0)
                builder.layoutMarginTopDp(15)
                builder.textRes(R.string.nl_subscribed)
            } else {
                builder.add(R.style.NewsLetter_Signup)
                builder.layoutWidth(LinearLayout.LayoutParams.MATCH_PARENT)
                builder.layoutHeightDp(50)
                builder.layoutMarginStartDp(0)
                builder.layoutMarginEndDp(0)
                builder.layoutMarginTopDp(15)
                builder.textRes(R.string.nl_unsubscribed)
            }

            // The base style, layout params and text all go into the builder first and are then
            // applied to the button in one call.
            styleApplier.apply(builder.build())
        }

        binding.nlButtonSubscribe.setOnClickListener {
            // A click does nothing when the model or its id is null.
            data.newsLetter?.id?.let { bulletinId ->
                if (data.isLoggedIn) {
                    // Requests the opposite of the captured state; for example, a newsletter
                    // showing as subscribed sends false, which unsubscribes.
                    newsletterManager.changeSubscriptionStatus(!data.newsLetter!!.isSubscribed, bulletinId)
                    // The action is chosen from isSubscribed as it reads here, after the change
                    // request: true reports UNSUBSCRIBE and false reports SUBSCRIBE.
                    Analytics.send(Event(Analytics.EventName.MY_LIBRARY_TAB, if (data.newsLetter!!.isSubscribed) {
                        Analytics.ActionType.UNSUBSCRIBE
                    } else {
                        Analytics.ActionType.SUBSCRIBE
                    }, Analytics.ActionValue.MY_NEWSLETTER))
                } else {
                    // For signed-out users this opens login with the bulletin id and a
                    // pop-back-stack flag as arguments. If no Navigation is available, only an
                    // error is logged.
                    data.navigation?.run {
                        login(fragment, Arguments()
                                .attach("NEWSLETTER_TO_SUBSCRIBE_TO", bulletinId)
                                .attach("POP_BACKSTACK", true))
                    } ?: kotlin.run {
                        Logger.e("Failed to show login fragment")
                    }
                }
            }
        }
    }

    /**
     * navigation defaults to whatever ServiceLocator binds for Navigation when each Data is built.
     * isLoggedIn defaults to false, which sends button clicks to login.
     */
    class Data(
            val newsLetter: NewsletterModel?,
            val isLoggedIn: Boolean = false,
            val navigation: Navigation? = ServiceLocator.bind(Navigation::class.java)
    )
}
