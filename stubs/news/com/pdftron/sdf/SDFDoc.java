// Stand-in for PDFTron's SDFDoc (com.pdftron:pdftron), which no registry serves: only its save modes.
package com.pdftron.sdf;

public class SDFDoc {
    public enum SaveMode { INCREMENTAL }
}
