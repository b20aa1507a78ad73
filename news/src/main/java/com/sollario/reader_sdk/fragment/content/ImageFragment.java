/*
 * Shows a single gallery Image. setupViews finds the zoomable image view and, when the layout has
 * an image_details container, its title and caption views. onViewCreated then calls loadContent to
 * fill them from mContent. The title is hidden when the display name is empty, the caption gets
 * clickable links, and the image URL is stored as a view tag and handed to the image manager,
 * whose callbacks only log.
 */
package com.sollario.reader_sdk.fragment.content;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManagerInstance;
import com.sollario.reader_sdk.component.content.IContentManager;
import com.sollario.reader_sdk.component.object.content.ByteContent;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.gallery.Image;
import com.sollario.reader_sdk.fragment.BaseContentFragment;
import com.sollario.reader_sdk.widget.TouchImageView;

/**
 * Simple image viewer, displays an image.
 */
public class ImageFragment extends BaseContentFragment<Image> {
    private static final String TAG = "PS_ImageFragment";

    protected TouchImageView mImageView;

    protected View mImageDetails;
    protected TextView mImageTitle;
    protected TextView mImageDescription;

    protected ProgressBar mProgressBar;

    @Override
    public int getLayout() {
        return R.layout.image_fragment;
    }

    @Override
    public boolean decrypt() {
        // Images are not decrypted.
        return false;
    }

    @Override
    public void setupViews(View view) {
        super.setupViews(view);

        mImageView = (TouchImageView) view.findViewById(R.id.layout_imageview);

        // Only care about these fields if we are using a caption.
        mImageDetails = view.findViewById(R.id.image_details);
        // Without the details container both text fields stay null, and loadContent skips the
        // title and caption.
        if(mImageDetails != null){
            mImageTitle = (TextView) mImageDetails.findViewById(R.id.image_title);
            mImageDescription = (TextView) mImageDetails.findViewById(R.id.image_description);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        try{
            loadContent();
        }catch(Exception e){
            // A failure while loading is reported rather than thrown, so view creation still
            // completes.
            ReaderManagerInstance.getInstance().reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG,e));
        }
    }

    @Override
    public void loadContent() {
        super.loadContent();

        // With no content set, the views keep whatever the layout gives them.
        if (mContent != null) {
            if (mImageTitle != null) {
                String title = "";
                // The title starts hidden and empty and is shown only when a display name exists,
                // so an empty name leaves no blank gap.
                int visiblity = View.GONE;

                if (!TextUtils.isEmpty(mContent.getDisplayName())) {
                    title = mContent.getDisplayName();
                    visiblity = View.VISIBLE;
                }

                mImageTitle.setText(title);
                mImageTitle.setVisibility(visiblity);
            }

            if (mImageDescription != null) {
                String description = "";
                if (!TextUtils.isEmpty(mContent.getCaption())) {
                    description = mContent.getCaption();
                }

                mImageDescription.setText(description);
                // LinkMovementMethod makes links in the caption text respond to taps. It is set
                // even when the caption is empty.
                mImageDescription.setMovementMethod(LinkMovementMethod.getInstance());
            }

            if (mImageView != null) {
                String imageUrl = mContent.getUrl();

                if (!TextUtils.isEmpty(imageUrl)) {
                    // The URL is stored on the view under tag_imageUrl before the load starts.
                    mImageView.setTag(R.id.tag_imageUrl, imageUrl);

                    // The delivered bytes are not used here; the listener only logs success or
                    // failure.
                    ReaderManagerInstance.getInstance().getImageManager().loadImage(mImageView, imageUrl, new IContentManager.IContentListener<ByteContent>() {
                        @Override
                        public void deliverContent(ByteContent byteContent) {
                            Log.d(TAG, "deliverContent: ");
                        }

                        @Override
                        public void failed(ContentException cEx) {
                            Log.e(TAG, "failed: ", cEx);
                        }
                    });
                }
            }
        }
    }
}
