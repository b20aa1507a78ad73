// Stand-in for PDFTron's Annot (com.pdftron:pdftron), which no registry serves: an annotation with
// a rectangle in page coordinates.
package com.pdftron.pdf;

public class Annot {
    private final Rect mRect;

    public Annot(Rect rect) {
        mRect = rect;
    }

    public boolean isValid() { return mRect != null; }

    public Rect getRect() { return mRect; }
}
