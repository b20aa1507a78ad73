/*
 * Builds either a bare progress spinner or a confirmation alert from values the newInstance
 * factories store in the argument Bundle. onCreateDialog reads the stored type index, maps it back
 * through MessageType.values() and assembles the matching dialog; neither closes on an outside
 * touch. A host implementing Interaction is captured on attach and cleared on detach, and every
 * alert button dismisses the fragment.
 */
package com.selrator;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.selrator.maincontroller.R;

public class GenericDialogFragment extends DialogFragment
{
    /**
     * Keys are prefixed with the class's simple name so they stay distinct from other Bundle
     * entries.
     */
    public static final String ARG_TITLE = GenericDialogFragment.class.getSimpleName() + ".arg_title";

    public static final String ARG_MESSAGE = GenericDialogFragment.class.getSimpleName() + ".arg_msg";

    public static final String ARG_ACTION_POSITIVE = GenericDialogFragment.class.getSimpleName() + ".arg_action_pos";

    public static final String ARG_ACTION_NEGATIVE = GenericDialogFragment.class.getSimpleName() + ".arg_action_neg";

    public static final String ARG_ACTION_REQ_CODE = GenericDialogFragment.class.getSimpleName() + ".arg_action_req_code";

    public static final String ARG_MESSAGE_TYPE = GenericDialogFragment.class.getSimpleName() + ".arg_msg_type";

    private Interaction listener;

    /** Message types; a type is stored in the arguments by its index in {@link #values()}. */
    public static final class MessageType
    {
        public static final int CONFIRMATION = 1;

        public static final int PROGRESS = 2;

        /**
         * Stored index i maps to VALUES[i], so 0 is CONFIRMATION and 1 is PROGRESS; reordering
         * this array changes what stored arguments mean.
         */
        private static final int[] VALUES = new int[]{CONFIRMATION, PROGRESS};

        public static int[] values()
        {
            return VALUES.clone();
        }

        protected MessageType()
        {
        }
    }

    public static interface Interaction
    {
    }

    /**
     * Stores the type as messageType - 1; PROGRESS (2) is stored as 1, which onCreateDialog maps
     * back to PROGRESS. A messageType of 0 leaves the fragment without arguments, so
     * onCreateDialog throws, and values other than 1 or 2 store an index outside VALUES.
     */
    public static GenericDialogFragment newInstance(int messageType)
    {
        GenericDialogFragment fragment = new GenericDialogFragment();

        if (messageType != 0)
        {
            Bundle args = new Bundle();
            args.putInt(ARG_MESSAGE_TYPE, messageType - 1);
            fragment.setArguments(args);
        }

        return fragment;
    }

    /**
     * No type is stored, so onCreateDialog defaults to CONFIRMATION; the negative label is null
     * and the request code -1, leaving the positive button, or a Close button when actionPositive
     * is empty.
     */
    public static GenericDialogFragment newInstance(String title, String message, String actionPositive)
    {
        GenericDialogFragment fragment = new GenericDialogFragment();

        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, message);
        args.putString(ARG_ACTION_POSITIVE, actionPositive);
        args.putString(ARG_ACTION_NEGATIVE, null);
        args.putInt(ARG_ACTION_REQ_CODE, -1);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * The Activity overload covers platform versions that only deliver that callback; where both
     * run, the same host is assigned twice.
     */
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        if (activity instanceof Interaction)
        {
            this.listener = (Interaction) activity;
        }
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        if (context instanceof Interaction)
        {
            this.listener = (Interaction) context;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Bundle args = this.getArguments();

        if (args == null)
        {
            throw new IllegalArgumentException("No arguments to construct dialog! Use newInstance(...) to construct dialog.");
        }

        Activity activity = this.getActivity();

        if (activity == null)
        {
            // Without a host activity there is no context for a builder, so no dialog is produced.
            return null;
        }

        // With no stored type, the default index 0 selects CONFIRMATION.
        int type = args.getInt(ARG_MESSAGE_TYPE, MessageType.CONFIRMATION - 1);
        int iType = MessageType.values()[type];

        if (iType == MessageType.PROGRESS)
        {
            // show() displays the dialog at once; its window is made transparent and its content
            // replaced by the progress_bar layout so only the spinner appears.
            ProgressDialog progressDialog = ProgressDialog.show(activity, null, null);
            progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            progressDialog.setContentView(R.layout.progress_bar);
            progressDialog.setCanceledOnTouchOutside(false);
            return progressDialog;
        }
        else if (iType == MessageType.CONFIRMATION)
        {
            String title = args.getString(ARG_TITLE);
            String message = args.getString(ARG_MESSAGE);
            String actionPositive = args.getString(ARG_ACTION_POSITIVE);
            String actionNegative = args.getString(ARG_ACTION_NEGATIVE);
            int requestCode = args.getInt(ARG_ACTION_REQ_CODE);

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);

            if (!TextUtils.isEmpty(title))
            {
                builder.setTitle(title);
            }

            if (!TextUtils.isEmpty(message))
            {
                builder.setMessage(message);
            }

            if (!TextUtils.isEmpty(actionPositive))
            {
                builder.setPositiveButton(actionPositive, new DialogInterface.OnClickListener()
                {
                    @Override
                    public final void onClick(DialogInterface dialog, int which)
                    {
                        if (GenericDialogFragment.this.listener != null)
                        {
                        }

                        GenericDialogFragment.this.dismiss();
                    }
                });
            }

            // A negative button appears when a negative label is given, or when both labels are
            // empty, so the alert always offers a way to close.
            if (!TextUtils.isEmpty(actionNegative) || (TextUtils.isEmpty(actionPositive) && TextUtils.isEmpty(actionNegative)))
            {
                if (TextUtils.isEmpty(actionPositive) && TextUtils.isEmpty(actionNegative))
                {
                    actionNegative = "Close";
                }

                builder.setNegativeButton(actionNegative, new DialogInterface.OnClickListener()
                {
                    @Override
                    public final void onClick(DialogInterface dialog, int which)
                    {
                        if (GenericDialogFragment.this.listener != null)
                        {
                        }

                        GenericDialogFragment.this.dismiss();
                    }
                });
            }

            AlertDialog alertDialog = builder.create();
            alertDialog.setCanceledOnTouchOutside(false);
            return alertDialog;
        }

        return null;
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        // Dropping the reference keeps the fragment from holding a detached host.
        this.listener = null;
    }
}
