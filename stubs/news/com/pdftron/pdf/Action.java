// Stand-in for PDFTron's Action (com.pdftron:pdftron), which no registry serves: a URI action.
package com.pdftron.pdf;

import com.pdftron.sdf.Obj;

public class Action {
    public static final int e_URI = 5;

    private final int mType;
    private final Obj mObj = new Obj();

    private Action(int type) { mType = type; }

    public static Action createURI(PDFDoc doc, String uri) {
        Action action = new Action(e_URI);
        action.mObj.putText("URI", uri);
        return action;
    }

    public int getType() { return mType; }

    public Obj getSDFObj() { return mObj; }
}
