/*
 * Runs the sign-in screen. Two buttons start either the Facebook login manager or the Account Kit
 * phone login, and both flows end in onLoggedIn or onLoginFailed. showLoading is the shared
 * switch: it shows the loader and disables both buttons while a flow runs, so a second flow cannot
 * start on top of the first, and every ending turns it off again. The Facebook result reaches its
 * callback only because onActivityResult hands the activity result to callbackManager. The phone
 * path adds a server check in loginWithPhone, which either signs in an existing account or sends a
 * new user to the profile screen and closes this one.
 */
package com.zalrolio.zwibe.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.zalrolio.zwibe.R;
import com.zalrolio.zwibe.ZwibeApplication;
import com.zalrolio.zwibe.model.User;
import com.zalrolio.zwibe.service.AppPrefs;
import com.zalrolio.zwibe.service.HeartBeatScheduler;
import com.zalrolio.zwibe.service.UserService;
import com.zalrolio.zwibe.utils.AnalyticsTracker;
import com.zalrolio.zwibe.utils.AnimatedGifImageView;
import com.zalrolio.zwibe.utils.IntentNavigator;
import com.zalrolio.zwibe.utils.ResultCallback;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.accountkit.Account;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitCallback;
import com.facebook.accountkit.AccountKitError;
import com.facebook.login.LoginResult;
import com.facebook.login.LoginManager;

import java.util.Arrays;

/**
 * Sign-in screen: Facebook or a phone number (Account Kit). A returning user goes home, or to the
 * interests screen when they have no categories; a new phone user goes on to the sign-up profile.
 */
public class LoginActivity extends AppCompatActivity {

    /**
     * Receives the Facebook login result from onActivityResult and passes it on to the callback
     * registered in onCreate; it is created once per activity instance.
     */
    private CallbackManager callbackManager;
    private Button facebookButton;
    private Button phoneButton;
    private AnimatedGifImageView loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        AnalyticsTracker.trackShowLogin();

        facebookButton = (Button) findViewById(R.id.login_facebook_button);
        phoneButton = (Button) findViewById(R.id.login_phone_button);
        loader = (AnimatedGifImageView) findViewById(R.id.animatedGifImageView);
        loader.setMaxHeight(75);
        loader.setMaxWidth(75);
        loader.setAnimatedGif(R.raw.loader_teal, AnimatedGifImageView.GifScaleMode.AS_IS);
        // Starts idle, with the loader gone and both buttons enabled.
        showLoading(false);

        // The login manager answers through the CallbackManager, which onActivityResult feeds.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                // Exchanges the Facebook access token for a User through UserService; both failure
                // paths below log a Facebook login error and show the failure toast.
                UserService.loginWithFacebook(result.getAccessToken(), new ResultCallback<User>() {
                    @Override
                    public void onResult(User user) {
                        // A null user means the Graph requests failed while online.
                        if (user == null) {
                            AnalyticsTracker.trackFBLoginError();
                            onLoginFailed();
                        } else {
                            onLoggedIn(user);
                        }
                    }

                    @Override
                    public void onDone(boolean isNetworkError) {
                        AnalyticsTracker.trackFBLoginError();
                        onLoginFailed();
                    }
                });
            }

            @Override
            public void onCancel() {
                // A cancel is not treated as a failure: there is no toast, and only the buttons
                // come back.
                AnalyticsTracker.trackFBLoginCancelled();
                showLoading(false);
            }

            @Override
            public void onError(FacebookException error) {
                AnalyticsTracker.trackFBLoginError();
                onLoginFailed();
            }
        });

        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading(true);
                // Asks for public profile, email and friends read access; the answer comes back
                // through onActivityResult and callbackManager.
                LoginManager.getInstance().logInWithReadPermissions(LoginActivity.this,
                        Arrays.asList("public_profile", "email", "user_friends"));
            }
        });

        phoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disables both buttons before the phone flow starts, as the Facebook button does.
                showLoading(true);
                AccountKit.logInWithPhone(new AccountKitCallback<com.facebook.accountkit.AccessToken>() {
                    @Override
                    public void onSuccess(com.facebook.accountkit.AccessToken token) {
                        // Account Kit has given a token, but the account's phone number is still
                        // needed, so the server lookup happens in loginWithPhone.
                        loginWithPhone(token);
                    }

                    @Override
                    public void onError(AccountKitError error) {
                        AnalyticsTracker.trackAccountkitLoginError();
                        onLoginFailed();
                    }
                });
            }
        });
    }

    /**
     * Asks the server whether the Account Kit phone already has an account. A reply with an id is
     * a returning user; anything else is a new user, who completes the profile on the next screen.
     */
    private void loginWithPhone(final com.facebook.accountkit.AccessToken token) {
        // Reads the Account Kit account to get its phone number; a failure here counts as an
        // Account Kit login error, the same as a failed phone login.
        AccountKit.getCurrentAccount(new AccountKitCallback<Account>() {
            @Override
            public void onSuccess(Account account) {
                User phoneUser = new User();
                phoneUser.login_type = AppPrefs.LoginType.FB_ACCOUNTKIT.toString();
                // The same phone string fills both the Account Kit number and the user-given
                // number that are sent with the login.
                phoneUser.acckit_phone_number = phoneUser.user_given_phone_number = account.getPhoneNumber().toString();

                UserService.loginWithAccountKit(LoginActivity.this, token.getToken(), token.getAccountId(), phoneUser, new ResultCallback<User>() {
                    @Override
                    public void onResult(User user) {
                        // Only a present, non-empty id marks an existing account; a null user, a
                        // null id or an empty id all lead to the new-user path.
                        if (user != null && user.id != null && user.id.length() > 0) {
                            // The status reply is not saved by the service: do what sign-up does.
                            UserService.saveUser(user);
                            // Refreshes data first and then schedules the recurring heartbeat,
                            // both against the application instance rather than this activity.
                            HeartBeatScheduler.getInstance().refreshData(ZwibeApplication.getInstance(), "When logged in");
                            HeartBeatScheduler.getInstance().scheduleHeartBeat(ZwibeApplication.getInstance());
                            ZwibeApplication.syncUserProfile(user);
                            onLoggedIn(user);
                        } else {
                            // finish() removes this screen, so pressing Back on the new profile
                            // does not return to login.
                            IntentNavigator.openNewUserProfile(LoginActivity.this);
                            finish();
                        }
                    }

                    @Override
                    public void onDone(boolean isNetworkError) {
                        AnalyticsTracker.trackAccountkitLoginError();
                        onLoginFailed();
                    }
                });
            }

            @Override
            public void onError(AccountKitError error) {
                AnalyticsTracker.trackAccountkitLoginError();
                onLoginFailed();
            }
        });
    }

    /**
     * Shared success end of both flows: logs the fresh login for this user, then lets
     * IntentNavigator choose the next screen.
     */
    private void onLoggedIn(User user) {
        AnalyticsTracker.trackFreshLogin(user);
        // Stays here (buttons usable again) only if the interests screen needs a session first.
        showLoading(false);
        IntentNavigator.openHomeForUser(this, user);
    }

    /**
     * Shared end of every failure: makes the buttons usable again and shows the failure message as
     * a long toast.
     */
    private void onLoginFailed() {
        showLoading(false);
        Toast.makeText(this, getString(R.string.login_failed), Toast.LENGTH_LONG).show();
    }

    /**
     * true shows the loader and disables both buttons; false hides the loader with GONE, so it
     * takes no space, and enables them.
     */
    private void showLoading(boolean loading) {
        loader.setVisibility(loading ? View.VISIBLE : View.GONE);
        facebookButton.setEnabled(!loading);
        phoneButton.setEnabled(!loading);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding, the Facebook callback registered in onCreate would never run
        // and the loader would stay on.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
