package com.evrerel.text;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Lets the user pick the article text size: one of the sizes in R.array.font_size_names, which
 * stand for the adjustments -1 (first) up to the last. The pick is applied to
 * GlobalFontAdjustmentSpan, handed to the listener, and shown at once in the host's text.
 */
public class FontSizeDialog {
    public static final int MIN_ADJUSTMENT = -1;

    /**
     * Implemented by hosts that react to a change made elsewhere.
     */
    public interface OnFontSizeChangedListener {
        void onFontSizeChanged(int size);
    }

    private final AlertDialog dialog;

    public FontSizeDialog(final Context context, final FontSizeListener listener, int currentAdjustment) {
        String[] names = context.getResources().getStringArray(R.array.font_size_names);
        int checked = Math.max(0, Math.min(names.length - 1, currentAdjustment - MIN_ADJUSTMENT));
        dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.font_size_title)
                .setSingleChoiceItems(names, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        int adjustment = which + MIN_ADJUSTMENT;
                        GlobalFontAdjustmentSpan.fontSizeAdjustment = adjustment;
                        if (listener != null) {
                            listener.onFontSizeChange(adjustment);
                        }
                        // Text already on screen is laid out again at the new size.
                        if (context instanceof Activity) {
                            GlobalFontAdjustmentSpan.onTextSizeChanged(adjustment,
                                    ((Activity) context).findViewById(android.R.id.content));
                        }
                        d.dismiss();
                    }
                })
                .create();
    }

    public void show() {
        dialog.show();
    }
}
