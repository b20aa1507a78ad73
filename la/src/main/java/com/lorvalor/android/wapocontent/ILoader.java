package com.lorvalor.android.wapocontent;

import rx.Observable;

/**
 * Single method; callers receive the image result as ImageResponse emissions on an Observable.
 */
public interface ILoader {
  Observable<ImageResponse> getImage$2dc8353d();
}
