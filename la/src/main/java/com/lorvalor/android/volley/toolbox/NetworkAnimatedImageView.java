/*
 * Keeps a URL and loader and, once the view has a size, asks the loader for the image, showing the
 * placeholder meanwhile and the error drawable on failure. A new URL cancels the previous
 * container, and detaching cancels it and clears the image. Bitmaps go to the ImageView itself. A
 * Movie is drawn by onDraw, which picks the frame from the time since its first drawing and
 * invalidates to keep animating. Both listeners run only for a non-null image, the bitmap one only
 * for Bitmaps.
 */
package com.lorvalor.android.volley.toolbox;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.VolleyError;

/**
 * An ImageView that loads its image from a URL through an {@link AnimatedImageLoader}, once it is
 * laid out, and plays GIFs. Listeners hear when the image has loaded.
 */
public class NetworkAnimatedImageView extends ImageView {
    public interface ImageLoadListener {
        void onImageLoad();
    }

    public interface BitmapLoadListener {
        void onBitmapLoaded(Bitmap bitmap);
    }

    private String mUrl;
    private AnimatedImageLoader mImageLoader;
    private AnimatedImageLoader.AnimatedImageContainer mImageContainer;
    private ImageLoadListener mImageLoadListener;
    private BitmapLoadListener mBitmapLoadListener;
    private Movie mMovie;
    /**
     * Uptime of the current Movie's first drawing; 0 means not drawn yet, and the next onDraw sets
     * it.
     */
    private long mMovieStart;

    public NetworkAnimatedImageView(Context context) {
        this(context, null);
    }

    public NetworkAnimatedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NetworkAnimatedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Zero means no placeholder; the same holds for errorResId.
     */
    private int placeholderResId;
    private int errorResId;

    /** Shown while the image loads. */
    public void setPlaceholder(int resId) {
        placeholderResId = resId;
    }

    /** Shown when the image fails to load. */
    public void setErrorDrawable(int resId) {
        errorResId = resId;
    }

    public void setImageLoadListener(ImageLoadListener listener) {
        mImageLoadListener = listener;
    }

    public void setBitmapLoadListener(BitmapLoadListener listener) {
        mBitmapLoadListener = listener;
    }

    public void setImageUrl(String url, AnimatedImageLoader imageLoader) {
        mUrl = url;
        mImageLoader = imageLoader;
        // Does nothing before the view is laid out; onLayout then repeats the call with true.
        loadImageIfNecessary(false);
    }

    void loadImageIfNecessary(final boolean isInLayoutPass) {
        // Only when both sides are 0 is the view taken as not laid out yet.
        if (getWidth() == 0 && getHeight() == 0) {
            return;
        }
        // Clearing the URL or the loader drops any pending request and the shown image.
        if (TextUtils.isEmpty(mUrl) || mImageLoader == null) {
            cancel();
            setImage(null);
            return;
        }
        // The same URL is already requested or shown, so repeated layout passes keep it instead of
        // restarting the load.
        if (mImageContainer != null && mUrl.equals(mImageContainer.mRequestUrl)) {
            return;
        }
        // The old URL's container is cancelled first, so its late result is never delivered to
        // this view.
        cancel();
        if (placeholderResId != 0) {
            // The placeholder is set before get, because get may answer at once with a cached
            // bitmap that must replace it.
            setImageResource(placeholderResId);
        }
        mImageContainer = mImageLoader.get(mUrl, new AnimatedImageLoader.AnimatedImageListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // With no error resource, whatever was shown (placeholder or earlier image) stays.
                if (errorResId != 0) {
                    setImageResource(errorResId);
                }
            }

            @Override
            public void onResponse(final AnimatedImageLoader.AnimatedImageContainer response, boolean isImmediate) {
                // Not set while a layout pass is running: it would ask for another layout.
                if (isImmediate && isInLayoutPass) {
                    // Reposted with isImmediate false so the guard is skipped and the data, a
                    // cached bitmap or null, is applied after layout.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            onResponse(response, false);
                        }
                    });
                    return;
                }
                // Immediate answers on a miss carry null data and leave the placeholder in place.
                if (response.data != null) {
                    setImage(response.data);
                }
            }
        }, 0, 0, Request.Priority.NORMAL);
    }

    private void cancel() {
        if (mImageContainer != null) {
            mImageContainer.cancelRequest();
            mImageContainer = null;
        }
    }

    private void setImage(Object image) {
        // The old Movie is dropped first, so onDraw stops drawing it when a Bitmap or null
        // replaces it.
        mMovie = null;
        if (image instanceof Movie) {
            mMovie = (Movie) image;
            mMovieStart = 0;
            setImageBitmap(null);
            // The software layer is set for Movie drawing and is not reset when a Bitmap follows.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            invalidate();
        } else {
            setImageBitmap((Bitmap) image);
        }
        // A null image only clears the view; no listener is told.
        if (image == null) {
            return;
        }
        if (mImageLoadListener != null) {
            mImageLoadListener.onImageLoad();
        }
        if (mBitmapLoadListener != null && image instanceof Bitmap) {
            mBitmapLoadListener.onBitmapLoaded((Bitmap) image);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        loadImageIfNecessary(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling before clearing keeps a late response off a detached view, and the null
        // container makes the next layout request the image again.
        cancel();
        setImage(null);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mMovie == null) {
            super.onDraw(canvas);
            return;
        }
        long now = SystemClock.uptimeMillis();
        // For example, first drawn at uptime 5000 with a 1200 ms duration: at 7700 the frame is
        // 2700 % 1200 = 300.
        if (mMovieStart == 0) {
            mMovieStart = now;
        }
        int duration = mMovie.duration();
        // A duration of 0 keeps showing the first frame.
        mMovie.setTime(duration > 0 ? (int) ((now - mMovieStart) % duration) : 0);
        // Fits the Movie without distortion from the top-left corner, e.g. view 300x200 and movie
        // 150x50 give min(2.0, 4.0) = 2.0; Math.max avoids dividing by a zero size.
        float scale = Math.min((float) getWidth() / Math.max(1, mMovie.width()),
                (float) getHeight() / Math.max(1, mMovie.height()));
        canvas.save();
        canvas.scale(scale, scale);
        mMovie.draw(canvas, 0, 0);
        canvas.restore();
        // Redraws continuously for as long as a Movie is set.
        invalidate();
    }
}
