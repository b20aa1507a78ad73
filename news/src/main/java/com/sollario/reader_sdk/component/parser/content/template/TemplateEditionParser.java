/*
 * Builds a TemplateEdition and parses its "pages" array with one TemplatePageParser that shares
 * this parser's manager and extras. The page count is the number of pages parsed, not a value read
 * from the JSON.
 */
package com.sollario.reader_sdk.component.parser.content.template;

import com.sollario.reader_sdk.component.object.config.PSConfigEditionRules;
import com.sollario.reader_sdk.component.object.content.BaseReaderPage;
import com.sollario.reader_sdk.component.object.content.template.TemplateEdition;
import com.sollario.reader_sdk.component.object.content.template.TemplatePage;
import com.sollario.reader_sdk.component.object.content.template.TemplateSection;
import com.sollario.reader_sdk.component.parser.BasicParser;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Reads a template edition and its pages. The extras give the publication ("pub_guid") and
 * where the edition is kept ("filename", "content_dir").
 */
public class TemplateEditionParser extends BasicParser<TemplateEdition> {

    @Override
    public TemplateEdition parse(Object json, int position) {
        super.parse(json, position);
        if (mRootJson == null) {
            return null;
        }
        TemplateEdition edition = new TemplateEdition();
        // A missing "editionguid" gives "", and that is also the edition guid each page receives.
        String guid = mRootJson.optString("editionguid");
        String pubGuid = mRootJson.optString("pubguid", mExtras != null ? mExtras.getString("pub_guid") : null);
        edition.setId(guid);
        edition.setPublicationId(pubGuid);
        edition.setName(mRootJson.optString("name", null));
        edition.setLastModified(mRootJson.optLong("lastmodified"));
        if (mExtras != null) {
            edition.setFileName(mExtras.getString("filename"));
            edition.setContentDir(mExtras.getString("content_dir"));
        }
        JSONArray pages = mRootJson.optJSONArray("pages");
        List<BaseReaderPage> pageList = new ArrayList<>();
        if (pages != null) {
            // Each edition parse starts the page parser with an empty section map and default
            // edition rules.
            TemplatePageParser pageParser = new TemplatePageParser(guid, new HashMap<String, TemplateSection>(), new PSConfigEditionRules(), pubGuid);
            // The manager and extras are handed on before parsing, so the pages see the same ones
            // as the edition.
            pageParser.setParserManager(mParserManager);
            pageParser.setExtras(mExtras);
            for (int i = 0; i < pages.length(); i++) {
                TemplatePage page = pageParser.parse(pages.optJSONObject(i), i);
                // Pages that the page parser returns as null are left out, and the page count set
                // below reflects that.
                if (page != null) {
                    pageList.add(page);
                }
            }
        }
        edition.setPages(pageList);
        edition.setPageCount(pageList.size());
        mResult = edition;
        return edition;
    }
}
