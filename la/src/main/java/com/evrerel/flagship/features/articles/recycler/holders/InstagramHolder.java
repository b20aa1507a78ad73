/*
 * Binds an Instagram post row. It picks an image URL and caption from the item: the video still
 * and video caption when the item has video, and the surface image and caption otherwise. It then
 * shows or hides the photo, caption and author name views depending on whether each value is
 * non-blank. For video items the play overlay appears only after the image finishes loading, and
 * tapping the row passes the item to the video click handler reached through the helper. unbind
 * clears the row click listener so a recycled view does not keep the previous item's handler.
 */
package com.evrerel.flagship.features.articles.recycler.holders;

import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrerel.flagship.features.articles.models.InstagramPlayableItem;
import com.evrerel.flagship.features.articles.recycler.AdapterHelper;
import com.evrerel.flagship.features.articles.recycler.ArticleContentHolder;
import com.evrerel.text.GlobalFontAdjustmentSpan;
import com.lorvalor.android.articles.R;
import com.lorvalor.android.volley.toolbox.NetworkAnimatedImageView;

/**
 * View holder for an Instagram post.
 *
 */
public final class InstagramHolder extends ArticleContentHolder {
    private final TextView captionView;
    private final TextView userNameView;
    private final FrameLayout photoSlot;
    private final NetworkAnimatedImageView imageView;
    /**
     * Hidden at the start of every bind and made visible again only from the image load callback,
     * and only for video items.
     */
    private final ImageView playOverLay;

    public InstagramHolder(View itemView) {
        super(itemView);
        this.playOverLay = (ImageView) itemView.findViewById(R.id.video_overlay);
        this.captionView = (TextView) itemView.findViewById(R.id.article_media_caption);
        this.userNameView = (TextView) itemView.findViewById(R.id.username);
        this.photoSlot = (FrameLayout) itemView.findViewById(R.id.photo_slot);
        this.imageView = (NetworkAnimatedImageView) itemView.findViewById(R.id.article_media_image);
    }

    @Override
    public final void bind(Object object, int position, AdapterHelper helper) {
        super.bind(object, position, helper);
        final InstagramPlayableItem contentItem = (InstagramPlayableItem) object;

        final boolean hasVideo = contentItem.hasVideo();
        final String url;
        CharSequence caption;
        if (!hasVideo) {
            url = contentItem.getSurfaceUrl();
            caption = contentItem.getSurfaceCaption();
            // When there is no surface caption, the helper builds one from the first two entries
            // of the caption array, so that array needs at least two elements on this path.
            if (caption == null) {
                CharSequence[] captionCharSequence = contentItem.getCaptionCharSequence();
                caption = helper.getCaption(captionCharSequence[0], captionCharSequence[1], null);
            }
        } else {
            url = contentItem.getVideoImage();
            caption = helper.getCaption(contentItem.getVideoCaption(), null, null);
        }
        String userName = contentItem.getAuthorName();
        // Reset first because the holder is reused, so a row that showed the overlay does not
        // carry it over to a photo item or to a video whose image has not loaded yet.
        playOverLay.setVisibility(View.GONE);
        // Image
        if (url != null && url.trim().length() > 0) {
            photoSlot.setVisibility(View.VISIBLE);
            final boolean isVideo = hasVideo;
            imageView.setImageLoadListener(new NetworkAnimatedImageView.ImageLoadListener() {
                @Override
                public void onImageLoad() {
                    if(isVideo) {
                        playOverLay.setVisibility(View.VISIBLE);
                    }
                }
            });
            imageView.setImageUrl(url, helper.imageLoader);
        } else {
            photoSlot.setVisibility(View.GONE);
        }

        // Caption
        if (caption == null || caption.toString().trim().length() <= 0) {
            captionView.setVisibility(View.GONE);
        } else {
            captionView.setText(caption);
            captionView.setVisibility(View.VISIBLE);
        }

        // User Name
        if (userName == null || userName.trim().length() <= 0) {
            userNameView.setVisibility(View.GONE);
        } else {
            // The span runs from 0 to the full length of the name, so the font adjustment applies
            // to every character.
            SpannableString spannableString = SpannableString.valueOf(userName);
            spannableString.setSpan(new GlobalFontAdjustmentSpan(), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            userNameView.setText(spannableString);
            userNameView.setVisibility(View.VISIBLE);
        }
        // Only video items get a row click listener in bind; the listener reads the click handler
        // from the helper at tap time.
        if(hasVideo) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    helper.articleItemsClickProvider.getArticleItemsClick().onVideoClicked(contentItem);
                }
            });
        }
    }

    @Override
    public final void unbind() {
        super.unbind();
        // Drops the click listener set in bind so a recycled row cannot report a click for the
        // item it showed before.
        itemView.setOnClickListener(null);
    }

}
