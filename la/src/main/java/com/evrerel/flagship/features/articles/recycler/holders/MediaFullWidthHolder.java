/*
 * Binds a full-width photo, video or gallery item. It sets an optional inline title, an optional
 * link button, the image with its aspect ratio, the caption, and a row click that opens the media.
 * Objects that are not a MediaItem collapse every part of the row and return early. The video
 * overlay and logo are hidden once in the constructor and not touched by bind. unbind clears both
 * click listeners that bind sets, so recycled rows do not keep the previous item's handlers.
 */
package com.evrerel.flagship.features.articles.recycler.holders;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrerel.flagship.features.articles.MediaOnClickListener;
import com.evrerel.flagship.features.articles.models.GalleryParentItem;
import com.evrerel.flagship.features.articles.models.MediaItem;
import com.evrerel.flagship.features.articles.recycler.AdapterHelper;
import com.evrerel.flagship.features.articles.recycler.ArticleContentHolder;
import com.evrerel.view.ProportionalLayout;
import com.lorvalor.android.articles.R;
import com.lorvalor.android.volley.toolbox.NetworkAnimatedImageView;

/**
 * View holder for a photo or video item that is displayed full width.
 *
 */
public final class MediaFullWidthHolder extends ArticleContentHolder {

    private final View typePanel;
    private final View graphicButton;
    private final TextView titleView;
    private final ProportionalLayout mediaSlotView;
    private final NetworkAnimatedImageView imageView;
    private final TextView captionView;

    public MediaFullWidthHolder(View itemView) {
        super(itemView);
        typePanel = itemView.findViewById(R.id.article_media_type_panel);
        graphicButton = itemView.findViewById(R.id.article_media_graphic_btn);
        titleView = (TextView) itemView.findViewById(R.id.article_media_type_title);
        mediaSlotView = (ProportionalLayout) itemView.findViewById(R.id.article_media_slot);
        imageView = (NetworkAnimatedImageView) itemView.findViewById(R.id.article_media_image);
        captionView = (TextView) itemView.findViewById(R.id.article_media_caption);
        ImageView overLay = (ImageView) itemView.findViewById(R.id.video_overlay);
        ImageView logo = (ImageView) itemView.findViewById(R.id.logo);
        overLay.setVisibility(View.GONE);
        logo.setVisibility(View.GONE);
    }

    @Override
    public final void bind(Object object, int position, AdapterHelper helper) {

        super.bind(object, position, helper);

        // For any other object type the title, button, media slot and caption are hidden and the
        // title is emptied, so a recycled row does not show stale content.
        if(!(object instanceof MediaItem)) {
            graphicButton.setVisibility(View.GONE);
            typePanel.setVisibility(View.GONE);
            titleView.setText(null);
            mediaSlotView.setVisibility(View.GONE);
            captionView.setVisibility(View.GONE);
            return;
        }
        final MediaItem item = (MediaItem) object;

        Context context = itemView.getContext();
        String title = null;
        // The title comes from string resources: the video string for type "video" and the graphic
        // string for every other type. It stays null when the item asks not to show a title.
        if(item.shouldShowTitle()) {
            if("video".equals(item.getType())) {
                title = context.getString(R.string.article_inline_title_video);
            } else {
                title = context.getString(R.string.article_inline_title_graphic);
            }
        }

        // Cleared before the branches below so a recycled row does not keep an earlier title when
        // neither branch sets one.
        titleView.setText("");

        final String linkUrl = item.getLinkUrl();
        if(graphicButton != null) {
            // The button shows only when a link URL exists, but the listener is set either way and
            // passes the URL captured at bind time.
            graphicButton.setVisibility(linkUrl == null ? View.GONE : View.VISIBLE);
            graphicButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    helper.articleItemsClickProvider.getArticleItemsClick().onLinkClick(linkUrl);
                }
            });
        }
        if(typePanel != null) {
            // With a type panel, the panel's visibility follows whether a title was chosen above,
            // and the title text goes through the helper's inline title formatting.
            typePanel.setVisibility(title != null ? View.VISIBLE : View.GONE);
            if(title != null) {
                titleView.setText(helper.getInlineTitle(title));
            }
        } else {
            // Without a type panel, a gallery shows its own title.
            if(item != null && item instanceof GalleryParentItem){
                titleView.setText(helper.getInlineTitle(((GalleryParentItem) item).getTitle()));
            }
            // Visibility follows the text actually in the view, so an empty or missing gallery
            // title hides it.
            titleView.setVisibility(TextUtils.isEmpty(titleView.getText()) ? View.GONE : View.VISIBLE);
        }
        // Image
        String url = item.getSurfaceUrl();
        // If there is no surface caption, the helper builds one only when the caption array has
        // exactly two entries; otherwise the caption stays null and is hidden below.
        CharSequence caption = item.getSurfaceCaption();
        if (caption == null) {
            CharSequence[] captionCharSequence = item.getCaptionCharSequence();
            if (captionCharSequence != null && captionCharSequence.length == 2) {
                caption = helper.getCaption(captionCharSequence[0], captionCharSequence[1], null);
            }
        }
        if (url != null && url.trim().length() > 0) {
            imageView.setImageLoadListener(new NetworkAnimatedImageView.ImageLoadListener() {
                        @Override
                        public void onImageLoad() {
                            mediaSlotView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        }
                    }
            );
            imageView.setImageUrl(url, helper.imageLoader);
            mediaSlotView.setVisibility(View.VISIBLE);
            // The helper sizes the slot from the item's stated image width and height.
            helper.setMediaSlotAspectRatio(item.getImageWidth(), item.getImageHeight(), mediaSlotView);

        } else {
            mediaSlotView.setVisibility(View.GONE);
        }

        // Caption
        if (caption == null) {
            captionView.setVisibility(View.GONE);
        } else {
            captionView.setText(caption);
            captionView.setVisibility(View.VISIBLE);
        }

        // TextUtils.isEmpty treats null and "" alike, so the row opens the media only when some
        // URL is present; otherwise any earlier listener is removed.
        if(!TextUtils.isEmpty(url)) {
            View.OnClickListener clickListener;
            if (item instanceof GalleryParentItem) {
                clickListener = new MediaOnClickListener(item, helper.articleItemsClickProvider);
            } else {
                clickListener = new MediaOnClickListener(item, helper.articleItemsClickProvider);
            }
            itemView.setOnClickListener(clickListener);
        } else {
            itemView.setOnClickListener(null);
        }
    }

    @Override
    public final void unbind() {
        super.unbind();
        itemView.setOnClickListener(null);
        // The button view may be absent from the layout, which is why every use of it is
        // null-checked.
        if(graphicButton != null) {
            graphicButton.setOnClickListener(null);
        }

    }
}
