/*
 * Picks and fills the fragment for each reader page group. PagesAdapter calls createPageFragment
 * and then attaches the page callback and unique-id checker. Here the fragment type comes from the
 * page type, and the arguments come from the edition, the fit-to-width flag and the group.
 */
package com.sollario.reader_sdk.adapter.reader;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.sollario.reader_sdk.component.object.content.BaseReaderPage;
import com.sollario.reader_sdk.component.object.content.PageGroup;
import com.sollario.reader_sdk.fragment.BaseContentFragment;
import com.sollario.reader_sdk.fragment.page.PageFragment;
import com.sollario.reader_sdk.fragment.page.edition.pdf.PSPdfPageFragment;
import com.sollario.reader_sdk.fragment.page.popup.PSPopupPageFragment;

/**
 * Edition pages as PDF pages and article popups as web pages. Each fragment gets the edition guid,
 * its last-modified time and the page type as arguments; double-tap zoom is on unless the pages
 * are fitted to width.
 */
public class PSPagesAdapter extends PagesAdapter {

    public PSPagesAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    protected PageFragment createPageFragment(int position, PageGroup pageGroup) {
        BaseReaderPage page = pageGroup != null ? pageGroup.getPage() : null;
        // A missing page or type counts as "normal". Only "popup", in any letter case, gives the
        // popup fragment, and every other type gives a PDF page.
        String pageType = page != null && page.getPageType() != null ? page.getPageType() : "normal";
        PageFragment fragment = "popup".equalsIgnoreCase(pageType) ? new PSPopupPageFragment() : new PSPdfPageFragment();

        // The guid comes from the first source that has one: the set edition, then the checker's
        // current id, then the page's own guid. lastModified stays 0 unless an edition is set.
        String editionGuid = null;
        long lastModified = 0;
        if (mEdition != null) {
            editionGuid = mEdition.getEditionGuid();
            lastModified = mEdition.getLastModified();
        } else if (mUniqueIdChecker != null) {
            editionGuid = mUniqueIdChecker.getCurrentUniqueId();
        }
        if (editionGuid == null && page != null) {
            editionGuid = page.getEditionGuid();
        }

        Bundle args = new Bundle();
        args.putString("arg_edition_id", editionGuid);
        args.putLong("arg_last_modified", lastModified);
        args.putString(BaseContentFragment.ARG_PAGE_TYPE, pageType);
        // Fit to width turns double-tap zoom off. The value is read only when the fragment is
        // made, so a later change does not reach existing fragments.
        args.putBoolean("arg_doubletap", !mFitToWidth);
        fragment.setArguments(args);
        fragment.setContent(pageGroup);
        return fragment;
    }
}
