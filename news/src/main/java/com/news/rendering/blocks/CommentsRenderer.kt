/*
 * Renders the comments block by wiring its button to open the story's comments page in a web
 * fragment. The click handling sits in a companion function that takes the view and URLs as
 * arguments, so it can be called with any button.
 */
package com.news.rendering.blocks

import android.view.View
import androidx.fragment.app.Fragment
import com.lorrebex.api.data.bs.article.Story
import com.lorsavan.extensions.add
import com.news.NewsActivity
import com.news.R
import com.news.analytics.Analytics
import com.news.databinding.BlockCommentsBinding
import com.news.mvvm.web.CommentsWebFragment
import com.news.rendering.Renderer

class CommentsRenderer(view: View) : Renderer<CommentsRenderer.Data>(view) {

    private val binding = BlockCommentsBinding.bind(view)

    class Data(
        val comments: Story.Comments?,
        val promoLinkUrl: String?
    )

    override fun render(fragment: Fragment, data: Data) = binding.run {
        setCommentsButtonOnClickListener(commentsButton, fragment, data.comments?.commentsUrl, data.promoLinkUrl)
    }

    companion object {

        fun setCommentsButtonOnClickListener(view: View?, fragment: Fragment, commentsUrl: String?, promoLinkUrl: String?, analytics: Analytics = Analytics) {
            view?.setOnClickListener {
                // Without a comments URL a toast is shown instead, and the cast requires the
                // fragment's activity to be a NewsActivity. The analytics event is sent on every
                // click, with an empty string when promoLinkUrl is null.
                if (commentsUrl != null) {
                    fragment.add(CommentsWebFragment.create(commentsUrl))
                } else {
                    (fragment.activity as NewsActivity).showToast(fragment.getString(R.string.comments_unavailable))
                }

                analytics.sendCommentButtonEvent(promoLinkUrl.orEmpty())
            }
        }

    }
}
