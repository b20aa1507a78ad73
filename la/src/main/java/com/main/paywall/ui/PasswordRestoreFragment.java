/*
 * Shows the form that requests a password reset e-mail and enables its submit button only while
 * the entered address can be submitted. The address is checked when the field loses focus and on
 * submit; the resulting message goes into a BehaviorSubject that typing resets to null, and it is
 * combined with the text stream to drive the button. A valid submit hands the address to the host
 * through Interaction, which also handles moving to login or sign-up, cancelling and restoring the
 * title on detach. The same view also builds the styled cancel and sign-up links.
 */
package com.main.paywall.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spanned;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.main.paywall.TextFormatter;
import com.main.paywall.TextLinkifier;
import com.main.paywall.util.Common;
import com.selrator.IMainApp;
import com.selrator.design.widget.AutoResetTextInputLayout;
import com.selrator.maincontroller.R;
import com.selrator.utils.RxBindings;
import com.selrator.utils.Utils;
import com.evrerel.analyticssdk.WapoAnalyticsSDK;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.subjects.BehaviorSubject;

/**
 * Restore password
 */
@SuppressWarnings("ConstantConditions")
public final class PasswordRestoreFragment extends Fragment {
    private Interaction interaction;
    /**
     * Current email error message, where null means none; starting with null gives combineLatest's
     * second source a value from the start.
     */
    private BehaviorSubject<String> mEmailValidations = BehaviorSubject.create((String) null);

    private Subscription subscription;
    private AutoResetTextInputLayout emailView;
    private View submitView;

    /**
     * Package-visible panels; onViewCreated shows the form and hides the success panel each time
     * the view is built.
     */
    View submitContainer;
    View successContainer;

    /**
     * Values from one combined emission; only used to decide whether submit is enabled.
     */
    final static class ViewState {
        CharSequence emailText;
        String emailValidationMessage;
    }

    /**
     * Contract the host activity must implement, obtained through Utils.castOrThrow in onAttach.
     */
    public interface Interaction {

        void gotoLogin();

        void gotoSignUp();

        void cancelRegistration();

        void submitEmailForPasswordRestore(String emailAddress);

        void setTitle();
    }

    /**
     * The entered address is valid when it is non-empty and matches the e-mail pattern.
     */
    private boolean isValidEmail() {
        // A null EditText counts as "". Unlike LoginFragment.isValid, an empty address is always
        // rejected, before the pattern is consulted.
        CharSequence text;
        if (emailView.getEditText() == null) {
            text = "";
        } else {
            text = emailView.getEditText().getText();
        }
        return !TextUtils.isEmpty(text) && Common.emailPattern.matcher(text).matches();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        interaction = Utils.castOrThrow(activity, Interaction.class);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Either overload may be the one the platform calls, so both take the host.
        interaction = Utils.castOrThrow(context, Interaction.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A view of this screen is counted with the paywall manager every time, and with the
        // analytics SDK only when it is enabled.
        if (WapoAnalyticsSDK.Analytics.isEnabled()) {
            WapoAnalyticsSDK.Analytics.getAnalytics().trackForgotPasswordView();
        }
        ((IMainApp) getActivity().getApplication()).getMainAppController()
                .getPaywallManager().trackForgotPasswordView();
        return inflater.inflate(R.layout.fragment_password_restore, container, false);
    }

    @Override
    public void onDestroyView() {
        // The subscriber touches submitView from this view, so the pipeline is dropped with the
        // view; onDetach repeats the cleanup.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription = null;
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // setTitle has to run before the next line clears the host reference.
        interaction.setTitle();
        interaction = null;
        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emailView = (AutoResetTextInputLayout) view.findViewById(R.id.email_input_layout);
        submitContainer = view.findViewById(R.id.submit_container);
        successContainer = view.findViewById(R.id.success_container);
        submitView = view.findViewById(R.id.action_submit);

        submitContainer.setVisibility(View.VISIBLE);
        successContainer.setVisibility(View.GONE);

        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An invalid address gets its error set on the layout directly, and the message
                // goes into the subject, which disables submit; a valid one pushes null, hides the
                // keyboard and sends the untrimmed text to the host.
                boolean valid = isValidEmail();
                if (!valid) {
                    emailView.setError(getString(R.string.invalid_email_address));
                }
                if (valid) {
                    mEmailValidations.onNext((String) null);
                    Utils.hideKeyboard(getActivity());
                    interaction.submitEmailForPasswordRestore(emailView.getEditText().getText().toString());
                } else {
                    mEmailValidations.onNext(getString(R.string.invalid_email_address));
                }
            }
        });

        View cancelView = view.findViewById(R.id.action_cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                interaction.cancelRegistration();
            }
        });

        // Styling applies only when the layout supplies a TextView; any other view type keeps just
        // the click handler.
        if (cancelView instanceof TextView) {
            TextFormatter.TextStyle linkStyle = new TextFormatter.TextStyle(
                    ContextCompat.getColor(getActivity(), R.color.underline));
            TextFormatter formatter = new TextFormatter();
            formatter.parts = new String[] {getString(R.string.login_restore_cancel)};
            ((TextView) cancelView).setText(formatter.format(linkStyle));
        }


        view.findViewById(R.id.action_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                interaction.gotoLogin();
            }
        });

        final TextView signUpView = (TextView) view.findViewById(R.id.action_sign_up);
        TextLinkifier linkifier = new TextLinkifier(getActivity());
        linkifier.parts = new int[] {
                R.string.login_create_account_part1,
                R.string.login_create_account_part2};
        // Parts are joined with spaces; the parts at the given indexes get the link color
        int[] linkIndexes = {1};
        // Each part is resolved through linkifier.context, and parts picked by linkIndexes are
        // wrapped whole in a ForegroundColorSpan of linkColor.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (int i = 0; i < linkifier.parts.length; i++) {
            String part = linkifier.context.getString(linkifier.parts[i]);
            if (TextLinkifier.shouldLinkify(i, linkIndexes)) {
                Spannable spannable = new SpannableString(part);
                spannable.setSpan(new ForegroundColorSpan(linkifier.linkColor), 0, part.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(spannable);
            } else {
                builder.append(part);
            }
            // A space goes only between parts, so two parts give "part1 part2" with no trailing
            // space.
            if (i != linkifier.parts.length - 1) {
                builder.append(' ');
            }
        }
        signUpView.setText(builder);
        // The whole TextView is clickable, not only the colored part.
        signUpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                interaction.gotoSignUp();
            }
        });

        // No ViewState is emitted until both the text stream and the message stream have emitted
        // once; after that every change re-evaluates the submit button.
        subscription = Observable.combineLatest(
                // texts
                RxBindings.textChanges(emailView.getEditText())
                        .doOnNext(new Action1<CharSequence>() {
                            @Override
                            public void call(CharSequence ignored) {
                                mEmailValidations.onNext((String) null);
                            }
                        }),
                // focuses
                RxBindings.focusChanges(emailView.getEditText())
                        .filter(new Func1<Boolean, Boolean>() {
                            @Override
                            public Boolean call(Boolean focused) {
                                return !focused;
                            }
                        })
                        .map(new Func1<Boolean, String>() {
                            @Override
                            public String call(Boolean focused) {
                                // Sets the layout error as a side effect, as the submit click
                                // does, and also returns the message for the combined state.
                                boolean valid = isValidEmail();
                                if (!valid) {
                                    emailView.setError(getString(R.string.invalid_email_address));
                                }
                                if (valid) {
                                    return null;
                                } else {
                                    return getString(R.string.invalid_email_address);
                                }
                            }
                        })
                        .mergeWith(mEmailValidations),
                new Func2<CharSequence, String, ViewState>() {
                    @Override
                    public ViewState call(CharSequence email, String emailMessage) {
                        final ViewState state = new ViewState();
                        state.emailText = email;
                        state.emailValidationMessage = emailMessage;
                        return state;
                    }
                })
                .subscribe(new Action1<ViewState>() {
                    @Override
                    public void call(ViewState state) {
                        // Submit is enabled only with non-empty text and no message; after focus
                        // loss with an invalid address it stays disabled until the next keystroke
                        // pushes null.
                        submitView.setEnabled(!TextUtils.isEmpty(state.emailText)
                                && state.emailValidationMessage == null);
                    }
                });
    }
}
