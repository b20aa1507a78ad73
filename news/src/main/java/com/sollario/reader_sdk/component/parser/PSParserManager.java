/*
 * Acts as the reader's parser factory and runner. The get methods build a new parser on each call,
 * and parse attaches this manager to a parser before running it. parseReaderPublication goes
 * through parse, so its parser gets the manager. The other getters except getTemplateEditionParser
 * return parsers without it, and those parsers get it only when they are later handed to parse.
 */
package com.sollario.reader_sdk.component.parser;

import android.os.Bundle;

import com.sollario.reader_sdk.IReaderManager;
import com.sollario.reader_sdk.component.content.BaseManager;
import com.sollario.reader_sdk.component.object.content.IContent;
import com.sollario.reader_sdk.component.object.content.MediaObject;
import com.sollario.reader_sdk.component.object.content.PopupPage;
import com.sollario.reader_sdk.component.object.content.ReaderEdition;
import com.sollario.reader_sdk.component.object.content.template.TemplateEdition;
import com.sollario.reader_sdk.component.parser.content.MediaObjectsParser;
import com.sollario.reader_sdk.component.parser.content.PXMLParser;
import com.sollario.reader_sdk.component.parser.content.PopupsParser;
import com.sollario.reader_sdk.component.parser.content.ReaderEditionParser;
import com.sollario.reader_sdk.component.parser.content.ReaderPublicationParser;
import com.sollario.reader_sdk.component.parser.content.template.TemplateEditionParser;

import java.util.List;

public class PSParserManager extends BaseManager implements IParserManager {

    public PSParserManager(IReaderManager readerManager) {
        super(readerManager);
    }

    @Override
    public <T> T parse(IParser<T> parser, Object json, Object tag) {
        // A null parser or null json gives null without touching the parser. The tag is not used
        // by this implementation.
        if (parser == null || json == null) {
            return null;
        }
        parser.setParserManager(this);
        // Runs the single-argument parse, so the position is left to the parser's own default.
        return parser.parse(json);
    }

    @Override
    public IContent parseReaderPublication(String json, Bundle extras, Object tag) {
        return parse(new ReaderPublicationParser(extras), json, tag);
    }

    @Override
    public IParser<ReaderEdition> getReaderEditionParser(Bundle extras) {
        return new ReaderEditionParser(extras);
    }

    @Override
    public BasicParser<TemplateEdition> getTemplateEditionParser() {
        TemplateEditionParser parser = new TemplateEditionParser();
        // This getter attaches the manager at once, so the returned parser can be run directly
        // without going through parse.
        parser.setParserManager(this);
        return parser;
    }

    @Override
    public IParser<List<PopupPage>> getPopupsParser(Bundle extras) {
        return new PopupsParser(extras);
    }

    @Override
    public IParser<List<MediaObject>> getPXMLParser(Bundle extras) {
        return new PXMLParser(extras);
    }

    @Override
    public IParser<List<MediaObject>> getMediaObjectsParser(Bundle extras) {
        return new MediaObjectsParser();
    }
}
