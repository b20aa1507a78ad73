package com.sollario.reader_sdk.fragment.page.edition;

import com.sollario.reader_sdk.component.object.content.PageGroup;
import com.sollario.reader_sdk.component.reader.overlays.IOverlayLoaderFactory;
import com.sollario.reader_sdk.component.reader.overlays.overlayloader.IOverlayLoader;
import com.sollario.reader_sdk.fragment.page.PageFragment;

/**
 * A page of an edition: one page, or two side by side in a double-page spread, with media overlays
 * on top. The edition guid ("arg_edition_id") is the id a load is checked against.
 */
public abstract class EditionPageFragment extends PageFragment {

    /** The loader for this page's overlays, from the factory when one is set. */
    public abstract IOverlayLoader getOverlayLoader();

    public abstract void setOverlayLoaderFactory(IOverlayLoaderFactory overlayLoaderFactory);

    public abstract void loadOverlays(PageGroup pageGroup);

    /** Loads the overlays of the page group shown. */
    public void loadOverlays() {
        loadOverlays(mContent);
    }

    /** Whether two pages are shown side by side. */
    public boolean isDoublePageSpread() {
        return mContent != null && mContent.hasBoth();
    }

    @Override
    public String getUniqueId() {
        return mEditionGuid;
    }
}
