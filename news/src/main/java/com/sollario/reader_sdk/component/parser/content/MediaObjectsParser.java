/*
 * Turns overlay JSON text into MediaObjects, choosing how to read it from the text's first
 * character. It keeps no state, so the extras, parser manager and clear-state hooks do nothing.
 */
package com.sollario.reader_sdk.component.parser.content;

import android.os.Bundle;

import com.sollario.reader_sdk.component.object.content.MediaObject;
import com.sollario.reader_sdk.component.parser.IParser;
import com.sollario.reader_sdk.component.parser.IParserManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads a page's overlays given as JSON: a list of media objects, or an object holding them under
 * "mediaObjects".
 */
public class MediaObjectsParser implements IParser<List<MediaObject>> {

    @Override
    public List<MediaObject> parse(Object json) {
        return parse(json, -1);
    }

    @Override
    public List<MediaObject> parse(Object json, int position) {
        JSONArray array;
        try {
            String text = json.toString().trim();
            // Text starting with "{" is read as an object, and its "mediaObjects" array is used.
            // Any other text must be a bare array. Malformed text of either shape returns null.
            array = text.startsWith("{") ? new JSONObject(text).optJSONArray("mediaObjects") : new JSONArray(text);
        } catch (JSONException e) {
            return null;
        }
        List<MediaObject> list = new ArrayList<>();
        // If the object has no "mediaObjects" key, array stays null and the result is an empty
        // list, not null.
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                // Entries that are not objects are skipped, and every object is handed to
                // MediaObject.fromJson.
                if (item != null) {
                    list.add(MediaObject.fromJson(item));
                }
            }
        }
        return list;
    }

    @Override
    public void setExtras(Bundle extras) {
    }

    @Override
    public void setParserManager(IParserManager parserManager) {
    }

    @Override
    public void clearState() {
    }
}
