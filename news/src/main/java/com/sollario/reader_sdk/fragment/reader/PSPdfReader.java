/*
 * A PDF edition reader built on PSReader that adds article popups drawn as overlays on the pages,
 * a page-browser panel, and a jump to a stored page once components are set up. When a collection
 * with page type "normal" is observed, prepareOverlays fetches the edition's articles with popup
 * options and stores them on mPageCollection, and refreshOverlays gives mOverlayLoaderFactory to
 * every EditionPageFragment held by the pages adapter. If the adapter is not built yet, the
 * refresh is flagged in mRequestOverlayRefresh and replayed from updateAdapter. Page zero is
 * attached to the collection both when the collection is observed and when page zero loads, so
 * either order works. Errors go to onContentException or ReaderManager.reportError instead of
 * propagating.
 */
package com.sollario.reader_sdk.fragment.reader;

import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.ReaderManagerInstance;
import com.sollario.reader_sdk.component.action.Action;
import com.sollario.reader_sdk.component.content.ContentOptions;
import com.sollario.reader_sdk.component.content.IContentManager;
import com.sollario.reader_sdk.component.object.content.BaseReaderPage;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.PageCollection;
import com.sollario.reader_sdk.component.object.content.PageGroups;
import com.sollario.reader_sdk.component.object.content.ReaderEdition;
import com.sollario.reader_sdk.component.object.content.ReaderSection;
import com.sollario.reader_sdk.component.preferences.ReaderPreferences;
import com.sollario.reader_sdk.component.reader.overlays.IOverlayLoaderFactory;
import com.sollario.reader_sdk.fragment.page.edition.EditionPageFragment;
import com.sollario.reader_sdk.fragment.pagebrowser.PSPageBrowserFragment;

import java.util.ArrayList;
import java.util.List;

public class PSPdfReader extends PSReader<ReaderEdition> {
    private static final String TAG = "PS_" + PSPdfReader.class.getSimpleName();
    /**
     * Set when refreshOverlays finds no adapter and cleared once a refresh goes through;
     * updateAdapter checks it.
     */
    private boolean mRequestOverlayRefresh;
    /**
     * Given to each EditionPageFragment on refresh; its loader is destroyed and the field set to
     * null in onDestroy.
     */
    protected IOverlayLoaderFactory mOverlayLoaderFactory;
    /**
     * Defaults to true and is replaced in onCreate by the browser_pages_showClose resource.
     */
    protected boolean shouldShowCloseOnPageBrowser = true;

    @Override
    protected boolean savePSConfig() {
        return true;
    }

    @Override
    public void onOrientationChanged(int orientation, boolean calledFromInitial) {
        // When the setting is on, the requested mode is true if dual pages are forced, false if
        // single pages are forced, and otherwise follows the orientation; with nothing forced,
        // landscape gives true.
        if (getConfig().getSettings().dpsInLandscapeDefault) {
            Action action = new Action(Action.ActionName.TOGGLE_PAGE_MODE, TAG);
            action.addParam(Action.ActionParam.VALUE, isForcedDualPageSpread() || (!isForceSinglePageSpread() && isLandscape(orientation)) );
            action.setWaiting(true);
            ReaderManagerInstance.getInstance().getActionManager().notify(action);
            doPostLoadPageJump();
        }

        super.onOrientationChanged(orientation, calledFromInitial);
    }

    @Override
    public void onDestroy() {
        // Both are checked because the factory can be present while it holds no loader.
        if (null != mOverlayLoaderFactory && null != mOverlayLoaderFactory.getOverlayLoader()){
            mOverlayLoaderFactory.getOverlayLoader().onDestroy();
        }
        mOverlayLoaderFactory = null;

        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so the value is already in place while the base onCreate
        // runs.
        shouldShowCloseOnPageBrowser = getResources().getBoolean(R.bool.browser_pages_showClose);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCollectionObserved(final ReaderEdition observedPageCollection) {
        try {
            if (null != observedPageCollection) {
                // The collection may be observed before or after page zero loads; pageZeroLoaded
                // covers the other order.
                if (null != mPageZero) {
                    observedPageCollection.setPageZero(mPageZero);
                }
            }

            // Only the "normal" page type, compared without regard to case, requests overlays; a
            // null mPageType throws and ends up in onContentException.
            if(mPageType.equalsIgnoreCase("normal")){
                prepareOverlays(observedPageCollection);
            }
        } catch (Throwable throwable){
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, throwable));
        }

        // Runs even after an exception was reported above.
        super.onCollectionObserved(observedPageCollection);
    }

    @Override
    protected void pageZeroLoaded() {
        super.pageZeroLoaded();
        if (null != mPageCollection && null != mPageZero) {
            mPageCollection.setPageZero(mPageZero);
        }
    }

    public void prepareOverlays(final ReaderEdition pageCollection){
        try{
            // Copies the reader's options, then switches the page type to "popup" and takes the
            // popup list URL, last-modified value and content directory from mPageCollection.
            ContentOptions overlayOptions = new ContentOptions(mContentOptions);
            overlayOptions.pageType = "popup";
            overlayOptions.additionalUrl = mPageCollection.getPopupListUrl();
            overlayOptions.lastModified = mPageCollection.getLastModified();
            overlayOptions.requestedPath = mPageCollection.getContentDir();

            ReaderManagerInstance.getInstance().getContentManager().getEditionArticlesOnly(pageCollection, overlayOptions, new IContentManager.IContentListener<PageCollection>() {
                @Override
                public void deliverContent(final PageCollection content) {
                    try {
                        // Only a ReaderEdition result is used; its articles are copied onto the
                        // current mPageCollection before the pages redraw their overlays.
                        if (content instanceof ReaderEdition && null != mPageCollection) {
                            mPageCollection.setArticles(((ReaderEdition) content).getArticles());
                            refreshOverlays();
                        }
                    } catch (Throwable throwable) {
                        ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, throwable));
                    }
                }

                @Override
                public void failed(final ContentException ex) {
                    // On failure the articles and overlays stay as they were.
                    Log.e(TAG, "Article Download Failure: " + ex);
                }
            });
        } catch (Throwable throwable){
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, throwable));
        }
    }

    public void refreshOverlays(){
        try {
            if (null != mPagesAdapter) {
                mRequestOverlayRefresh = false;

                SparseArray<Fragment> fragmentList = mPagesAdapter.getFragments();
                // Walks the SparseArray by index with valueAt, so every held fragment is visited
                // whatever its key.
                for (int i = 0, size = fragmentList.size(); i < size; i++) {
                    Fragment fragment = fragmentList.valueAt(i);
                    if (fragment instanceof EditionPageFragment) {
                        EditionPageFragment pageFragment = (EditionPageFragment) fragment;
                        pageFragment.setOverlayLoaderFactory(mOverlayLoaderFactory);
                        pageFragment.loadOverlays();
                    }
                }
            } else {
                // Deferred until updateAdapter runs with an adapter in place.
                mRequestOverlayRefresh = true;
            }
        } catch (Throwable throwable)  {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, throwable));
        }
    }

    @Override
    public void openPopupsList(final BaseReaderPage readerPage) {
        try {
            if (usable()) {
                ContentOptions options = new ContentOptions();
                options.pageId = readerPage.getId();
                options.pageNum = readerPage.getPageNum();
                options.pageType = "popup";
                options.activityClass = ReaderManagerInstance.getInstance().getClassManager().getPopupActivityClass();
                options.fragmentClass = ReaderManagerInstance.getInstance().getClassManager().getPopupsClass();

                options.wasLoadedFromReader = true;

                // The current activity is passed only when no popup activity class is configured;
                // otherwise null goes to loadReader.
                AppCompatActivity activity = null;

                if(null == options.activityClass){
                    activity = (AppCompatActivity)getActivity();
                }

                // The parent's layoutId is reused only when the parent options named an activity
                // class.
                if(null != mContentOptions && null != mContentOptions.activityClass){
                    options.layoutId = mContentOptions.layoutId;
                }

                // A copy of the edition whose page groups are replaced by its articles, so the
                // popup reader pages through articles instead of pages.
                ReaderEdition readerEdition = new ReaderEdition(mPageCollection);
                readerEdition.setPageGroups(readerEdition.getArticles());
                ReaderManagerInstance.getInstance().loadReader(getActivity(), activity, getPopupFragmentManager(), readerEdition, options, mLoadListener);
            }
        } catch (Throwable throwable)  {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, throwable));
        }
    }

    @Override
    protected PageGroups getPopups() {
        return getPageCollection().getArticles();
    }

    @Override
    public void loadContent(boolean renew) {
        try {
            // Without content, the load listener, if one is set, gets an INVALID_EDITION failure
            // and the base load is skipped.
            if (hasContent()) {
                super.loadContent(renew);
            } else if (null != mLoadListener){
                mLoadListener.failed(new ContentException(ContentException.Reason.INVALID_EDITION, TAG));
            }
        } catch (Throwable throwable)  {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(throwable);
            ReaderManager.reportError(contentException);
        }
    }

    @Override
    public void setupComponents() {
        super.setupComponents();

        // Runs after the base components exist, so mViewPager can be positioned.
        resetCurrentPageToUpdatedPageIndex();
    }

    private void resetCurrentPageToUpdatedPageIndex() {
        if (null != ReaderManagerInstance.getInstance() &&
            ReaderManagerInstance.getInstance().isJumpToPage() &&
            hasContent() &&
            null != mViewPager) {
            // The saved page number falls back to mPostLoadPageJumpNum, and -1 means no jump; with
            // a stored 12, the page with number 12 is looked up, and if none is found the pager
            // goes to the first page index.
            int postLoadPageJumpNum = ReaderPreferences.getInternalPrefs()
                    .getInt(getPostLoadPageJumpNumKey(), mPostLoadPageJumpNum);
            if (postLoadPageJumpNum != -1) {
                BaseReaderPage targetPage = findContentByPnum(postLoadPageJumpNum);
                int position = mPageGroups.getFirstPageIndex();
                if (null != targetPage) {
                    position = mPageGroups.getIndexForPage(targetPage);
                }
                mViewPager.setCurrentItem(position);
            }
        }
    }

    @Override
    public void addDefaultParams(Action action) {
        super.addDefaultParams(action);
        try{
            if (null != mPageCollection) {
                action.addParam(Action.ActionParam.PUBLICATION_NAME, mPageCollection.getPublicationName());
            }
        } catch (Throwable throwable){
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(throwable);
            ReaderManager.reportError(contentException);
        }
    }

    @Override
    public void updateDoublePaged(int orientation) {

    }

    @Override
    public void updateAdapter(boolean pdfRefresh) {
        super.updateAdapter(pdfRefresh);
        try {
            // Replays a refresh that was requested before super.updateAdapter had an adapter to
            // work with.
            if (mRequestOverlayRefresh) {
                refreshOverlays();
            }
        } catch (Throwable throwable)  {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(throwable);
            ReaderManager.reportError(contentException);
        }
    }

    @Override
    public void showPageBrowser(final int destinationId) {
        try {
            PageGroups pageCollection = getPageGroups();

            if (null != pageCollection) {
                // Page ids are collected in page-list order for the browser.
                ArrayList<String> idList = new ArrayList<>();
                List<ReaderSection> sections = getPageCollection().getSections();

                ReaderEdition readerEdition = getPageCollection();

                List<BaseReaderPage> readerPageList = pageCollection.getPageList();

                for (BaseReaderPage readerPage : readerPageList) {
                    idList.add(readerPage.getId());
                }

                // Treated as zipped only when the edition exists and is downloaded.
                boolean isZipped = null != readerEdition && readerEdition.isDownloaded();

                Bundle args = new Bundle();
                args.putBoolean("arg_manual_load", true);

                PSPageBrowserFragment fragment = new PSPageBrowserFragment<>();
                fragment.setArguments(args);
                fragment.setCurrentPageGroup(pageCollection.get(getCurrentPageIndex()));
                fragment.setPageStrings(idList);
                fragment.setIsPopup(false);
                fragment.setIsZipped(isZipped);
                fragment.setEnableSkipBtns(true);
                fragment.setReaderEdition(readerEdition);
                fragment.setShowClose(shouldShowCloseOnPageBrowser);
                // The browser gets its own list holding the same sections; a null section list
                // throws and is reported below.
                ArrayList<ReaderSection> copySection = new ArrayList<>(sections.size());
                copySection.addAll(sections);
                fragment.setSections(copySection);

                FragmentManager fragmentManager = getParentFragmentManager();

                // Any fragment already at destinationId is removed and the top back-stack entry
                // popped, so opening the browser again replaces the old one instead of stacking
                // another.
                Fragment frag = fragmentManager.findFragmentById(destinationId);
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                if (null != frag) {
                    fragmentTransaction.remove(frag).commit();
                    fragmentManager.popBackStackImmediate();
                }

                // Added to the back stack, so Back dismisses the browser with a fade.
                fragmentManager.beginTransaction()
                        .setCustomAnimations(
                                android.R.anim.fade_in, android.R.anim.fade_out,
                                android.R.anim.fade_in, android.R.anim.fade_out
                        )
                    .replace(destinationId, fragment)
                    .addToBackStack(null)
                    .commit();

                // Announces the browser as visible, with the current page's parameters and the
                // default parameters, which include the publication name when a collection is
                // present.
                Action visible = new Action(Action.ActionName.PAGEBROWSER_VISBILITY_CHANGED, TAG);
                visible.addParam(Action.ActionParam.VISIBILITY, View.VISIBLE);
                addPageParams(visible, mCurrentPage);
                addDefaultParams(visible);
                ReaderManagerInstance.getInstance().getActionManager().notify(visible);

                showPageBlocker();

            }
        } catch (Throwable throwable)  {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(throwable);
            ReaderManager.reportError(contentException);
        }
    }
}
