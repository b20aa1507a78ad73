/*
 * Reads a Media with a plain Gson and, when no positive aspect ratio came with it, works one out
 * from a positive width and height.
 */
package com.evrerel.flagship.features.sections.model;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Reads a Media; one sent without an aspect ratio gets it from its width and height.
 */
public final class MediaDeserializer implements JsonDeserializer<Media> {
    /**
     * A separate Gson without this deserializer registered, so fromJson below doesn't call back
     * into it.
     */
    private static final Gson GSON = new Gson();

    @Override
    public Media deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        Media media = GSON.fromJson(json, Media.class);
        // For example, width 1200 and height 800 give 1.5; a missing or zero size leaves
        // aspectRatio at 0.
        if (media != null && media.aspectRatio <= 0 && media.width != null && media.height != null && media.width > 0 && media.height > 0) {
            media.aspectRatio = media.width / (float) media.height;
        }
        return media;
    }
}
