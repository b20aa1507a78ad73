/*
 * Builds a ReaderEdition from edition JSON. Guid and publication fall back to the Feed or the
 * extras, and storage and cache fields are copied from the Feed. When page parsing is on, it
 * builds a ReaderPage per page entry and derives the section list from runs of equal section
 * names. It also passes the articles through a PopupParser configured with this edition's values.
 * The edition guid, publication guid, last-modified time and cache flags are settled first because
 * the pages and articles reuse them.
 */
package com.sollario.reader_sdk.component.parser.content;

import android.os.Bundle;
import android.text.TextUtils;

import com.sollario.reader_sdk.component.object.content.BaseReaderPage;
import com.sollario.reader_sdk.component.object.content.Feed;
import com.sollario.reader_sdk.component.object.content.PageGroups;
import com.sollario.reader_sdk.component.object.content.PopupPage;
import com.sollario.reader_sdk.component.object.content.ReaderEdition;
import com.sollario.reader_sdk.component.object.content.ReaderPage;
import com.sollario.reader_sdk.component.object.content.ReaderSection;
import com.sollario.reader_sdk.component.parser.BasicParser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads an edition: its guid, publication, name, date ("dd/MM/yyyy"), last-modified time and
 * download urls; with its pages (and the sections they belong to) and articles when asked to.
 */
public class ReaderEditionParser extends BasicParser<ReaderEdition> {

    /**
     * Supplies the fallback guid, url and storage fields; it is null with the no-argument and
     * Bundle constructors.
     */
    private Feed mFeed;
    /**
     * On by default. When false, both pages and articles are skipped, leaving only the edition's
     * own fields.
     */
    private boolean mParsePages = true;

    public ReaderEditionParser() {
    }

    public ReaderEditionParser(Feed feed) {
        mFeed = feed;
    }

    public ReaderEditionParser(Bundle extras) {
        setExtras(extras);
    }

    public void setParsePages(boolean parsePages) {
        mParsePages = parsePages;
    }

    @Override
    public ReaderEdition parse(Object json, int position) {
        super.parse(json, position);
        if (mRootJson == null) {
            return null;
        }
        ReaderEdition edition = new ReaderEdition();
        // The feed's id is used only when "editionguid" is absent.
        String guid = mRootJson.optString("editionguid", mFeed != null ? mFeed.getId() : null);
        edition.setId(guid);
        // The extras supply "pub_guid" only when the JSON lacks "pubguid".
        String pubGuid = mRootJson.optString("pubguid", mExtras != null ? mExtras.getString("pub_guid") : null);
        edition.setPublicationId(pubGuid);
        edition.setPublicationName(mRootJson.optString("publicationname", null));
        edition.setName(mRootJson.optString("name", null));
        edition.setDisplayName(mRootJson.optString("name", null));
        edition.setDate(toReaderDate(mRootJson.optString("date", null)));
        // This is 0 when absent, and it is also the default last-modified time for pages that have
        // none of their own.
        long lastModified = mRootJson.optLong("lastmodified");
        edition.setLastModified(lastModified);
        edition.setPageCount(mRootJson.optInt("pagecount"));
        edition.setZipUrl(mRootJson.optString("zipurl", null));
        edition.setPopupListUrl(mRootJson.optString("popuplisturl", null));
        edition.setPageType("normal");
        if (mFeed != null) {
            edition.setUrl(mFeed.getUrl());
            // The edition's files live where its feed was written.
            edition.setContentDir(mFeed.getContentDir());
            edition.setFileName(mFeed.getFileName());
            edition.setKey(mFeed.getKey());
            edition.setIsFromCache(mFeed.isFromCache());
            edition.setIsFromZip(mFeed.isFromZip());
        }

        JSONArray pages = mRootJson.optJSONArray("pages");
        if (mParsePages && pages != null) {
            List<BaseReaderPage> pageList = new ArrayList<>(pages.length());
            List<ReaderSection> sections = new ArrayList<>();
            String lastSection = null;
            for (int i = 0; i < pages.length(); i++) {
                JSONObject pageJson = pages.optJSONObject(i);
                if (pageJson == null) {
                    continue;
                }
                ReaderPage page = new ReaderPage();
                page.setId(pageJson.optString("pageguid"));
                // "iospid" falls back to the page guid.
                page.setIosPid(pageJson.optString("iospid", pageJson.optString("pageguid")));
                page.setEditionGuid(guid);
                page.setPubGuid(pubGuid);
                // Without "pagenum" a page is numbered by its one-based array position, counting
                // skipped entries.
                int pageNum = pageJson.optInt("pagenum", i + 1);
                page.setPageNum(pageNum);
                page.setPageCount(1);
                String section = pageJson.optString("section", null);
                page.setName(section);
                page.setDisplayName(String.valueOf(pageNum));
                page.setUrl(pageJson.optString("pdfurl", null));
                page.setThumbnailUrl(pageJson.optString("jpgurl", null));
                page.setMediaObjectsUrl(pageJson.optString("xmlurl", null));
                page.setLastModified(pageJson.optLong("lastmodified", lastModified));
                // Pages take the edition's cache flag, which is false unless a feed set it.
                page.setIsFromCache(edition.isFromCache());
                pageList.add(page);
                // A section starts wherever the name differs from that of the previous named page:
                // pages named A, A, B, A give sections A at 1, B at 3 and A again at 4. Pages
                // without a section neither start nor end one.
                if (section != null && !section.equals(lastSection)) {
                    sections.add(new ReaderSection(section, pageNum));
                    lastSection = section;
                }
            }
            edition.setPages(pageList);
            edition.setSections(sections);
            // A "pagecount" that is missing or 0 is replaced by the number of pages actually
            // parsed.
            if (edition.getPageCount() == 0) {
                edition.setPageCount(pageList.size());
            }
        }

        JSONArray articles = mRootJson.optJSONArray("articles");
        if (mParsePages && articles != null) {
            // These are the keys PopupParser reads, so each article inherits this edition's guid,
            // publication, last-modified time and cache flags.
            Bundle options = new Bundle();
            options.putString("editionguid", guid);
            options.putString("pub_guid", pubGuid);
            options.putLong("last_modified", lastModified);
            options.putBoolean("is_from_cache", edition.isFromCache());
            options.putBoolean("is_from_zip", edition.isFromZip());
            PopupParser popupParser = new PopupParser(options);
            List<PopupPage> popups = new ArrayList<>(articles.length());
            for (int i = 0; i < articles.length(); i++) {
                // Article index i becomes page number i + 1 inside PopupParser.
                PopupPage popup = popupParser.parse(articles.optJSONObject(i), i);
                // Articles with no guid are dropped.
                if (popup != null && !TextUtils.isEmpty(popup.getId())) {
                    popups.add(popup);
                }
            }
            edition.setArticles(new PageGroups(popups));
        }
        mResult = edition;
        return edition;
    }

    /**
     * The reader keeps edition dates as "dd/MM/yyyy"; a service date in ISO form ("2026-12-16")
     * is turned into it, anything else is kept as given.
     */
    static String toReaderDate(String date) {
        // The regex must match the whole string, so only exact yyyy-MM-dd input is rearranged.
        // Day, month and year are cut at fixed offsets 8–10, 5–7 and 0–4. Null passes through
        // unchanged.
        if (date != null && date.matches("\\d{4}-\\d{2}-\\d{2}")) {
            return date.substring(8, 10) + "/" + date.substring(5, 7) + "/" + date.substring(0, 4);
        }
        return date;
    }
}
