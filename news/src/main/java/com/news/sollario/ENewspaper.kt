/*
 * Runs an e-newspaper reader screen that links a floating menu, a tutorial overlay and a download
 * button to a PsBroker, which is created in onViewCreated and released in onDestroy. User taps go
 * to private handlers. These call the broker, close the tutorial or the menu, and send analytics
 * events. The broker reports back through the ENewspaperManager callbacks. onInitialized puts the
 * broker's reader fragment into the content container, shows the tutorial on first launch and ends
 * the progress indicator. The download button's text and enabled state come from
 * todaysEditionDownload and from the broker's downloaded flag for the publication's first edition.
 * Results posted by the page and edition grids move to a page or load another edition.
 */
package com.news.sollario

import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.fragment.app.viewModels
import com.lorsavan.extensions.replaceChild
import com.lorsavan.extensions.runOnUiThread
import com.lorsavan.extensions.showSnackbar
import com.lorsavan.utils.Logger
import com.lorsavan.utils.Storage
import com.news.Navigation
import com.news.NewsActivity
import com.news.NewsApplication
import com.news.R
import com.news.analytics.Analytics
import com.news.databinding.EnewspaperBinding
import com.news.legacy.paywall.Paywall
import com.sollario.reader_sdk.component.`object`.content.PageCollection
import com.sollario.reader_sdk.component.`object`.content.ReaderEdition
import dagger.hilt.android.AndroidEntryPoint

/**
 * Implements PsBroker.ENewspaperManager so the broker can report initialization, page changes,
 * loaded editions, opened popups, articles and paywall limits to this screen. Several of these
 * callbacks wrap their view work in runOnUiThread.
 */
@AndroidEntryPoint
class ENewspaper : Hilt_ENewspaper(), PsBroker.ENewspaperManager {

    /**
     * Set in onViewCreated. Only onEditionLoaded checks isInitialized before using it; every other
     * method assumes it is already set.
     */
    private lateinit var binding: EnewspaperBinding

    /**
     * Null before onViewCreated and after onDestroy. Every use goes through ?., so calls made
     * outside that window do nothing.
     */
    private var broker: PsBroker? = null

    /**
     * Loaded once in onViewCreated. The scale pair animates the floating menu, and the fade pair
     * animates the tutorial views.
     */
    private var animationMenuShow: Animation? = null
    private var animationMenuHide: Animation? = null
    private var animationFadeIn: Animation? = null
    private var animationFadeOut: Animation? = null

    /**
     * Non-null while a download of the first edition is running. reflectDownload treats that as
     * the downloading state, and onDownloadComplete clears it.
     */
    private var todaysEditionDownload: Download? = null
    /**
     * Written only at the end of setTutorialVisibility. showMenu reads it to decide whether a fab
     * tap closes the tutorial or toggles the menu.
     */
    private var isTutorialVisible = false

    private val eNewsViewModel: ENewspaperViewModel by viewModels()

    override fun layoutId(): Int = R.layout.enewspaper

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model observes the view lifecycle rather than the fragment lifecycle, so it
        // follows each recreated view.
        viewLifecycleOwner.lifecycle.addObserver(eNewsViewModel)

        binding = EnewspaperBinding.bind(view)
        // Passing this as the manager sends every broker callback below back to this fragment.
        broker = PsBroker.initialize(NewsApplication.instance(), this)
        (activity as NewsActivity?)?.setBottomNavigationVisibility(false)

        animationMenuShow = AnimationUtils.loadAnimation(context, R.anim.fab_scale_up)
        animationMenuHide = AnimationUtils.loadAnimation(context, R.anim.fab_scale_down)
        animationFadeIn =
            AnimationUtils.loadAnimation(context, R.anim.controls_search_results_popup_fadein)
        animationFadeOut =
            AnimationUtils.loadAnimation(context, R.anim.controls_search_results_popup_fadeout)

        // The menu starts hidden and the progress indicator stays on until onInitialized turns it
        // off.
        setFloatingMenuVisibility(false)
        Analytics.sendAppScreen(Analytics.ScreenName.ENEWSPAPER)
        showProgress(true)

        // The fab stays hidden until onInitialized shows it once the reader fragment is attached.
        binding.fab.hide(false)
        // An empty click listener makes the overlay clickable, so taps on it are consumed and do
        // not reach the views beneath it.
        binding.includeTutorial.tutorial.setOnClickListener { }
        binding.includeTutorial.closeButton.setOnClickListener { toggleTutorial() }
        binding.fabTutorial.setOnClickListener { toggleTutorial() }
        binding.includeMenu.showTutorial.setOnClickListener { toggleTutorial() }
        binding.includeMenu.next.setOnClickListener { next() }
        binding.includeMenu.previous.setOnClickListener { previous() }
        binding.includeMenu.first.setOnClickListener { first() }
        binding.includeMenu.last.setOnClickListener { last() }
        binding.includeMenu.fit.setOnClickListener { fit() }
        binding.includeMenu.pages.setOnClickListener { pages() }
        binding.includeMenu.sections.setOnClickListener { sections() }
        binding.includeMenu.archive.setOnClickListener { archive() }
        binding.includeMenu.download.setOnClickListener { download() }
        binding.includeMenu.today.setOnClickListener { showTodaysEdition() }
        // menuHolder acts as the menu backdrop, so tapping outside the menu closes it.
        binding.includeMenu.menuHolder.setOnClickListener { hide() }
        binding.fab.setOnClickListener { showMenu() }

        // A result either points at a page of the current edition or at another edition by id
        parentFragmentManager.setFragmentResultListener(
            PsBroker.REQUEST_KEY,
            viewLifecycleOwner
        ) { _, result ->
            val pageNumber = result.getInt(PagesGrid.PARAMETER_PAGE, -1)

            // A bundle with PARAMETER_PAGE set to 3 jumps to page 3 and returns. A bundle without
            // that key yields the default -1 and falls through to the edition id check.
            if (pageNumber >= 0) {
                broker?.goToPage(pageNumber)
                return@setFragmentResultListener
            }

            result.getString(EditionsGrid.PARAMETER_ID, null).also { id ->
                if (id == null) {
                    Logger.w("Can't handle result.")
                } else {
                    // In this class, progress is turned off only in onInitialized and onDestroy.
                    showProgress(true)
                    broker?.retrieveEdition(id)
                }
            }
        }
    }

    /**
     * Loads today's edition through the broker and closes the menu.
     */
    private fun showTodaysEdition() {
        broker?.retrieveTodaysEdition()
        setFloatingMenuVisibility(false)
    }

    override fun onPageChanged(edition: ReaderEdition, number: Int?, label: String?) {
        Logger.d("Page $number with label of ${edition.name} edition $label is now active")

        binding.includeMenu.label.text = label

        edition.name.also { date ->
            if (date != null) {
                // The edition name is reformatted with the pattern "MM/dd/yy" to build the event
                // link "/d/number".
                val d = EditionsGrid.processDate(date, "MM/dd/yy")

                // Page changes made while the menu is showing are not reported as swipes. The
                // menu's next, previous, first and last buttons send their own events.
                if (binding.includeMenu.menu.visibility == View.GONE) {
                    Analytics.sendENewspaperEvent(
                        action = Analytics.ActionType.SWIPE_TO_NEW_PAGE,
                        fromLink = "/$d/$number"
                    )
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Deinitializes first, then nulls the field so late ?. calls on the broker become no-ops.
        broker?.deinitialize()
        broker = null

        showProgress(false)
    }

    /**
     * Closes the tutorial and the menu before the paywall is shown over the reader.
     */
    override fun onLimitReached() {
        setTutorialVisibility(false)
        setFloatingMenuVisibility(false)
        Navigation.showPaywall(this, false, Paywall.Source.ENewspaper, false)
    }

    /**
     * next, previous, first and last share one pattern: move through the broker, close the
     * tutorial, then log the matching event.
     */
    private fun next() {
        broker?.next()
        setTutorialVisibility(false)
        Analytics.sendENewspaperEvent(
            fromLink = Analytics.ActionValue.PAGE_TURN_ICON
        )
    }

    private fun previous() {
        broker?.previous()
        setTutorialVisibility(false)
        Analytics.sendENewspaperEvent(
            fromLink = Analytics.ActionValue.PAGE_TURN_ICON
        )
    }

    private fun first() {
        broker?.first()
        setTutorialVisibility(false)
        Analytics.sendENewspaperEvent(
            fromLink = Analytics.ActionValue.SKIP_TO_FRONT
        )
    }

    private fun last() {
        broker?.last()
        setTutorialVisibility(false)
        Analytics.sendENewspaperEvent(
            fromLink = Analytics.ActionValue.SKIP_TO_BACK
        )
    }

    /**
     * Sends no event. The fit button's selected state is updated later through
     * onFitPreferenceChanged.
     */
    private fun fit() {
        broker?.fit()
        setTutorialVisibility(false)
    }

    override fun onPopupOpen() {
        setFloatingMenuVisibility(false)
    }

    /**
     * The link joins date and id, so date "d" and id "42" give "d/42". Stopping before starting
     * keeps at most one article tracked at a time.
     */
    override fun onOpenArticle(date: String, id: String, headline: String?) {
        val from = "$date/$id"
        Analytics.sendENewspaperEvent(
            event = Analytics.EventName.ENEWSPAPER_SCREEN_VIEW,
            action = null,
            fromLink = from,
            customParameters = mapOf(
                Analytics.CustomParameters.Name.SCREEN_NAME.toString() to headline
            )
        )
        eNewsViewModel.stopTrackingENewspaperArticle()
        eNewsViewModel.trackENewspaperArticle(headline)
        binding.fab.hide(true)
    }

    /**
     * Restores the fab hidden in onOpenArticle and ends article tracking.
     */
    override fun onCloseArticle() {
        binding.fab.show(true)
        eNewsViewModel.stopTrackingENewspaperArticle()
    }

    /**
     * If createFragment returns null, nothing happens and progress stays on. Otherwise, on the UI
     * thread it attaches the fragment, shows the fab, handles the first-launch tutorial, refreshes
     * the download status, logs the timing and hides progress.
     */
    override fun onInitialized() {
        broker?.createFragment(this)?.also { fragment ->
            Logger.Timing("On initialized callback").also { timing ->
                runOnUiThread {
                    replaceChild(R.id.content_enewspaper, fragment)
                    binding.fab.show(true)

                    context?.also { context ->
                        if (!Storage.has(context, SETTING_IS_FIRST_LAUNCH)) {
                            Logger.i("Showing tutorial for the first time users.")
                            Storage.set(context, SETTING_IS_FIRST_LAUNCH, true)
                            setTutorialVisibility(true)
                        }
                    }

                    reflectDownload()

                    Logger.d(timing)
                    showProgress(false)
                }
            }
        }
    }

    /**
     * The isInitialized guard lets this callback arrive before onViewCreated has bound the views.
     * A non-blank title hides the fab.
     */
    override fun onEditionLoaded(label: String?, title: String?) {
        if (::binding.isInitialized) {
            binding.includeMenu.label.text = label
            if (!title.isNullOrBlank()) binding.fab.hide(true)
        }
    }

    /**
     * Uses the publication's first edition, the same one download() acts on.
     */
    private fun reflectDownload() {
        runOnUiThread {
            broker?.publication?.apply {
                reflectDownload(editions[0])
            }
        }
    }

    private fun reflectDownload(edition: ReaderEdition) =
        reflectDownload(broker?.isDownloaded(edition))

    /**
     * A running download takes precedence: the button is disabled and reads "downloading".
     * Otherwise isDownloaded true offers delete, while false or null, as when the broker is gone,
     * offers download.
     */
    private fun reflectDownload(isDownloaded: Boolean?) {
        if (todaysEditionDownload != null) {
            binding.includeMenu.download.isEnabled = false
            getString(R.string.downloading).also { setDownloadStatus(it) }
        } else {
            binding.includeMenu.download.isEnabled = true
            getString(
                if (isDownloaded == true) R.string.delete_today_s_paper else R.string.download_today_s_paper
            ).also {
                setDownloadStatus(it)
            }
        }
    }

    private fun pages() {
        setFloatingMenuVisibility(false)
        setTutorialVisibility(false)
        broker?.showPages(this)
        Analytics.sendENewspaperEvent(
            fromLink = Analytics.ActionValue.PAGES
        )
    }

    private fun sections() {
        setFloatingMenuVisibility(false)
        setTutorialVisibility(false)
        broker?.showSections(this)
        Analytics.sendENewspaperEvent(
            fromLink = Analytics.ActionValue.SECTIONS
        )
    }

    private fun archive() {
        setFloatingMenuVisibility(false)
        setTutorialVisibility(false)
        broker?.showArchive(this)
        Analytics.sendENewspaperEvent(
            fromLink = Analytics.ActionValue.ARCHIVE
        )
    }

    /**
     * On a fab tap, a visible tutorial is closed first, and a second tap then opens the menu.
     */
    private fun showMenu() = if (isTutorialVisible) {
        setTutorialVisibility(false)
    } else {
        toggleFloatingMenuVisibility()
    }

    private fun download() {
        Analytics.sendENewspaperEvent(
            fromLink = Analytics.ActionValue.DOWNLOAD
        )
        broker?.publication?.editions?.get(0)?.also { edition ->
            if (broker?.isDownloaded(edition) == true) {
                // The delete path never sets todaysEditionDownload, so the button stays enabled.
                // The listener refreshes the label from the returned collection.
                broker?.delete(edition, object : Download.DownloadListener() {
                    override fun onDownloadComplete(edition: PageCollection?, isSuccess: Boolean) {
                        if (edition != null) {
                            reflectDownload(edition.isDownloaded)
                            if (isSuccess) showSnackbar(getString(R.string.todays_edition_deleted))
                        }
                    }
                })
            } else {
                // The status is changed and the button disabled before the download starts, so a
                // second tap cannot start another one.
                getString(R.string.downloading).also { setDownloadStatus(it) }
                binding.includeMenu.download.isEnabled = false

                context?.also { context ->
                    todaysEditionDownload = broker?.download(context, edition)
                    todaysEditionDownload?.subscribe(object : Download.DownloadListener() {
                        override fun onDownloadProgress(progress: Int) {
                            runOnUiThread {
                                // The percentage is formatted into downloading_format, so a
                                // progress of 40 is shown through that string with 40.
                                setDownloadStatus(context.getString(R.string.downloading_format, progress))
                            }
                        }

                        override fun onDownloadComplete(
                            edition: PageCollection?,
                            isSuccess: Boolean
                        ) {
                            // Cleared before reflectDownload runs, so the label falls through to
                            // the downloaded or not-downloaded branch.
                            todaysEditionDownload = null
                            runOnUiThread {
                                if (edition != null) {
                                    reflectDownload(edition.isDownloaded)
                                    if (isSuccess) showSnackbar(getString(R.string.todays_edition_downloaded))
                                }
                            }
                        }
                    })
                }
            }
        }
    }

    /**
     * Wrapped in runOnUiThread so download listener callbacks can call it.
     */
    private fun setDownloadStatus(status: String) =
        runOnUiThread {
            binding.includeMenu.download.text = status
        }

    private fun hide() {
        setFloatingMenuVisibility(false)
    }

    override fun onFitPreferenceChanged(value: Boolean) {
        binding.includeMenu.fit.isSelected = value
    }

    /**
     * Flips the tutorial and always closes the menu. The event is sent only when the tutorial has
     * just been opened.
     */
    private fun toggleTutorial() {
        setTutorialVisibility(!isTutorialVisible)
        setFloatingMenuVisibility(false)

        if (isTutorialVisible) Analytics.sendENewspaperEvent(fromLink = Analytics.ActionValue.HOW_TO_USE)
    }

    /**
     * Showing always animates. Hiding animates only the views that are currently visible, so a
     * fade-out is not replayed on views already gone.
     */
    private fun setTutorialVisibility(visible: Boolean) {
        if (visible) {
            binding.includeTutorial.tutorial.startAnimation(animationFadeIn)
            binding.includeTutorial.tutorial.visibility = View.VISIBLE

            binding.fabTutorial.startAnimation(animationFadeIn)
            binding.fabTutorial.visibility = View.VISIBLE
        } else {
            if (binding.includeTutorial.tutorial.visibility == View.VISIBLE) {
                binding.includeTutorial.tutorial.startAnimation(animationFadeOut)
                binding.includeTutorial.tutorial.visibility = View.GONE
            }
            if (binding.fabTutorial.visibility == View.VISIBLE) {
                binding.fabTutorial.startAnimation(animationFadeOut)
                binding.fabTutorial.visibility = View.GONE
            }
        }
        isTutorialVisible = visible
    }

    private fun toggleFloatingMenuVisibility() {
        setFloatingMenuVisibility(binding.includeMenu.menu.visibility != View.VISIBLE)
    }

    /**
     * Opening the menu refreshes the download label first, so it matches the current download
     * state.
     */
    private fun setFloatingMenuVisibility(visible: Boolean) {
        if (visible) reflectDownload()

        if (!visible) {
            // The hide animation runs only if the menu is not already gone. The listener hides
            // menuHolder at the end of the animation, so the backdrop stays up while the menu
            // scales down.
            if (binding.includeMenu.menu.visibility != View.GONE) {
                animationMenuHide?.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {
                    }

                    override fun onAnimationEnd(animation: Animation?) {
                        binding.includeMenu.menuHolder.visibility = View.GONE
                    }

                    override fun onAnimationRepeat(animation: Animation?) {
                    }
                })
                binding.includeMenu.menu.startAnimation(animationMenuHide)
            }
            binding.includeMenu.menu.visibility = View.GONE
            binding.fab.setImageResource(R.drawable.ic_menu_white_24dp)
            // The broker is told the menu closed on every hide call, even when the menu was
            // already hidden.
            broker?.closeMenu()

        } else {
            binding.fab.setImageResource(R.drawable.ic_close_white_24dp)
            binding.includeMenu.menuHolder.visibility = View.VISIBLE

            // The menu event is sent only when the menu goes from hidden to visible.
            if (binding.includeMenu.menu.visibility != View.VISIBLE) {
                binding.includeMenu.menu.startAnimation(animationMenuShow)
                Analytics.sendENewspaperEvent(
                    fromLink = Analytics.ActionValue.ENEWSPAPER_MENU
                )
            }

            (broker != null && broker?.isTodaysEdition() == true).also { isTodaysEdition ->
                if (isTodaysEdition) {
                    // Today's edition shows the download control, and other editions show the
                    // button that returns to today. A null broker counts as not today.
                    binding.includeMenu.today.visibility = View.GONE
                    binding.includeMenu.download.visibility = View.VISIBLE
                } else {
                    binding.includeMenu.today.visibility = View.VISIBLE
                    binding.includeMenu.download.visibility = View.GONE
                }
            }

            // The broker is told the menu is open before the menu becomes visible.
            broker?.openMenu()
            binding.includeMenu.menu.visibility = View.VISIBLE
        }
    }

    companion object {
        /**
         * Key whose presence in Storage marks that the tutorial has already been shown.
         */
        private const val SETTING_IS_FIRST_LAUNCH = "t22e370a-603d-4896-ba73-7a711cbc8743"
    }
}
