/*
 * Contract for opening content in a reader. An edition can be given as an object, a GUID, a JSON
 * object or string, a list of page GUIDs or a URL, each with or without ContentOptions, and the
 * outcome goes to a ReaderLoadListener. getReaderFragment builds an IReader fragment for an
 * edition, and the loadReaderFragment overloads place such a fragment into a container view of an
 * activity.
 */
package com.sollario.reader_sdk.component.reader;

import android.content.Context;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import com.sollario.reader_sdk.activity.IReaderContainer;
import com.sollario.reader_sdk.component.content.ContentOptions;
import com.sollario.reader_sdk.component.listener.ReaderLoadListener;
import com.sollario.reader_sdk.component.object.content.PageCollection;
import com.sollario.reader_sdk.fragment.reader.IReader;
import java.util.List;
import org.json.JSONObject;

/**
 * Creates reader fragments and opens editions in them.
 */
public interface IReaderLoader {
    <T extends PageCollection> IReader<T> getReaderFragment(PageCollection edition, ReaderLoadListener loadListener);

    <T extends PageCollection> IReader<T> getReaderFragment(PageCollection edition, ContentOptions options, ReaderLoadListener loadListener);

    <T extends PageCollection> void loadCompleteEdition(Context context, AppCompatActivity readerContainer, FragmentManager fragmentManager, T edition, ContentOptions options, ReaderLoadListener loadListener);

    /**
     * The fullest form, which takes the activity and fragment manager to use, options for how
     * content loads, and the listener told of the result.
     */
    void loadEdition(Context context, AppCompatActivity readerContainer, FragmentManager fragmentManager, PageCollection edition, ContentOptions options, ReaderLoadListener loadListener);

    void loadEdition(Context context, AppCompatActivity readerContainer, PageCollection edition, ContentOptions options, ReaderLoadListener loadListener);

    void loadEdition(Context context, PageCollection edition, ReaderLoadListener loadListener);

    /**
     * Names the edition by its GUID instead of passing a PageCollection object.
     */
    void loadEdition(Context context, String editionGuid, ReaderLoadListener loadListener);

    void loadEdition(Context context, String editionGuid, ContentOptions options, ReaderLoadListener loadListener);

    /**
     * Takes already parsed JSON; loadJsonString takes the same kind of content as raw text.
     */
    void loadJson(Context context, JSONObject json, ContentOptions options, ReaderLoadListener loadListener);

    void loadJson(Context context, JSONObject json, ReaderLoadListener loadListener);

    void loadJsonString(Context context, String json, ContentOptions options, ReaderLoadListener loadListener);

    void loadJsonString(Context context, String json, ReaderLoadListener loadListener);

    /**
     * Builds the reader from individual pages named by their GUIDs rather than from a whole
     * edition.
     */
    void loadPageIds(Context context, List<String> guids, ContentOptions options, ReaderLoadListener loadListener);

    /**
     * Places an already built reader fragment into the view with id targetId. The activity
     * overloads also take a fragment tag and whether the transaction goes on the back stack.
     */
    void loadReaderFragment(IReaderContainer container, int targetId, IReader<? extends PageCollection> readerFragment);

    void loadReaderFragment(AppCompatActivity activity, int targetId, String fragTag, boolean addToBackStack, IReader<? extends PageCollection> readerFragment);

    void loadReaderFragment(AppCompatActivity activity, int targetId, boolean addToBackStack, IReader<? extends PageCollection> readerFragment);

    void loadReaderFragment(AppCompatActivity activity, int targetId, String fragTag, IReader<? extends PageCollection> readerFragment);

    /**
     * Loads content from a URL, with or without options.
     */
    void loadUrl(Context context, String url, ContentOptions options, ReaderLoadListener loadListener);

    void loadUrl(Context context, String url, ReaderLoadListener loadListener);
}
