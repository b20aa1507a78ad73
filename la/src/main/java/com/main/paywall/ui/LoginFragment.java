/*
 * Shows the login form and keeps its login button, field errors and the host's progress indicator
 * in step with what the user types and focuses. Each field's text stream, each field's
 * validation-message stream and a progress flag are combined into a ViewState, and one subscriber
 * applies that state to the views. A validation message comes from focus loss, from the login
 * click, or is reset to null by typing, all through the same BehaviorSubject per field. The host
 * activity must implement Interaction, which handles navigation, the login request, showing
 * progress and the password pattern; updateUI is how it ends a login attempt.
 */
package com.main.paywall.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.main.paywall.TextFormatter;
import com.main.paywall.login.LoginHelper;
import com.main.paywall.util.Common;
import com.selrator.IMainApp;
import com.selrator.maincontroller.R;
import com.selrator.utils.RxBindings;
import com.selrator.utils.Utils;
import com.evrerel.analyticssdk.WapoAnalyticsSDK;

import java.util.regex.Pattern;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func5;
import rx.subjects.BehaviorSubject;

/**
 * User can enter and/or retrieve credentials
 */
@SuppressWarnings("ConstantConditions")
public final class LoginFragment extends Fragment {

    /**
     * Contract the host activity must implement; onAttach casts the host to it directly, so a host
     * that does not implement it fails there with a ClassCastException.
     */
    public interface Interaction {

        void gotoSignUp();

        void gotoRestorePassword();

        void connectForLogin(LoginHelper loginHelper);

        void showProgress(boolean show);

        /**
         * Supplies the password pattern used both on focus loss and on the login click; a null
         * return makes isValid accept any password text.
         */
        Pattern getPasswordPatternFromClient();
    }

    private Interaction interaction;
    /**
     * Current email error message, where null means no error; starting with null gives the merged
     * focus stream a value for combineLatest right away.
     */
    private BehaviorSubject<String> mLoginValidation = BehaviorSubject.create((String) null);
    /**
     * Same role as mLoginValidation, for the password field.
     */
    private BehaviorSubject<String> mPasswordValidation = BehaviorSubject.create((String) null);

    private TextInputLayout email;
    private TextInputLayout password;
    private Button loginButton;
    private ImageButton fbLoginButton;
    private ImageButton twitterLoginButton;

    /**
     * True while a login request is in flight; starts false, each login button sets it true, and
     * only updateUI sets it back to false.
     */
    private BehaviorSubject<Boolean> progressChanges = BehaviorSubject.create(false);

    /**
     * Held so the pipeline can be dropped when the view is rebuilt or the fragment detaches.
     */
    private Subscription subscription = null;

    /**
     * Checks the field against the pattern; an empty field counts as valid when allowEmpty is set,
     * and a null pattern accepts anything.
     */
    static boolean isValid(EditText editText, Pattern pattern, boolean allowEmpty) {
        // A null field counts as empty text. With allowEmpty true, "" returns true before the
        // pattern is consulted; with allowEmpty false, "" reaches the pattern check and passes
        // only if the pattern is null or matches the empty string.
        CharSequence text;
        if (editText == null) {
            text = "";
        } else {
            text = editText.getText();
        }
        boolean notEmpty = !TextUtils.isEmpty(text);
        if (allowEmpty && !notEmpty) {
            return true;
        }
        return pattern == null || pattern.matcher(text).matches();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Either overload may be the one the platform calls, so both store the host as
        // Interaction.
        interaction = (Interaction) activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        interaction = (Interaction) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A view of this screen is counted with the paywall manager every time, and with the
        // analytics SDK only when it is enabled.
        if (WapoAnalyticsSDK.Analytics.isEnabled()) {
            WapoAnalyticsSDK.Analytics.getAnalytics().trackAuthenticationView();
        }
        ((IMainApp) getActivity().getApplication()).getMainAppController()
                .getPaywallManager().trackAuthenticationView();
        return inflater.inflate(R.layout.fragment_login, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The subscriber calls interaction.showProgress, so the subscription is dropped together
        // with the host reference; otherwise the next emission would dereference null.
        interaction = null;
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        email = (TextInputLayout) view.findViewById(R.id.email_input_layout);
        password = (TextInputLayout) view.findViewById(R.id.pass_input_layout);

        TextView forgotPasswordView = (TextView) view.findViewById(R.id.action_forgot_password);
        TextView signUpView = (TextView) view.findViewById(R.id.action_sign_up);
        loginButton = (Button) view.findViewById(R.id.action_login);
        fbLoginButton = (ImageButton) view.findViewById(R.id.action_fb);
        twitterLoginButton = (ImageButton) view.findViewById(R.id.action_twitter);

        // onDestroyView is not overridden here, so a view rebuilt while the fragment stays
        // attached would otherwise keep an old pipeline bound to the old widgets.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        // combineLatest emits no ViewState until each of the five sources has emitted once, then
        // emits on every change of any source; the subjects provide initial values, while the text
        // streams depend on RxBindings.
        subscription = Observable.combineLatest(
                // texts
                RxBindings.textChanges(email.getEditText())
                        .doOnNext(new Action1<CharSequence>() {
                            @Override
                            public void call(CharSequence ignored) {
                                // Any edit pushes null, so an error shown after focus loss or a
                                // click disappears as soon as the user types.
                                mLoginValidation.onNext((String) null);
                            }
                        }),
                RxBindings.textChanges(password.getEditText())
                        .doOnNext(new Action1<CharSequence>() {
                            @Override
                            public void call(CharSequence ignored) {
                                mPasswordValidation.onNext((String) null);
                            }
                        }),
                // focuses
                RxBindings.focusChanges(email.getEditText())
                        .map(new Func1<Boolean, String>() {
                            @Override
                            public String call(Boolean focused) {
                                // Only losing focus validates; gaining focus maps to null, which
                                // clears the error. Text that is blank after trimming, such as "
                                // ", gets the blank message; anything else is checked untrimmed
                                // against the email pattern.
                                if (!focused) {
                                    if (TextUtils.isEmpty(LoginFragment.this.email
                                            .getEditText()
                                            .getText().toString().trim())) {
                                        return getString(R.string.login_field_cannot_be_blank);
                                    }

                                    if (!isValid(LoginFragment.this.email.getEditText(),
                                            Common.emailPattern, true)) {
                                        return getString(R.string.invalid_email_address);
                                    }
                                }
                                return null;
                            }
                        })
                        .mergeWith(mLoginValidation),
                RxBindings.focusChanges(password.getEditText())
                        .map(new Func1<Boolean, String>() {
                            @Override
                            public String call(Boolean focused) {
                                // Same rules as the email field, but the pattern is fetched from
                                // the host on each focus loss.
                                if (!focused) {
                                    if (TextUtils.isEmpty(LoginFragment.this.password
                                            .getEditText()
                                            .getText().toString().trim())) {
                                        return getString(R.string.login_field_cannot_be_blank);
                                    }

                                    if (!isValid(LoginFragment.this.password.getEditText(),
                                            LoginFragment.this.interaction.getPasswordPatternFromClient(), true)) {
                                        return getString(R.string.invalid_password);
                                    }
                                }
                                return null;
                            }
                        })
                        .mergeWith(mPasswordValidation),
                // progresschanges
                progressChanges,
                new Func5<CharSequence, CharSequence, String, String, Boolean, ViewState>() {
                    @Override
                    public ViewState call(CharSequence login, CharSequence password,
                                          String loginValidationMessage,
                                          String passwordValidationMessage,
                                          Boolean showProgress) {
                        // One snapshot per emission, with fields filled in the Func5 argument
                        // order.
                        final ViewState state = new ViewState();
                        state.loginText = login;
                        state.passwordText = password;
                        state.loginValidationMessage = loginValidationMessage;
                        state.passwordValidationMessage = passwordValidationMessage;
                        state.showProgress = showProgress;
                        return state;
                    }
                })
                .subscribe(new Action1<ViewState>() {
                    @Override
                    public void call(ViewState state) {
                        // The button is enabled only with both fields non-empty, no message on
                        // either, and no request in progress; a valid email with an empty
                        // password, or any state while progress is true, keeps it disabled, which
                        // blocks a second tap during a request.
                        loginButton.setEnabled(
                                !TextUtils.isEmpty(state.loginText)
                                        && !TextUtils.isEmpty(state.passwordText)
                                        && state.loginValidationMessage == null
                                        && state.passwordValidationMessage == null
                                        && !state.showProgress);
                        email.setError(state.loginValidationMessage);
                        password.setError(state.passwordValidationMessage);
                        // The host is told the progress flag on every emission, including those
                        // caused only by typing.
                        interaction.showProgress(state.showProgress);
                    }
                });

        // Forgot your password text link
        TextFormatter.TextStyle base = new TextFormatter.TextStyle(0, false, 0.0F);
        // Three parts are formatted with base, link and base styles; the click listener covers the
        // whole TextView, not only the middle part.
        TextFormatter.TextStyle linkStyle = new TextFormatter.TextStyle(
                ContextCompat.getColor(getActivity(), R.color.link));
        TextFormatter formatter = new TextFormatter();
        formatter.parts = new String[]{getString(R.string.login_forgot_your_password_part1),
                getString(R.string.login_forgot_your_password_part2),
                getString(R.string.login_forgot_your_password_part3)};
        forgotPasswordView.setText(formatter.format(base, linkStyle, base));
        forgotPasswordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                interaction.gotoRestorePassword();
            }
        });

        // Sign up text link
        base = new TextFormatter.TextStyle(0, false, 0.0F);
        linkStyle = new TextFormatter.TextStyle(
                ContextCompat.getColor(getActivity(), R.color.link));
        formatter = new TextFormatter();
        formatter.parts = new String[]{getString(R.string.login_create_account_part1),
                getString(R.string.login_create_account_part2)};
        signUpView.setText(formatter.format(base, linkStyle));
        signUpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Navigation runs first; the registration attempt is then tracked with the paywall
                // manager and, if enabled, the analytics SDK.
                interaction.gotoSignUp();

                ((IMainApp) getActivity().getApplication()).getMainAppController()
                        .getPaywallManager().trackRegistrationAttempt();
                if (WapoAnalyticsSDK.Analytics.isEnabled()) {
                    WapoAnalyticsSDK.Analytics.getAnalytics().trackRegistrationAttempt();
                }
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On click both fields are checked with allowEmpty false, and the results go into
                // the subjects, so errors appear through the subscriber and any failure disables
                // the button.
                boolean validEmail = isValid(email.getEditText(), Common.emailPattern, false);
                mLoginValidation.onNext(
                        validEmail ? null : getString(R.string.invalid_email_address));
                boolean validPassword = isValid(password.getEditText(),
                        interaction.getPasswordPatternFromClient(), false);
                mPasswordValidation.onNext(
                        validPassword ? null : getString(R.string.invalid_password));

                // Only when both pass does it hide the keyboard, raise progress (disabling the
                // button) and hand the untrimmed credentials to the host.
                if (validEmail && validPassword) {
                    ((IMainApp) getActivity().getApplication()).getMainAppController();
                    Utils.hideKeyboard(getActivity());
                    progressChanges.onNext(true);
                    interaction.connectForLogin(new LoginHelper(email.getEditText().getText()
                            .toString(), password.getEditText().getText().toString()));
                }
            }
        });

        fbLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Social login does no field validation; it only raises progress and asks the host
                // to connect with the provider.
                progressChanges.onNext(true);
                interaction.connectForLogin(new LoginHelper(LoginHelper.Provider.FB));
            }
        });

        // The Twitter button is shown and wired only when the paywall manager enables it;
        // otherwise it is GONE and takes no layout space.
        if (((IMainApp) getActivity().getApplication()).getMainAppController()
                .getPaywallManager().isTwitterLoginEnabled()) {
            twitterLoginButton.setVisibility(View.VISIBLE);
            twitterLoginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    progressChanges.onNext(true);
                    interaction.connectForLogin(new LoginHelper(LoginHelper.Provider.TWITTER));
                }
            });
        } else {
            twitterLoginButton.setVisibility(View.GONE);
        }
    }

    public void updateUI(String text) {
        // Ending progress re-enables the login button if the fields still pass; a null or empty
        // text leaves the current button label unchanged.
        progressChanges.onNext(false);

        if (!TextUtils.isEmpty(text)) {
            loginButton.setText(text);
        }
    }

    /**
     * Values from one combined emission, read by the subscriber to set the button, field errors
     * and host progress.
     */
    static final class ViewState {
        CharSequence loginText;
        CharSequence passwordText;
        String loginValidationMessage;
        String passwordValidationMessage;
        boolean showProgress;
    }
}
