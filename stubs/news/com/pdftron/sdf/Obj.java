// Stand-in for PDFTron's SDF Obj (com.pdftron:pdftron), which no registry serves: a dictionary or
// a text value.
package com.pdftron.sdf;

import java.util.LinkedHashMap;
import java.util.Map;

public class Obj {
    private final String mText;
    private final Map<String, Obj> mDict = new LinkedHashMap<>();

    public Obj() { this(null); }

    public Obj(String text) { mText = text; }

    public Obj findObj(String key) { return mDict.get(key); }

    public Obj putText(String key, String value) {
        Obj obj = new Obj(value);
        mDict.put(key, obj);
        return obj;
    }

    public String getAsPDFText() { return mText; }
}
