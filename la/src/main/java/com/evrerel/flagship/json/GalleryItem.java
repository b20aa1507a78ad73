/*
 * Gson model of a gallery item: a title, content and share URLs, and its images.
 */
package com.evrerel.flagship.json;

public class GalleryItem extends BaseItem {

    String title;

    public String contenturl;
    public String shareurl;
    
    AttachedImage[] images;

    public final String getContenturl() {
        return contenturl;
    }

    public final AttachedImage[] getImages() {
        return images;
    }

    public final String getTitle() {
        return title;
    }
    
    /**
     * Returns images[0], or null when images is absent or empty.
     */
    public final AttachedImage getTopImage() {
        if(images != null && images.length > 0) {
            return images[0];
        }
        return null;
    }
}
