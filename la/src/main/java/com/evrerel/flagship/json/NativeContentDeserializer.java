/*
 * Turns a content element into a NativeContent subclass chosen by its "type" member. Unknown types
 * and any caught failure become UnsupportedNativeContent, which is logged rather than thrown.
 * Nested arrays are first reduced to their first element. A "gallery" type is parsed twice from
 * the same object: once as a GalleryItem with a plain Gson, and once as GalleryContent with a Gson
 * that reads dates through DateTimeDeserializer. The GalleryItem is then set as the content's only
 * item. Other types are handed back to the calling context to deserialize as the chosen concrete
 * class.
 */
package com.evrerel.flagship.json;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Date;

public class NativeContentDeserializer implements JsonDeserializer<NativeContent> {
    private static final String TAG = NativeContentDeserializer.class.getSimpleName();

    private static NativeContent deserialize(JsonElement elem, JsonDeserializationContext context)
            throws JsonParseException {
        // Unwraps nested arrays by taking the first element, so [[{...}]] becomes {...}. An empty
        // array leaves null.
        while (elem instanceof JsonArray) {
            JsonArray jsonArray = (JsonArray) elem;
            if (jsonArray.size() > 0) {
                elem = jsonArray.get(0);
            } else {
                elem = null;
            }

        }
        // After the loop, elem must be a JsonObject or null. Anything else fails this cast, which
        // sits before the try and so is not caught by the handlers below.
        JsonObject jsonObj = (JsonObject) elem;
        try {
            String key = "type";
            // A null element from an empty array fails here and is caught below, giving
            // UnsupportedNativeContent.
            JsonElement jsonElement = jsonObj.get(key);
            if (jsonElement == null) {
                throw new JsonParseException("no '" + key + "' member found in json file.");
            }
            // A type given as an object makes getAsString throw, and the Exception handler below
            // turns that into UnsupportedNativeContent.
            String value = jsonElement.getAsString();
            // Matched case-sensitively, unlike the type names below.
            if ("gallery".equals(value)) {

                // not a real NativeContent type, it's a gallery item
                GalleryItem galleryItem = new Gson().fromJson(jsonObj, GalleryItem.class);

                Gson gson =
                        new GsonBuilder().registerTypeAdapter(Date.class, new DateTimeDeserializer())
                                .serializeNulls().create();
                NativeContent galContent = gson.fromJson(elem, GalleryContent.class);
                Item[] items = new Item[1];
                items[0] = galleryItem;
                // The gallery object itself becomes the single item, parsed without the Item
                // adapter.
                galContent.items = items;
                return galContent;
            }
            // Unrecognised type names fall back to UnsupportedNativeContent.
            Class<? extends NativeContent> contentClass = UnsupportedNativeContent.class;

            if (value != null) {
                // These checks ignore case, so "Wordpress_Story" still maps to NativeArticle.
                if (value.equalsIgnoreCase("video")) {
                    contentClass = VideoContent.class;
                } else if (value.equalsIgnoreCase("article") || value.equalsIgnoreCase("wordpress_story")) {
                    contentClass = NativeArticle.class;
                }
            }
            // Any exception thrown while the context reads the concrete class is caught below as
            // well.
            return context.deserialize(elem, contentClass);
        } catch (IncompatibleClassChangeError e) {
            final StringBuilder messageSb = new StringBuilder();
            messageSb.append("Failed parsing: \"");
            messageSb.append(elem == null ? "null" : elem.toString()).append("\"");
            Log.e(TAG, messageSb.toString(), e);
            return new UnsupportedNativeContent();
        } catch (Exception e) {
            final StringBuilder messageSb = new StringBuilder();
            messageSb.append("Failed parsing: \"");
            messageSb.append(elem == null ? "null" : elem.toString()).append("\"");
            Log.w(TAG, messageSb.toString(), e);
            return new UnsupportedNativeContent();
        }
    }

    /**
     * The requested type is ignored, and the choice rests only on the element's content.
     */
    @Override
    public final NativeContent deserialize(JsonElement jsonElement, Type type,
                                           JsonDeserializationContext jsonDeserializationContext)
            throws JsonParseException {
        return deserialize(jsonElement, jsonDeserializationContext);
    }
}
