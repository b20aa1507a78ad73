// Stand-in for PDFTron's Link annotation (com.pdftron:pdftron), which no registry serves: a link
// rectangle that carries an action.
package com.pdftron.pdf.annots;

import com.pdftron.pdf.Action;
import com.pdftron.pdf.Annot;
import com.pdftron.pdf.PDFDoc;
import com.pdftron.pdf.Rect;

public class Link extends Annot {
    private Action mAction;

    private Link(Rect rect) { super(rect); }

    public static Link create(PDFDoc doc, Rect rect) { return new Link(rect); }

    public void setAction(Action action) { mAction = action; }

    public Action getAction() { return mAction; }
}
