/*
 * Settings screen that lets the user choose how long downloaded editions are kept before the auto
 * cleaner purges them, and optionally purge at once. Tapping the delay button builds a
 * radio-button dialog at runtime from a string-array resource. The checked button's tag index is
 * kept in mForceClearOption, which the OK handler maps to a day count for the auto cleaner. For
 * any choice except index 3, a second dialog offers to clean now unless a "don't show" flag is
 * saved in a private shared-preferences file. That dialog's checkbox writes the flag, and its OK
 * button runs the cleanup behind a progress dialog, with failures caught and passed to
 * ReaderManager.reportError.
 */
package com.sollario.reader_sdk.fragment.automation;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.ReaderManagerInstance;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.fragment.BaseFragment;

public class Fragment_Setting_ForceDeleteEditions extends BaseFragment{
    private static final String TAG = "Fragment_Setting_ForceDeleteEditions";

    protected TextView mDescription;
    protected Button mDelayButton;
    protected CheckBox mDontShowThisAgain;

    /**
     * Labels are reloaded from resources each time the dialog opens; each entry becomes one radio
     * button whose tag is the entry's index.
     */
    protected String[] delayOptions;
    /**
     * Chosen option index: 0, 1 and 2 map to 3, 7 and 30 days, and 3 means never. The same index
     * also selects the day count from forceClear_intValues in promptUserToClearNow, so both arrays
     * must keep the same order.
     */
    protected int mForceClearOption;

    protected ProgressDialog mProgressDialog;

    /**
     * Key and file name of the flag that suppresses the clear-now prompt once the user ticks
     * "don't show again".
     */
    protected static final String PREFS_DONTSHOW_CLEARNOW = "dontShowClearNow";
    protected static final String FILE_DONTSHOW = "dontShowPrompts";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        try{
            // Views are looked up only when the base class returned a view; otherwise the fields
            // stay null and onActivityCreated skips wiring the button.
            if(v != null){
                mDescription = (TextView) v.findViewById(R.id.settings_description);
                mDelayButton = (Button) v.findViewById(R.id.forceClear_delayButton);
            }
        }catch(Throwable e){
            ContentException exp = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exp.setInternalException(e);
            ReaderManager.reportError(exp);
        }

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        try{
            // The click listener is attached only when the layout from getLayout contains the
            // delay button.
            if(mDelayButton != null){
                mDelayButton.setOnClickListener(v -> {
                    try{
                        showForceClearOptions();
                    }catch(Throwable e){
                        ContentException exp = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        exp.setInternalException(e);
                        ReaderManager.reportError(exp);
                    }
                });
            }
        }catch(Throwable e){
            ContentException exp = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exp.setInternalException(e);
            ReaderManager.reportError(exp);
        }
    }

    protected void showForceClearOptions(){
        try{
            delayOptions = getResources().getStringArray(R.array.forceClear_delayOptions);

            // With an empty option array no dialog is built or shown, so tapping the button does
            // nothing.
            if(delayOptions.length > 0){
                int optionHeight = getResources().getDimensionPixelSize(R.dimen.options_height);

                LinearLayout nLayout = new LinearLayout(getActivity());
                LinearLayout.LayoutParams paramsFL = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                nLayout.setLayoutParams(paramsFL);

                RadioGroup radGroup = new RadioGroup(getActivity());
                radGroup.setOrientation(RadioGroup.VERTICAL);
                nLayout.addView(radGroup);

                int margin = (int)getResources().getDimensionPixelSize(R.dimen.options_margin);
                int halfMargin = (int)getResources().getDimensionPixelSize(R.dimen.options_halfMargin);

                LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The group's side margins are twice the per-option margin, so the radio list sits
                // further in from the dialog edges than each button's own margin.
                layoutParam.leftMargin = margin * 2;
                layoutParam.rightMargin = layoutParam.leftMargin;
                radGroup.setLayoutParams(layoutParam);

                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
                alertBuilder.setView(nLayout);
                alertBuilder.setMessage(R.string.forceClear_dialog_message);
                alertBuilder.setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                    try{
                        dialog.dismiss();
                    }catch(Throwable e){
                        ContentException exp = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        exp.setInternalException(e);
                        ReaderManager.reportError(exp);
                    }
                });

                alertBuilder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    try{
                        // The switch maps the option index to a day count. For example, index 1
                        // calls setPurgeTimeInDays(true, 7, false, null).
                        switch(mForceClearOption){
                            case 0:
                                // 3 Days
                                ReaderManagerInstance.getInstance().getAutoCleaner().setPurgeTimeInDays(true, 3, false, null);
                                break;
                            case 1:
                                // 7 Days
                                ReaderManagerInstance.getInstance().getAutoCleaner().setPurgeTimeInDays(true, 7, false, null);
                                break;
                            case 2:
                                // 30 Days
                                ReaderManagerInstance.getInstance().getAutoCleaner().setPurgeTimeInDays(true, 30, false, null);
                                break;
                            default:
                                // Never
                                ReaderManagerInstance.getInstance().getAutoCleaner().setPurgeTimeInDays(false, -1, false, null);
                                break;
                        }

                        // Only a real purge interval leads to the clear-now prompt; choosing
                        // "Never" closes the dialog without it.
                        if(mForceClearOption != 3){
                            promptUserToClearNow();
                        }

                        dialog.dismiss();
                    }catch(Throwable e){
                        ContentException exp = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        exp.setInternalException(e);
                        ReaderManager.reportError(exp);
                    }
                });

                // All buttons share one params object; the height comes from options_height and
                // the margins are the single margin on each side.
                final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, optionHeight);
                layoutParams.leftMargin = margin;
                layoutParams.rightMargin = margin;

                // The listener is registered before the buttons are added and before the check()
                // call below. That check also fires it and sets mForceClearOption to the index it
                // already holds. It relies on every child carrying an Integer tag.
                radGroup.setOnCheckedChangeListener((group, checkedId) -> {
                    try{
                        int value = (Integer)group.findViewById(checkedId).getTag();
                        mForceClearOption = value;
                    }catch(Throwable e){
                        ContentException exp = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        exp.setInternalException(e);
                        ReaderManager.reportError(exp);
                    }
                });

                for (int i = 0; i < delayOptions.length; i++) {
                    RadioButton radioButtonNew = new RadioButton(getActivity());
                    // Clearing the transformation method shows each label exactly as written in
                    // the resource, with no transformation such as all-caps.
                    radioButtonNew.setTransformationMethod(null);
                    radioButtonNew.setLayoutParams(layoutParams);
                    radioButtonNew.setGravity(Gravity.CENTER_VERTICAL);
                    radioButtonNew.setPadding(margin, halfMargin, margin, halfMargin);
                    radioButtonNew.setTag(i);
                    radioButtonNew.setText(delayOptions[i]);

                    radGroup.addView(radioButtonNew);
                }

                // Set the currently selected option.
                int selectedIndex = ReaderManagerInstance.getInstance().getAutoCleaner().getSelectedInterval();

                // Maps the stored day count back to a button index, for example 30 to 2. Any count
                // other than 3, 7 or 30 selects "Never".
                switch(selectedIndex){
                    case 3:
                        mForceClearOption = 0;
                        break;
                    case 7:
                        mForceClearOption = 1;
                        break;
                    case 30:
                        mForceClearOption = 2;
                        break;
                    default:
                        // Never
                        mForceClearOption = 3;
                        break;
                }

                // The option array needs at least four entries so that index 3 has a child.
                // Otherwise getChildAt returns null, the throwable is reported, and the dialog is
                // not shown.
                radGroup.check(radGroup.getChildAt(mForceClearOption).getId());

                alertBuilder.show();
            }

        }catch(Throwable e){
            ContentException exp = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exp.setInternalException(e);
            ReaderManager.reportError(exp);
        }
    }

    /**
     * Second step after a purge interval is saved: asks whether to delete old editions
     * immediately, skipped entirely once the don't-show flag is stored.
     */
    protected void promptUserToClearNow(){
        try{
            if(!hasDontShowBeenSet()){
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());

                LayoutInflater li = LayoutInflater.from(getActivity());
                View dialogLayout = li.inflate(R.layout.dialog_donotshowagain, null, false);
                mDontShowThisAgain = (CheckBox)dialogLayout.findViewById(R.id.dontShowThisAgain);

                alertBuilder.setView(dialogLayout);
                alertBuilder.setTitle(R.string.forceClear_clearNow_title);

                // The day count is read from forceClear_intValues at the same index as the chosen
                // option. String.replace then substitutes it for every {DAYS} placeholder in the
                // message.
                int[] delays = getResources().getIntArray(R.array.forceClear_intValues);
                int daysSince = delays[mForceClearOption];
                String message = getString(R.string.forceClear_clearNow_message).replace("{DAYS}", Integer.toString(daysSince));

                alertBuilder.setMessage(message);
                // Cancelling still saves the flag when the box is ticked, so a user who ticks it
                // and cancels is not prompted again.
                alertBuilder.setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                    try{
                        // Update if they don't want to show again.
                        setDontShow();

                        dialog.dismiss();
                    }catch(Throwable e){
                        ContentException exp = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        exp.setInternalException(e);
                        ReaderManager.reportError(exp);
                    }
                });

                alertBuilder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    try{
                        // Update if they don't want to show again.
                        setDontShow();
                        // The flag is saved before the cleanup starts, so the checkbox choice is
                        // kept even if clearNow fails.
                        clearNow();

                        dialog.dismiss();
                    }catch(Throwable e){
                        ContentException exp = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        exp.setInternalException(e);
                        ReaderManager.reportError(exp);
                    }
                });

                alertBuilder.show();
            }
        }catch(Throwable e){
            ContentException exp = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exp.setInternalException(e);
            ReaderManager.reportError(exp);
        }
    }

    /**
     * Shows a progress dialog that an outside tap cannot dismiss, then starts the auto cleaner.
     * The completion callback closes the dialog, and its result value is ignored.
     */
    protected void clearNow(){
        try{
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setMessage(getString(R.string.forceClear_deletingEditions));
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.show();

            ReaderManagerInstance.getInstance().getAutoCleaner().cleanUp(result -> {
                try{
                    if(mProgressDialog != null){
                        mProgressDialog.dismiss();
                    }
                }catch(Throwable e){
                    ContentException exp = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                    exp.setInternalException(e);
                    ReaderManager.reportError(exp);
                }
            });
        }catch(Throwable e){
            ContentException exp = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exp.setInternalException(e);
            ReaderManager.reportError(exp);
        }
    }

    /**
     * Reads the don't-show flag, defaulting to false when it was never written. Any failure, such
     * as having no activity, also reads as not set.
     */
    protected boolean hasDontShowBeenSet(){
        try{
            SharedPreferences  shrdPrefs = getActivity().getSharedPreferences(FILE_DONTSHOW, Context.MODE_PRIVATE );
            return shrdPrefs.getBoolean(PREFS_DONTSHOW_CLEARNOW, false );
        }catch(Throwable e){
            ContentException exp = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exp.setInternalException(e);
            ReaderManager.reportError(exp);
        }

        return false;
    }

    /**
     * Writes only true and never clears the flag. It uses the checkbox from the most recently
     * built prompt, and commit writes synchronously.
     */
    protected void setDontShow(){
        try{
            if(mDontShowThisAgain.isChecked()){
                getActivity().getSharedPreferences(FILE_DONTSHOW, Context.MODE_PRIVATE).edit().putBoolean(PREFS_DONTSHOW_CLEARNOW, true).commit();
            }
        }catch(Throwable e){
            ContentException exp = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exp.setInternalException(e);
            ReaderManager.reportError(exp);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_setting_forcecleareditions;
    }
}
