/*
 * Builds a TemplatePage from one page's JSON object. It copies the page fields, picks a content
 * type of pdf, webview or html, and attaches adverts, hyperlinks, puzzles, contents-section JSON
 * and article stubs. Section state lives in fields that persist between parse calls, so pages must
 * be parsed in reading order for the section-start flags and colours to come out right. The helper
 * methods write into mResult and must only run after parse has created it. Failures are reported
 * through ReaderManager.reportError and produce null instead of an exception.
 */
package com.sollario.reader_sdk.component.parser.content.template;

import android.text.TextUtils;

import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.object.config.PSConfigEditionRules;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.template.AdvertRemoteConfig;
import com.sollario.reader_sdk.component.object.content.template.TemplateAdvert;
import com.sollario.reader_sdk.component.object.content.template.TemplateAdvertConfig;
import com.sollario.reader_sdk.component.object.content.template.TemplatePage;
import com.sollario.reader_sdk.component.object.content.template.TemplatePuzzle;
import com.sollario.reader_sdk.component.object.content.template.TemplateSection;
import com.sollario.reader_sdk.component.parser.BasicParser;
import com.sollario.reader_sdk.component.parser.ListParser;
import com.sollario.reader_sdk.util.PSUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TemplatePageParser extends BasicParser<TemplatePage> {
    private static final String TAG = "TemplatePageParser";

    /**
     * Starts as "", which is how the first page this parser ever sees is recognised as FIRST_EVER;
     * afterwards it holds the last section name seen.
     */
    protected String mPreviousSection = "";
    protected String mEditionGuid;
    protected HashMap<String, TemplateSection> mSectionsMap;
    /**
     * Replaced only when a new section's name is found in mSectionsMap. A page in an unknown
     * section therefore keeps the previous known section's object and colour.
     */
    protected TemplateSection mCurrentSection;
    protected PSConfigEditionRules mEditionRules;
    protected String mPublicationGuid;
    /**
     * Filled by readExtras and copied onto every page this parser builds.
     */
    private boolean isPreview;

    public TemplatePageParser(String editionGuid, HashMap<String, TemplateSection> sectionsMap, PSConfigEditionRules editionRules, String publicationGuid){
        mEditionGuid = editionGuid;
        mSectionsMap = sectionsMap;
        mEditionRules = editionRules;
        mPublicationGuid = publicationGuid;
    }

    @Override
    public TemplatePage parse(Object json) {
        // Passing -1 means a page with neither "pageNumber" nor "orderof" gets page number 0,
        // because parse computes -1 + 1.
        return parse(json, -1);
    }

    @Override
    public TemplatePage parse(Object json, int position) {
        super.parse(json, position);
        try {
            // If the base parse left no root object, the method falls through and returns null
            // without reporting anything.
            if(mRootJson != null){
                mResult = new TemplatePage();
                mResult.setId(mRootJson.optString("pageguid"));
                mResult.setEditionGuid(mEditionGuid);
                mResult.setPageType("template");
                mResult.setOriginalTemplateName(mRootJson.optString("type"));
                mResult.setLevel(mRootJson.optString("level"));
                mResult.setSection(PSUtils.verify(mRootJson.optString("section")));

                String sectionName = mResult.getSection();
                // Section changes are compared case-insensitively, so "News" followed by "news"
                // counts as the same section and the second page gets no section-start flag.
                if (TextUtils.isEmpty(mPreviousSection) || !mPreviousSection.equalsIgnoreCase(sectionName)) {
                    if("".equalsIgnoreCase(mPreviousSection)){
                        //First Page ever
                        mResult.setIsSectionPage(TemplatePage.SECTION_PAGE.FIRST_EVER);
                    }else{
                        mResult.setIsSectionPage(TemplatePage.SECTION_PAGE.FIRST_IN_SECTION);
                    }
                    // remember, new section
                    mPreviousSection = mResult.getSection();

                    //GET COLOR FOR SECTION
                    if(mSectionsMap != null){
                        // An unknown section name is ignored here rather than clearing
                        // mCurrentSection.
                        if(mSectionsMap.containsKey(mPreviousSection)){
                            mCurrentSection = mSectionsMap.get(mPreviousSection);
                        }
                    }
                }

                mResult.setTemplateName(mResult.getOriginalTemplateName());

                if (mCurrentSection != null) {
                    mResult.setSectionColour(mCurrentSection.getColour());
                } else {
                    // Black is the fallback until some page's section has been matched in the map.
                    mResult.setSectionColour("0,0,0");
                }

                mResult.setUrl(mRootJson.optString("contenturl"));
                mResult.setAdverts(parseAdvert(mRootJson.optJSONArray("adverts")));
                mResult.setExternal(mRootJson.optBoolean("external"));

                String contentType = "html";

                // Checks run in order of precedence. PDF template names come first, then a
                // crosswordclub URL or an external page (webview), then advert and pdf templates;
                // anything left stays html.
                if (mResult.getOriginalTemplateName().equals("page_pdf") || mResult.getOriginalTemplateName().equals("replica_pdf_page")) {
                    //Set contentType to PDF
                    contentType = "pdf";
                } else if(mResult.getUrl().contains("crosswordclub") || mResult.isExternal()) {
                    //Set contentType to be webview
                    contentType = "webview";
                }else if(mResult.getOriginalTemplateName().equals("advert") || mResult.getOriginalTemplateName().equals("pdf") || mResult.getOriginalTemplateName().equals("advert_pdf")) {
                    List<TemplateAdvert> advert = mResult.getAdverts();
                    // parseAdvert returns null for a missing or empty array and an empty list when
                    // every advert was dropped. Both cases land in the else branch, so an advert
                    // template with no usable adverts is treated as pdf.
                    if(advert!=null && advert.size() > 0){
                        TemplateAdvert item = advert.get(0);
                        // Only the first advert decides. For example, template "advert" whose
                        // first advert has type "image" stays html.
                        if("advert_pdf".equals(item.getType()) || "pdf".equals(item.getType())) {
                            contentType = "pdf";
                        }
                    }else{
                        contentType = "pdf";
                    }
                }

                mResult.setContentType(contentType);
                mResult.setThumbnailUrl(PSUtils.verify(mRootJson.optString("screenshoturl")));
                // Falls back from "pageNumber" to "orderof" + 1 and then to position + 1. For
                // example, orderof 4 gives page 5, and with neither key at position 2 the page
                // number is 3.
                mResult.setPageNum(mRootJson.optInt("pageNumber", mRootJson.optInt("orderof", position) + 1));
                mResult.setPlatformId(mRootJson.optInt("platformid"));
                mResult.setFullPage(mRootJson.optBoolean("isfullpage"));
                // Without "orderof" this uses the page number just set plus one; a page with only
                // pageNumber 5 gets orderBy 6.
                mResult.setOrderBy(mRootJson.optInt("orderof", mResult.getPageNum()+1));
                mResult.setAppendToUrl(mRootJson.optString("appendToURL"));
                mResult.setAdvertType(mRootJson.optString("advertType"));
                mResult.setInteractive(mRootJson.optBoolean("interactive"));
                mResult.setDisableDoubleTap(mRootJson.optBoolean("disableDoubleTap"));
                mResult.setDisableLoadInAdvance(mRootJson.optBoolean("disableLoadInAdvance"));
                mResult.setPullout(mRootJson.optBoolean("pullout", false));
                mResult.setPage0(mRootJson.optBoolean("isPage0", false));
                mResult.setHighResImageUrl(mRootJson.optString("highRes"));
                mResult.setPagesInImage(mRootJson.optInt("pagesInImage", -1));
                mResult.setPubGuid(mPublicationGuid);
                mResult.setPreview(isPreview);

                JSONArray hyperlinksJson = mRootJson.optJSONArray("hyperlinks");
                if (hyperlinksJson != null) {
                    parseHyperlinks(hyperlinksJson);
                }

                // Puzzles are parsed before articles so that mResult.getPuzzles() is already
                // filled when parseArticles receives it.
                JSONArray puzzlesJson = mRootJson.optJSONArray("puzzles");
                if (puzzlesJson != null) {
                    parsePuzzles(puzzlesJson);
                }

                final String originalTemplateName = mResult.getOriginalTemplateName();
                // Contents sections are read only for contents-type templates whose level is
                // "section"; other pages ignore any "sections" array.
                if (("contents".equals(originalTemplateName) || "templateContents".equals(originalTemplateName)) &&
                        "section".equals(mRootJson.optString("level"))) {
                    JSONArray sectionsJson = mRootJson.optJSONArray("sections");
                    if (sectionsJson != null) {
                        parseContentsSections(sectionsJson);
                    }
                }

                JSONArray articles = mRootJson.optJSONArray("articles");
                if(articles != null)
                    parseArticles(articles, mResult.getPuzzles());

                return mResult;
            }
        }catch (Exception ex){
            // An exception anywhere above discards the page: the caller gets null even if most
            // fields were already set.
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, ex));
        }
        return null;
    }

    /**
     * Returns null for a null or empty array and on any exception; otherwise it returns a list
     * holding only adverts that have at least one orientation object.
     */
    protected List<TemplateAdvert> parseAdvert(JSONArray adverts) {
        if(adverts != null) {
            try{
                int adCount = adverts.length();
                if(adCount > 0) {
                    ArrayList<TemplateAdvert> templateAdverts = new ArrayList<>();
                    for(int i = 0;i < adCount;i++){
                        JSONObject currentAdvert = adverts.optJSONObject(i);
                        if(currentAdvert == null) {
                            continue;
                        }

                        TemplateAdvert templateAdvert = new TemplateAdvert();
                        templateAdvert.setId(currentAdvert.optString("id"));
                        templateAdvert.setType(currentAdvert.optString("type"));
                        templateAdvert.setFormat(currentAdvert.optString("format"));
                        templateAdvert.setSection(currentAdvert.optString("section"));

                        JSONArray orientations = currentAdvert.optJSONArray("orientation");
                        if(orientations != null) {
                            int orientCount = orientations.length();
                            if(orientCount > 0) {
                                HashMap<String, TemplateAdvertConfig> orientMap = new HashMap<>();
                                for(int l = 0;l < orientCount;l++){
                                    JSONObject currentOrientation = orientations.optJSONObject(l);
                                    if(currentOrientation == null) {
                                        continue;
                                    }

                                    TemplateAdvertConfig orientation = new TemplateAdvertConfig();
                                    orientation.setType(currentOrientation.optString("type"));
                                    orientation.setUrl(currentOrientation.optString("url"));
                                    orientation.setContentUrl(currentOrientation.optString("contentUrl"));
                                    orientation.setContentUrlOriginal(currentOrientation.optString("contentUrlOriginal"));

                                    // The storage settings are wrapped in a one-entry map under
                                    // the key "s3".
                                    JSONObject s3Config = currentOrientation.optJSONObject("s3");
                                    if(s3Config != null) {
                                        HashMap<String, AdvertRemoteConfig> orientS3Array = new HashMap<>();

                                        AdvertRemoteConfig orientS3 = new AdvertRemoteConfig();
                                        orientS3.setKey(s3Config.optString("key"));
                                        orientS3.setBucket(s3Config.optString("bucket"));
                                        orientS3.setMaskedDomain(s3Config.optString("maskedDomain"));

                                        orientS3Array.put("s3", orientS3);
                                        orientation.setRemoteConfigs(orientS3Array);
                                    }
                                    // Orientations are keyed by their type, so a later orientation
                                    // with the same type replaces an earlier one.
                                    orientMap.put(orientation.getType(), orientation);
                                }

                                // An advert with no orientation array, or only non-object entries,
                                // is silently dropped here.
                                if(orientMap.size() > 0) {
                                    templateAdvert.setOrientation(orientMap);
                                    templateAdverts.add(templateAdvert);
                                }
                            }
                        }
                    }

                    templateAdverts.trimToSize();
                    return templateAdverts;
                }
            }catch (Exception ex){
                ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, ex));
            }
        }
        return null;
    }

    private void parseHyperlinks(final JSONArray json) {
        try {
            ArrayList<String> hyperlinksList = new ArrayList<>();

            if(json!=null) {
                int length = json.length();
                for (int i = 0; i < length; i++) {
                    // Each entry is taken through optString, so non-string values are stored in
                    // their string form.
                    hyperlinksList.add(json.optString(i));
                }
            }
            mResult.setHyperlinks(hyperlinksList);
        }catch (Exception ex){
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, ex));
        }
    }

    protected void parseArticles(JSONArray array, final List<TemplatePuzzle> puzzles) {
        try {
            // Delegates to ListParser wrapped around TemplateArticleStubParser through
            // mParserManager. Whatever comes back, including null, replaces the page's article
            // list.
            List result = mParserManager.parse(new ListParser<>(new TemplateArticleStubParser()), array, null);
            mResult.setArticles(result);
        }catch (Exception ex){
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, ex));
        }
    }

    protected void parsePuzzles(JSONArray array)
    {
        try {
            List<TemplatePuzzle> puzzles = mParserManager.parse(new ListParser<>(new TemplatePuzzleParser()), array, null);
            // A null puzzle result leaves the page's puzzles untouched; a non-null one is copied
            // into a fresh ArrayList.
            if (puzzles != null) {
                mResult.setPuzzles(new ArrayList<>(puzzles));
            }
        }catch (Exception ex){
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, ex));
        }
    }

    protected void parseContentsSections(JSONArray sectionsArray) {
        // Only the raw JSON text is kept; the sections are not parsed into objects here.
        mResult.setContentsSectionsJson(sectionsArray.toString());
    }

    @Override
    public void readExtras() {
        super.readExtras();
        try {
            if (mExtras != null) {
                // When mExtras is null, isPreview keeps whatever value it had before, which is
                // false for a new parser.
                isPreview = mExtras.getBoolean("preview");
            }
        }catch (Exception ex){
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, ex));
        }
    }

    @Override
    public void clearState() {

    }
}
