/*
 * Hosts a paged reader for one page collection (an edition) inside a fragment, and subclasses
 * supply the popup pages. Loading runs in this order: init and loadReader, then loadCollection,
 * obtainCollection and onCollectionObtained, then onContentsObtained and loadPages (which first
 * waits for page zero), then loadContent on the UI thread, which attaches the adapter and jumps to
 * the saved page. All of these share mPageCollection, mPageGroups, mPagesAdapter and the current,
 * previous and next index fields, and the flags mChangingCollection, mChangingOrientation and
 * mChangingFitToWidth decide whether a pass regroups pages or jumps to a page. The page to reopen
 * is kept both in mPostLoadPageJumpNum and in internal preferences under a key built from the
 * edition guid. Actions from the shared action manager arrive in handleAction, and the reader
 * sends its own actions (page changed, edition loaded or opened or closed, orientation and
 * fit-to-width) back through the same manager.
 */
package com.sollario.reader_sdk.fragment.reader;

import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import androidx.core.content.FileProvider;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.ReaderManagerInstance;
import com.sollario.reader_sdk.activity.gallery.ImageGalleryActivity;
import com.sollario.reader_sdk.adapter.BasePagerAdapter;
import com.sollario.reader_sdk.adapter.reader.PSPagesAdapter;
import com.sollario.reader_sdk.adapter.reader.PagesAdapter;
import com.sollario.reader_sdk.component.action.Action;
import com.sollario.reader_sdk.component.action.ReaderActionListener;
import com.sollario.reader_sdk.component.content.ContentOptions;
import com.sollario.reader_sdk.component.content.IContentManager;
import com.sollario.reader_sdk.component.content.PSDataHolder;
import com.sollario.reader_sdk.component.listener.Listeners;
import com.sollario.reader_sdk.component.listener.PageCallback;
import com.sollario.reader_sdk.component.listener.PageSelectedListener;
import com.sollario.reader_sdk.component.listener.ReaderLoadListener;
import com.sollario.reader_sdk.component.livedata.DistinctLiveData;
import com.sollario.reader_sdk.component.object.config.IConfigItem;
import com.sollario.reader_sdk.component.object.config.PSConfig;
import com.sollario.reader_sdk.component.object.config.PSConfigGenericReader;
import com.sollario.reader_sdk.component.object.config.PSConfigGenericReaderSettings;
import com.sollario.reader_sdk.component.object.config.PSConfigItemState;
import com.sollario.reader_sdk.component.object.config.PSConfigNavigationBarItems;
import com.sollario.reader_sdk.component.object.content.BaseContent;
import com.sollario.reader_sdk.component.object.content.BaseReaderPage;
import com.sollario.reader_sdk.component.object.content.ByteContent;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.Feed;
import com.sollario.reader_sdk.component.object.content.IContent;
import com.sollario.reader_sdk.component.object.content.MediaObject;
import com.sollario.reader_sdk.component.object.content.PageCollection;
import com.sollario.reader_sdk.component.object.content.PageGroup;
import com.sollario.reader_sdk.component.object.content.PageGroups;
import com.sollario.reader_sdk.component.object.content.PageZero;
import com.sollario.reader_sdk.component.object.content.PopupPage;
import com.sollario.reader_sdk.component.object.content.ReaderEdition;
import com.sollario.reader_sdk.component.object.content.ReaderPage;
import com.sollario.reader_sdk.component.object.content.ReaderSection;
import com.sollario.reader_sdk.component.object.content.SimpleContent;
import com.sollario.reader_sdk.component.object.content.gallery.ImageGallery;
import com.sollario.reader_sdk.component.object.content.template.TemplatePage;
import com.sollario.reader_sdk.component.pageprompt.PSPageSelectPrompt;
import com.sollario.reader_sdk.component.parser.content.ImageGalleryParser;
import com.sollario.reader_sdk.component.preferences.ReaderPreferences;
import com.sollario.reader_sdk.component.reader.ReaderPager;
import com.sollario.reader_sdk.component.security.ISecurityCheckListener;
import com.sollario.reader_sdk.component.security.ISecurityManager;
import com.sollario.reader_sdk.component.threading.PSThreadManager;
import com.sollario.reader_sdk.fragment.BaseFragment;
import com.sollario.reader_sdk.fragment.page.PageFragment;
import com.sollario.reader_sdk.util.Consts;
import com.sollario.reader_sdk.util.PSLanguageTranslations;
import com.sollario.reader_sdk.util.PSUtils;
import com.sollario.reader_sdk.widget.DownloadEditionDialog;
import com.sollario.reader_sdk.widget.PSViewPager;
import com.sollario.reader_sdk.widget.video.SimpleMediaPlayer;
import com.sollario.utilities.ColourUtils;
import com.sollario.utilities.NetworkUtils;
import com.pdftron.pdf.PDFNet;
import com.pdftron.pdf.utils.ActionUtils;
import com.pdftron.sdf.Obj;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public abstract class PSReader<T extends PageCollection> extends BaseFragment implements IReader<T>, ReaderActionListener {

	/**
	 * Used as the source tag on every Action and ContentException this class creates, and as the
	 * log tag.
	 */
	private static final String TAG = "PS_" + PSReader.class.getSimpleName();
	/**
	 * Public and not final, so reassigning it changes the text for every reader instance; no
	 * method in this class reads it.
	 */
	public static String PAGE_NUM_SEPARATOR = " / ";
	/**
	 * Inserted between the left and right page numbers of a dual-page group by
	 * getPageNumberString, so pages 4 and 5 render as "4 & 5".
	 */
	public static String PAGE_NUM_DPS = " & ";

	// UI Layout & Components
	protected ReaderPager mViewPager;
	/**
	 * Full-screen overlay that swallows touches on the pager while a prompt, dialog or the page
	 * browser is up; onViewCreated makes a tap on it close the overlay or act as back.
	 */
	protected View mPagerBlocker;
	protected PSPageSelectPrompt mPageSelectPrompt;
	protected DownloadEditionDialog mDownloadEditionDialog;
	protected View mVideoPlayerView;

	// Adapters
	protected PagesAdapter mPagesAdapter;
	/**
	 * Color.TRANSPARENT means no colour has been chosen yet; setupArguments only takes the
	 * configured reader background when the value is still transparent, so a colour set earlier by
	 * a caller is kept.
	 */
	protected int mBgColor = Color.TRANSPARENT;

	/**
	 * Fragment manager used for popups; onAttach fills it from the parent fragment manager only
	 * when setPopupFragmentManager has not supplied one.
	 */
	protected FragmentManager mPopupFragmentManager;
    protected ViewPager.OnPageChangeListener mOnPageChangeListener;

	/**
	 * The collection being read. setPageCollection replaces it and resetContents clears it, and
	 * hasContent needs it together with mPageGroups.
	 */
	protected T mPageCollection;
	/**
	 * The collection shown before the last switch; shouldResetAdapter compares against it to
	 * decide whether the pager needs its adapter attached again.
	 */
	protected T mPreviousCollection;

	public BaseReaderPage mPreviousPage;
	/**
	 * Pages grouped into pager items, one page per group in single mode and up to two in dual
	 * mode; each pager position is an index into this list, and it is null until loadPages has
	 * run.
	 */
	protected PageGroups mPageGroups;

	protected String mPageType;
	/**
	 * Optional extra page fetched from the content manager; loadPages puts it at the head of the
	 * page list and, in dual mode, on the left of group zero.
	 */
	protected PageZero mPageZero;
	protected ContentOptions mContentOptions;

	// Custom UI Callbacks
	protected PageCallback mPageCallback;
	protected ReaderLoadListener mLoadListener;

	// Important Variables
	protected int mPostLoadPageJumpNum = -1;
	/**
	 * Set when page zero or fit-to-width forces a regrouping; loadReader then calls loadPages for
	 * the same collection, and the loadPages runnable clears it.
	 */
	protected boolean mPageGroupsNeedUpdate;
	/**
	 * True while an orientation change is pending; loadContent reads it to force a page jump and
	 * to hold back EDITION_LOADED, then clears it.
	 */
	protected boolean mChangingOrientation;
	/**
	 * True from setPageCollection switching collections until the first live update is merged in
	 * onCollectionObserved; loadConfigSettings only applies launch settings while it is set.
	 */
	protected boolean mChangingCollection;
	protected boolean mChangingFitToWidth;
	/**
	 * Both orientation fields start as UNDEFINED, so the first real orientation passed to
	 * updateOrientation always counts as a change.
	 */
	protected int mCurrentOrientation = Configuration.ORIENTATION_UNDEFINED;
	protected int mPreviousOrientation = Configuration.ORIENTATION_UNDEFINED;
	protected boolean mInsertPageZero;
	/**
	 * Stored dual-page choice; isDualPageSpread only returns it when neither force flag is set.
	 */
	protected boolean isDualPageSpread;
	/**
	 * forceDualPageSpread and forceSinglePageSpread are kept mutually exclusive by their setters,
	 * so at most one of them is true at a time.
	 */
	protected boolean forceDualPageSpread;
	protected boolean forceSinglePageSpread;
	protected boolean isFitToWidth;
	protected boolean isBroadsheet;
	/**
	 * Value of isFitToWidth before the latest setFitToWidth call; comparing the two decides
	 * whether UPDATED_FIT_TO_WIDTH is sent.
	 */
	protected boolean wasFitToWidth;
	/**
	 * Scratch flag for doPostLoadPageJump that records whether a page change was already triggered
	 * during the current jump.
	 */
	protected boolean isTrackingDone;
	/**
	 * Makes the load listener's loaded() fire only for the first page that finishes loading.
	 */
	protected boolean mContentLoaded;
	protected BaseReaderPage mCurrentPage;
	/**
	 * Pager position of the current group, and the same index into mPageGroups; -1 after
	 * resetContents.
	 */
	protected int mCurrentPageIndex;
	protected String mCurrentPageId;
    protected PageGroup mCurrentPageGroup;
    protected PageGroup mPreviousPageGroup;
    protected int mPreviousPageIndex;
    protected PageGroup mNextPageGroup;
    protected int mNextPageIndex;
    protected int mPreviouslyViewedPageIndex;
    protected PageGroup mPreviouslyViewedPageGroup;
    /**
     * One-shot switch: when set, init skips loadReader once and clears the flag again.
     */
    protected boolean mBlockReaderLoad;
	/**
	 * Page id to LiveData for pages that already have an observer, so observePage does not
	 * register the same page twice; created in setupComponents and set to null in onDestroy.
	 */
	protected Map<String, LiveData<? extends BaseReaderPage>> mObservedPages;

	/**
	 * Debounces PDF link taps in the intercept callback: while it is true further taps are
	 * ignored, and the reset runnable clears it after Consts.ACTION_DELAY.
	 */
	protected volatile boolean mActionInProgress = false;
	/**
	 * Clears the debounce flag and sends BLOCK_FURTHER_ACTIONS with STATE false, carrying page and
	 * edition params, so listeners know taps are accepted again.
	 */
	protected final Runnable mResetActionInProgressRunnable = () -> {
		try {
			mActionInProgress = false;
			Action action = new Action(Action.ActionName.BLOCK_FURTHER_ACTIONS, TAG);
			action.addParam(Action.ActionParam.STATE, false);
			addPageParams(action, getCurrentPage());
			addDefaultParams(action);
			ReaderManagerInstance.getInstance().getActionManager().notify(action);
		} catch (Throwable e) {
			ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
			contentException.setInternalException(e);
			ReaderManager.reportError(contentException);
		}
	};

	/**
	 * Posted to the UI thread at the end of the loadPages runnable, so the adapter work in
	 * loadContent always runs on the main thread with sendAction true.
	 */
	protected final Runnable mLoadContentRunnable = () -> loadContent(true);

	/**
	 * One-shot suppression of EDITION_OPENED: updateDoublePaged, setFitToWidth and
	 * loadConfigSettings set it, and trackEditionOpened skips the action once and then clears it.
	 */
	protected boolean alreadyTrackedOpening = false;
	/**
	 * When true, setupComponents initialises PDFNet and installs the link intercept callback; a
	 * subclass can clear it before setup to skip both.
	 */
	protected boolean mRequirePDFTron = true;
	/**
	 * Mirrors the page browser's visibility; while true, hidePageBlocker leaves the overlay
	 * visible.
	 */
	protected boolean pageBrowserIsVisible = false;
	/**
	 * The callback this instance created, while the static field records whichever reader's
	 * callback is currently installed in the process-wide ActionUtils; onDestroy compares the two
	 * so that it only uninstalls its own.
	 */
	private ActionUtils.ActionInterceptCallback mActionInterceptCallback;
	private static ActionUtils.ActionInterceptCallback sAssignedActionCallback;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		try {
			if(ReaderManagerInstance.getInstance() != null && ReaderManagerInstance.getInstance().getEmbeddingManager() != null)
				ReaderManagerInstance.getInstance().getEmbeddingManager().setReaderContainer((ViewGroup)view);
		} catch (Throwable e) {
			ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
		}
		return view;
	}

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
	        mPagerBlocker = view.findViewById(R.id.readerPager_touchBlocker);
	        if (mPagerBlocker != null)
		        mPagerBlocker.setOnClickListener(v -> {
			        if (canGoBack())
				        goBack();
			        else
				        getActivity().onBackPressed();
		        });
        } catch (Throwable e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
    }

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		if (savedInstanceState != null) {
			try {
				alreadyTrackedOpening = savedInstanceState.getBoolean("trackedopening");
				mContentOptions = savedInstanceState.getParcelable("contentoptions");
				mPageType = savedInstanceState.getString("pagetype");
				forceDualPageSpread = savedInstanceState.getBoolean("forcedualpagespread");
				isDualPageSpread = savedInstanceState.getBoolean("dualpagespread");
				isFitToWidth = savedInstanceState.getBoolean("fitToWidth");
				wasFitToWidth = savedInstanceState.getBoolean("wasFitToWidth");
				mPostLoadPageJumpNum = savedInstanceState.getInt("postloadpagejump");
                mCurrentOrientation = savedInstanceState.getInt("currentorientation");
                mPreviousOrientation = savedInstanceState.getInt("previousorientation");
                mCurrentPageId = savedInstanceState.getString("currentpageid");
                mCurrentPageIndex = savedInstanceState.getInt("currentpageindex");
                mPreviouslyViewedPageIndex = savedInstanceState.getInt("previouspageindex");
				String editionGuid = savedInstanceState.getString("editionguid");
				if (!TextUtils.isEmpty(editionGuid)) {
                    ReaderManagerInstance.getInstance().getContentManager().getEdition(editionGuid,
                            (IContentManager.IContentListener<PageCollection>) (IContentManager.IContentListener) new IContentManager.IContentListener<T>() {
						@Override
						public void deliverContent(final T edition) {
							onRestoredEditionObtained(edition);
						}

						@Override
						public void failed(final ContentException ex) {
                            if (mLoadListener != null)
                                mLoadListener.failed(ex);
						}
					});
				}
            } catch (Throwable e) {
                ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                contentException.setInternalException(e);
                ReaderManager.reportError(contentException);
            }
		}
	}

    /**
     * Reuses the restored options or fresh ones and lets a saved jump number override pageNum; for
     * example a saved jump of 12 sets options.pageNum to 12, which loadSettings later turns into
     * the post-load jump and resets to 0.
     */
    protected void onRestoredEditionObtained(final T edition) {
        try {
            ContentOptions options = mContentOptions != null ? mContentOptions : new ContentOptions();
            if (mPostLoadPageJumpNum > 0)
                options.pageNum = mPostLoadPageJumpNum;
            updateCollection(edition, options);
        } catch (Throwable e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
    }

	@Override
	public void onAttach(final Context context) {
		super.onAttach(context);
		try {
			if (isAdded() && mPopupFragmentManager == null)
				mPopupFragmentManager = getParentFragmentManager();
		} catch (Throwable e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
	}

	@Override
	protected void doPostOnCreate(final boolean hasRun) {
		super.doPostOnCreate(hasRun);
		try {
			if (hasRun) {
				applyFlagSecure(!ReaderManagerInstance.getInstance().getConfigManager().allowScreenshots());
				init();
			} else {
				Log.w(TAG, "doPostOnCreate: NOT INITIALIZED");
			}
        } catch (Throwable e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
	}

	@Override
	protected void doOnPostResume(boolean hasRun) {
		super.doOnPostResume(hasRun);
		try {
            ReaderManagerInstance.getInstance().setParent(getActivity());
            ReaderManagerInstance.getInstance().setReader(PSReader.this);

            ReaderManagerInstance.getInstance().getActionManager().enableObserver(this);

			if (mPageSelectPrompt != null)
				mPageSelectPrompt.onResume();

			// Magazine mode is turned on unless the configured auto-hide value equals -999.
			ReaderManagerInstance.getInstance().getConfigManager().setReaderMagazineMode(ReaderManagerInstance.getInstance().getConfigManager().getReaderAutoHideNavBars() != -999);

			// A pending change found by onConfigurationChanged while the reader was not resumed is
			// left as it is; calling updateOrientation again would return false, because it
			// already stored the new orientation.
			if (!mChangingOrientation)
				mChangingOrientation = updateOrientation(getResources().getConfiguration().orientation);
			if (mChangingOrientation)
				onOrientationChanged(true);

			// Applies any jump stored while the reader was not resumed, then installs this
			// reader's PDF link callback again, because another reader may have replaced the
			// process-wide one in the meantime.
			doPostLoadPageJump();
			assignActionCallback();
		} catch (Throwable e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
	}

	/**
	 * Decides how much to reload. On first load it applies settings first, resets the stored PDF
	 * zoom, and handles orientation; for the same collection it only regroups when
	 * mPageGroupsNeedUpdate is set, otherwise it runs the full loadCollection chain.
	 */
	protected void loadReader() {
		try {
			if(isFirstLoad()){
				loadSettings();
			}

			PSUtils.setCurrentPDFZoomLevel(0);
			mChangingOrientation = updateOrientation(getResources().getConfiguration().orientation);
			// On first load onOrientationChanged runs with sendAction false, so regrouping state
			// is prepared without sending ORIENTATION_CHANGED.
			if (mChangingOrientation || isFirstLoad())
				onOrientationChanged(!isFirstLoad());
			if(mChangingFitToWidth) {
				mPageGroupsNeedUpdate = true;
				Log.d(TAG, "loadReader: mChangingFitToWidth true");
			}
			// Reload the collection only when it changed or no pages are observed yet.
			if ((!mChangingCollection) && (mObservedPages == null || mObservedPages.size() != 0)) {
				// Same collection: regroup the current groups only when an orientation, page-zero
				// or fit-to-width change asked for it, and otherwise keep the pager as it is.
				if(mPageGroupsNeedUpdate){
					loadPages(mPageGroups, shouldBeDualPageSpread(), ReaderManagerInstance.getInstance().isRightToLeftMode());
				}
				return;
			}

			// A new collection, or a non-null but empty observed-page map, reaches here and starts
			// the asynchronous load chain.
			loadCollection();
		} catch (Throwable e) {
			ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
			contentException.setInternalException(e);
			ReaderManager.reportError(contentException);
		}
	}

	@Override
	public void onPause() {
		try {
			if (mVideoPlayerView instanceof SimpleMediaPlayer)
				((SimpleMediaPlayer) mVideoPlayerView).getMediaPlayer().pause();
			if (ReaderManagerInstance.getInstance() != null && ReaderManagerInstance.getInstance().getEmbeddingManager() != null)
				ReaderManagerInstance.getInstance().getEmbeddingManager().onPause();
			mPreviousOrientation = mCurrentOrientation;
			if (mPageSelectPrompt != null)
				mPageSelectPrompt.onPause();
            ReaderManagerInstance.getInstance().getActionManager().disableObserver(this);
			// savePSConfig is false here; a subclass that returns true gets the current config
			// written on every pause.
			if (savePSConfig()) {
				PSConfig config = ReaderManagerInstance.getInstance().getConfigManager().getConfig();
				if (config != null)
					ReaderManager.saveReaderConfig(config, "renewal_psconfigfile");
			}
        } catch (Throwable e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
		super.onPause();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		try {
			outState.putParcelable("contentoptions", mContentOptions);
			outState.putString("pagetype", mPageType);
			outState.putBoolean("forcedualpagespread", forceDualPageSpread);
			outState.putBoolean("dualpagespread", isDualPageSpread);
			outState.putBoolean("fitToWidth", isFitToWidth);
			outState.putBoolean("wasFitToWidth", wasFitToWidth);
			outState.putInt("postloadpagejump", mPostLoadPageJumpNum);
            outState.putInt("currentorientation", mCurrentOrientation);
            outState.putInt("previousorientation", mPreviousOrientation);
            outState.putString("currentpageid", mCurrentPageId);
            outState.putInt("currentpageindex", mCurrentPageIndex);
            outState.putInt("previouspageindex", mPreviouslyViewedPageIndex);
			outState.putBoolean("trackedopening", alreadyTrackedOpening);

			// Only the edition guid is stored, because the collection is fetched again on restore
			// instead of being parcelled.
			if (mPageCollection != null)
				outState.putString("editionguid", mPageCollection.getEditionGuid());
		} catch (Throwable e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
	}

	@Override
	public void resetContents() {
		mPostLoadPageJumpNum = -1;
        mCurrentPage = null;
        mCurrentPageId = null;
        mCurrentPageGroup = null;
        mCurrentPageIndex = -1;
        mNextPageGroup = null;
        mNextPageIndex = -1;
        mPreviousPageGroup = null;
        mPreviousPageIndex = -1;
        mPreviouslyViewedPageGroup = null;
        mPreviouslyViewedPageIndex = -1;
		mPageGroups = null;
		if (mPagesAdapter != null)
			mPagesAdapter.onDestroy();
		mPagesAdapter = null;
		clearObservedPages();
		mPageCollection = null;
		if (mLoadListener == null)
			mPreviousCollection = null;

		// onContentsObtained skips loadPages when this holder already holds a collection with the
		// same id, so removing it makes sure the next collection loads its pages.
		PSDataHolder.getInstance().removeData("arg_edition");
		ReaderManagerInstance.getInstance().getTrackingManager().setCurrentEdition(null);
		ReaderManagerInstance.getInstance().getTrackingManager().setCurrentPage(null);
	}

	protected void clearObservedPages() {
		if (mObservedPages != null) {
			mObservedPages.clear();
		}
	}

    @Override
    public void onDestroyView() {
	    try {
		    clearObservedPages();
	    } catch (Throwable e) {
		    ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
		    contentException.setInternalException(e);
		    ReaderManager.reportError(contentException);
	    }
        super.onDestroyView();
    }

    @Override
	public void onDestroy() {
		try {
			trackEditionClosed();
			mLoadListener = null;
			resetContents();
			if (mViewPager != null) {
				// Detaching the adapter from the pager before dropping the reference releases the
				// page fragments the adapter holds.
				mViewPager.setAdapter(null);
				mViewPager = null;
			}
			mContentOptions = null;
			if (mPageSelectPrompt != null) {
				mPageSelectPrompt.onDestroy();
				mPageSelectPrompt = null;
			}
			if (mDownloadEditionDialog != null) {
				mDownloadEditionDialog.onDestroy();
				mDownloadEditionDialog = null;
			}
			if (mVideoPlayerView instanceof SimpleMediaPlayer)
				((SimpleMediaPlayer) mVideoPlayerView).onDestroy();
			if (ReaderManagerInstance.getInstance() != null && ReaderManagerInstance.getInstance().getEmbeddingManager() != null)
				ReaderManagerInstance.getInstance().getEmbeddingManager().clearEmbedsForList(null);
			mVideoPlayerView = null;

			if(ReaderManagerInstance.getInstance() != null && ReaderManagerInstance.getInstance().getEmbeddingManager() != null)
				ReaderManagerInstance.getInstance().getEmbeddingManager().setReaderContainer(null);

			mPostLoadPageJumpNum = -1;
			mCurrentOrientation = Configuration.ORIENTATION_UNDEFINED;
			mPreviousOrientation = Configuration.ORIENTATION_UNDEFINED;
			mActionInProgress = false;
			// A reset still pending would otherwise fire after teardown and build an action from a
			// cleared reader.
			mHandler.removeCallbacks(mResetActionInProgressRunnable);
			// Another reader may have installed its own callback after this one, so the global
			// intercept is only cleared when the installed callback is this instance's.
			if (mActionInterceptCallback != null && mActionInterceptCallback == sAssignedActionCallback) {
				ActionUtils.getInstance().setActionInterceptCallback(null);
				sAssignedActionCallback = null;
			}
			mActionInterceptCallback = null;
			mPageType = null;
			mPageCallback = null;
			mPagesAdapter = null;
			mPageGroups = null;
			mPopupFragmentManager = null;
			mPageCollection = null;
			mPreviousCollection = null;

			mObservedPages = null;
			mPageZero = null;
			// Stops the action manager delivering to this fragment after teardown; setupComponents
			// added it.
			ReaderManagerInstance.getInstance().getActionManager().removeObserver(this);
			mViewPager = null;
		} catch (Throwable e) {
			ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
			contentException.setInternalException(e);
			ReaderManager.reportError(contentException);
		}
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		try {
			mChangingOrientation = updateOrientation(newConfig.orientation);

            if (mChangingOrientation || isFirstLoad()) {
                if (usableAndResumed())
                    onOrientationChanged(true);
            }
		} catch (Throwable e) {
			// Failures here go to readerLoadFailure, so they reach the load listener when one
			// exists instead of only being reported.
			readerLoadFailure(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
	}

	public void onOrientationChanged(boolean sendAction) {
		try {
			// Uses the stored mCurrentOrientation, which updateOrientation has already advanced.
			onOrientationChanged(mCurrentOrientation, sendAction);
        } catch (Throwable e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
    }

    public void onOrientationChanged(int newOrientation, boolean sendAction) {
        try {
            // updateDoublePaged does not use the orientation it is given; it prepares regrouping
            // and keeps the current page number so the same page is shown afterwards.
            updateDoublePaged(newOrientation);
            if (sendAction) {
                Action action = new Action(Action.ActionName.ORIENTATION_CHANGED, TAG);
                action.addParam(Action.ActionParam.ORIENTATION, newOrientation);
                addPageParams(action, mCurrentPage);
                addDefaultParams(action);
                ReaderManagerInstance.getInstance().getActionManager().notify(action);
            }
            // Crashlytics is only called when at least one FirebaseApp exists in this context, so
            // a host app without Firebase does not reach FirebaseCrashlytics.getInstance.
            if (!FirebaseApp.getApps(getContext()).isEmpty())
                FirebaseCrashlytics.getInstance().log(PSReader.this.getClass().getSimpleName() + ".onOrientationChanged: " + newOrientation);
        } catch (Throwable e) {
            readerLoadFailure(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * Registers the root view, parent activity and reader with the manager, takes the live
     * orientation as the baseline, and clears the pending flags and the action debounce before
     * loading.
     */
    protected void init() {
		try {
			if(ReaderManagerInstance.getInstance().getEmbeddingManager() != null)
				ReaderManagerInstance.getInstance().getEmbeddingManager().setReaderContainer(mRootView);
			ReaderManagerInstance.getInstance().setParent(getActivity());
			ReaderManagerInstance.getInstance().setReader(PSReader.this);
			// Because the baseline orientation is stored here, the updateOrientation call in the
			// following loadReader finds no change, and only isFirstLoad triggers orientation
			// handling.
			mCurrentOrientation = getResources().getConfiguration().orientation;
			mChangingOrientation = false;
			mChangingFitToWidth = false;
			mHandler.removeCallbacks(mResetActionInProgressRunnable);
			mActionInProgress = false;
			// mBlockReaderLoad suppresses exactly one load: it is cleared here, so the next init
			// loads normally.
			if (!mBlockReaderLoad)
				loadReader();
			else
				mBlockReaderLoad = false;
		} catch (Throwable e) {
			ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
			contentException.setInternalException(e);
			ReaderManager.reportError(contentException);
		}
	}


	@Override
	public T getPageCollection() {
		return mPageCollection;
	}

	@Override
	public void setPageCollection(final T edition) {
		try {
			Log.d(TAG, "setEdition: " + edition.getEditionGuid());
			if (mPageCollection == null) {
				mChangingCollection = true;
			} else if (!mPageCollection.getId().equals(edition.getId())) {
				trackEditionClosed();
				mChangingCollection = true;
				mPreviousCollection = mPageCollection;
			}

			// The page number is read before resetContents clears mCurrentPage. The preference key
			// is still built from the outgoing collection, so the number is stored under the old
			// edition's guid.
			int pageNum = getCurrentPageNum();
			if (pageNum > -1 && getResources().getBoolean(R.bool.save_last_viewed_pnum))
				setPostLoadPageJumpNum(pageNum);

			resetContents();
			mPageCollection = edition;
			// Records the publication name by guid so that addDefaultParams can still name the
			// publication when a later collection is not a ReaderEdition.
			if(ReaderManagerInstance.getInstance() != null && mPageCollection instanceof ReaderEdition)
				ReaderManagerInstance.getInstance().mapPubGuidToPubName(mPageCollection.getPublicationId(), ((ReaderEdition)mPageCollection).getPublicationName());
			if (!FirebaseApp.getApps(getContext()).isEmpty())
				FirebaseCrashlytics.getInstance().log(PSReader.this.getClass().getSimpleName() + ".setPageCollection: " + mPageCollection.getId());
        } catch (Throwable e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
	}

	@Override
	public void updateCollection(final T edition) {
		try {
			// Keeps the options of the last load when there are any, so a state-only update does
			// not lose the requested page or path.
			ContentOptions options = mContentOptions != null ? mContentOptions : new ContentOptions();
			updateCollection(edition, options);
        } catch (Throwable e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
    }

    @Override
    public void updateCollection(final T edition, final ContentOptions contentOptions) {
        try {
            mContentOptions = contentOptions;
            if (mPageGroups == null || mPageCollection == null || mPageCollection.getPages() == null || mPageCollection.getPages().size() == 0 || !mPageCollection.getId().equals(edition.getId())) {
                setPageCollection(edition);
                loadReader();
            } else
                updateCollectionState(edition);
        } catch (Throwable e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
    }

    @Override
    public void updateCollectionState(final T edition) {
        try {
            if (mPageCollection == null || !mPageCollection.getId().equals(edition.getId())) {
                return;
            } else if (!mPageCollection.getClass().getSimpleName().equalsIgnoreCase(edition.getClass().getSimpleName())) {
                setPageCollection(edition);
                return;
            }
            mPageCollection.mergeWith(edition);
        } catch (Throwable e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    @Override
	public int doPostLoadPageJump() {
		try {
			if (!hasContent())
				return -1;

			int initialIndex = mPageGroups.getFirstPageIndex();
			int lastIndex = mPageGroups.getLastPageIndex();
			int jumpNum = getPostLoadPageJumpNum();

			if (mViewPager == null)
				return -1;

			if (mViewPager.getAdapter() != null && mPagesAdapter != null) {
				if (jumpNum <= -1 && !mIsFirstLoad)
					return -1;

				// The page is resolved in order: the current page when its number matches, then a
				// direct lookup when 0 < jumpNum < page count, then findContentByPnum, which
				// returns the current page for numbers of 0 or less.
				final BaseReaderPage currPage = (BaseReaderPage) (mCurrentPage != null && jumpNum == mCurrentPage.getPageNum() ? mCurrentPage :
						(jumpNum > 0 && jumpNum < mPageGroups.getPageCount() ? mPageGroups.getPageByPnum(jumpNum) : null));

				final BaseReaderPage cc = currPage != null ? currPage : (BaseReaderPage) findContentByPnum(jumpNum);
				// A page that is not found falls back to the first group index.
				final int idx = cc == null ? initialIndex : mPageGroups.getIndexForPage(cc);
				// Reversed (right-to-left) groups run from a high first index to a low last one,
				// so the bounds swap; with 10 reversed groups, first 9 and last 0, index 4 passes
				// because 4 <= 9 and 4 >= 0.
				if (mPageGroups.isReversed() ? idx <= initialIndex && idx >= lastIndex : idx >= initialIndex && idx <= lastIndex) {
					isTrackingDone = false;

					// setCurrentItem may already run onPageChanged through the pager listener; the
					// next check only fires it again when mCurrentPageIndex has not reached idx.
					if (mViewPager.getCurrentItem() != idx) {
						mViewPager.setCurrentItem(idx, false);
						isTrackingDone = true;
					}
					if (mCurrentPageIndex != idx) {
						onPageChanged(idx, true);
						isTrackingDone = true;
					}
					// When the pager and state already sit on idx, onPageChanged still runs once,
					// so a reload sends the page-changed action and tracking for the page shown.
					if (mViewPager.getCurrentItem() == idx && idx == mCurrentPageIndex && !isTrackingDone) {
						onPageChanged(idx, true);
						isTrackingDone = true;
					}
				} else {
					onPageChanged(initialIndex, true);
				}
				// The jump is used up, so a later load does not jump again unless a new number is
				// stored.
				clearPostLoadPageJumpNum();
				return idx;
			}
        } catch (Throwable e) {
            readerLoadFailure(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
		return -1;
	}

	@Override
	public void updateDoublePaged(int newOrientation) {
		try {
            Log.d(TAG, "updateDoublePaged: ");
            alreadyTrackedOpening = true;
			if (mPageZero != null) {
				mInsertPageZero = isDualPageSpread();
				mPageGroupsNeedUpdate = true;
			}
			if (mCurrentPage != null && mPostLoadPageJumpNum < 1)
				setPostLoadPageJumpNum(mCurrentPage.getPageNum());
        } catch (Throwable e) {
            readerLoadFailure(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
	}

	@Override
	public int getPageCount() {
		try {
			if (hasContent())
				return mPageCollection.getPageCount();
		} catch (Throwable e) {
			ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
			contentException.setInternalException(e);
			ReaderManager.reportError(contentException);
		}
		return 0;
	}

	@Override
	public void setBlockReaderLoad(final boolean blockReaderLoad) {
		mBlockReaderLoad = blockReaderLoad;
	}

	@Override
	public boolean isReaderLoadBlocked() {
		return mBlockReaderLoad;
	}

	public boolean hasContent() {
		return (mPageCollection != null && mPageGroups != null);
	}

	@Override
	public boolean shouldBeDualPageSpread() {
		return isDualPageSpread();
	}

	@Override
	public boolean isForcedDualPageSpread() {
		return forceDualPageSpread;
	}

	@Override
	public void setForcedDualPageSpread(final boolean isForceDps) {
		forceDualPageSpread = isForceDps;
		if (isForceDps)
			setForcedSinglePageSpread(false);
	}

	@Override
	public boolean isForceSinglePageSpread() {
		return forceSinglePageSpread;
	}

	@Override
	public void setForcedSinglePageSpread(final boolean isForceSps) {
		forceSinglePageSpread = isForceSps;
		if (isForceSps)
			setForcedDualPageSpread(false);
	}

	@Override
	public boolean isDualPageSpread() {
		return isForcedDualPageSpread() ? true : isForceSinglePageSpread() ? false : isDualPageSpread;
	}

	@Override
	public void setDualPageSpread(final boolean isDps, final boolean sendAction) {
		isDualPageSpread = isDps;
	}

	@Override
	public boolean isFitToWidth() {
		return isFitToWidth;
	}

	@Override
	public void setFitToWidth(final boolean fitToWidth, final boolean sendAction) {
		try {
            alreadyTrackedOpening = true;
			if(isFirstLoad())
				wasFitToWidth = fitToWidth;
			else
				wasFitToWidth = isFitToWidth;
			isFitToWidth = fitToWidth;

            if (wasFitToWidth != fitToWidth || isFirstLoad()) {
                mChangingFitToWidth = true;
                Action action = new Action(Action.ActionName.UPDATED_FIT_TO_WIDTH, TAG);
                action.addParam(Action.ActionParam.FIT_TO_WIDTH, isFitToWidth);
                addPageParams(action, mCurrentPage);
                addDefaultParams(action);
                ReaderManagerInstance.getInstance().getActionManager().notify(action);
            }
        } catch (Throwable e) {
            readerLoadFailure(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
	}

	@Override
	public BasePagerAdapter getPagesAdapter() {
		return mPagesAdapter;
	}

	@Override
	public BaseReaderPage getCurrentPage() {
		return mCurrentPage;
	}

	@Override
	public String getCurrentPageId() {
		return mCurrentPageId;
	}

	@Override
	public int getCurrentPageIndex() {
		return mCurrentPageIndex;
	}

	@Override
	public int getCurrentPageNum() {
		if (mCurrentPage == null)
			return -1;
		return mCurrentPage.getPageNum();
	}

    /**
     * Makes the given group current, keeps the previous and next neighbours, and registers
     * LiveData observers for the current group's pages and both neighbours' pages, so updates to
     * those pages come back through updatePageContent. It needs mViewPager, mPageGroups and
     * mObservedPages to be non-null.
     */
    public void updateCurrentPage(BaseReaderPage selectedPage, int selectedIndex, final PageGroup pageGrp) {
        try {
            //Observe the pages around the current page.
            //Get the direction from the last swipe value.
            int direction = 0;
            PSViewPager.SwipeDirection swipeDirection = mViewPager.getLastSwipeDirection();

            //Translate swipe to direction.
            if (swipeDirection == PSViewPager.SwipeDirection.LEFT) {
                direction = 1;
            } else if (swipeDirection == PSViewPager.SwipeDirection.RIGHT) {
                direction = -1;
            }
            //Remove the observers of the page group one step from the previously viewed one in the swipe direction.
            if (direction != 0) {
                // For example, with 4 previously viewed, 5 current and a swipe LEFT, group 5's
                // page ids leave the map, so observePage below can register them again as the new
                // previous group.
                int previouslyViewedPageIndex = mPreviouslyViewedPageIndex + direction;
                //Check the index is possible within the range of our page groups.
                if (previouslyViewedPageIndex >= 0 && previouslyViewedPageIndex < mPageGroups.size()) {
                    PageGroup previouslyViewedPageGroup = mPageGroups.get(previouslyViewedPageIndex);
                    if (previouslyViewedPageGroup != null) {
                        if (previouslyViewedPageGroup.hasLeft())   //Remove the left hand page.
                            mObservedPages.remove(previouslyViewedPageGroup.getLeft().getId());

                        if (previouslyViewedPageGroup.hasRight())   //Remove the right hand page.
                            mObservedPages.remove(previouslyViewedPageGroup.getRight().getId());
                    }
                }
            }
            // The outgoing current position becomes the previously viewed one before the new
            // selection is stored.
            mPreviouslyViewedPageIndex = mCurrentPageIndex;
            mPreviouslyViewedPageGroup = mCurrentPageGroup;

            mCurrentPage = selectedPage;
            mCurrentPageId = mCurrentPage.getId();
            mCurrentPageIndex = selectedIndex;
            mCurrentPageGroup = pageGrp;
			// observePage takes the pager index to look up the page fragment that owns the
			// observer; pages whose fragment does not exist yet stay unobserved.
			observePage(mCurrentPageGroup.getLeft(), mCurrentPageIndex);
			observePage(mCurrentPageGroup.getRight(), mCurrentPageIndex);

            // At index 0 there is no previous group: the index is -1, the group is null, and the
            // null pages are skipped by observePage.
            mPreviousPageIndex = mCurrentPageIndex - 1 >= 0 ? mCurrentPageIndex - 1 : -1;
            BaseReaderPage prevLeft = null, prevRight = null;
            if (mPreviousPageIndex >= 0 && mPreviousPageIndex < mPageGroups.size()) {
                mPreviousPageGroup = mPageGroups.get(mPreviousPageIndex);
                prevLeft = mPreviousPageGroup.getLeft();
                prevRight = mPreviousPageGroup.getRight();
            } else
                mPreviousPageGroup = null;
			observePage(prevLeft, mPreviousPageIndex);
			observePage(prevRight, mPreviousPageIndex);

            mNextPageIndex = mCurrentPageIndex + 1 >= 0 ? mCurrentPageIndex + 1 : -1;
            BaseReaderPage nextLeft = null, nextRight = null;
            if (mNextPageIndex >= 0 && mNextPageIndex < mPageGroups.size()) {
                mNextPageGroup = mPageGroups.get(mNextPageIndex);
                nextLeft = mNextPageGroup.getLeft();
                nextRight = mNextPageGroup.getRight();
            } else
                mNextPageGroup = null;
			observePage(nextLeft, mNextPageIndex);
			observePage(nextRight, mNextPageIndex);

			//Update the page groups in the event it changed:
			mPageGroups.set(selectedIndex, pageGrp);

			// When the save_last_viewed_pnum resource is true, every page change stores the page
			// number so a later open returns to it.
			if (getResources().getBoolean(R.bool.save_last_viewed_pnum))
				setPostLoadPageJumpNum(mCurrentPage.getPageNum());

			//Set the last viewed edition.
			ReaderManagerInstance.getInstance().getPreferenceManager().setLastViewedEdition(mCurrentPage.getEditionGuid());
			ReaderManagerInstance.getInstance().getTrackingManager().setCurrentEdition(mPageCollection);
			ReaderManagerInstance.getInstance().getTrackingManager().setCurrentPage(mCurrentPage);
		} catch (Throwable e) {
			readerLoadFailure(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
		}
	}

	/**
	 * After 100 ms, moves input and accessibility focus to the current page's content view, but
	 * only when that view is focusable, not already accessibility-focused, and its fragment is
	 * still usable and resumed.
	 */
	public void requestContentFocus() {
		try {
			if (mViewPager != null) {
				final Fragment currFragment = mPagesAdapter.getExistingFragment(mCurrentPageIndex);

				if (currFragment instanceof PageFragment) {
					final PageFragment frag = (PageFragment) currFragment;
					final View view = frag.getContentView();
					if (view != null)
						view.postDelayed(() -> {
                            try {
                                boolean focusable = view.isFocusable();
                                view.hasFocus();
                                boolean afocused = view.isAccessibilityFocused();
                                if (focusable && !afocused && frag.usableAndResumed()) {
                                    view.requestFocus();
                                    view.performAccessibilityAction(AccessibilityNodeInfoCompat.ACTION_ACCESSIBILITY_FOCUS, null);
                                    view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
                                }
                            } catch (Exception ex) {
                                ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, ex));
                            }
                        }, 100);
				}
			}
		} catch (Exception e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
	}

	/**
	 * Returns true only when the orientation differs, moving the old value into
	 * mPreviousOrientation; going from portrait to landscape returns true, and a second call with
	 * landscape returns false.
	 */
	public boolean updateOrientation(final int newOrientation) {
		boolean changingOrientation = false;
		if (mCurrentOrientation != newOrientation) {
			changingOrientation = true;
			mPreviousOrientation = mCurrentOrientation;
			mCurrentOrientation = newOrientation;
		}
		return changingOrientation;
	}

	@Override
	public int getLayout() {
		return R.layout.ps_reader_fragment;
	}

	@Override
	public PageGroups getPageGroups() {
		if(this.mPageGroups == null  && this.mPageCollection != null){
			return this.mPageCollection.getPageGroups();
		}
		return this.mPageGroups;
	}

	@Override
	public String getPageNumberLabel() {
		return getPageNumberLabel(mCurrentPageIndex);
	}

	@Override
	public String getPageNumberLabel(int pageIndex) {
		try {
			if (usable()) {
				String pageNumber = getPageNumberString(pageIndex);
				if (TextUtils.isEmpty(pageNumber))
					pageNumber = "";
				final String pages = getResources().getString(R.string.reader_format_pagenumberlabel).replace("{PAGENUM}", pageNumber).replace("{TOTALNUM}", Integer.toString(getPageCount()));
				return pages;
			}
        } catch (Throwable e) {
            readerLoadFailure(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }

		return "";
	}

    @Override
    public String getPageNumberString(int pageIndex) {
        StringBuilder pnums = new StringBuilder();
        try {
            if (!usable() || pageIndex <= -1 || mPageGroups == null || pageIndex >= mPageGroups.size())
                return pnums.toString();

            PageGroup pageGroup = mPageGroups.get(pageIndex);
            BaseReaderPage leftP = pageGroup.getLeft();
            BaseReaderPage rightP = pageGroup.getRight();
            if (leftP != null && !(leftP instanceof PageZero)) {
                pnums.append(leftP.getPageNum());
                if (pageGroup.isDualPage()) {
                    pnums.append(PAGE_NUM_DPS);
                }
            }
            if (rightP != null) {
                pnums.append(rightP.getPageNum());
            }
        } catch (Throwable e) {
            readerLoadFailure(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
        return pnums.toString();
    }

	@Override
	public int getPostLoadPageJumpNum() {
		try {
			SharedPreferences prefs = ReaderPreferences.getInternalPrefs();

			int jumpNum = prefs.getInt(getPostLoadPageJumpNumKey(), mPostLoadPageJumpNum);

			if (mViewPager != null && mViewPager.getAdapter() != null && mPagesAdapter != null && (jumpNum > -1 || mIsFirstLoad))
				clearPostLoadPageJumpNum();

			return jumpNum;
		} catch (Throwable e) {
			ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
			contentException.setInternalException(e);
			ReaderManager.reportError(contentException);
		}
		return -1;
	}

	@Override
	public void setPostLoadPageJumpNum(final int pageNum) {
		if (pageNum < 0)
			return;
		try {
			mPostLoadPageJumpNum = pageNum;
			ReaderPreferences.addInternalPref(getPostLoadPageJumpNumKey(), mPostLoadPageJumpNum);
		} catch (Throwable e) {
			ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
			contentException.setInternalException(e);
			ReaderManager.reportError(contentException);
		}
	}

	@Override
	public void setPostLoadPageJumpNum(final int pageRef, final String pageType) {
		if (pageRef < 0)
			return;
		ReaderPreferences.addInternalPref(getPostLoadEditionPageJumpNumKey(), pageRef);
	}

	/**
	 * Clears the field and this edition's preference. When save_last_viewed_pnum is false, saved
	 * page keys of every edition are removed as well, written with commit() so the removal is
	 * finished before returning.
	 */
	public void clearPostLoadPageJumpNum() {
		try {
			mPostLoadPageJumpNum = -1;
			ReaderPreferences.removeInternalPref(getPostLoadPageJumpNumKey());
			if (!getResources().getBoolean(R.bool.save_last_viewed_pnum)) {
				SharedPreferences ppref = ReaderPreferences.getInternalPrefs();
				Set<String> keys = ppref.getAll().keySet();
				SharedPreferences.Editor editor = ppref.edit();
				for (String key : keys)
					if (key.endsWith("_savedPageRef"))
						editor.remove(key);
				editor.commit();
			}
		} catch (Throwable e) {
			ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
			contentException.setInternalException(e);
			ReaderManager.reportError(contentException);
		}
	}

	/**
	 * The key is "<editionGuid>_savedPageRef", so a collection must be set; without one the call
	 * throws, and callers catch and report it.
	 */
	protected String getPostLoadPageJumpNumKey() {
		return mPageCollection.getEditionGuid() + "_savedPageRef";
	}

	protected String getPostLoadEditionPageJumpNumKey() {
		return mPageCollection.getEditionGuid() + "_savedPageRef";
	}

	@Override
	public int getPreviouslyViewedPageIndex(){
		return this.mPreviouslyViewedPageIndex;
	}

	@Override
	public BaseReaderPage getReaderPage(int index) {
		try {
			if (mPageGroups != null) {
				PageGroup pg = mPageGroups.get(index);
				int subPageIndex = shouldBeDualPageSpread() ? index % 2 : 0;
				return pg.getPage(subPageIndex);
			}
        } catch (Throwable e) {
            readerLoadFailure(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
		return null;
	}

	@Override
	public ReaderPager getViewPager() {
		return mViewPager;
	}

	@Override
	public void goToDirection(int dir) {
		try {
			goToIndex(mCurrentPageIndex + dir);
        } catch (Throwable e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
	}

	@Override
    public void goToEndPage() {
		try {
			if (mViewPager != null)
				goToIndex(getPagesAdapter().getCount() - 1);
        } catch (Throwable e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
	}

	@Override
	public void goToNextPage() {
		try {
			goToDirection(1);
        } catch (Throwable e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
	}

	@Override
	public void goToPage(int pageRef) {
		try {
			if (mViewPager != null && pageRef > 0) {
				if (!usableAndResumed()) {
					setPostLoadPageJumpNum(pageRef);
					return;
				}

				int newIdx = mPageGroups.getIndexForPnum(pageRef);
				goToIndex(newIdx);
			}
        } catch (Throwable e) {
            readerLoadFailure(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
	}

	@Override
	public void goToIndex(final int pageIndex) {
		try {
			if (mPageGroups == null || mPagesAdapter == null || mPagesAdapter.getCount() <= pageIndex || pageIndex <= -1) {
				return;
			}

			if (usableAndResumed() && mViewPager != null) {
                ISecurityManager sm = ReaderManagerInstance.getInstance().getSecurityManager();
                if(sm == null) {
                    mViewPager.post(() -> {
                        try {
                            mViewPager.setCurrentItem(pageIndex, Math.abs(mViewPager.getCurrentItem() - pageIndex) == 1);
                        } catch (Throwable e) {
                            readerLoadFailure(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                        }
                    });
                } else {
                    // With a security manager the move waits for allowPageAccess on the target
                    // page, so a locked page is never shown before access is granted.
                    sm.allowPageAccess(mPageCollection.getPublicationId(), mPageCollection.getEditionGuid(), mPageGroups.getPageByIndex(pageIndex).getPageId(), new ISecurityCheckListener() {
                        @Override
                        public void success() {
                            try {
                                // The pending jump is cleared once access is granted, so a later
                                // load does not move the pager back to an older page.
                                clearPostLoadPageJumpNum();
                                mViewPager.post(() -> {
                                    try {
                                        mViewPager.setCurrentItem(pageIndex, Math.abs(mViewPager.getCurrentItem() - pageIndex) == 1);
                                    } catch (Throwable e) {
                                        readerLoadFailure(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                                    }
                                });
                            } catch (Throwable e) {
                                ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                            }
                        }

                        @Override
                        public void failed(ContentException exception) {
                        }
                    });
                }
			} else {
                Log.e("Robin", "Not Ready!: " + pageIndex);
				// When the reader is not ready, the target page's number is stored and applied
				// once loading resumes.
				setPostLoadPageJumpNum(mPageGroups.getPageByIndex(pageIndex).getPageNum());
            }
        } catch (Throwable e) {
            readerLoadFailure(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
	}

	@Override
	public void goToPrevPage() {
		try {
			goToDirection(-1);
        } catch (Throwable e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
	}

	@Override
    public void goToStartPage() {
        try {
            goToIndex(0);
        } catch (Throwable e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

	/**
	 * Linear scan over all groups that returns the first match; an empty id returns null.
	 */
	protected BaseContent findContentByPageId(String pageId) {
		try {
			if (!TextUtils.isEmpty(pageId)) {
				for (PageGroup pg : mPageGroups) {
					BaseReaderPage p = pg.getPageById(pageId);
					if (p != null)
						return p;
				}
			}
		} catch (Throwable e) {
			ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
			contentException.setInternalException(e);
			ReaderManager.reportError(contentException);
		}
		return null;
	}

	/**
	 * For numbers of 0 or less the current page is returned when there is one; otherwise the
	 * groups are scanned in order.
	 */
	protected BaseReaderPage findContentByPnum(int pnum) {
		try {
			if (pnum <= 0 && mCurrentPage != null)
				return mCurrentPage;

			for (PageGroup pg : mPageGroups) {
				BaseReaderPage p = pg.getPageByPnum(pnum);
				if (p != null)
					return p;
			}
        } catch (Throwable e) {
            readerLoadFailure(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
		return null;
	}

	@Override
	public FragmentManager getPopupFragmentManager() {
		return mPopupFragmentManager;
	}

	@Override
	public void setPopupFragmentManager(final FragmentManager popupFragmentManager) {
		mPopupFragmentManager = popupFragmentManager;
	}

	/**
	 * Subclasses return the popup pages of the collection, or null while they are not loaded;
	 * OPEN_POPUP and getPopupById search this list by id.
	 */
	protected abstract PageGroups getPopups();

	protected abstract void openPopupsList(final BaseReaderPage mediaPage);

	@Override
	public boolean handleAction(final Action action) {
		if (action == null)
			return false;

		try {
			Action.ActionName actionName = action.getName();
			HashMap<Action.ActionParam, Object> params = action.getParams();
			Object param = null;
			boolean hasParams = params != null;
			switch (actionName) {
				// pageBrowserIsVisible is cleared before hidePageBlocker, because that method
				// keeps the overlay up while the browser is marked visible.
				case PAGEBROWSER_VISBILITY_CHANGED:
					param = params.get(Action.ActionParam.VISIBILITY);
					if (param instanceof Integer) {
						Integer nValue = (Integer) param;
						if (nValue == View.VISIBLE) {
							pageBrowserIsVisible = true;
						} else {
							pageBrowserIsVisible = false;
							hidePageBlocker();
						}
					}
					break;
				case BLOCK_READER_TOUCH_PAGE_BROWSER:
					if (hasParams) {
						param = params.get(Action.ActionParam.FLAG);
						if (param instanceof Boolean) {
							if ((boolean) param)
								showPageBlocker();
							else
								hidePageBlocker();
						}

					}
					break;
				case OPEN_PREVIOUS_PAGE:
					goToPrevPage();
					Log.d(TAG, "Action: " + actionName);
					return true;
				case OPEN_NEXT_PAGE:
					goToNextPage();
					Log.d(TAG, "Action: " + actionName);
					return true;
				case OPEN_FIRST_PAGE:
					goToStartPage();
					Log.d(TAG, "Action: " + actionName);
					return true;
				case OPEN_FINAL_PAGE:
					goToEndPage();
					Log.d(TAG, "Action: " + actionName);
					return true;
				// Resolves the target by PAGE_GUID first, then PAGE_INDEX; only when the resolved
				// index is -1 is PAGE_NUM used as a page number.
				case GOTOPAGE:
					if (hasParams) {
						int index = -1;

						param = params.get(Action.ActionParam.PAGE_GUID);
						if (param instanceof String) {
							String pageId = (String) param;
							index = mPageGroups.getIndexForId(pageId);
						} else {
							param = params.get(Action.ActionParam.PAGE_INDEX);
							if (param instanceof Integer) {
								index = (Integer) param;
							}
						}

						if (index > -1) {
							goToIndex(index);
						} else {
							param = params.get(Action.ActionParam.PAGE_NUM);
							if (param instanceof Integer) {
								Integer pageNum = (Integer) param;
								goToPage(pageNum);
							}
						}
					}
					Log.d(TAG, "Action: " + actionName);
					return true;
				// An integer PAGE_INDEX is used directly; otherwise PAGE_NUM is treated as a page
				// number.
				case GOTOINDEX:
					if (hasParams) {
						int index = -1;
						param = params.get(Action.ActionParam.PAGE_INDEX);
						if (param instanceof Integer) {
							index = (Integer) param;
							goToIndex(index);
						} else {
							param = params.get(Action.ActionParam.PAGE_NUM);
							if (param instanceof Integer) {
								Integer pageNum = (Integer) param;
								goToPage(pageNum);
							}
						}
					}
					Log.d(TAG, "Action: " + actionName);
					return true;
				// These four share bookmarkSavePageAction, which picks the message and the
				// bookmark or save mode from the action name.
				case DOWNLOAD_PAGE:
				case DELETE_PAGE:
				case ADD_BOOKMARK:
				case REMOVE_BOOKMARK:
					bookmarkSavePageAction(action);
					return true;
				case PRINT_PAGE:
					// Printing goes to the fragment at the pager's current position, and only when
					// it is a PageFragment.
					Fragment frag = mPagesAdapter.getExistingFragment(mViewPager.getCurrentItem());
					if (frag instanceof PageFragment)
						((PageFragment) frag).printPage();
					Log.d(TAG, "Action: " + actionName);
					return true;
				case SHARE_PAGE:
					// Returns false when native sharing is turned off in the reader settings,
					// reporting the action as not handled.
					if (ReaderManagerInstance.getInstance().getConfigManager().getReader().getSettings().disableNativeShare)
						return false;

					sharePageAction(action);
					return true;
				case SHARE_EDITION:
					if (usable() && !ReaderManagerInstance.getInstance().getConfigManager().getReader().getSettings().disableNativeShare) {
						// The edition link is requested for page 1.
						Uri link = ReaderManagerInstance.getInstance().getEndpointManager().getShareLink(getPageCollection().getId(), 1);
						ReaderManagerInstance.getInstance().getSharingManager().share(getActivity(), "", "", link.toString(), mRootView);
					}

					Log.d(TAG, "Action: " + actionName);
					return true;
				// Opens the URI with ACTION_VIEW, with a MIME type when one is given; if no app
				// can handle it, the ActivityNotFoundException is caught at the end of this
				// method.
				case OPEN_URI:
					if (hasParams) {
						param = params.get(Action.ActionParam.URI);
						if (param instanceof String) {
							String uri = (String) param;
							if (!TextUtils.isEmpty(uri)) {
								Intent intent = new Intent(Intent.ACTION_VIEW);
								param = params.get(Action.ActionParam.MIME_TYPE);
								if (param instanceof String)
									intent.setDataAndType(Uri.parse(uri), (String) param);
								else
									intent.setData(Uri.parse(uri));

								startActivity(intent);
							}
						}

					}
					return true;
				// A "VIMEO" target has its scheme prefixes removed and the rest is put into the
				// urls_vimeo template at {{{ID}}}. A "VIDEO" object is shown in a lightbox embed
				// inside the reader container when one can be built, and otherwise opened
				// externally.
				case OPEN_VIDEO:
					if (hasParams) {
						param = params.get(Action.ActionParam.MEDIA_OBJECT);
						if (param instanceof MediaObject) {
							MediaObject medObj = (MediaObject) param;

							if ("VIMEO".equalsIgnoreCase(medObj.getMediaType())) {
								String viddy = medObj.getTarget();
								viddy = viddy.replace("http://", "");
								viddy = viddy.replace("tel://", "");
								viddy = viddy.replace("https://", "");
								if (!TextUtils.isEmpty(viddy)) {
									String viddyURL = getString(R.string.urls_vimeo).replace("{{{ID}}}", viddy);

									Intent intent = new Intent(Intent.ACTION_VIEW);
									param = params.get(Action.ActionParam.MIME_TYPE);
									if (param instanceof String)
										intent.setDataAndType(Uri.parse(viddyURL), (String) param);
									else
										intent.setData(Uri.parse(viddyURL));

									startActivity(intent);
								}
							} else if ("VIDEO".equalsIgnoreCase(medObj.getMediaType())) {
								if (ReaderManagerInstance.getInstance() != null && ReaderManagerInstance.getInstance().getEmbeddingManager() != null) {
									// Keeping the lightbox view makes canGoBack true, so back and
									// the blocker remove the view instead of leaving the reader.
									mVideoPlayerView = ReaderManagerInstance.getInstance().getEmbeddingManager().getLightboxVideoPlayerEmbed(getContext(), medObj);
									if (mVideoPlayerView != null)
										ReaderManagerInstance.getInstance().getEmbeddingManager().getReaderContainer().addView(mVideoPlayerView);
									else {
										String viddy = medObj.getTarget();
										if (!TextUtils.isEmpty(viddy))
											startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(viddy)));
									}
								} else {
									String viddy = medObj.getTarget();
									if (!TextUtils.isEmpty(viddy))
										startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(viddy)));
								}
							}
						}
					}
					return true;
				case OPEN_EMAIL:
					if (hasParams) {
						String emailAddr = null;
						String emailTitle = null;
						String emailContent = null;
						param = params.get(Action.ActionParam.EMAIL);
						if (param instanceof String)
							emailAddr = (String) param;

						param = params.get(Action.ActionParam.TITLE);
						if (param instanceof String)
							emailTitle = (String) param;

						param = params.get(Action.ActionParam.CONTENT);
						if (param instanceof String)
							emailContent = (String) param;

						if (!TextUtils.isEmpty(emailAddr))
							ReaderManagerInstance.getInstance().getSharingManager().email(getActivity(), emailAddr, emailTitle, emailContent);

					}
					return true;
				// Media objects are only logged here; nothing is opened.
				case OPEN_MEDIA_OBJ:
					if (hasParams) {
						param = params.get(Action.ActionParam.MEDIA_OBJECT);
						if (param instanceof MediaObject) {
							MediaObject medObj = (MediaObject) param;
							Log.w(TAG, "Handling MediaObject: " + medObj.getMediaType());
						}
					}
					return true;
				// Opens a popup by id from getPopups. When popups are missing but a download for
				// the additional URL is active, the user is told it is downloading; otherwise the
				// load listener gets INVALID_ARTICLES. mContentOptions must be set for the
				// download check.
				case OPEN_POPUP:
					if (hasParams) {
						param = params.get(Action.ActionParam.POPUP_ID);
						if (param instanceof String) {
							String popId = (String) param;
							final PageGroups popups = getPopups();
							if (!TextUtils.isEmpty(popId) && popups != null && popups.size() > 0) {
								final BaseReaderPage popupPage = popups.getPageById(popId);
								if (popupPage != null)
									openPopupsList(popupPage);
								else if (mLoadListener != null)
									mLoadListener.failed(new ContentException(ContentException.Reason.INVALID_ARTICLES, getString(R.string.reader_popups_unavailable), TAG));
							} else if (ReaderManagerInstance.getInstance().getDownloadsManager().getActiveRequest(mContentOptions.additionalUrl) != null)
								displayToast(getString(R.string.reader_popups_downloading));
							else if (mLoadListener != null)
								mLoadListener.failed(new ContentException(ContentException.Reason.INVALID_ARTICLES, getString(R.string.reader_popups_unavailable), TAG));
						}
					}
					return true;
                // Fetches the gallery feed, parses it, and opens ImageGalleryActivity with the
                // link only when at least one image is parsed; the case ends by returning false in
                // every path.
                case OPEN_GALLERY:
					if (hasParams) {
						param = action.getParam(Action.ActionParam.MEDIA_OBJECT);
						if (param instanceof MediaObject) {
							String link = ((MediaObject) param).getTarget();
							ReaderManagerInstance.getInstance().getContentManager().getFeed(link, new IContentManager.IContentListener<Feed>() {
								@Override
								public void deliverContent(final Feed content) {
                                    try {
										if (usable()) {
											JSONObject json = new JSONObject(content.getContent());
											ImageGallery imgs = ReaderManagerInstance.getInstance().getParserManager().parse(
													new ImageGalleryParser(), json, null);
											if (imgs != null && imgs.getGallerySize() > 0) {
												Intent intent = new Intent(getActivity(), ImageGalleryActivity.class);

												intent.putExtra("arg_url", link);
												intent.putExtra("arg_manual_load", true);
												getActivity().startActivity(intent);
											}
										}
                                    } catch (Throwable e) {
                                        ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                                    }
                                }

								@Override
								public void failed(final ContentException ex) {
                                    ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, ex));
                                }
							});
						} else
							return false;
					}
					return false;
				// A section selection is sent again as a GOTOPAGE action through the action
				// manager, so it arrives back in this method and goes through the usual page
				// lookup.
				case SECTION_SELECTED:
					if (hasParams) {
						param = params.get(Action.ActionParam.PAGE_NUM);
						if (param instanceof Integer) {
							Integer pnum = (Integer) param;
							if (pnum != -1) {
								Action gotoPageAction = new Action(Action.ActionName.GOTOPAGE, TAG, Action.ActionParam.PAGE_NUM, pnum);
								ReaderManagerInstance.getInstance().getActionManager().notify(gotoPageAction);
								return true;
							}
						}
					}

				// A zoom above 1 refreshes the adapter in PDF-zoom mode when the reader settings
				// keep PDF zoom state.
				case PDF_PINCH_TO_ZOOM:
					if (hasParams) {
						param = params.get(Action.ActionParam.PDF_ZOOM_LEVEL);
						if (param instanceof Double) {
							Double zoom = (Double) param;

							if (zoom > 1 && getConfig().getSettings().persistPDFPageZoomState) {
								updateAdapter(true);
							}
						}
					}
					break;
				// Without a FIT_TO_WIDTH param the current value is toggled. The adapter is
				// regrouped here directly, so the mChangingFitToWidth flag set by setFitToWidth is
				// cleared again and no later load repeats the regrouping.
				case TOGGLE_FIT_TO_WIDTH:
					boolean isFTW = !isFitToWidth;
					if (hasParams) {
						param = params.get(Action.ActionParam.FIT_TO_WIDTH);
						if (param instanceof Boolean) {
							Boolean newState = (Boolean) param;
							isFTW = newState;
						}
					}
					setFitToWidth(isFTW, true);
					mPagesAdapter.setFitToWidth(isFTW);
					final boolean doublePage = isDualPageSpread();
					mPagesAdapter.setDualPageSpread(doublePage);
					mPagesAdapter.updateContents(true, new PageGroups(mPageGroups.getPageList(), doublePage, mPageGroups.isReversed()), false);
					mChangingFitToWidth = false;

					Log.d(TAG, "Action: " + actionName);
                    return true;
				// Without a VALUE param the stored (not force-resolved) dual flag is toggled. The
				// current page's index is looked up in the regrouped copy before the adapter
				// update, so the pager lands on the same page in the new layout, and that page
				// number is also kept as the post-load jump.
				case TOGGLE_PAGE_MODE:
					boolean isDPS = !isDualPageSpread;
					if (hasParams) {
						param = params.get(Action.ActionParam.VALUE);
						if (param instanceof Boolean) {
							Boolean newState = (Boolean) param;
								isDPS = newState;
						}
					}

					setDualPageSpread(isDPS, true);
					if (mPageZero != null)
						mInsertPageZero = isDualPageSpread();

					PageGroups updatedGroups = new PageGroups(mPageGroups);
					updatedGroups.setDualPageMode(isDPS);
					int existingIdx = -1, existingPnum = -1;
					if (mCurrentPage != null) {
						existingIdx = updatedGroups.getIndexForPage(mCurrentPage);
						existingPnum = mCurrentPage.getPageNum();
					}
					mPagesAdapter.setFitToWidth(isFitToWidth);
					mPagesAdapter.setDualPageSpread(isDPS);
					mPageGroups.setDualPageMode(isDPS);
					mPagesAdapter.updateContents(true, updatedGroups, false);
					mChangingFitToWidth = false;
					goToIndex(existingIdx);
					if (mCurrentPage != null) {
						existingPnum = existingPnum != -1 ? existingPnum : mCurrentPage.getPageNum();
						setPostLoadPageJumpNum(existingPnum);
					}

					Log.d(TAG, "Action: " + actionName);
					return true;
				// Bookmark and saved-page events carry the changed page, which replaces its entry
				// in the groups and refreshes the view when it is current.
				case BOOKMARK_ADDED:
				case BOOKMARK_REMOVED:
				case PAGE_SAVED:
				case PAGE_DELETED:
					if (hasParams) {
						param = params.get(Action.ActionParam.PAGE);
						if (param instanceof ReaderPage) {
							ReaderPage readerPage = (ReaderPage) param;
							updatePageContent(readerPage);
							return true;
						}
					}
					return true;
				case NOT_SUPPORTED:
					ReaderManagerInstance.getInstance().getActionManager().handleNotSupported(getContext(), action);
					return true;
				default:
					return false;
			}
		} catch (Throwable e) {
			// When no app can open an "audio/mpeg" URI, a toast tells the user before the error is
			// reported.
			if (e instanceof ActivityNotFoundException) {
				Object type = action.getParam(Action.ActionParam.MIME_TYPE);
				if (type instanceof String && "audio/mpeg".equalsIgnoreCase((String) type))
					PSUtils.displayToast(getContext(), getResources().getString(R.string.error_no_audio_app));
			}
			ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
			contentException.setInternalException(e);
			ReaderManager.reportError(contentException);
		}

		return false;
	}

	@Override
	public void addParams(final Action action) {
		if (action == null)
			return;
		try {
			HashMap<Action.ActionParam, Object> params = action.getParams();
			if (params == null) {
				params = new HashMap<>();
			}
			Action.ActionName actionName = action.getName();
			// Ordinals of the action names that carry the edition and current page details.
			switch (actionName.ordinal()) {
				case 2:
				case 3:
				case 5:
				case 6:
				case 34:
				case 35:
				case 40:
				case 41:
					params.put(Action.ActionParam.EDITION_GUID, mPageCollection.getEditionGuid());
					params.put(Action.ActionParam.PAGE_GUID, getCurrentPage().getPageId());
					params.put(Action.ActionParam.PAGE_NUM, getCurrentPage().getPageNum());
					break;
			}
			action.setParams(params);
		} catch (Throwable e) {
			ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
			contentException.setInternalException(e);
			ReaderManager.reportError(contentException);
		}
	}

	/**
	 * The match is cast to PopupPage, so getPopups must only hold popup pages.
	 */
	protected PopupPage getPopupById(final String popupId) {
		PopupPage popupPage = null;
		final PageGroups popups = getPopups();
		if (!TextUtils.isEmpty(popupId) && popups != null && popups.size() > 0)
			popupPage = (PopupPage) popups.getPageById(popupId);
		return popupPage;
	}

	/**
	 * True when the pager has no adapter, or when the collection differs from the previous one and
	 * the adapter holds another edition; mViewPager must be set.
	 */
	public boolean shouldResetAdapter() {
		try {
			if (mViewPager.getAdapter() == null) {
				return true;
			} else if (hasContent()) {
				if (mPreviousCollection == null || !mPageCollection.getId().equals(mPreviousCollection.getId())) {
					if (mPagesAdapter.getEdition() == null || !mPagesAdapter.getEdition().getEditionGuid().equals(mPageCollection.getEditionGuid()))
						return true;
				}
			}
		} catch (Throwable e) {
			readerLoadFailure(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
		}
		return false;
	}

	/**
	 * The unchecked cast narrows the content manager's distinct live edition to this reader's
	 * collection type.
	 */
	protected LiveData<T> getLiveCollection(final String editionGuid, ContentOptions options) {
		return (LiveData<T>) (LiveData) ReaderManagerInstance.getInstance().getContentManager().getDistinctLiveEdition(editionGuid, options);
	}

	/**
	 * Starts an asynchronous page-zero fetch (which also downloads its offline image when one is
	 * named), applies config launch settings, then turns the requested page from the content
	 * options into a post-load jump.
	 */
	protected void loadSettings() {
		try {
			if (mPageCollection != null) {
				ReaderManagerInstance.getInstance().getContentManager().getPageZero(mPageCollection.getId(), new IContentManager.IContentListener<PageZero>() {
					@Override
					public void deliverContent(final PageZero content) {
						mPageZero = content;
						if (mPageZero != null && !TextUtils.isEmpty(mPageZero.getOfflineImage())) {
							ReaderManagerInstance.getInstance().getImageManager().downloadImage(getContext(), mPageZero.getOfflineImage(), new IContentManager.IContentListener<ByteContent>() {
								@Override
								public void deliverContent(final ByteContent content) {
									mPageZero.setPageContent(content);
								}

                                @Override
                                public void failed(final ContentException ex) {
                                    Log.d(TAG, "failed: ");
                                }
                            });
						}
						pageZeroLoaded();
					}

					@Override
					public void failed(final ContentException ex) {
						// Without page zero nothing is inserted at the head of the groups.
						mPageZero = null;
						mInsertPageZero = false;
					}
				});
			}

			loadConfigSettings();

			if (mContentOptions != null) {
				int pnum = 0;
				// The page number in the options is used once: it is set back to 0, so reloading
				// the same options does not jump again; pageNum 12 stores a jump to 12.
				if (mContentOptions.pageNum > 0) {
					pnum = mContentOptions.pageNum;
					mContentOptions.pageNum = 0;
				} else if (!TextUtils.isEmpty(mContentOptions.pageId)) {
					// A page id can only be resolved once groups exist, so before the first load
					// it gives no jump.
					PageGroups groups = getPageGroups();
					BaseReaderPage p = groups != null ? groups.getPageById(mContentOptions.pageId) : null;
					if (p != null)
						pnum = p.getPageNum();
				}
				if (pnum > 0)
					setPostLoadPageJumpNum(pnum);
			}
		} catch (Throwable e) {
			ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
			contentException.setInternalException(e);
			ReaderManager.reportError(contentException);
		}
	}

	/**
	 * Launch settings apply only while a collection change is pending. Saved preferences override
	 * the config defaults for fit-to-width and dual mode; force flags win over both, and in
	 * landscape with the override allowed a TOGGLE_PAGE_MODE action set to true is sent while
	 * doublePage stays true.
	 */
	protected void loadConfigSettings() {
        try {
			//Make sure config is not null before checking settings.
			PSConfig config = ReaderManagerInstance.getInstance().getConfigManager().getConfig();
			if (config != null) {
				final PSConfigGenericReader readr = config.getReader();
				if (readr != null) {
					final PSConfigGenericReaderSettings settings = readr.getSettings();
					if (settings != null && mChangingCollection) {
						final SharedPreferences internalPrefs = ReaderPreferences.getInternalPrefs();

						boolean useFitToWidth = internalPrefs.getBoolean("useFitToWidth", settings.broadsheet);
						if (useFitToWidth) {
				            isBroadsheet = useFitToWidth;

				            if(!isFitToWidth){

                                alreadyTrackedOpening = true;
                                if(isFirstLoad()){
                                    wasFitToWidth = true;
                                } else {
                                    wasFitToWidth = isFitToWidth;
                                }

				                // Fit-to-width is turned on without calling setFitToWidth, so no
				                // UPDATED_FIT_TO_WIDTH action is sent here; the current page is
				                // stored so the regrouped pager returns to it.
				                isFitToWidth = true;
                                if (mCurrentPage != null)
                                    setPostLoadPageJumpNum(mCurrentPage.getPageNum());
                            }
                        }
						boolean useDoubleMode = internalPrefs.getBoolean("useDoublePageMode", settings.dpsOnLaunch);

						boolean doublePage = true;

						if (isForcedDualPageSpread())
							doublePage = true;
						else if (isForceSinglePageSpread())
							doublePage = false;
						else if (mCurrentOrientation == Configuration.ORIENTATION_LANDSCAPE && allowLandscapeOverride())
							notifySettingChange(Action.ActionName.TOGGLE_PAGE_MODE, true);
						else
							doublePage = useDoubleMode;

						setDualPageSpread(doublePage, false);
					}
				}
			}
        } catch (Exception e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

	/**
	 * Sends the setting as a VALUE param; this reader's own TOGGLE_PAGE_MODE handler reads that
	 * param.
	 */
	protected void notifySettingChange(Action.ActionName actionName, boolean newState) {
		try {
			Action action = new Action(actionName, TAG);
			action.addParam(Action.ActionParam.VALUE, newState);
			ReaderManagerInstance.getInstance().getActionManager().notify(action);
		} catch (Throwable e){
			ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
			contentException.setInternalException(e);
			ReaderManager.reportError(contentException);
		}
	}

	/**
	 * Ready means the collection has a page list, even an empty one.
	 */
	public boolean isContentReady(final T pageCollection) {
		return (pageCollection != null && pageCollection.getPages() != null);
	}

	/**
	 * Keeps the outgoing collection as previous when a real switch happens after the first load,
	 * starts observing live updates, then fetches pages when the list is empty before going on to
	 * onContentsObtained.
	 */
	public void onCollectionObtained(final T pageCollection) {
        try {
            if (mChangingCollection && !pageCollection.equals(mPageCollection) && pageCollection.hasContent() && !isFirstLoad())
				mPreviousCollection = mPageCollection;

			observeCollection(getLiveCollection(pageCollection.getId(), mContentOptions));

			List<BaseReaderPage> pages = pageCollection.getPages();
			if (pages == null || pages.isEmpty())
				obtainPages(pageCollection, new IContentManager.IContentListListener<List<? extends BaseReaderPage>>() {
					@Override
					public void deliverContent(final List<? extends BaseReaderPage> list) {
						onContentsObtained(pageCollection);
					}

                    @Override
                    public void failed(final ContentException ex) {
                        onContentException(ex);
                    }
                });
            else
                onContentsObtained(pageCollection);
		} catch (Throwable e) {
			onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
	}

    /**
     * The "arg_edition" holder prevents loading pages twice for the same collection id; an
     * orientation change skips that check so the pages are regrouped for the new layout.
     */
    public void onContentsObtained(final T pageCollection) {
        try {
            Object data = PSDataHolder.getInstance().getData("arg_edition");
            PageCollection savedCollection = data instanceof PageCollection ? (PageCollection) data : null;
            if ((isContentReady(pageCollection) && (savedCollection == null || !pageCollection.getId().equals(savedCollection.getId()))) || mChangingOrientation) {
                PSDataHolder.getInstance().saveData("arg_edition", pageCollection);
                loadPages(getPageGroups(), shouldBeDualPageSpread(), ReaderManagerInstance.getInstance().isRightToLeftMode());
            }
        } catch (Throwable e) {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * Fills missing options from the current collection (publication id as uniqueId, content
     * directory or computed path), lets subclasses add options, looks up the last-modified time,
     * then fetches the edition. mContentOptions must be non-null.
     */
    public void obtainCollection(final T pageCollection, IContentManager.IContentListener<T> collectionListener) {
        try {
            if (TextUtils.isEmpty(mContentOptions.uniqueId))
                mContentOptions.uniqueId = mPageCollection.getPublicationId();
            if (TextUtils.isEmpty(mContentOptions.requestedPath)) {
                String pubAndEditionGuidPath = mPageCollection.getContentDir();
                if (TextUtils.isEmpty(pubAndEditionGuidPath))
                    pubAndEditionGuidPath = ReaderManagerInstance.getInstance().getPathManager().getCurrentPathForContent(mPageCollection);
                mContentOptions.requestedPath = pubAndEditionGuidPath;
            }
            addExtraContentOptions(mContentOptions);
            ReaderManagerInstance.getInstance().getContentManager().getEditionLastModified(mContentOptions.uniqueId, pageCollection.getId(), new Listeners.SimpleResult<Long>() {
                @Override
                public void result(final Long lastModified) {
                    // A result of -1 means none is known, and the previous lastModified is kept.
                    if (lastModified > -1)
                        mContentOptions.lastModified = lastModified;
                    IContentManager.IContentListener<T> editionListener = new IContentManager.IContentListener<T>() {
                        @Override
                        public void deliverContent(final T content) {
                            try {
                                // The fetched edition first goes through updateCollection, then
                                // the caller's listener; from loadCollection that listener
                                // continues to onCollectionObtained.
                                updateCollection(content);
                                if (collectionListener != null)
                                    collectionListener.deliverContent(content);
                            } catch (Throwable e) {
                                ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                            }
                        }

                        @Override
                        public void failed(final ContentException ex) {
                            if (collectionListener != null)
                                collectionListener.failed(ex);
                        }
                    };
                    ReaderManagerInstance.getInstance().getContentManager().getEdition(pageCollection.getId(), mContentOptions,
                            (IContentManager.IContentListener<PageCollection>) (IContentManager.IContentListener) editionListener);
                }
            });
        } catch (Throwable e) {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

	/**
	 * Works synchronously on pages already held by the collection: an existing list, even an empty
	 * one, is delivered, and a null list fails with INVALID_PAGES.
	 */
	public void obtainPages(final T pageCollection, final IContentManager.IContentListListener<List<? extends BaseReaderPage>> pagesListener) {
        try {
            List<? extends BaseReaderPage> allPages = pageCollection != null && pageCollection.getPages() != null ? pageCollection.getPages() : null;

            if (allPages != null) {
                if (pagesListener != null)
                    pagesListener.deliverContent(allPages);
            } else {
                if (pagesListener != null)
                    pagesListener.failed(new ContentException(ContentException.Reason.INVALID_PAGES, TAG));
            }
        } catch (Throwable e) {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * Only the failure case is reported, with INVALID_PAGES when the collection has no page list.
     */
    public void obtainSections(final T pageCollection, final IContentManager.IContentListListener<List<? extends IContent>> sectionsListener) {
        try {
            List<? extends BaseReaderPage> allPages = pageCollection != null && pageCollection.getPages() != null ? pageCollection.getPages() : null;

            if (allPages == null && sectionsListener != null)
                sectionsListener.failed(new ContentException(ContentException.Reason.INVALID_PAGES, TAG));
        } catch (Throwable e) {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * A collection with no groups is fetched with obtainCollection first; one that already has
     * groups, such as after loadPages stored them, goes straight on. A null collection does
     * nothing.
     */
    public void loadCollection() {
        try {
            if (mPageCollection != null) {
				if (mPageCollection.getPageGroups() == null)
                    obtainCollection(mPageCollection, new IContentManager.IContentListener<T>() {
						@Override
						public void deliverContent(final T pageCollection) {
                            onCollectionObtained(pageCollection);
                        }

                        @Override
                        public void failed(final ContentException ex) {
                            onContentException(ex);
                        }
                    });
				else
					onCollectionObtained(mPageCollection);
			}
        } catch (Throwable e) {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

	/**
	 * trackEditionOpened runs before observation, so each call may send EDITION_OPENED unless it
	 * is suppressed. Observers this fragment put on the same LiveData are removed first, so
	 * repeated calls do not stack callbacks.
	 */
	public void observeCollection(final LiveData<T> editionLiveData) {
		trackEditionOpened();
		// LiveData.observe must be called on the main thread. The handler work also runs on the
		// main thread, so it never races with the pager reading the collection.
		PSThreadManager.getInstance().submitOnUiThread(() -> {
            try {
                if (editionLiveData != null) {
                    if (editionLiveData.hasObservers())
                        editionLiveData.removeObservers(PSReader.this);

					editionLiveData.observe(PSReader.this, collection -> {
                        Log.d(TAG, "observeCollection: ");
						PSThreadManager.getInstance().submitOnUiThread(() -> {
                            try {
								if (collection != null)
									onCollectionObserved(collection);
								else Log.d(TAG, "observeCollection: else" );
                            } catch (Throwable e) {
								ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
								contentException.setInternalException(e);
								ReaderManager.reportError(contentException);
							}
						});
					});
				} else {
					if (PSUtils.isDebug())
						Log.w(TAG, "liveCollection was null, is content still observed?");
				}
            } catch (Throwable e) {
				ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
				contentException.setInternalException(e);
				ReaderManager.reportError(contentException);
			}
        });
    }

    /**
     * Updates for another edition, or those arriving before groups exist, are ignored. The first
     * accepted update clears mChangingCollection, which stops loadConfigSettings from applying
     * launch settings again.
     */
    public void onCollectionObserved(final T observedEdition) {
		try {
            if (!mPageCollection.getId().equals(observedEdition.getId()) || mPageGroups == null) {
                Log.d(TAG, "onCollectionObserved: else");
				return;
			}
			updateCollectionState(observedEdition);
			mChangingCollection = false;
		} catch (Throwable e) {
			ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
			contentException.setInternalException(e);
			ReaderManager.reportError(contentException);
		}
	}

	/**
	 * Pages are only observed while their fragment exists at the given index, with that fragment
	 * as lifecycle owner, so an observer ends with its page. The map entry is added before the
	 * observe call is posted, which blocks a second registration in between; only updates for the
	 * current page are applied.
	 */
	public void observePage(final BaseReaderPage page, final int index) {
		if (page == null)
			return;

		try {
			final String pageId = page.getId();
			if (!mObservedPages.containsKey(pageId)) {

				final LifecycleOwner pageLifecycleOwner = mPagesAdapter.getExistingFragment(index);

				if (pageLifecycleOwner != null) {
					//Initialize our page options with page type and page id and build this page to it.
					ContentOptions pageOptions = new ContentOptions();
					pageOptions.pageType = page.getPageType();
					pageOptions.pageId = pageId;

					final LiveData<ReaderPage> pageObserver = getLivePageObserver(pageOptions);

					if (pageObserver != null) {
						mObservedPages.put(pageId, pageObserver);

						final Observer<ReaderPage> observer = updatedPage -> {
							try {
								if (updatedPage != null && updatedPage.getId().equals(mCurrentPageId))
									updatePageContent(updatedPage);
							} catch (Exception e) {
								ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
								contentException.setInternalException(e);
								ReaderManager.reportError(contentException);
							}
						};
						PSThreadManager.getInstance().submitOnUiThread(new Runnable() {
							@Override
							public void run() {
								try {
									pageObserver.observe(pageLifecycleOwner, observer);
                                } catch (Exception e) {
                                    ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                                }
                            }
						});
					}
				}
			}
        } catch (Exception e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * Copies the old page's content into the updated page before replacing it, so loaded content
     * is not lost. When the replaced page is current, onPageChanged refreshes it with sendAction
     * false, so no extra PAGE_CHANGED is sent.
     */
    protected void updatePageContent(ReaderPage updatedPage) {

		try {
			if (updatedPage == null || mPageGroups == null || mPageGroups.size() <= 0)
				return;

			BaseReaderPage currentPage = mPageGroups.getPageById(updatedPage.getPageId());
			if (currentPage != null)
				updatedPage.addContent(currentPage);
			int index = mPageGroups.setPage(updatedPage);
			if (index > -1 && mCurrentPageIndex == index) {
				onPageChanged(index, false);
			}
		} catch (Throwable e) {
			ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
		}
	}

    /**
     * Wraps the content manager's live page in a distinct LiveData; a null new value never counts
     * as equal, so null updates are always passed through.
     */
    protected LiveData<ReaderPage> getLivePageObserver(ContentOptions pageOptions) {
        return new DistinctLiveData<ReaderPage>() {
            @Override
            protected boolean equals(final ReaderPage newObj, final ReaderPage oldObj) {
                if (newObj != null)
                    return newObj.equals(oldObj);
                return false;
            }

            @Override
            protected LiveData<ReaderPage> load() {
				return ReaderManagerInstance.getInstance().getContentManager().getLivePage(mPageCollection.getId(), pageOptions);
            }
        }.asLiveData();
    }

	/**
	 * Runs on the UI thread after loadPages. A missing view, pager or groups is reported to the
	 * listener as CANT_RECOVER. Otherwise it creates and attaches the adapter as needed, pushes
	 * current state into it, picks the page to show, and clears the first-load and changing flags.
	 */
	@Override
	public void loadContent(boolean sendAction) {
		try {
			if (!usable() || mViewPager == null || mPageGroups == null) {
				if (mLoadListener != null)
					mLoadListener.failed(new ContentException(ContentException.Reason.CANT_RECOVER, TAG));
				return;
			}

			if(mPagesAdapter == null){
				loadAdapter();
			}

			if (shouldResetAdapter()) {
				mViewPager.setAdapter(mPagesAdapter);
			}

			updateAdapter(false);

			int currentIndex = mCurrentPageIndex;
			int index = -1;

			// First loads and layout changes jump to the saved page; an existing position is
			// refreshed using its group's left page; with no position the saved jump is tried.
			if (mIsFirstLoad || mChangingOrientation || mChangingFitToWidth) {
				index = doPostLoadPageJump();
				if (index != -1)
					currentIndex = index;
            } else if (currentIndex > -1) {
                PageGroup pg = mPageGroups.get(currentIndex);
                BaseReaderPage page = pg.getLeft();
                if (page != null) {
					updateCurrentPage(page, currentIndex, pg);
				}
			} else {
				index = doPostLoadPageJump();
				if (index != -1)
					currentIndex = index;
			}

			// EDITION_LOADED reuses the page-change action (renamed, plus the fit-to-width state)
			// and is held back during an orientation change.
			if (sendAction && !mChangingOrientation && mCurrentPage != null && mPageGroups != null && mPageGroups.size() > 0) {
				Action pageAction = createPageChangeAction(currentIndex, mCurrentPage);
				if (pageAction != null) {
					pageAction.setName(Action.ActionName.EDITION_LOADED);
					pageAction.addParam(Action.ActionParam.FIT_TO_WIDTH, isFitToWidth);
					ReaderManagerInstance.getInstance().getActionManager().notify(pageAction);
				}
			}

			if (getVisibility() != View.VISIBLE)
				setVisibility(View.VISIBLE);

			if (mIsFirstLoad)
				mIsFirstLoad = false;
			mChangingOrientation = false;
			mChangingFitToWidth = false;

			// The download offer comes last, after the pager is visible.
			promptForDownload();
        } catch (Throwable e) {
            readerLoadFailure(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

	/**
	 * Regrouping waits for page zero: the runnable runs after page zero loads or fails. With no
	 * collection loadPageZero never calls back, so nothing is regrouped.
	 */
	protected void loadPages(final PageGroups updatedPages, final boolean doubleMode, final boolean rightToLeft) {
		try {
			final Runnable loadPages = new Runnable() {
				@Override
				public void run() {
					// Force flags win; otherwise in landscape the override setting decides, and in
					// portrait the doubleMode argument is used as given.
					boolean doublePageSpread = doubleMode;
					if (isForcedDualPageSpread())
						doublePageSpread = true;
					else if (isForceSinglePageSpread())
						doublePageSpread = false;
					else if (isLandscape(getResources().getConfiguration().orientation))
						doublePageSpread = allowLandscapeOverride();

					// Existing groups are rebuilt in place from the new page list; first-time
					// groups are adopted and reversed when their direction differs from the
					// right-to-left mode.
					if (mPageGroups != null)
						mPageGroups.update(updatedPages.getPageList(), doublePageSpread, false);
					else if (updatedPages != null) {
						mPageGroups = updatedPages;
						mPageGroups.setDualPageMode(doublePageSpread);
						if (rightToLeft != mPageGroups.isReversed())
							mPageGroups.reversePages();
					}

					// In dual mode page zero becomes the left page of the first group. A page zero
					// already at the head of the list is removed before it is added again, so
					// repeated passes keep one copy.
					if (mPageZero != null) {
						if (doublePageSpread)
							mPageGroups.get(0).setLeft(mPageZero);
						if (mPageGroups.getPageList().get(0) instanceof PageZero)
							mPageGroups.getPageList().remove(0);
						mPageGroups.getPageList().add(0, mPageZero);
						mPageGroups.setPage(mPageZero);
					}
					// Storing the groups on the collection lets getPageGroups and loadCollection
					// reuse them instead of fetching again.
					if (mPageGroups != null)
						mPageCollection.setPageGroups(mPageGroups);
					mPageGroupsNeedUpdate = false;

					// The loadPages callbacks can arrive off the main thread, so the pager update
					// is posted to the UI thread.
					PSThreadManager.getInstance().submitOnUiThread(mLoadContentRunnable);
				}
			};

			loadPageZero(new IContentManager.IContentListener<PageZero>() {
				@Override
				public void deliverContent(final PageZero pageZero) {
					loadPages.run();
				}

				@Override
				public void failed(final ContentException ex) {
					ReaderManager.reportError(ex);
					loadPages.run();
				}
			});

		} catch (Throwable e) {
			ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
		}
	}

	public boolean isLandscape(int orientation) {
		return orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	protected boolean checkForceDPS(int orientation) {
		return orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	/**
	 * Force flags decide first; otherwise the reader setting dpsInLandscapeDefault does, and a
	 * missing config means false.
	 */
	protected boolean allowLandscapeOverride() {
		if (isForcedDualPageSpread())
			return true;
		else if (isForceSinglePageSpread())
			return false;
		PSConfigGenericReaderSettings settings = getConfig() != null ? getConfig().getSettings() : null;
		return settings != null && settings.dpsInLandscapeDefault;
	}

	/**
	 * Stores the fetched page zero. When one exists, the listener is only called after its offline
	 * image download succeeds or fails; when there is none, it is called with null.
	 */
	protected void loadPageZero(IContentManager.IContentListener<PageZero> listener) {
		try {
			if (mPageCollection != null) {
				ReaderManagerInstance.getInstance().getContentManager().getPageZero(mPageCollection.getId(), new IContentManager.IContentListener<PageZero>() {
					@Override
					public void deliverContent(final PageZero content) {
						mPageZero = content;
						if (mPageZero != null) {
							ReaderManagerInstance.getInstance().getImageManager().downloadImage(getContext(), mPageZero.getOfflineImage(), new IContentManager.IContentListener<ByteContent>() {
								@Override
								public void deliverContent(final ByteContent content) {
									mPageZero.setPageContent(content);
									listener.deliverContent(mPageZero);
								}

                                @Override
                                public void failed(final ContentException ex) {
                                    listener.failed(ex);
                                }
                            });
							pageZeroLoaded();
						} else {
							listener.deliverContent(null);
						}
					}

					@Override
					public void failed(final ContentException ex) {
						mPageZero = null;
						listener.failed(ex);
					}
				});
			}
        } catch (Exception e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * Empty hook that subclasses override; it runs when page zero has been fetched.
     */
    protected void pageZeroLoaded() {

    }

    /**
     * When the config asks for it and the edition is not downloaded, the dialog either asks the
     * user (with the blocker shown until a choice is made) or, when it reports auto-download,
     * starts the download without asking.
     */
    protected void promptForDownload() {
		try {
			if (getConfig().showEditionDownloadOnRead && mDownloadEditionDialog != null && mPageCollection != null && !mPageCollection.isDownloaded()) {
				if (mDownloadEditionDialog.shouldShow(mPageCollection.getEditionGuid())) {
					showPageBlocker();
					mDownloadEditionDialog.setEditionGuid(mPageCollection.getEditionGuid());
					mDownloadEditionDialog.setDecisionListener(new com.sollario.utilities.Listeners.CompleteFailedListener() {
						@Override
						public void complete() {
							hidePageBlocker();
							triggerEditionDownloadFromPrompt();
						}

						@Override
						public void failed() {
							hidePageBlocker();
						}
					});
					mDownloadEditionDialog.showView();
				} else if (mDownloadEditionDialog.shouldAutoDownload()) {
					Log.w("Robin", "Downloading edition automatically...");
					triggerEditionDownloadFromPrompt();
				}
			}
		} catch (Throwable e) {
			ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
			contentException.setInternalException(e);
			ReaderManager.reportError(contentException);
		}
	}

	/**
	 * Starts the edition download only when online, when the wifi-only setting allows the current
	 * network, and when no download of this edition is running.
	 */
	protected void triggerEditionDownloadFromPrompt() {
		try {
			Application app = ReaderManagerInstance.getInstance().getApplicationContext();
			if (NetworkUtils.isConnected(app)) {
				boolean onWifi = NetworkUtils.isConnectedWifi(app);
				if (!(ReaderManagerInstance.getInstance().isDownloadOnWifiOnly() && !onWifi)) {
					if (!ReaderManagerInstance.getInstance().getEditionManager().isInProgress(mPageCollection))
						ReaderManagerInstance.getInstance().getEditionManager().get(mPageCollection, null);
				} else
					Log.w(TAG, "Denied auto download by settings");
			} else
				Log.w(TAG, "Denied auto download by no network");
		} catch (Throwable e) {
			ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
			contentException.setInternalException(e);
			ReaderManager.reportError(contentException);
		}
	}

	/**
	 * The embedding refresh is decided before the adapter's fit-to-width is changed, so it is true
	 * only on a real change. The adapter gets a copy of the groups. mPageCollection must be a
	 * ReaderEdition or null here; any other type makes the cast throw, which is reported through
	 * readerLoadFailure.
	 */
	public void updateAdapter(boolean isPDFPageZoom) {
		try {
			if (mPagesAdapter != null) {
				boolean updateEmbeddings = mPagesAdapter.getFitToWidth() != isFitToWidth;
				mPagesAdapter.setEdition((ReaderEdition) mPageCollection);
				mPagesAdapter.setDualPageSpread(isDualPageSpread());
				mPagesAdapter.setFitToWidth(isFitToWidth());
				mPagesAdapter.updateContents(updateEmbeddings, new PageGroups(mPageGroups), isPDFPageZoom);
			}
        } catch (Throwable e) {
            readerLoadFailure(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * Called on every pager selection. For a popup with a parent page, the parent's number is
     * stored so reopening returns there. It updates current state, moves focus, limits swiping
     * next to protected neighbours, and sends PAGE_CHANGED plus tracking when asked.
     */
    public void onPageChanged(final int newPageIndex, final boolean sendAction) {
		if (newPageIndex <= -1)
			return;

		try {
			if (mPageGroups == null || mPageGroups.size() <= 0)
				return;

            PageGroup pg = mPageGroups.get(newPageIndex);
            BaseReaderPage page = pg.getPage();
            if (page != null) {
				if(page.getPageType().equals("popup") && page.getParentPage() > 0){
					setPostLoadPageJumpNum(page.getParentPage(), "popup");
				}
                updateCurrentPage(page, newPageIndex, pg);
                requestContentFocus();

				// Ensure we cant swipe to the next page if its a secured page.
				PSViewPager.SwipeDirection dir = PSViewPager.SwipeDirection.BOTH;
				boolean isNextProtected = false, isPrevisProtected = false;

				if(mNextPageGroup != null)
					isNextProtected = isSwipeBlocked(mNextPageGroup);

				if(mPreviousPageGroup != null)
					isPrevisProtected = isSwipeBlocked(mPreviousPageGroup);

				ISecurityManager sm = ReaderManagerInstance.getInstance().getSecurityManager();
				if (!isNextProtected && mNextPageGroup != null && sm != null)
					isNextProtected = sm.isPageLocked(mNextPageGroup.getPage());

				if (!isPrevisProtected && mPreviousPageGroup != null && sm != null)
					isPrevisProtected = sm.isPageLocked(mPreviousPageGroup.getPage());

				if (isNextProtected && isPrevisProtected)
					dir = PSViewPager.SwipeDirection.NONE;
				else if (isNextProtected)
					dir = PSViewPager.SwipeDirection.LEFT;
				else if (isPrevisProtected)
					dir = PSViewPager.SwipeDirection.RIGHT;


				mViewPager.setAllowedDirection(dir);

				if (sendAction) {
					Action action = createPageChangeAction(newPageIndex, page);
					if (action != null)
						ReaderManagerInstance.getInstance().getActionManager().notify(action);

					Bundle extras = new Bundle();
					extras.putBoolean("dualpagespread", isDualPageSpread());
					ReaderManagerInstance.getInstance().getTrackingManager().trackPageChanged(getContext(), getPageCollection(), getCurrentPage(), extras);

				}
			}
        } catch (Throwable e) {
            readerLoadFailure(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
	}

	/**
	 * Builds PAGE_CHANGED with the label, index and bookmark and download flags, plus ITEM_STATE
	 * values: ACTIVE for bookmarked or downloaded, INACTIVE for the first or last page. The first
	 * and last states are only added when the settings hide the previous and next buttons.
	 */
	protected Action createPageChangeAction(final int index, final BaseReaderPage page) {
		try {
			String pageNumberLabel = getPageNumberLabel(index);

			Action action = new Action(Action.ActionName.PAGE_CHANGED, TAG);
			action.addParam(Action.ActionParam.PAGE_NUM_LABEL, pageNumberLabel);
			action.addParam(Action.ActionParam.PAGE_INDEX, index);
			boolean isBookmarked = page.isBookmarked();
			action.addParam(Action.ActionParam.IS_BOOKMARKED, isBookmarked);
			PSConfigItemState.ITEM_STATE bookmarkState = PSConfigItemState.ITEM_STATE.DEFAULT;
			if (isBookmarked) {
				bookmarkState = PSConfigItemState.ITEM_STATE.ACTIVE;
			}

			boolean isDownloaded = page.isDownloaded();
			action.addParam(Action.ActionParam.IS_DOWNLOADED, isDownloaded);
			PSConfigItemState.ITEM_STATE downloadedState = PSConfigItemState.ITEM_STATE.DEFAULT;
			if (isDownloaded) {
				downloadedState = PSConfigItemState.ITEM_STATE.ACTIVE;
			}

			PSConfigItemState.ITEM_STATE firstPageState = PSConfigItemState.ITEM_STATE.DEFAULT;
			boolean isFirstPage = mPageGroups.isFirstPage(page);
			if (isFirstPage) {
				firstPageState = PSConfigItemState.ITEM_STATE.INACTIVE;
			}
			action.addParam(Action.ActionParam.IS_FIRSTPAGE, isFirstPage);

			PSConfigItemState.ITEM_STATE lastPageState = PSConfigItemState.ITEM_STATE.DEFAULT;
			boolean isLastPage = mPageGroups.isLastPage(page);
			if (isLastPage) {
				lastPageState = PSConfigItemState.ITEM_STATE.INACTIVE;
			}
			action.addParam(Action.ActionParam.IS_LASTPAGE, isLastPage);

			action.addParam(Action.ActionParam.IS_BOOKMARKED_STATE, bookmarkState);
			action.addParam(Action.ActionParam.IS_DOWNLOADED_STATE, downloadedState);
			if (ReaderManagerInstance.getInstance().getConfigManager().getReaderSettings() != null
					&& !ReaderManagerInstance.getInstance().getConfigManager().getReaderSettings().showPrevNextBtns) {
				action.addParam(Action.ActionParam.IS_FIRSTPAGE_STATE, firstPageState);
				action.addParam(Action.ActionParam.IS_LASTPAGE_STATE, lastPageState);
			}
			addPageParams(action, page);
			addDefaultParams(action);
			return action;
        } catch (Throwable e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
        return null;
    }

	/**
	 * The load listener hears loaded() only for the first page that finishes. The current group
	 * refreshes current state at the existing index; other groups replace their entry by id.
	 * PAGE_LOADED carries the group as its PAGE param.
	 */
	public void onPageLoaded(final PageGroup pageGrp, final boolean isCurrent) {
		try {
			if (!mContentLoaded) {
				if (mLoadListener != null)
					mLoadListener.loaded();
				mContentLoaded = true;
			}
			if (isCurrent) {
				updateCurrentPage(pageGrp.getPage(), mCurrentPageIndex, pageGrp);
				requestContentFocus();
			} else {
				int index = mPageGroups.getIndexForId(pageGrp.getId());
				if (index != -1) {
					mPageGroups.set(index, pageGrp);
				}
			}

			Action action = new Action(Action.ActionName.PAGE_LOADED, TAG);
			action.addParam(Action.ActionParam.PAGE, pageGrp);
			addPageParams(action, pageGrp.getPage());
			addDefaultParams(action);
			ReaderManagerInstance.getInstance().getActionManager().notify(action);
		} catch (Throwable e) {
			ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
			contentException.setInternalException(e);
			ReaderManager.reportError(contentException);
		}
	}

    /**
     * Uses the template page's own section first. Otherwise it scans the edition's sections from
     * the end and takes the first whose start page is at or below the page: with starts 1, 10 and
     * 20, page 15 skips 20 and takes the section starting at 10.
     */
    protected Action addSectionName(Action action, BaseReaderPage page){
	    try {
		    String sectionName = null;
		    if(page instanceof TemplatePage && !TextUtils.isEmpty(((TemplatePage) page).getSection())){
			    sectionName = ((TemplatePage)page).getSection();
		    }else {
			    if(mPageCollection instanceof ReaderEdition){
				    List<ReaderSection> sectionList = ((ReaderEdition)mPageCollection).getSections();
				    if(sectionList != null){
					    for(int i = sectionList.size() -1; i >= 0; i--){
						    ReaderSection current = sectionList.get(i);
						    if(page.getPageNum() >= current.startPage){
							    sectionName = current.name;
							    break;
						    }
					    }
				    }
			    }
		    }
		    if(!TextUtils.isEmpty(sectionName)){
			    action.addParam(Action.ActionParam.SECTION_NAME, sectionName);
		    }
	    } catch (Throwable e){
		    ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
		    contentException.setInternalException(e);
		    ReaderManager.reportError(contentException);
	    }
	    return action;
    }

	/**
	 * The collection's last-modified time is passed with the media object.
	 */
	protected void handleOverlayClicked(final MediaObject medObj) {
		try {
			if (mPageCollection != null)
				ReaderManagerInstance.getInstance().getMediaLoader().loadMediaObject(getActivity(), medObj, mPageCollection, mPageCollection.getLastModified());
		} catch (Throwable e) {
			ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
			contentException.setInternalException(e);
			ReaderManager.reportError(contentException);
		}
	}

	/**
	 * Creates the adapter and gives it the page callback, a supplier of the current edition guid
	 * (empty when there is no collection), and the current dual and fit-to-width state.
	 */
	protected void loadAdapter() {

		try {
			mPagesAdapter = createPagesAdapter();
			mPagesAdapter.setPageCallback(mPageCallback);
			mPagesAdapter.setUniqueIdChecker(() -> {
				String guid = "";
				try {
					if (mPageCollection != null)
						guid = mPageCollection.getEditionGuid();
				} catch (Throwable e) {
					ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
					contentException.setInternalException(e);
					ReaderManager.reportError(contentException);
				}

				return guid;
			});
			mPagesAdapter.setDualPageSpread(isDualPageSpread());
			mPagesAdapter.setFitToWidth(isFitToWidth());
		} catch (Throwable e) {
			ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
			contentException.setInternalException(e);
			ReaderManager.reportError(contentException);
		}
	}

	/**
	 * Subclasses may return another adapter; the child fragment manager makes page fragments
	 * children of this reader.
	 */
	protected PagesAdapter createPagesAdapter(){
		return new PSPagesAdapter(getChildFragmentManager());
	}

    @Override
    public void setupArguments(final Bundle args) {
        try {
            if (args != null) {
                mPageType = args.getString("arg_page_type", "normal");
            }
            if (mBgColor == Color.TRANSPARENT)
                setBackgroundColorValue(ReaderManagerInstance.getInstance().getConfigManager().getReaderBackgroundColor());

			setForcedDualPageSpread(ReaderManagerInstance.getInstance().getConfigManager().isForceDoublePageSpread());
			setForcedSinglePageSpread(ReaderManagerInstance.getInstance().getConfigManager().isForceSinglePageSpread());

        } catch (Throwable e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
    }

    @Override
    public void setupComponents() {
        try {
            mObservedPages = new HashMap<>();

            ReaderManagerInstance.getInstance().getActionManager().addObserver(this);
            mLoadListener = ReaderManagerInstance.getInstance().sReaderLoadListener;

            mCurrentOrientation = PSReader.this.getResources().getConfiguration().orientation;
            mPageCallback = new PageCallback() {

                @Override
                public void onPageLoaded(IContent content) {
                    boolean isCurrent = false;
                    if (content instanceof PageGroup) {
                        PageGroup pg = (PageGroup) content;
                        isCurrent = mCurrentPage != null && (pg.getPage().getId().equals(mCurrentPage.getId()));
                        PSReader.this.onPageLoaded(pg, isCurrent);
                    } else if (content instanceof BaseReaderPage) {
                        // A single loaded page is mapped to its group by index; pages not found in
                        // the groups are ignored.
                        int index = mPageGroups.getIndexForPage((BaseReaderPage) content);
                        if (index > -1) {
                            PageGroup pg = (PageGroup) mPageGroups.get(index);
                            isCurrent = mCurrentPage != null && content.getId().equals(mCurrentPage.getId());
                            PSReader.this.onPageLoaded(pg, isCurrent);
                        }
                    }
                }

                @Override
                public void onPageLoadFailed(Throwable e) {
					readerLoadFailure(new ContentException(ContentException.Reason.INVALID_PAGES, TAG, e));
                }
            };

            // Initialize PDFNet class
            try {
				// PDFNet is initialised once per process with the bundled raw resource; an
				// initialisation failure is reported and setup goes on to install the link
				// callback.
				if (mRequirePDFTron) {
					if (!PDFNet.hasBeenInitialized()) {
						try {
							PDFNet.initialize(ReaderManagerInstance.getInstance().getApplicationContext(), R.raw.pdfnet, "YOUR_PDFTRON_LICENSE_KEY");
						} catch (Throwable e) {
							ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
							contentException.setInternalException(e);
							ReaderManager.reportError(contentException);
						}
					}
					assignActionCallback();
				}
            } catch (Throwable e) {
                ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                contentException.setInternalException(e);
                ReaderManager.reportError(contentException);
            }
        } catch (Throwable e) {
			readerLoadFailure(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
	}

	protected void assignActionCallback() {
		ActionUtils.ActionInterceptCallback callback = (actionParameter, pdfViewCtrl) -> {
			if (!mActionInProgress) {
				mActionInProgress = true;
				try {
					com.pdftron.pdf.Action action = actionParameter.getAction();
					if (action.getType() == 5) {
						Obj obj = action.getSDFObj().findObj("URI");
						if (obj != null) {
							String videoJSON = obj.getAsPDFText();
							if (!TextUtils.isEmpty(videoJSON)) {
								if (videoJSON.startsWith("http://{"))
									videoJSON = videoJSON.replaceFirst("http://", "");
								if (videoJSON.startsWith("{")) {
									MediaObject mediaObj = MediaObject.fromString(videoJSON);
									if (mediaObj != null)
										handleOverlayClicked(mediaObj);
								}
							}
						}
					}
				} catch (Throwable e) {
					ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
					contentException.setInternalException(e);
					ReaderManager.reportError(contentException);
				}
			}
			// Each call posts its own reset, even when the tap was ignored, so the flag returns to
			// false ACTION_DELAY after the earliest pending post.
			mHandler.postDelayed(mResetActionInProgressRunnable, Consts.ACTION_DELAY);
			return true;
		};
		mActionInterceptCallback = callback;
		sAssignedActionCallback = callback;
		ActionUtils.getInstance().setActionInterceptCallback(callback);
	}

	@Override
	public void setupViews(final View view) {
		if (view == null)
			return;
		try {
			if(mOnPageChangeListener == null){
				mOnPageChangeListener = new ViewPager.OnPageChangeListener(){

					@Override
					public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {

					}

					@Override
					public void onPageSelected(final int position) {
						onPageChanged(position, true);
					}

					@Override
					public void onPageScrollStateChanged(final int state) {

					}
				};
			}
			mViewPager = view.findViewById(R.id.readerPager);
			mViewPager.clearOnPageChangeListeners();
			mViewPager.addOnPageChangeListener(mOnPageChangeListener);
			mViewPager.mSwipePreventedListener = new PSViewPager.SwipePreventedListener() {
				@Override
				public void onSwipePrevented() {
					PSReader.this.onSwipePrevented();
				}
			};

			// The colour stored by setupArguments or setBackgroundColorValue is only applied here,
			// to the pager.
			ReaderManagerInstance.getInstance().getStylingManager().applyBackgroundColor(mViewPager, "reader_primary", mBgColor);
			mPageSelectPrompt = view.findViewById(R.id.pageSelectPrompt);
			mDownloadEditionDialog = view.findViewById(R.id.downloadEditionDialog);
        } catch (Throwable e) {
            readerLoadFailure(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
	}


	/**
	 * Page number, id and section are added each time; PAGE is only set when absent, so the group
	 * that onPageLoaded stores there is not replaced by the page.
	 */
	public void addPageParams(Action action, final BaseReaderPage page) {
		if (action == null || page == null)
			return;
		try {
			action.addParam(Action.ActionParam.PAGE_NUM, page.getPageNum());
			action.addParam(Action.ActionParam.PAGE_GUID, page.getPageId());
			addSectionName(action, page);
			if (action.getParam(Action.ActionParam.PAGE) == null)
				action.addParam(Action.ActionParam.PAGE, page);
        } catch (Exception e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

	@Override
    public void addDefaultParams(Action action) {
        try {
			if (mPageCollection != null) {
				action.addParam(Action.ActionParam.EDITION_GUID, mPageCollection.getEditionGuid());
				action.addParam(Action.ActionParam.EDITION_NAME, mPageCollection.getName());
				action.addParam(Action.ActionParam.PUBLICATION_GUID, mPageCollection.getPublicationId());
				action.addParam(Action.ActionParam.DATE, mPageCollection.getDate());
				action.addParam(Action.ActionParam.PAGE_COUNT, mPageCollection.getPageCount());

				if(mPageCollection instanceof ReaderEdition){
					ReaderEdition edition = ((ReaderEdition)mPageCollection);
					action.addParam(Action.ActionParam.PUBLICATION_NAME, edition.getPublicationName());
				} else if(ReaderManagerInstance.getInstance() != null){
					action.addParam(Action.ActionParam.PUBLICATION_NAME, ReaderManagerInstance.getInstance().getPublicationNameFromGuid(mPageCollection.getPublicationId()));
				}
            }
        } catch (Throwable e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * Skips one EDITION_OPENED when suppression is set and always clears the flag afterwards, so
     * the next call sends the action again.
     */
    protected void trackEditionOpened() {
        try {
            if (mPageCollection != null && !alreadyTrackedOpening) {
                Action openEdition = new Action(Action.ActionName.EDITION_OPENED, TAG);
                addPageParams(openEdition, mCurrentPage);
                addDefaultParams(openEdition);
                ReaderManagerInstance.getInstance().getActionManager().notify(openEdition);
            }
            alreadyTrackedOpening = false;
        } catch (Throwable e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
    }

	protected void trackEditionClosed() {
		try {
			if (mPageCollection != null) {
				Action closeEdition = new Action(Action.ActionName.EDITION_CLOSED, TAG);
				addDefaultParams(closeEdition);
				ReaderManagerInstance.getInstance().getActionManager().notify(closeEdition);
			}
		} catch (Throwable e) {
			ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
			contentException.setInternalException(e);
			ReaderManager.reportError(contentException);
		}
	}

	@Override
	public void enablePageSwipe(final boolean enable) {
		try {
			if (mViewPager != null)
				mViewPager.enablePageSwipe(enable);
        } catch (Throwable e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
	}

	/**
	 * Picks the prompt message from the action name, preferring non-empty translations; download
	 * and delete use fixed strings and set isBookmark false. It then fetches the edition for the
	 * current page type and continues in promptForDoublePage.
	 */
	protected void bookmarkSavePageAction(Action action) {

		try {
			PSLanguageTranslations translations = PSLanguageTranslations.getInstance();
			final Action.ActionName name = action.getName();
			final boolean isBookmark;
			String msg = "";
			if (name.equals(Action.ActionName.ADD_BOOKMARK)) {
				isBookmark = true;
				msg = getString(R.string.reader_dialog_selectPage_message_bookmark);
				if (translations != null && PSUtils.isValidString(translations.dpsDescriptionBookmark)) {
					msg = translations.dpsDescriptionBookmark;
				}
			} else if (name.equals(Action.ActionName.REMOVE_BOOKMARK)) {
				isBookmark = true;
				msg = getString(R.string.reader_dialog_selectPage_message_bookmark_remove);
				if (translations != null && PSUtils.isValidString(translations.dpsDescriptionRemoveBookmark)) {
					msg = translations.dpsDescriptionRemoveBookmark;
				}
			} else {
				isBookmark = false;
				boolean isDownload = name.equals(Action.ActionName.DOWNLOAD_PAGE);
				msg = isDownload ? getString(R.string.reader_dialog_selectPage_message_page_downloaded) :
						getString(R.string.reader_dialog_selectPage_message_page_deleted);
			}
			final String finalMsg = msg;
			ReaderManagerInstance.getInstance().getContentManager().getEdition(mPageCollection.getEditionGuid(), getPageType(),
					(IContentManager.IContentListener<PageCollection>) (IContentManager.IContentListener) new IContentManager.IContentListener<T>() {
				@Override
				public void deliverContent(final T content) {
					try {
						promptForDoublePage(content, isBookmark, finalMsg, action);
					} catch (Throwable e) {
						ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
						contentException.setInternalException(e);
						ReaderManager.reportError(contentException);
					}
				}

				@Override
				public void failed(final ContentException ex) {
					ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
					contentException.setInternalException(ex);
					ReaderManager.reportError(contentException);
				}
			});
		} catch (Throwable  e) {
			ContentException  contentException = new ContentException (ContentException.Reason.EXCEPTION, TAG);
			contentException.setInternalException(e);
			ReaderManager.reportError(contentException);
		}
	}

    /**
     * For a dual group the user chooses left, right or both, through the shared dialog when the
     * config asks for it or the prompt view is missing, and otherwise through the in-layout prompt
     * with the blocker shown. A single group toggles its page, or the page named by a PAGE_GUID
     * param when that id is found.
     */
    protected void promptForDoublePage(T pageCollection, boolean isBookmark, String finalMsg, Action action) {

        try {
            if (mCurrentPageGroup.isDualPage() ) {
                final PageSelectedListener pageSelectedListener = new PageSelectedListener() {
                    @Override
                    public void leftPageSelected() {
                        try {
                            if (mCurrentPageGroup != null)
                                ReaderManagerInstance.getInstance().getBookmarkManager().toggleBookmark(mCurrentPageGroup.getLeft(), pageCollection, isBookmark, null);
                        } catch (Throwable e) {
                            ContentException  contentException = new ContentException (ContentException.Reason.EXCEPTION, TAG);
                            contentException.setInternalException(e);
                            ReaderManager.reportError(contentException);
                        }
                    }

                    @Override
                    public void bothPagesSelected() {
                        try {
                            if (mCurrentPageGroup != null) {
                                ReaderManagerInstance.getInstance().getBookmarkManager().toggleBookmark(mCurrentPageGroup.getLeft(), pageCollection, isBookmark, null);
                                ReaderManagerInstance.getInstance().getBookmarkManager().toggleBookmark(mCurrentPageGroup.getRight(), pageCollection, isBookmark, null);
                            }
                        } catch (Throwable e) {
                            ContentException  contentException = new ContentException (ContentException.Reason.EXCEPTION, TAG);
                            contentException.setInternalException(e);
                            ReaderManager.reportError(contentException);
                        }
                    }

                    @Override
                    public void rightPageSelected() {
                        try {
                            if (mCurrentPageGroup != null)
                                ReaderManagerInstance.getInstance().getBookmarkManager().toggleBookmark(mCurrentPageGroup.getRight(), pageCollection, isBookmark, null);
                        } catch (Throwable e) {
							ContentException  contentException = new ContentException (ContentException.Reason.EXCEPTION, TAG);
							contentException.setInternalException(e);
							ReaderManager.reportError(contentException);
                        }
                    }
                };

                String left = getString(R.string.left);
                String right = getString(R.string.right);
                String title = getString(R.string.ps_pageSelectPrompt_title);
                if (!isBookmark) {
                    title = getString(R.string.ps_pageSelectPrompt_title_downloads);
                }
                String both = getString(R.string.ps_pageSelectPrompt_both);
                PSLanguageTranslations translations = PSLanguageTranslations.getInstance();

                if (translations != null) {
                    // A valid translation for the side name wins; otherwise the longer left-page
                    // or right-page translation is used when non-empty.
                    if (PSUtils.isValidString(translations.left)) {
                        left = translations.left;
                    } else if (!TextUtils.isEmpty(translations.leftPage)) {
                        left = translations.leftPage;
                    }

                    if (PSUtils.isValidString(translations.right)) {
                        right = translations.right;
                    } else if (!TextUtils.isEmpty(translations.rightPage)) {
                        right = translations.rightPage;
                    }

                    if (!TextUtils.isEmpty(translations.bothPages)) {
                        both = translations.bothPages;
                    }

                    if (!TextUtils.isEmpty(translations.dpsTitle)) {
                        title = translations.dpsTitle;
                    } else if (isBookmark && !TextUtils.isEmpty(translations.bookmarks)) {
                        title = translations.bookmarks;
                    }
                }

                if (ReaderManagerInstance.getInstance().getConfigManager().getUseDialogForPageSelectPrompt() || mPageSelectPrompt == null) {
                    PSUtils.showSelectPageDialog(getActivity(), finalMsg, left, right, pageSelectedListener, (ViewGroup) getView());
                } else {
                    setupPagePromptIcons();
                    mPageSelectPrompt.setTitle(title);
                    if(translations != null && !TextUtils.isEmpty(translations.whichPagesBookmark)){
                        mPageSelectPrompt.setDescription(translations.whichPagesBookmark);
                    } else {
                        mPageSelectPrompt.setDescription(finalMsg);
                    }

                    mPageSelectPrompt.setLeftPageText(left);
                    mPageSelectPrompt.setRightPageText(right);
                    mPageSelectPrompt.setBothPagesText(both);
                    mPageSelectPrompt.setPageSelectedListener(pageSelectedListener);
                    mPageSelectPrompt.setPageGroup(mCurrentPageGroup);
                    mPageSelectPrompt.showView();
                    showPageBlocker();
                }
            } else {
                BaseReaderPage pgToBk = mCurrentPageGroup.getPage();

                if (action != null) {
                    HashMap<Action.ActionParam, Object> aparams = action.getParams();
                    Object param = null;
                    if (aparams != null && aparams.containsKey(Action.ActionParam.PAGE_GUID)) {
                        param = aparams.get(Action.ActionParam.PAGE_GUID);
                        if (param instanceof String) {
                            BaseContent bp = findContentByPageId((String) param);
                            if (bp instanceof BaseReaderPage) {
                                pgToBk = (BaseReaderPage) bp;
                            }
                        }
                    }
                }

                if (pgToBk != null)
                    ReaderManagerInstance.getInstance().getBookmarkManager().toggleBookmark(pgToBk, pageCollection, isBookmark, null);
            }
        } catch (Throwable e) {
            ContentException  contentException = new ContentException (ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }

    }

    /**
     * Finds the nav-bar item whose default action is ADD_BOOKMARK, searching the left, middle and
     * right lists; a match in a later list replaces an earlier one, so a right-hand item wins.
     * Without a match the bundled bookmark drawables are used.
     */
    protected void setupPagePromptIcons(){
        try {
            PSConfigNavigationBarItems items = ReaderManagerInstance.getInstance().getConfigManager().getReaderNavBarItems();

            IConfigItem bookmarkItem = null;

            if(items != null){
                List<IConfigItem> left = items.getLeft();
                if(left != null && left.size() > 0){
                    for(IConfigItem item : left){
                        PSConfigItemState state = item.getState(PSConfigItemState.ITEM_STATE.DEFAULT);
                        if(state.action != null && state.action.name.equalsIgnoreCase(Action.ActionName.ADD_BOOKMARK.getConfigName())){
                            bookmarkItem = item;
                            break;
                        }
                    }
                }
                List<IConfigItem> middle = items.getMiddle();
                if(middle != null && middle.size() > 0){
                    for(IConfigItem item : middle){
                        PSConfigItemState state = item.getState(PSConfigItemState.ITEM_STATE.DEFAULT);
                        if(state.action != null && state.action.name.equalsIgnoreCase(Action.ActionName.ADD_BOOKMARK.getConfigName())){
                            bookmarkItem = item;
                            break;
                        }
                    }
                }
                List<IConfigItem> right = items.getRight();
                if(right != null && right.size() > 0){
                    for(IConfigItem item : right){
                        PSConfigItemState state = item.getState(PSConfigItemState.ITEM_STATE.DEFAULT);
                        if(state.action != null && state.action.name.equalsIgnoreCase(Action.ActionName.ADD_BOOKMARK.getConfigName())){
                            bookmarkItem = item;
                            break;
                        }
                    }
                }
            }

            if(bookmarkItem != null){
                mPageSelectPrompt.setIconDefault(bookmarkItem.getState(PSConfigItemState.ITEM_STATE.DEFAULT).url);
                mPageSelectPrompt.setIconSelected(bookmarkItem.getState(PSConfigItemState.ITEM_STATE.ACTIVE).url);
            } else {
                mPageSelectPrompt.setIconDefault(R.drawable.bookmark);
                mPageSelectPrompt.setIconSelected(R.drawable.bookmark_w);
            }
        } catch (Throwable e) {
            ContentException  contentException = new ContentException (ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
    }

	/**
	 * A dual group asks which side to share through a left and right dialog, with translated texts
	 * when available; a single group shares the current page directly.
	 */
	public void sharePageAction(Action action) {

	    try {
	        final Action.ActionName name = action.getName();
			if (mCurrentPageGroup.isDualPage()) {
				final PageSelectedListener pageSelectedListener = new PageSelectedListener() {
					@Override
					public void leftPageSelected() {
                        try {
                            if (mCurrentPageGroup != null)
                                doSharePage(mCurrentPageGroup.getLeft());
                        } catch (Throwable e) {
                            ContentException  contentException = new ContentException (ContentException.Reason.EXCEPTION, TAG);
                            contentException.setInternalException(e);
                            ReaderManager.reportError(contentException);
                        }
                    }

					@Override
					public void bothPagesSelected() {

					}

					@Override
					public void rightPageSelected() {
                        try {
                            if (mCurrentPageGroup != null)
                                doSharePage(mCurrentPageGroup.getRight());
                        } catch (Throwable e) {
                            ContentException  contentException = new ContentException (ContentException.Reason.EXCEPTION, TAG);
                            contentException.setInternalException(e);
                            ReaderManager.reportError(contentException);
                        }
                    }
				};

				String msg = getString(R.string.reader_dialog_selectPage_message_share);
				String left = getString(R.string.left);
				String right = getString(R.string.right);

				PSLanguageTranslations translations = PSLanguageTranslations.getInstance();

				if(translations != null){
					if(PSUtils.isValidString(translations.dpsDescriptionShare)){
						msg = translations.dpsDescriptionShare;
					}

					if(PSUtils.isValidString(translations.left)){
						left = translations.left;
					} else if(!TextUtils.isEmpty(translations.leftPage)){
						left = translations.leftPage;
					}

					if(PSUtils.isValidString(translations.right)){
						right = translations.right;
					} else if(!TextUtils.isEmpty(translations.rightPage)){
						right = translations.rightPage;
					}
				}

				PSUtils.showSelectPageDialog(getActivity(),msg, left, right, pageSelectedListener, (ViewGroup) getView());
			} else if (mCurrentPage != null) {
				doSharePage(mCurrentPage);
			}
			Log.d(TAG, "Action: " + name);
		} catch (Throwable e) {
			ContentException  contentException = new ContentException (ContentException.Reason.EXCEPTION, TAG);
			contentException.setInternalException(e);
			ReaderManager.reportError(contentException);
		}
	}

    /**
     * Shares only when usable, native sharing is allowed, and a collection and page exist. The
     * title uses the publication name for editions; the link comes from the subclass hook, or else
     * the endpoint link for the page; a thumbnail is attached unless the resource flag turns it
     * off.
     */
    public void doSharePage(final BaseReaderPage page) {

        try {
            if (usable() && ReaderManagerInstance.getInstance() != null && !ReaderManagerInstance.getInstance().getConfigManager().getReader().getSettings().disableNativeShare && mPageCollection != null && page != null) {
                String fileNme = mPageCollection.getName();
                if (mPageCollection instanceof ReaderEdition) {
                    ReaderEdition edition = (ReaderEdition) mPageCollection;
                    fileNme = edition.getPublicationName();
                }
                final String shareTitle = getShareTitle(fileNme, page);
                SimpleContent content = page.getPageContent();
                final String shareDesc = getShareDescription(content);
                String shareLink = getShareLink(content);
                if (page != null) {
                    if (TextUtils.isEmpty(shareLink))
                        shareLink = ReaderManagerInstance.getInstance().getEndpointManager().getShareLink(page.getEditionGuid(), page.getPageNum()).toString();

                    Uri temp = null;
                    if (!getResources().getBoolean(R.bool.flags_disable_sharePageThumbnail)) {
                        // Uses the page's thumbnail URL with its host prefix rewritten, and
                        // otherwise the endpoint JPEG built from the page's iOS id and
                        // last-modified time.
                        if (page instanceof ReaderPage && !TextUtils.isEmpty(((ReaderPage) page).getThumbnailUrl()))
                            temp = Uri.parse(((ReaderPage) page).getThumbnailUrl().replace("https://origin.", "https://"));

                        if (temp == null && !TextUtils.isEmpty(page.getIosPid()))
                            temp = ReaderManagerInstance.getInstance().getEndpointManager().getPageJpgEndpoint(page.getIosPid(), page.getLastModified());
                    }
                    final Uri thumbUri = temp;

                    if (thumbUri != null) {
                        final String imageName = page.getPageId() != null ? page.getPageId() : "image";
                        share(thumbUri, shareTitle, shareDesc, shareLink, imageName);
                    } else
                        ReaderManagerInstance.getInstance().getSharingManager().share(getActivity(), shareTitle, shareDesc, shareLink, (Uri) null, mRootView);
                }
            }
        } catch (Throwable e) {
            ContentException  contentException = new ContentException (ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
    }

	/**
	 * Empty by default; subclasses return text taken from the page content.
	 */
	protected String getShareDescription(SimpleContent<?> content){
		return "";
	}

	/**
	 * The default empty link makes doSharePage use the endpoint share link for the page.
	 */
	protected String getShareLink(SimpleContent<?> content){
		return "";
	}

	/**
	 * For example "<publication>, <edition display name> - Page 5".
	 */
	protected String getShareTitle(String baseTitle, BaseReaderPage page){
		return baseTitle + ", " + mPageCollection.getDisplayName() + " - Page " + page.getDisplayName();
	}

	/**
	 * Downloads the image, writes it as a JPEG at quality 100 into the external cache as
	 * "<imageName>.jpeg", and shares it through the "<package>.shareProvider" FileProvider. If
	 * decoding or writing fails, or the download fails, the share still goes ahead without an
	 * image.
	 */
	protected void share(Uri uri, String shareTitle, String shareDesc, String shareLink, String imageName){
		try {
			if (uri == null)
				ReaderManagerInstance.getInstance().getSharingManager().share(getActivity(), shareTitle, shareDesc, shareLink, uri, mRootView);
			else {
				IContentManager.IContentListener<ByteContent> contentListener = new IContentManager.IContentListener<ByteContent>() {
					@Override
					public void deliverContent(final ByteContent content) {
						Log.e("Kai", "deliverContent content");
						Uri path = null;
						if (content != null)
							try {
								byte[] bytes = content.getContent();
								if (bytes != null) {
									Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
									File f = new File(getActivity().getExternalCacheDir() + "/" + imageName + ".jpeg");
									boolean written = false;

									if (bitmap != null) {
										FileOutputStream out = null;

										try {
											out = new FileOutputStream(String.valueOf(f));
											boolean compressed = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
											out.close();
											written = compressed;
										} catch (Throwable e) {
											ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
											contentException.setInternalException(e);
											ReaderManager.reportError(contentException);
										}

									}
									if (written)
										path = FileProvider.getUriForFile(getActivity(), getActivity().getApplicationContext().getPackageName() + ".shareProvider", f);
								}

								ReaderManagerInstance.getInstance().getSharingManager().share(getActivity(), shareTitle, shareDesc, shareLink, path, mRootView);
							} catch (Throwable e) {
								ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
								contentException.setInternalException(e);
								ReaderManager.reportError(contentException);
							}
					}

					@Override
					public void failed(final ContentException ex) {
						Log.e(TAG, "failed content");
						ReaderManagerInstance.getInstance().getSharingManager().share(getActivity(), shareTitle, shareDesc, shareLink, (Uri) null, mRootView);
					}
				};

				ReaderManagerInstance.getInstance().getImageManager().downloadImage(getContext(), uri.toString(), contentListener);

			}
		} catch (Throwable e) {
			ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
			contentException.setInternalException(e);
			ReaderManager.reportError(contentException);
		}
	}

	/**
	 * Reads the reader section of the current configuration each time, so config changes are seen
	 * without caching.
	 */
	public PSConfigGenericReader getConfig() {
		return ReaderManagerInstance.getInstance().getConfigManager().getReader();
	}

	/**
	 * A null exception is replaced by UNKNOWN. Failures go to the load listener when one is set,
	 * and otherwise to the error reporter.
	 */
	public void readerLoadFailure(ContentException ex) {
		try {
			ContentException readerEx = ex != null ? ex : new ContentException(ContentException.Reason.UNKNOWN, TAG);
			if (mLoadListener != null) {
				readerEx.printStackTrace();
				mLoadListener.failed(readerEx);
			} else
				ReaderManager.reportError(readerEx);
        } catch (Throwable e) {
            if (mLoadListener != null) {
                mLoadListener.failed(ex);
				mLoadListener.failed(new ContentException(ContentException.Reason.UNKNOWN, TAG, e));
			} else {
				if (ex != null) {
					ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
					contentException.setInternalException(ex);
					ReaderManager.reportError(contentException);
				}
				ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
				contentException.setInternalException(e);
				ReaderManager.reportError(contentException);
			}
		}
	}

	/**
	 * The visibility change is posted to the blocker view's queue, so callers on any thread can
	 * use it.
	 */
	public void showPageBlocker() {
		try {
			if (mPagerBlocker != null)
				mPagerBlocker.post(new Runnable() {
					@Override
					public void run() {
						mPagerBlocker.setVisibility(View.VISIBLE);
					}
				});
        } catch (Throwable e) {
            ContentException  contentException = new ContentException (ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
    }

	/**
	 * The overlay stays up while the page browser or the download dialog is showing, so closing
	 * one overlay does not expose the pager under another.
	 */
	public void hidePageBlocker() {
		try {
			if (!pageBrowserIsVisible && (mDownloadEditionDialog == null || mDownloadEditionDialog.isHidden())) {
				if (mPagerBlocker != null)
					mPagerBlocker.post(new Runnable() {
						@Override
						public void run() {
							mPagerBlocker.setVisibility(View.GONE);
						}
					});
			}
		} catch (Throwable e) {
			ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
			contentException.setInternalException(e);
			ReaderManager.reportError(contentException);
		}
	}

	/**
	 * True while a lightbox video, the page prompt or the download dialog is open; goBack closes
	 * these instead of leaving the reader.
	 */
	@Override
	public boolean canGoBack() {
		if (mVideoPlayerView != null)
			return true;
		if (mPageSelectPrompt != null && !mPageSelectPrompt.isHidden())
			return true;
		if (mDownloadEditionDialog != null && !mDownloadEditionDialog.isHidden())
			return true;
		return false;
	}

	/**
	 * Moves a lightbox video back into the parent stored in its tag, ends fullscreen and clears
	 * the tag, then hides any open prompt and dialog and releases the blocker.
	 */
	@Override
	public void goBack() {
        try {
            if (mVideoPlayerView != null) {
                ((ViewGroup) mVideoPlayerView.getParent()).removeView(mVideoPlayerView);
                Object parentObj = mVideoPlayerView.getTag(R.id.tag_metaItem);
                if (parentObj instanceof ViewGroup) {
                    ViewGroup parent = (ViewGroup) parentObj;
                    parent.addView(mVideoPlayerView);
                }
                if (mVideoPlayerView instanceof SimpleMediaPlayer) {
                    if (((SimpleMediaPlayer) mVideoPlayerView).getMediaControls() != null) {
                        ((SimpleMediaPlayer) mVideoPlayerView).getMediaControls().setFullscreenStatus(false);
                    }
                }
                mVideoPlayerView.setTag(R.id.tag_metaItem, null);
                mVideoPlayerView = null;
            }

            if (mPageSelectPrompt != null && !mPageSelectPrompt.isHidden())
                mPageSelectPrompt.hideView();
            if (mDownloadEditionDialog != null && !mDownloadEditionDialog.isHidden())
                mDownloadEditionDialog.hideView();
            hidePageBlocker();
        } catch (Throwable e) {
            ContentException  contentException = new ContentException (ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
	}

	/**
	 * Returns GONE when the fragment has no view.
	 */
	@Override
	public int getVisibility() {
		try {
			View v = getView();
			return v != null ? v.getVisibility() : View.GONE;
		} catch (Throwable e) {
			ContentException  contentException = new ContentException (ContentException.Reason.EXCEPTION, TAG);
			contentException.setInternalException(e);
			ReaderManager.reportError(contentException);
			return View.GONE;
		}
	}

	@Override
	public void setVisibility(final int vis) {
        try {
            View v = getView();
            if (v != null)
                v.setVisibility(vis);
        } catch (Throwable e) {
            ContentException  contentException = new ContentException (ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
	}

	/**
	 * Adds the secure flag to the activity window when it is requested and not yet set.
	 *
	 * @param show Indicates whether the secure flag is requested.
	 */
	public void applyFlagSecure(boolean show) {
        try {
            Window window = getActivity().getWindow();
            getActivity().getWindowManager();
            int currentFlags = window.getAttributes().flags;
            if (show && (currentFlags & WindowManager.LayoutParams.FLAG_SECURE) == 0) {
                window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
                ViewCompat.isAttachedToWindow(window.getDecorView());
            }
        } catch (Throwable e) {
            ContentException  contentException = new ContentException (ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
    }

	/**
	 * Converts the RGB text to a colour int and stores it; it is applied when setupViews runs.
	 */
	@Override
	public void setBackgroundColorValue(final String bgColor) {
		try {
			setBackgroundColorValue(ColourUtils.convertRgbToColour(bgColor));
        } catch (Throwable e) {
            ContentException  contentException = new ContentException (ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
	}

	@Override
	public void setBackgroundColorValue(final int bgColor) {
		mBgColor = bgColor;
	}

	/**
	 * Sets the colour on the pager at once without storing it, so a later setupViews applies
	 * mBgColor again.
	 */
	public void setBackgroundColor(final int bgColor) {
		try {
			if (mViewPager != null)
				mViewPager.setBackgroundColor(bgColor);
        } catch (Throwable e) {
            ContentException  contentException = new ContentException (ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
	}

	@Override
	public String getPageType() {
		return mPageType;
	}

	@Override
	public void setPageType(final String pageType) {
		mPageType = pageType;
	}

	@Override
	public ContentOptions getContentOptions() {
		return mContentOptions;
	}

	@Override
	public void setContentOptions(final ContentOptions contentOptions) {
		this.mContentOptions = contentOptions;
	}

	/**
	 * Runs when the pager blocks a swipe. When neither neighbour is blocked by an article-level
	 * mismatch, swiping is enabled again: after the security manager allows the next page, or at
	 * once when there is no next page.
	 */
	public void onSwipePrevented() {
		if(!isSwipeBlocked(mNextPageGroup) && !isSwipeBlocked(mPreviousPageGroup)) {
			if (mPageCollection != null && mNextPageGroup != null) {
                if (mNextPageGroup.getPage() != null) {
                    ReaderManagerInstance.getInstance().getSecurityManager().allowPageAccess(mPageCollection.getPublicationId(), mPageCollection.getEditionGuid(), mNextPageGroup.getPage().getPageId(), new ISecurityCheckListener() {
                        @Override
                        public void success() {
                            mViewPager.enablePageSwipe(true);
                        }

						@Override
						public void failed(final ContentException exception) {
						}
					});
                } else {
                    mViewPager.enablePageSwipe(true);
                }
            } else {
                mViewPager.enablePageSwipe(true);
            }
		}
	}

	/**
	 * Only applies to replica PDF editions: a swipe is blocked between two template pages when
	 * exactly one of them has level "article", so article to article passes while article to
	 * non-article is blocked.
	 */
	protected boolean isSwipeBlocked(PageGroup pageGroup){
    	try {
		    if (mPageCollection instanceof ReaderEdition && ((ReaderEdition) mPageCollection).getEditionType() == ReaderEdition.EditionType.REPLICA_PDF) {
			    BaseReaderPage currentPage = getCurrentPage();
			    BaseReaderPage pgPage = pageGroup != null ? pageGroup.getPage() : null;
			    if (currentPage instanceof TemplatePage && pgPage instanceof TemplatePage) {
				    boolean isCurrentArticle = "article".equalsIgnoreCase(((TemplatePage) currentPage).getLevel());
				    boolean isOtherArticle = "article".equalsIgnoreCase(((TemplatePage) pgPage).getLevel());
				    if (isCurrentArticle != isOtherArticle) {
					    return true;
				    }
			    }
		    }
	    } catch (Throwable e){
		    ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
		    contentException.setInternalException(e);
		    ReaderManager.reportError(contentException);
	    }
	    return false;
    }

	@Override
	public boolean isPageBrowserVisible(){
		return pageBrowserIsVisible;
	}

	@Override
	public void onStop(){
		super.onStop();
		// reset the first loading
		resetFirstLoad();
	}

	/**
	 * Subclasses return true to have the reader configuration saved on every pause.
	 */
	protected boolean savePSConfig() {
		return false;
	}

	/**
	 * Empty hook that obtainCollection calls before fetching, so subclasses can add request
	 * options.
	 */
	public void addExtraContentOptions(final ContentOptions contentOptions){

	}

}
