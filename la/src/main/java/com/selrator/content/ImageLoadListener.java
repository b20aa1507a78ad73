/*
 * Bridges an animated image loader callback to an RxJava subscriber: errors are forwarded through
 * onError, and a usable response is reported as one null onNext followed by onCompleted. Nothing
 * is emitted once the subscriber has unsubscribed.
 */
package com.selrator.content;

import com.android.volley.VolleyError;
import com.lorvalor.android.volley.toolbox.AnimatedImageLoader;

import rx.Subscriber;

final class ImageLoadListener implements AnimatedImageLoader.AnimatedImageListener {
    final ImageLoaderOnSubscribe outer;
    final Subscriber subscriber;

    ImageLoadListener(ImageLoaderOnSubscribe outer, Subscriber subscriber) {
        this.outer = outer;
        this.subscriber = subscriber;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        if (!this.subscriber.isUnsubscribed()) {
            this.subscriber.onError(error);
        }
    }

    @Override
    public final void onResponse(AnimatedImageLoader.AnimatedImageContainer response, boolean isImmediate) {
        // An immediate response without data is not final yet; wait for the loaded image
        if ((response.data != null || !isImmediate) && !this.subscriber.isUnsubscribed()) {
            // The item carries no image; the subscriber only learns that loading finished.
            this.subscriber.onNext(null);
            this.subscriber.onCompleted();
        }
    }
}
