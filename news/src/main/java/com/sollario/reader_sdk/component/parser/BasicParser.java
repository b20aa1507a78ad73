package com.sollario.reader_sdk.component.parser;

import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the parsers of one JSON object: parse puts the object in mRootJson, and subclasses build
 * mResult from it.
 */
public abstract class BasicParser<T> implements IParser<T> {

    protected Bundle mExtras;
    protected IParserManager mParserManager;
    protected JSONObject mRootJson;
    protected T mResult;

    @Override
    public T parse(Object json) {
        return parse(json, -1);
    }

    /**
     * Reads the root object; a blank text gives NothingToParseException.
     */
    @Override
    public T parse(Object json, int position) {
        mResult = null;
        mRootJson = null;
        try {
            if (json instanceof JSONObject) {
                mRootJson = (JSONObject) json;
            } else if (json instanceof String) {
                if (TextUtils.isEmpty(((String) json).trim())) {
                    throw new NothingToParseException("empty content");
                }
                mRootJson = new JSONObject((String) json);
            }
        } catch (JSONException e) {
            mRootJson = null;
        }
        return mResult;
    }

    @Override
    public void setExtras(Bundle extras) {
        mExtras = extras;
        readExtras();
    }

    /**
     * Hook: subclasses read their extras here.
     */
    public void readExtras() {
    }

    @Override
    public void setParserManager(IParserManager parserManager) {
        mParserManager = parserManager;
    }

    @Override
    public void clearState() {
        mResult = null;
        mRootJson = null;
    }
}
