package com.sollario.reader_sdk.component.reader.overlays;

import com.sollario.reader_sdk.component.reader.overlays.overlayloader.IOverlayLoader;

/**
 * Supplies the overlay loader a reader's pages share; a page makes its own when there is none.
 */
public interface IOverlayLoaderFactory {
    IOverlayLoader getOverlayLoader();
}
