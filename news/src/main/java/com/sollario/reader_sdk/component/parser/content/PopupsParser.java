/*
 * Parses the "popovers" array by passing each element, with its index, through one shared
 * PopupParser and keeping the pages it returns. Extras, parser manager and clear-state calls are
 * forwarded to that inner parser, so its options apply to every item.
 */
package com.sollario.reader_sdk.component.parser.content;

import android.os.Bundle;

import com.sollario.reader_sdk.component.object.content.PopupPage;
import com.sollario.reader_sdk.component.parser.IParser;
import com.sollario.reader_sdk.component.parser.IParserManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads an edition's article list, {"popovers": [...]}, into its popup pages, in list order.
 */
public class PopupsParser implements IParser<List<PopupPage>> {

    private final PopupParser mPopupParser;

    public PopupsParser(Bundle options) {
        mPopupParser = new PopupParser(options);
    }

    @Override
    public List<PopupPage> parse(Object json) {
        return parse(json, -1);
    }

    @Override
    public List<PopupPage> parse(Object json, int position) {
        JSONArray popovers = null;
        try {
            // Accepts an already parsed JSONObject or a JSON string. Any other type leaves root
            // null, and the method then returns null.
            JSONObject root = json instanceof JSONObject ? (JSONObject) json : json instanceof String ? new JSONObject((String) json) : null;
            if (root != null) {
                popovers = root.optJSONArray("popovers");
            }
        } catch (JSONException e) {
            return null;
        }
        // A missing "popovers" key returns null, while an empty array returns an empty list.
        if (popovers == null) {
            return null;
        }
        List<PopupPage> groups = new ArrayList<>(popovers.length());
        for (int i = 0; i < popovers.length(); i++) {
            // The index passed counts every element, including skipped ones, so page numbers
            // follow each item's position in the array. Elements that are not objects reach the
            // inner parser as null.
            PopupPage page = mPopupParser.parse(popovers.optJSONObject(i), i);
            if (page != null) {
                groups.add(page);
            }
        }
        return groups;
    }

    @Override
    public void setExtras(Bundle extras) {
        mPopupParser.setExtras(extras);
    }

    @Override
    public void setParserManager(IParserManager parserManager) {
        mPopupParser.setParserManager(parserManager);
    }

    @Override
    public void clearState() {
        mPopupParser.clearState();
    }
}
