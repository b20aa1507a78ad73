/*
 * Walks page XML with a pull parser and builds one ARTICLE overlay per zone. Values read from a
 * page tag (guid, number, size, edition) are held in locals and stamped on every article that
 * follows it. Each zone copies whichever article is open at the time, so the order matters: the
 * page comes before its articles and each article before its zones. Zone coordinates are divided
 * by the page size to give fractions. Empty input throws NothingToParseException, and any failure
 * while reading is rethrown as IllegalArgumentException.
 */
package com.sollario.reader_sdk.component.parser.content;

import android.os.Bundle;
import android.util.Xml;

import com.sollario.reader_sdk.component.object.content.MediaObject;
import com.sollario.reader_sdk.component.parser.IParser;
import com.sollario.reader_sdk.component.parser.IParserManager;
import com.sollario.reader_sdk.component.parser.NothingToParseException;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a page's XML: each article with its zone becomes an ARTICLE overlay placed in fractions
 * of the page's width and height.
 *
 * <pre>
 * &lt;page guid edition number width height&gt;
 *   &lt;article guid title url&gt;&lt;zone x y w h/&gt;&lt;/article&gt;
 * &lt;/page&gt;
 * </pre>
 */
public class PXMLParser implements IParser<List<MediaObject>> {

    /**
     * Extras are supplied at construction or through setExtras. Only "editionguid" is read from
     * them, and the extras may be null.
     */
    private Bundle mExtras;

    public PXMLParser(Bundle extras) {
        mExtras = extras;
    }

    @Override
    public List<MediaObject> parse(Object json) {
        return parse(json, -1);
    }

    @Override
    public List<MediaObject> parse(Object json, int position) {
        // Null becomes an empty string so it takes the same NothingToParseException path as blank
        // text. This throw sits outside the try, so it is not wrapped in IllegalArgumentException.
        String xml = json != null ? json.toString() : "";
        if (xml.trim().isEmpty()) {
            throw new NothingToParseException("empty page xml");
        }
        List<MediaObject> overlays = new ArrayList<>();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            String pageId = null;
            // This is the default edition guid; a page tag's edition attribute replaces it when
            // present.
            String editionGuid = mExtras != null ? mExtras.getString("editionguid") : null;
            int pageNumber = 0;
            // Width and height start at 1, so zones seen before any page tag are divided by 1 and
            // keep their raw values.
            float width = 1;
            float height = 1;
            MediaObject current = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                // Only start tags matter; text, end tags and all other events are skipped.
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                switch (parser.getName()) {
                    case "page":
                        pageId = parser.getAttributeValue(null, "guid");
                        String edition = parser.getAttributeValue(null, "edition");
                        if (edition != null) {
                            editionGuid = edition;
                        }
                        pageNumber = number(parser.getAttributeValue(null, "number"), 0);
                        // A size below 1, or one that is missing or not a number, becomes 1, which
                        // keeps the zone divisions from dividing by zero.
                        width = Math.max(1, number(parser.getAttributeValue(null, "width"), 1));
                        height = Math.max(1, number(parser.getAttributeValue(null, "height"), 1));
                        break;
                    case "article":
                        // A new article replaces the current one, and the zones after it belong to
                        // it until the next article tag.
                        current = new MediaObject();
                        current.setId(parser.getAttributeValue(null, "guid"));
                        current.setMediaType("ARTICLE");
                        // The article guid serves as both the overlay's id and its file.
                        current.setFile(parser.getAttributeValue(null, "guid"));
                        current.setTarget(parser.getAttributeValue(null, "url"));
                        current.setPageId(pageId);
                        current.setPageNumber(pageNumber);
                        current.setEditionGuid(editionGuid);
                        break;
                    case "zone":
                        // A zone that appears before any article is ignored.
                        if (current != null) {
                            // The article is copied through its JSON so that each zone yields its
                            // own object; an article with two zones gives two overlays sharing one
                            // id. Integer attributes divided by the float page size give
                            // fractions: x 250 on a page 1000 wide becomes 0.25.
                            MediaObject placed = MediaObject.fromJson(current.toJson()
                                    .put("x", number(parser.getAttributeValue(null, "x"), 0) / width)
                                    .put("y", number(parser.getAttributeValue(null, "y"), 0) / height)
                                    .put("width", number(parser.getAttributeValue(null, "w"), 0) / width)
                                    .put("height", number(parser.getAttributeValue(null, "h"), 0) / height));
                            overlays.add(placed);
                        }
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("Unreadable page xml", e);
        }
        return overlays;
    }

    /**
     * Parses a trimmed decimal integer. It returns the fallback for null or for anything
     * Integer.parseInt rejects, such as "12.5" or "".
     */
    private static int number(String value, int fallback) {
        try {
            return value != null ? Integer.parseInt(value.trim()) : fallback;
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    @Override
    public void setExtras(Bundle extras) {
        mExtras = extras;
    }

    @Override
    public void setParserManager(IParserManager parserManager) {
    }

    @Override
    public void clearState() {
    }
}
