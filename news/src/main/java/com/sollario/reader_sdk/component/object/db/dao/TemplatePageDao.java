/*
 * Serves TemplatePage records from the TemplatePage table through the shared reader page base
 * class. Whenever pages are loaded, the articles named by each page's stubs are looked up through
 * the TemplateArticleDao and attached in stub order. Deleting an edition's pages also deletes the
 * articles those pages reference. setArticleDao must be called before any method that loads or
 * deletes articles; errors in that work are caught and printed, and the pages are still returned
 * or the method simply returns.
 */
package com.sollario.reader_sdk.component.object.db.dao;

import android.text.TextUtils;

import com.sollario.reader_sdk.component.object.content.template.TemplateArticleStub;
import com.sollario.reader_sdk.component.object.content.template.TemplatePage;

import java.util.ArrayList;
import java.util.List;

public abstract class TemplatePageDao extends BaseReaderPageDao<TemplatePage> {

    private static final String TAG = "PS_TemplatePageDao";

    /**
     * Table name the base class uses when it builds its queries for this page type.
     */
    @Override
    protected String getTableName() {
        return "TemplatePage";
    }

    /**
     * Row holder for getPageTypeInfoForEditions, carrying the edition, level and template name of
     * each page.
     */
    public static class PageTypeInfo{
        public String editionGuid;
        public String level;
        public String originalTemplateName;
    }

    /**
     * Convenience form for non-bookmarked pages; in that branch only editionGuid picks the pages.
     */
    public List<TemplatePage> getPages(final String editionGuid, final String dataType) {
        return getPages(editionGuid, dataType, false);
    }


    public abstract List<PageTypeInfo> getPageTypeInfoForEditions(List<String> editionGuids);

    public abstract List<TemplatePage> getTemplatePagesByEditionGuid(String editionGuid);


    @Override
    public TemplatePage getPage(String editionGuid, String dataType, String keyComp) {
        // The base class loads the page itself; this override only adds full articles to it.
        TemplatePage templatePage = super.getPage(editionGuid, dataType, keyComp);
        //Attach any articles
        if (templatePage != null) {
            try {
                // Any exception while attaching articles, including one from an unset article DAO,
                // is caught below, and the page is returned without full articles.
                List<TemplateArticleStub> templateArticleStubs = templatePage.getArticles();
                //Get Articles To Attach to Page
                if (templateArticleStubs != null && templateArticleStubs.size() > 0) {

                    ArrayList<String> articleGuids = new ArrayList<>();
                    for (TemplateArticleStub stub : templateArticleStubs) {
                        articleGuids.add(stub.getArticleGuid());
                    }
                    articleGuids.trimToSize();

                    // getArticles returns the articles in the same order as the stubs, because
                    // articleGuids was filled in stub order.
                    templatePage.setFullArticles(mArticleDao.getArticles(articleGuids));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return templatePage;
    }

    @Override
    public TemplatePage getPage(String guid) {
        // Lookup by page guid alone: no edition, with the data type fixed to "template".
        return getPage(null, "template", guid);
    }

    @Override
    public List<TemplatePage> getPagesOfAllEditions(String pageType, boolean isBookmarked) {
        // Bookmarked pages come from this class's own bookmark queries across all editions,
        // passing a null edition; all other pages are left to the base class.
        return isBookmarked ? getPages(null, pageType, true) : super.getPagesOfAllEditions(pageType, false);
    }

    public List<TemplatePage> getPages(final String editionGuid, final String dataType, final boolean isBookmark) {

        final List<TemplatePage> pages;

        // Non-bookmark loads ignore dataType and take every template page of the edition.
        if (!isBookmark) {
            pages = getTemplatePagesByEditionGuid(editionGuid);
        } else {
            // An empty or null edition widens the bookmark search to bookmarks from every edition.
            if (!TextUtils.isEmpty(editionGuid)) {
                pages = getBookmarksForEdition(editionGuid);
            } else {
                pages = getAllBookmarks();
            }
        }

        // Articles are attached page by page; an exception stops the loop, so the pages before it
        // keep their articles and the rest do not.
        try {
            for (TemplatePage templatePage : pages) {

                List<TemplateArticleStub> templateArticleStubs = templatePage.getArticles();
                //Get Articles To Attach to Page
                if (templateArticleStubs != null && templateArticleStubs.size() > 0) {

                    ArrayList<String> articleGuids = new ArrayList<>();
                    for (TemplateArticleStub stub : templateArticleStubs) {
                        articleGuids.add(stub.getArticleGuid());
                    }
                    articleGuids.trimToSize();

                    templatePage.setFullArticles(mArticleDao.getArticles(articleGuids));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pages;
    }

    public abstract List<TemplatePage> getBookmarksForEdition(String editionGuid);

    public abstract List<TemplatePage> getAllBookmarks();


    public abstract TemplatePage getFirstNonAdvertPage(String editionGuid);

    /**
     * Returns the first non-advert page of each edition in the order given, skipping editions that
     * have none; dataType is not used here.
     */
    @Override
    public List<TemplatePage> getFirstPages(List<String> editionGuids, String dataType) {

        ArrayList<TemplatePage> pages = new ArrayList<>();
        try {
            for (String editionGuid : editionGuids) {
                //Get First Article In Edition
                TemplatePage firstArticle = getFirstNonAdvertPage(editionGuid);
                if (firstArticle != null) {
                    pages.add(firstArticle);
                }
            }
            pages.trimToSize();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return pages;
    }


    @Override
    public void deletePages(String editionGuid, String dataType, String pageId, int pageNum) {
        try {
            // The articles of every template page in the edition are removed, regardless of pageId
            // and pageNum, which only reach the base deletion.
            List<TemplatePage> templatePages = getPages(editionGuid, dataType);
            for (TemplatePage templatePage : templatePages) {
                List<TemplateArticleStub> templateArticleStubs = templatePage.getArticles();
                //Delete the page's articles
                if (templateArticleStubs != null && templateArticleStubs.size() > 0) {
                    ArrayList<String> articleGuids = new ArrayList<>();
                    for (TemplateArticleStub stub : templateArticleStubs) {
                        articleGuids.add(stub.getArticleGuid());
                    }
                    articleGuids.trimToSize();
                    mArticleDao.deleteByGuid(articleGuids);
                }
            }
            // The pages are deleted only after their articles; if the article deletion throws,
            // this call is skipped because it sits in the same try block.
            super.deletePages(editionGuid, dataType, pageId, pageNum);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Set from outside through setArticleDao; every method that loads or deletes articles reads
     * it.
     */
    private TemplateArticleDao mArticleDao;

    public void setArticleDao(TemplateArticleDao articleDao) {
        mArticleDao = articleDao;
    }

    public TemplateArticleDao getArticleDao() {
        return mArticleDao;
    }


}
