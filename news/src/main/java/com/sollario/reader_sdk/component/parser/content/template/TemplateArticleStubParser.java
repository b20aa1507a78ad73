/*
 * Maps an article reference JSON object to a TemplateArticleStub, using the article guid as both
 * the stub's id and its article guid.
 */
package com.sollario.reader_sdk.component.parser.content.template;

import com.sollario.reader_sdk.component.object.content.template.TemplateArticleStub;
import com.sollario.reader_sdk.component.parser.BasicParser;

/**
 * Reads a template page's reference to one article: {"articleguid", "title", "url"}.
 */
public class TemplateArticleStubParser extends BasicParser<TemplateArticleStub> {

    @Override
    public TemplateArticleStub parse(Object json, int position) {
        super.parse(json, position);
        if (mRootJson == null) {
            return null;
        }
        TemplateArticleStub stub = new TemplateArticleStub();
        // A missing "articleguid" gives "" for both fields; title and url stay null when absent.
        stub.setArticleGuid(mRootJson.optString("articleguid"));
        stub.setId(mRootJson.optString("articleguid"));
        stub.setDisplayName(mRootJson.optString("title", null));
        stub.setUrl(mRootJson.optString("url", null));
        mResult = stub;
        return stub;
    }
}
