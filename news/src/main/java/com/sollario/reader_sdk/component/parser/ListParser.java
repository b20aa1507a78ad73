/*
 * Applies one item parser to each element of a JSON array, or of its text, and collects the
 * non-null results into a list. Each element's index is passed as the position. Extras, the parser
 * manager and clearState go straight to the item parser, which is shared by all elements.
 */
package com.sollario.reader_sdk.component.parser;

import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses a JSON array with an item parser; items the parser gives nothing for are left out.
 */
public class ListParser<T> implements IParser<T> {

    private final IParser<?> mItemParser;

    public ListParser(IParser<?> itemParser) {
        mItemParser = itemParser;
    }

    @Override
    public T parse(Object json) {
        return parse(json, -1);
    }

    @SuppressWarnings("unchecked")
    @Override
    public T parse(Object json, int position) {
        JSONArray array = null;
        try {
            if (json instanceof JSONArray) {
                array = (JSONArray) json;
            } else if (json instanceof String) {
                array = new JSONArray((String) json);
            }
        } catch (JSONException e) {
            array = null;
        }
        // Input that is neither an array nor text, or text that fails to parse as an array, gives
        // null rather than an empty list.
        if (array == null) {
            return null;
        }
        List<Object> list = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            Object item = mItemParser.parse(array.opt(i), i);
            if (item != null) {
                list.add(item);
            }
        }
        // The cast is not checked here, so T must be a List of the item parser's type, or the
        // caller fails on use.
        return (T) list;
    }

    @Override
    public void setExtras(Bundle extras) {
        mItemParser.setExtras(extras);
    }

    @Override
    public void setParserManager(IParserManager parserManager) {
        mItemParser.setParserManager(parserManager);
    }

    @Override
    public void clearState() {
        mItemParser.clearState();
    }
}
