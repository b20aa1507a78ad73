/*
 * Plays one video, looked up by the reference id passed in the intent, in the Brightcove video
 * view inherited from BrightcovePlayer, with a pre-roll ad served through the Google IMA plug-in.
 * onCreate binds the view, and setupBrightcoveVideoPlayer then registers the event listeners and
 * creates the IMA component before it asks the catalog for the video. Once a source is set, one
 * BEFORE cue point carrying the ad tag URL is emitted, and the IMA request listener turns each cue
 * point into an ads request. A fifteen-second timer closes the screen if neither the ad nor the
 * video starts.
 */
package com.ixrovex.universalnews.contentdisplay;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.Toast;

import com.adobe.mobile.Config;
import com.cyvarix.next.R;
import com.brightcove.ima.GoogleIMAComponent;
import com.brightcove.ima.GoogleIMAEventType;
import com.brightcove.ima.GoogleIMAVideoAdPlayer;
import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.event.EventListener;
import com.brightcove.player.event.EventType;
import com.brightcove.player.media.Catalog;
import com.brightcove.player.media.VideoListener;
import com.brightcove.player.model.CuePoint;
import com.brightcove.player.model.Video;
import com.brightcove.player.view.BrightcoveExoPlayerVideoView;
import com.brightcove.player.view.BrightcovePlayer;
import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.ixrovex.universalnews.customviews.AdMobDFP;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BrightcoveVideoViewActivity extends BrightcovePlayer {

    /**
     * Intent extra keys: the catalog reference id of the video, and the ad zone used to choose the
     * ad unit.
     */
    protected static final String REFERENCE_ID = "reference_id";
    protected static final String AD_ZONE = "ad_zone_id";

    private final String TAG = this.getClass().getSimpleName();

    /**
     * Set true only once the catalog returns the video. onResume depends on it.
     */
    private boolean mShouldPlay;
    private MediaController mMediaController;

    private EventEmitter mEventEmitter;
    private GoogleIMAComponent mGoogleIMAComponent;
    private GoogleIMAVideoAdPlayer mVideoAdPlayer;

    private String mAdZone;
    private String mReferenceId;
    private Catalog catalog;
    /**
     * Access token read from resources in setupBrightcoveVideoPlayer before the catalog is created
     * with it.
     */
    private String BC_URL_ACCESS_TOKEN = null;

    private final String CUE_POINT_TYPE = "ad"; // Google IMA requires this type
    private final String CUE_POINT_AD_URL = "ad_url"; // Cue point property holding the ad tag url
    /**
     * Set by the DID_START_AD listener; AdTimeout.onFinish reads it, so a started ad keeps the
     * screen open even while the content is not yet playing.
     */
    private boolean didStartAd = false;
    /**
     * Created on DID_SET_SOURCE and kept so onDestroy can cancel it.
     */
    private AdTimeout mAdTimeout;

    /**
     * Listeners are registered before the catalog request is made, so handlers already exist when
     * the video is added.
     */
    private void setupBrightcoveVideoPlayer() {
        BC_URL_ACCESS_TOKEN = getResources().getString(R.string.bc_url_access_token);
        mMediaController = new MediaController(this);
        brightcoveVideoView.setMediaController(mMediaController);

        mEventEmitter = brightcoveVideoView.getEventEmitter();
        setupEventListeners();

        // Get video
        catalog = new Catalog(BC_URL_ACCESS_TOKEN);
        // The lookup is asynchronous; onVideo adds and starts the video and only then sets
        // mShouldPlay.
        catalog.findVideoByReferenceID(mReferenceId, new VideoListener() {
            @Override
            public void onVideo(Video video) {
                brightcoveVideoView.add(video);
                brightcoveVideoView.start();
                mShouldPlay = true;
            }

            @Override
            public void onError(String error) {
                Log.e(TAG, error);
                // On failure the user sees a toast and the screen closes; mShouldPlay stays false,
                // so onResume resumes nothing.
                mShouldPlay = false;
                Toast.makeText(BrightcoveVideoViewActivity.this
                        , getResources().getString(R.string.error_message_no_video), Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    /**
     * Builds a list with one pre-roll cue point whose properties carry the ad tag URL under
     * CUE_POINT_AD_URL, then emits it as SET_CUE_POINTS; the IMA request listener reads that same
     * property back.
     */
    private void setupCuePoints() {
        List<CuePoint> cuePoints = new ArrayList<CuePoint>();

        // Add pre-roll ad to the list.
        Map<String, Object> propertiesBefore = new HashMap<String, Object>();
        propertiesBefore.put(CUE_POINT_AD_URL, buildAdUrl());
        CuePoint cuePointBefore = new CuePoint(CuePoint.PositionType.BEFORE, CUE_POINT_TYPE, propertiesBefore);
        cuePoints.add(cuePointBefore);

        // Send the event
        Map<String, Object> properties = new HashMap<String, Object>();
        properties.put(Event.CUE_POINTS, cuePoints);
        mEventEmitter.emit(EventType.SET_CUE_POINTS, properties);
    }

    /**
     * Registers the playback and ad handlers, then creates the IMA component; mVideoAdPlayer is
     * assigned last, but the handlers read it only when their events fire, after this method
     * returns.
     */
    private void setupEventListeners() {
        // Setup ad cue points
        mEventEmitter.on(EventType.DID_SET_SOURCE, new EventListener() {
            @Override
            public void processEvent(Event event) {
                // Start a fifteen sec timer for video to play otherwise, show error
                mAdTimeout = new AdTimeout(15 * 1000, 1000);
                // It ticks once a second: if the content is playing at, say, the sixth tick,
                // onTick cancels it; otherwise onFinish runs at fifteen seconds.
                mAdTimeout.start();

                setupCuePoints();
            }
        });

        mEventEmitter.on(EventType.COMPLETED, new EventListener() {
            @Override
            public void processEvent(Event event) {
                finish();
            }
        });

        mEventEmitter.on(EventType.DID_PLAY, new EventListener() {
            @Override
            public void processEvent(Event event) {
                // The progress bar is hidden when content or an ad starts or an ad fails, and
                // shown again after an ad completes until this handler hides it for content.
                findViewById(R.id.progressbar).setVisibility(View.GONE);
            }
        });

        mEventEmitter.on(EventType.SET_CUE_POINTS, new EventListener() {
            @Override
            public void processEvent(Event event) {
            }
        });

        final ImaSdkFactory sdkFactory = ImaSdkFactory.getInstance();
        // Answers the plug-in's request: each cue point gets its own display container, bound to
        // the IMA ad player and this video view, and an auto-playing ads request for its ad URL;
        // when the event has no cue points, no response is sent.
        mEventEmitter.on(GoogleIMAEventType.ADS_REQUEST_FOR_VIDEO, new EventListener() {
            @Override
            public void processEvent(Event event) {
                Log.d(TAG, event.getType());

                // Extract cue points from event.
                List<CuePoint> cuePoints = (List<CuePoint>) event.properties.get(Event.CUE_POINTS);
                if (cuePoints != null) {
                    // Prepare an ad play list, one ads request for each ad.
                    List<AdsRequest> adsRequests = new ArrayList<AdsRequest>(cuePoints.size());
                    for (CuePoint cuePoint : cuePoints) {
                        AdDisplayContainer adDisplayContainer = sdkFactory.createAdDisplayContainer();
                        adDisplayContainer.setPlayer(mVideoAdPlayer);
                        adDisplayContainer.setAdContainer(brightcoveVideoView);

                        AdsRequest adsRequest = sdkFactory.createAdsRequest();
                        adsRequest.setAdTagUrl(cuePoint.getStringProperty(CUE_POINT_AD_URL));
                        adsRequest.setAdWillAutoPlay(true);
                        adsRequest.setAdDisplayContainer(adDisplayContainer);
                        adsRequests.add(adsRequest);
                    }

                    // Respond to the event with the new ad requests.
                    event.properties.put(GoogleIMAComponent.ADS_REQUESTS, adsRequests);
                    // Sends the event, now holding the ads requests, back through the emitter to
                    // the plug-in.
                    mEventEmitter.respond(event);
                }
            }
        });

        mEventEmitter.on(GoogleIMAEventType.DID_START_AD, new EventListener() {
            @Override
            public void processEvent(Event event) {
                Log.v(TAG, event.getType());
                didStartAd = true;
                findViewById(R.id.progressbar).setVisibility(View.GONE);
            }
        });

        mEventEmitter.on(GoogleIMAEventType.DID_FAIL_TO_PLAY_AD, new EventListener() {
            @Override
            public void processEvent(Event event) {
                Log.v(TAG, event.getType());
                findViewById(R.id.progressbar).setVisibility(View.GONE);
            }
        });

        mEventEmitter.on(GoogleIMAEventType.DID_COMPLETE_AD, new EventListener() {
            @Override
            public void processEvent(Event event) {
                Log.v(TAG, event.getType());
                findViewById(R.id.progressbar).setVisibility(View.VISIBLE);
            }
        });

        // Create the Google IMA Plug-in.
        mGoogleIMAComponent = new GoogleIMAComponent(brightcoveVideoView, mEventEmitter);
        // This ad player is the one bound to each ad display container and paused and resumed by
        // onPause and onResume.
        mVideoAdPlayer = mGoogleIMAComponent.getVideoAdPlayer();
    }

    /**
     * Builds the query string from the ad unit id for mAdZone and from the reference id as the
     * clip; mAdZone can be null when the intent lacked it, and it is passed on as it is.
     */
    private String buildAdUrl() {
        String adUrl = "http://pubads.g.doubleclick.net/gampad/ads?"
                + "iu="
                + AdMobDFP.Ad.INSTANCE.getAdUnitId(mAdZone, AdMobDFP.AdType.STANDARD)
                + "&&sz=3x3"
                + "&cust_params=pos%3Dpre"
                + "&impl=s"
                + "&gdfp_req=1"
                + "&env=vp"
                + "&output=xml_vast2"
                + "&unviewed_position_start=1"
                + "&clip=" + mReferenceId;
        Log.d(TAG, "Pre-roll ad url: " + adUrl);
        return adUrl;
    }

    /**
     * Closes the activity if neither an ad nor the video started playing in time. It stops early
     * once playback begins.
     */
    private class AdTimeout extends CountDownTimer {

        public AdTimeout(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            Log.d(TAG, "Time out!");
            // Closes only when nothing is showing: a started ad or content already playing keeps
            // the screen open.
            if (!didStartAd && !brightcoveVideoView.isPlaying()) { // Even if there is no AD, video should still play.
                showErrorMessage();
                finish();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Cancelling once the content plays means onFinish never runs for this timer.
            if (brightcoveVideoView.isPlaying()) {
                this.cancel();
            }
        }
    }

    /**
     * Used both when the intent has no reference id and when the timer runs out.
     */
    private void showErrorMessage() {
        Toast.makeText(this, getResources().getString(R.string.error_message_no_video), Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen; onPause and onDestroy then pause playback and detach listeners.
        finish();
    }


    // ACTIVITY LIFECYCLE METHODS

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Need to inflate brightcove view first thing
        setContentView(R.layout.bc_videoview);
        // The inherited view field is assigned before super.onCreate so the base class finds it
        // already bound.
        brightcoveVideoView = (BrightcoveExoPlayerVideoView) findViewById(R.id.brightcove_video_view);

        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            if (getIntent().getExtras() != null) {
                // Get video reference id and ad zone
                mReferenceId = getIntent().getExtras().getString(REFERENCE_ID, null);
                mAdZone = getIntent().getExtras().getString(AD_ZONE, null);
            }
        }

        // Without a reference id there is nothing to look up, so the screen closes before setup;
        // mEventEmitter and mVideoAdPlayer then stay null.
        if (TextUtils.isEmpty(mReferenceId)) {
            showErrorMessage();
            return;
        }

        setupBrightcoveVideoPlayer();
    }

    @Override
    protected void onDestroy() {
        if (mEventEmitter != null) {
            // Detaching listeners keeps handlers from calling finish or touching views after
            // destruction.
            mEventEmitter.off();
        }

        if (mAdTimeout != null) {
            // Cancelled so its onFinish cannot show a toast or finish an activity that is already
            // being destroyed.
            mAdTimeout.cancel();
        }

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (mVideoAdPlayer != null) {
            // Null when setup never ran because the reference id was missing.
            mVideoAdPlayer.pauseAd();
        }
        if (brightcoveVideoView.isPlaying()) {
            mEventEmitter.emit(EventType.PAUSE);
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        Config.collectLifecycleData();

        // True only after the catalog returned the video, so setupEventListeners has already
        // assigned mVideoAdPlayer and mEventEmitter.
        if (mShouldPlay) {
            mVideoAdPlayer.resumeAd();
            mEventEmitter.emit(EventType.PLAY);
        }
        super.onResume();
    }
}
