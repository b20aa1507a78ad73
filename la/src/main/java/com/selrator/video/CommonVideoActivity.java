/*
 * Chooses how to show a video from its intent extras. Without a URL it closes at once. For any
 * type other than direct, it hands the URL to a view intent and closes. For a direct video, it
 * fills the screen with a VideoView with media controls and starts playback.
 * IntentBuilder.makeIntent sets the type and URL extras that onCreate reads.
 */
package com.selrator.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays an article's video full screen. YouTube and Vimeo videos, which have no playable file
 * address, open in whatever app handles their link.
 */
public class CommonVideoActivity extends Activity {
    public static final String EXTRA_TYPE = "EXTRA_TYPE";
    public static final String EXTRA_URL = "EXTRA_URL";
    public static final String EXTRA_FORCE_LANDSCAPE = "EXTRA_FORCE_LANDSCAPE";
    public static final int TYPE_DIRECT = 2;

    /**
     * Builds the intent that starts a video of one type.
     */
    public static final class IntentBuilder {
        public Intent intent;

        public static Intent makeIntent(Context context, int type, String url) {
            return new Intent(context, CommonVideoActivity.class).putExtra(EXTRA_TYPE, type).putExtra(EXTRA_URL, url);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String url = intent.getStringExtra(EXTRA_URL);
        if (url == null) {
            finish();
            return;
        }
        // A missing type counts as direct, so an intent carrying only the URL plays here, as does
        // one from makeIntent with type 2.
        if (intent.getIntExtra(EXTRA_TYPE, TYPE_DIRECT) != TYPE_DIRECT) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            finish();
            return;
        }
        // Landscape is requested only when this extra is true; makeIntent never sets it, so
        // callers must add it.
        if (intent.getBooleanExtra(EXTRA_FORCE_LANDSCAPE, false)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
    }
}
