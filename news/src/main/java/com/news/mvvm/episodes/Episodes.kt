/*
 * Shows a podcast series as a recycler list with one header row followed by one row per episode,
 * and keeps each episode row's play/pause icon and spinner in step with the media player service.
 * onViewCreated reads the Series from the arguments, asks EpisodesModel for its episodes, and
 * wraps header and episodes in Content items whose type picks the layout, the holder class and the
 * bind method. Tapping a row's icon checks access, then pauses, resumes or starts playback
 * depending on the service's current track and state. State broadcasts find the matching visible
 * row and update its icon, and a single shared handler tracks which row shows the spinner.
 */
package com.news.mvvm.episodes

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import com.lorrebex.api.data.podcast.Episode
import com.lorrebex.api.data.podcast.Series
import com.lorsavan.audio.MediaControls
import com.lorsavan.audio.MediaPlayerService
import com.lorsavan.audio.MediaPlayerWrapper
import com.lorsavan.audio.Track
import com.lorsavan.data.JacksonSerializer
import com.lorsavan.data.Serializer
import com.lorsavan.extensions.attach
import com.lorsavan.extensions.bind
import com.lorsavan.extensions.enableOrientation
import com.lorsavan.extensions.extract
import com.lorsavan.extensions.observe
import com.lorsavan.extensions.registerReceiver
import com.lorsavan.extensions.runOnUiThread
import com.lorsavan.extensions.unregisterReceiver
import com.lorsavan.extensions.update
import com.lorsavan.ui.Arguments
import com.lorsavan.ui.fragments.recycler.RecyclerFragment
import com.lorsavan.ui.fragments.recycler.ViewHolder
import com.lorsavan.utils.Logger
import com.news.Navigation
import com.news.NewsActivity
import com.news.R
import com.news.analytics.Analytics
import com.news.databinding.EpisodeItemBinding
import com.news.databinding.EpisodesBinding
import com.news.databinding.SeriesHeaderItemBinding
import com.news.extensions.loadImageFromUrl
import com.news.legacy.paywall.Paywall
import com.news.rendering.Content
import com.news.services.access.AccessManager
import com.news.services.locator.ServiceLocator

class Episodes : RecyclerFragment<Content<*>, ViewHolder>() {

	/**
	 * Callback that episode rows use to show or hide their spinner, so that one object can track
	 * which row currently owns it.
	 */
	interface ProgressVisibilityHandler {
		fun requestProgress(holder: EpisodeHolder, show: Boolean)
	}

	/*
		Simple holder that will display the series information.
	 */

	class SeriesHeaderHolder(view: View) : ViewHolder(view) {

		var binding: SeriesHeaderItemBinding = SeriesHeaderItemBinding.bind(view)

	}

	/*
		Simple holder that will display one episode item.
	 */

	class EpisodeHolder(view: View, private val handler: ProgressVisibilityHandler) : ViewHolder(view) {

		var binding: EpisodeItemBinding = EpisodeItemBinding.bind(view)

		fun showProgress(show: Boolean) {
			binding.progress.visibility = if (show) View.VISIBLE else View.GONE
		}

		/**
		 * STARTED shows the pause icon and any other state shows play; once playback has started,
		 * the row asks the handler to hide its own spinner.
		 */
		fun updateStatus(state: MediaPlayerWrapper.State) {
			val started = state == MediaPlayerWrapper.State.STARTED
			binding.icon.setImageResource(if (started) R.drawable.pause_rounded else R.drawable.play_rounded)
			if (started) {
				handler.requestProgress(this, false)
			}
		}
		
	}

	companion object {

		private const val TYPE_HEADER  = 0
		private const val TYPE_EPISODE = 1

		/**
		 * Shared for every instance; turns the Track JSON carried by player broadcasts back into
		 * an object.
		 */
		private val SERIALIZER: Serializer = JacksonSerializer()

		@JvmStatic
		fun open(series: Series): Fragment {
			return Episodes().attach(Arguments().attach(series))
		}

		/**
		 * Compares ids ignoring case, and returns false when either side is null, so an idle
		 * service never matches a row.
		 */
		private fun equals(track: Track?, episode: Episode?): Boolean {
			if ((track != null) && (episode != null)) {
				return track.id.equals(episode.id, ignoreCase = true)
			}
			return false
		}

	}

	private val handler: ProgressVisibilityHandler

	/**
	 * Listens for player state broadcasts registered in onViewCreated and refreshes the icon of
	 * the row whose episode is the broadcast track.
	 */
	private val onPlayerStatusChanged = object : BroadcastReceiver() {
		override fun onReceive(context: Context, intent: Intent?) {
			if (intent == null) {
				Logger.w("Invalid intent.")
				return
			}
			val extras = intent.extras
			if (extras == null) {
				Logger.w("No extras.")
				return
			}
			val json = extras.getString(MediaPlayerService.PARAMETER_EPISODE)
			val track = if (json != null) SERIALIZER.deserialize(json, Track::class.java) else null
			// The status extra is read as an ordinal into MediaPlayerWrapper.State.
			val state = MediaPlayerWrapper.State.values()[extras.getInt(MediaPlayerService.PARAMETER_STATUS)]
			if (track != null) {
				// The index counts every item, the header included, so it equals the adapter
				// position: the header is 0 and the first episode is 1. With no match it ends at
				// items.size, a position with no holder.
				var index = 0
				for (content in items) {
					if (content.type == TYPE_EPISODE) {
						val episode = content.data as Episode
						if (equals(track, episode)) {
							break
						}
					}
					index += 1
				}
				// Only rows currently laid out have a holder; rows scrolled off screen pick up the
				// state when they are bound again.
				val holder = recycler?.findViewHolderForAdapterPosition(index) as EpisodeHolder?
				holder?.updateStatus(state)
			}
		}
	}

	private var model: EpisodesModel? = null

	private val accessManager = ServiceLocator.bind(AccessManager::class.java)

	private var series: Series? = null

	override fun layoutId(): Int {
		return R.layout.episodes
	}

	/**
	 * View types come from the Content items built in onLoaded; an unknown type is logged and
	 * yields -1.
	 */
	override fun getItemLayoutId(viewType: Int): Int {
		return when (viewType) {
			TYPE_HEADER  -> R.layout.series_header_item
			TYPE_EPISODE -> R.layout.episode_item
			else -> {
				Logger.w("Unknown view type: $viewType")
				-1
			}
		}
	}

	override fun getItemViewType(item: Content<*>, position: Int): Int {
		return item.type
	}

	/**
	 * Returns the service exposed by the hosting NewsActivity, or null while the fragment has no
	 * activity.
	 */
	private fun getMediaService(): MediaPlayerService? {
		val activity = activity as NewsActivity?
		if (activity != null) {
			return activity.podcastService
		}
		return null
	}

	/**
	 * Holders are recycled, so the icon and spinner are reset to idle first; the live player state
	 * is applied only when this episode is the service's current track.
	 */
	private fun onBindEpisodeHolder(holder: EpisodeHolder, episode: Episode) {
		val attributes = episode.attributes
		if (attributes != null) {
			holder.binding.title.text = attributes.title
			holder.binding.description.text = attributes.description
			holder.binding.description.maxLines = 3
			holder.binding.description.ellipsize = TextUtils.TruncateAt.END
		}
		holder.binding.backdrop.setBackgroundResource(R.drawable.backdrop)

		// A maxLines of 3 marks the collapsed state: tapping expands the text and removes the
		// backdrop, and tapping again restores both. Only expansion is reported to analytics.
		holder.binding.description.setOnClickListener {
			if (holder.binding.description.maxLines == 3) {
				holder.binding.description.maxLines = Int.MAX_VALUE
				holder.binding.backdrop.background = null
				Analytics.sendPodcastEvent(Analytics.EventName.PODCAST_SERIES,
					Analytics.ActionType.ITEM_SELECTED, Analytics.ActionValue.DESCRIPTION_EXPANDED)
			} else {
				holder.binding.description.maxLines = 3
				holder.binding.backdrop.setBackgroundResource(R.drawable.backdrop)
			}
		}
		holder.binding.icon.setOnClickListener {
			play(holder, episode)
		}

		holder.binding.icon.setImageResource(R.drawable.play_rounded)
		holder.showProgress(false)
		var mediaService = getMediaService()
		if (mediaService != null) {
			val track = mediaService.episode
			if ((track != null) && equals(track, episode)) {
				val player = mediaService.player
				val state = player.state
				holder.updateStatus(state)
			}
		}
	}

	private fun onBindHeaderHolder(holder: SeriesHeaderHolder, series: Series) {
		val attributes = series.attributes
		if (attributes != null) {
			holder.binding.title.text = attributes.title
			holder.binding.description.text = attributes.description
		}
	}

	override fun onBindViewHolder(holder: ViewHolder, item: Content<*>, position: Int) {
		when (item.type) {
			TYPE_EPISODE -> {
				holder as EpisodeHolder
				onBindEpisodeHolder(holder, item.data as Episode)
			}
			TYPE_HEADER -> {
				holder as SeriesHeaderHolder
				onBindHeaderHolder(holder, item.data as Series)
			}
		}
	}

	/**
	 * Any view type other than the header gets an EpisodeHolder sharing the fragment-wide handler.
	 */
	override fun onCreateViewHolder(v: View, viewType: Int): ViewHolder {
		return if (viewType == TYPE_HEADER) {
			SeriesHeaderHolder(v)
		} else {
			EpisodeHolder(v, handler)
		}
	}

	/**
	 * Drops the player listener, unregisters the state receiver and allows rotation again, undoing
	 * what onViewCreated set up.
	 */
	override fun onDestroy() {
		val activity = activity as NewsActivity?
		activity?.unregisterPlayerListener(this)
		super.onDestroy()
		unregisterReceiver(onPlayerStatusChanged)
		enableOrientation(true) // re-enable
	}

	/**
	 * The header always goes first, at position 0, which the receiver's position count relies on.
	 */
	private fun onLoaded(series: Series, episodes: List<Episode>) {
		val listItems = ArrayList<Content<*>>()
		listItems.add(Content(TYPE_HEADER, series))
		for (episode in episodes) {
			listItems.add(Content(TYPE_EPISODE, episode))
		}
		setListItems(listItems)
	}

	private fun pause() {
		MediaControls.Remote.pause(requireContext())
	}

	/**
	 * Playback goes through the activity, and the analytics event is sent only when an activity is
	 * attached.
	 */
	private fun play(episode: Episode, series: Series) {
		val activity = activity as NewsActivity?
		if (activity != null) {
			activity.play(episode, series)
			val eventName = Analytics.EventName.PODCAST_PLAY
			val actionType = Analytics.ActionType.PODCAST_INTERACTION
			val actionValue = Analytics.ActionValue.PLAY
			Analytics.sendPodcastEvent(eventName, actionType, actionValue, episode, series)
		}
	}

	/**
	 * The access check comes first; a refusal opens the paywall on the UI thread, since the
	 * callback may run elsewhere.
	 */
	private fun play(holder: EpisodeHolder, episode: Episode) {
		accessManager.isAllowed(episode) {
			if (!it.isGranted) {
				runOnUiThread { Navigation.showPaywall(this, false, Paywall.Source.Podcast) }
			} else {
				var mediaService = getMediaService()
				// No service yet: show the spinner and start playback through the activity; the
				// spinner is cleared later by updateStatus once a STARTED broadcast arrives.
				if (mediaService == null) {
					handler.requestProgress(holder, true)
					play(episode, series!!)
					return@isAllowed
				}
				val track = mediaService.episode
				// The same track toggles between pause and resume; any other state, or a different
				// track, starts this episode afresh with the spinner shown.
				if (equals(track, episode)) {
					val player = mediaService.player
					if (player.state == MediaPlayerWrapper.State.STARTED) {
						pause()
					} else if (player.state == MediaPlayerWrapper.State.PAUSED) {
						resume()
					} else {
						handler.requestProgress(holder, true)
						play(episode, series!!)
					}
				} else {
					handler.requestProgress(holder, true)
					play(episode, series!!)
				}
			}
		}
	}

	/**
	 * Needs model and the series id to be non-null, so it may only run after onViewCreated has
	 * bound the model.
	 */
	private fun refresh(series: Series) {
		observe(model!!.refresh(series.id!!), { episodes: List<Episode> ->
			onLoaded(series, episodes)
		}, null)
	}

	private fun resume() {
		MediaControls.Remote.resume(requireContext())
	}
	
	override fun onRefocus() {
		super.onRefocus()
		enableOrientation(false)
	}
	
	/**
	 * The order matters: the series must be read from the arguments before refresh uses it with a
	 * non-null assertion, and the receiver is registered before the activity registrations.
	 */
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		val binding = EpisodesBinding.bind(view)
		series = extract().extract(Series::class.java)
		binding.image.loadImageFromUrl(series?.attributes?.image?.url)
		binding.image.setAspectRatio(1, 1)
		model = bind(EpisodesModel::class.java)
		refresh(this.series!!)
		registerReceiver(onPlayerStatusChanged, IntentFilter(MediaPlayerService.BROADCAST_UPDATE_STATE))
		update("", true)
		val activity = activity as NewsActivity?
		activity?.register(this)
		activity?.registerPlayerListener(this)
		enableOrientation(false) // disable orientation changes
	}
	
	/**
	 * The handler remembers the last holder it was asked about, so it can hide that row's spinner
	 * when another row requests one.
	 */
	init {
		handler = object : ProgressVisibilityHandler {
			private var holder: EpisodeHolder? = null
			override fun requestProgress(holder: EpisodeHolder, show: Boolean) {
				this@Episodes.runOnUiThread {
					if (this.holder != holder) {
						if (this.holder != null) {
							// The old row's spinner is hidden only when the new row shows one; a
							// hide request for a new row just moves the tracking.
							if (show && (this.holder != null)) {
								this.holder!!.showProgress(false)
							}
						}
						this.holder = holder
					}
					this.holder?.showProgress(show)
				}
			}
		}
	}

}
