/*
 * Shows either a whole gallery or a single photo, choosing the fragment from a mode extra set by
 * one of the two static intent builders. onCreate wires a share button that shares the launch url
 * and starts its container hidden. init installs the fragment only on a fresh start, and the
 * fragment callbacks show the button again and report gallery loads and photo changes to the app's
 * main tracker.
 */
package com.dorbeza.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.view.View;

import com.cyvarix.next.la.R;
import com.dorbeza.LatApp;
import com.dorbeza.fragments.GalleryFragment;
import com.dorbeza.fragments.PhotoFragment;
import com.selrator.GalleryBaseActivity;
import com.selrator.articles.ArticleUtils;
import com.evrerel.flagship.features.articles.models.ArticleModel;
import com.evrerel.flagship.features.photos.GalleryBaseFragment;
import com.evrerel.view.share.ShareService;

/**
 * Responsible for creating intents relative to the
 * gallery activity. It has different modes that will
 * behave different.
 *
 * @see #createGalleryIntent(android.content.Context, String, String)
 * @see #createSinglePhotoIntent(android.content.Context, String, String)
 */
public class LatGalleryActivity extends GalleryBaseActivity implements GalleryBaseFragment.GalleryFragmentCallbacks {

    private static final String EXTRA_URL = "EXTRA_URL";
    private static final String EXTRA_MODE = "EXTRA_MODE";
    private static final String EXTRA_SELECTED_URL = "EXTRA_SELECTED_URL";
    private static final String EXTRA_CAPTION = "EXTRA_CAPTION";
    private static final String FRAGMENT_TAG = "FRAGMENT_TAG";
    private static final int MODE_GALLERY = 1;
    private static final int MODE_PHOTO = 2;

    private String caption;
    private String url;
    private String selectedImageUrl;
    private FloatingActionButton shareFab;
    private ShareService shareService;
    private View fabContainer;

    /**
     * Gallery mode; selectedImageUrl tells the fragment which image to show first.
     */
    public static Intent createGalleryIntent(Context context, String url, String selectedImageUrl) {
        Intent intent = new Intent(context, LatGalleryActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_MODE, MODE_GALLERY);
        intent.putExtra(EXTRA_SELECTED_URL, selectedImageUrl);
        return intent;
    }

    /**
     * Single-photo mode; the caption is passed to the photo fragment.
     */
    public static Intent createSinglePhotoIntent(Context context, String url, String caption) {
        Intent intent = new Intent(context, LatGalleryActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_CAPTION, caption);
        intent.putExtra(EXTRA_MODE, MODE_PHOTO);
        return intent;
    }

    @Override
    public final void init(final Bundle state) {
        if (state == null) {
            final int mode = getIntent().getIntExtra(EXTRA_MODE, -1);
            Fragment content = null;
            switch (mode) {
                case MODE_PHOTO:
                    content = PhotoFragment.create(getIntent().getStringExtra(EXTRA_URL), getIntent()
                            .getStringExtra(EXTRA_CAPTION));
                    break;
                case MODE_GALLERY:
                    selectedImageUrl = getIntent().getStringExtra(EXTRA_SELECTED_URL);

                    content = GalleryFragment.create(getIntent().getStringExtra(EXTRA_URL), selectedImageUrl);
                    break;
                default:
                    break;
            }

            if (content == null) {
                finish();
                return;
            }
            setContentView(R.layout.activity_gallery);

            getSupportFragmentManager().beginTransaction().replace(R.id.root, content, FRAGMENT_TAG).commitNow();
        }
    }

    @Override
    public void onClick(final View view) {
        // A tap shows the button container again and hides it after the configured timeout.
        ArticleUtils.showFabAnimated(fabContainer, getResources().getInteger(R.integer.gallery_fab_hide_timeout));
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        shareService = new ShareService(this);

        caption = getIntent().getStringExtra(EXTRA_CAPTION);

        url = getIntent().getStringExtra(EXTRA_URL);
        shareFab = (FloatingActionButton) findViewById(com.evrerel.sdk.R.id.fab_share);
        shareFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View v) {
                // Shares the url from the launching intent, in either mode.
                shareService.shareText("", url);
            }
        });
        fabContainer = findViewById(com.evrerel.sdk.R.id.fab_container);
        // The container starts gone and stays hidden until a gallery loads or the reader taps.
        fabContainer.setVisibility(View.GONE);
        ArticleUtils.hideFabAnimated(fabContainer, getResources().getInteger(R.integer.gallery_fab_hide_timeout));
    }

    @Override
    public final void onGalleryLoaded(final ArticleModel model) {
        // Shows the button with no hide timeout once a gallery has loaded, then reports the load.
        ArticleUtils.showFab(fabContainer, null);
        LatApp application = (LatApp) getApplication();
        application.getMainAppController().getMainTracker().galleryLoad(model);
    }

    @Override
    public final void onPhotoChanged(int index, ArticleModel model) {
        // Each photo change shows the button for the timeout and reports the new index with its
        // model.
        ArticleUtils.showFabAnimated(fabContainer, getResources().getInteger(R.integer.gallery_fab_hide_timeout));
        LatApp application = (LatApp) getApplication();
        application.getMainAppController().getMainTracker().photoChange(index, model);
    }
}
