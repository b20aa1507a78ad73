package com.selrator.content;

import com.android.volley.Request;
import com.lorvalor.android.volley.toolbox.AnimatedImageLoader;

import rx.Observable;
import rx.Subscriber;

final class ImageLoaderOnSubscribe implements Observable.OnSubscribe {
    final AnimatedImageLoader imageLoader;
    final String imageUrl;
    final int maxImageSize;

    ImageLoaderOnSubscribe(AnimatedImageLoader animatedImageLoader, String imageUrl, int maxImageSize) {
        this.imageLoader = animatedImageLoader;
        this.imageUrl = imageUrl;
        this.maxImageSize = maxImageSize;
    }

    @Override
    public final void call(Object obj) {
        Subscriber subscriber = (Subscriber) obj;
        // Every subscription starts its own low-priority load, bounded by maxImageSize on both
        // sides. ImageLoadListener reports the outcome.
        this.imageLoader.get(this.imageUrl, new ImageLoadListener(this, subscriber), this.maxImageSize, this.maxImageSize, Request.Priority.LOW);
    }
}
