package com.lorvalor.android.wapocontent;

import rx.Observable;

/**
 * Single method; callers receive the image for the request as ImageResponse emissions on an Observable.
 */
public interface ILoader {
  Observable<ImageResponse> getImage(ImageRequestData request);
}
