/*
 * Hosts the app's main screen. It shows a splash fragment first, then waits for the application to
 * be ready before it creates the view model, handles the launch intent and wires up the bottom
 * navigation. Bottom-tab taps, deep links and back presses all swap fragments in the single
 * content_frame container. Two bound services play audio: a story-audio service that drives a mini
 * player and a badge dot on the media tab, and a podcast service. The activity starts each service
 * on the first play and broadcasts to it on later plays. Lifecycle callbacks and view visibility
 * depend on which of these services is currently connected.
 */
package com.news

import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.WindowInsets
import androidx.activity.enableEdgeToEdge
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.MenuProvider
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.lorrebex.api.data.bs.articles.Promo
import com.lorrebex.api.data.podcast.Episode
import com.lorrebex.api.data.podcast.Series
import com.lorsavan.audio.Album
import com.lorsavan.audio.MediaPlayerService as PodcastPlayerService
import com.lorsavan.audio.Track
import com.lorsavan.extensions.attach
import com.lorsavan.ui.HideOnScroll
import com.lorsavan.ui.fragments.BaseActivity
import com.lorsavan.ui.fragments.recycler.RecyclerFragment
import com.lorsavan.utils.Logger
import com.lorsavan.utils.Storage
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.navigation.NavigationView
import com.news.analytics.Analytics
import com.news.analytics.Event
import com.news.audio.MediaPlayerService
import com.news.audio.MediaPlayerWrapper
import com.news.audio.StoryAudioTrack
import com.news.databinding.ActivityMainBinding
import com.news.databinding.BadgeDotBinding
import com.news.legacy.preferences.NotificationPreferencesActivity
import com.news.legacy.preferences.Settings
import com.news.mvvm.news.NewsFragment
import com.news.mvvm.podcast.player.AudioStoryPromoManager
import com.news.mvvm.podcast.player.FullscreenAudioPlayerFragment
import com.news.mvvm.podcast.player.PlayerController
import com.news.mvvm.sections.fragments.headlines.Headlines
import com.news.mvvm.splash.Splash
import com.news.mvvm.spotlight.SpotlightWeb
import com.news.repositories.FeatureProviderRepository
import com.news.services.UaBroker
import com.news.services.locator.ConfigurationService
import com.news.services.locator.ServiceLocator
import com.news.services.social.SocialLoginHandler
import com.news.utils.Utils
import dagger.hilt.android.AndroidEntryPoint
import java.util.ArrayList
import java.util.LinkedHashMap
import javax.inject.Inject
import kotlin.math.max
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Activity that owns the bottom navigation, the mini player, the content_frame fragment container
 * and the connections to both audio services; it also serves as the promo callback for audio
 * stories through AudioStoryPromoManager.
 */
@AndroidEntryPoint
class NewsActivity : Hilt_NewsActivity(),
    NavigationView.OnNavigationItemSelectedListener,
    MenuProvider,
    AudioStoryPromoManager {
    private lateinit var binding: ActivityMainBinding

    /**
     * Badge dot inflated into a bottom-navigation item view by configureMediaTab; it stays null
     * until the bottom navigation is configured, so callers use ?. on it.
     */
    private var badgeDotBinding: BadgeDotBinding? = null
    /**
     * Stays null until the application-ready callback runs onApplicationInitialized, so every ?.
     * call on it before that point does nothing.
     */
    private var newsActivityViewModel: NewsActivityViewModel? = null
    /**
     * Promo passed to the most recent play(StoryAudioTrack, Promo?) call; it is null when that
     * call gave none, and onOpenStoryFromAudioPromo reads it.
     */
    private var audioPromo: Promo? = null
    /**
     * Fragments whose bottom padding follows the mini player's state; adjust is reapplied to each
     * of them on every non-forced setPlayerVisibility call.
     */
    private val playerListeners: MutableList<RecyclerFragment<*, *>> = ArrayList()

    /**
     * Set only by serviceConnection when the story-audio service binds; setPlayerVisibility,
     * adjust and onBackPressed read its player to decide layout and back behaviour.
     */
    var mediaService: MediaPlayerService? = null
    /**
     * Set and cleared only by podcastConnection; play(Episode, Series) treats null as "not yet
     * bound" and starts the service.
     */
    var podcastService: PodcastPlayerService? = null
    /**
     * Attached to the mini player view and the media service when serviceConnection connects, and
     * detached in onDestroy.
     */
    private val playback = ProgressBuilder()

    @Inject
    lateinit var installReferrerManager: InstallReferrerManager

    override fun onUserInteraction() {
        super.onUserInteraction()
        newsActivityViewModel?.trackUserInteraction()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Edge-to-edge is enabled before super.onCreate, so the window is drawn behind the system
        // bars from the start; setWindowsInsetsListener later pads the content to match.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        addMenuProvider(this)

        binding.progressBar.setVisibility(View.INVISIBLE)
        // The splash fragment fills content_frame until the app is ready; openSlug checks for it
        // and defers deep links while it is showing.
        replace(Splash())

        Storage.set(this@NewsActivity, LAUNCHED_BEFORE, true)
        // The callback may run later, once the application finishes initialising, so the view
        // model and the intent handling are created here rather than directly in onCreate.
        NewsApplication.instance().executeWhenReady {
            onApplicationInitialized()
            newsActivityViewModel?.sendDataToProfileService()
        }
        installReferrerManager.checkInstallReferrer()
        Logger.d("Activity created.")
    }

    override fun onPause() {
        super.onPause()
        // Profile data is sent on every pause; this has no effect until the view model exists.
        newsActivityViewModel?.sendDataToProfileService()
    }

    private fun onApplicationInitialized() {
        // The view model is scoped to this activity, so it survives configuration changes.
        newsActivityViewModel = ViewModelProvider(this).get(NewsActivityViewModel::class.java)
        setPermissionStatusChangeListener()

        // Main.immediate runs the block at once when already on the main thread, instead of
        // posting it.
        val scope = CoroutineScope(Dispatchers.Main.immediate)
        scope.launch {
            // The launch intent is handled before the bottom navigation is configured, so a deep
            // link is processed while the current fragment may still be the splash.
            handleIntent()
            val parameters = binding.holder.layoutParams as CoordinatorLayout.LayoutParams
            // The HideOnScroll behavior installed here is what register and
            // setBottomNavigationVisibility later read back from these layout params; before this
            // runs they find no such behavior.
            parameters.behavior = HideOnScroll<View>(binding.bottomNavigation)
            binding.holder.requestLayout()
            configureBottomNavigation()
        }
    }

    /**
     * Reacts only when the permission value matches the display-notifications string,
     * case-insensitively. Granted enables the broker and opens notification preferences unless
     * Settings is the current fragment; any other status disables it. Other permissions are only
     * logged.
     */
    private fun setPermissionStatusChangeListener(uaBroker: UaBroker = ServiceLocator.bind(UaBroker::class.java)) {
        uaBroker.setPermissionListener { permission, status ->
            Logger.d("Permission: " + permission.value + " status: " + status.value)
            // The fragment is looked up when the callback fires, not when the listener is set, so
            // the check sees whatever is current at that moment.
            val fragment = supportFragmentManager.findFragmentById(R.id.content_frame)
            if (permission.value.equals(
                    getString(R.string.display_notifications_permission),
                    ignoreCase = true
                )
            ) {
                if (status.value.equals(
                        getString(R.string.permission_granted),
                        ignoreCase = true
                    )
                ) {
                    uaBroker.enable(this@NewsActivity, true)
                    if (fragment !is Settings) {
                        startActivity(
                            Intent(
                                this@NewsActivity,
                                NotificationPreferencesActivity::class.java
                            )
                        )
                    }
                } else {
                    uaBroker.enable(this@NewsActivity, false)
                }
                Logger.d("Permission: " + permission.value + " status: " + status.value)
            }
        }
    }

    private fun configureBottomNavigation() {
        Logger.d("Configuring bottom navigation menu..")
        // configureSpotlightTab returns the menu index of the media item, which is 3 when
        // spotlight is shown and 2 when it is hidden, and configureMediaTab retitles the item at
        // that index.
        configureMediaTab(configureSpotlightTab())
        // The listener always returns true, so every tapped item becomes the selected one, even
        // when only a toast is shown.
        binding.bottomNavigation.setOnItemSelectedListener { item ->
            val configurationService = ServiceLocator.bind(
                ConfigurationService::class.java
            )
            val configuration = configurationService.configuration

            if (item.itemId == R.id.action_spotlight) {
                val spotlightTab = configuration.spotlightTab
                val navigation = ServiceLocator.bind(Navigation::class.java)
                // A missing tab, a null destination or an empty destination string all fall
                // through to the same "content not available" toast without changing the screen.
                if (spotlightTab == null || spotlightTab.destination == null) {
                    showToast(getString(R.string.content_not_available))
                } else if (spotlightTab.destination!!.isEmpty()) {
                    showToast(getString(R.string.content_not_available))
                } else {
                    showProgress(true)
                    // The back stack is cleared before the replace, so back from the spotlight
                    // content does not return to fragments pushed under another tab.
                    popBackStack()
                    // Priority is: a configured section opens standalone headlines; otherwise a
                    // destination that passes the Utils URL check loads a promo; anything else
                    // opens the spotlight web fragment.
                    if (spotlightTab.destinationSection != null) {
                        val section = spotlightTab.destinationSection
                        val fragment = Navigation.createStandaloneHeadlines(section!!, null, false)
                        replace(R.id.content_frame, fragment)
                    } else if (Utils.isLaTimes(spotlightTab.destination!!)) {
                        // Each emission of the promo data replaces the content again. A null
                        // promo, or a createFragment result of null, falls back to SpotlightWeb.
                        newsActivityViewModel?.getPromo(spotlightTab.destination!!)
                            ?.observe(this) { promoRemoteData ->
                                @Suppress("NAME_SHADOWING") val promo = promoRemoteData.data
                                var fragment: Fragment
                                if (promo != null) {
                                    fragment = navigation.createFragment(
                                        spotlightTab.label,
                                        promo
                                    ) ?: SpotlightWeb()
                                } else {
                                    fragment = SpotlightWeb()
                                }
                                replace(R.id.content_frame, fragment)
                            }
                    } else {
                        val fragment = SpotlightWeb()
                        replace(R.id.content_frame, fragment)
                    }
                    // This runs right after observe is registered, not after the promo arrives.
                    showProgress(false)
                }
                Analytics.sendBottomMenuEvent(Analytics.ScreenName.SPOTLIGHT.toString())
                setPlayerVisibility(true)
            } else {
                // Item ids that Destinations.resolve does not know are ignored: no analytics are
                // sent and the screen does not change.
                val destination = Destinations.resolve(item.itemId)
                if (destination != null) {
                    val screenName =
                        if (destination.name == Analytics.ScreenName.MEDIA.toString()) {
                            configuration.consumerApi?.video?.displayName
                        } else {
                            destination.name
                        }
                    Analytics.sendBottomMenuEvent(screenName)
                    setPlayerVisibility(destination.isAudioPlayerVisible)
                    processFragmentDestination(destination)
                }
            }
            true
        }
    }

    /**
     * When Utils.createFragment yields a fragment, it receives any destination arguments, the back
     * stack is cleared and the fragment replaces the content. A null result hands off to the
     * tab-reselection behavior instead.
     */
    private fun processFragmentDestination(destination: Destination) {
        val clazz = destination.resolveType()
        val fragment = Utils.createFragment(this@NewsActivity, clazz)
        val isFragmentArgumentDestination = destination.fragmentArguments != null
        if (fragment != null) {
            if (isFragmentArgumentDestination) {
                fragment.attach(destination.fragmentArguments)
            }
            popBackStack()
            replace(R.id.content_frame, fragment)
        } else {
            establishBottomNavItemBehaviorBasedOnDestination(destination)
        }
        // The defaults are restored after any destination that carried arguments, whether or not a
        // fragment was created.
        if (isFragmentArgumentDestination) {
            Destinations.restoreDefaultDestinations()
        }
    }

    /**
     * Only the home destination whose type is NewsFragment has a behavior. It scrolls the first
     * pager page's Headlines to the top and, if another page is showing, jumps the pager to page 0
     * without animation. Other destinations are only logged.
     */
    private fun establishBottomNavItemBehaviorBasedOnDestination(destination: Destination) {
        // Home
        if (destination.name.equals(Analytics.ScreenName.HOME.toString(), ignoreCase = true)) {
            val clazz: Class<*> = destination.resolveType()
            if (clazz == NewsFragment::class.java) {
                val fragment = supportFragmentManager.findFragmentById(R.id.content_frame)
                val newsFragment = fragment as? NewsFragment

                // We need to make sure if it is on first tab, and if it is, that its header is shown.
                val position = newsFragment?.pager?.currentItem ?: -1
                // position is -1 when content_frame does not hold a NewsFragment; the else branch
                // then sees a null newsFragment and every call is skipped.
                if (position == 0) {
                    // if it is on first tab, we scroll to top.
                    var headlines: Headlines? = null
                    val fragment0 = newsFragment?.getFragment(0)
                    if (fragment0 is Headlines) {
                        headlines = fragment0
                    }

                    // Scroll whatever is the top view in the first screen.
                    headlines?.scrollToTop()
                } else {
                    val fragment0 = newsFragment?.getFragment(0)
                    var headlines: Headlines? = null
                    if (fragment0 is Headlines) {
                        headlines = fragment0
                    }

                    headlines?.scrollToTop()
                    // Headlines is scrolled before the page switch, so the first page is already
                    // at the top when it appears.
                    newsFragment?.pager?.setCurrentItem(0, false)
                }
            } else {
                Logger.w("Cannot establish behavior for " + clazz.name)
            }
        } else {
            Logger.w("There is no behavior defined for: " + destination.name)
        }
    }

    /**
     * Sets the media title on the item at mediaTabIndex. The badge dot goes into the fourth item
     * view (child 3 of the menu view) whatever the index is. The badge starts hidden, and
     * setPlayerVisibility shows it.
     */
    private fun configureMediaTab(mediaTabIndex: Int) {
        Logger.d("Configuring media tab..")

        val menu = binding.bottomNavigation.getMenu()
        val item = menu.getItem(mediaTabIndex)
        item.setTitle(R.string.media)

        val itemView = (binding.bottomNavigation.getChildAt(0) as BottomNavigationMenuView)
            .getChildAt(3) as BottomNavigationItemView
        badgeDotBinding = BadgeDotBinding.inflate(
            LayoutInflater.from(this),
            itemView
        )
        badgeDotBinding!!.badge.setVisibility(View.GONE)
    }

    /**
     * Starts from menu index 2. With the spotlight feature available, the item takes the
     * configured label and the drawable "ic_" plus the configured icon name, falling back to
     * ic_star when getIdentifier returns 0, and 3 is returned. Otherwise the item is hidden and 2
     * is returned.
     */
    private fun configureSpotlightTab(): Int {
        Logger.d("Configuring spotlight tab..")

        var index = 2
        val menu = binding.bottomNavigation.getMenu()
        val item = menu.getItem(index)

        val configurationService = ServiceLocator.bind(
            ConfigurationService::class.java
        )
        val configuration = configurationService.configuration
        val spotlightTab = configuration.spotlightTab

        val repository = ServiceLocator.bind(FeatureProviderRepository::class.java)
        val hasSpotlight = repository.isFeatureAvailable(
            FeatureProviderRepository.Companion.SupportedFeature.SPOTLIGHT.key
        )

        // isFeatureAvailable is compared with true, so both false and null hide the tab.
        if (hasSpotlight == true) {
            item.setTitle(spotlightTab?.label)
            val icon = "ic_" + spotlightTab?.icon
            // For a configured icon "x" this looks up the drawable "ic_x"; with no spotlight
            // config the name becomes "ic_null", which usually resolves to 0 and so to ic_star.
            val id = this.resources.getIdentifier(icon, "drawable", this.applicationInfo.packageName)
            if (id != 0) {
                item.setIcon(id)
            } else {
                item.setIcon(R.drawable.ic_star)
            }
            index = 3
        } else {
            item.setVisible(false)
        }

        return index
    }

    /**
     * Pads the content view so it clears the system bars. Each side takes the larger of the bar
     * inset and the display-cutout safe inset. For example, a safe top of 80 and a status bar of
     * 63 give a top padding of 80.
     */
    private fun setWindowsInsetsListener() {
        binding.content.setOnApplyWindowInsetsListener { v: View, insets: WindowInsets? ->
            val insetsCompat = WindowInsetsCompat.toWindowInsetsCompat(insets!!)
            val cutout = insetsCompat.displayCutout

            val navBarInsets = insetsCompat.getInsets(WindowInsetsCompat.Type.navigationBars())
            val statusBars = insetsCompat.getInsets(WindowInsetsCompat.Type.statusBars())
            if (cutout != null) {
                val top = cutout.safeInsetTop
                val left = cutout.safeInsetLeft
                val right = cutout.safeInsetRight
                val bottom = cutout.safeInsetBottom
                v.setPadding(
                    max(navBarInsets.left, left),
                    max(top, statusBars.top),
                    max(navBarInsets.right, right),
                    max(navBarInsets.bottom, bottom)
                )
            } else {
                v.setPadding(
                    navBarInsets.left,
                    statusBars.top,
                    navBarInsets.right,
                    navBarInsets.bottom
                )
            }

            // The insets are returned unconsumed, so child views still receive them.
            insets
        }
    }

    /**
     * Used on entering immersive mode: with the listener removed, the zero padding stays until
     * onImmersiveModeExit installs the listener again.
     */
    private fun removeWindowsInsetListener() {
        val content = binding.content
        content.setOnApplyWindowInsetsListener(null)
        content.setPadding(0, 0, 0, 0)
    }

    /**
     * Measured height of the bottom navigation; it is 0 until the view has been laid out.
     */
    val bottomNavViewHeight: Int
        get() = binding.bottomNavigation.getHeight()

    /**
     * The first call starts the story-audio service with the prepared track and binds to it. Once
     * bound, later calls broadcast the track to the running service instead.
     */
    fun play(storyAudioTrack: StoryAudioTrack, promo: Promo? = null) {
        this.audioPromo = promo

        val userAgent = getString(R.string.user_agent_podcast, Build.VERSION.RELEASE)
        // serviceBound lives in the companion object, so its value is shared by every instance of
        // this activity rather than kept per instance.
        if (!serviceBound) {
            Logger.i("Service is not bounded.")
            var playerIntent = Intent(this, MediaPlayerService::class.java)
            playerIntent = MediaPlayerService.prepare(playerIntent, storyAudioTrack, userAgent)
            startService(playerIntent)
            bindService(playerIntent, serviceConnection, BIND_AUTO_CREATE)
        } else {
            var broadcastIntent = Intent()
            broadcastIntent.setAction(MediaPlayerService.BROADCAST_PLAY_NEW_AUDIO)
            // Limiting the broadcast to this package keeps other apps from receiving the track.
            broadcastIntent.setPackage(packageName)
            broadcastIntent = MediaPlayerService.prepare(
                broadcastIntent,
                storyAudioTrack,
                userAgent
            )
            sendBroadcast(broadcastIntent)
            Logger.i("Service is bounded.")
        }
    }

    /** Plays a podcast episode on the podcast player service, the way play(StoryAudioTrack) does a story's audio. */
    fun play(episode: Episode, series: Series) {
        val track = Track().apply { id = episode.id; title = episode.attributes?.title; url = episode.attributes?.audioUrl }
        val album = Album().apply { title = series.attributes?.title; imageUrl = series.attributes?.image?.url }
        val userAgent = getString(R.string.user_agent_podcast, Build.VERSION.RELEASE)
        // podcastService is set only after podcastConnection connects, so a second call made
        // before the binding completes also takes this start path.
        if (podcastService == null) {
            val intent = Intent(this, PodcastPlayerService::class.java)
            startService(PodcastPlayerService.prepare(intent, track, album, userAgent))
            bindService(intent, podcastConnection, BIND_AUTO_CREATE)
        } else {
            // The action and package are set before prepare adds the track, album and user agent.
            val intent = Intent(PodcastPlayerService.BROADCAST_PLAY_NEW_AUDIO).setPackage(packageName)
            sendBroadcast(PodcastPlayerService.prepare(intent, track, album, userAgent))
        }
    }

    /**
     * Holds the podcast service instance for as long as the binding is connected; onDestroy uses
     * it to unbind and stop the service.
     */
    private val podcastConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            podcastService = (service as PodcastPlayerService.LocalBinder).service
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            podcastService = null
        }
    }

    /**
     * Lets a list fragment slide the bottom bar holder. The behavior is read from the holder's
     * layout params once, when register is called, so a behavior installed later is not seen by
     * this listener.
     */
    fun register(fragment: RecyclerFragment<*, *>) {
        Logger.i("Registered: $fragment")
        fragment.setOnSlideListener(object : RecyclerFragment.OnSlideListener {
            val parameters =
                binding.holder.layoutParams as CoordinatorLayout.LayoutParams

            @Suppress("UNCHECKED_CAST")
            val behaviour = parameters.behavior as HideOnScroll<View>?

            override fun onSlideUp(recycler: RecyclerFragment<*, *>) {
                Logger.d("Slide up.")
                if (behaviour != null) {
                    behaviour.slideUp(binding.holder)
                }
            }

            override fun onSlideDown(recycler: RecyclerFragment<*, *>) {
                Logger.d("Slide down.")
                if (behaviour != null) {
                    behaviour.slideDown(binding.holder)
                }
            }
        })
    }

    /**
     * The new intent replaces the stored one first, because handleIntent reads the activity's
     * intent property, not the parameter.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        Logger.d("New intent")
        setIntent(intent)

        handleIntent()
    }

    /**
     * Does nothing while no media service is connected. Otherwise a playing or paused player gives
     * the fragment the player-holder bottom padding, and any other state gives it the none
     * dimension.
     */
    private fun adjust(fragment: RecyclerFragment<*, *>) {
        if (mediaService != null) {
            val player = mediaService?.player
            fragment.setBottomPadding(
                if (player!!.isPlaying || player.isPaused) R.dimen.bottom_player_holder_height else R.dimen.bottom_player_holder_none
            )
        }
    }

    /**
     * Returns early when the intent, its data or the URI host is missing. Host "slug" is a story
     * deep link. A URL passing the Utils check opens a promo from the current fragment, and only
     * when one exists. Host "callback" is forwarded as a social-login result.
     */
    private fun handleIntent() {
        val intent = intent
        if (intent == null) {
            Logger.i("Invalid intent.")
            return
        }

        val data = intent.data
        if (data == null) {
            Logger.i("Invalid URI.")
            return
        }

        val host = data.host
        if (host == null) {
            Logger.i("Invalid host.")
            return
        }

        // The host test comes before the URL check, so a "slug" host is always treated as a deep
        // link.
        if (host.equals("slug", ignoreCase = true)) {
            Logger.i("Handling deep linking: $data")
            handleDeepLinking(data)
        } else if (Utils.isLaTimes(data.toString())) {
            val fragment = supportFragmentManager.findFragmentById(R.id.content_frame)
            if (fragment != null) {
                newsActivityViewModel?.openPromoFromUrl(fragment, data.toString())
            }
        } else if (host.equals("callback", ignoreCase = true)) {
            Logger.i("Handling google auth: $data")
            handleTokenFromGoogleLogin(data)
        } else {
            Logger.w("Unknown host: $data")
        }
    }

    /**
     * Sends the callback URI and the Google provider key as an in-package broadcast with action
     * "com.news.app".
     */
    private fun handleTokenFromGoogleLogin(uri: Uri) {
        val intent = Intent()
        intent.setAction("com.news.app")
        intent.setPackage(packageName)
        intent.putExtra("url", uri.toString())
        intent.putExtra("provider", SocialLoginHandler.Companion.Provider.GOOGLE.key)
        sendBroadcast(intent)
    }

    /**
     * The slug is the URI's last path segment. A URI with no path segments is only logged.
     */
    private fun handleDeepLinking(data: Uri) {
        val slug = data.lastPathSegment
        val queryMap = getQueryParams(data)
        if (slug != null) {
            openSlug(slug, queryMap)
        } else {
            Logger.w("Invalid Slug: $data")
        }
    }

    /**
     * Returns null, not an empty map, when the URI has no query, and keeps the parameters in URI
     * order. A parameter with no value maps to "", so "?a=1&b" gives {a=1, b=""}. For repeated
     * names only the first value is kept.
     */
    private fun getQueryParams(uri: Uri): MutableMap<String, String>? {
        val params = uri.queryParameterNames
        var queryMap: MutableMap<String, String>? = null
        if (!params.isEmpty()) {
            queryMap = LinkedHashMap()
            for (param in params) {
                queryMap[param] = uri.getQueryParameter(param) ?: ""
            }
        }
        return queryMap
    }

    /**
     * The view is made VISIBLE before sliding up, so a bar hidden elsewhere becomes visible again.
     * Sliding down leaves visibility unchanged. Without a HideOnScroll behavior, both slide calls
     * are skipped.
     */
    fun setBottomNavigationVisibility(isVisible: Boolean) {
        Logger.i("Setting bottom navigation bar visibility to: $isVisible")

        @Suppress("UNCHECKED_CAST") val behavior =
            ((binding.holder.layoutParams as CoordinatorLayout.LayoutParams)
                .behavior as HideOnScroll<View?>?)
                .also { behavior ->
                    if (isVisible) {
                        Logger.d("Sliding up..")
                        binding.bottomNavigation.visibility = View.VISIBLE
                        behavior?.slideUp(binding.holder)
                    } else {
                        Logger.d("Sliding down..")
                        behavior?.slideDown(binding.holder)
                    }
                }
    }

    /**
     * When nothing in handleBack consumes the press and audio is playing or paused, the task moves
     * to the background so playback keeps going instead of the activity finishing.
     */
    override fun onBackPressed() {
        if (!handleBack()) {
            val player = mediaService?.player
            if (player?.isPlaying == true ||
                player?.isPaused == true
            ) {
                moveTaskToBack(true)
            } else {
                super.onBackPressed()
            }
        }
    }

    fun selectTab(id: Int) {
        binding.bottomNavigation.setSelectedItemId(id)
    }

    /**
     * When there is no current fragment, the app is not ready or the splash is showing, the slug
     * is stored under NewsFragment.SETTING_STORY_TO_OPEN instead of being opened now. In that case
     * the query parameters are not stored.
     */
    private fun openSlug(slug: String, queryMap: MutableMap<String, String>? = null) {
        @Suppress("NAME_SHADOWING") val fragment =
            supportFragmentManager.findFragmentById(R.id.content_frame)
        if (fragment == null || !NewsApplication.instance().isReady || fragment is Splash) {
            Logger.d("No top fragment or app is not ready.")
            Storage.set(this@NewsActivity, NewsFragment.SETTING_STORY_TO_OPEN, slug)
        } else {
            Logger.i("Opening %s: %s", slug, fragment.toString())
            // The deep-link event is sent only when the story is opened right away, not when the
            // slug is deferred.
            Analytics.send(
                Event(
                    Analytics.EventName.DEEP_LINK,
                    Analytics.ActionType.PUSH_NOTIFICATION_ENTRY,
                    "slug/$slug"
                )
            )
            val navigation = ServiceLocator.bind(
                Navigation::class.java
            )
            navigation?.openStory(fragment, slug, queryMap)
        }
    }

    override fun replace(fragment: Fragment) {
        replace(R.id.content_frame, fragment)
    }

    override fun add(fragment: Fragment) {
        add(R.id.content_frame, fragment)
    }

    override fun addWithAnimations(fragment: Fragment, enterAnimation: Int) {
        addWithAnimations(R.id.content_frame, fragment, enterAnimation)
    }

    /**
     * Sends a back-button analytics event on every call. The fullscreen player, found by the same
     * tag that serviceConnection uses to show it, gets the press before the content fragment does.
     * Either one returns true when it consumes the press.
     */
    private fun onFragmentBackPress(): Boolean {
        Analytics.send(
            Event(
                Analytics.EventName.USER_INTERACTION,
                Analytics.ActionType.ITEM_SELECTED,
                Analytics.ActionValue.BACK_BUTTON
            )
        )
        var fragment = supportFragmentManager.findFragmentByTag("FullscreenAudioPlayerFragment")
        if (fragment is BaseActivity.BackButtonListener) {
            return fragment.onBackButtonPressed()
        } else {
            fragment = supportFragmentManager.findFragmentById(R.id.content_frame)
            if (fragment is BaseActivity.BackButtonListener) {
                return fragment.onBackButtonPressed()
            }
        }
        return false
    }

    /**
     * Posts to the UI thread, so it can be called from any thread.
     */
    override fun showProgress(show: Boolean) {
        runOnUiThread {
            binding.progressBar.setVisibility(
                if (show) View.VISIBLE else View.INVISIBLE
            )
        }
    }

    /**
     * The order matters: a fragment handler first, then popping the back stack, then returning to
     * the news tab. Only a press that none of these consume returns false, letting onBackPressed
     * apply its default or keep audio alive.
     */
    private fun handleBack(): Boolean {
        if (onFragmentBackPress()) {
            // Fragment back button event is captured and processed by the fragment.
            return true
        }
        if (supportFragmentManager.backStackEntryCount > 0) {
            // If the fragment does not need to capture back button events and
            // there are fragments in the stack, then let's remove the last fragment from the stack.
            popBackStack()
            return true
        } else {
            // If it is not the default bottom menu position
            // select News menu item and return true so we don't
            // kill the application.
            if (binding.bottomNavigation.getSelectedItemId() != R.id.action_news) {
                binding.bottomNavigation.setSelectedItemId(R.id.action_news)
                return true
            }
        }

        // Returning false here ensures
        // that the back button will keep
        // its default behavior and kill
        // the application.
        return false
    }

    /**
     * The story-audio service is unbound and stopped only when it is bound. The podcast service is
     * unbound and stopped only when podcastService is non-null.
     */
    override fun onDestroy() {
        super.onDestroy()

        Logger.i("Destroyed.")
        if (serviceBound) {
            unbindService(serviceConnection)
            mediaService?.stopSelf()
            serviceBound = false
        }
        playback.detach(this)
        podcastService?.let { unbindService(podcastConnection); it.stopSelf() }
    }

    /**
     * The non-forced form lets the player's state decide the outcome.
     */
    fun setPlayerVisibility(isVisible: Boolean) {
        setPlayerVisibility(isVisible, false)
    }

    /**
     * Forced, the mini player and the badge follow isVisible directly. Otherwise a paused player
     * with isVisible false hides the mini player and shows the badge, and a playing one with
     * isVisible true shows the player and hides the badge. A completed player follows isVisible
     * without a badge, and any other state hides both. List-fragment padding is then readjusted.
     */
    fun setPlayerVisibility(isVisible: Boolean, force: Boolean) {
        if (force) {
            badgeDotBinding?.badge?.visibility = if (isVisible) View.VISIBLE else View.GONE
            binding.player.player.visibility = if (isVisible) View.VISIBLE else View.GONE
        } else {
            val player = mediaService?.player
            val isPlayerVisible = player?.isPlaying == true || player?.isPaused == true
            // Completed playback keeps the mini player eligible to show, but it does not count as
            // active for the badge.
            val isPlaybackCompleted = mediaService?.player?.state ==
                    MediaPlayerWrapper.State.COMPLETE

            if (isPlayerVisible || isPlaybackCompleted) {
                binding.player.player.visibility = if (isVisible) View.VISIBLE else View.GONE
            } else {
                binding.player.player.visibility = View.GONE
            }

            if (isPlayerVisible) {
                // The badge dot appears only while audio is active and the mini player itself is
                // hidden, marking the media tab instead.
                badgeDotBinding?.badge?.visibility =
                    if (binding.player.player.visibility != View.VISIBLE)
                        View.VISIBLE else View.GONE
            } else {
                badgeDotBinding?.badge?.visibility = View.GONE
            }

            for (fragment in playerListeners) {
                adjust(fragment)
            }
        }
    }

    /**
     * Stores the bound service, marks it bound and attaches the playback helper, whose visibility
     * callbacks route through the non-forced setPlayerVisibility. When the service disconnects
     * only the flag is cleared; mediaService keeps its last value.
     */
    private val serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            @Suppress("NAME_SHADOWING") val service = (service as MediaPlayerService.LocalBinder).service
            mediaService = service
            serviceBound = true

            service?.let {
                playback.attach(
                    this@NewsActivity,
                    binding.player.player, it,
                    object : PlayerController.PlayerVisibilityBroker {
                        override fun show() {
                            setPlayerVisibility(true)
                        }

                        override fun hide() {
                            setPlayerVisibility(false)
                        }
                    }, true
                )
            }

            binding.player.player.let {
                it.setOnClickListener {
                    // The "FullscreenAudioPlayerFragment" tag must match the lookup in
                    // onFragmentBackPress for the dialog to get back presses.
                    val player = FullscreenAudioPlayerFragment.create(this@NewsActivity)
                    player.show(supportFragmentManager, "FullscreenAudioPlayerFragment")
                }
            }
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            serviceBound = false
        }
    }

    /**
     * The padding is applied right away, so a fragment registered while audio plays is padded
     * without waiting for the next visibility change.
     */
    fun registerPlayerListener(fragment: RecyclerFragment<*, *>) {
        playerListeners.add(fragment)
        adjust(fragment)
    }

    fun unregisterPlayerListener(fragment: RecyclerFragment<*, *>) {
        // ArrayList.remove drops only the first matching entry, so a fragment registered twice
        // stays in the list once.
        playerListeners.remove(fragment)
    }

    /**
     * Hides the bottom bar and drops the inset padding, so content can use the full screen.
     */
    override fun onImmersiveModeEnter() {
        setBottomNavigationVisibility(false)
        removeWindowsInsetListener()
    }

    /**
     * Restores the bottom bar and installs the insets listener, which pads content on the next
     * inset dispatch.
     */
    override fun onImmersiveModeExit() {
        setBottomNavigationVisibility(true)
        setWindowsInsetsListener()
    }

    override fun showSnackbar(text: String, action: String?, duration: Int, handler: Runnable?) {
        Utils.showSnackbar(binding.holder, text, action, duration, handler)
    }

    /**
     * The toolbar's home/up item is treated like the back button; every other item returns false.
     */
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        if (menuItem.itemId == android.R.id.home) {
            return handleBack()
        }
        return false
    }

    /**
     * Opens the story for the promo given to the last story-audio play call; nothing happens when
     * that call had no promo or content_frame is empty.
     */
    override fun onOpenStoryFromAudioPromo() {
        @Suppress("NAME_SHADOWING") val fragment =
            supportFragmentManager.findFragmentById(R.id.content_frame)
        if (fragment != null) {
            audioPromo?.let {
                newsActivityViewModel?.openStoryFromPromo(fragment, it)
            }
        }
    }

    /**
     * Returning false means navigation-drawer items are never shown as selected by this activity.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        return false
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
    }

    companion object {
        /**
         * Storage key set to true on every onCreate.
         */
        const val LAUNCHED_BEFORE: String = "launched_before"

        /**
         * Shared by all instances of the activity; it is set by serviceConnection, cleared on
         * disconnect and cleared after unbinding in onDestroy.
         */
        private var serviceBound = false
    }
}
