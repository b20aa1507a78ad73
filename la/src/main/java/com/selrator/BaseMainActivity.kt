/*
 * Hosts the app's main screen: a content container for one fragment at a time, a bottom navigation
 * panel, an app bar with subsection tabs, a toolbar with search and settings, and an optional
 * footer ad. Each time a fragment becomes current, the code pushes it into a BehaviorSubject. This
 * happens on navigation, search, section opening, back-stack changes and resume. Between onResume
 * and onPause that subject feeds onFragment, which rewires the tab strip, title, keyboard and
 * footer ad for the new fragment. Most provider methods hand back services from the controller
 * that the Application supplies, so onCreate must assign the lateinit fields before anything else
 * runs.
 */
package com.selrator

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.util.Pair
import android.support.v7.widget.SearchView
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.webkit.URLUtil
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.selrator.ads.DfpFooterAd
import com.selrator.config.AppConfig
import com.selrator.config.Section
import com.selrator.maincontroller.R
import com.selrator.mainmenu.SectionsMenuFragment
import com.selrator.mainmenu.SectionsMenuManager
import com.selrator.mainmenu.SectionsMenuManagerProvider
import com.selrator.notifications.AlertSettingsFragment
import com.selrator.notifications.AlertTopicsFragment
import com.evrerel.android.commons.util.ReachabilityUtil
import com.evrerel.flagship.ToolbarStateModel
import com.evrerel.flagship.features.articles.ArticleManager
import com.evrerel.flagship.features.articles.ArticleManagerProvider
import com.evrerel.flagship.features.articles.mypost.SavedArticlesFragment
import com.evrerel.flagship.features.nightmode.NightModeManager
import com.evrerel.flagship.features.nightmode.NightModeProvider
import com.evrerel.flagship.features.notification.AlertManager
import com.evrerel.flagship.features.notification.AlertManagerProvider
import com.evrerel.flagship.features.notification.AlertsActivity
import com.evrerel.flagship.features.notification.AlertsSettings
import com.evrerel.flagship.features.notification.NotificationsFragment
import com.evrerel.flagship.features.pagebuilder.AdViewFactory
import com.evrerel.flagship.features.pagebuilder.AdViewFactoryProvider
import com.evrerel.flagship.features.pagebuilder.popup.PopupTracker
import com.evrerel.flagship.features.pagebuilder.popup.SharedPrefPopupTracker
import com.evrerel.flagship.features.search.SearchFragment
import com.evrerel.flagship.features.search.SearchManager
import com.evrerel.flagship.features.search.SearchManagerProvider
import com.evrerel.flagship.features.sections.FooterAd
import com.evrerel.flagship.features.sections.OnSectionChangedListener
import com.evrerel.flagship.features.sections.PageManager
import com.evrerel.flagship.features.sections.PreferenceProvider
import com.evrerel.flagship.features.sections.SectionActivity
import com.evrerel.flagship.features.sections.SectionFragmentFactory
import com.evrerel.flagship.features.sections.SectionFrontsFragment
import com.evrerel.flagship.features.sections.SectionsFragment
import com.evrerel.flagship.features.sections.SingleSectionFrontFragment
import com.evrerel.flagship.features.sections.model.Container
import com.evrerel.flagship.features.sections.model.Feature
import com.evrerel.flagship.features.sections.model.FeatureItem
import com.evrerel.flagship.features.sections.model.HomepageStory
import com.evrerel.flagship.features.sections.model.Item
import com.evrerel.flagship.features.sections.model.Link
import com.evrerel.flagship.features.sections.model.LinkType
import com.evrerel.flagship.features.sections.model.PageBuilderAPIResponse
import com.evrerel.flagship.features.sections.model.Region
import com.evrerel.flagship.features.sections.model.RegionsContainer
import com.evrerel.flagship.features.sections.model.ScreenSize
import com.evrerel.flagship.features.sections.tracking.SectionsScrollOnTrackEventListener
import com.evrerel.flagship.features.sections.tracking.SectionsTracker
import com.evrerel.flagship.features.sections.tracking.SectionsTrackerProvider
import com.evrerel.plugins.CompositeActivity
import com.evrerel.plugins.MainActivityPlugin
import com.evrerel.view.AppBarLayoutWithTabs
import com.evrerel.view.MainTabLayout
import com.lorvalor.android.volley.toolbox.AnimatedImageLoader
import com.lorvalor.android.volley.toolbox.ImageLoaderProvider

import java.util.ArrayList
import java.util.Collections

import rx.Observable
import rx.Subscription
import rx.functions.Action1
import rx.functions.Func2
import rx.subjects.BehaviorSubject
import rx.subscriptions.CompositeSubscription

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper

/**
 * Abstract base activity. Subclasses must supply sectionsScrollOnTrackEventListener and may
 * override hasAlertTopics, openNativeCustomSection, setInitialTab and updateSubsections. The many
 * provider interfaces are met by handing back objects taken from controller or built here.
 */
abstract class BaseMainActivity : CompositeActivity(), TabLayout.OnTabSelectedListener, SectionsActivity, SectionsMenuManagerProvider, ArticleManagerProvider, NightModeProvider, AlertManagerProvider, AlertsActivity, AdViewFactoryProvider, PopupTracker, SearchManagerProvider, OnSectionChangedListener, PreferenceProvider, SectionActivity, SectionsTrackerProvider, ImageLoaderProvider {
  /**
   * The navigation icon, title, tint and text style fields are filled once in onCreate from the
   * NavigationPanelViewTabs theme attributes, with fallbacks. They are then passed into every
   * navigation tab.
   */
  @JvmField protected var navIconActiveTintColor: Int = 0
  /**
   * Null until onCreateOptionsMenu has run, which is why onPrepareOptionsMenu checks it before
   * use.
   */
  @JvmField protected var search: MenuItem? = null
  @JvmField protected var navIconDefaultTintColor: Int = 0
  @JvmField protected var navTitleSettings: String? = null
  @JvmField protected var navIconSaved: Int = 0
  @JvmField protected var settingsActionItem: MenuItem? = null
  @JvmField protected var navIconMenu: Int = 0
  @JvmField protected var navTitleAlert: String? = null
  @JvmField protected var navIconSettings: Int = 0
  /**
   * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException, as does
   * every lateinit field here.
   */
  protected lateinit var appBar: AppBarLayoutWithTabs
  @JvmField protected var navTitleSaved: String? = null
  @JvmField protected var navTextStyle: Int = 0
  protected lateinit var content: View
  @JvmField protected var navIconAlert: Int = 0
  @JvmField protected var navTitleLatest: String? = null
  protected lateinit var footerContainer: ViewGroup
  /**
   * Stays null unless the app config enables a footer ad, so every use is null-checked.
   */
  @JvmField protected var footerAd: FooterAd? = null
  /**
   * Taken from the Application, which must implement IMainApp; nearly every manager getter below
   * delegates to it.
   */
  protected lateinit var controller: MainAppController
  @JvmField protected var navIconLatest: Int = 0
  protected lateinit var toolbarStateModel: ToolbarStateModel
  @JvmField protected var navTitleMenu: String? = null
  private lateinit var titleImageView: View
  private lateinit var navPanel: NavigationPanelView
  private lateinit var nightModeManager: NightModeManager
  private lateinit var popupTracker: PopupTracker
  private lateinit var titleTextView: TextView
  /**
   * Lives only from onResume to onPause; while it exists, fragments pushed into fragmentSubject
   * reach onFragment.
   */
  private var fragmentSubscription: Subscription? = null
  /**
   * Holds the subscriptions to the current SectionsFragment; onFragment replaces it for every new
   * fragment and onPause drops it.
   */
  private var sectionsSubscription: Subscription? = null
  /**
   * A BehaviorSubject keeps the latest fragment, so the subscriber made in onResume receives it at
   * once. onPageResponseSuccess reads it directly through getValue.
   */
  private val fragmentSubject = BehaviorSubject.create<Fragment>()
  /**
   * Its notifyFragmentChange flag is switched off while the back stack is unwound, so fragments
   * that are only passing through are not published.
   */
  private val backStackChangeListener = FragmentsBackStackListener()

  /**
   * Handed to each SectionFrontsFragment created from the latest tab.
   */
  protected abstract val sectionsScrollOnTrackEventListener: SectionsScrollOnTrackEventListener

  /**
   * Wraps the base context with Calligraphy so its font attributes apply to the views this
   * activity inflates.
   */
  override fun attachBaseContext(newBase: Context) {
    super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase))
  }

  /**
   * From API 24, an oversized saved-state bundle throws TransactionTooLargeException, so page
   * responses may only be saved below that level.
   */
  final override fun canSaveSectionsPageResponseInBundle(): Boolean {
    return android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N
  }

  final override fun getAdViewFactory(): AdViewFactory {
    return controller.getAdViewFactory()
  }

  /**
   * Wrapped in Observable.just so callers receive the controller's manager as a single immediate
   * emission.
   */
  final override fun getAlertManager(): Observable<out AlertManager> {
    return Observable.just(controller.getAlertsManager())
  }

  final override fun getAlertsSettings(): AlertsSettings {
    return controller.getAlertsManager()
  }

  final override fun getArticleManager(): Observable<out ArticleManager> {
    return Observable.just(controller.getArticleManager())
  }

  final override fun getImageLoader(): AnimatedImageLoader {
    return controller.getAnimatedImageLoader()
  }

  final override fun getNightModeManager(): NightModeManager {
    return nightModeManager
  }

  final override fun getPageManager(): Observable<out PageManager> {
    return Observable.just(controller.getPageManager())
  }

  /**
   * Worked out again on every call from the application context, so it follows the current
   * configuration.
   */
  final override fun getScreenSize(): ScreenSize {
    return controller.getScreenSizeController().getScreenSize(applicationContext)
  }

  final override fun getSearchManager(): SearchManager {
    return controller.getSearchManager()
  }

  /**
   * A new factory bound to this activity is built on every call.
   */
  final override fun getSectionFragmentFactory(): SectionFragmentFactory {
    return DefaultSectionFragmentFactory(this)
  }

  final override fun getSectionTracker(): SectionsTracker {
    return controller.getMainTracker().getSectionTracker()
  }

  final override fun getSectionsMenuManager(): SectionsMenuManager {
    return controller.getSectionsMenuManager()
  }

  /**
   * Asked live each time, so switching alerts on or off takes effect on the next alerts tab
   * selection.
   */
  private val isAlertsEnabled: Boolean
    get() = controller.getAlertsManager().isAlertsEnabled()

  final override fun isPopupShown(response: PageBuilderAPIResponse, identifier: String?): Boolean {
    return popupTracker.isPopupShown(response, identifier)
  }

  /**
   * True only when the fragment now in the content container is a SearchFragment.
   */
  private val isSearchFragmentShown: Boolean
    get() = supportFragmentManager.findFragmentById(content.getId()) is SearchFragment

  /**
   * A null title shows the logo image and hides the text; any other title shows the text instead.
   * For example, section fronts pass null and get the logo, while the saved screen passes its
   * title string.
   */
  private fun setupTitle(title: String?) {
    if (title == null) {
      titleTextView.setVisibility(View.GONE)
      titleImageView.setVisibility(View.VISIBLE)
    } else {
      titleTextView.setText(title)
      titleTextView.setVisibility(View.VISIBLE)
      titleImageView.setVisibility(View.GONE)
    }
  }

  /**
   * Sets toolbar elevation to 0 while tabs are visible, so the toolbar casts no shadow over them.
   * Elevation exists only from Lollipop. updateSubsections restores the elevation when the tabs
   * are hidden.
   */
  private fun showTabLayout() {
    appBar.showTabLayout()
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
      toolbarStateModel.toolbar
          .setElevation(0f)
    }
  }

  /**
   * Pops every back-stack entry synchronously with fragment publishing muted, so only the fragment
   * the caller commits next is published. The previous flag value is restored rather than forced
   * to true, so an outer caller that muted it stays muted. With 3 entries the loop pops three
   * times; the listener still updates the home-up button on each pop.
   */
  private fun unwindBackStack() {
    val fragmentManager = supportFragmentManager
    // The count is read once, before popping, because each pop lowers it.
    var n = fragmentManager.getBackStackEntryCount()
    val notifyFragmentChange = backStackChangeListener.notifyFragmentChange
    backStackChangeListener.notifyFragmentChange = false
    while (n > 0) {
      fragmentManager.popBackStackImmediate()
      n--
    }
    backStackChangeListener.notifyFragmentChange = notifyFragmentChange
  }

  /**
   * When the search view is expanded, back first collapses it. The screen is popped only if search
   * results are showing, and the fragment now in the container is then republished. Otherwise back
   * behaves as usual.
   */
  override fun onBackPressed() {
    val searchView = toolbarStateModel.searchView
    val hasSearchView = searchView != null && !searchView.isIconified
    if (hasSearchView) {
      toolbarStateModel.hideSearchView()
      if (isSearchFragmentShown) {
        super.onBackPressed()
        val fragment = supportFragmentManager.findFragmentById(content.getId())
        if (fragment != null) {
          fragmentSubject.onNext(fragment)
        }
      }
    } else {
      super.onBackPressed()
    }
  }

  /**
   * Selects the currently selected tab again before handing the change to the superclass; when no
   * position is reported, -1 is passed to getTabAt.
   */
  override fun onConfigurationChanged(newConfig: Configuration) {
    val tab = appBar.getTabAt(appBar.getSelectedTabPosition() ?: -1)
    if (tab != null) tab.select()
    super.onConfigurationChanged(newConfig)
  }

  /**
   * Checks first that the layout has every required view, each with the expected type, and throws
   * IllegalStateException naming the id if not. The controller, views, navigation tabs, title and
   * footer ad are then set up in that order. A notification URL in the launch intent is opened
   * straight away.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_main)
    val contentView = findViewById<View>(R.id.content)
    if (contentView !is ViewGroup) {
      throw IllegalStateException("MainActivity layout must have ViewGroup with id=\"@id/content\"")
    }
    val navigationPanelView = findViewById<View>(R.id.navigation_panel)
    if (navigationPanelView !is NavigationPanelView) {
      throw IllegalStateException("MainActivity layout must have NavigationPanelView with id=\"@id/navigation_panel\"")
    }
    val appbarView = findViewById<View>(R.id.appbar)
    if (appbarView !is AppBarLayoutWithTabs) {
      throw IllegalStateException("MainActivity layout must have AppBarLayoutWithTabs with id=\"@id/appbar\"")
    }
    val toolbarView = findViewById<View>(R.id.toolbar)
    if (toolbarView !is Toolbar) {
      throw IllegalStateException("MainActivity layout must have Toolbar with id=\"@id/toolbar\"")
    }
    val titleImageView = findViewById<View>(R.id.title_image)
    if (titleImageView !is ImageView) {
      throw IllegalStateException("MainActivity layout must have ImageView for logo image with id=\"@id/title_image\"")
    }
    val titleTextView = findViewById<View>(R.id.title_text)
    if (titleTextView !is TextView) {
      throw IllegalStateException("MainActivity layout must have TextView for title with id=\"@id/title_text\"")
    }
    val tabLayout = findViewById<View>(R.id.tab_layout)
    if (tabLayout !is MainTabLayout) {
      throw IllegalStateException("MainActivity layout must have MainTabLayout for tabs with id=\"@id/tab_layout\"")
    }
    // Throws IllegalArgumentException unless the Application implements IMainApp, since almost
    // every feature here depends on its controller.
    val mainApp = application
    if (mainApp is IMainApp) {
      controller = mainApp.getMainAppController()
    } else {
      throw IllegalArgumentException("Application must implement IMainApp")
    }
    popupTracker = SharedPrefPopupTracker(this)
    content = findViewById<View>(R.id.content)!!
    navPanel = findViewById<NavigationPanelView>(R.id.navigation_panel)!!
    appBar = findViewById<AppBarLayoutWithTabs>(R.id.appbar)!!
    footerContainer = findViewById<ViewGroup>(R.id.sections_footer_container)!!
    // Panel selection is routed to onNavigationTabSelected, which swaps the content fragment; a
    // plain click only marks the clicked tab id as active.
    navPanel.onTabSelectedListener = (object : NavigationPanelView.OnTabSelectedListener {
      override fun onTabSelected(tab: NavigationPanelView.Tab) {
        onNavigationTabSelected(tab)
      }
    })
    appBar.addOnTabSelectedListener(this)
    toolbarStateModel = ToolbarStateModel(this, R.id.toolbar)
    navPanel.tabClickListener = (object : NavigationPanelView.TabClickListener {
      override fun onTabClicked(tab: NavigationPanelView.Tab) {
        navPanel.setActiveTabId(tab.tabId)
      }
    })
    // The TypedArray is recycled in finally so it is returned even if a lookup throws.
    val navStyles = theme.obtainStyledAttributes(R.styleable.NavigationPanelViewTabs)
    try {
      navIconLatest = navStyles.getResourceId(R.styleable.NavigationPanelViewTabs_nav_icon_latest,
          R.drawable.mc_tab_icon_latestnews)
      navIconMenu = navStyles.getResourceId(R.styleable.NavigationPanelViewTabs_nav_icon_menu,
          R.drawable.mc_tab_icon_sections)
      navIconAlert = navStyles.getResourceId(R.styleable.NavigationPanelViewTabs_nav_icon_alert,
          R.drawable.mc_tab_icon_alerts)
      navIconSaved = navStyles.getResourceId(R.styleable.NavigationPanelViewTabs_nav_icon_saved,
          R.drawable.mc_tab_icon_saved)
      navIconSettings = navStyles.getResourceId(R.styleable.NavigationPanelViewTabs_nav_icon_settings,
          R.drawable.icon_settings)
      // Each title uses the theme attribute when it is set and otherwise falls back to the default
      // string resource.
      navTitleLatest = if (navStyles.hasValue(R.styleable.NavigationPanelViewTabs_nav_title_latest)) navStyles.getString(R.styleable.NavigationPanelViewTabs_nav_title_latest) else getString(R.string.mc_title_latest_news)
      navTitleMenu = if (navStyles.hasValue(R.styleable.NavigationPanelViewTabs_nav_title_menu)) navStyles.getString(R.styleable.NavigationPanelViewTabs_nav_title_menu) else getString(R.string.mc_title_sections_menu)
      navTitleAlert = if (navStyles.hasValue(R.styleable.NavigationPanelViewTabs_nav_title_alert)) navStyles.getString(R.styleable.NavigationPanelViewTabs_nav_title_alert) else getString(R.string.mc_title_alerts)
      navTitleSaved = if (navStyles.hasValue(R.styleable.NavigationPanelViewTabs_nav_title_saved)) navStyles.getString(R.styleable.NavigationPanelViewTabs_nav_title_saved) else getString(R.string.mc_title_saved)
      navTitleSettings = if (navStyles.hasValue(R.styleable.NavigationPanelViewTabs_nav_title_settings)) navStyles.getString(R.styleable.NavigationPanelViewTabs_nav_title_settings) else getString(R.string.mc_title_settings)
      // The default tint falls back to 0 and the active tint to black when the theme does not set
      // them.
      navIconDefaultTintColor = navStyles.getResourceId(R.styleable.NavigationPanelViewTabs_nav_icon_default_tint_color, 0)
      navIconActiveTintColor = navStyles.getResourceId(R.styleable.NavigationPanelViewTabs_nav_icon_active_tint_color, android.R.color.black)
      navTextStyle = navStyles.getResourceId(R.styleable.NavigationPanelViewTabs_nav_text_style, R.style.NavigationPanelTextAppearance)
    } finally {
      navStyles.recycle()
    }
    // Tab ids: 0 latest, 1 menu, 2 saved, 3 alerts
    navPanel.addTab(
      NavigationPanelView.Tab(0, navTitleLatest, navIconLatest, R.layout.nav_panel_tab, navTextStyle, navIconActiveTintColor, navIconDefaultTintColor))
    navPanel.addTab(
      NavigationPanelView.Tab(1, navTitleMenu, navIconMenu, R.layout.nav_panel_tab, navTextStyle, navIconActiveTintColor, navIconDefaultTintColor))
    // Alerts (id 3) is added before saved (id 2), so the panel order differs from the id order;
    // onNavigationTabSelected switches on ids, not positions.
    navPanel.addTab(
      NavigationPanelView.Tab(3, navTitleAlert, navIconAlert, R.layout.nav_panel_tab, navTextStyle, navIconActiveTintColor, navIconDefaultTintColor))
    navPanel.addTab(
      NavigationPanelView.Tab(2, navTitleSaved, navIconSaved, R.layout.nav_panel_tab, navTextStyle, navIconActiveTintColor, navIconDefaultTintColor))
    // Only on a fresh start is tab 0 made active; after a restore, the restored fragments and
    // panel state are left alone.
    if (savedInstanceState == null) {
      navPanel.setActiveTabId(0)
    }
    supportFragmentManager.addOnBackStackChangedListener(backStackChangeListener)
    // The action bar's own title is hidden because setupTitle drives the custom title text and
    // logo views.
    getDelegate().getSupportActionBar()!!.setDisplayShowTitleEnabled(false)
    this.titleTextView = findViewById<TextView>(R.id.title_text)!!
    this.titleImageView = findViewById<View>(R.id.title_image)!!
    setupTitle(null)
    // Launch intents carrying a notification URL open it directly; onNewIntent also requires the
    // from-notification flag.
    val url = getIntent().getStringExtra("INTENT_EXTRA_NOTIFICATION_URL")
    val source = getIntent().getStringExtra("INTENT_EXTRA_NOTIFICATION_TYPE")
    if (!TextUtils.isEmpty(url)) {
      openNotification(url, source)
    }
    nightModeManager = NightModeManager(this)
    // The footer ad is created only when the config has a footer ad entry marked enabled.
    val footerConfig = ((getApplication() as IMainApp).getConfigManager().getAppConfig() as AppConfig).footerAd
    if (footerConfig != null && footerConfig.enabled) {
      footerAd = DfpFooterAd(getApplicationContext(), footerContainer, true)
    }
  }

  /**
   * Inflates the menu and links the SearchView to the system searchable configuration for this
   * component; onNewIntent handles ACTION_SEARCH intents. The search view state is mirrored into
   * toolbarStateModel, and the settings item opens settings through the controller's navigation.
   */
  override fun onCreateOptionsMenu(menu: Menu?): Boolean {
    getMenuInflater().inflate(R.menu.mc_main, menu)
    if (menu != null) {
      search = menu.findItem(R.id.action_search)
      /* Associate searchable configuration with the SearchView */
      val searchView = search!!.getActionView() as SearchView
      toolbarStateModel.searchView = searchView
      searchView.setSearchableInfo(
          (getSystemService(SEARCH_SERVICE) as android.app.SearchManager).getSearchableInfo(getComponentName()))
      // Returning false lets the SearchView carry out its default close behaviour after the
      // toolbar state is reset.
      searchView.setOnCloseListener(object : SearchView.OnCloseListener {
        override fun onClose(): Boolean {
          toolbarStateModel.showSearchView = false
          toolbarStateModel.applyToolbarStateModel(false)
          return false
        }
      })
      val searchViewClickListener = object : View.OnClickListener {
        override fun onClick(view: View?) {
          toolbarStateModel.showSearchView = true
        }
      }
      searchView.setOnSearchClickListener(searchViewClickListener)
      toolbarStateModel.showSearchView = false
      toolbarStateModel.applyToolbarStateModel(false)
      // Returning false leaves expansion of the action view to the default handling.
      search!!.setOnMenuItemClickListener(object : MenuItem.OnMenuItemClickListener {
        override fun onMenuItemClick(item: MenuItem): Boolean {
          return false
        }
      })
      settingsActionItem = menu.findItem(R.id.action_settings)
      settingsActionItem!!.setOnMenuItemClickListener(object : MenuItem.OnMenuItemClickListener {
        override fun onMenuItemClick(item: MenuItem): Boolean {
          controller.getNavigation().openSettings(this@BaseMainActivity)
          return false
        }
      })
    }
    // Returning true makes the menu display.
    return true
  }

  /**
   * The footer ad is released before the superclass tears the activity down.
   */
  override fun onDestroy() {
    if (footerAd != null) {
      footerAd!!.release()
    }
    super.onDestroy()
  }

  /**
   * Reacts to the fragment that has just become current. It drops the previous sections
   * subscription, and for a SectionsFragment subscribes to its section list, active section and
   * swipe progress so the tab strip follows them. Any other fragment gets an empty tab list, which
   * hides the strip. It then hides the keyboard, sets the title by fragment type and shows the
   * footer ad only on section fronts.
   */
  protected fun onFragment(fragment: Fragment) {
    if (sectionsSubscription != null && !sectionsSubscription!!.isUnsubscribed()) {
      sectionsSubscription!!.unsubscribe()
      sectionsSubscription = null
    }
    if (fragment is SectionsFragment) {
     val sectionSubscription = Observable.combineLatest(fragment.sections, fragment.activeSection.distinctUntilChanged(), object : Func2<Collection<String>?, String?, Pair<Collection<String>?, String?>> {
       override fun call(subsections: Collection<String>?, activeSection: String?): Pair<Collection<String>?, String?> {
         return Pair(subsections, activeSection)
       }

     }).subscribe(object : Action1<Pair<Collection<String>?, String?>> {
       private var lastSections: Collection<String>? = null
       override fun call(pair: Pair<Collection<String>?, String?>?) {
         val sections = pair!!.first
         val activeSection = pair.second
         // Compares by reference, so tabs are rebuilt only when a new list instance arrives. The
         // active section is still applied on every emission; for example, the same list with the
         // active section moving from Sports to Politics only selects the Politics tab.
         if (lastSections !== sections) {
           lastSections = sections
           updateSubsections(sections)
         }
         setCurrentSubsection(activeSection)
       }

     })

      // Keep the top bar in sync with swipes.
      val sectionTransitSubscription = fragment.sectionTransitProgress
          .subscribe(object : Action1<SectionsFragment.SectionTransitEvent> {
            // Ignores events with no section title or with progress outside 0 to 1. Otherwise it
            // finds the tab whose text equals the leftmost section and moves the indicator by that
            // fraction. With tabs Top, Sports and Politics, leftmost Sports and progress 0.5, it
            // calls setScrollPosition(1, 0.5f, true), placing the indicator halfway between Sports
            // and Politics.
            override fun call(event: SectionsFragment.SectionTransitEvent) {
              val title = event.leftMostSection
              val currentPosition = event.progress
              if (title == null || currentPosition < 0f || currentPosition > 1f) {
                return
              }

              for (i in 0..appBar.getTabCount() - 1) {
                val tab = appBar.getTabAt(i)
                if (tab == null || tab.text == null || TextUtils.isEmpty(tab.text.toString()) || title != tab.text.toString()) {
                  continue
                }

                val tabLayout = appBar.tabLayout
                if (tabLayout != null) {
                  tabLayout.setScrollPosition(i, currentPosition, true)
                }
                break
              }
            }
          })
      // Combining both into one CompositeSubscription lets the next onFragment call, or onPause,
      // cancel them with a single unsubscribe.
      sectionsSubscription = CompositeSubscription(sectionSubscription, sectionTransitSubscription)
    } else {
      // Passing an empty list makes updateSubsections hide the tab strip.
      updateSubsections(Collections.emptyList<String>())
    }
    // The keyboard stays up while search results are shown, since the user may still be editing
    // the query.
    if (!isSearchFragmentShown) {
      val inputMethodManager = (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
      val focus = getCurrentFocus()
      if (focus != null) {
        inputMethodManager.hideSoftInputFromWindow(focus.windowToken, 0)
      }
    }
    // Fragment types not listed here leave the current title unchanged.
    if (fragment is SectionsMenuFragment) {
      setupTitle(getString(R.string.mc_title_sections_menu))
    } else if (fragment is SectionFrontsFragment) {
      setupTitle(null)
    } else if (fragment is SavedArticlesFragment) {
      setupTitle(getString(R.string.mc_title_saved))
    } else if (fragment is NotificationsFragment) {
      setupTitle(getString(R.string.mc_title_alerts))
    } else if (isAlertsSettingsFragment(fragment)) {
      setupTitle(getString(R.string.mc_alert_settings))
    }
    // The footer ad shows only on section fronts, whether on the multi-section pager or a single
    // section.
    if (footerAd != null) {
      footerAd!!.setViewVisibility(
          fragment is SectionFrontsFragment || fragment is SingleSectionFrontFragment)
    }
  }

  /**
   * Swaps the content for the chosen navigation tab id. It first unwinds the back stack and skips
   * the swap when the wanted screen is already shown, then publishes the new fragment if one was
   * created.
   */
  protected fun onNavigationTabSelected(tab: NavigationPanelView.Tab) {
    var fragment: Fragment? = null
    val tabPosition: Int? = navPanel.tabs.indexOfFirst { it.tabId == tab.tabId }
    if (tabPosition != null) {
      when (tab.tabId) {
        // Selecting latest again while section fronts are already showing resets to the first
        // subsection tab and scrolls the current page to top, instead of rebuilding the fragment.
        0 -> {
          val currentFragment = supportFragmentManager.findFragmentById(content.getId())
          if (currentFragment is SectionFrontsFragment) {
            setInitialTab()
            val pagerFragment = currentFragment.getPager().getCurrentFragment()
            pagerFragment.scrollToTop()
          } else {
            unwindBackStack()
            val sectionFrontsFragment = SectionFrontsFragment()
            fragment = sectionFrontsFragment
            supportFragmentManager.beginTransaction()
                .replace(content.getId(), sectionFrontsFragment)
                .commit()
            // commit() runs asynchronously, so these fields are set before the fragment is
            // attached and are available when it starts.
            sectionFrontsFragment._sectionListener = this
            sectionFrontsFragment.sectionsScrollOnTrackEventListener = sectionsScrollOnTrackEventListener
          }
        }
        1 -> {
          val currentFragment = supportFragmentManager.findFragmentById(content.getId())
          // Menu and saved are replaced, and their page views tracked, only when they are not
          // already showing.
          if (currentFragment !is SectionsMenuFragment) {
            unwindBackStack()
            fragment = SectionsMenuFragment()
            supportFragmentManager.beginTransaction()
                .replace(content.getId(), fragment)
                .commit()
            controller.getMainTracker().trackMenuPageView()
          }
        }
        2 -> {
          val currentFragment = supportFragmentManager.findFragmentById(content.getId())
          if (currentFragment !is SavedArticlesFragment) {
            unwindBackStack()
            fragment = SavedArticlesFragment()
            supportFragmentManager.beginTransaction()
                .replace(content.getId(), fragment)
                .commit()
            controller.getMainTracker().trackSavedPageView()
          }
        }
        // With alerts enabled the alerts list opens; otherwise the alert settings screen opens so
        // the user can switch alerts on.
        3 -> if (isAlertsEnabled) {
          fragment = openAlertsList()
        } else {
          fragment = openAlertsSettings()
        }
      }
    }
    // fragment stays null when the screen was already showing, so nothing is republished.
    if (fragment != null) {
      fragmentSubject.onNext(fragment)
    }
    for (plugin in getPlugins(MainActivityPlugin::class.java)) {
    }
  }

  /**
   * For ACTION_SEARCH, an open SearchFragment reruns its search with the new query. Otherwise a
   * new SearchFragment is pushed onto the back stack, so back returns to the previous screen.
   * Pending transactions are then run so onPrepareOptionsMenu sees the search fragment when the
   * menu is invalidated. Other intents may open a notification.
   */
  override fun onNewIntent(intent: Intent) {
    super.onNewIntent(intent)
    if (Intent.ACTION_SEARCH == intent.getAction()) {
      val stringQuery = intent.getStringExtra(android.app.SearchManager.QUERY)
      val fragment = supportFragmentManager.findFragmentById(content.getId())
      if (fragment is SearchFragment) {
        // Reruns only when the existing query is set, the new query is non-null and the two
        // differ. A change from "rain" to "snow" clears the results and searches from offset 0
        // with page size STEP, while a repeat of "rain" does nothing.
        if (fragment.queryString != null && fragment.queryString
            .toString() != stringQuery && stringQuery != null) {
          fragment.query = stringQuery
          val adapter = fragment.resultsAdapter
          adapter._items.clear()
          adapter._message = null
          adapter.hasCompletedSearch = false
          adapter.notifyDataSetChanged()
          fragment.doSearch(0, SearchFragment.STEP)
        }
      } else {
        val searchUrl = controller.getUrlHelper().getSearchUrl()
        if (supportFragmentManager.findFragmentById(content.getId()) !is SearchFragment) {
          // A missing query becomes an empty string.
          val searchFragment = SearchFragment.createFragment(searchUrl, stringQuery ?: "")
          supportFragmentManager.beginTransaction()
              .replace(content.getId(), searchFragment)
              .addToBackStack(SearchFragment::class.java.getSimpleName())
              .commit()
          fragmentSubject.onNext(searchFragment)
          controller.getMainTracker().trackSearchResultsView()
        }
      }
      supportFragmentManager.executePendingTransactions()
      supportInvalidateOptionsMenu()
      toolbarStateModel.hideSearchView()
    } else {
      val url = intent.getStringExtra("INTENT_EXTRA_NOTIFICATION_URL")
      val source = intent.getStringExtra("INTENT_EXTRA_NOTIFICATION_TYPE")
      val fromNotification = intent.getBooleanExtra("INTENT_EXTRA_FROM_NOTIFICATION",
          false)
      // A notification is opened only when the intent is flagged as coming from a notification and
      // carries a non-empty URL.
      if (fromNotification && !TextUtils.isEmpty(url)) {
        openNotification(url, source)
      }
    }
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    // The toolbar home/up button acts the same as the back key.
    if (item.getItemId() == android.R.id.home) {
      onBackPressed()
      return true
    }
    return super.onOptionsItemSelected(item)
  }

  /**
   * Refreshes the footer ad for a page response that carries an ad path. A single section front
   * always refreshes. The section fronts pager refreshes only when the response title matches the
   * pager's current section title, ignoring case, so "sports" matches "Sports" and responses for
   * other pages are ignored.
   */
  final override fun onPageResponseSuccess(title: String?, adPath: String?) {
    if (footerAd != null && adPath != null) {
      val fragment = fragmentSubject.getValue()
      if (fragment is SingleSectionFrontFragment) {
        footerAd!!.refresh(adPath)
      } else if (fragment is SectionFrontsFragment) {
        if (title != null && title.equals(fragment.getPager().getSectionTitle(), ignoreCase = true)) {
          footerAd!!.refresh(adPath)
        }
      }
    }
  }

  final override fun onPageScrollFinished() {
    (getApplication() as IMainApp).getMainAppController()
  }

  /**
   * Both subscriptions are dropped. Fragments published while paused are not handled, but the
   * BehaviorSubject keeps the latest one and hands it over when onResume subscribes again.
   */
  override fun onPause() {
    super.onPause()
    if (fragmentSubscription != null) {
      fragmentSubscription!!.unsubscribe()
    }
    fragmentSubscription = null
    if (sectionsSubscription != null && !sectionsSubscription!!.isUnsubscribed()) {
      sectionsSubscription!!.unsubscribe()
    }
    sectionsSubscription = null
  }

  /**
   * While search results show, the search view gets the current query back without submitting it.
   * It is expanded and loses focus so the keyboard does not open. Search and settings items are
   * hidden on a single section front.
   */
  override fun onPrepareOptionsMenu(menu: Menu): Boolean {
    if (isSearchFragmentShown) {
      val queryString = (supportFragmentManager.findFragmentById(
          content.getId()) as SearchFragment).queryString
      if (!TextUtils.isEmpty(queryString)) {
        val searchView = menu.findItem(R.id.action_search).getActionView() as SearchView
        searchView.setQuery(queryString, false)
        searchView.setIconified(false)
        searchView.clearFocus()
      }
    }
    val isCurrentFragmentSectionDetails = (supportFragmentManager.findFragmentById(
        content.getId()) is SingleSectionFrontFragment)
    if (search != null) {
      search!!.setVisible(!isCurrentFragmentSectionDetails)
    }
    if (settingsActionItem != null) {
      settingsActionItem!!.setVisible(!isCurrentFragmentSectionDetails)
    }
    return super.onPrepareOptionsMenu(menu)
  }

  /**
   * Subscribes to the fragment stream and publishes the fragment now in the container.
   * distinctUntilChanged drops the repeat when the replayed latest value and the current fragment
   * are the same object. The up button shows only when the back stack has entries.
   */
  override fun onResume() {
    super.onResume()

    fragmentSubscription = fragmentSubject.asObservable()
        .distinctUntilChanged()
        .subscribe(object : Action1<Fragment> {
          override fun call(fragment: Fragment) {
            onFragment(fragment)
          }
        })
    // notify fragment subject of current fragment
    val fragment = supportFragmentManager.findFragmentById(content.getId())
    if (fragment != null) {
      fragmentSubject.onNext(fragment)
    }
    // show/hide the back button accordingly
    val backStackEntryCount = supportFragmentManager.getBackStackEntryCount()
    toolbarStateModel.setShowHomeUp(backStackEntryCount > 0)
  }

  override fun onTabUnselected(tab: TabLayout.Tab) {
  }

  override fun onTabReselected(tab: TabLayout.Tab) {
  }

  /**
   * App bar tab taps are passed to the current SectionsFragment by tab position.
   */
  override fun onTabSelected(tabItem: TabLayout.Tab) {
    val fragment = supportFragmentManager.findFragmentById(content.getId())
    if (fragment is SectionsFragment) {
      (fragment as SectionsFragment).onPageTapped(tabItem.position)
    }
    for (plugin in getPlugins(MainActivityPlugin::class.java)) {
    }
  }

  /**
   * Tracks the section as shown and, when an ad path is given, refreshes the footer ad with it.
   */
  final override fun onTitleChanged(section: String?, title: String?, adPath: String?) {
    controller.getMainTracker().trackSectionShown(section, title, adPath)
    if (footerAd != null && adPath != null) {
      footerAd!!.refresh(adPath)
    }
  }

  /**
   * Returns null when the alerts list is already showing, so callers skip republishing. Otherwise
   * it unwinds the back stack, shows the list without its header, tracks the page view and
   * publishes the fragment itself.
   */
  final override fun openAlertsList(): Fragment? {
    val fragmentManager = supportFragmentManager

    if (fragmentManager.findFragmentById(content.getId()) is NotificationsFragment) {
      return null
    }

    unwindBackStack()

    val transaction = fragmentManager.beginTransaction()
    val fragment = NotificationsFragment()
    fragment.isShowingHeader = false
    transaction.replace(content.getId(), fragment)
        .commit()

    controller.getMainTracker().trackAlertsPageView()
    fragmentSubject.onNext(fragment)
    return fragment
  }

  /**
   * Defaults to false; a subclass returning true makes alert settings open the topics screen
   * whenever alerts are enabled.
   */
  protected open fun hasAlertTopics(): Boolean {
    return false
  }

  /**
   * Returns null if a settings screen is already showing. Otherwise it shows the topics screen
   * when alerts are enabled and the subclass has topics, and the plain settings screen in any
   * other case. Only the topics screen is added to the back stack, under "TAG-ALERT-SETTINGS", so
   * it alone shows the up button.
   */
  final override fun openAlertsSettings(): Fragment? {
    val fragmentManager = supportFragmentManager

    val currentFragment = fragmentManager.findFragmentById(content.getId())
    if (isAlertsSettingsFragment(currentFragment)) {
      return null
    }

    unwindBackStack()

    val transaction = fragmentManager.beginTransaction()
    val fragment: Fragment
    if (isAlertsEnabled && hasAlertTopics()) {
      fragment = AlertTopicsFragment()
    } else {
      fragment = AlertSettingsFragment()
    }
    transaction.replace(content.getId(), fragment)
    if (fragment is AlertTopicsFragment) {
      transaction.addToBackStack("TAG-ALERT-SETTINGS")
    }
    transaction.commit()
    controller.getMainTracker().trackAlertSettingsPageView()
    fragmentSubject.onNext(fragment)
    return fragment
  }

  /**
   * Routes a tapped link by its type, with null treated as NONE. Articles, blogs and videos open
   * natively, along with every article URL in the response so the reader can page through them.
   * Galleries open the same way unless the paywall limit for the section is reached, in which case
   * the blocking screen starts. Every other type is metered by the section's metering code and
   * opens in a web view with the paywall session cookie, or shows a toast when offline.
   */
  override fun openArticle(url: String?, type: LinkType?, firstResponseId: String?, firstResponseType: LinkType?,
                           response: PageBuilderAPIResponse, title: String?,
                           section: String?, sectionPath: String?) {
    var type = type
    if (type === null) {
      type = LinkType.NONE
    }

    when (type) {
      LinkType.ARTICLE, LinkType.BLOG, LinkType.VIDEO -> controller.getNavigation()
          .openArticle(this@BaseMainActivity, url, getArticlesUrl(response.regionsContainer),
              title)
      LinkType.GALLERY -> if ((getApplication() as IMainApp).getMainAppController().getPaywallManager()
              .isAtLimit(PaywallArticleMeta(url, section))) {
        startActivity((getApplication() as IMainApp).getMainAppController()
            .getPaywallManager()
            .getBlockingActivityIntent(this@BaseMainActivity, section))
      } else {
        controller.getNavigation()
            .openArticle(this@BaseMainActivity, url, getArticlesUrl(response.regionsContainer),
                title)
      }

      else -> {
        // When there is no paywall manager, the meter slug is null, metering is off and the
        // session cookie is an empty string.
        val meterSlug = if ((getApplication() as IMainApp).getMainAppController().getPaywallManager() != null) (getApplication() as IMainApp).getMainAppController()
            .getPaywallManager()
            .getMeteringCode(section) else null
        val meteringPaywallMode = if ((getApplication() as IMainApp).getMainAppController()
                .getPaywallManager() != null) (getApplication() as IMainApp).getMainAppController()
            .getPaywallManager()
            .isAtLimit(PaywallArticleMeta(url, meterSlug)) else false
        val sessionCookie = if ((getApplication() as IMainApp).getMainAppController()
                .getPaywallManager() != null) (getApplication() as IMainApp).getMainAppController()
            .getPaywallManager()
            .sessionCookie else ""
        if (meteringPaywallMode) {
          startActivity((getApplication() as IMainApp).getMainAppController()
              .getPaywallManager()
              .getBlockingActivityIntent(this@BaseMainActivity, meterSlug))
        } else {
          val normalizedUrl = controller.getUrlHelper().getNormalizeArticleUrl(url)
          // A URL that normalizes to empty opens nothing.
          if (!TextUtils.isEmpty(normalizedUrl)) {
            if (!ReachabilityUtil.isConnectedOrConnecting(this@BaseMainActivity)) {
              Toast.makeText(this@BaseMainActivity, this@BaseMainActivity.getString(
                  R.string.network_is_disabled_message_live_blog), Toast.LENGTH_SHORT)
                  .show()
            } else {
              controller.getNavigation()
                  .openWebView(this@BaseMainActivity, title, normalizedUrl, sessionCookie)
            }
          }
        }
      }
    }
    for (plugin in getPlugins(MainActivityPlugin::class.java)) {
    }
  }

  /**
   * An empty list opens nothing; otherwise start is used as the index of the first article to show
   * within the full list.
   */
  final override fun openArticles(section: String?, articleUrls: ArrayList<String>, start: Int) {
    if (articleUrls.size == 0) {
      return
    }
    controller.getNavigation().openArticle(this, articleUrls.get(start), articleUrls, section)
    for (plugin in getPlugins(MainActivityPlugin::class.java)) {
    }
  }

  /**
   * Opens the URL in a web view with a fixed title and no session cookie.
   */
  final override fun openBreakingNews(url: String?) {
    controller.getNavigation().openWebView(this, "Breaking News", url, null)
  }

  /**
   * Only WEB sections are handled. A valid URL opens in a web view titled with the upper-cased
   * section name. A path starting with the native custom-section scheme string goes to
   * openNativeCustomSection. Any other section does nothing.
   */
  final override fun openCustomSection(section: Section) {
    if (section.linkType === Section.Type.WEB && URLUtil.isValidUrl(section.sectionPath)) {
      controller.getNavigation()
          .openWebView(this, section.sectionName?.uppercase(), section.sectionPath, null)
    } else if (section.linkType === Section.Type.WEB && section.sectionPath
        ?.startsWith(getString(R.string.native_custom_sections_scheme)) == true) {
      openNativeCustomSection(section)
    }
    for (plugin in getPlugins(MainActivityPlugin::class.java)) {
    }
  }

  final override fun openLiveVideo(url: String?) {
    controller.getNavigation().openWebView(this, "Live Video", url, null)
  }

  protected open fun openNativeCustomSection(section: Section?) {

  }

  final override fun openNotification(url: String?, source: String?) {
    controller.getNavigation().openNotification(this, url, source)
    for (plugin in getPlugins(MainActivityPlugin::class.java)) {
    }
  }

  /**
   * Each section gets a back-stack entry tagged "section/<name>". If that entry exists, the stack
   * is popped back to it, keeping it, and nothing new is added. With the stack holding sports then
   * world, opening sports pops world and shows sports. Otherwise a new SingleSectionFrontFragment
   * is pushed and published.
   */
  override fun openSection(section: String?, sectionPath: String?) {
    val fragmentManager = supportFragmentManager
    val backStackTag = "section/" + section
    val notify = backStackChangeListener.notifyFragmentChange
    val restored = fragmentManager.popBackStackImmediate(backStackTag, 0)
    backStackChangeListener.notifyFragmentChange = notify
    if (restored) {
      return
    }
    // The section path, not the name, becomes the toolbar title.
    setupTitle(sectionPath)

    val sectionFrontFragment = SingleSectionFrontFragment.create(section, sectionPath)
    fragmentManager.beginTransaction()
        .addToBackStack(backStackTag)
        .replace(content.getId(), sectionFrontFragment)
        .commit()
    fragmentSubject.onNext(sectionFrontFragment)
    for (plugin in getPlugins(MainActivityPlugin::class.java)) {
    }
  }

  final override fun openWeb(url: String?) {
    controller.getNavigation().openWeb(this, url)
    controller.getMainTracker().trackExternalLink(url)
    for (plugin in getPlugins(MainActivityPlugin::class.java)) {
    }
  }

  final override fun sendException(ex: Throwable?) {
    controller.getCrashWrapper().sendException(ex)
  }

  /**
   * Walks page items recursively and appends to urls, in page order, each link whose type is
   * article, blog or video. It looks at homepage stories and at feature items inside features, and
   * descends into containers; null lists and null items are skipped. In offline mode an item's
   * offline link is used when present, otherwise its normal link.
   */
  private fun findUrls(itemList: List<Item>?, urls: MutableList<String>, offline: Boolean) {
    if (itemList == null) {
      return
    }

    for (item in itemList) {
      if (item === null) {
        continue
      }

      if (item is HomepageStory) {
        var linkData: Link? = null
        if (offline && item.offlineLink != null) {
          linkData = item.offlineLink
        } else {
          linkData = item.link
        }
        if (linkData != null && isValidArticlesListType(linkData.type)) {
          linkData.url?.let { urls.add(it) }
        }
      } else if (item is Feature) {
        for (featureItem in item.items) {
          if (featureItem !is FeatureItem) {
            continue
          }

          var itemLink: Link? = null
          if (offline && featureItem.offlineLink != null) {
            itemLink = featureItem.offlineLink
          } else {
            itemLink = featureItem.link
          }
          if (itemLink != null && isValidArticlesListType(itemLink.type)) {
            itemLink.url?.let { urls.add(it) }
          }
        }
      } else if (item is Container) {
        findUrls(item.getItems(), urls, offline)
      }
    }
  }

  /**
   * Gathers the article URLs of the top, main and bottom regions in that order, skipping null
   * regions. For example, a top story A of type article and a main-region feature with B as video
   * and C as gallery give [A, B]. The online links are always used.
   */
  private fun getArticlesUrl(container: RegionsContainer?): List<String> {
    val regions = ArrayList<Region?>()
    regions.add(container?.topRegion)
    regions.add(container?.mainRegion)
    regions.add(null)
    regions.add(container?.bottomRegion)

    val urls = ArrayList<String>()
    for (region in regions) {
      if (region != null && region.getItems() != null) {
        findUrls(region.getItems(), urls, false)
      }
    }
    return urls
  }

  /**
   * Always shows the tab strip. Null selects the initial tab. Otherwise the first tab whose text
   * equals the name is selected unless it already is; with no match the selection stays as it was.
   */
  protected fun setCurrentSubsection(currentSubsection: String?) {
    showTabLayout()

    if (currentSubsection == null) {
      setInitialTab()
      return
    }

    var i = 0
    val count = appBar.getTabCount()
    while (i < count) {
      val tab = appBar.getTabAt(i)
      if (tab != null && currentSubsection == tab.text?.toString() && !tab.isSelected) {
        tab.select()
        return
      }
      i++
    }
  }

  /**
   * Selects the first tab unless it is already selected, and does nothing when the app bar has no
   * children.
   */
  protected open fun setInitialTab() {
    if (appBar != null && appBar.getChildCount() > 0) {
      val tab = appBar.getTabAt(0)
      if (!tab!!.isSelected) {
        tab.select()
      }
    }
    for (plugin in getPlugins(MainActivityPlugin::class.java)) {
    }
  }

  /**
   * Recording is delegated to the popup tracker created in onCreate, which isPopupShown also
   * queries.
   */
  final override fun setPopupShown(response: PageBuilderAPIResponse, identifier: String?) {
    popupTracker.setPopupShown(response, identifier)
  }

  /**
   * A null or empty list animates the tab strip away and restores the toolbar elevation that
   * showTabLayout removed. Otherwise the strip is shown and the tabs are rebuilt only if they
   * differ from the given titles.
   */
  protected open fun updateSubsections(subsections: Collection<String>?) {
    if (subsections == null || subsections.isEmpty()) {
      appBar.startAnimation(View.GONE, 0f, -1f)
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        toolbarStateModel.toolbar
            .setElevation(
                resources.getDimensionPixelSize(R.dimen.mc_toolbar_elevation).toFloat())
      }
    } else {
      showTabLayout()
      var subsectionsChanged = true

      // The tabs are kept only when the existing tabs match the subsections exactly.
      val iterator = subsections.iterator()
      // Compares tab texts with the titles one by one, and any difference in text or count counts
      // as a change. For example, tabs A and B against titles A, B and C match both tabs but leave
      // C, so they changed; A and B against A and X differ at index 1. With no tabs at all, the
      // tabs are always rebuilt.
      if (appBar.getTabCount() > 0) {
        var i = 0
        subsectionsChanged = false
        while (i < appBar.getTabCount()) {
          if (!iterator.hasNext()) {
            subsectionsChanged = true
            break
          }
          val title = iterator.next()
          val tab = appBar.getTabAt(i)
          if (tab == null || !TextUtils.equals(title, tab.getText())) {
            subsectionsChanged = true
            break
          }
          i++
        }
        if (iterator.hasNext()) {
          subsectionsChanged = true
        }
      }

      if (subsectionsChanged) {
        val tabLayout = appBar.tabLayout
        if (tabLayout != null) {
          // The listener is detached while the tabs are replaced, so selection events raised
          // during the rebuild do not reach onTabSelected and page the current fragment.
          tabLayout.removeOnTabSelectedListener(this)
        }
        appBar.setTabs(subsections)
        appBar.addOnTabSelectedListener(this)
        for (plugin in getPlugins(MainActivityPlugin::class.java)) {
        }
      }
    }
  }


  /**
   * Publishes the fragment in the container on every back-stack change, unless
   * notifyFragmentChange is off, and always updates the up button from the entry count.
   */
  internal inner class FragmentsBackStackListener : FragmentManager.OnBackStackChangedListener {
    var notifyFragmentChange = true
    override fun onBackStackChanged() {
      val fragmentManager = supportFragmentManager
      val fragment = fragmentManager.findFragmentById(content.getId())
      if (fragment != null && notifyFragmentChange) {
        fragmentSubject.onNext(fragment)
      }

      val showHomeUp = fragmentManager.getBackStackEntryCount() > 0
      toolbarStateModel.setShowHomeUp(showHomeUp)
    }
  }

  companion object {

    /**
     * Treats both the plain settings screen and the topics screen as alert settings, for the title
     * and the already-showing check.
     */
    private fun isAlertsSettingsFragment(fragment: Fragment?): Boolean {
      return (fragment is AlertSettingsFragment) || fragment is AlertTopicsFragment
    }

    /**
     * These three types are the ones openArticle opens natively, so only their URLs make up the
     * list for paging between articles.
     */
    private fun isValidArticlesListType(type: LinkType?): Boolean {
      return LinkType.ARTICLE == type || LinkType.BLOG == type || LinkType.VIDEO == type
    }
  }
}
