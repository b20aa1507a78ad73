package com.evrerel.flagship.features.pagebuilder;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrerel.flagship.features.posttv.VideoManager;
import com.evrerel.flagship.features.sections.model.Media;
import com.evrerel.view.ProportionalLayout;
import com.lorvalor.android.sections.R;
import com.lorvalor.android.volley.toolbox.AnimatedImageLoader;
import com.lorvalor.android.volley.toolbox.NetworkAnimatedImageView;

/**
 * A story's art: the image in a slot of its aspect ratio (a play mark over videos), and its
 * caption. A video plays in the slot when the shared player frame is moved here.
 */
public class CellMediaView extends LinearLayout {
    private ProportionalLayout slot;
    private NetworkAnimatedImageView imageView;
    private View playOverlay;
    private TextView captionView;
    private float aspectRatio;
    private boolean showCaption = true;

    public CellMediaView(Context context) {
        super(context);
    }

    public CellMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        slot = (ProportionalLayout) findViewById(R.id.media_slot);
        imageView = (NetworkAnimatedImageView) findViewById(R.id.media_image);
        playOverlay = findViewById(R.id.video_overlay);
        captionView = (TextView) findViewById(R.id.media_caption);
    }

    public NetworkAnimatedImageView getImageView() {
        return imageView;
    }

    /**
     * A fixed ratio that wins over the media's own; 0 uses the media's.
     */
    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        slot.setAspectRatio(aspectRatio);
    }

    public void setShowCaption(boolean showCaption) {
        this.showCaption = showCaption;
        captionView.setVisibility(showCaption && !TextUtils.isEmpty(captionView.getText()) ? VISIBLE : GONE);
    }

    public void setCaption(String caption) {
        captionView.setText(caption);
        setShowCaption(showCaption);
    }

    public void update(Media media, AnimatedImageLoader imageLoader, long itemId) {
        slot.setAspectRatio(aspectRatio > 0 ? aspectRatio : media.aspectRatio);
        imageView.setImageUrl(media.url, imageLoader);
        playOverlay.setVisibility(media.video != null ? VISIBLE : GONE);
        // A player frame left here by an earlier story is taken out.
        for (int i = slot.getChildCount() - 1; i >= 0; i--) {
            View child = slot.getChildAt(i);
            if (child != imageView && child != playOverlay && !Long.valueOf(itemId).equals(child.getTag())) {
                slot.removeView(child);
            }
        }
    }

    /**
     * Moves the shared player frame into the art slot, tagged with the story's item id.
     */
    public void displayVideo(VideoManager videoManager, long itemId) {
        FrameLayout frame = videoManager.mVideoFrameLayout;
        if (frame.getParent() != slot) {
            videoManager.mIsStickyPlayer = false;
            videoManager.removePlayerFrame();
            frame.setTag(itemId);
            slot.addView(frame, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }
}
