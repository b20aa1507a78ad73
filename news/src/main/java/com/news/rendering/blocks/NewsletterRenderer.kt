/*
 * Shows a newsletter sign-up block and keeps it in step with the subscription status that a
 * NewsletterDelegate reports. render wires up the button, which subscribes logged-in users by
 * master ID and other users by the typed email. It then asks the delegate for current data and
 * passes the result to onComplete. onComplete is the one place that updates the block from a
 * delegate: it fades the block out when the user is already subscribed, and otherwise shows the
 * call to action with either the form or a thank-you text. The coroutines run on
 * Dispatchers.Main.immediate, so the view updates in them happen on the main thread.
 */
package com.news.rendering.blocks

import android.view.View
import android.view.animation.AnimationUtils

import androidx.fragment.app.Fragment

import com.lorrebex.api.NewslettersClient
import com.lorsavan.extensions.hideKeyboard
import com.lorsavan.utils.Enabler
import com.lorsavan.utils.FontScaler
import com.lorsavan.utils.Logger
import com.lorsavan.utils.Validator
import com.news.R
import com.news.analytics.Analytics
import com.news.analytics.Event
import com.news.databinding.BlockNewsletterBinding
import com.news.extensions.obtainText
import com.news.rendering.Renderer
import com.news.rendering.content.NewsletterDelegate

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NewsletterRenderer(view: View) : Renderer<NewsletterDelegate>(view), NewsletterDelegate.OnComplete {

    val binding = BlockNewsletterBinding.bind(view)

    /**
     * Both animations are loaded once per holder and reused by every onComplete call.
     */
    private val animationFadeIn = AnimationUtils.loadAnimation(view.context, android.R.anim.fade_in)
    private val animationFadeOut = AnimationUtils.loadAnimation(view.context, android.R.anim.fade_out)
    private var dispatcher: Fragment? = null

    override fun render(fragment: Fragment, data: NewsletterDelegate) {
        // Without a context nothing is rendered and no click listener is set.
        val context = fragment.context ?: return
        dispatcher = fragment
        CoroutineScope(Dispatchers.Main.immediate).launch {
            FontScaler.scale(context, binding.title, binding.description)

            // Login state is read once per render and captured by the click listener, so a change
            // only takes effect on the next render.
            val isLoggedIn = data.isLoggedIn(context)

            // Each click starts its own coroutine, and onComplete runs only when the chosen
            // subscribe call returns a delegate.
            binding.button.setOnClickListener {
                CoroutineScope(Dispatchers.Main.immediate).launch {
                    binding.progressBar.visibility = View.VISIBLE
                    fragment.hideKeyboard()
                    data.let {
                        (
                                if (isLoggedIn) {
                                    Logger.i("Subscribe with master ID")
                                    it.subscribeWithMasterId(context)
                                } else {
                                    // When obtainText yields null, no subscribe call is made and
                                    // onComplete is skipped.
                                    binding.email.obtainText()?.let { email ->
                                        Logger.i("Subscribe with email $email")
                                        it.subscribeWithEmail(email)
                                    }
                                }
                                )?.let { newsletterContext -> onComplete(newsletterContext) }
                    }
                }
            }

            //let's clean the email by default
            binding.email.setText(null)

            // The email field is shown only to users who are not logged in; logged-in users
            // subscribe with their master ID.
            binding.emailLayout.visibility = when {
                isLoggedIn -> View.GONE
                else -> View.VISIBLE
            }

            // For users who are not logged in, Enabler ties the button's enabled state to the
            // email field passing Validator.Email.provider.
            if (!isLoggedIn)
                Enabler.enable(binding.button)
                    .`when`(binding.email, Validator.Email.provider)
            else
                binding.button.isEnabled = true

            // The initial status goes through the same onComplete path as a click result, so the
            // block starts hidden if the user is already subscribed.
            onComplete(data.requestData(context))

            // The bottom divider is hidden when the delegate marks this block as the bottom one.
            binding.dividerBottom.visibility = if (data.isBottom) View.GONE else View.VISIBLE
        }
    }

    override fun onComplete(delegate: NewsletterDelegate) {
        val status = delegate.status

        // The progress bar is cleared for every status, whether the result came from the initial
        // request or from a click.
        binding.progressBar.visibility = View.GONE

        Logger.i("Status is $status")

        when (status) {
            NewslettersClient.Status.Subscribed -> {
                //the user is already subscribed
                binding.layout.startAnimation(animationFadeOut)
                binding.layout.visibility = View.GONE
            }
            else -> {

                //update the texts
                binding.title.text = delegate.newsletterModule.callToAction

                // The fade-in runs only when the layout was not visible, so repeated NotSubscribed
                // results do not replay it.
                if (binding.layout.visibility != View.VISIBLE) {
                    binding.layout.startAnimation(animationFadeIn)
                    binding.layout.visibility = View.VISIBLE
                }

                // Statuses other than NotSubscribed and JustSubscribed keep the current
                // description and controls, after the title update and fade-in above.
                when (status) {
                    NewslettersClient.Status.NotSubscribed -> {
                        binding.description.text = delegate.newsletterModule.description
                        binding.control.visibility = View.VISIBLE
                    }
                    NewslettersClient.Status.JustSubscribed -> {
                        binding.description.setText(R.string.newsletter_thanks)
                        // After a sign-up, the thanks text replaces the description and the
                        // subscribe controls are hidden.
                        binding.control.visibility = View.GONE

                        // The SIGN_UP analytics event is sent only when the module has a
                        // newsletterId.
                        delegate.newsletterModule.newsletterId?.let {
                            Analytics.send(
                                Event(
                                    Analytics.EventName.NEWSLETTERS,
                                    Analytics.ActionType.SIGN_UP,
                                    it
                                )
                            )
                        }
                    }
                    else -> {}
                }
            }
        }
    }
}
