/*
 * Turns an edition into a running reader, either by starting a reader activity or by placing a
 * reader fragment into an existing activity. The edition may arrive as an object, a guid, a JSON
 * object or string, or a URL. The inputs funnel inward: loadUrl fetches a feed and passes its text
 * to loadJsonString, which parses it for loadJson, which builds a ReaderEdition for loadEdition.
 * loadEdition checks the guid and calls loadCompleteEdition, which starts an activity, replaces a
 * fragment, or updates a reader already held by an IReaderContainer. Outcomes go to the
 * ReaderLoadListener where one is given, but several paths only report errors without calling it.
 * Thrown errors are caught as Throwable and passed to ReaderManager.reportError rather than
 * rethrown.
 */
package com.sollario.reader_sdk.component.reader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sollario.reader_sdk.IReaderManager;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.activity.IReaderContainer;
import com.sollario.reader_sdk.activity.reader.PSReaderContainerActivity;
import com.sollario.reader_sdk.component.content.BaseManager;
import com.sollario.reader_sdk.component.content.ContentOptions;
import com.sollario.reader_sdk.component.content.IContentManager;
import com.sollario.reader_sdk.component.listener.ReaderLoadListener;
import com.sollario.reader_sdk.component.object.content.BaseReaderPage;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.Feed;
import com.sollario.reader_sdk.component.object.content.PageCollection;
import com.sollario.reader_sdk.component.object.content.ReaderEdition;
import com.sollario.reader_sdk.component.parser.IParser;
import com.sollario.reader_sdk.fragment.reader.IReader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public abstract class ReaderLoader extends BaseManager implements IReaderLoader {

    /**
     * Source name for every ContentException built here and the tag for the invalid-state log
     * entry.
     */
    private static final String TAG = "PS_ReaderLoader";

    /**
     * The IReaderManager given here supplies the courier, class, parser and content managers and
     * the parent activity used by the loading methods.
     */
    public ReaderLoader(IReaderManager readerManager) {
        super(readerManager);
    }

    @Override
    public <T extends PageCollection> IReader<T> getReaderFragment(PageCollection edition, final ReaderLoadListener loadListener) {
        // Uses a fresh ContentOptions, so the reader class is whatever its fragmentClass holds.
        return getReaderFragment(edition, new ContentOptions(), loadListener);
    }

    @Override
    public <T extends PageCollection> IReader<T> getReaderFragment(PageCollection edition, ContentOptions options, final ReaderLoadListener loadListener) {
        // Stays null when options is null, and the listener is not called in that case.
        IReader<T> reader = null;
        if (options != null) {
            try {
                if (options.fragmentClass != null) {
                    try {
                        // Reflection needs a public no-argument constructor. A failure here, or a
                        // class that is not an IReader, lands in the catch below, which both
                        // reports the error and fails the listener.
                        reader = (IReader<T>) options.fragmentClass.newInstance();
                        // With a null edition the new reader is still returned, but unconfigured,
                        // and the listener gets INVALID_PAGES instead of loaded.
                        if (edition != null) {
                            reader.setContentOptions(options);
                            reader.setPageType(options.pageType);
                            reader.setPageCollection((T) edition);
                            if (loadListener != null) {
                                loadListener.loaded();
                            }
                        } else {
                            ContentException ex = new ContentException(ContentException.Reason.INVALID_PAGES, TAG);
                            ex.setInternalException(new Exception("edition is null"));
                            if (loadListener != null) {
                                loadListener.failed(ex);
                            }
                        }
                    } catch (Throwable t) {
                        // The reported exception carries the cause as an internal exception, while
                        // the one given to the listener gets it through the three-argument
                        // constructor.
                        ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        ex.setInternalException(t);
                        ReaderManager.reportError(ex);
                        ex = new ContentException(ContentException.Reason.EXCEPTION, TAG, t);
                        if (loadListener != null) {
                            loadListener.failed(ex);
                        }
                    }
                } else {
                    // No fragment class to build: the listener gets UNKNOWN and null is returned.
                    ContentException ex = new ContentException(ContentException.Reason.UNKNOWN, TAG);
                    if (loadListener != null) {
                        loadListener.failed(ex);
                    }
                }
            } catch (Throwable t) {
                ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                ex.setInternalException(t);
                ReaderManager.reportError(ex);
            }
        }
        return reader;
    }

    /**
     * Builds a class from its fully qualified name and hands it args. It returns null if the class
     * is not a Fragment or cannot be created, and only the creation failure is reported.
     */
    protected Fragment loadByReflection(String loadThisFragment, Bundle args) {
        try {
            Object instance = Class.forName(loadThisFragment).newInstance();

            if (instance instanceof Fragment) {
                Fragment fragment = (Fragment) instance;
                fragment.setArguments(args);
                return fragment;
            }
        } catch (Throwable ex) {
            ContentException error = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            error.setInternalException(ex);
            ReaderManager.reportError(error);
        }
        return null;
    }

    @Override
    public <T extends PageCollection> void loadCompleteEdition(final Context context, final AppCompatActivity readerContainer, final FragmentManager fragmentManager, final T edition, ContentOptions options, final ReaderLoadListener loadListener) {
        try {
            if (options != null) {
                // readerContainer picks the route. Null starts a new reader activity, a plain
                // AppCompatActivity gets a fresh reader fragment, and an IReaderContainer has its
                // current reader reused when it holds one.
                if (readerContainer == null) { //New App Container
                    Intent i = new Intent(context, options.activityClass);
                    if (edition != null) {
                        // The edition object travels through the courier manager, keyed by its
                        // guid. Without a courier manager, only the options and the scalar extras
                        // below go into the intent.
                        if (mReaderManager.getCourierManager() != null) {
                            String guid = edition.getEditionGuid();
                            mReaderManager.getCourierManager().passObjectViaIntent(i, edition, guid);
                        }

                        i.putExtra("arg_content_options", options);

                        if (options.fragmentClass != null) {
                            i.putExtra("arg_fragment_type", options.fragmentClass.getCanonicalName());
                        } else if (loadListener != null) {
                            loadListener.failed(new ContentException(ContentException.Reason.UNKNOWN, TAG));
                        }
                        i.putExtra("arg_loadedFromReader", options.wasLoadedFromReader);
                        i.putExtra("arg_viewId", options.layoutId);
                        i.putExtra("arg_pagenum", options.pageNum);

                        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from
                        // a context that is not an Activity, such as the application context.
                        if (!(context instanceof Activity)) {
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }

                        // -1 stands for no request code. With no class manager, or a returned -1,
                        // startActivity is used; any other code launches through
                        // startActivityForResult on the calling activity.
                        int requestCode = -1;
                        if (mReaderManager.getClassManager() != null) {
                            requestCode = mReaderManager.getClassManager().getClassRequestCode(options.activityClass.getName());
                        }

                        if (requestCode == -1 || !(context instanceof Activity)) {
                            context.startActivity(i);
                        } else
                            ((Activity) context).startActivityForResult(i, requestCode);
                        // The first activity to launch a reader is kept as the parent. Later, in
                        // single-instance mode, a different activity launching a reader from
                        // outside a reader sets the launch intent as its RESULT_OK result and
                        // finishes right after starting the reader.
                        if (context instanceof Activity) {
                            if (mReaderManager.getParent() == null) {
                                mReaderManager.setParent((Activity) context);
                            } else if (context != mReaderManager.getParent() && mReaderManager.getUseSingleReaderInstance() && !options.wasLoadedFromReader) {
                                ((Activity) context).setResult(Activity.RESULT_OK, i);
                                ((Activity) context).finish();
                            }
                        }
                    } else if (loadListener != null) {
                        loadListener.failed(new ContentException(ContentException.Reason.INVALID_EDITION, TAG));
                    }
                } else if (!(readerContainer instanceof IReaderContainer)) {
                    // getReaderFragment already calls the listener, so no loaded call follows
                    // here. The fragment replaces whatever is in options.layoutId, or the content
                    // root when that id is negative.
                    IReader<T> reader = getReaderFragment(edition, options, loadListener);
                    loadReaderFragment(readerContainer, fragmentManager, options.layoutId, options.addToBackStack, reader);
                } else { //An app has manually implemented an IReaderContainer
                    IReaderContainer container = (IReaderContainer) readerContainer;
                    // Reuses the reader the container already holds. Only when it has none is a
                    // new one built and committed, without back stack, under the tag
                    // arg_reader_fragment.
                    IReader<T> reader = container.getReader();
                    if (reader == null) {
                        reader = getReaderFragment(edition, options, loadListener);
                        loadReaderFragment(container, fragmentManager, options.layoutId, reader);
                    } else {
                        if (edition != null) {
                            PageCollection pageCollection = reader.getPageCollection();
                            // Same edition as the one shown: navigate inside it rather than
                            // reloading. A different edition, or a reader with no collection, is
                            // swapped in through updateCollection.
                            if (pageCollection != null && pageCollection.getId().equals(edition.getId())) {
                                if (reader.getCurrentPage() instanceof BaseReaderPage) {
                                    BaseReaderPage currentPage = (BaseReaderPage) reader.getCurrentPage();
                                    // pageNum takes precedence over pageId. For example, pageNum 5
                                    // with current page 3 calls goToPage(5), while pageNum -1
                                    // falls back to options.pageId. Nothing happens when the
                                    // reader is already on the requested page.
                                    if (options.pageNum > -1) {
                                        if (currentPage.getPageNum() != options.pageNum) {
                                            reader.goToPage(options.pageNum);
                                        }
                                    } else {
                                        if (!currentPage.getId().equals(options.pageId)) {
                                            BaseReaderPage page = reader.getPageGroups().getPageById(options.pageId);
                                            if (page != null) {
                                                reader.goToPage(page.getPageNum());
                                            } else {
                                                // The page id is not in the current page groups, so
                                                // the collection is reloaded with the new options.
                                                // setBlockReaderLoad(true) precedes every
                                                // updateCollection call in this method.
                                                reader.setBlockReaderLoad(true);
                                                reader.updateCollection(edition, options);
                                            }
                                        }
                                    }
                                } else {
                                    // The current page is not a BaseReaderPage, so no page
                                    // comparison is possible and the collection is reloaded.
                                    reader.setBlockReaderLoad(true);
                                    reader.updateCollection(edition, options);
                                }
                            } else {
                                reader.setBlockReaderLoad(true);
                                reader.updateCollection(edition, options);
                            }
                            // loaded is reported after navigation or update has been requested,
                            // whichever branch ran for a non-null edition.
                            if (loadListener != null) {
                                loadListener.loaded();
                            }
                        } else {
                            if (loadListener != null) {
                                loadListener.failed(new ContentException(ContentException.Reason.INVALID_EDITION, TAG));
                            }
                        }
                    }
                }
            } else {
                // Without options no route can be chosen, so the listener gets CANT_RECOVER.
                if (loadListener != null) {
                    loadListener.failed(new ContentException(ContentException.Reason.CANT_RECOVER, TAG));
                }
            }
        } catch (Throwable t) {
            ContentException error = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            error.setInternalException(t);
            ReaderManager.reportError(error);
            // The listener receives a generic UNKNOWN reason; the actual Throwable appears only in
            // the reported error.
            if (loadListener != null) {
                loadListener.failed(new ContentException(ContentException.Reason.UNKNOWN, TAG));
            }
        }
    }

    @Override
    public void loadEdition(Context context, final AppCompatActivity readerContainer, final FragmentManager fragmentManager, PageCollection edition, final ContentOptions options, final ReaderLoadListener loadListener) {
        // A null edition or options returns silently with no listener call. TextUtils.isEmpty
        // treats a null guid as empty, so both null and empty guids give INVALID_EDITION.
        if (edition != null && options != null) {
            try {
                if (TextUtils.isEmpty(edition.getEditionGuid()) == false) {
                    loadCompleteEdition(context, readerContainer, fragmentManager, edition, options, loadListener);
                } else {
                    if (loadListener != null) {
                        loadListener.failed(new ContentException(ContentException.Reason.INVALID_EDITION, TAG));
                    }
                }
            } catch (Throwable t) {
                ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                ex.setInternalException(t);
                ReaderManager.reportError(ex);
            }
        }
    }

    @Override
    public void loadEdition(Context context, final AppCompatActivity readerContainer, PageCollection edition, final ContentOptions options, final ReaderLoadListener loadListener) {
        try {
            // A null fragment manager makes the fragment paths fall back to the activity's support
            // fragment manager.
            loadEdition(context, readerContainer, null, edition, options, loadListener);
        } catch (Throwable t) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(t);
            ReaderManager.reportError(ex);
        }
    }

    @Override
    public void loadEdition(Context context, PageCollection edition, final ReaderLoadListener loadListener) {
        try {
            // With no container, the edition goes down the new-activity route using the
            // activityClass of a fresh ContentOptions.
            loadEdition(context, null, edition, new ContentOptions(), loadListener);
        } catch (Throwable t) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(t);
            ReaderManager.reportError(ex);
        }
    }

    @Override
    public void loadEdition(final Context context, String editionGuid, final ReaderLoadListener loadListener) {
        try {
            loadEdition(context, editionGuid, new ContentOptions(), loadListener);
        } catch (Throwable t) {
            ContentException error = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            error.setInternalException(t);
            ReaderManager.reportError(error);
        }
    }

    @Override
    public void loadEdition(final Context context, String editionGuid, ContentOptions options, final ReaderLoadListener loadListener) {
        try {
            ReaderEdition edition;
            // Only the id is set on this edition object. It is routed with no container, so a load
            // that passes the guid check starts a new reader activity.
            edition = new ReaderEdition();
            edition.setId(editionGuid);
            loadEdition(context, null, edition, options, loadListener);
        } catch (Throwable t) {
            ContentException error = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            error.setInternalException(t);
            ReaderManager.reportError(error);
        }
    }

    @Override
    public void loadJson(Context context, JSONObject json, final ContentOptions options, final ReaderLoadListener loadListener) {
        // Null options end the call with nothing reported and no listener call.
        if (options != null) {
            try {
                Bundle args = new Bundle();
                // The parser comes from the parser manager with an empty Bundle; a null parse
                // result becomes INVALID_EDITION.
                IParser<ReaderEdition> parser = mReaderManager.getParserManager().getReaderEditionParser(args);
                final ReaderEdition edition = mReaderManager.getParserManager().parse(parser, json, null);
                if (edition != null) {
                    loadEdition(context, null, edition, options, loadListener);
                } else {
                    if (loadListener != null) {
                        loadListener.failed(new ContentException(ContentException.Reason.INVALID_EDITION, TAG));
                    }
                }
            } catch (Throwable t) {
                ContentException error = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                error.setInternalException(t);
                ReaderManager.reportError(error);
            }
        }
    }

    @Override
    public void loadJson(Context context, JSONObject json, final ReaderLoadListener loadListener) {
        try {
            loadJson(context, json, new ContentOptions(), loadListener);
        } catch (Throwable t) {
            ContentException error = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            error.setInternalException(t);
            ReaderManager.reportError(error);
        }
    }

    @Override
    public void loadJsonString(Context context, String json, final ContentOptions options, final ReaderLoadListener loadListener) {
        if (options != null) {
            try {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(json);
                } catch (Throwable e) {
                    ContentException error = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                    error.setInternalException(e);
                    ReaderManager.reportError(error);
                }

                loadJson(context, jsonObject, options, loadListener);
            } catch (Throwable e) {
                ContentException error = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                error.setInternalException(e);
                ReaderManager.reportError(error);
            }
        }
    }

    @Override
    public void loadJsonString(Context context, String json, final ReaderLoadListener loadListener) {
        try {
            loadJsonString(context, json, new ContentOptions(), loadListener);
        } catch (Throwable t) {
            ContentException error = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            error.setInternalException(t);
            ReaderManager.reportError(error);
        }
    }

    @Override
    public void loadPageIds(Context context, List<String> guids, final ContentOptions options, final ReaderLoadListener loadListener) {
        if (options != null) {
            try {
                // Opens PSReaderContainerActivity whatever options.activityClass holds, passing
                // page guids rather than an edition. loadListener is not used anywhere in this
                // method.
                Intent intent = new Intent(context, PSReaderContainerActivity.class);
                // The cast requires guids to be an ArrayList; another List type throws here, as
                // does a null fragmentClass two lines down, and both are only reported.
                intent.putStringArrayListExtra("arg_use_pages", (ArrayList<String>) guids);
                intent.putExtra("arg_pagenum", options.pageNum);
                intent.putExtra("arg_fragment_type", options.fragmentClass.getCanonicalName());
                context.startActivity(intent);
            } catch (Throwable e) {
                ContentException error = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                error.setInternalException(e);
                ReaderManager.reportError(error);
            }
        }
    }

    public void loadReaderFragment(final IReaderContainer container, final FragmentManager fragmentManager, final int targetId, final IReader<? extends PageCollection> readerFragment) {
        if (container != null) {
            try {
                // setReader runs even when no commit follows, so the container holds the reader
                // either way. The commit happens only when the container is an AppCompatActivity
                // and the reader is a Fragment.
                container.setReader(readerFragment);
                if (container instanceof AppCompatActivity && readerFragment instanceof Fragment) {
                    loadReaderFragment((AppCompatActivity) container, fragmentManager, targetId, "arg_reader_fragment", false, readerFragment);
                    return;
                }
            } catch (Throwable t) {
                ContentException error = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                error.setInternalException(t);
                ReaderManager.reportError(error);
            }
        }
    }

    @Override
    public void loadReaderFragment(IReaderContainer container, int targetId, final IReader<? extends PageCollection> readerFragment) {
        try {
            loadReaderFragment(container, null, targetId, readerFragment);
        } catch (Throwable t) {
            ContentException error = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            error.setInternalException(t);
            ReaderManager.reportError(error);
        }
    }

    public void loadReaderFragment(AppCompatActivity activity, final FragmentManager fragmentManager, final int targetId, String fragTag, final boolean addToBackStack, final IReader<? extends PageCollection> readerFragment) {
        try {
            Fragment f = (Fragment) readerFragment;
            // FragmentTransaction.commit throws IllegalStateException once state has been saved.
            // In these states the transaction is skipped and the condition logged instead.
            if (!activity.isDestroyed() &&
                    !activity.isChangingConfigurations() &&
                    !activity.isFinishing() &&
                    !f.isStateSaved()) {

                FragmentManager manager = fragmentManager == null ? activity.getSupportFragmentManager() : fragmentManager;

                FragmentTransaction ft = manager.beginTransaction();
                // Negative target ids, such as the -1 from the two-argument overload, place the
                // reader in android.R.id.content.
                int id = targetId > -1 ? targetId : android.R.id.content;
                // replace removes any fragments already in that container view. fragTag names the
                // fragment and also the back-stack entry below.
                ft.replace(id, f, fragTag);
                if (addToBackStack) {
                    ft.addToBackStack(fragTag);
                }
                ft.commit();
            } else {
                Log.wtf(TAG, "Invalid activity state. You are attempting to load the reader fragment while the activity is in a state which does not allow for it. " +
                        "isDestroyed=" + activity.isDestroyed() +
                        ", isChangingConfigurations=" + activity.isChangingConfigurations() +
                        ", isFinishing=" + activity.isFinishing() +
                        ", isStateSaved=" + f.isStateSaved());
            }
        } catch (Throwable t) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
        }
    }

    @Override
    public void loadReaderFragment(AppCompatActivity activity, int targetId, String fragTag, final boolean addToBackStack, final IReader<? extends PageCollection> readerFragment) {
        try {
            loadReaderFragment(activity, null, targetId, fragTag, addToBackStack, readerFragment);
        } catch (Throwable t) {
            ContentException error = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            error.setInternalException(t);
            ReaderManager.reportError(error);
        }
    }

    public void loadReaderFragment(AppCompatActivity activity, final FragmentManager fragmentManager, final int targetId, final boolean addToBackStack, final IReader<? extends PageCollection> readerFragment) {
        try {
            loadReaderFragment(activity, fragmentManager, targetId, "arg_reader_fragment", addToBackStack, readerFragment);
        } catch (Throwable t) {
            ContentException error = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            error.setInternalException(t);
            ReaderManager.reportError(error);
        }
    }

    @Override
    public void loadReaderFragment(AppCompatActivity activity, final int targetId, final boolean addToBackStack, IReader<? extends PageCollection> readerFragment) {
        try {
            loadReaderFragment(activity, targetId, "arg_reader_fragment", addToBackStack, readerFragment);
        } catch (Throwable t) {
            ContentException error = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            error.setInternalException(t);
            ReaderManager.reportError(error);
        }
    }

    /**
     * Defaults to the content root, back stack on, and the tag arg_reader_fragment.
     */
    public void loadReaderFragment(AppCompatActivity activity, IReader<? extends PageCollection> readerFragment) {
        try {
            loadReaderFragment(activity, -1, true, readerFragment);
        } catch (Throwable t) {
            ContentException error = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            error.setInternalException(t);
            ReaderManager.reportError(error);
        }
    }

    @Override
    public void loadReaderFragment(final AppCompatActivity activity, final int targetId, String fragTag, final IReader<? extends PageCollection> readerFragment) {
        try {
            loadReaderFragment(activity, targetId, fragTag, true, readerFragment);
        } catch (Throwable t) {
            ContentException error = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            error.setInternalException(t);
            ReaderManager.reportError(error);
        }
    }

    @Override
    public void loadUrl(final Context context, String url, final ContentOptions options, final ReaderLoadListener loadListener) {
        try {
            // deliverContent feeds content.getContent() into loadJsonString. The fetched text
            // therefore follows the JSON path to loadEdition with no container.
            IContentManager.IContentListener<Feed> contentListener = new IContentManager.IContentListener<Feed>() {
                @Override
                public void deliverContent(Feed content) {
                    try {
                        loadJsonString(context, content.getContent(), options, loadListener);
                    } catch (Throwable t) {
                        ContentException error = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        error.setInternalException(t);
                        ReaderManager.reportError(error);
                    }
                }

                @Override
                public void failed(ContentException ex) {
                    try {
                        if (loadListener != null) {
                            loadListener.failed(ex);
                        }
                    } catch (Throwable t) {
                        ContentException error = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        error.setInternalException(t);
                        ReaderManager.reportError(error);
                    }
                }
            };
            mReaderManager.getContentManager().getFeed(url, contentListener);
        } catch (Throwable t) {
            ContentException error = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            error.setInternalException(t);
            ReaderManager.reportError(error);
        }
    }

    @Override
    public void loadUrl(final Context context, String url, final ReaderLoadListener loadListener) {
        try {
            // Uses a fresh ContentOptions, so loadJsonString's null-options guard never blocks
            // this path.
            loadUrl(context, url, new ContentOptions(), loadListener);
        } catch (Throwable t) {
            ContentException error = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            error.setInternalException(t);
            ReaderManager.reportError(error);
        }
    }
}
