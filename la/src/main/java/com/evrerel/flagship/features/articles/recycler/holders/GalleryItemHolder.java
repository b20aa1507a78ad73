/*
 * Binds one gallery media item into a row. It loads the item's surface image, sizes the slot from
 * the item's image width and height, and shows a caption only when one can be built. It then sets
 * a tap listener built from the item and the helper's click provider. A non-media item only clears
 * the stored item and the tap listener, and unbind clears the listener too, so a recycled row
 * never acts on an old item.
 */
package com.evrerel.flagship.features.articles.recycler.holders;

import android.view.View;
import android.widget.TextView;

import com.evrerel.flagship.features.articles.MediaOnClickListener;
import com.evrerel.flagship.features.articles.models.MediaItem;
import com.evrerel.flagship.features.articles.recycler.AdapterHelper;
import com.evrerel.flagship.features.articles.recycler.ArticleContentHolder;
import com.evrerel.view.ProportionalLayout;
import com.lorvalor.android.articles.R;
import com.lorvalor.android.volley.toolbox.NetworkAnimatedImageView;

/**
 * One photo of an embedded gallery: the gallery's first photo (its parent item) or one of the
 * photos shown under it. A tap opens the photo or the gallery.
 */
public final class GalleryItemHolder extends ArticleContentHolder {
    private final ProportionalLayout mediaSlotView;
    private final NetworkAnimatedImageView imageView;
    private final TextView captionView;
    private MediaItem mediaItem;

    public GalleryItemHolder(View itemView) {
        super(itemView);
        mediaSlotView = (ProportionalLayout) itemView.findViewById(R.id.article_media_slot);
        imageView = (NetworkAnimatedImageView) itemView.findViewById(R.id.article_media_image);
        captionView = (TextView) itemView.findViewById(R.id.article_media_caption);
    }

    /**
     * The item last bound, or null when it was not a media item.
     */
    public MediaItem getMediaItem() {
        return mediaItem;
    }

    @Override
    public void bind(Object item, int position, AdapterHelper helper) {
        super.bind(item, position, helper);
        // Anything that is not a MediaItem stores null, so getMediaItem reports null for it.
        mediaItem = item instanceof MediaItem ? (MediaItem) item : null;
        // Returning here leaves the image, slot size and caption from the previous bind in place;
        // only the tap listener is removed.
        if (mediaItem == null) {
            itemView.setOnClickListener(null);
            return;
        }
        imageView.setImageUrl(mediaItem.getSurfaceUrl(), helper.imageLoader);
        // The slot's proportions come from the item's stored image width and height, not from the
        // loaded bitmap.
        helper.setMediaSlotAspectRatio(mediaItem.getImageWidth(), mediaItem.getImageHeight(), mediaSlotView);
        CharSequence[] captionParts = mediaItem.getCaptionCharSequence();
        // A caption is built only when there are exactly two parts, passed to the helper as its
        // first two arguments with null as the third; null or any other length gives no caption
        // and hides the caption view.
        CharSequence caption = captionParts != null && captionParts.length == 2
                ? helper.getCaption(captionParts[0], captionParts[1], null) : null;
        captionView.setText(caption);
        captionView.setVisibility(caption == null ? View.GONE : View.VISIBLE);
        // A new listener is made on each bind, so a tap always refers to the item bound last.
        itemView.setOnClickListener(new MediaOnClickListener(mediaItem, helper.articleItemsClickProvider));
    }

    @Override
    public void unbind() {
        super.unbind();
        itemView.setOnClickListener(null);
    }
}
