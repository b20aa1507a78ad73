package com.evrerel.flagship.features.photos;

import com.evrerel.flagship.features.articles.models.ArticleModel;

import rx.Observable;

/**
 * Loads a gallery, as an article whose images are the gallery's photos.
 */
public interface GalleryService {
    Observable<ArticleModel> getGallery(String contentUrl);
}
