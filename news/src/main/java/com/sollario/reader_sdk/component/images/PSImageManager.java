/*
 * Shows images in ImageViews and returns image bytes to callers, drawing on a bitmap LRU cache,
 * the cache manager's stored objects, downloads, or drawable resources named by a non-URL string.
 * The public loadImage runs on a PSThreadManager thread, picks a placeholder, tries memory,
 * storage and network in turn, and passes bytes, a Bitmap or a Drawable to the private loadImage,
 * which sizes a Glide request and attaches it on the UI thread. The view's R.id.tag_imageUrl tag
 * is checked against the URL repeatedly, so callers tag the view first. URL-fetched placeholder,
 * fallback and error drawables are kept in fields.
 */
package com.sollario.reader_sdk.component.images;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.collection.LruCache;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.sollario.reader_sdk.IReaderManager;
import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.content.BaseManager;
import com.sollario.reader_sdk.component.content.ContentOptions;
import com.sollario.reader_sdk.component.content.IContentManager;
import com.sollario.reader_sdk.component.downloads2.cache.CachedObject;
import com.sollario.reader_sdk.component.downloads2.cache.ICacheManager;
import com.sollario.reader_sdk.component.encryption.IEncryptionManager;
import com.sollario.reader_sdk.component.encryption.PSEncryptionManager;
import com.sollario.reader_sdk.component.listener.Listeners;
import com.sollario.reader_sdk.component.object.content.ByteContent;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.threading.PSThreadManager;
import com.sollario.reader_sdk.util.PSUtils;
import com.sollario.utilities.DeviceUtils;
import com.sollario.utilities.NetworkUtils;

import java.io.ByteArrayOutputStream;

/**
 * One instance holds mMemCache and the shared placeholder, fallback and error state, so every load
 * made through it can see drawables fetched by earlier loads through the same instance.
 */
public class PSImageManager extends BaseManager implements IImageManager {

    private static final String TAG = "PS_" + PSImageManager.class.getSimpleName();
    /**
     * Keys are image URLs and values are decoded bitmaps; entries are weighed in kilobytes against
     * a limit of one eighth of the heap, set in the constructor.
     */
    private final LruCache<String, Bitmap> mMemCache;
    /**
     * This drawable and mPlaceHolderUrl, like the fallback and error pairs below, are filled
     * together by downloadImageResource when a fetched drawable's URL matches the kind being
     * requested.
     */
    protected Drawable mPlaceHolder;
    protected String mPlaceHolderUrl;
    private ImageView.ScaleType mErrorScaleType = ImageView.ScaleType.FIT_CENTER;
    private ImageView.ScaleType mFallbackScaleType = ImageView.ScaleType.FIT_CENTER;
    /**
     * mErrorScaleType and mPlaceholderScaleType are applied by the private loadImage only when the
     * ImageOptions passed to it leave the matching scale type null.
     */
    private ImageView.ScaleType mPlaceholderScaleType = ImageView.ScaleType.FIT_CENTER;
    protected Drawable mFallback;
    protected String mFallbackUrl;
    protected Drawable mError;
    protected String mErrorUrl;

    private ICacheManager mCacheManager;
    private IContentManager mContentManager;
    private IEncryptionManager mEncryptionManager;
    /**
     * Applied first to every Glide request built here: Glide's disk and memory caches are off and
     * priority is IMMEDIATE, so reuse of decoded images within this class goes through mMemCache.
     * Per-call options applied after these can replace the priority.
     */
    private RequestOptions mDefaultRequestOptions;

    //Used for resizing images if the image is larger than the width/height of the screen, maintains aspect ratio
    private int[] mScreenSize;

    /**
     * The LRU cache is built before the try block, so mMemCache is assigned even if reading the
     * screen size or the sibling managers throws.
     */
    public PSImageManager(final IReaderManager readerManager) {
        super(readerManager);

        // Get max available VM memory, exceeding this amount will throw an
        // OutOfMemory exception. Stored in kilobytes as LruCache takes an
        // int in its constructor.
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

        // Use 1/8th of the available memory for this memory cache.
        final int cacheSize = maxMemory / 8;

        // Example: a 256 MB heap gives maxMemory 262144 KB and cacheSize 32768 KB. A 1080 by 1920
        // ARGB_8888 bitmap holds 8294400 bytes, which sizeOf reports as 8100, so four such bitmaps
        // fit before the least recently used entry is evicted.
        mMemCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String mKey, Bitmap bitmap) {
                try {
                    // The cache size will be measured in kilobytes rather than number
                    // of items.
                    int byteCount = bitmap.getByteCount() / 1024;
                    // Integer division turns any bitmap under 1024 bytes into 0, so such an entry
                    // is counted as 1 and still uses part of the limit.
                    return byteCount == 0 ? 1 : byteCount;
                } catch (Throwable e) {
                    ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                }
                return 0;
            }
        };

        try {
            // Index 0 is compared with image widths and index 1 with image heights in the resize
            // steps of the private loadImage and loadBytesAsDrawable.
            mScreenSize = DeviceUtils.getScreenSize(mApplication);

            mCacheManager = readerManager.getCacheManager();
            mContentManager = readerManager.getContentManager();
            mEncryptionManager = readerManager.getEncryptionManager();

            mDefaultRequestOptions = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .priority(Priority.IMMEDIATE)
                    .skipMemoryCache(true);
        } catch (Throwable e) {
            // A failure in this block is reported and construction still returns normally.
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * @return - The url used for setting the default placeholder drawable
     */
    public String getPlaceHolderUrl() {
        // getPlaceHolderUrl and getPlaceholderUrl read the same field, and the setters of both
        // spellings write it.
        return mPlaceHolderUrl;
    }

    /**
     * Sets the placeholder url
     *
     * @param placeHolderUrl - The url used for setting the default placeholder drawable
     */
    public void setPlaceHolderUrl(String placeHolderUrl) {
        mPlaceHolderUrl = placeHolderUrl;
    }

    /**
     * @return - Retrieves the default placeholder drawable
     */
    public Drawable getPlaceHolderDrawable() {
        return mPlaceHolder;
    }

    public ImageView.ScaleType getErrorScaleType() {
        return mErrorScaleType;
    }

    public void setErrorScaleType(ImageView.ScaleType mErrorScaleType) {
        this.mErrorScaleType = mErrorScaleType;
    }


    /**
     * Only the first bitmap stored under a key is kept; a later put for the same key is dropped
     * while the earlier entry remains. The synchronized block makes the lookup and the put a
     * single step for threads calling this method at once.
     */
    public void addToMemCache(String key, Bitmap bitmap) {
        try {
            synchronized (mMemCache) {
                if (getBitmapFromMemCache(key) == null) {
                    mMemCache.put(key, bitmap);
                }
            }
        } catch (Throwable e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * Returns true only when the view's R.id.tag_imageUrl tag equals imageUrl; a missing tag, a
     * different tag or an exception gives false. Loads call it again after each asynchronous step,
     * so a view re-tagged for another URL in the meantime does not receive this image.
     */
    public boolean checkTag(View view, String imageUrl) {
        try {
            Object tag = view.getTag(R.id.tag_imageUrl);
            if (tag != null) {
                if (tag.equals(imageUrl)) return true;
                Log.e(TAG, "Tag does not match: " + imageUrl);
            } else {
                Log.e(TAG, "Missing tag on image, expected: " + imageUrl);
            }
        } catch (Throwable e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
        return false;
    }

    /**
     * Returns null on a miss or after eviction; every caller treats null as a miss and goes on to
     * the next source.
     */
    public Bitmap getBitmapFromMemCache(String key) {
        return mMemCache.get(key);
    }

    /**
     * Each short overload fills the missing arguments with a new ImageOptions and a null listener
     * and forwards to the four-argument loadImage.
     */
    @Override
    public void loadImage(ImageView iv, String url) {
        try {
            loadImage(iv, url, new ImageOptions());
        } catch (Throwable e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    @Override
    public void loadImage(ImageView iv, String url, ImageOptions options) {
        try {
            loadImage(iv, url, options, null);
        } catch (Throwable e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * Chooses which scale type the private loadImage applies and which shared field
     * downloadImageResource fills; NORMAL marks the requested image itself.
     */
    protected enum RESOURCE_TYPE {PLACEHOLDER, FALLBACK, NORMAL, ERROR}


    @Override
    public void loadImage(ImageView iv, String url, IContentManager.IContentListener<ByteContent> imageContentListener) {
        try {
            loadImage(iv, url, new ImageOptions(), imageContentListener);
        } catch (Throwable e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * Loads an image by first trying to load from memory then from the @CachedImage table,
     * If no cached image exists we will download it
     */
    @Override
    public void loadImage(final ImageView iv, final String url, final ImageOptions options, final IContentManager.IContentListener<ByteContent> imageContentListener) {
        // All lookup work runs on a PSThreadManager thread, while drawables, scale types and Glide
        // targets are set through UI-thread posts. If the view's tag does not match url when this
        // task starts, nothing is loaded and no listener is called.
        PSThreadManager.getInstance().submit(() -> {
            // The drawable shown when the load starts; later steps compare with it to tell whether
            // something newer has been shown, and then leave that image in place instead of
            // covering it with a placeholder or fallback.
            final Drawable layoutPlaceholder = iv.getDrawable();

            // Placeholder and fallback loads use this copy, which always allows mMemCache and
            // carries over only the caller's placeholder scale type.
            ImageOptions optionsCopy = new ImageOptions();
            optionsCopy.useMemCache = true;
            optionsCopy.placeholderScaleType = options.placeholderScaleType;

            final RequestOptionsBuilder requestOptions = new RequestOptionsBuilder();
            Drawable placeholderTemp = null;
            // An explicit drawable in the options wins over its resource id, here for the
            // placeholder and on the next lines for the fallback and error drawables.
            if (options.placeholder != null) {
                placeholderTemp = options.placeholder;
            } else {
                placeholderTemp = ContextCompat.getDrawable(mApplication, options.placeholderResource);
            }
            final Drawable fallbackDrawable = options.fallback != null ? options.fallback : ContextCompat.getDrawable(mApplication, options.fallbackResource);
            Drawable errorTemp = options.error != null ? options.error : ContextCompat.getDrawable(mApplication, options.errorResource);

            // The builder keeps mutable settings; each build() copies the values set so far, so a
            // placeholder added later reaches only requests built afterwards.
            requestOptions.fallback(fallbackDrawable);
            requestOptions.error(errorTemp);
            requestOptions.priority(options.mPriority);

            final Drawable placeholder = placeholderTemp;

            // Every failure of this load ends in this listener, which handles the view first and
            // then tells the caller; deliverContent only forwards to the caller's listener.
            IContentManager.IContentListener failureListener = new IContentManager.IContentListener<ByteContent>() {

                @Override
                public void deliverContent(final ByteContent content) {
                    try {
                        if (imageContentListener != null) {
                            imageContentListener.deliverContent(content);
                        }
                    } catch (Throwable e) {
                        ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                    }
                }

                @Override
                public void failed(ContentException ex) {
                    try {
                        // If the view already shows a real image other than its starting drawable,
                        // that image stays; otherwise the fallback drawable is loaded with the
                        // placeholder scale type and no Glide listener, so a fallback that fails
                        // to load does not call back into this listener again.
                        if (hasImage(iv) && iv.getDrawable() != layoutPlaceholder) {
                            requestOptions.fallback(fallbackDrawable);
                        } else {
                            loadImage(iv, url, requestOptions.build(), optionsCopy, fallbackDrawable, null, RESOURCE_TYPE.PLACEHOLDER);
                        }

                        if (imageContentListener != null) {
                            imageContentListener.failed(ex);
                        }
                    } catch (Throwable e) {
                        ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                    }
                }
            };

            try {
                if (checkTag(iv, url)) {
                    // A placeholder from the options or a resource id is set directly unless the
                    // view already shows that same drawable; only when there is none, or it is
                    // already shown, is a placeholder fetched by URL.
                    if (placeholder != null && placeholder != layoutPlaceholder) {
                        PSThreadManager.getInstance().submitOnUiThread(() -> iv.setImageDrawable(placeholder));
                    } else {
                        final IContentManager.IContentListener fallbackListener = failureListener;
                        //Listener for the placeholder image request
                        final RequestListener placeholderListener = new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable final GlideException e, final Object model, final Target<Drawable> target, final boolean isFirstResource) {
                                // A placeholder that Glide cannot load runs the shared failure
                                // path, which may then show the fallback and tells the caller.
                                fallbackListener.failed(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(final Drawable resource, final Object model, final Target<Drawable> target, final DataSource dataSource, final boolean isFirstResource) {
                                Log.d(TAG, "onResourceReady: placeholder " + url + " " + isFirstResource);
                                // Returning false lets Glide set the resource or error drawable on
                                // the target as usual; every RequestListener in this class returns
                                // false.
                                return false;
                            }
                        };

                        String placeholderUrl = null;

                        // An options URL is fetched unless it equals the manager's stored URL and
                        // the stored drawable exists; without one, the manager's URL is fetched
                        // only if its drawable is missing. Example: options URL B with stored URL
                        // A fetches B, while options URL A with A and its drawable stored fetches
                        // nothing.
                        if (!TextUtils.isEmpty(options.placeholderUrl)) {
                            if (!options.placeholderUrl.equals(getPlaceholderUrl()) || getPlaceholderDrawable() == null) {
                                placeholderUrl = options.placeholderUrl;
                            }
                        } else if (!TextUtils.isEmpty(getPlaceholderUrl()) && getPlaceholderDrawable() == null) {
                            placeholderUrl = getPlaceholderUrl();
                        }

                        if (!TextUtils.isEmpty(placeholderUrl)) {
                            // A cached bitmap for the placeholder URL becomes the builder's
                            // placeholder at once; a miss fetches it through
                            // downloadImageResource, whose callback may arrive after the main
                            // request has already been built.
                            Bitmap bitmap = getBitmapFromMemCache(placeholderUrl);
                            if (bitmap == null) {
                                downloadImageResource(placeholderUrl, optionsCopy, placeholderDrawable -> {
                                    // The tag is checked again because the fetch is asynchronous;
                                    // a null drawable means the fetch or the decode failed, which
                                    // runs the failure path.
                                    if (checkTag(iv, url)) {
                                        if (placeholderDrawable == null) {
                                            fallbackListener.failed(new ContentException(ContentException.Reason.INVALID_IMAGE, TAG));
                                        } else {
                                            // When something newer than the starting drawable is
                                            // on screen, the placeholder is only recorded in the
                                            // builder for later builds; otherwise it is shown at
                                            // once with the placeholder scale type.
                                            if (hasImage(iv) && iv.getDrawable() != layoutPlaceholder) {
                                                requestOptions.placeholder(placeholderDrawable);
                                            } else {
                                                loadImage(iv, url, requestOptions.build(), optionsCopy, placeholderDrawable, placeholderListener, RESOURCE_TYPE.PLACEHOLDER);
                                            }
                                        }
                                    }
                                }, RESOURCE_TYPE.PLACEHOLDER);
                            } else {
                                requestOptions.placeholder(new BitmapDrawable(iv.getResources(), bitmap));
                            }
                        }
                    }

                    //Check the memory cache for the image
                    final Bitmap bitmap = (options.useMemCache ? getBitmapFromMemCache(url) : null);

                    if (bitmap == null) {
                        //Image was not found in the memory cache
                        //Try finding the image on the filesystem
                        final IContentManager.IContentListener fallbackListener = failureListener;
                        // Turns delivered bytes into a Glide request for the view. Missing content
                        // or missing bytes count as an invalid image, and a Glide failure is
                        // reported as a connection error.
                        IContentManager.IContentListener contentListener = new IContentManager.IContentListener<ByteContent>() {
                            @Override
                            public void deliverContent(final ByteContent content) {
                                try {
                                    if (content != null) {
                                        final byte[] data = content.getContent();
                                        //Verify the image data is present
                                        if (data != null) {
                                            final RequestListener listener = new RequestListener<Bitmap>() {
                                                @Override
                                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                                    // If reporting the connection error throws, the
                                                    // failure is reported again as a plain EXCEPTION.
                                                    try {
                                                        fallbackListener.failed(new ContentException(ContentException.Reason.CONNECTION_ERROR, TAG, e));
                                                    } catch (Throwable ex) {
                                                        fallbackListener.failed(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                                                    }
                                                    return false;
                                                }

                                                @Override
                                                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                                    try {
                                                        // Only a ViewTarget whose view still carries a
                                                        // non-empty tag leads to caching and delivery, and
                                                        // the bitmap is cached under that current tag rather
                                                        // than under the url captured by this listener.
                                                        if (target instanceof ViewTarget) {
                                                            String tag = (String) ((ViewTarget) target).getView().getTag(R.id.tag_imageUrl);

                                                            if (!TextUtils.isEmpty(tag)) {
                                                                if (options.useMemCache) {
                                                                    addToMemCache(tag, Bitmap.createBitmap(resource));
                                                                }

                                                                // The caller receives the content as it came from
                                                                // storage or the network, not the decoded bitmap.
                                                                fallbackListener.deliverContent(content);
                                                            }
                                                        }
                                                    } catch (Throwable e) {
                                                        fallbackListener.failed(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                                                    }
                                                    return false;
                                                }
                                            };

                                            // The caller's own options go to the private loadImage
                                            // here, so its encryption flag and loaded scale type
                                            // apply to these bytes.
                                            loadImage(iv, url, requestOptions.build(), options, data, listener, RESOURCE_TYPE.NORMAL);
                                        } else {
                                            fallbackListener.failed(new ContentException(ContentException.Reason.INVALID_IMAGE, TAG));
                                        }
                                    } else {
                                        fallbackListener.failed(new ContentException(ContentException.Reason.INVALID_IMAGE, TAG));
                                    }
                                } catch (Throwable e) {
                                    fallbackListener.failed(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                                }
                            }

                            @Override
                            public void failed(ContentException ex) {
                                try {
                                    // Only a URL with an lm query parameter takes this branch.
                                    if (PSUtils.hasLastModified(url)) {
                                        String lastModified = Uri.parse(url).getQueryParameter("lm");
                                        String newUrl = PSUtils.stripLastModified(url, lastModified);
                                        //Found an image with lastmodified added, remove and load new image
                                        iv.setTag(R.id.tag_imageUrl, newUrl);
                                        loadImage(iv, newUrl, options, imageContentListener);
                                    } else {
                                        Log.e(TAG, "Failed to load image: " + url);
                                        fallbackListener.failed(ex);
                                    }
                                } catch (Throwable e) {
                                    fallbackListener.failed(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                                }
                            }
                        };

                        // A string that PSUtils does not accept as a URL is treated further down
                        // as a drawable resource name.
                        if (PSUtils.isValidUrl(url)) {
                            //The URL is valid
                            if (!options.checkForDownloaded) {
                                mContentManager.getImage(url, new ContentOptions(options), contentListener);
                                return;
                            }

                            //Check the filesystem for a download image
                            ICacheManager.CacheDaoListener cacheListener = new ICacheManager.CacheDaoListener() {
                                @Override
                                public void success(CachedObject cachedObject) {
                                    try {
                                        if (cachedObject != null) {
                                            //Check if we need to download a new copy of the image
                                            if (NetworkUtils.isConnected(mApplication) && cachedObject.isExpired() && !cachedObject.isFromZip()) {
                                                mContentManager.getImage(url, new ContentOptions(options), contentListener);
                                                return;
                                            } else {
                                                // Marks the object as served from storage before it
                                                // is wrapped in ByteContent for the listener.
                                                cachedObject.setIsFromCache(true);

                                                if (cachedObject.data != null) {
                                                    ByteContent content = new ByteContent(cachedObject);
                                                    contentListener.deliverContent(content);
                                                    return;
                                                }

                                                //Check if the byte array has been filled yet
                                                if (!TextUtils.isEmpty(cachedObject.getDirPath())) {
                                                    //byte array does not contain the data yet, lets grab the data from the file store on disk
                                                    cachedObject.data = mCacheManager.getCachedBytesFromDisk(cachedObject);

                                                    // If the object has bytes neither in memory nor on
                                                    // disk, control falls through to the network fetch
                                                    // below, which is also where a null object goes.
                                                    if (cachedObject.data != null) {
                                                        ByteContent content = new ByteContent(cachedObject);
                                                        contentListener.deliverContent(content);
                                                        return;
                                                    }
                                                }
                                            }
                                        }

                                        //Try download the image from the internet
                                        mContentManager.getImage(url, new ContentOptions(options), contentListener);
                                    } catch (Throwable e) {
                                        fallbackListener.failed(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                                    }
                                }

                                @Override
                                public void failure(String key, ContentException cEx) {
                                    try {
                                        //Failed to find cache object, let's download from the internet after the memory cache just failed
                                        mContentManager.getImage(url, new ContentOptions(options), contentListener);
                                    } catch (Throwable e) {
                                        fallbackListener.failed(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                                    }
                                }
                            };

                            // The lookup answers through cacheListener; each outcome ends in
                            // delivered bytes, a content-manager fetch reporting to
                            // contentListener, or the failure path.
                            mCacheManager.getCachedObjectByUrl(url, cacheListener);
                        } else {
                            //This is a local image tied to the drawable resource
                            Drawable d = getDrawable(iv.getContext(), url, null);

                            // The resource is drawn with the fallback scale type from the options;
                            // a successful draw calls deliverContent with null because there are
                            // no bytes to hand over.
                            if (d != null) {
                                final IContentManager.IContentListener originalFailureListener = failureListener;

                                final RequestListener drawableListener = new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable final GlideException e, final Object model, final Target<Drawable> target, final boolean isFirstResource) {
                                        try {
                                            originalFailureListener.failed(new ContentException(ContentException.Reason.INVALID_IMAGE, TAG, e));
                                        } catch (Throwable ex) {
                                            originalFailureListener.failed(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                                        }
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(final Drawable resource, final Object model, final Target<Drawable> target, final DataSource dataSource, final boolean isFirstResource) {
                                        try {
                                            originalFailureListener.deliverContent(null);
                                        } catch (Throwable ex) {
                                            originalFailureListener.failed(new ContentException(ContentException.Reason.EXCEPTION, TAG, ex));
                                        }
                                        return false;
                                    }
                                };

                                loadImage(iv, url, requestOptions.build(), options, d, drawableListener, RESOURCE_TYPE.FALLBACK);
                            } else {
                                // An unknown resource name counts as an invalid image, so the
                                // failure path may show the fallback drawable.
                                failureListener.failed(new ContentException(ContentException.Reason.INVALID_IMAGE, TAG));
                            }
                        }
                    } else {
                        //Image was found in the memory cache
                        final IContentManager.IContentListener fallbackListener = failureListener;

                        // A cache hit is drawn straight from the Bitmap with no storage or network
                        // access, and the caller's deliverContent receives null rather than bytes.
                        final RequestListener listener = new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                try {
                                    fallbackListener.failed(new ContentException(ContentException.Reason.CONNECTION_ERROR, TAG, e));
                                } catch (Throwable ex) {
                                    fallbackListener.failed(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                                }
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                try {
                                    fallbackListener.deliverContent(null);
                                } catch (Throwable e) {
                                    fallbackListener.failed(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                                }
                                return false;
                            }
                        };

                        // The Bitmap is already decoded, so no decryption or screen-bound resize
                        // is applied; the caller's loaded scale type still applies.
                        loadImage(iv, url, requestOptions.build(), options, bitmap, listener, RESOURCE_TYPE.NORMAL);
                    }
                }
            } catch (Throwable e) {
                // Any exception in the steps above takes the failure path; if that path throws as
                // well, the error is only reported.
                try {
                    failureListener.failed(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                } catch (Throwable ex) {
                    ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, ex));
                }
            }
        });
    }

    /**
     * Applies the scale type for resourceType, builds a Glide request from bytes, a Bitmap or a
     * Drawable, and posts into(iv) to the UI thread. Any other imgData type or a recycled Bitmap
     * produce no request and no listener call. Undecodable bytes report a failure to the listener.
     */
    private void loadImage(final ImageView iv, final String uri, final RequestOptions requestOptions, final ImageOptions imageOptions, final Object imgData, final RequestListener glideListener, final RESOURCE_TYPE resourceType) {
        try {
            final Context context = iv.getContext();

            // Nothing is done for a context that PSUtils reports as destroyed or a view whose tag
            // no longer matches uri, and in those cases glideListener is not called.
            if (!PSUtils.isDestroyed(context)) {
                if (checkTag(iv, uri)) {
                    iv.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // ERROR and PLACEHOLDER use the option's scale type, else the
                                // manager's; FALLBACK uses only the option's and otherwise keeps
                                // the view's current type; NORMAL uses loadedScaleType or
                                // FIT_CENTER, and a null imageOptions gives FIT_CENTER.
                                if (imageOptions != null) {
                                    if (resourceType == RESOURCE_TYPE.ERROR) {
                                        if (imageOptions.errorScaleType != null) {
                                            iv.setScaleType(imageOptions.errorScaleType);
                                        } else {
                                            iv.setScaleType(mErrorScaleType);
                                        }
                                    } else if (resourceType == RESOURCE_TYPE.PLACEHOLDER) {
                                        if (imageOptions.placeholderScaleType != null) {
                                            iv.setScaleType(imageOptions.placeholderScaleType);
                                        } else {
                                            iv.setScaleType(mPlaceholderScaleType);
                                        }
                                    } else if (resourceType == RESOURCE_TYPE.FALLBACK) {
                                        if (imageOptions.mFallbackScaleType != null) {
                                            iv.setScaleType(imageOptions.mFallbackScaleType);
                                        }
                                    } else if (imageOptions.loadedScaleType != null) {
                                        iv.setScaleType(imageOptions.loadedScaleType);
                                    } else {
                                        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                    }
                                } else {
                                    iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                }
                            } catch (Throwable e) {
                                ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                exception.setInternalException(e);
                                ReaderManager.reportError(exception);
                            }
                        }
                    });

                    // Glide.with(context) ties the request to the lifecycle of the view's context,
                    // unlike loadBytesAsDrawable, which uses the application.
                    RequestManager requestManager = Glide.with(context);

                    RequestBuilder requestBuilder = null;
                    if (imgData instanceof byte[]) {
                        byte[] imageBytes = (byte[]) imgData;

                        // Decryption comes before the bounds decode because the header must be
                        // read from the decrypted bytes; the key is derived from the page GUID
                        // found in uri.
                        if (imageOptions != null && imageOptions.isEncrypted) {
                            imageBytes = mEncryptionManager.decryptImage(imageBytes, PSEncryptionManager.getDecryptionKey(PSEncryptionManager.getPageGuidFromUri(uri)));
                        }

                        // inJustDecodeBounds reads only the header, filling outWidth and outHeight
                        // without allocating pixels; when the header cannot be read both are set
                        // to -1.
                        final BitmapFactory.Options dbo = new BitmapFactory.Options();
                        dbo.inJustDecodeBounds = true;
                        BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, dbo);

                        int height = dbo.outHeight;
                        int width = dbo.outWidth;
                        double newHeight = height;
                        double newWidth = width;

                        // Check if the image height and width exceed the screen dimensions
                        if (newWidth >= mScreenSize[0] || newHeight >= mScreenSize[1]) {
                            // Resize the image (keep ratio based on the width or height exceeding the screen dimensions check above.)
                            if (((float) mScreenSize[0] / width) <= ((float) mScreenSize[1] / height)) {
                                // Resize based on width.
                                newWidth = mScreenSize[0];
                                // Example on a 1080 by 1920 screen: a 2160 by 3000 image gives
                                // ratios 0.5 and 0.64, so width rules, with newWidth 1080 and
                                // newHeight round(1080 * 3000 / 2160) = 1500. A 1000 by 4000 image
                                // triggers on height, gives ratios 1.08 and 0.48, and becomes 480
                                // by 1920.
                                newHeight = Math.round(newWidth * (height / (double) width));
                            } else {
                                // Resize based on height.
                                newHeight = mScreenSize[1];
                                // The smaller ratio picks the pinned side, so both sides end
                                // within the screen. An image under the screen size in both
                                // directions keeps its own size, and an unreadable header at -1 by
                                // -1 skips this block.
                                newWidth = Math.round(newHeight * (width / (double) height));
                            }

                            // Math.round runs before the cast, so a computed 1499.6 becomes 1500
                            // rather than being truncated to 1499.
                            width = (int) newWidth;
                            height = (int) newHeight;
                        }

                        // A non-positive size means the header could not be decoded. No request is
                        // made and the listener is told the load failed.
                        if (width > 0 && height > 0) {
                            // The default options are applied first and the per-call options
                            // second, so a setting present in both, such as priority, takes the
                            // per-call value; override decodes at the computed size.
                            requestBuilder = (RequestBuilder) requestManager.asBitmap().apply(mDefaultRequestOptions).apply(requestOptions).addListener(glideListener).load(imageBytes).override(width, height);
                        } else {
                            Log.e(TAG, "loadImage - bitmap width: " + width + " height: " + height);
                            if (glideListener != null) {
                                // The failure is reported at once on this thread, with no
                                // exception and no target.
                                glideListener.onLoadFailed(null, uri, null, true);
                            }
                        }
                    } else if (imgData instanceof Bitmap) {
                        Bitmap bitmap = (Bitmap) imgData;
                        // A recycled Bitmap cannot be drawn, so no request is made and
                        // glideListener is not told.
                        if (!bitmap.isRecycled()) {
                            // SIZE_ORIGINAL keeps the Bitmap or Drawable at its own size; the
                            // screen-bound resize applies only to byte input.
                            requestBuilder = (RequestBuilder) requestManager.asBitmap().apply(mDefaultRequestOptions).apply(requestOptions).addListener(glideListener).load(bitmap).override(Target.SIZE_ORIGINAL);
                        }
                    } else if (imgData instanceof Drawable) {
                        Drawable drawable = (Drawable) imgData;
                        requestBuilder = (RequestBuilder) requestManager.asDrawable().apply(mDefaultRequestOptions).apply(requestOptions).addListener(glideListener).load(drawable).override(Target.SIZE_ORIGINAL);
                    }

                    // Only byte[], Bitmap and Drawable produce a request; any other imgData leaves
                    // requestBuilder null and the method ends without calling the listener.
                    if (requestBuilder != null) {
                        // The FIT_CENTER downsample strategy and the fade-in transition are added
                        // to every request built here.
                        RequestBuilder finalRequest = ((RequestBuilder) requestBuilder.downsample(DownsampleStrategy.FIT_CENTER))
                                .transition(GenericTransitionOptions.with(android.R.anim.fade_in));

                        // Glide's into must run on the main thread, and the context and tag are
                        // checked again because time passes between building the request in the
                        // background and running this post.
                        PSThreadManager.getInstance().submitOnUiThread(() -> {
                            try {
                                if (!PSUtils.isDestroyed(context)) {
                                    if (checkTag(iv, uri)) {
                                        finalRequest.into(iv);
                                    }
                                }
                            } catch (Throwable e) {
                                ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                            }
                        });
                    }
                }
            }
        } catch (Throwable e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * Looks up a drawable resource by its name
     */
    @Override
    public Drawable getDrawable(final Context context, final String imageName) {
        return getDrawable(context, imageName, null);
    }

    @Override
    public Drawable getDrawable(final Context context, final String imageName, IContentManager.IContentListener<ByteContent> fallbackListener) {
        // getIdentifier looks the name up among drawables in the app's package and returns 0 when
        // none exists. fallbackListener is told only when one is given, and every failed lookup
        // returns null.
        try {
            Resources resources = context.getResources();
            int resourceId = resources.getIdentifier(imageName,
                    "drawable", context.getPackageName());
            if (resourceId > 0) {
                final Drawable drawable = ContextCompat.getDrawable(context, resourceId);
                if (drawable != null) {
                    return drawable;
                } else if (fallbackListener != null) {
                    fallbackListener.failed(new ContentException(ContentException.Reason.INVALID_IMAGE, TAG));
                }
            } else if (fallbackListener != null) {
                fallbackListener.failed(new ContentException(ContentException.Reason.INVALID_IMAGE, TAG));
            }
        } catch (Throwable e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }

        return null;
    }

    @Override
    public void downloadImage(final Context context, final String url, final ImageOptions options, final IContentManager.IContentListener<ByteContent> imageContentListener) {
        // Delivers image bytes to the listener without touching any view: memory cache first, then
        // stored objects when checkForDownloaded is set, then the content manager.
        try {
            final Drawable fallbackDrawable = ContextCompat.getDrawable(mApplication, options.fallbackResource);

            IContentManager.IContentListener failureListener = new IContentManager.IContentListener<ByteContent>() {
                @Override
                public void deliverContent(final ByteContent content) {
                    try {
                        if (imageContentListener != null) {
                            imageContentListener.deliverContent(content);
                        }
                    } catch (Throwable e) {
                        ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                    }
                }

                @Override
                public void failed(ContentException ex) {
                    try {
                        if (imageContentListener != null) {
                            imageContentListener.failed(ex);
                        }
                    } catch (Throwable e) {
                        ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                    }
                }
            };

            PSThreadManager.getInstance().submit(() -> {
                try {
                    final Bitmap bitmap = (options.useMemCache ? getBitmapFromMemCache(url) : null);
                    if (bitmap != null) {
                        // A cache hit is re-encoded as PNG, so the caller gets PNG bytes whatever
                        // the source format was; PNG is lossless, so the quality value of 100 has
                        // no effect.
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                        byte[] bytes = baos.toByteArray();

                        final ByteContent content = new ByteContent();
                        content.setContent(bytes);

                        if (imageContentListener != null) {
                            imageContentListener.deliverContent(content);
                        }
                    } else {
                        // Checks that delivered content carries bytes before forwarding it;
                        // missing content or bytes fail as INVALID_IMAGE, and an exception while
                        // forwarding fails as UNKNOWN.
                        IContentManager.IContentListener contentListener = new IContentManager.IContentListener<ByteContent>() {
                            @Override
                            public void deliverContent(final ByteContent content) {
                                try {
                                    if (content != null) {
                                        final byte[] data = content.getContent();
                                        //Verify the image data is present
                                        if (data != null) {
                                            if (imageContentListener != null) {
                                                imageContentListener.deliverContent(content);
                                            }
                                        } else if (imageContentListener != null) {
                                            imageContentListener.failed(new ContentException(ContentException.Reason.INVALID_IMAGE, TAG));
                                        }
                                    } else if (imageContentListener != null) {
                                        imageContentListener.failed(new ContentException(ContentException.Reason.INVALID_IMAGE, TAG));
                                    }
                                } catch (Throwable e) {
                                    ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                                    if (imageContentListener != null) {
                                        imageContentListener.failed(new ContentException(ContentException.Reason.UNKNOWN, TAG));
                                    }
                                }
                            }

                            @Override
                            public void failed(ContentException ex) {
                                try {
                                    Log.e(TAG, "Failed to load image2: " + url);
                                    if (imageContentListener != null) {
                                        imageContentListener.failed(ex);
                                    }
                                } catch (Throwable e) {
                                    ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                                }
                            }
                        };

                        // A string PSUtils rejects as a URL fails at once with an Empty Image URL
                        // exception; unlike loadImage, no drawable resource is looked up here.
                        if (PSUtils.isValidUrl(url)) {
                            //Check if we should use the filesystem resources
                            if (options != null && options.checkForDownloaded) {
                                //Check the filesystem for a download image
                                ICacheManager.CacheDaoListener cacheListener = new ICacheManager.CacheDaoListener() {
                                    @Override
                                    public void success(CachedObject cachedObject) {
                                        if (cachedObject != null) {
                                            try {
                                                //Check if we need to download a new copy of the image
                                                if (NetworkUtils.isConnected(mApplication) && cachedObject.isExpired() && !cachedObject.isFromZip()) {
                                                    mContentManager.getImage(url, new ContentOptions(options), contentListener);
                                                    return;
                                                } else {
                                                    cachedObject.setIsFromCache(true);

                                                    if (cachedObject.data != null) {
                                                        ByteContent content = new ByteContent(cachedObject);
                                                        contentListener.deliverContent(content);
                                                        return;
                                                    }

                                                    //Check if the byte array has been filled yet
                                                    if (!TextUtils.isEmpty(cachedObject.getDirPath())) {
                                                        //byte array does not contain the data yet, lets grab the data from the file store on disk
                                                        cachedObject.data = mCacheManager.getCachedBytesFromDisk(cachedObject);

                                                        if (cachedObject.data != null) {
                                                            ByteContent content = new ByteContent(cachedObject);
                                                            contentListener.deliverContent(content);
                                                            return;
                                                        }
                                                    }
                                                }
                                            } catch (Throwable e) {
                                                // Unlike loadImage, an exception while reading the
                                                // stored object fails the request instead of falling
                                                // back to the network.
                                                ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                                                try {
                                                    if (imageContentListener != null) {
                                                        imageContentListener.failed(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                                                    }
                                                } catch (Throwable ex) {
                                                    ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, ex));
                                                }
                                                return;
                                            }
                                        }

                                        // Reached for a null object or one whose bytes are found
                                        // neither in memory nor on disk.
                                        try {
                                            //Try download the image from the internet
                                            mContentManager.getImage(url, new ContentOptions(options), contentListener);
                                        } catch (Throwable e) {
                                            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                                        }
                                    }

                                    @Override
                                    public void failure(String key, ContentException cEx) {
                                        try {
                                            //Failed to find cache object, let's download from the internet after the memory cache just failed
                                            mContentManager.getImage(url, new ContentOptions(options), contentListener);
                                        } catch (Throwable e) {
                                            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                                        }
                                    }
                                };
                                mCacheManager.getCachedObjectByUrl(url, cacheListener);
                            } else {
                                //Immediately download the image from the internet
                                mContentManager.getImage(url, new ContentOptions(options), contentListener);
                            }
                        } else {
                            if (imageContentListener != null) {
                                imageContentListener.failed(new ContentException(ContentException.Reason.EXCEPTION, TAG, new Exception("Empty Image URL")));
                            }
                        }
                    }
                } catch (Throwable e) {
                    // Failures before the content manager takes over are both reported and passed
                    // to the listener.
                    ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));

                    if (imageContentListener != null) {
                        imageContentListener.failed(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                    }
                }
            });
        } catch (Throwable e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    @Override
    public void downloadImage(Context context, String url, IContentManager.IContentListener<ByteContent> imageContentListener) {
        // Uses a new ImageOptions, so checkForDownloaded and useMemCache take that class's
        // defaults.
        downloadImage(context, url, new ImageOptions(), imageContentListener);
    }

    public String getPlaceholderUrl() {
        return mPlaceHolderUrl;
    }

    public void setPlaceholderUrl(String placeholderUrl) {
        this.mPlaceHolderUrl = placeholderUrl;
    }

    public Drawable getPlaceholderDrawable() {
        return mPlaceHolder;
    }

    /**
     * A later downloadImageResource call for a PLACEHOLDER whose URL matches replaces this
     * drawable.
     */
    public void setPlaceholderDrawable(Drawable placeholderDrawable) {
        this.mPlaceHolder = placeholderDrawable;
    }

    public ImageView.ScaleType getPlaceholderScaleType() {
        return mPlaceholderScaleType;
    }

    public void setPlaceholderScaleType(ImageView.ScaleType placeholderScaleType) {
        this.mPlaceholderScaleType = placeholderScaleType;
    }

    public String getFallbackUrl() {
        return mFallbackUrl;
    }

    public void setFallbackUrl(String fallbackUrl) {
        this.mFallbackUrl = fallbackUrl;
    }

    /**
     * The fetched drawable is not passed on; the listener gets deliverContent(null) on success and
     * can read the drawable from getFallbackDrawable, since downloadImageResource stores it for a
     * matching fallback URL. An invalid URL or failed fetch calls failed with INVALID_IMAGE.
     */
    public void loadFallbackDrawable(ImageOptions options, final IContentManager.IContentListener<ByteContent> listener) {
        try {
            downloadImageResource(options.fallbackUrl, options, drawable -> {
                if (drawable == null) {
                    if (listener != null) {
                        listener.failed(new ContentException(ContentException.Reason.INVALID_IMAGE));
                    }
                } else {
                    if (listener != null) {
                        listener.deliverContent(null);
                    }
                }
            }, RESOURCE_TYPE.FALLBACK);
        } catch (Throwable e) {
            e.printStackTrace();
            if (listener != null) {
                listener.failed(new ContentException(ContentException.Reason.EXCEPTION, "PSStylingManager", e));
            }
        }
    }

    /**
     * Fetches the manager's own fallback URL, so a success stores the drawable into mFallback
     * again.
     */
    public void loadFallbackDrawable(final IContentManager.IContentListener<ByteContent> listener) {
        ImageOptions options = new ImageOptions();
        options.fallbackUrl = getFallbackUrl();
        loadFallbackDrawable(options, listener);
    }

    public Drawable getFallbackDrawable() {
        return mFallback;
    }

    public void setFallbackDrawable(Drawable fallbackDrawable) {
        this.mFallback = fallbackDrawable;
    }

    public ImageView.ScaleType getFallbackScaleType() {
        return mFallbackScaleType;
    }

    public void setFallbackScaleType(ImageView.ScaleType fallbackScaleType) {
        this.mFallbackScaleType = fallbackScaleType;
    }

    public String getErrorUrl() {
        return mErrorUrl;
    }

    public void setErrorUrl(String errorUrl) {
        this.mErrorUrl = errorUrl;
    }

    /**
     * Mirrors loadFallbackDrawable for the error URL; on success the drawable goes into mError and
     * the listener again receives null content.
     */
    public void loadErrorDrawable(ImageOptions options, final IContentManager.IContentListener<ByteContent> listener) {
        try {
            downloadImageResource(options.errorUrl, options, drawable -> {
                if (drawable == null) {
                    if (listener != null) {
                        listener.failed(new ContentException(ContentException.Reason.INVALID_IMAGE));
                    }
                } else {
                    if (listener != null) {
                        listener.deliverContent(null);
                    }
                }
            }, RESOURCE_TYPE.ERROR);
        } catch (Throwable e) {
            e.printStackTrace();
            if (listener != null) {
                listener.failed(new ContentException(ContentException.Reason.EXCEPTION, "PSStylingManager", e));
            }
        }
    }

    public void loadErrorDrawable(final IContentManager.IContentListener<ByteContent> listener) {
        ImageOptions options = new ImageOptions();
        options.errorUrl = getErrorUrl();
        loadErrorDrawable(options, listener);
    }

    public Drawable getErrorDrawable() {
        return mError;
    }

    /**
     * Fetches bytes through the content manager, decodes them with loadBytesAsDrawable, and
     * answers the listener with the drawable or with null; an invalid URL, a failed fetch, missing
     * bytes and a failed decode all give null.
     */
    protected void downloadImageResource(String url, ImageOptions options, Listeners.SimpleResult<Drawable> listener, RESOURCE_TYPE type) {
        try {
            if (PSUtils.isValidUrl(url)) {
                IContentManager.IContentListener imageListener = new IContentManager.IContentListener<ByteContent>() {
                    @Override
                    public void deliverContent(final ByteContent content) {
                        try {
                            if (content != null) {
                                byte[] data = content.getContent();
                                if (data != null) {
                                    loadBytesAsDrawable(data, new RequestOptions(), new RequestListener<Drawable>() {
                                        @Override
                                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                            try {
                                                if (e != null) {
                                                    e.printStackTrace();
                                                } else {
                                                    Log.e(TAG, "Error loading placeholder");
                                                }
                                                if (listener != null) {
                                                    listener.result(null);
                                                }
                                            } catch (Throwable e1) {
                                                e1.printStackTrace();
                                            }
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                            try {
                                                // Checked in order: the placeholder field needs type
                                                // PLACEHOLDER and the placeholder URL, the error
                                                // field type ERROR and the error URL, and the
                                                // fallback field only a fallback URL match, for any
                                                // type. A URL matching none of them is still cached
                                                // and returned but stored in no field.
                                                if (type == RESOURCE_TYPE.PLACEHOLDER && url.equals(options.placeholderUrl)) {
                                                    mPlaceHolder = drawable;
                                                    mPlaceHolderUrl = url;
                                                } else if (type == RESOURCE_TYPE.ERROR && url.equals(options.errorUrl)) {
                                                    mError = drawable;
                                                    mErrorUrl = url;
                                                } else if (url.equals(options.fallbackUrl)) {
                                                    mFallback = drawable;
                                                    mFallbackUrl = url;
                                                }

                                                // Only a BitmapDrawable is cached, keyed by its URL,
                                                // so the placeholder lookup in loadImage can find it
                                                // in mMemCache on a later load.
                                                if (options.useMemCache) {
                                                    if (drawable instanceof BitmapDrawable) {
                                                        addToMemCache(url, ((BitmapDrawable) drawable).getBitmap());
                                                    }
                                                }

                                                if (listener != null) {
                                                    listener.result(drawable);
                                                }
                                            } catch (Throwable e1) {
                                                e1.printStackTrace();
                                            }
                                            return false;
                                        }
                                    });
                                    // The return skips the null result below, because the answer
                                    // now comes from the Glide listener.
                                    return;
                                }
                            }
                            if (listener != null) {
                                listener.result(null);
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                            if (listener != null) {
                                listener.result(null);
                            }
                        }
                    }

                    @Override
                    public void failed(ContentException ex) {
                        ex.printStackTrace();
                        if (listener != null) {
                            listener.result(null);
                        }
                    }
                };

                mContentManager.getImage(url, new ContentOptions(options), imageListener);
            } else if (listener != null) {
                listener.result(null);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            if (listener != null) {
                listener.result(null);
            }
        }
    }

    /**
     * Sets only the URL field matching type, so the storage check in the other overload matches
     * and the drawable is kept in that field. Any type other than PLACEHOLDER and ERROR, including
     * NORMAL, is stored as the fallback.
     */
    protected void downloadImageResource(String url, Listeners.SimpleResult<Drawable> listener, RESOURCE_TYPE type) {
        ImageOptions options = new ImageOptions();
        if (type == RESOURCE_TYPE.PLACEHOLDER) {
            options.placeholderUrl = url;
        } else if (type == RESOURCE_TYPE.ERROR) {
            options.errorUrl = url;
        } else {
            options.fallbackUrl = url;
        }
        downloadImageResource(url, options, listener, type);
    }

    /**
     * The result reaches the caller only through listener, since the target ignores it. The
     * application context keeps the load independent of any Activity lifecycle. Null bytes produce
     * no callback; an unreadable header reports a failed load.
     */
    @Override
    public void loadBytesAsDrawable(byte[] bytes, RequestOptions requestOptions, RequestListener<Drawable> listener) {
        // Uses the same screen-bound resize as the private loadImage, so on a 1080 by 1920 screen
        // a 2160 by 3000 image is decoded at 1080 by 1500.
        try {
            RequestManager rm = Glide.with(mApplication);
            byte[] imageBytes = bytes;
            if (bytes != null) {
                final BitmapFactory.Options dbo = new BitmapFactory.Options();
                dbo.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, dbo);

                int height = dbo.outHeight;
                int width = dbo.outWidth;
                double newHeight = height;
                double newWidth = width;

                // Check if the image height and width exceed the screen dimensions
                if (newWidth >= mScreenSize[0] || newHeight >= mScreenSize[1]) {
                    // Resize the image (keep ratio based on the width or height exceeding the screen dimensions check above.)
                    if (((float) mScreenSize[0] / width) <= ((float) mScreenSize[1] / height)) {
                        // Resize based on width.
                        newWidth = mScreenSize[0];
                        newHeight = Math.round(newWidth * (height / (double) width));
                    } else {
                        // Resize based on height.
                        newHeight = mScreenSize[1];
                        newWidth = Math.round(newHeight * (width / (double) height));
                    }

                    width = (int) newWidth;
                    height = (int) newHeight;
                }

                if (width > 0 && height > 0) {
                    rm.asDrawable()
                            .apply(mDefaultRequestOptions)
                            .apply(requestOptions)
                            .addListener(listener)
                            .load(imageBytes)
                            .override(width, height)
                            .into(new SimpleTarget<Drawable>() {
                                // This callback is empty; Glide calls the listener before the
                                // target, and the listener is where the drawable is taken.
                                @Override
                                public void onResourceReady(Drawable file, Transition<? super Drawable> transition) {

                                }
                            });
                } else {
                    Log.e(TAG, "loadImage - bitmap width: " + width + " height: " + height);
                    if (listener != null) {
                        // The byte array itself is passed as the model, and the target is null.
                        listener.onLoadFailed(null, imageBytes, null, true);
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadPlaceholder(ImageOptions options, final IContentManager.IContentListener<ByteContent> listener) {
        // Only options.placeholderUrl is read; the two-argument downloadImageResource builds its
        // own ImageOptions, so the caller's other settings do not apply. On success the drawable
        // becomes mPlaceHolder and the listener receives null content.
        try {
            downloadImageResource(options.placeholderUrl, drawable -> {
                if (drawable == null) {
                    if (listener != null) {
                        listener.failed(new ContentException(ContentException.Reason.INVALID_IMAGE));
                    }
                } else {
                    if (listener != null) {
                        listener.deliverContent(null);
                    }
                }
            }, RESOURCE_TYPE.PLACEHOLDER);
        } catch (Throwable e) {
            e.printStackTrace();
            if (listener != null) {
                listener.failed(new ContentException(ContentException.Reason.EXCEPTION, "PSStylingManager", e));
            }
        }
    }

    /**
     * Holds settings that can change while a load is in progress; build() creates a new
     * RequestOptions from the current values each time, so requests built earlier keep the values
     * they had.
     */
    public class RequestOptionsBuilder implements Glide.RequestOptionsFactory {
        private Priority priority;
        private Drawable placeholder;
        private Drawable fallback;
        private Drawable error;

        public RequestOptionsBuilder() {

        }

        public void placeholder(Drawable placeholder) {
            this.placeholder = placeholder;
        }

        public void fallback(Drawable fallback) {
            this.fallback = fallback;
        }

        public void error(Drawable errorDrawable) {
            this.error = errorDrawable;
        }

        public void priority(Priority priority) {
            this.priority = priority;
        }

        @Override
        public RequestOptions build() {
            // Fields never set pass null to the RequestOptions setters.
            return new RequestOptions().placeholder(placeholder).fallback(fallback).error(error).priority(priority);
        }
    }

    /**
     * Counts any non-null drawable as an image, except a BitmapDrawable without a bitmap and a
     * ColorDrawable of exactly Color.TRANSPARENT. Example: a view cleared to Color.TRANSPARENT
     * reports no image, so loadImage may cover it with a placeholder or fallback.
     */
    private boolean hasImage(ImageView view) {
        Drawable drawable = view.getDrawable();
        boolean hasImage = (drawable != null);

        if (hasImage && (drawable instanceof BitmapDrawable)) {
            hasImage = ((BitmapDrawable) drawable).getBitmap() != null;
        } else if (hasImage && (drawable instanceof ColorDrawable)) {
            hasImage = ((ColorDrawable) drawable).getColor() != Color.TRANSPARENT;
        }

        return hasImage;
    }

    @Override
    public void loadPlaceHolder(Listeners.SimpleResult<Drawable> listener) {
        try {
            // Uses the manager's stored placeholder URL; a success stores the drawable into
            // mPlaceHolder, and a null or invalid URL answers the listener with null.
            downloadImageResource(getPlaceHolderUrl(), listener, RESOURCE_TYPE.PLACEHOLDER);
        } catch (Throwable e) {
            e.printStackTrace();
            if (listener != null) {
                listener.result(null);
            }
        }
    }

    @Override
    public void tint(ImageView iv, int tintColor) {
    }
}
