/*
 * Looks up a size-qualified key in the bitmap cache and, on a miss, joins or starts one network
 * request per key. The containers waiting on that request are kept in mInFlightRequests until the
 * success or error callback removes the batch and delivers to each container that still has a
 * listener. Each get answers its listener at once, and again when the batch finishes.
 * cancelRequest detaches a container and cancels the network request once its batch is empty. The
 * map has no locking, and get refuses to run off the main thread.
 */
package com.lorvalor.android.volley.toolbox;

import android.graphics.Bitmap;
import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Loads images that may be animated: each response carries a Bitmap or, for a GIF, a Movie
 * ({@link AnimatedImageRequest}). Requests for the same URL and size share one network request;
 * bitmaps go through the given in-memory cache. Call from the main thread.
 */
public class AnimatedImageLoader {
    private final RequestQueue mRequestQueue;
    private final ImageLoader.ImageCache mCache;
    /**
     * An entry exists from the first get for a key until its request succeeds, fails or loses its
     * last container.
     */
    private final HashMap<String, BatchedImageRequest> mInFlightRequests = new HashMap<>();

    public AnimatedImageLoader(RequestQueue queue, ImageLoader.ImageCache imageCache) {
        mRequestQueue = queue;
        mCache = imageCache;
    }

    public interface AnimatedImageListener extends Response.ErrorListener {
        /**
         * Called once at once (isImmediate, data null unless cached) and once more when the image
         * has loaded.
         */
        void onResponse(AnimatedImageContainer response, boolean isImmediate);
    }

    /**
     * Uses a size of 0 by 0, giving keys such as "0#0#u" for URL u, and normal priority.
     */
    public AnimatedImageContainer get(String requestUrl, AnimatedImageListener listener) {
        return get(requestUrl, listener, 0, 0, Request.Priority.NORMAL);
    }

    public AnimatedImageContainer get(String requestUrl, AnimatedImageListener listener,
            int maxWidth, int maxHeight, Request.Priority priority) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("AnimatedImageLoader must be invoked from the main thread.");
        }
        // The size is part of the key, so the same URL at 100 by 50 ("100#50#u") shares neither a
        // cache entry nor a request with "0#0#u".
        final String cacheKey = maxWidth + "#" + maxHeight + "#" + requestUrl;
        Bitmap cached = mCache.getBitmap(cacheKey);
        if (cached != null) {
            // A cache hit gets a container with no key and no listener, so it never joins a batch,
            // its cancelRequest does nothing, and this immediate call is its only answer.
            AnimatedImageContainer container = new AnimatedImageContainer(cached, requestUrl, null, null);
            listener.onResponse(container, true);
            return container;
        }
        AnimatedImageContainer container = new AnimatedImageContainer(null, requestUrl, cacheKey, listener);
        // On a miss the listener is told first, with data null, before any request is queued or
        // joined.
        listener.onResponse(container, true);

        BatchedImageRequest batched = mInFlightRequests.get(cacheKey);
        // Only the first get for a key builds and queues a request; later gets with that key just
        // add their container to the batch.
        if (batched == null) {
            AnimatedImageRequest request = new AnimatedImageRequest(requestUrl,
                    new Response.Listener<Object>() {
                        @Override
                        public void onResponse(Object response) {
                            onGetImageSuccess(cacheKey, response);
                        }
                    }, maxWidth, maxHeight, Bitmap.Config.RGB_565,
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            onGetImageError(cacheKey, error);
                        }
                    });
            request.setPriority(priority);
            batched = new BatchedImageRequest(request);
            // The batch is stored before the request is queued, so the callbacks find it unless
            // every container was cancelled first.
            mInFlightRequests.put(cacheKey, batched);
            mRequestQueue.add(request);
        }
        batched.containers.add(container);
        return container;
    }

    private void onGetImageSuccess(String cacheKey, Object response) {
        // Only Bitmaps are cached; a Movie is delivered but not kept, so a later get for the same
        // key requests it again.
        if (response instanceof Bitmap) {
            mCache.putBitmap(cacheKey, (Bitmap) response);
        }
        // The batch leaves the map before delivery, so a get made from a listener starts afresh
        // rather than joining a finished batch.
        BatchedImageRequest batched = mInFlightRequests.remove(cacheKey);
        if (batched != null) {
            for (AnimatedImageContainer container : batched.containers) {
                // Containers whose cancelRequest ran have a null listener and get neither data nor
                // a callback.
                if (container.mListener != null) {
                    container.data = response;
                    container.mListener.onResponse(container, false);
                }
            }
        }
    }

    /**
     * Failures are not cached, so the next get for the key sends a new request.
     */
    private void onGetImageError(String cacheKey, VolleyError error) {
        BatchedImageRequest batched = mInFlightRequests.remove(cacheKey);
        if (batched != null) {
            for (AnimatedImageContainer container : batched.containers) {
                if (container.mListener != null) {
                    container.mListener.onErrorResponse(error);
                }
            }
        }
    }

    public class AnimatedImageContainer {
        /** The loaded image: a Bitmap or a Movie, null until it has loaded. */
        public Object data;
        public final String mRequestUrl;
        /**
         * Null for cache hits, which never belong to a batch.
         */
        private final String mCacheKey;
        private AnimatedImageListener mListener;

        AnimatedImageContainer(Object data, String requestUrl, String cacheKey, AnimatedImageListener listener) {
            this.data = data;
            this.mRequestUrl = requestUrl;
            this.mCacheKey = cacheKey;
            this.mListener = listener;
        }

        /** Stops delivering to this container; the request is cancelled once no container waits. */
        public void cancelRequest() {
            mListener = null;
            if (mCacheKey == null) {
                return;
            }
            BatchedImageRequest batched = mInFlightRequests.get(mCacheKey);
            if (batched != null) {
                // For example, two views wait on "0#0#u": the first cancel only removes its
                // container, while the second empties the batch, cancels the request and drops the
                // entry, so the next get starts a new one.
                batched.containers.remove(this);
                if (batched.containers.isEmpty()) {
                    batched.request.cancel();
                    mInFlightRequests.remove(mCacheKey);
                }
            }
        }
    }

    /**
     * One queued request together with every container waiting for its result.
     */
    private static final class BatchedImageRequest {
        final Request<?> request;
        final List<AnimatedImageContainer> containers = new ArrayList<>();

        BatchedImageRequest(Request<?> request) {
            this.request = request;
        }
    }
}
