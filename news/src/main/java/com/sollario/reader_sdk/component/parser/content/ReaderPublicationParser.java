/*
 * Builds a ReaderPublication from JSON and extras. Each entry of "editions" is then parsed by a
 * single ReaderEditionParser that has page parsing turned off and receives the publication guid
 * through its extras.
 */
package com.sollario.reader_sdk.component.parser.content;

import android.os.Bundle;

import com.sollario.reader_sdk.component.object.content.ReaderEdition;
import com.sollario.reader_sdk.component.object.content.ReaderPublication;
import com.sollario.reader_sdk.component.parser.BasicParser;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads a publication and its list of editions (without their pages).
 */
public class ReaderPublicationParser extends BasicParser<ReaderPublication> {

    /**
     * The extras give the fallback "pub_guid", plus the "url" and "key" set on the publication.
     */
    public ReaderPublicationParser(Bundle extras) {
        setExtras(extras);
    }

    @Override
    public ReaderPublication parse(Object json, int position) {
        super.parse(json, position);
        if (mRootJson == null) {
            return null;
        }
        ReaderPublication publication = new ReaderPublication();
        String pubGuid = mRootJson.optString("pubguid", mExtras != null ? mExtras.getString("pub_guid") : null);
        publication.setId(pubGuid);
        publication.setDisplayName(mRootJson.optString("name", null));
        if (mExtras != null) {
            publication.setUrl(mExtras.getString("url"));
            publication.setKey(mExtras.getString("key"));
        }
        List<ReaderEdition> editions = new ArrayList<>();
        JSONArray array = mRootJson.optJSONArray("editions");
        if (array != null) {
            Bundle editionExtras = new Bundle();
            // Editions whose JSON lacks "pubguid" inherit this publication's guid.
            editionExtras.putString("pub_guid", pubGuid);
            ReaderEditionParser editionParser = new ReaderEditionParser(editionExtras);
            // Only edition headers are needed here, so pages and articles are not built.
            editionParser.setParsePages(false);
            for (int i = 0; i < array.length(); i++) {
                // Entries that are not objects reach the edition parser as null, and any edition
                // it returns as null is left out.
                ReaderEdition edition = editionParser.parse(array.optJSONObject(i), i);
                if (edition != null) {
                    editions.add(edition);
                }
            }
        }
        publication.setEditions(editions);
        // A stated "editioncount" wins over the number of editions parsed, so the two can differ.
        publication.setEditionCount(mRootJson.optInt("editioncount", editions.size()));
        mResult = publication;
        return publication;
    }
}
