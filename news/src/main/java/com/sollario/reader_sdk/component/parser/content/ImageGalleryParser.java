/*
 * Turns a gallery JSON object into an ImageGallery. The title is copied, and each element of
 * "images" that is an object with a "url" becomes an Image, kept in array order. Entries that fail
 * that test are dropped, so the gallery can hold fewer images than the array.
 */
package com.sollario.reader_sdk.component.parser.content;

import com.sollario.reader_sdk.component.object.content.gallery.Image;
import com.sollario.reader_sdk.component.object.content.gallery.ImageGallery;
import com.sollario.reader_sdk.component.parser.BasicParser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads a gallery: {"title": ..., "images": [{"id", "url", "title", "caption"}]}.
 */
public class ImageGalleryParser extends BasicParser<ImageGallery> {

    @Override
    public ImageGallery parse(Object json, int position) {
        super.parse(json, position);
        if (mRootJson == null) {
            return null;
        }
        ImageGallery gallery = new ImageGallery();
        gallery.setTitle(mRootJson.optString("title", null));
        List<Image> images = new ArrayList<>();
        JSONArray array = mRootJson.optJSONArray("images");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null && item.has("url")) {
                    Image image = new Image();
                    // An image without an "id" is named by its array index, and skipped entries
                    // still count toward that index, so the third entry with no id gets "2".
                    image.setId(item.optString("id", String.valueOf(i)));
                    image.setUrl(item.optString("url"));
                    image.setDisplayName(item.optString("title", null));
                    image.setCaption(item.optString("caption", null));
                    images.add(image);
                }
            }
        }
        // A list is set even when "images" is missing, so the gallery's images are empty rather
        // than null.
        gallery.setImages(images);
        mResult = gallery;
        return gallery;
    }
}
