package com.sollario.reader_sdk.component.parser;

import android.os.Bundle;

/**
 * Turns JSON (an object, an array or its text) into a reader object.
 */
public interface IParser<T> {
    T parse(Object json);

    /**
     * Parses one element of a list; position is its index.
     */
    T parse(Object json, int position);

    void setExtras(Bundle extras);

    void setParserManager(IParserManager parserManager);

    void clearState();
}
