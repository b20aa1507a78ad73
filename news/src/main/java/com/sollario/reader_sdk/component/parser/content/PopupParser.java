/*
 * Maps one article JSON object to a PopupPage. The edition, publication, cache and modification
 * fields are filled from the options bundle.
 */
package com.sollario.reader_sdk.component.parser.content;

import android.os.Bundle;

import com.sollario.reader_sdk.component.object.content.PopupPage;
import com.sollario.reader_sdk.component.parser.BasicParser;

/**
 * Reads one article of an edition's article ("popover") list: its guid, title, page and url.
 * The options give the edition, publication and where the list came from.
 */
public class PopupParser extends BasicParser<PopupPage> {

    /**
     * The options are stored as extras through the base class, so a later setExtras call replaces
     * them.
     */
    public PopupParser(Bundle options) {
        setExtras(options);
    }

    @Override
    public PopupPage parse(Object json, int position) {
        super.parse(json, position);
        if (mRootJson == null) {
            return null;
        }
        PopupPage page = new PopupPage();
        // A missing "articleguid" gives "" (the org.json optString default); callers such as
        // ReaderEditionParser drop such pages.
        page.setId(mRootJson.optString("articleguid"));
        page.setName(mRootJson.optString("title"));
        page.setDisplayName(mRootJson.optString("title"));
        page.setUrl(mRootJson.optString("url"));
        // "pagenum" is the printed page the article sits on, while the page's own number comes
        // from its list position.
        page.setParentPage(mRootJson.optInt("pagenum"));
        // Positions are zero-based, so index 0 becomes page 1.
        page.setPageNum(position + 1);
        page.setCustomArticleId(mRootJson.optString("articleguid"));
        page.setAuthor(mRootJson.optString("author", null));
        String editionGuid = mRootJson.optString("editionguid", null);
        if (mExtras != null) {
            // The JSON's "editionguid" wins, and the options supply it only when it is absent.
            if (editionGuid == null) {
                editionGuid = mExtras.getString("editionguid");
            }
            page.setPubGuid(mExtras.getString("pub_guid"));
            // Keys absent from the options read as false and 0.
            page.setIsFromCache(mExtras.getBoolean("is_from_cache"));
            page.setIsFromZip(mExtras.getBoolean("is_from_zip"));
            page.setLastModified(mExtras.getLong("last_modified"));
        }
        page.setEditionGuid(editionGuid);
        mResult = page;
        return page;
    }
}
