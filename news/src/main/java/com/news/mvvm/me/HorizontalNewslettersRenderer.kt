/*
 * Renders a horizontal strip of newsletters with a sign-up prompt above it, or hides the whole
 * container when the list is null or empty. Logged-in users see plain text in the prompt. For
 * other users, the login and register words become colored clickable spans that start the matching
 * navigation flow. An inner adapter binds each newsletter, and tapping its image opens a
 * newsletter screen for the full list at that position.
 */
package com.news.mvvm.me

import android.text.Html
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.lorsavan.extensions.add
import com.lorsavan.extensions.getColor
import com.news.Navigation
import com.news.R
import com.news.databinding.HorizontalNewslettersBinding
import com.news.extensions.loadImageFromUrl
import com.news.extensions.replaceSpan
import com.news.mvvm.library.NewsLetterFragment
import com.news.mvvm.library.NewsletterModel
import com.news.rendering.Renderer
import com.news.services.locator.ServiceLocator

class HorizontalNewslettersRenderer(view: View) : Renderer<HorizontalNewslettersRenderer.Data>(view) {

    private val containerBinding = HorizontalNewslettersBinding.bind(view)
    private val navigation = ServiceLocator.bind(Navigation::class.java)

    override fun render(fragment: Fragment, data: Data) {
        if (!data.newsLetters.isNullOrEmpty()) {
            containerBinding.horizontalNewslettersRendererContainer.visibility = View.VISIBLE
            val newsletterMessage = fragment.getString(R.string.newsletter_login_message, fragment.getString(R.string.login), fragment.getString(R.string.register))
            val linkTextColor = fragment.getColor(R.color.colorAuthAccent)
            // This is needed so that the clickable spans set below react to taps.
            containerBinding.newslettersSignUp.movementMethod = LinkMovementMethod.getInstance()
            // The login and register strings are formatted into the message first, so replaceSpan
            // can find those same strings in the parsed HTML and attach the click handlers.
            containerBinding.newslettersSignUp.text = if (data.isLoggedIn) fragment.getString(R.string.logged_in_newsletter_message) else
                SpannableString(Html.fromHtml(newsletterMessage)).replaceSpan(fragment.getString(R.string.login), { navigation.login(fragment) }, linkTextColor, false)
                    .replaceSpan(fragment.getString(R.string.register), { navigation.register(fragment) }, linkTextColor, false)
            // Clears the old children before a fresh adapter is attached on each render.
            containerBinding.horizontalNewslettersRecycler.removeAllViews()
            containerBinding.horizontalNewslettersRecycler.adapter = RecyclerAdapter(fragment, data.newsLetters)
        } else {
            containerBinding.horizontalNewslettersRendererContainer.visibility = View.GONE
        }
    }

    private class RecyclerAdapter(
        private val fragment: Fragment,
        private val newsletters: List<NewsletterModel>
    ) :
        RecyclerView.Adapter<RecyclerAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.horizontal_newsletter_item, parent, false)
            return ViewHolder(view)
        }

        override fun getItemCount() = newsletters?.size ?: 0

        override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
            // Image, title and check are set only when the item has attributes. The check shows
            // only for an explicit true subscription.
            newsletters?.get(position)?.attributes?.let {
                viewHolder.itemImage.loadImageFromUrl(it.image)
                viewHolder.title.text = it.name
                viewHolder.circleCheck.isVisible = newsletters[position]?.isSubscribed == true
            }
            // Passes the whole list with the tapped position, so the opened screen can show that
            // newsletter among all the others.
            viewHolder.itemImage.setOnClickListener {
                fragment.add(NewsLetterFragment.create(newsletters, position, true))
            }
        }

        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

            /**
             * The !! makes the holder throw at creation if the item layout lacks one of these ids.
             */
            val itemImage: ImageView = view.findViewById(R.id.newsletterItemImage)!!
            val title: TextView = view.findViewById(R.id.newsletterItemTitle)!!
            val circleCheck: ImageView = view.findViewById(R.id.newsletterCheck)!!

        }

    }

    /**
     * A null or empty list hides the renderer. isLoggedIn defaults to false, which shows the login
     * and register prompt.
     */
    class Data(val newsLetters: List<NewsletterModel>?, val isLoggedIn: Boolean = false)
}
