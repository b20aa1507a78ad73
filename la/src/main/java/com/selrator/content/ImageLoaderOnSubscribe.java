/*
 * Wraps one image URL and size limit as an Observable source of Void that starts the image load
 * when subscribed. Each subscriber is wrapped in an ImageLoadListener, which reports readiness or
 * an error back through that subscriber.
 */
package com.selrator.content;

import com.android.volley.Request;
import com.lorvalor.android.volley.toolbox.AnimatedImageLoader;

import rx.Observable;
import rx.Subscriber;

final class ImageLoaderOnSubscribe implements Observable.OnSubscribe<Void> {
    final AnimatedImageLoader imageLoader;
    final String imageUrl;
    final int maxImageSize;

    /**
     * Values are stored as given, and the same URL and size limit serve every later subscription.
     */
    ImageLoaderOnSubscribe(AnimatedImageLoader animatedImageLoader, String imageUrl, int maxImageSize) {
        this.imageLoader = animatedImageLoader;
        this.imageUrl = imageUrl;
        this.maxImageSize = maxImageSize;
    }

    @Override
    public final void call(Subscriber<? super Void> subscriber) {
        // Every subscription starts its own low-priority load, bounded by maxImageSize on both
        // sides. ImageLoadListener reports the outcome.
        this.imageLoader.get(this.imageUrl, new ImageLoadListener(this, subscriber), this.maxImageSize, this.maxImageSize, Request.Priority.LOW);
    }
}
