/*
 * Shows a non-cancelable, untitled two-button dialog that asks the user either to rate the app
 * (screen type 0) or to update it (screen type 1), with the mode and an optional preferences file
 * name read from the fragment arguments. The positive button opens the app's store page through a
 * market URI and then dismisses; the other button only dismisses. In rating mode, a "don't ask
 * again" checkbox writes a flag into the named preferences file.
 */
package com.selrator.dialogs;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.selrator.maincontroller.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class AppDialog extends DialogFragment {
    /**
     * Read from the arguments in onCreateView and checked again by the yes button handler.
     */
    int screenType;

    private Uri getAppStoreUrl() {
        try {
            // The package name is URL-encoded into a market details URI; an encoding failure
            // yields Uri.EMPTY, which the yes button treats as nothing to open.
            return Uri.parse(String.format("market://details?id=%s", new Object[]{URLEncoder.encode(getActivity().getPackageName(), "UTF-8")}));
        } catch (UnsupportedEncodingException e) {
            Log.w("AppDialog", Log.getStackTraceString(e));
            return Uri.EMPTY;
        }
    }

    public final void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside touches won't dismiss it, so the user must pick a button.
        setCancelable(false);
    }

    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Must happen before the dialog's content view is set, which the fragment does after
        // onCreateDialog.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_update_app_dialog, container, false);
        final TextView notNowButton = (TextView) rootView.findViewById(R.id.not_now_button);
        TextView yesButton = (TextView) rootView.findViewById(R.id.yes_button);
        TextView messageView = (TextView) rootView.findViewById(R.id.message);
        final CheckBox checkBox = (CheckBox) rootView.findViewById(R.id.dont_ask_again_checkbox);
        Bundle arguments = getArguments();
        // The arguments must be non-null; an unknown type skips both cases and leaves the layout's
        // default texts.
        this.screenType = arguments.getInt("param_screenType");
        switch (this.screenType) {
            case 0:
                final String prefFileName = arguments.getString("param_pref_file_name");
                if (prefFileName != null) {
                    checkBox.setVisibility(View.VISIBLE);
                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // Stored inverted: checking the box saves false, so the app should not
                            // ask for a review again, and unchecking restores true.
                            AppDialog.this.getActivity().getSharedPreferences(prefFileName, Context.MODE_PRIVATE).edit().putBoolean("SHOULD_REVIEW_APP", !isChecked).apply();
                        }
                    });
                } else {
                    checkBox.setVisibility(View.GONE);
                }
                messageView.setText(getString(R.string.rate_app_msg));
                notNowButton.setText(getString(R.string.rate_app_no_thanks));
                yesButton.setText(getString(R.string.rate_app_rateit));
                break;
            case 1:
                checkBox.setVisibility(View.GONE);
                messageView.setText(getString(R.string.update_app_dialog_message_text));
                notNowButton.setText(getString(R.string.update_app_dialog_not_now));
                yesButton.setText(getString(R.string.update_app_dialog_download));
                break;
        }
        yesButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                Uri appStoreUrl = AppDialog.this.getAppStoreUrl();
                if (!appStoreUrl.equals(Uri.EMPTY)) {
                    Intent intent = new Intent("android.intent.action.VIEW", appStoreUrl);
                    if (AppDialog.this.screenType == 1) {
                        // For updates the store starts in a new task, with any existing task for
                        // it cleared first.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    }
                    try {
                        AppDialog.this.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Log.w("AppDialog", Log.getStackTraceString(e));
                    }
                }
                AppDialog.this.dismiss();
            }
        });
        notNowButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                AppDialog.this.dismiss();
            }
        });
        return rootView;
    }
}
