// Stand-in for PDFTron's Page (com.pdftron:pdftron), which no registry serves: a page's media box,
// its text lines and its annotations.
package com.pdftron.pdf;

import java.util.ArrayList;
import java.util.List;

public class Page {
    private final double mWidth;
    private final double mHeight;
    private final List<String> mTextLines;
    private final List<Annot> mAnnots = new ArrayList<>();
    PDFDoc mDoc;

    Page(double width, double height, List<String> textLines) {
        mWidth = width;
        mHeight = height;
        mTextLines = textLines;
    }

    public boolean isValid() { return mWidth > 0 && mHeight > 0; }

    public double getPageWidth() { return mWidth; }

    public double getPageHeight() { return mHeight; }

    public int getNumAnnots() { return mAnnots.size(); }

    public Annot getAnnot(int index) { return index >= 0 && index < mAnnots.size() ? mAnnots.get(index) : null; }

    public void annotPushBack(Annot annot) {
        mAnnots.add(annot);
        if (mDoc != null) mDoc.markModified();
    }

    /** The text the page shows, line by line (read from its content stream). */
    public List<String> getTextLines() { return mTextLines; }
}
