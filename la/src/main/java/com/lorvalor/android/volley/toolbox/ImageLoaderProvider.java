package com.lorvalor.android.volley.toolbox;

/**
 * Implemented by screens that hand their image loader to the fragments and views they host.
 */
public interface ImageLoaderProvider {
    AnimatedImageLoader getImageLoader();
}
