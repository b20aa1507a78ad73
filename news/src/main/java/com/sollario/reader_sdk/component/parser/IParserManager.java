package com.sollario.reader_sdk.component.parser;

import android.os.Bundle;

import com.sollario.reader_sdk.component.object.content.IContent;
import com.sollario.reader_sdk.component.object.content.MediaObject;
import com.sollario.reader_sdk.component.object.content.PopupPage;
import com.sollario.reader_sdk.component.object.content.ReaderEdition;
import com.sollario.reader_sdk.component.object.content.template.TemplateEdition;

import java.util.List;

/**
 * Hands out the parsers of the reader's feeds and runs them.
 */
public interface IParserManager {

    /**
     * Runs a parser over JSON (or its text). The tag is passed through for callers that keep
     * track of several parses.
     */
    <T> T parse(IParser<T> parser, Object json, Object tag);

    IContent parseReaderPublication(String json, Bundle extras, Object tag);

    IParser<ReaderEdition> getReaderEditionParser(Bundle extras);

    BasicParser<TemplateEdition> getTemplateEditionParser();

    IParser<List<PopupPage>> getPopupsParser(Bundle extras);

    IParser<List<MediaObject>> getPXMLParser(Bundle extras);

    IParser<List<MediaObject>> getMediaObjectsParser(Bundle extras);
}
