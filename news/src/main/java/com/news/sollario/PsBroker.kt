/*
 * Wraps the Sollario reader SDK for the e-newspaper screen. Construction initializes the SDK,
 * loads a config file, then fetches the publication and its first edition, and reports readiness
 * through the ENewspaperManager callbacks. After onInitialized, the host builds the reader view
 * with createFragment. Navigation methods post actions to the SDK's action manager, and
 * handleAction turns the actions the SDK delivers into host callbacks, running an access check on
 * each page change. The loaded publication, edition, reader fragment and popup flag live in one
 * shared instance, created by initialize and cleared by deinitialize.
 */
package com.news.sollario

import android.app.Application
import android.content.Context
import androidx.fragment.app.Fragment
import com.lorsavan.extensions.add
import com.lorsavan.extensions.runOnUiThread
import com.lorsavan.utils.Logger
import com.news.NewsApplication
import com.news.R
import com.news.services.access.AccessManager
import com.news.services.locator.ServiceLocator
import com.sollario.reader_sdk.ReaderManager
import com.sollario.reader_sdk.ReaderManagerInstance
import com.sollario.reader_sdk.component.action.Action
import com.sollario.reader_sdk.component.action.IActionListener
import com.sollario.reader_sdk.component.content.ContentOptions
import com.sollario.reader_sdk.component.content.IContentManager
import com.sollario.reader_sdk.component.`object`.config.PSConfig
import com.sollario.reader_sdk.component.`object`.config.PSConfigGenericReaderSettings
import com.sollario.reader_sdk.component.`object`.content.ContentException
import com.sollario.reader_sdk.component.`object`.content.PageCollection
import com.sollario.reader_sdk.component.`object`.content.ReaderEdition
import com.sollario.reader_sdk.component.`object`.content.ReaderPublication
import com.sollario.reader_sdk.fragment.reader.IReader
import com.sollario.reader_sdk.util.PSUtils

/**
 * Acts as an SDK action observer once init registers it. The private constructor means instances
 * come only from the companion's initialize.
 */
@Suppress("KotlinDeprecation")
class PsBroker private constructor(application: Application, private val eNewspaperManager: ENewspaperManager) : IActionListener {

    /**
     * Host-side receiver for events this broker derives from the SDK. Only onLimitReached is
     * posted to the UI thread here; the other calls run on the thread of the SDK callback that
     * triggers them.
     */
    interface ENewspaperManager {
        fun onInitialized()
        fun onFitPreferenceChanged(value: Boolean)
        fun onEditionLoaded(label: String?, title: String?)
        fun onPageChanged(edition: ReaderEdition, number: Int?, label: String?)
        fun onOpenArticle(date: String, id: String, headline: String?)
        fun onCloseArticle()
        fun onLimitReached()
        fun onPopupOpen()
    }

    /**
     * Set only after SDK initialization succeeds, so every use goes through a safe call and does
     * nothing before then.
     */
    var readerManager: ReaderManager? = null
    /**
     * Assigned by createFragment and read by showPages and by the PAGE_CHANGED handler.
     */
    private var readerFragment: IReader<PageCollection>? = null

    var publication: ReaderPublication? = null
        private set
    private var edition: ReaderEdition? = null
    /**
     * Set to the requested id before the edition load finishes, so after a failed load it names
     * the request rather than the edition held in edition.
     */
    private var currentEditionId: String? = null

    var currentOpenArticle: String? = null
    /**
     * Set on the OPEN_POPUP action, and cleared by closeMenu or by EDITION_CLOSED.
     */
    private var popupOpen = false

    /**
     * Holds in-flight downloads keyed by content id. Each entry is removed when its download
     * completes, so getDownload returns null for finished or never-started downloads.
     */
    private val downloads = mutableMapOf<String, Download>()
    private val accessManager = ServiceLocator.bind(AccessManager::class.java)
    /**
     * Stays null until an edition is delivered, so createFragment called before onInitialized
     * passes null options and a null edition to the SDK.
     */
    private var options: ContentOptions? = null

    /**
     * Startup runs as a chain of callbacks: SDK init, observer registration, config fetch, config
     * apply, retrievePublication, retrieveEdition, then onInitialized. A failure at any stage only
     * logs, so onInitialized is never reached.
     */
    init {
        //initialize application with correct API key
        ReaderManagerInstance.init(ReaderManager(application), application.getString(R.string.ps_api_key))
        { initialized ->
            if (initialized) {
                Logger.d("readerManager initialized")

                //get ReaderManager
                readerManager = ReaderManagerInstance.getInstance()
                readerManager?.let {
                    // Registering and enabling the observer is what routes SDK actions into
                    // handleAction.
                    it.actionManager.addObserver(this)
                    it.actionManager.enableObserver(this)
                    it.setAllowScreenshots(true)
                    // Articles opened from the reader pages are shown in ArticlePopupActivity.
                    it.classManager.setPopupActivityClass(ArticlePopupActivity::class.java)
                }

                val id = application.getString(R.string.enewspaper_publication_id)

                // These options are built here but used only inside deliverContent, so the
                // publication is requested only after the config has been applied.
                val contentOptions = PSUtils.createDefaultPublicationContentOptions(id, false)
                ReaderManagerInstance.getInstance().contentManager.getConfig(CONFIG_FILE, object : IContentManager.IContentListener<PSConfig> {
                    override fun deliverContent(config: PSConfig?) {
                        // The settings cast, setConfig and retrievePublication all sit inside the
                        // try, so a throw from any of them is logged and ends the startup chain.
                        try {
                            //turn off the landscape default for DPS before applying the config
                            readerManager?.configManager?.setConfig(config?.apply {
                                (reader.settings as PSConfigGenericReaderSettings).dpsInLandscapeDefault = false
                            })
                            retrievePublication(contentOptions)
                        } catch (throwable: Throwable) {
                            Logger.e("readerManager cannot be initialized, something went wrong with the psConfig")
                            Logger.e(throwable)
                        }
                    }

                    override fun failed(e: ContentException?) {
                        Logger.e("readerManager cannot be initialized, error while reading config file")
                        Logger.e(e?.error.toString())
                    }
                })
            } else {
                Logger.e("readerManager cannot be initialized")
            }
        }
    }

    /**
     * Adds the page grid only when the page list, the sections and the current page id are all
     * present; otherwise it does nothing. It needs createFragment to have run first.
     */
    fun showPages(fragment: Fragment) {
        readerFragment?.pageGroups?.pageList?.let { pages ->
            edition?.sections?.let { sections ->
                readerFragment?.currentPageId?.let { currentId ->
                    fragment.add(PagesGrid.create(pages, sections, currentId))
                }
            }
        }
    }

    /**
     * Stores the publication even when it is null, then loads the first listed edition by its
     * editionGuid. If any link in that chain is null, no edition is requested.
     */
    internal fun retrievePublication(options: ContentOptions) {
        readerManager?.contentManager?.getPublication(options, object : IContentManager.IContentListener<ReaderPublication> {
            override fun deliverContent(publication: ReaderPublication?) {
                this@PsBroker.publication = publication
                publication?.let { readerPublication ->
                    readerPublication.editions?.let { editions ->
                        editions[0]?.let { edition ->
                            edition.editionGuid?.let { id ->
                                retrieveEdition(id)
                            }
                        }
                    }
                }
            }

            override fun failed(e: ContentException) {
                Logger.e(e)
            }
        })
    }

    /**
     * Reads edition and options, so call it after onInitialized. Giving the reader the parent's
     * child fragment manager attaches its popups under the parent fragment.
     */
    fun createFragment(parent: Fragment): Fragment? {
        readerFragment = readerManager?.readerLoader?.getReaderFragment(edition as PageCollection?, options, null)
        readerFragment?.setPopupFragmentManager(parent.childFragmentManager)
        return readerFragment as Fragment?
    }

    /**
     * Each successful delivery replaces edition and options and calls onInitialized again.
     */
    fun retrieveEdition(id: String) {
        currentEditionId = id
        readerManager?.contentManager?.getEdition(id, object : IContentManager.IContentListener<PageCollection?> {
            override fun deliverContent(edition: PageCollection?) {
                this@PsBroker.edition = edition as ReaderEdition
                // The reader is laid out in the R.id.content_enewspaper container.
                options = ContentOptions().apply { layoutId = R.id.content_enewspaper }
                eNewspaperManager.onInitialized()
            }

            override fun failed(e: ContentException) {
                Logger.e(e)
            }
        })
    }

    /**
     * Reloads the first listed edition by its id. It does nothing while the publication is not
     * loaded.
     */
    fun retrieveTodaysEdition() {
        publication?.editions?.let { editions ->
            editions[0]?.id?.let { id ->
                retrieveEdition(id)
            }
        }
    }

    /**
     * Compares the last requested id with the first edition's id. Example: "A" against "A" gives
     * true. No requested id, or no publication, gives false.
     */
    fun isTodaysEdition(): Boolean {
        return currentEditionId?.let { id ->
            publication?.editions?.let { editions ->
                editions[0]?.id?.equals(id)
            }
        } ?: false
    }

    /**
     * Clearing the singleton means the next initialize builds a new broker, which runs SDK
     * initialization again.
     */
    fun deinitialize() {
        readerManager?.actionManager?.removeObserver(this)
        instance = null
    }

    /**
     * Returns null and sends nothing when the SDK is not ready.
     */
    private fun notify(name: Action.ActionName) = readerManager?.actionManager?.notify(Action(name, ORIGIN))

    fun next() = notify(Action.ActionName.OPEN_NEXT_PAGE)

    fun previous() = notify(Action.ActionName.OPEN_PREVIOUS_PAGE)

    fun first() = notify(Action.ActionName.OPEN_FIRST_PAGE)

    fun last() = notify(Action.ActionName.OPEN_FINAL_PAGE)

    fun fit() = notify(Action.ActionName.TOGGLE_FIT_TO_WIDTH)

    fun openMenu() = notify(Action.ActionName.OPEN_POPUP)

    /**
     * Only resets the local flag; nothing is sent to the SDK.
     */
    fun closeMenu() {
        popupOpen = false
    }

    fun getDownload(content: ReaderEdition) = downloads[content.id]

    /**
     * Reports false while the SDK is not ready.
     */
    fun isDownloaded(edition: ReaderEdition) = readerManager?.editionManager?.isDownloaded(edition as PageCollection?) ?: false

    /**
     * Sends index as the PAGE_NUM parameter, with forced notification set on the action.
     */
    fun goToPage(index: Int) {
        val action = Action(Action.ActionName.GOTOPAGE, ORIGIN).apply {
            addParam(Action.ActionParam.PAGE_NUM, index)
            setForceNotify(true)
        }
        readerManager?.actionManager?.notify(action)
    }

    fun showSections(fragment: Fragment) {
        edition?.sections?.let { sections ->
            val list = SectionsList().setListItems(sections)
            fragment.add(list as SectionsList)
        }
    }

    fun showArchive(fragment: Fragment) {
        publication?.let { publication ->
            val archive = EditionsGrid.create(publication)
            fragment.add(archive)
        }
    }

    /**
     * Stores the object returned by whenComplete, whose completion removes the entry again.
     * Returns that stored entry, or null when the SDK is not ready.
     */
    fun download(context: Context, content: PageCollection): Download? {
        readerManager?.editionManager?.let { editionManager ->
            downloads[content.id] = Download(editionManager).download(context, content).whenComplete {
                downloads.remove(content.id)
            }
            return downloads[content.id]
        }
        return null
    }

    /**
     * Forwards the page label and title to onEditionLoaded. A null parameter map skips the
     * callback.
     */
    private fun onFirstPageShown(parameters: Map<Action.ActionParam, Any>?) {
        Logger.i("first page shown")
        parameters?.let { eNewspaperManager.onEditionLoaded(get(parameters, Action.ActionParam.PAGE_NUM_LABEL), get(parameters, Action.ActionParam.TITLE)) }
    }

    /**
     * The callback receives true when the host should be told the limit was reached. A null or
     * empty parameter map gives true at once; otherwise the value is the negation of the access
     * result.
     */
    private fun onPageChanged(parameters: Map<Action.ActionParam, Any>?, pageChangedCallback: (Boolean) -> Unit) {
        if (parameters != null && !parameters.isEmpty()) {
            edition?.let { eNewspaperManager.onPageChanged(it, get(parameters, Action.ActionParam.PAGE_NUM), get(parameters, Action.ActionParam.PAGE_NUM_LABEL)) }

            var pageId = get<String?>(parameters, Action.ActionParam.PAGE_GUID)
            Logger.i("The page ID is $pageId")

            // When an article's id matches the page guid, the article is reported as opened and
            // pageId is switched to its parent page, so the access check runs against the page
            // rather than the article.
            edition?.articles?.let { articles ->
                for (article in articles.pageList) {
                    if (article.pageId.equals(pageId, ignoreCase = true)) {
                        val pageNum = article.parentPage
                        Logger.i("Found article with ID = ${article.pageId} on a page number $pageNum")

                        // Formats the edition name with the pattern MM/dd/yy, falling back to "no
                        // date" when the edition has no name.
                        val date = edition?.name?.let { EditionsGrid.processDate(it, "MM/dd/yy") } ?: "no date"
                        eNewspaperManager.onOpenArticle(date, article.pageId, article.displayName)

                        // Access is checked against the page that holds the article
                        if (pageNum > 0) {
                            // The parent page number is treated as 1-based. For example,
                            // parentPage 3 reads pages[2]. A value of 0 keeps the article's own
                            // id.
                            val parentPage = edition?.pages?.get(pageNum - 1)
                            val parentPageId = parentPage?.pageId
                            Logger.i("Parent page ID is ${parentPage?.pageId}")
                            pageId = parentPageId
                        }
                    }
                }
            }

            // The access result comes back through this lambda; a granted result produces false
            // for the callback.
            accessManager.isAllowed(NewsApplication.instance(), pageId!!) { access ->
                pageChangedCallback(!access.isGranted)
            }
        } else {
            pageChangedCallback(true)
        }
    }

    /**
     * Reports through onDownloadComplete. Success passes the removed edition with true; failure
     * passes the original content with false. Nothing is called while the SDK is not ready.
     */
    fun delete(content: ReaderEdition, listener: Download.DownloadListener) {
        readerManager?.editionManager?.let { editionManager ->
            editionManager.remove(content.editionGuid, object : IContentManager.IContentListener<PageCollection?> {
                override fun deliverContent(readerEdition: PageCollection?) {
                    listener.onDownloadComplete(readerEdition, true)
                }

                override fun failed(e: ContentException) {
                    Logger.e(e)
                    listener.onDownloadComplete(content, false)
                }
            })
        }
    }

    /**
     * Returns true for PAGE_CHANGED, EDITION_CLOSED and UPDATED_FIT_TO_WIDTH, and false for every
     * other action, including EDITION_LOADED and OPEN_POPUP.
     */
    override fun handleAction(action: Action): Boolean {
        print(action.toString(), action.params)

        when (action.name) {
            Action.ActionName.EDITION_LOADED -> {
                onFirstPageShown(action.params)
            }

            Action.ActionName.PAGE_CHANGED -> {
                val editionGuid = edition?.editionGuid
                // Drops page changes that belong to another edition, comparing ids without regard
                // to case. Kotlin's nullable equals treats two nulls as a match.
                if (editionGuid.equals(action.getParam(Action.ActionParam.EDITION_GUID) as String?, ignoreCase = true)) {
                    onPageChanged(action.params) { shouldClose ->
                        (readerFragment as Fragment).runOnUiThread {
                            if (shouldClose) {
                                eNewspaperManager.onLimitReached()
                            }
                        }
                    }
                }
                return true
            }

            Action.ActionName.OPEN_POPUP -> {
                Logger.i("Popup is now open")
                popupOpen = true
                eNewspaperManager.onPopupOpen()
            }

            Action.ActionName.EDITION_CLOSED -> {
                if (popupOpen) {
                    popupOpen = false
                    Logger.i("Popup is now closed")
                }
                eNewspaperManager.onCloseArticle()
                return true
            }

            Action.ActionName.UPDATED_FIT_TO_WIDTH -> {
                val fit = action.getParam(Action.ActionParam.FIT_TO_WIDTH)
                // Only Boolean values are forwarded; any other parameter type is ignored.
                if (fit is Boolean) {
                    eNewspaperManager.onFitPreferenceChanged(fit)
                }
                return true
            }

            else -> {
                // Every other action is logged: in full if it carries a ContentException,
                // otherwise as ignored.
                val exception = action.getParam(Action.ActionParam.EXCEPTION)
                if (exception is ContentException) {
                    Logger.e("${exception.message ?: "Exception"}: ${exception.cause?.message} with stacktrace:\n${exception.stackTraceToString()}")
                } else {
                    Logger.i("Ignore ${action.name}")
                }
            }
        }

        return false
    }

    companion object {
        /**
         * The single broker shared through instance() and initialize.
         */
        private var instance: PsBroker? = null

        const val REQUEST_KEY = "open"

        private const val ORIGIN = ""
        private const val CONFIG_FILE = "eNewspaper_conf.json"

        fun instance() = instance

        /**
         * When a broker already exists, it is returned as is and the new application and listener
         * are ignored.
         */
        fun initialize(application: NewsApplication, listener: ENewspaperManager): PsBroker = instance ?: PsBroker(application, listener).apply {
            instance = this
        }

        @Suppress("UNCHECKED_CAST")
        private fun <T> get(parameters: Map<Action.ActionParam, Any>, parameter: Action.ActionParam): T = parameters[parameter] as T

        /**
         * Debug dump of every parameter on each action the broker receives.
         */
        private fun print(action: String, parameters: Map<Action.ActionParam, Any>?) {
            Logger.d("Parameters for $action action")
            if (parameters != null) {
                for (parameter in parameters.keys) {
                    Logger.d("${parameter.name} = ${parameters[parameter]}")
                }
            }
        }
    }
}
