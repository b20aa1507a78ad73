/*
 * Builds the PageZero shown before an edition. It combines the JSON with two values held by the
 * parser: the edition guid given at construction and an origin set through setOrigin.
 */
package com.sollario.reader_sdk.component.parser.content;

import com.sollario.reader_sdk.component.object.content.PageZero;
import com.sollario.reader_sdk.component.object.content.ReaderSection;
import com.sollario.reader_sdk.component.parser.BasicParser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the page shown in front of an edition: its image, title and section index.
 */
public class PageZeroParser extends BasicParser<PageZero> {

    /**
     * This guid is used only when the JSON has no "editionguid".
     */
    private final String mEditionGuid;
    private String mOrigin;

    public PageZeroParser(String editionGuid) {
        mEditionGuid = editionGuid;
    }

    /**
     * Must be called before parse to take effect; until it is, url and webview url are set to
     * null.
     */
    public void setOrigin(String origin) {
        mOrigin = origin;
    }

    @Override
    public PageZero parse(Object json, int position) {
        super.parse(json, position);
        if (mRootJson == null) {
            return null;
        }
        PageZero pageZero = new PageZero();
        pageZero.setEditionGuid(mRootJson.optString("editionguid", mEditionGuid));
        pageZero.setName(mRootJson.optString("title", null));
        pageZero.setDisplayName(mRootJson.optString("title", null));
        pageZero.setOfflineImage(mRootJson.optString("imageurl", null));
        // The same origin serves as both the url and the webview url.
        pageZero.setUrl(mOrigin);
        pageZero.setWebviewUrl(mOrigin);
        JSONArray sections = mRootJson.optJSONArray("sections");
        // Without "sections" no section list is set at all. With it, entries that are not objects
        // are skipped, and missing names or page numbers become "" and 0.
        if (sections != null) {
            List<ReaderSection> list = new ArrayList<>(sections.length());
            for (int i = 0; i < sections.length(); i++) {
                JSONObject section = sections.optJSONObject(i);
                if (section != null) {
                    list.add(new ReaderSection(section.optString("name"), section.optInt("pagenum")));
                }
            }
            pageZero.setSections(list);
        }
        mResult = pageZero;
        return pageZero;
    }
}
