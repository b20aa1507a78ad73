/*
 * Builds one tab per content. For each position BasePagerAdapter asks createFragment for a
 * fragment, which is an instance of the class ContentOptions names, carrying the content and its
 * id as arguments.
 */
package com.sollario.reader_sdk.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.content.ContentOptions;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.IContent;
import com.sollario.reader_sdk.fragment.BaseContentFragment;

import java.util.List;

/**
 * Tabs of content: each content is shown in the reader's default content fragment class, with the
 * content as its "arg_content" argument.
 */
public class PSContentAdapter extends BasePagerAdapter<IContent, List<IContent>> {
    private static final String TAG = "PS_PSContentAdapter";

    public PSContentAdapter(FragmentManager fm, List<IContent> contents) {
        super(fm, contents);
    }

    @Override
    protected Fragment createFragment(int position, IContent content) {
        try {
            // The class is created by reflection, so it needs a public no-argument constructor and
            // must be a Fragment. A null class, a failing constructor or a failed cast all end in
            // the catch.
            Class<?> fragmentClass = new ContentOptions().fragmentClass;
            Fragment fragment = (Fragment) fragmentClass.newInstance();
            Bundle args = new Bundle();
            args.putParcelable(BaseContentFragment.ARG_CONTENT, content);
            args.putString(BaseContentFragment.ARG_CONTENT_ID, getContentId(content));
            fragment.setArguments(args);
            return fragment;
        } catch (Throwable e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
            // An empty Fragment keeps the pager's count and positions intact. It is not a
            // BaseContentFragment, so makeFragment gives it no content id.
            return new Fragment();
        }
    }
}
