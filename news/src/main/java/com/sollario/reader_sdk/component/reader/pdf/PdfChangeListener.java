package com.sollario.reader_sdk.component.reader.pdf;

/**
 * What a PDF page hears from its tool manager about the user's gestures.
 */
public interface PdfChangeListener {
    /** The zoom changed; true when a double tap did it. */
    void scaleChange(boolean isFromDoubleTap);

    void scaleBegin();

    void moved();

    /** A drag; returning true consumes it. */
    boolean onMove();

    /** A confirmed single tap; true when it landed on an annotation. */
    void tapped(boolean hitAnnotation);

    void onScaleEnd(boolean isFromDoubleTap);
}
