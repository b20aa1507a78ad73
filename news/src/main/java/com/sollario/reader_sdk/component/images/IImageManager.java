/*
 * Declares image loading into an ImageView, to a Drawable by image name, as a byte download, from
 * bytes already in memory, plus placeholder loading and tinting. The overloads of loadImage and
 * downloadImage differ only in whether ImageOptions and a byte-content listener are passed.
 */
package com.sollario.reader_sdk.component.images;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.sollario.reader_sdk.component.content.IContentManager;
import com.sollario.reader_sdk.component.listener.Listeners;
import com.sollario.reader_sdk.component.object.content.ByteContent;

/**
 * Loads images into views (and bytes) from the network, the cache or downloaded editions.
 */
public interface IImageManager {
    void loadImage(ImageView iv, String url);

    void loadImage(ImageView iv, String url, ImageOptions options);

    void loadImage(ImageView iv, String url, IContentManager.IContentListener<ByteContent> imageContentListener);

    void loadImage(ImageView iv, String url, ImageOptions options, IContentManager.IContentListener<ByteContent> imageContentListener);

    Drawable getDrawable(Context context, String imageName);

    /**
     * Same lookup by image name, with an extra byte-content listener passed as the fallback
     * listener.
     */
    Drawable getDrawable(Context context, String imageName, IContentManager.IContentListener<ByteContent> fallbackListener);

    void downloadImage(Context context, String url, ImageOptions options, IContentManager.IContentListener<ByteContent> imageContentListener);

    void downloadImage(Context context, String url, IContentManager.IContentListener<ByteContent> imageContentListener);

    /**
     * Configured by Glide's RequestOptions and RequestListener rather than ImageOptions, and takes
     * raw bytes instead of a url.
     */
    void loadBytesAsDrawable(byte[] bytes, RequestOptions requestOptions, RequestListener<Drawable> listener);

    void loadPlaceholder(ImageOptions options, IContentManager.IContentListener<ByteContent> listener);

    /**
     * Distinct from loadPlaceholder above: it takes no options, and the result comes back as a
     * Drawable through Listeners.SimpleResult.
     */
    void loadPlaceHolder(Listeners.SimpleResult<Drawable> listener);

    void tint(ImageView iv, int tintColor);
}
