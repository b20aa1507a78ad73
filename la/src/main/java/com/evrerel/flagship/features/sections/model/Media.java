package com.evrerel.flagship.features.sections.model;

import java.io.Serializable;

/**
 * A story's art: an image (url, size, caption, where it sits and how wide), or a video.
 * aspectRatio is width/height: as sent, or worked out by MediaDeserializer from the size; 0 when
 * unknown.
 */
public final class Media implements Serializable {
    public String url;
    public Integer width;
    public Integer height;
    public String caption;
    public ArtPosition artPosition;
    public ArtWidth artWidth;
    public String promoImageURL;
    public Video video;
    public float aspectRatio;
}
