/*
 * Binds a PlayableMediaItem as a full-width video tile with a title, a preview image, a play
 * overlay, a caption and a click that hands the item to the helper's video click handler. The
 * title goes into the type panel when the layout has one, and into a caption prefix otherwise. The
 * preview slot is sized from the item's preview width and height. The play overlay appears only
 * after the image loads. unbind removes the click listener that bind installs.
 */
package com.evrerel.flagship.features.articles.recycler.holders;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrerel.flagship.features.articles.models.PlayableMediaItem;
import com.evrerel.flagship.features.articles.recycler.AdapterHelper;
import com.evrerel.flagship.features.articles.recycler.ArticleContentHolder;
import com.evrerel.view.ProportionalLayout;
import com.lorvalor.android.articles.R;
import com.lorvalor.android.volley.toolbox.NetworkAnimatedImageView;

/**
 * View holder for a playable media (video) that is displayed full width.
 *
 */
public final class PlayableMediaHolder extends ArticleContentHolder {

    private final View typePanel;
    private final TextView titleView;
    private final ProportionalLayout mediaSlotView;
    private final NetworkAnimatedImageView imageView;
    private final TextView captionView;
    private final ImageView playOverLay;

    public PlayableMediaHolder(View itemView) {
        super(itemView);
        typePanel = itemView.findViewById(R.id.article_media_type_panel);
        mediaSlotView = (ProportionalLayout) itemView.findViewById(R.id.article_media_slot);
        imageView = (NetworkAnimatedImageView) itemView.findViewById(R.id.article_media_image);
        captionView = (TextView) itemView.findViewById(R.id.article_media_caption);
        titleView = (TextView) itemView.findViewById(R.id.article_media_type_title);
        playOverLay = (ImageView) itemView.findViewById(R.id.video_overlay);
        ImageView logo = (ImageView) itemView.findViewById(R.id.logo);
        // The logo is hidden once here, and bind never changes it.
        logo.setVisibility(View.GONE);
    }

    @Override
    public final void bind(Object object, int position, final AdapterHelper helper) {
        super.bind(object, position, helper);
        // Cast without a type check, so bind must only receive a PlayableMediaItem.
        final PlayableMediaItem contentItem = (PlayableMediaItem) object;
        Context context = itemView.getContext();

        String videoImageUrl = contentItem.getVideoImage();
        CharSequence caption = contentItem.getVideoCaption();
        // getString returns a non-null label, so in practice the prefix branch below always builds
        // a prefix.
        String title = context.getString(R.string.article_inline_title_video);

        // With a type panel, the title shows in the panel. Without one, it becomes a caption
        // prefix: the title followed by ": ".
        String prefix = null;
        if (typePanel != null) {
            typePanel.setVisibility(View.VISIBLE);
            titleView.setText(helper.getInlineTitle(title));
        } else {
            // For a label L, the prefix is L followed by a colon and a space. It reaches the
            // caption through getCaption's third argument.
            prefix = (title != null) ?  title + ": " : null;
        }

        // Image
        imageView.setImageLoadListener(new NetworkAnimatedImageView.ImageLoadListener() {
                    @Override
                    public void onImageLoad() {
                        playOverLay.setVisibility(View.VISIBLE);
                        mediaSlotView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                }
        );

        // The URL is not trimmed here, so a whitespace-only URL still tries to load and shows the
        // slot.
        if (videoImageUrl != null && videoImageUrl.length() > 0) {
            imageView.setImageUrl(videoImageUrl, helper.imageLoader);
            mediaSlotView.setVisibility(View.VISIBLE);
            // Sizes the slot from the preview dimensions before the image arrives. On load the
            // listener above switches the width to WRAP_CONTENT.
            helper.setMediaSlotAspectRatio(contentItem.getPreviewWidth(), contentItem.getPreviewHeight(), mediaSlotView);
        } else {
            mediaSlotView.setVisibility(View.GONE);
        }

        // Caption
        CharSequence captionText = helper.getCaption(caption, null, prefix);
        // Only a null result hides the caption. Empty or whitespace-only text is not tested here.
        if (captionText != null) {
            captionView.setText(captionText);
            captionView.setVisibility(View.VISIBLE);
        } else {
            captionView.setVisibility(View.GONE);
        }

        // Every playable item is clickable, even when it has no preview image.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helper.articleItemsClickProvider.getArticleItemsClick().onVideoClicked(contentItem);
            }
        });
    }

    @Override
    public final void unbind() {
        // Clears only the click listener. super.unbind is not called here.
        itemView.setOnClickListener(null);
    }
}
