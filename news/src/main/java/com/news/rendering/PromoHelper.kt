/*
 * Opens a promo story, and shows an options dialog that saves or removes the promo as a bookmark,
 * shares it, or deletes it from recents. The dialog is built at once, but it only gets its view
 * and is shown inside a coroutine on the fragment's view lifecycle scope, after the repository
 * reports whether the bookmark already exists. Each click handler dismisses the dialog and updates
 * the repository. It then refreshes the fragment when that fragment is a RecentsAndSavedManager,
 * and reports the outcome through the optional OnPromoListener.
 */
package com.news.rendering

import android.view.View
import android.app.AlertDialog
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.lorrebex.api.data.bs.articles.Promo
import com.lorsavan.extensions.showSnackbar
import com.lorsavan.ui.Alert
import com.news.Navigation
import com.news.R
import com.news.databinding.DialogActionBinding
import com.news.db.PromoRepository
import com.news.db.toPromoEntity
import com.news.extensions.inflate
import com.news.extensions.share
import com.news.mvvm.me.RecentsAndSavedManager
import com.news.services.locator.ServiceLocator
import kotlinx.coroutines.launch

object PromoHelper {

    /**
     * Both dependencies are resolved once, when the object first initializes, and all calls share
     * them.
     */
    private val navigation = ServiceLocator.bind(Navigation::class.java)
    private val promoRepository = ServiceLocator.bind(PromoRepository::class.java)

    /**
     * Callbacks fire only after an action succeeds, except onPromoSaved with false, which also
     * fires when the removal finds no bookmark.
     */
    interface OnPromoListener {
        fun onPromoOpen(promo: Promo?)
        fun onPromoShared(promo: Promo?)
        fun onPromoSaved(promo: Promo?, isSaved: Boolean)
    }

    fun onPromoSelected(fragment: Fragment, promo: Promo, listener: OnPromoListener?) {
        // The listener hears about the open only when navigation passes back true.
        navigation.openStory(fragment, promo, true) { opened ->
            if (opened) {
                listener?.onPromoOpen(promo)
            }
        }
    }

    fun onShowPromoOptions(fragment: Fragment, promo: Promo, listener: OnPromoListener?) {
        val dialog = AlertDialog.Builder(fragment.context)
            .setTitle(R.string.options)
            .create()
        val view = fragment.layoutInflater.inflate(R.layout.dialog_action)
        // Using the view lifecycle scope ties every coroutine here to the fragment's view, so
        // pending work is cancelled when that view is destroyed.
        val scope = fragment.viewLifecycleOwner.lifecycleScope
        val binding = DialogActionBinding.bind(view)
        scope.launch {
            // The same promo maps to two entities with different preference keys, so save and
            // remove touch the bookmark list while delete touches the recents list.
            val bookmark = promo.toPromoEntity(PromoRepository.PREFERENCE_KEY_NEW_BOOKMARKS)
            // This value is taken once, when the dialog opens, and both the button label and the
            // branch chosen on click use this snapshot.
            val saved = promoRepository.isPromoPresent(bookmark)
            binding.apply {
                text.setText(if(saved) R.string.remove else R.string.save)
                image2.setImageResource(if (saved)  R.drawable.ic_bookmark else R.drawable.ic_bookmark_outlined)
            }
            val recent = promo.toPromoEntity(PromoRepository.PREFERENCE_KEY_NEW_RECENTS)

            binding.save.setOnClickListener {
                scope.launch {
                    dialog.dismiss()
                    val message = if (!saved) {
                        // When the insert returns false, the user sees the bookmarks limit alert
                        // and a failure snackbar, and the listener is not called.
                        val inserted = promoRepository.insert(bookmark)
                        if (inserted) {
                            if (fragment is RecentsAndSavedManager) {
                                fragment.updateRecentOrSavedSection(bookmark)
                            }
                            fragment.getString(R.string.story_is_saved)
                        } else {
                            Alert.show(fragment.requireContext(), R.string.me, R.string.bookmarks_limit)
                            fragment.getString(R.string.unable_to_save_story)
                        }.also {
                            if (inserted) {
                                listener?.onPromoSaved(promo, true)
                            }
                        }
                    } else {
                        // Presence is checked again because the bookmark may have changed since
                        // the snapshot was taken, and an absent bookmark yields the failure
                        // message.
                        if (!promoRepository.isPromoPresent(bookmark)) {
                            fragment.getString(R.string.unable_to_remove_story)
                        } else {
                            promoRepository.delete(bookmark)
                            if (fragment is RecentsAndSavedManager) {
                                fragment.updateRecentOrSavedSection(bookmark)
                            }
                            fragment.getString(R.string.story_is_removed)
                        }.also {
                            listener?.onPromoSaved(promo, false)
                        }
                    }
                    fragment.showSnackbar(message)
                }
            }
            binding.share.setOnClickListener {
                dialog.dismiss()
                // With no context, such as a detached fragment, both the share and the callback
                // are skipped.
                fragment.context?.let {
                    promo.share(it)
                    listener?.onPromoShared(promo)
                }
            }
            // The delete button is hidden when isRecent is false or null.
            binding.delete.isVisible = promo.isRecent == true
            binding.delete.setOnClickListener {
                scope.launch {
                    dialog.dismiss()
                    promoRepository.delete(recent)
                    if (fragment is RecentsAndSavedManager) {
                        fragment.updateRecentOrSavedSection(recent)
                    }
                }
            }
            // The view is attached only after the lookup finishes, so the dialog never appears
            // with unset labels.
            dialog.setView(view)
            dialog.show()
        }

    }
}
