/*
 * Shows a scrollable list of newsletters, each row bound to a subscribe renderer that calls back
 * into this fragment to change a subscription. The list comes from the view model's
 * newslettersLiveData. It is seeded from the arguments and reloaded on every resume and after each
 * subscription change. Other screens can post a result under NEWSLETTER_KEY to subscribe to a
 * newsletter and force a reload. When a change was requested, a refresh result is posted under
 * ME_KEY as the fragment detaches. The empty view offers tappable login and register links.
 */
package com.news.mvvm.library

import android.os.Bundle
import android.text.Html
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import com.lorsavan.extensions.attach
import com.lorsavan.extensions.extract
import com.lorsavan.extensions.getColor
import com.lorsavan.extensions.showSnackbar
import com.lorsavan.extensions.update
import com.lorsavan.ui.Arguments
import com.lorsavan.ui.fragments.recycler.RecyclerFragment
import com.google.android.material.snackbar.Snackbar
import com.news.Navigation
import com.news.NewsActivity
import com.news.R
import com.news.databinding.EmptyListBinding
import com.news.extensions.replaceSpan
import com.news.rendering.misc.SubscribeNewsletterRenderer
import com.news.services.locator.ServiceLocator
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class NewsLetterFragment : Hilt_NewsLetterFragment(), NewsletterManager {
    /**
     * Read from the SHOW_TOOLBAR argument in onViewCreated; decides whether the titled toolbar is
     * shown.
     */
    private var showToolbar = false
    /**
     * Row index from the NEWSLETTER_POSITION argument, applied after every successful load.
     */
    private var scrollToPosition: Int = 0
    /**
     * Set once any subscription change is requested; never reset, so onDetach reports it.
     */
    private var newsletterChangedStatus = false
    private val newsLetterViewViewModel: NewsLetterViewModel by viewModels()

    override fun onBindViewHolder(holder: SubscribeNewsletterRenderer, item: NewsletterModel, position: Int) {
        // Login state is read on each bind, so rebinding reflects the current session rather than
        // the one at creation.
        holder.render(this, SubscribeNewsletterRenderer.Data(item, newsLetterViewViewModel.isLoggedIn()))
    }

    override fun onCreateViewHolder(v: View, viewType: Int): SubscribeNewsletterRenderer {
        return SubscribeNewsletterRenderer(v, this)
    }

    override fun getItemLayoutId(viewType: Int) = R.layout.newsletters

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        showToolbar = extract().extractBoolean(SHOW_TOOLBAR)
        // Seeds the view model with the list passed to create before the first load.
        newsLetterViewViewModel.cachedNewsletters = extract().extractList(NewsletterModel::class.java)
        scrollToPosition = extract().extractInt(NEWSLETTER_POSITION)

        showToolbar(showToolbar)

        if (showToolbar) {
            update(getString(R.string.newsletters_title), true)
        }

        setEmptyViewLayoutId(R.layout.empty_list)

        (activity as NewsActivity?)?.register(this)

        initObservers()

        // Acts only when REFRESH_NEWSLETTERS is true; a blank or missing id skips subscribing but
        // still reloads.
        setFragmentResultListener(NEWSLETTER_KEY) { _, result ->
            val shouldRefresh = result.getBoolean(REFRESH_NEWSLETTERS)
            val newsletterToSubscribeTo = result.getString(NEWSLETTER_TO_SUBSCRIBE_TO)

            if (shouldRefresh) {
                if (!newsletterToSubscribeTo.isNullOrBlank()) changeSubscriptionStatus(true, newsletterToSubscribeTo)
                refresh()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from another screen always reloads the list.
        refresh()
    }

    override fun onDetach() {
        super.onDetach()
        // Posts a reload request to the ME_KEY listener only if this fragment changed a
        // subscription while attached.
        if (newsletterChangedStatus) setFragmentResult(ME_KEY, bundleOf(REFRESH_NEWSLETTERS to true))
    }

    private fun initObservers() {
        newsLetterViewViewModel.newslettersLiveData.observe(viewLifecycleOwner) {
            // Progress is cleared for both success and error before the result is handled.
            showProgress(false)

            when (it) {
                is NewsletterStatus.Success -> {
                    // Copies, so a status flipped in place still differs from the rows shown.
                    setListItems(it.newsletters.map { newsletter -> newsletter.copy() }.toMutableList())
                    // Because this runs on every successful load, each refresh jumps back to the
                    // argument position; with position 3, a later reload scrolls to row 3 again.
                    recycler?.scrollToPosition(scrollToPosition)
                }

                is NewsletterStatus.Error -> showSnackbar(
                    it.message,
                    activity?.getString(R.string.try_again),
                    Snackbar.LENGTH_LONG
                ) {
                    // The snackbar's retry action reloads through refresh, showing progress again.
                    refresh()
                }
            }
        }
    }

    override fun refresh() {
        // Progress stays visible until the observer receives the next status.
        showProgress(true)
        newsLetterViewViewModel.getNewsLetters()
    }

    override fun onCreateEmptyView(view: View): View {
        val navigation = ServiceLocator.bind(Navigation::class.java)
        val binding = EmptyListBinding.bind(view)

        val attributeColor = getColor(R.color.colorAuthAccent)

        val texts = listOf(getString(R.string.login), getString(R.string.register))

        // The two labels are inserted into the message, then found again in the rendered text to
        // attach click spans.
        val text = getString(R.string.newsletter_login_message, *texts.toTypedArray())

        with(binding) {
            // Without this movement method the clickable spans would ignore taps.
            this.text.movementMethod = LinkMovementMethod.getInstance()

            val spannableText = SpannableString(Html.fromHtml(text))
                .replaceSpan(texts[0], { navigation.login(this@NewsLetterFragment) }, attributeColor, false)
                .replaceSpan(texts[1], { navigation.register(this@NewsLetterFragment) }, attributeColor, false)

            this.text.setText(spannableText)

        }

        return view
    }

    override fun changeSubscriptionStatus(subscribed: Boolean, newsletterId: String) {
        showProgress(true)
        // Set before the request completes, so detach reports a change even if it fails.
        newsletterChangedStatus = true
        newsLetterViewViewModel.changeNewsletterSubscriptionStatus(subscribed, newsletterId)
    }

    companion object {
        const val REFRESH_NEWSLETTERS = "REFRESH_NEWSLETTER"
        const val ME_KEY = "ME_KEY"
        const val NEWSLETTER_KEY = "NEWSLETTER_KEY"
        const val NEWSLETTER_TO_SUBSCRIBE_TO = "NEWSLETTER_TO_SUBSCRIBE_TO"
        const val POP_BACKSTACK = "POP_BACKSTACK"

        const val SHOW_TOOLBAR = "SHOW_TOOLBAR"
        const val NEWSLETTER_POSITION = "NEWSLETTER_POSITION"

        @JvmStatic
        fun create(newsletters: List<NewsletterModel>, position: Int = 0, showToolbar: Boolean = false): Fragment {
            return NewsLetterFragment().attach(
                Arguments()
                    .attach(newsletters)
                    .attach(SHOW_TOOLBAR, showToolbar)
                    .attach(NEWSLETTER_POSITION, position)
            )
        }
    }
}
