// Stand-in for PDFTron's Pan tool (com.pdftron:pdftron-tools), which no registry serves.
package com.pdftron.pdf.tools;

public class Pan {
    public Pan(ToolManager toolManager) {}
}
