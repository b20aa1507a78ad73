package com.lorvalor.android.volley.toolbox;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Movie;

import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.concurrent.TimeUnit;

/**
 * A canned request for getting an animated image at a given URL and calling
 * back with an animated image.
 */
@SuppressWarnings("all")
public final class AnimatedImageRequest extends Request<Object> {
    /** Socket timeout in milliseconds for image requests */
    private static final int IMAGE_TIMEOUT_MS = 3000;

    /** Default number of retries for image requests */
    private static final int IMAGE_MAX_RETRIES = 2;

    /** Default backoff multiplier for image requests */
    private static final float IMAGE_BACKOFF_MULT = 2f;

    private final Response.Listener<Object> mListener;
    private final Bitmap.Config mDecodeConfig;
    private final int mMaxWidth;
    private final int mMaxHeight;
    private Request.Priority mPriority = Request.Priority.NORMAL;

    /** Decoding lock so that we don't decode more than one image at a time (to avoid OOM's) */
    private static final Object sDecodeLock = new Object();

    /**
     * Creates a new image request, decoding to a maximum specified width and
     * height. If both width and height are zero, the image will be decoded to
     * its natural size. If one of the two is nonzero, that dimension will be
     * clamped and the other one will be set to preserve the image's aspect
     * ratio. If both width and height are nonzero, the image will be decoded to
     * be fit in the rectangle of dimensions width x height while keeping its
     * aspect ratio.
     *
     * @param url URL of the image
     * @param listener Listener to receive the decoded bitmap
     * @param maxWidth Maximum width to decode this bitmap to, or zero for none
     * @param maxHeight Maximum height to decode this bitmap to, or zero for
     *            none
     * @param decodeConfig Format to decode the bitmap to
     * @param errorListener Error listener, or null to ignore errors
     */
    public AnimatedImageRequest(String url, Response.Listener<Object> listener, int maxWidth,
            int maxHeight, Bitmap.Config decodeConfig, Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        // This replaces the default retry policy with the image timeout, retry count and backoff
        // values above.
        setRetryPolicy(
                new DefaultRetryPolicy(IMAGE_TIMEOUT_MS, IMAGE_MAX_RETRIES, IMAGE_BACKOFF_MULT));
        mListener = listener;
        mDecodeConfig = decodeConfig;
        mMaxWidth = maxWidth;
        mMaxHeight = maxHeight;
    }

    /**
     * Scales one side of a rectangle to fit aspect ratio.
     *
     * @param maxPrimary      Maximum size of the primary dimension (i.e. width for
     *                        max width), or zero to maintain aspect ratio with secondary
     *                        dimension
     * @param maxSecondary    Maximum size of the secondary dimension, or zero to
     *                        maintain aspect ratio with primary dimension
     * @param actualPrimary   Actual size of the primary dimension
     * @param actualSecondary Actual size of the secondary dimension
     */
    private static int getResizedDimension(int maxPrimary, int maxSecondary, int actualPrimary,
            int actualSecondary) {
        // If no dominant value at all, just return the actual.
        if ((maxPrimary == 0) && (maxSecondary == 0)) {
            // No limits at all, so the natural size is kept.
            return actualPrimary;
        }

        // If primary is unspecified, scale primary to match secondary's scaling ratio.
        if (maxPrimary == 0) {
            // Example: actual 1000x800 with max secondary 200 gives ratio 0.2, so the result is
            // (int) (800 * 0.2) = 160.
            double ratio = (double) maxSecondary / (double) actualSecondary;
            return (int) (actualPrimary * ratio);
        }

        // Only this dimension is limited, so it takes the limit exactly. This can make it larger
        // than the actual size, which scales the image up.
        if (maxSecondary == 0) {
            return maxPrimary;
        }

        // Both limits are set, so fit inside the box while keeping the aspect ratio. Example:
        // actual 400x300 with max 200x100 gives ratio 0.75; 200 * 0.75 = 150 > 100, so the result
        // is (int) (100 / 0.75) = 133.
        double ratio = (double) actualSecondary / (double) actualPrimary;
        int resized = maxPrimary;
        if (resized * ratio > maxSecondary) {
            resized = (int) (maxSecondary / ratio);
        }
        return resized;
    }

    public final void setPriority(Request.Priority priority) {
        mPriority = priority;
    }

    @Override
    public final Request.Priority getPriority() {
        return mPriority;
    }

    @Override
    public final void deliverResponse(Object response) {
        // The listener receives either a Movie or a Bitmap, so it must check the type.
        mListener.onResponse(response);
    }

    @Override
    @SuppressWarnings("deprecation")
    public final Response<Object> parseNetworkResponse(NetworkResponse response) {
        // Serialize all decode on a global lock to reduce concurrent heap usage.
        synchronized (sDecodeLock) {
            try {
                byte[] data = response.data;
                Cache.Entry cacheEntry = null;
                if (data == null) {
                    return Response.error(new ParseError());
                } else {
                    String fileName = null;
                    // for GIF's set content-type header from the server.
                    Object gif = null;
                    // Movie decoding is tried only when the Content-Type is image/gif, ignoring
                    // case. For any other type, or when Movie decoding fails, the bitmap path is
                    // used, so the result is either a Movie or a Bitmap.
                    if ("image/gif"
                            .equalsIgnoreCase(response.headers.get("Content-Type"))) {
                        gif = Movie.decodeByteArray(data, 0, data.length);
                    }
                    if (gif == null) {
                        // With this header present, the body holds a file path, and the file is
                        // decoded instead of the bytes.
                        boolean fileDecode = response.headers
                                .containsKey("Volley-Location");
                        if (data == null) {
                            return Response.error(new ParseError());
                        } else {
                            if (fileDecode) {
                                // The body holds the path of the file to decode.
                                fileName = new String(data);
                            }
                            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
                            Bitmap bitmap = null;
                            // A negative limit is treated the same as no limit, and the image is
                            // decoded at its natural size.
                            if (mMaxWidth == 0 && mMaxHeight == 0 || mMaxHeight < 0
                                    || mMaxWidth < 0) {
                                decodeOptions.inPreferredConfig = mDecodeConfig;
                                if (fileDecode) {
                                    bitmap = BitmapFactory
                                            .decodeFile(fileName, decodeOptions);
                                } else {
                                    bitmap = BitmapFactory
                                            .decodeByteArray(data, 0,
                                                    data.length, decodeOptions);
                                }
                            } else {
                                // If we have to resize this image, first get the natural bounds.
                                decodeOptions.inJustDecodeBounds = true;
                                if (fileDecode) {
                                    BitmapFactory.decodeFile(fileName,
                                            decodeOptions);
                                } else {
                                    BitmapFactory.decodeByteArray(data, 0,
                                            data.length, decodeOptions);
                                }
                                int actualWidth = decodeOptions.outWidth;
                                int actualHeight = decodeOptions.outHeight;

                                // Then compute the dimensions we would ideally like to decode to.
                                int desiredWidth = getResizedDimension(mMaxWidth,
                                        mMaxHeight, actualWidth, actualHeight);
                                int desiredHeight = getResizedDimension(mMaxHeight,
                                        mMaxWidth, actualHeight, actualWidth);

                                // Decode with a sample size rounded from the smaller scaling ratio.
                                decodeOptions.inJustDecodeBounds = false;
                                // Rounding the smaller ratio plus 0.25 keeps the sampled bitmap at
                                // least as large as the target in most cases, and
                                // createScaledBitmap then brings it to the exact size. Example:
                                // 1000x800 with max width 200 gives 200x160, both ratios are 5.0,
                                // and round(5.25) = 5. BitmapFactory may round the sample size
                                // down further to a power of two.
                                decodeOptions.inSampleSize = (int) Math.round(
                                        Math.min((double) actualWidth / desiredWidth,
                                                (double) actualHeight / desiredHeight) + 0.25);
                                Bitmap tempBitmap;
                                if (fileDecode) {
                                    tempBitmap = BitmapFactory
                                            .decodeFile(fileName, decodeOptions);
                                } else {
                                    tempBitmap = BitmapFactory
                                            .decodeByteArray(data, 0, data.length,
                                                    decodeOptions);
                                }

                                // Scale to the desired size.
                                if (tempBitmap != null
                                        && desiredWidth > 0 && desiredHeight > 0) {
                                    bitmap = Bitmap.createScaledBitmap(tempBitmap,
                                            desiredWidth, desiredHeight, true);

                                } else {
                                    bitmap = tempBitmap;
                                }
                            }
                            // A null bitmap here leaves gif null, which becomes a ParseError
                            // below.
                            gif = bitmap;
                        }
                    }
                    if (gif == null) {
                        return Response.error(new ParseError());
                    } else {
                        cacheEntry = HttpHeaderParser.parseCacheHeaders(response);
                        // ttl and softTtl are absolute times in milliseconds, so the defaults are
                        // measured from now.
                        if (cacheEntry.ttl <= 0) {
                            // the server did not specify the expiry, cache for 24 hours.
                            cacheEntry.ttl = System.currentTimeMillis() +
                                    TimeUnit.HOURS.toMillis(24L);
                        }
                        // The soft expiry is capped at ttl so it never comes after the hard
                        // expiry.
                        if (cacheEntry.softTtl <= 0) {
                            // the server did not specify the soft expiry, cache for 4 hours
                            // after which will be refetched if the server supports it.
                            cacheEntry.softTtl = Math.min(cacheEntry.ttl,
                                    System.currentTimeMillis() +
                                            TimeUnit.HOURS.toMillis(4L));
                        }

                        return Response.success(gif, cacheEntry);
                    }
                }
            } catch (OutOfMemoryError e) {
                // An out-of-memory error is turned into a ParseError so the request fails through
                // the error listener.
                VolleyLog.e("Caught OOM for %d byte image, url=%s", response.data.length, getUrl());
                return Response.error(new ParseError(e));
            }
        }
    }
}
