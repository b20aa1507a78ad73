/*
 * Shows an image gallery in a swipeable pager. setupViews wires the toolbar buttons and creates
 * the ViewPager and its fragment adapter. setupArguments fetches a feed for the "arg_url" extra
 * through the content manager, parses its JSON into an ImageGallery and calls loadContent, which
 * hands the gallery and its images to the adapter. The parsed gallery is kept in mImageGallery,
 * saved to and restored from instance state under "arg_content", and reloaded in onResume.
 * Failures are wrapped in a ContentException and passed to onContentException. Page selection,
 * save and share are empty hooks for subclasses.
 */
package com.sollario.reader_sdk.activity.gallery;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManagerInstance;
import com.sollario.reader_sdk.activity.BaseActivity;
import com.sollario.reader_sdk.adapter.gallery.ImageGalleryAdapter;
import com.sollario.reader_sdk.component.content.IContentManager;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.Feed;
import com.sollario.reader_sdk.component.object.content.gallery.ImageGallery;
import com.sollario.reader_sdk.component.parser.content.ImageGalleryParser;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageGalleryActivity extends BaseActivity {
    protected AppBarLayout mAppBarLayout;
    protected Toolbar mToolbar;
    private View mSaveBtn, mShareBtn, mBackButton, mTablayoutBackground;
    private TextView mToolbarTitle;

    private ImageGalleryAdapter mImageGalleryAdapter;
    private ViewPager mViewPager;
    /**
     * Set from the parsed feed or from restored instance state; null before either happens and
     * again after onDestroy.
     */
    private ImageGallery mImageGallery;

    private static final String TAG = "PS_" + ImageGalleryActivity.class.getSimpleName();

    @Override
    public int getLayout() {
        return R.layout.image_gallery_activity;
    }

    @Override
    public void setupViews() {
        super.setupViews();
        // Any runtime failure while looking up or wiring views is reported through
        // onContentException instead of crashing the activity.
        try {
            mAppBarLayout = findViewById(R.id.appBarLayout);
            // Each lookup is null-checked so a layout without the app bar, toolbar or any button
            // still works; toolbar children are looked up only when both the app bar and the
            // toolbar exist.
            if (mAppBarLayout != null) {
                mToolbar = findViewById(R.id.toolbar);
                if (mToolbar != null) {
                    setSupportActionBar(mToolbar);

                    mToolbarTitle = mToolbar.findViewById(R.id.gallery_toolbar_title);
                    if (mToolbarTitle != null) {
                        mToolbarTitle.setVisibility(View.GONE);
                    }

                    mBackButton = mToolbar.findViewById(R.id.gallery_toolbar_back);
                    if (mBackButton != null) {
                        mBackButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onBackPressed();
                            }
                        });
                    }

                    mSaveBtn = mToolbar.findViewById(R.id.gallery_btn_save);
                    if(mSaveBtn != null){
                        mSaveBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onSaveBtnClicked(v);
                            }
                        });
                    }

                    mShareBtn = mToolbar.findViewById(R.id.gallery_btn_share);
                    if(mShareBtn != null){
                        mShareBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onShareBtnClicked(v);
                            }
                        });
                    }

                    // Looked up only inside the toolbar branch, so this stays null when the app
                    // bar or toolbar is missing.
                    mTablayoutBackground = findViewById(R.id.gallery_topbackground);
                }
                // Raises the app bar above its sibling views in the parent's drawing order.
                mAppBarLayout.bringToFront();
            }
            mViewPager = findViewById(R.id.gallery_viewpager);
            if(mViewPager != null){
                // Keeps two pages on each side of the current one alive, so swiping one or two
                // pages away does not recreate their fragments.
                mViewPager.setOffscreenPageLimit(2);
                mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {}

                    @Override
                    public void onPageSelected(final int position) {
                        pageSelected(position);
                    }

                    @Override
                    public void onPageScrollStateChanged(final int state) {}
                });
                // Pages are fragments, so the adapter needs the activity's support fragment
                // manager.
                mImageGalleryAdapter = new ImageGalleryAdapter(getSupportFragmentManager());
                mViewPager.setAdapter(mImageGalleryAdapter);
            }
        } catch (Exception e) {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    @Override
    public void setupArguments() {
        super.setupArguments();
        try {
            Intent intent = getIntent();
            if (intent != null) {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    // With a missing or empty URL nothing is fetched and mImageGallery stays as it
                    // was.
                    String url = extras.getString("arg_url");
                    if (!TextUtils.isEmpty(url)) {
                        // The result arrives through this listener: deliverContent parses and
                        // loads the feed, failed reports the error.
                        ReaderManagerInstance.getInstance().getContentManager().getFeed(url, new IContentManager.IContentListener<Feed>() {
                            @Override
                            public void deliverContent(final Feed content) {
                                try {
                                    // The feed body must be a JSON object; a JSONException is
                                    // reported as a content error.
                                    JSONObject obj = new JSONObject(content.getContent());
                                    Object parsedObject = ReaderManagerInstance.getInstance().getParserManager().parse(new ImageGalleryParser(), obj, null);
                                    // Any other parser result, including null, loads nothing and
                                    // reports nothing.
                                    if (parsedObject instanceof ImageGallery) {
                                        mImageGallery = (ImageGallery) parsedObject;
                                        loadContent();
                                    }
                                } catch (JSONException e) {
                                    onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                                }
                            }

                            @Override
                            public void failed(final ContentException ex) {
                                // Wraps the manager's exception so the cause is kept under this
                                // activity's tag.
                                onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, ex));
                            }
                        });
                    }
                }
            }
        } catch (Exception e) {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    @Override
    public void loadContent() {
        super.loadContent();
        try {
            //Load content
            if(mImageGalleryAdapter != null){
                // Gallery and image list are both set before notifyDataSetChanged so the pager
                // rebuilds its pages from the new data in one pass; without an adapter nothing is
                // loaded.
                mImageGalleryAdapter.setImageGallery(mImageGallery);
                mImageGalleryAdapter.setContents(mImageGallery.getImages());
                mImageGalleryAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads a gallery that already exists, such as one restored in onRestoreInstanceState,
        // which runs before onResume.
        if(mImageGallery != null) {
            loadContent();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        mImageGallery = null;
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        if(mImageGallery != null){
            // Stored as a Parcelable so a recreated activity gets it back in
            // onRestoreInstanceState.
            outState.putParcelable("arg_content", mImageGallery);
        }
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Null when nothing was saved under "arg_content", in which case onResume loads nothing.
        mImageGallery = savedInstanceState.getParcelable("arg_content");
    }

    /**
     * Empty hook called on each ViewPager page selection; subclasses override it to react to the
     * current position.
     */
    protected void pageSelected(final int position) { }

    /**
     * Empty hooks called from the toolbar share and save buttons; subclasses supply the behaviour.
     */
    protected void onShareBtnClicked(final View v) { }

    protected void onSaveBtnClicked(final View v) { }
}
