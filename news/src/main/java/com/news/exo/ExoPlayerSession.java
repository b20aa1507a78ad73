package com.news.exo;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.exoplayer.hls.HlsManifest;
import androidx.media3.exoplayer.hls.HlsMediaSource;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.ui.PlayerView;

import com.lorrebex.api.data.bs.article.OpinionContentLabel;
import com.lorsavan.utils.Logger;
import com.news.audio.MediaControls;

/**
 * A wrapper class handling an ExoPlayer instance.
 */
public final class ExoPlayerSession implements Player.Listener {

    /**
     * Listener for the current video ExoPlayerSession.
     */
    public interface ExoPlayerSessionListener {
        /**
         * Triggered when this session is prepared.
         *
         * @param context the Context
         * @param session the current ExoPlayerSession
         */
        void onSessionPrepared(Context context, ExoPlayerSession session);

        /**
         * Triggered when the manifest of this session has been loaded.
         *
         * @param manifest the current manifest
         */
        void onManifestAvailable(HlsManifest manifest);

        /**
         * Triggered when the language of the subtitles changes.
         *
         * @param session the current ExoPlayerSession
         */
        void onSubtitlesLanguageChanged(ExoPlayerSession session);

        /**
         * Triggered when the playback state of the player changes.
         *
         * @param state the new state of the player
         */
        void onPlayerStateChanged(int state);

        /**
         * Triggered when the video of the session starts.
         *
         * @param session the ExoPlayerSession
         */
        void onVideoStarted(ExoPlayerSession session);

        /**
         * Triggered when the player is ready to be played.
         *
         * @param session the ExoPlayerSession
         */
        void onVideoStreamingStarted(ExoPlayerSession session);

        /**
         * Triggered when the playback ends.
         *
         * @param session the ExoPlayerSession
         */
        void onVideoStopped(ExoPlayerSession session);

        /**
         * Triggered after a volume for the current session has been changed.
         *
         * @param volume the current volume of the player
         */
        void onVolumeChanged(float volume);

        /**
         * Triggered whenever the associated player is playing.
         *
         * @param playing true if the player is playing
         */
        void onIsPlayingChanged(boolean playing);

        /**
         * Triggered when the ad map is available.
         *
         * @param map the current AdMap instance
         */
        void onAdMapIsAvailable(AdMap map);

        /**
         * Triggered when a new ad starts.
         *
         * @param session the current ExoPlayerSession
         * @param adPeriod the current AdPeriod instance
         */
        void onAdStarting(ExoPlayerSession session, AdPeriod adPeriod);

        /**
         * Triggered when an ad is finished.
         *
         * @param session the current ExoPlayerSession
         * @param adPeriod the current AdPeriod instance
         */
        void onAdFinished(ExoPlayerSession session, AdPeriod adPeriod);

        /**
         * Triggered when the ad can be skipped.
         *
         * @param session the current ExoPlayerSession
         * @param adPeriod the current AdPeriod instance
         */
        void canSkipAd(ExoPlayerSession session, AdPeriod adPeriod);

        /**
         * Triggered when an ad makes progress.
         * @param adPeriod the ad period for which the progress is being made.
         * @param position the current position
         * @param total the duration of the ad
         */
        void onAdProgress(AdPeriod adPeriod, long position, long total);

        /**
         * Returns the actual PlayerView associated with this session listener.
         *
         * @return the PlayerView associated with this listener
         */
        PlayerView getPlayerView();
    }

    /**
     * Creates the media source for a generic video session.
     */
    private class ExoPlayerSessionMediaSourceFactory {

        /**
         * Returns a MediaSource instance to be used to feed the exo player.
         *
         * @param session a MediaTaylorSession instance; it might be {@code null}
         * @return a MediaSource instance to feed a media source to the ExoPlayer
         */
        public MediaSource getMediaSource(@Nullable MediaTaylorSession session) {
            // Without a session, or before its manifest URL is set, no source is built and null is
            // returned. The caller's prepare then receives that null.
            if (session != null && session.getManifestUrl() != null) {
                String videoUrl = session.getManifestUrl();
                MediaSource.Factory factory = getFactory(videoUrl);

                if (factory == null) {
                    return null;
                }

                return factory.createMediaSource(new MediaItem.Builder()
                        .setUri(videoUrl)
                        .setMimeType(MimeTypes.BASE_TYPE_VIDEO)
                        .build());
            }

            return null;
        }

        /**
         * Returns a factory instance to create a MediaSource.
         *
         * @param videoUrl the url of the video to be featured
         * @return a correct MediaSource factory or null when the given url is invalid
         */
        private MediaSource.Factory getFactory(String videoUrl) {
            if (videoUrl != null) {
                // Only a URL ending in .mp4, in any letter case, is played progressively.
                // Everything else is treated as an HLS playlist, including an .mp4 URL followed by
                // a query string such as "clip.mp4?x=1".
                if (videoUrl.toLowerCase().endsWith(".mp4")) {
                    return new ProgressiveMediaSource.Factory(dataSourceFactory);
                } else {
                    return new HlsMediaSource.Factory(dataSourceFactory);
                }
            } else {
                return null;
            }
        }
    }

    // The player state passed to this session.
    private ExoPlayerState state;
    // The actual ExoPlayer instance associated with this session.
    @Nullable
    private ExoPlayerWrapper player;

    /**
     * Shared by both source factories. It is built from the Context so it serves network and local
     * URIs alike.
     */
    private final DataSource.Factory dataSourceFactory;
    private final DefaultTrackSelector trackSelector;
    private final ExoPlayerBroker.PlayerLocker locker;
    private String videoUrl;
    @Nullable
    private String mediaSessionTaylorUrl;

    @Nullable
    private ExoPlayerSessionListener listener;
    @Nullable
    private OpinionContentLabel opinionContentLabel;
    @Nullable
    private String videoId;

    // An update runnable used to periodically check the current ad progress.
    private final AdTracker update = new AdTracker();

    // Tracking boolean used to fetch the tracking info just one time
    private boolean isPreparing = false;

    // A MediaTaylorSession instance: it is null until this session is started.
    @Nullable
    private MediaTaylorSession mediaTaylorSession;

    @Nullable
    private String disclaimer;

    @Nullable
    private String title;
    @Nullable
    private String description;

    @Nullable
    private String duration;
    @Nullable
    private String posterUrl;

    @Nullable
    private String playerId;

    /**
     * Non-null only between the first buffering report and the next ready report; see
     * onPlaybackStateChanged.
     */
    private Logger.Timing timing;

    /**
     * The state, listener and URLs are set afterwards through the chained setters. start needs the
     * state and the listener to be in place.
     */
    public ExoPlayerSession(Context context,
                            ExoPlayerBroker.PlayerLocker locker,
                            DefaultTrackSelector trackSelector) {
        this.locker = locker;
        this.trackSelector = trackSelector;
        this.dataSourceFactory = new DefaultDataSource.Factory(context);
    }

    /**
     * Triggered during the session initialization.
     *
     * @param listener the ExoPlayerSessionListener in charge of listening to this session
     * @return this ExoPlayerSession instance
     */
    public ExoPlayerSession setListener(ExoPlayerSessionListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Returns the actual ExoPlayerWrapper currently associated with this session.
     *
     * @return the current ExoPlayerWrapper instance
     */
    @Nullable
    @SuppressWarnings("unused")
    public ExoPlayerWrapper getPlayer() {
        return player;
    }

    /**
     * Display the video feed this session relates to.
     *
     * @param context the Context
     * @param position the initial position where the player might start the playback from
     */
    public void start(Context context, long position) {
        // setState and setListener must have been called before this, because both are
        // dereferenced without a null check. The position is only stored here. It is applied by a
        // seek at the first ready report, not at prepare.
        this.state.setPosition(position);

        Logger.i("Starting player with state = %d, %s",
                this.state.getPosition(),
                this.state.getPlayWhenReady());

        // The locker supplies the ExoPlayer for this session. The wrapper shares this.state, so
        // the position and play-when-ready it saves on stop land in this session's state.
        this.player = new ExoPlayerWrapper(context, locker.lock(context, this))
                .setState(this.state);

        // Registered before the manifest is fetched. With no ads session URL, the manifest
        // callback, and so player.prepare, runs synchronously inside fetchManifest. That happens
        // before mediaTaylorSession is even assigned.
        this.player.getPlayer().addListener(this);
        this.mediaTaylorSession = MediaTaylorSession.create(videoUrl, mediaSessionTaylorUrl)
                .setListener(new MediaTaylorSession.MediaTaylorManifestListener() {
                    @Override
                    public void onManifestAvailable(MediaTaylorSession taylorSession) {
                        // The manifest may arrive from the network after release has cleared the
                        // player. In that case nothing is prepared.
                        if (player != null) {
                            // A NullPointerException while preparing shows a toast instead of
                            // crashing. isPreparing then stays false, so no tracking info is
                            // fetched and no seek happens.
                            try {
                                player.prepare(new ExoPlayerSessionMediaSourceFactory().getMediaSource(taylorSession));
                                // Handle the preparation flag in order to fetch the tracking
                                // information once the player is ready.
                                isPreparing = true;
                            } catch (NullPointerException ignored) {
                                Toast.makeText(context, "Unable to play content please try again later.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onTrackingInfoAvailable(MediaTaylorSession taylorSession) {
                        // Only reached after a successful tracking response, so the ad map is
                        // non-null here. The listener must still be set when the response arrives.
                        listener.onAdMapIsAvailable(taylorSession.getAds());
                        update.start(ExoPlayerSession.this, listener, taylorSession.getAds());
                    }
                })
                .fetchManifest();

        // An audible start pauses the audio controlled through MediaControls. A muted start leaves
        // it playing.
        if (!this.state.isMuted()) {
            MediaControls.Remote.pause(context);
        }

        // Fired right away, before any manifest or media is ready.
        listener.onVideoStarted(this);
    }

    /**
     * Sets the video url for this session.
     *
     * @param videoUrl the video url
     * @return this ExoPlayerSession instance
     */
    public ExoPlayerSession setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
        return this;
    }

    /**
     * Sets the MediaTaylorSession url used to facilitate ad tracking.
     *
     * @param mediaSessionTaylorUrl the MediaTaylorSession url for ad tracking (it may be <b>null</b>)
     * @return this ExoPlayerSession instance
     */
    public ExoPlayerSession setMediaSessionTaylorUrl(@Nullable String mediaSessionTaylorUrl) {
        this.mediaSessionTaylorUrl = mediaSessionTaylorUrl;
        return this;
    }

    /**
     * Returns the disclaimer text for the current ExoPlayerSession instance.
     *
     * @return the current disclaimer text if any
     */
    public String getDisclaimer() {
        return disclaimer;
    }

    /**
     * Sets the disclaimer text for this ExoPlayerSession instance.
     *
     * @param disclaimer the disclaimer to associate with this ExoPlayerSession instance
     * @return this ExoPlayerSession instance
     */
    public ExoPlayerSession setDisclaimer(String disclaimer) {
        this.disclaimer = disclaimer;
        return this;
    }

    /**
     * Returns the title of the content related to the video this ExoPlayerSession controls.
     *
     * @return the title for the current video session.
     */
    @Nullable
    public String getTitle() {
        return title;
    }

    /**
     * Sets the title of the content related to the video associated with this ExoPlayerSession
     * instance.
     *
     * @param title the title of the given video
     * @return this ExoPlayerSession instance
     */
    public ExoPlayerSession setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Sets the description of the content related to the video associated with this
     * ExoPlayerSession instance.
     *
     * @param description the description of the given video
     * @return this ExoPlayerSession instance
     */
    public ExoPlayerSession setDescription(@Nullable String description) {
        this.description = description;
        return this;
    }

    /**
     * Returns the description of the current video session.
     *
     * @return the description of the given video session.
     */
    @Nullable
    public String getDescription() {
        return description;
    }

    /**
     * Returns the poster image url for this ExoPlayerSession instance.
     *
     * @return the poster image url
     */
    public String getPosterUrl() {
        return posterUrl;
    }

    /**
     * Sets the current poster image url.
     *
     * @param posterUrl the poster image url
     * @return this ExoPlayerSession instance
     */
    public ExoPlayerSession setPosterUrl(String posterUrl) {
        this.posterUrl = posterUrl;
        return this;
    }

    /**
     * Associates a given player id with the current ExoPlayerSession instance.
     *
     * @param playerId a player identifier
     * @return this ExoPlayerSession instance
     */
    public ExoPlayerSession setPlayerId(String playerId) {
        this.playerId = playerId;
        return this;
    }

    /**
     * Returns the player identifier associated with this ExoPlayerSession instance.
     *
     * @return the player identifier associated with this ExoPlayerSession instance
     */
    public String getPlayerId() {
        return playerId;
    }

    /**
     * Triggered during the session initialization.
     *
     * @param state the ExoPlayerState instance to associate with this session
     * @return this ExoPlayerSession instance
     */
    public ExoPlayerSession setState(ExoPlayerState state) {
        this.state = state;
        return this;
    }

    /**
     * Returns the actual ExoPlayerState currently associated with this session.
     *
     * @return the current ExoPlayerState instance
     */
    public ExoPlayerState getState() {
        return this.state;
    }

    /**
     * Returns the duration of the associated content.
     *
     * @return the duration of the associated content
     */
    public String getDuration() {
        return duration;
    }

    /**
     * Sets the duration of the content associated to this ExoPlayerSession instance.
     *
     * @param duration the duration of the content
     * @return this ExoPlayerSession instance
     */
    public ExoPlayerSession setDuration(String duration) {
        this.duration = duration;
        return this;
    }

    /**
     * Returns the OpinionContentLabel instance associated with this ExoPlayerSession instance.
     *
     * @return the OpinionContentLabel instance associated with this ExoPlayerSession instance
     */
    @Nullable
    public OpinionContentLabel getOpinionContentLabel() {
        return opinionContentLabel;
    }

    /**
     * Sets the OpinionContentLabel instance associated with this ExoPlayerSession instance.
     *
     * @param opinionContentLabel the OpinionContentLabel instance associated with this
     *                            ExoPlayerSession instance
     * @return this ExoPlayerSession instance
     */
    public ExoPlayerSession setOpinionContentLabel(@Nullable OpinionContentLabel opinionContentLabel) {
        this.opinionContentLabel = opinionContentLabel;
        return this;
    }

    /**
     * Returns the video identifier associated with this ExoPlayerSession instance.
     *
     * @return the video identifier associated with this ExoPlayerSession instance
     */
    public String getVideoId() {
        return videoId;
    }

    /**
     * Sets the video identifier for this ExoPlayerSession instance.
     *
     * @param videoId the video identifier for this ExoPlayerSession instance
     * @return this ExoPlayerSession instance
     */
    public ExoPlayerSession setVideoId(String videoId) {
        this.videoId = videoId;
        return this;
    }

    /**
     * Returns the current manifest for this ExoPlayerSession instance.
     *
     * @return the current manifest instance
     */
    public HlsManifest getCurrentManifest() {
        // Null before start and after release. The cast assumes an HLS source. A progressive MP4
        // source has no manifest, so null is returned then.
        if (this.player == null) {
            return null;
        }

        return (HlsManifest) this.player.getPlayer().getCurrentManifest();
    }

    /**
     * Returns the current subtitles language.
     *
     * @return the current subtitles language
     */
    @Nullable
    public String getLanguage() {
        // Only the first preferred text language is reported. An empty preference list means no
        // subtitle language and is returned as null.
        if (trackSelector.getParameters().preferredTextLanguages.isEmpty()) {
            return null;
        }

        return trackSelector.getParameters().preferredTextLanguages.get(0);
    }

    /**
     * Updates the subtitles language.
     *
     * @param language the new subtitles language
     * @return this ExoPlayerSession instance
     */
    public ExoPlayerSession setLanguage(String language) {
        Logger.i("Set language to: %s", language);
        // Replaces the preferred text languages with this single one. The listener must be set.
        trackSelector.setParameters(trackSelector.getParameters().buildUpon()
                .setPreferredTextLanguage(language));
        listener.onSubtitlesLanguageChanged(this);

        return this;
    }

    /**
     * Triggered when the timeline of the player changes.
     *
     * @param timeline the timeline of the video
     * @param reason   the reason why the timeline changed
     */
    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
        // Re-sent on every timeline change, not only the first, and only when an HLS manifest
        // exists.
        if (getCurrentManifest() != null && this.listener != null) {
            this.listener.onManifestAvailable(getCurrentManifest());
        }
    }

    /**
     * Triggered when the player starts or stops the playback.
     *
     * @param isPlaying true if playing
     */
    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        // Unlike onPlaybackStateChanged, this assumes a listener is set. The ad tracker only
        // advances while content actually plays.
        this.listener.onIsPlayingChanged(isPlaying);
        if (!isPlaying) {
            update.pause();
        } else {
            update.resume();
        }
    }

    /**
     * Triggered when the player state changes.
     *
     * @param state the player state
     */
    @Override
    public void onPlaybackStateChanged(int state) {
        if (this.listener != null) {
            Logger.d("onPlaybackStateChanged");

            this.listener.onPlayerStateChanged(state);
        }

        // An ended stream pauses the ad tracker here as well as through onIsPlayingChanged.
        if (state == Player.STATE_ENDED || state == 5) {
            update.pause();
        }

        if (state == Player.STATE_BUFFERING) {
            Logger.i("Player is buffering.");
            // Only the first buffering report starts the timer. Repeated buffering before the next
            // ready report is measured from the earliest one.
            if (timing == null) {
                timing = new Logger.Timing("Buffering");
            }
        } else if (state == Player.STATE_READY) {
            Logger.i("Player is ready.");

            // Only the first ready report after a manifest-driven prepare fetches ad tracking info
            // and seeks to the position passed to start. Later ready reports, after seeks or
            // rebuffering, skip this.
            if (isPreparing) {
                mediaTaylorSession.fetchTrackingInfo();
                this.player.setPosition(this.state.getPosition());

                isPreparing = false;
            }

            // Logs the time from buffering to ready, then resets so the next buffering spell is
            // timed afresh.
            if (timing != null) {
                Logger.d(timing);
                timing = null;
            }

            // Sent on every ready report, not only the first.
            this.listener.onVideoStreamingStarted(this);
        } else if (state == Player.STATE_ENDED) {
            Logger.i("Player ended video.");
            // player.getState() is the same object as this.state, so an ended video restarts from
            // zero on the next start.
            this.player.getState().setPosition(0);

            this.listener.onVideoStopped(this);
        }
    }

    @Override
    public void onVolumeChanged(float volume) {
        this.listener.onVolumeChanged(volume);
    }

    /**
     * Content position in milliseconds. It is 0 before start or after release.
     */
    public long getPosition() {
        if (this.player == null) {
            return 0;
        }

        return this.player.getPosition();
    }

    /**
     * Requires a started player; there is no null check here.
     */
    public void setPosition(long position) {
        this.player.setPosition(position);
    }

    /**
     * Prepares this ExoPlayerSession instance to be shown.
     *
     * @param context the Context instance
     * @return itself
     */
    public ExoPlayerSession prepare(Context context) {
        // Only notifies the listener and does not touch the player.
        this.listener.onSessionPrepared(context, this);
        return this;
    }

    /**
     * Swap the current session listener with the new given one.
     *
     * @param context the Context
     * @param listener the new session listener
     * @return the old listener
     */
    public ExoPlayerSessionListener swap(Context context, ExoPlayerSessionListener listener) {
        // Moves the video output from the old listener's view to the new one. It then replays the
        // session's current status so the new listener catches up. A previous listener and a
        // started session are required, because mediaTaylorSession is dereferenced without a
        // check.
        ExoPlayerSessionListener previous = this.listener;
        PlayerView currentView = previous.getPlayerView();

        if (player != null) {
            PlayerView nextView = listener.getPlayerView();
            PlayerView.switchTargetView(this.player.getPlayer(), currentView, nextView);
        }

        this.listener = listener;
        this.listener.onSessionPrepared(context, this);
        this.listener.onSubtitlesLanguageChanged(this);
        this.listener.onManifestAvailable(getCurrentManifest());
        // getAds is null until tracking info has arrived, and the new listener then receives that
        // null.
        this.listener.onAdMapIsAvailable(this.mediaTaylorSession.getAds());

        if (this.player != null) {
            // An ended player is reported as stopped. Any other state, even idle or buffering, is
            // reported as streaming and started.
            if (this.player.getPlayer().getPlaybackState() == Player.STATE_ENDED) {
                this.listener.onVideoStopped(this);
            } else {
                this.listener.onVideoStreamingStarted(this);
                this.listener.onVideoStarted(this);
            }
        } else {
            Logger.w("Error detected.");
        }

        // Ad progress events go to the new listener from now on.
        update.setListener(this.listener);
        return previous;
    }

    /**
     * Assign this ExoPlayerSession to a given PlayerView.
     *
     * @param view the PlayerView with which this ExoPlayerSession instance must be associated
     */
    public void attach(PlayerView view) {
        // Requires a started player.
        this.player.attach(view);
    }

    /**
     * Display the video feed this session relates to.
     *
     * @param context the Context
     */
    public void start(Context context) {
        this.start(context, 0L);
    }

    /**
     * Stops and releases the player of this session and notifies the listener.
     */
    public void release() {
        // The state must be set. The position logged here is the one from before stop updates it.
        Logger.i("Releasing player (state = %d)..", this.state.getPosition());
        update.pause();

        // After the first release the player is null, so a repeated call only notifies the
        // listener again.
        if (this.player != null) {
            this.player.getPlayer().removeListener(this);
            // Saves the position and play-when-ready into the shared state, so a later start
            // resumes where playback stopped.
            this.player.stop();
            this.player = null;
        }

        this.listener.onVideoStopped(this);
    }
}
