/*
 * Backs the authentication screens. Each public action runs one injected use case and publishes
 * the result through a LiveData that the UI observes, while the mutable holders stay private. Work
 * launched in viewModelScope is cancelled when the view model is cleared, and its results are set
 * through value on the main dispatcher. Login, Facebook login and registration all write to one
 * shared stream. Google sign-in from a web view chains a subscription fetch and restriction
 * handling before it reports success or an error.
 */
package com.news.mvvm.authentication

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lorrebex.api.EntitlementsClient
import com.lorsavan.data.RemoteData
import com.lorsavan.ui.Arguments
import com.lorsavan.utils.Logger
import com.news.mvvm.BaseViewModel
import com.news.mvvm.authentication.usecase.GetSubscriptionUseCase
import com.news.mvvm.authentication.usecase.HandleRestrictionsUseCase
import com.news.mvvm.authentication.usecase.HasPlayStoreSubscriptionUseCase
import com.news.mvvm.authentication.usecase.LoginUseCase
import com.news.mvvm.authentication.usecase.LoginWithFacebookUseCase
import com.news.mvvm.authentication.usecase.PasswordResetUseCase
import com.news.mvvm.authentication.usecase.RegisterUseCase
import kotlinx.coroutines.launch

class AuthorizationViewModel(
  application: Application,
  private val loginUseCase: LoginUseCase,
  private val loginWithFacebookUseCase: LoginWithFacebookUseCase,
  private val registerUseCase: RegisterUseCase,
  private val getSubscriptionUseCase: GetSubscriptionUseCase,
  private val handleRestrictionsUseCase: HandleRestrictionsUseCase,
  private val hasPlayStoreSubscriptionUseCase: HasPlayStoreSubscriptionUseCase,
  private val passwordResetUseCase: PasswordResetUseCase,
) : BaseViewModel(application) {

  /**
   * Current screen mode; setType accepts null, so observers may receive an empty value.
   */
  private val _mode = MutableLiveData<Type>()
  val mode: LiveData<Type> = _mode

  /**
   * Shared by login, loginWithFacebook and register; whichever call finishes last overwrites the
   * others, regardless of start order.
   */
  private val _loginOrRegisterData = MutableLiveData<RemoteData<String>>()
  val loginOrRegisterData: LiveData<RemoteData<String>> = _loginOrRegisterData

  private val _restrictions = MutableLiveData<RemoteData<EntitlementsClient.Companion.Restrictions>>()
  val restrictions: LiveData<RemoteData<EntitlementsClient.Companion.Restrictions>> = _restrictions

  private val _passwordResetData = MutableLiveData<RemoteData<Boolean>>()
  val passwordResetData: LiveData<RemoteData<Boolean>> = _passwordResetData

  private val _loginWithGoogleFromWebViewStatus = MutableLiveData<LoginWithGoogleFromWebViewStatus>()
  /**
   * The cast exposes the same holder read-only instead of declaring the type on the property.
   */
  val loginWithGoogleFromWebViewStatus = _loginWithGoogleFromWebViewStatus as LiveData<LoginWithGoogleFromWebViewStatus>

  fun setType(type: Type?) {
    _mode.value = type
  }

  fun login(email: String, password: String) {
    viewModelScope.launch {
      _loginOrRegisterData.value = loginUseCase.invoke(email, password)
    }
  }

  fun loginWithFacebook(facebookToken: String) {
    viewModelScope.launch {
      _loginOrRegisterData.value = loginWithFacebookUseCase.invoke(facebookToken)
    }
  }

  fun register(email: String, password: String, zipcode: String) {
    viewModelScope.launch {
      _loginOrRegisterData.value = registerUseCase.invoke(email, password, zipcode)
    }
  }

  fun fetchSubscription() {
    viewModelScope.launch {
      _restrictions.value = getSubscriptionUseCase.invoke()
    }
  }

  /**
   * Runs directly on the caller's thread, unlike the methods that launch coroutines.
   */
  fun handleRestrictions(restrictions: EntitlementsClient.Companion.Restrictions) {
    handleRestrictionsUseCase.invoke(restrictions)
  }

  /**
   * The answer reaches the caller only through callback; nothing is stored in this view model.
   */
  fun hasPlayStoreSubscriptionAsync(callback: (hasSubscription: Boolean) -> Unit) {
    hasPlayStoreSubscriptionUseCase.invoke(callback)
  }

  fun passwordReset(email: String) {
    viewModelScope.launch {
      _passwordResetData.value = passwordResetUseCase.invoke(email)
    }
  }

  fun onLoginWithGoogle(arguments: Arguments) {
    // Reads the boolean "success" argument; only a true value leads to the subscription fetch.
    if (arguments.extractBoolean("success")) {
      viewModelScope.launch {
        val restrictions = getSubscriptionUseCase.invoke()?.data
        // A null RemoteData or null data both lead here, so sign-in is reported as failed when the
        // subscription cannot be read.
        if (restrictions == null) {
          _loginWithGoogleFromWebViewStatus.value = LoginWithGoogleFromWebViewStatus.Error("Can't fetch subscription. Try again later.")
          Logger.w("Subscription isn't fetched")
        } else {
          // Restrictions are handled before Success is posted, so observers reacting to Success
          // run after that step.
          handleRestrictions(restrictions)
          _loginWithGoogleFromWebViewStatus.value = LoginWithGoogleFromWebViewStatus.Success
        }
      }
    } else {
      _loginWithGoogleFromWebViewStatus.value = LoginWithGoogleFromWebViewStatus.Error("Sorry, an error occurred with Google sign in. Please try again.")
    }
  }

  /**
   * Screen states passed to setType; this class only stores them and never changes them on its
   * own.
   */
  enum class Type {
    SIGN_IN, SIGN_UP, LOST_PASSWORD, LOST_PASSWORD_INSTRUCTIONS_SENT, NON_SUBSCRIBER, OFFER, THANKS, DONE
  }

  /**
   * Outcome of onLoginWithGoogle; Error carries a message ready to show to the user.
   */
  sealed class LoginWithGoogleFromWebViewStatus {
    class Error(val message: String) : LoginWithGoogleFromWebViewStatus()
    object Success : LoginWithGoogleFromWebViewStatus()
  }
}
