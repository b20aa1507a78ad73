// Stand-in for PDFTron's Annot (com.pdftron:pdftron), which no registry serves: an annotation with
// a rectangle in page coordinates.
package com.pdftron.pdf;

public class Annot {
    public static final int e_Link = 1;

    private final int mType;
    private final Rect mRect;

    public Annot(int type, Rect rect) {
        mType = type;
        mRect = rect;
    }

    public boolean isValid() { return mRect != null; }

    public int getType() { return mType; }

    public Rect getRect() { return mRect; }
}
