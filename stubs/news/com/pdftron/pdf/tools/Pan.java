// Stand-in for PDFTron's Pan tool (com.pdftron:pdftron-tools), which no registry serves.
package com.pdftron.pdf.tools;

public class Pan {
    private final ToolManager mToolManager;

    public Pan(ToolManager toolManager) { mToolManager = toolManager; }

    public ToolManager getToolManager() { return mToolManager; }
}
