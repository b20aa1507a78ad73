// Stand-in for PDFTron's ActionUtils (com.pdftron:pdftron-tools), which no registry serves: the
// process-wide action runner that an app may intercept.
package com.pdftron.pdf.utils;

import com.pdftron.pdf.Action;
import com.pdftron.pdf.PDFViewCtrl;

public class ActionUtils {
    private static final ActionUtils INSTANCE = new ActionUtils();

    public interface ActionInterceptCallback {
        boolean onInterceptExecuteAction(ActionParameter actionParameter, PDFViewCtrl pdfViewCtrl);
    }

    public static class ActionParameter {
        private final Action mAction;

        public ActionParameter(Action action) { mAction = action; }

        public Action getAction() { return mAction; }
    }

    private ActionInterceptCallback mCallback;

    public static ActionUtils getInstance() { return INSTANCE; }

    public void setActionInterceptCallback(ActionInterceptCallback callback) { mCallback = callback; }

    /** Runs an action: the intercept callback sees it first; the stand-in has no handling of its own. */
    public boolean executeAction(ActionParameter parameter, PDFViewCtrl pdfViewCtrl) {
        ActionInterceptCallback callback = mCallback;
        return callback != null && callback.onInterceptExecuteAction(parameter, pdfViewCtrl);
    }
}
