/*
 * Hosts the login, registration, email-registration, email-confirmation and password-restore
 * screens in one container, swapping fragments through openFragment as each screen's Interaction
 * callbacks ask. Email login, signup and password reset go through PaywallHelper's apiManager with
 * IResponseListener callbacks. Social login either starts a native Facebook activity or a webview
 * intent from the paywall manager, and the result comes back in onActivityResult. After a sign-in,
 * ThankYouActivity is launched with a variant picked from premium and linking status, and the
 * activity finishes; errors surface through updateUI as a dialog that cannot be cancelled.
 */
package com.main.paywall.ui;

import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.main.paywall.PaywallHelper;
import com.main.paywall.database.DataHelper;
import com.main.paywall.login.LoginHelper;
import com.main.paywall.network.IDefaultAPIResponse;
import com.main.paywall.network.IResponseListener;
import com.main.paywall.network.model.CommonUser;
import com.selrator.BaseFragmentActivity;
import com.selrator.IMainApp;
import com.evrerel.android.commons.util.ReachabilityUtil;
import com.selrator.maincontroller.R;
import com.evrerel.analyticssdk.WapoAnalyticsSDK;

import java.util.regex.Pattern;

public class LoginActivity extends BaseFragmentActivity implements
		LoginFragment.Interaction,
		RegistrationFragment.Interaction, PasswordRestoreFragment.Interaction,
		EmailRegistrationFragment.Interaction, EmailConfirmFragment.Interaction {


	// Used for showing thank you page
	private boolean shouldUnblockUser = false;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view);
		initToolbar(null);
		// A launching intent without a screen_type extra yields 0 and therefore opens login.
		int screenType = getIntent().getIntExtra("screen_type", 0);

		// Screen type 1 opens registration, anything else opens login
		if (screenType == 1) {
			openFragment(new RegistrationFragment(), false);
		} else {
			openFragment(new LoginFragment(), false);
		}

	}

	/**
	 * Resets the current form through its own updateUI using the given action label, then shows
	 * message in a dialog that only its Ok button closes; when exit is true, Ok also finishes the
	 * activity with RESULT_CANCELED. It returns early while finishing, so no dialog is built for
	 * an activity that is going away.
	 */
	private void updateUI(String message, String action, final boolean exit){
		if (isFinishing()) {
			return;
		}

		// Only LoginFragment and EmailRegistrationFragment get refreshed; any other current screen
		// only gets the dialog.
		Fragment fragmentToUpdate = getCurrentAppFragment();
		if (fragmentToUpdate instanceof LoginFragment) {
			((LoginFragment) fragmentToUpdate).updateUI(action);
		}
		if (fragmentToUpdate instanceof EmailRegistrationFragment) {
			((EmailRegistrationFragment) fragmentToUpdate).updateUI(action);
		}

		// Because the dialog is not cancelable, back and outside taps do not dismiss it, so the
		// exit branch runs only through Ok.
		new AlertDialog.Builder(this)
				.setMessage(message)
				.setCancelable(false)
				.setNegativeButton("Ok",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
							                     int which) {
								dialog.dismiss();
								if (exit) {
									Intent data = new Intent();
									setResult(RESULT_CANCELED, data);
									finish();
								}

							}
						}).show();
	}

	@Override
	public void setTitle() {
		initToolbar(null);
	}

	/**
	 * Id of the layout view that openFragment places each screen into.
	 */
	@Override
	public int getFragmentContainerViewId() {
		return R.id.fragment_container;
	}

	@Override
	public void gotoSignUp() {
		openFragment(new RegistrationFragment(), false);

	}

	@Override
	public void cancelRegistration() {
		openFragment(new LoginFragment(), false);

	}

	/**
	 * Starts sign-up for the chosen provider. For Twitter and Facebook it branches on the paywall
	 * manager's social login type, where type 1 opens a webview login with request code 101. Email
	 * swaps in EmailRegistrationFragment. Registration-selected tracking runs after the switch for
	 * every provider, including ones no case matches.
	 */
	@Override
	public void registerWith(LoginHelper loginHelperRegistrationProvider) {
		switch (loginHelperRegistrationProvider.provider) {
			case LoginHelper.Provider.TWITTER:
				final int twitterSocialLoginType = ((IMainApp) getApplication()).getMainAppController().getPaywallManager().getSocialLoginType();
				if(twitterSocialLoginType == 0){
					//Todo - implement Twitter SDK login
				}
				else if(twitterSocialLoginType == 1){
					// Without a connection only a short toast appears and nothing is started.
					if(ReachabilityUtil.isConnectedOrConnecting(getApplicationContext())) {
						Intent socialIntent = ((IMainApp) getApplication()).getMainAppController().getPaywallManager().getWebviewSocialLoginIntent(this, "TWITTER_WEBVIEW");
						startActivityForResult(socialIntent, 101);
					}else{
						Toast.makeText(this,"An internet is required for this feature", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case LoginHelper.Provider.FB:
				final int facebookeSocialLoginType = ((IMainApp) getApplication()).getMainAppController().getPaywallManager().getSocialLoginType();
				if(facebookeSocialLoginType == 0){
					// 201 is passed as the result extra for registration; connectForLogin passes
					// 200 to the same method.
					startFacebook(201);
				}
				else if(facebookeSocialLoginType == 1){
					if(ReachabilityUtil.isConnectedOrConnecting(getApplicationContext())) {
						Intent socialIntent = ((IMainApp) getApplication()).getMainAppController().getPaywallManager().getWebviewSocialLoginIntent(this, "FACEBOOK_WEBVIEW");
						startActivityForResult(socialIntent, 101);
					}else{
						Toast.makeText(this,"An internet is required for this feature", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case LoginHelper.Provider.EMAIL:
				openFragment(new EmailRegistrationFragment(), false);
				break;
			default:
				break;
		}
		// The analytics SDK is only called when enabled, while the paywall manager's tracker below
		// is called every time.
		if (WapoAnalyticsSDK.Analytics.isEnabled()) {
			WapoAnalyticsSDK.Analytics.getAnalytics().trackRegistrationSelected();
		}
		((IMainApp) getApplication()).getMainAppController().getPaywallManager().trackRegistrationSelected();
	}

	// EmailRegistration started
	@Override
	public void gotoLogin() {
		openFragment(new LoginFragment(), false);
	}

	// EmailRegistration started
	@Override
	public void connectForRegistration(
			LoginHelper loginHelperRegistrationProvider) {
		// Submission is tracked before the request is sent, and success is tracked only when the
		// response arrives.
		if (WapoAnalyticsSDK.Analytics.isEnabled()) {
			WapoAnalyticsSDK.Analytics.getAnalytics().trackRegistrationSubmittedView();
		}
		((IMainApp) getApplication()).getMainAppController().getPaywallManager().trackRegistrationSubmittedView();

		// Sends email, password and zip code from the registration form to the signup endpoint.
		PaywallHelper.getInstance().apiManager.signup(
                loginHelperRegistrationProvider.emailId,
				loginHelperRegistrationProvider.password,
                loginHelperRegistrationProvider.zipCode,
				new IResponseListener() {
					@Override
					public void onSuccess(IDefaultAPIResponse response) {
						if (WapoAnalyticsSDK.Analytics.isEnabled()) {
							WapoAnalyticsSDK.Analytics.getAnalytics().trackRegistrationSuccessful();
						}
						((IMainApp) getApplication()).getMainAppController().getPaywallManager()
								.trackRegistrationSuccessful();

						// A CommonUser response with shouldSignInDirectly is stored and handled
						// like a login. Any other success means the account still awaits
						// confirmation, so the form is reset and EmailConfirmFragment is shown
						// instead.
						if ((response instanceof CommonUser)
								&& ((CommonUser) response).shouldSignInDirectly) {
							DataHelper.setPaywallUser((CommonUser) response,
									"EMAIL");

							// Premium users start at thank-you variant 3. With no active unlinked
							// device subscription and an unlinked account, the subscription is
							// linked and the variant becomes 1. For example, a premium user who is
							// already linked gets 3, and a non-premium user gets 0.
							if (PaywallHelper.getInstance().isPremiumUser()) {
								int thankYouVariant = 3;
								if ( !PaywallHelper.getInstance()
                                        .hasActiveUnlinkedDeviceSubscription()
										&& !(PaywallHelper.getInstance()
												.getLoggedInUser().isLinked())) {
									PaywallHelper.getInstance()
											.linkDeviceSubscriptionIfNeeded();
									thankYouVariant = 1;
								}

								shouldUnblockUser = true;
								startActivity(ThankYouActivity.getLauncherIntent(
                                        LoginActivity.this,
										thankYouVariant, shouldUnblockUser));

								// Only the premium branch sets RESULT_OK; the non-premium branch
								// finishes without setting a result, which leaves the caller with
								// the platform default of RESULT_CANCELED.
								setResult(RESULT_OK, new Intent());
								finish();
							} else {
								shouldUnblockUser = false;
								startActivity(ThankYouActivity.getLauncherIntent(
                                        LoginActivity.this, 0,
										shouldUnblockUser));

								finish();
							}
						} else {
							Fragment fragmentToUpdate = getCurrentAppFragment();
							if (fragmentToUpdate instanceof EmailRegistrationFragment) {
								((EmailRegistrationFragment) fragmentToUpdate)
										.updateUI("");
							}
							openFragment(new EmailConfirmFragment(), false);
						}
					}

                    @Override
					public void onFailure(String errorMessage) {
						// A failed signup keeps the activity open and shows the error with the
						// register action label.
						updateUI(errorMessage,
								getString(R.string.resgister_action), false);
					}
				});
	}

	// EmailRegistration finished

	// EmailConfirmation started
	@Override
	public void resendLink() {
		// Shows a confirmation dialog with no action label; because exit is true, pressing Ok
		// finishes the activity with RESULT_CANCELED.
		updateUI("Link was resent!",
				null, true);
	}

	// EmailConfirmation finished

	// Passwordreset started
	@Override
	public void gotoRestorePassword() {
		openFragment(new PasswordRestoreFragment(), false);
	}

	@Override
	public void submitEmailForPasswordRestore(String email) {
		// Progress is shown before the request, and both callbacks hide it first thing.
		showProgress(true);
		PaywallHelper.getInstance().apiManager.forgotPassword(email,
				new IResponseListener() {
					@Override
					public void onSuccess(IDefaultAPIResponse response) {
						showProgress(false);
						Fragment fragmentToUpdate = getCurrentAppFragment();
						// The success panel replaces the submit form only if the restore screen is
						// still current; otherwise the response changes nothing on screen.
						if(fragmentToUpdate instanceof PasswordRestoreFragment){
							PasswordRestoreFragment restoreFragment = (PasswordRestoreFragment) fragmentToUpdate;
							restoreFragment.submitContainer.setVisibility(View.GONE);
							restoreFragment.successContainer.setVisibility(View.VISIBLE);
						}
					}
                    @Override
					public void onFailure(String errorMessage) {
						showProgress(false);
						updateUI(errorMessage,
								getString(R.string.login_action), false);
					}
				});
	}

	@Override
	public Pattern getPasswordPatternFromClient() {
		// Returns null once the activity is finishing, so callers must handle a missing pattern.
		if(!isFinishing()) {
			return ((IMainApp) getApplication()).getMainAppController().getPaywallManager().getPasswordPattern();
		}
		return null;
	}

	@Override
	public Pattern getRegistrationPasswordPatternFromClient() {
		// Same rule as the login pattern: null while finishing.
		if(!isFinishing()) {
			return ((IMainApp) getApplication()).getMainAppController().getPaywallManager().getRegistrationPasswordPattern();
		}
		return null;
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code FB comes from startFacebook, and 101 comes from the webview login intents
		// started in registerWith and connectForLogin.
		if (requestCode == LoginHelper.Provider.FB) {
			if (resultCode == 200
					|| resultCode == 201) {
				// The result listener is built here, but no login request is sent with it
				data.getParcelableExtra("login_data");
				PaywallHelper.getInstance();
				((IMainApp) getApplication()).getMainAppController();
				new IResponseListener() {
							@Override
							public void onSuccess(IDefaultAPIResponse response) {
								DataHelper.setPaywallUser((CommonUser) response,
										"FACEBOOK");
								if (PaywallHelper.getInstance().isPremiumUser()) {
									int thankYouVariant = 3;
									if (!PaywallHelper.getInstance()
                                            .hasActiveUnlinkedDeviceSubscription()
											&& !PaywallHelper.getInstance()
											.getLoggedInUser().isLinked()) {
										PaywallHelper.getInstance()
                                                .linkDeviceSubscriptionIfNeeded();
										thankYouVariant = 1;
									}

									shouldUnblockUser = true;
									startActivity(ThankYouActivity.getLauncherIntent(
                                            LoginActivity.this,
											thankYouVariant, shouldUnblockUser));

									setResult(RESULT_OK, new Intent());
									finish();
								} else {
									shouldUnblockUser = false;
									startActivity(ThankYouActivity.getLauncherIntent(
                                            LoginActivity.this,
											0, shouldUnblockUser));

									finish();
								}
								if(resultCode == 200) {
									if (WapoAnalyticsSDK.Analytics.isEnabled()) {
										WapoAnalyticsSDK.Analytics.getAnalytics().trackSignInSuccessful();
									}
									((IMainApp) getApplication()).getMainAppController()
											.getPaywallManager().trackSignInSuccessful();
								}
								else if(resultCode == 201){
									if (WapoAnalyticsSDK.Analytics.isEnabled()) {
										WapoAnalyticsSDK.Analytics.getAnalytics().trackRegistrationSuccessful();
									}
									((IMainApp) getApplication()).getMainAppController()
											.getPaywallManager().trackRegistrationSuccessful();
								}
							}

							@Override
							public void onFailure(String errorMessage) {
								updateUI(errorMessage,
										getString(R.string.login_action), false);
							}

						};

				Toast.makeText(this, "Signed in for registration!",
						Toast.LENGTH_SHORT).show();
			} else if (resultCode == RESULT_CANCELED) {
				// A cancelled Facebook activity resets the login form, but only if it is the
				// current screen.
				Fragment fragmentToUpdate = getCurrentAppFragment();
				if (fragmentToUpdate instanceof LoginFragment) {
					((LoginFragment) fragmentToUpdate).updateUI("");
				}
            }
		} 
		else if (requestCode == 101) {
			// The webview flow hands back no user data here, so success is read from
			// PaywallHelper's logged-in state. The activity finishes in every case, even when
			// nobody signed in.
			if (PaywallHelper.getInstance().isUserLoggedIn()) {
				if (PaywallHelper.getInstance().isPremiumUser()) {
					int thankYouVariant = 3;
					// In this path variant 1 requires an active unlinked device subscription
					// together with an unlinked account; otherwise a premium user gets 3.
					if (PaywallHelper.getInstance().hasActiveUnlinkedDeviceSubscription()
							&& !PaywallHelper.getInstance().getLoggedInUser().isLinked()) {
						PaywallHelper.getInstance().linkDeviceSubscriptionIfNeeded();
						thankYouVariant = 1;
					}
					shouldUnblockUser = true;
					startActivity(ThankYouActivity.getLauncherIntent(this,
							thankYouVariant, shouldUnblockUser));

					// RESULT_OK is set only for premium users; the other outcomes finish with the
					// default result.
					setResult(RESULT_OK, new Intent());
				} else {
					shouldUnblockUser = false;
					startActivity(ThankYouActivity.getLauncherIntent(this,
							0, shouldUnblockUser));
				}
			}
			finish();
		}
	}

	@Override
	public void showProgress(boolean show) {
		// Delegates to the progress dialog fragment, which is shown for true and hidden for false.
		openProgressDialogFragment(show);
	}

	// Passwordreset finished

	@Override
	public void connectForLogin(LoginHelper loginData) {
        // Social providers follow the same launch rules as registerWith but pass 200 to
        // startFacebook, and email logs in through apiManager. A provider no case matches leaves
        // the switch without doing anything.
        switch (loginData.provider) {
            case LoginHelper.Provider.TWITTER:
            {
                final int twitterSocialLoginType = ((IMainApp) getApplication()).getMainAppController().getPaywallManager().getSocialLoginType();
                if (twitterSocialLoginType == 0) {
                    //Todo - implement Twitter SDK login
                } else if (twitterSocialLoginType == 1) {
                    if(ReachabilityUtil.isConnectedOrConnecting(getApplicationContext())) {
                        Intent socialIntent = ((IMainApp) getApplication()).getMainAppController().getPaywallManager().getWebviewSocialLoginIntent(this, "TWITTER_WEBVIEW");
                        startActivityForResult(socialIntent, 101);
                    }else{
                        Toast.makeText(this, "An internet is required for this feature", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
			case LoginHelper.Provider.FB:
			{
				final int facebookeSocialLoginType = ((IMainApp) getApplication()).getMainAppController().getPaywallManager().getSocialLoginType();
				if(facebookeSocialLoginType == 0){
					startFacebook(200);
				}
				else if(facebookeSocialLoginType == 1){
					if(ReachabilityUtil.isConnectedOrConnecting(getApplicationContext())) {
						Intent socialIntent = ((IMainApp) getApplication()).getMainAppController().getPaywallManager().getWebviewSocialLoginIntent(this, "FACEBOOK_WEBVIEW");
						startActivityForResult(socialIntent, 101);
					}else{
						Toast.makeText(this, "An internet is required for this feature", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			}
			case LoginHelper.Provider.EMAIL:
				// Sends the email and password from the login form; the response is stored as the
				// paywall user under the EMAIL type.
				PaywallHelper.getInstance().apiManager.login(
                        loginData.emailId, loginData.password,
						new IResponseListener() {
							@Override
							public void onSuccess(IDefaultAPIResponse response) {
								DataHelper.setPaywallUser((CommonUser) response,
										"EMAIL");

								// Variant choice matches signup: 3 for premium, 1 once the device
								// subscription is linked, and 0 for non-premium users.
								if (PaywallHelper.getInstance().isPremiumUser()) {
									int thankYouVariant = 3;
									if (!PaywallHelper.getInstance()
											.hasActiveUnlinkedDeviceSubscription()
											&& !PaywallHelper.getInstance()
											.getLoggedInUser().isLinked()) {
										PaywallHelper.getInstance()
												.linkDeviceSubscriptionIfNeeded();
										thankYouVariant = 1;
									}

									shouldUnblockUser = true;
									startActivity(ThankYouActivity.getLauncherIntent(
											LoginActivity.this,
											thankYouVariant, shouldUnblockUser));

									setResult(RESULT_OK, new Intent());
									finish();
								} else {
									shouldUnblockUser = false;
									startActivity(ThankYouActivity.getLauncherIntent(
											LoginActivity.this,
											0, shouldUnblockUser));

									finish();
								}

								// This tracking runs after finish(), which only schedules the
								// close, so the call still executes.
								if (WapoAnalyticsSDK.Analytics.isEnabled()) {
									WapoAnalyticsSDK.Analytics.getAnalytics().trackSignInSuccessful();
								}
							}

                            @Override
							public void onFailure(String errorMessage) {
								// A non-empty login_failure_message resource replaces the server's
								// error text; an empty one lets errorMessage through.
								final String message = getString(R.string.login_failure_message);
								updateUI(message.isEmpty() ? errorMessage : message
										,
										getString(R.string.login_action), false);

							}

						});
        }
	}

	/**
	 * Launches the native Facebook activity class supplied by the paywall manager and passes
	 * resultCode as the param.result extra. It uses request code LoginHelper.Provider.FB so that
	 * onActivityResult routes the answer, and starts nothing while the activity is finishing.
	 */
	private void startFacebook(int resultCode) {
		if(!this.isFinishing()){
			Intent intent = new Intent(this, ((IMainApp) getApplication()).getMainAppController().getPaywallManager().getNativeFacebookActivity());
			intent.putExtra("param.result", resultCode);
			try {
				startActivityForResult(intent, LoginHelper.Provider.FB);
			} catch (ActivityNotFoundException e){

			}
		}

	}

}
