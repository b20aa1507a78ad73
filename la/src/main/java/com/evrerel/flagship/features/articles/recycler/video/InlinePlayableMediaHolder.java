/*
 * A list holder for one inline video in an article: it sets padding, a preview image with the
 * centre overlay, an optional caption and the container height from the bound item. Tapping the
 * preview builds a Video from the item's VideoData and hands it to the application's VideoManager.
 * It then moves the manager's single shared player frame into this holder's container. That
 * frame's tag stores the item id of the holder hosting it, and bind reattaches the frame when the
 * tag matches, so a holder bound again for the same id gets the player back. unbind releases the
 * manager through the application.
 */
package com.evrerel.flagship.features.articles.recycler.video;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evrerel.flagship.features.articles.models.InlinePlayableMediaContentItem;
import com.evrerel.flagship.features.articles.models.VideoData;
import com.evrerel.flagship.features.articles.recycler.AdapterHelper;
import com.evrerel.flagship.features.articles.recycler.ArticleContentHolder;
import com.evrerel.flagship.features.posttv.VideoManager;
import com.evrerel.flagship.features.posttv.listeners.PostTvApplication;
import com.evrerel.flagship.features.posttv.model.Video;
import com.evrerel.text.GlobalFontAdjustmentSpan;
import com.evrerel.text.WpTextAppearanceSpan;
import com.lorvalor.android.articles.R;
import com.lorvalor.android.volley.toolbox.AnimatedImageLoader;

public final class InlinePlayableMediaHolder extends ArticleContentHolder {

    private final FrameLayout mVideoContainer;
    public CenterDrawableNetworkAnimatedImageView mImageView;
    private final TextView mVideoCaption;

    /**
     * The casts and the later unchecked uses require the layout to contain the container and image
     * view; the caption view may be absent and is null-checked before use.
     */
    public InlinePlayableMediaHolder(View itemView) {
        super(itemView);
        mVideoContainer = (FrameLayout) itemView.findViewById(R.id.video_container);
        mVideoCaption = (TextView) itemView.findViewById(R.id.video_caption);

        mImageView = (CenterDrawableNetworkAnimatedImageView) itemView.findViewById(R.id.video_media_image);
    }

    @Override
    public final void bind(Object item, int position, AdapterHelper helper) {
        super.bind(item, position, helper);
        final InlinePlayableMediaContentItem vi = (InlinePlayableMediaContentItem) item;
        // Items without video data or a video URL return before any view is changed.
        if (vi == null || vi.getVideoItem() == null || vi.getVideoItem().videoUrl == null) {
            return;
        }
        Context context = itemView.getContext();
        final Resources resources = context.getResources();
        final DisplayMetrics displayMetrics = resources.getDisplayMetrics();

        // A null padding means the default dimension resource; otherwise the value is in dp and is
        // converted to pixels, e.g. 16 dp at density 2.0 gives 32 px.
        final int topPadding = null == vi.getTopPadding() ? resources.getDimensionPixelSize(R.dimen.article_media_top_padding)
                : (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) vi.getTopPadding(), displayMetrics);
        final int bottomPadding = null == vi.getBottomPadding() ? resources.getDimensionPixelSize(R.dimen.article_media_padding)
                : (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) vi.getBottomPadding(), displayMetrics);
        itemView.setPadding(itemView.getPaddingLeft(), topPadding,
                itemView.getPaddingRight(), bottomPadding);

        final VideoData videoItem = vi.getVideoItem();
        final AnimatedImageLoader imageLoader = helper.imageLoader;
        mImageView.setImageLoadListener(null);
        // A preview width of zero or less means the image width is not capped.
        int maxWidth = videoItem.getPreviewWidth() > 0 ? videoItem.getPreviewWidth() : Integer.MAX_VALUE;

        mImageView.setMaxWidth(maxWidth);
        mImageView.setImageUrl(videoItem.getVideoImage(), imageLoader);
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Context appContext = itemView.getContext().getApplicationContext();
                if(appContext instanceof PostTvApplication) {
                    VideoManager videoManager = ((PostTvApplication) appContext).getVideoManager();
                    Video.Builder builder = new Video.Builder();
                    builder.id = videoItem.videoUrl;
                    builder.shareUrl = videoItem.videoShareUrl;
                    builder.headline = null;
                    builder.duration = videoItem.duration;
                    builder.isLive = videoItem.isLive;
                    builder.pageName = videoItem.pageName;
                    builder.videoName = videoItem.videoTitle;
                    builder.videoSection = videoItem.contentSubSection;
                    builder.videoSource = videoItem.contentSource;
                    builder.videoCategory = null;
                    builder.shouldPlayAds = videoItem.isPlayAds;
                    builder.contentId = videoItem.contentId;
                    builder.subtitleUrl = videoItem.subtitlesUrl;
                    builder.adTagUrl = videoItem.adTagUrl;
                    builder.fallbackUrl = videoItem.fallbackURL;
                    builder.source = videoItem.getSource();
                    videoManager.initMedia(builder.build());
                    // getItemId is the same value stored as the frame's tag and compared later in
                    // bind.
                    displayVideo(videoManager, getItemId());
                }
            }
        });
        mImageView.setShowCenterDrawable(true);

        if (mVideoCaption != null) {
            CharSequence caption = vi.getVideoItem().getVideoCaption();
            CharSequence credits = vi.getVideoItem().getVideoCredits();
            CharSequence fullCaption = vi.getVideoItem().getVideoFullCaption();
            // The full caption, when present, wins. Otherwise non-empty credits are wrapped in
            // parentheses and, if a caption exists, put on a new line after it; e.g. caption
            // "Street view" with credits "Staff" gives "Street view\n(Staff)". Without credits the
            // caption alone is used. A non-null but empty result still shows the view with empty
            // text.
            if (fullCaption == null) {
                if (!TextUtils.isEmpty(credits)) {
                    credits = "(" + credits + ")";
                    if (!TextUtils.isEmpty(caption)) {
                        credits = caption.toString() + "\n" + credits.toString();
                    }
                } else {
                    credits = caption;
                }
            } else {
                credits = fullCaption;
            }
            if (credits != null) {
                mVideoCaption.setVisibility(View.VISIBLE);
                SpannableStringBuilder sb = new SpannableStringBuilder(credits);
                // Both spans cover the whole text, and the colour depends on the helper's
                // night-mode flag.
                sb.setSpan(new WpTextAppearanceSpan(itemView.getContext(), helper.videoCaptionStyle), 0,
                        credits.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                sb.setSpan(new GlobalFontAdjustmentSpan(), 0, credits.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mVideoCaption.setTextColor(
                        ContextCompat.getColor(itemView.getContext(), helper.nightMode
                                ? R.color.articles_main_text_color_night_mode
                                : R.color.articles_main_text_color));
                mVideoCaption.setText(sb);
            } else {
                mVideoCaption.setVisibility(View.GONE);
            }
        }

        Context appContext = context.getApplicationContext();
        if(appContext instanceof PostTvApplication) {
            VideoManager videoManager = ((PostTvApplication) appContext).getVideoManager();
            Object tag = videoManager.mVideoFrameLayout.getTag();
            // A Long tag equal to this item's id means the shared player belongs to this item, so
            // it is put back into this container.
            if (tag instanceof Long && (Long) tag == getItemId()) {
                displayVideo(videoManager, getItemId());
            }
        }
        DisplayMetrics metrics = new DisplayMetrics();
        // The container is sized only when the context is an AppCompatActivity and has layout
        // params: 30% of the display height in portrait, 30% of its width otherwise, e.g. a 1920
        // px tall portrait display gives 576 px.
        if (itemView.getContext() instanceof AppCompatActivity) {
            ((AppCompatActivity) itemView.getContext()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
            ViewGroup.LayoutParams lp = mVideoContainer.getLayoutParams();

            if(lp != null) {
                if (itemView.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    lp.height = (int)(metrics.heightPixels * 0.3);
                } else {
                    lp.height = (int)(metrics.widthPixels * 0.3);
                }
            }
        }
    }

    public final void displayVideo(VideoManager videoManager, long itemId) {
        FrameLayout frameLayout = videoManager.mVideoFrameLayout;
        // When the frame is already in this container nothing changes. Otherwise the sticky-player
        // flag is cleared and removePlayerFrame runs before addView, which throws if the frame
        // still has a parent. The frame is then tagged with the item id.
        if (frameLayout.getParent() != mVideoContainer) {
            videoManager.mIsStickyPlayer = false;
            videoManager.removePlayerFrame();
            frameLayout.setTag(itemId);
            mVideoContainer.addView(frameLayout);
        }
    }

    @Override
    public final void unbind() {
        // The manager is released through the application whether or not this holder hosts the
        // player frame.
        Context appContext = itemView.getContext().getApplicationContext();
        if(appContext instanceof PostTvApplication) {
            ((PostTvApplication) appContext).releaseVideoManager();
        }
    }

}
