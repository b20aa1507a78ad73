/*
 * Records the answer to a download prompt in the private shared preferences file PREFS and passes
 * it to a listener. Callers set the edition guid and the decision listener, and check shouldShow
 * before showing the panel. shouldAutoDownload lets them skip the prompt. The yes and no views
 * found in initView both lead to decide. decide marks the edition as asked, stores a global choice
 * only when the remember box is ticked, hides the panel, and then calls the listener.
 */
package com.sollario.reader_sdk.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;

import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.utilities.Listeners;

/**
 * Offers to download the edition being read. Each edition is offered once. With "remember my
 * choice" ticked, a yes makes later editions download without asking and a no stops the offer.
 */
public class DownloadEditionDialog extends BasicComponentView {
    private static final String TAG = "PS_DownloadEditionDialog";
    static final String PREFS = "ps_download_edition_prompt";
    static final String KEY_CHOICE = "choice";
    /**
     * Prefix of the per-edition flag; the full key is this prefix followed by the edition guid.
     */
    static final String KEY_ASKED = "asked_";
    /**
     * CHOICE_ASK is the default when nothing is stored; ALWAYS and NEVER are written only with the
     * remember box ticked.
     */
    static final int CHOICE_ASK = 0, CHOICE_ALWAYS = 1, CHOICE_NEVER = 2;

    protected String mEditionGuid;
    protected Listeners.CompleteFailedListener mDecisionListener;
    protected CheckBox mRemember;

    public DownloadEditionDialog(Context context) {
        super(context);
    }

    public DownloadEditionDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DownloadEditionDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayout() {
        return R.layout.ps_download_edition_dialog;
    }

    @Override
    protected void initView() {
        // Each view is null-checked before use, so a layout without one of them still works.
        mRemember = rootView.findViewById(R.id.downloadEditionDialog_remember);
        View yes = rootView.findViewById(R.id.downloadEditionDialog_yes);
        View no = rootView.findViewById(R.id.downloadEditionDialog_no);
        if (yes != null) yes.setOnClickListener(v -> decide(true));
        if (no != null) no.setOnClickListener(v -> decide(false));
    }

    private SharedPreferences prefs() {
        // Every call opens the same private file, so decide, shouldShow and shouldAutoDownload
        // share one state.
        return getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    protected void decide(boolean download) {
        try {
            SharedPreferences.Editor editor = prefs().edit();
            // With no guid set, only the remembered choice, if any, is saved.
            if (mEditionGuid != null) editor.putBoolean(KEY_ASKED + mEditionGuid, true);
            if (mRemember != null && mRemember.isChecked()) {
                editor.putInt(KEY_CHOICE, download ? CHOICE_ALWAYS : CHOICE_NEVER);
            }
            // apply writes to disk in the background, but the in-memory preferences change at
            // once, so the next shouldShow already sees the answer.
            editor.apply();
            // The panel is hidden before the listener runs; yes maps to complete and no to failed.
            hideView();
            if (mDecisionListener != null) {
                if (download) mDecisionListener.complete();
                else mDecisionListener.failed();
            }
        } catch (Throwable e) {
            // Failures are reported instead of thrown, so a broken prompt does not crash the
            // reader.
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /** Whether to offer this edition: not yet offered, and no remembered choice. */
    public boolean shouldShow(String editionGuid) {
        SharedPreferences p = prefs();
        // Any remembered choice suppresses the prompt: with NEVER stored this is false for every
        // edition, and with ASK it is false once that guid has been answered.
        return p.getInt(KEY_CHOICE, CHOICE_ASK) == CHOICE_ASK && !p.getBoolean(KEY_ASKED + editionGuid, false);
    }

    /** Whether the user chose to always download without being asked. */
    public boolean shouldAutoDownload() {
        return prefs().getInt(KEY_CHOICE, CHOICE_ASK) == CHOICE_ALWAYS;
    }

    public void setEditionGuid(String editionGuid) {
        mEditionGuid = editionGuid;
    }

    public void setDecisionListener(Listeners.CompleteFailedListener listener) {
        mDecisionListener = listener;
    }

    @Override
    public void onDestroy() {
        // Dropping the listener stops a destroyed panel from calling back.
        mDecisionListener = null;
        super.onDestroy();
    }
}
