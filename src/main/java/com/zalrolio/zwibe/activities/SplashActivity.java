/*
 * Launch screen that shows an animated loader and then, on every resume, compares the installed
 * app version against remote config values. Below the minimum it shows a dialog with no way to
 * continue. When an update exists but is optional, it offers the update at most once per
 * configured number of days. Otherwise it goes straight to restoring the session. restoreSession
 * takes the user from UserService, or rebuilds one from the saved id and token and fetches it
 * first. routeByLoginType then checks the Facebook or AccountKit token for the user's login type
 * and opens the home screen, or logs out and opens LoginActivity.
 */
package com.zalrolio.zwibe.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.support.v7.app.AlertDialog;

import de.greenrobot.event.EventBus;

import com.zalrolio.zwibe.R;
import com.zalrolio.zwibe.ZwibeApplication;
import com.zalrolio.zwibe.model.AppConfig;
import com.zalrolio.zwibe.model.User;
import com.zalrolio.zwibe.model.Version;
import com.zalrolio.zwibe.service.AppPrefs;
import com.zalrolio.zwibe.service.BackgroundService;
import com.zalrolio.zwibe.service.UserService;
import com.zalrolio.zwibe.utils.AnalyticsTracker;
import com.zalrolio.zwibe.utils.AnimatedGifImageView;
import com.zalrolio.zwibe.utils.IntentNavigator;
import com.zalrolio.zwibe.utils.LogUtils;
import com.zalrolio.zwibe.utils.ResultCallback;
import com.facebook.AccessToken;
import com.facebook.accountkit.AccountKit;

import java.util.Date;

public class SplashActivity extends Activity {

    private AnimatedGifImageView loaderView;
    private ProgressBar progressBar = null;
    private TextView statusText;
    private EventBus presenter;

    @Override
    protected void onDestroy() {

        if ( presenter != null )
            presenter.unregister( this );
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
        loaderView = (AnimatedGifImageView) findViewById(R.id.animatedGifImageView);

        statusText = (TextView) findViewById(R.id.tvUpdateStatus);
        // The status text stays hidden unless checkAppVersion finds a mandatory upgrade and writes
        // the upgrade message into it.
        statusText.setVisibility( View.GONE );

        // Caps the loader at 100 by 100 pixels before the GIF is set.
        loaderView.setMaxHeight( 100 );
        loaderView.setMaxWidth( 100 );

        loaderView.setAnimatedGif( R.raw.loader_teal, AnimatedGifImageView.GifScaleMode.AS_IS );

        // Both run on each onCreate, so a recreated activity is tracked and counted as another
        // open.
        AnalyticsTracker.trackAppLoaded();
        AppPrefs.incrementAppOpenCount();
    }

    @Override
    protected void onResume() {

        super.onResume();
        // Runs in onResume rather than onCreate, so the check repeats whenever the user comes
        // back, for example from the store. A mandatory prompt therefore reappears until the
        // installed version passes the minimum.
        checkAppVersion();
    }

    private void checkAppVersion() {

        String androidMinVersion = AppConfig.getInstance().getValue(AppConfig.androidMinVersionKey);
        String latestAndroidAppVersion = AppConfig.getInstance().getValue(AppConfig.latestAndroidAppVersionKey);
        // Only Version's two predicates are used below; they choose between three outcomes.
        Version version = new Version(androidMinVersion, latestAndroidAppVersion);

        // Below the minimum, the loader is replaced by the message on screen, and the dialog gets
        // no Later button.
        if ( version.isCurrentVersionGreaterThanMin() == false ) {

            String upgradeMessage = AppConfig.getInstance().getValue( AppConfig.androidMinVersionDescKey );
            loaderView.setVisibility( View.GONE );
            statusText.setText( upgradeMessage );
            statusText.setVisibility( View.VISIBLE );
            showUpgradeDialog( upgradeMessage, true );
        }
        else if ( version.isCurrentVersionLatestOrGreater()) {

            // Already on the latest version, so no prompt is shown.
            restoreSession();
        }
        else {

            AnalyticsTracker.trackOldVersion();

            Date now = new Date();
            // Milliseconds since the last prompt are divided by 86,400,000 ms per day and
            // truncated. For example, a prompt shown 3.5 days ago gives 3, which meets a
            // configured frequency of 3 and prompts again.
            int elapsedDays = (int) ((now.getTime() - AppPrefs.getUpgradePromptShownDate() ) / (1000*60*60*24) );
            // Integer.parseInt throws NumberFormatException if the config value is not a plain
            // integer.
            int upgradeViewFrequencyInDays = Integer.parseInt( AppConfig.getInstance().getValue( AppConfig.androidUpgradeViewFrequencyKey ) );

            if ( elapsedDays >= upgradeViewFrequencyInDays )
            {
                // The date is stored before showing, so choosing Later still starts a new waiting
                // period.
                AppPrefs.setUpgradePromptShownDate( now.getTime() );
                String upgradeMessage = AppConfig.getInstance().getValue( AppConfig.latestAndroidAppDescKey );
                showUpgradeDialog( upgradeMessage, false );
            }
            else {

                restoreSession();
            }
        }
    }

    /**
     * mandatory decides whether a Later button is added; that button is the dialog's only route
     * back into restoreSession.
     */
    private void showUpgradeDialog(String message, boolean mandatory) {

        AlertDialog.Builder upgradeDialogBuilder
                = new AlertDialog.Builder(this);

        upgradeDialogBuilder.setTitle( "Upgrade" );
        upgradeDialogBuilder.setMessage( message );

        upgradeDialogBuilder.setPositiveButton(
                "Update Now",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,int id) {

                        final String appPackageName = getPackageName();
                        try {

                            // Tries the store app's market scheme first. If no activity can handle
                            // it, it falls back to the store's web page; both use this app's
                            // package name.
                            startActivity(
                                    new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                        } catch (ActivityNotFoundException anfe) {

                            startActivity(
                                    new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                        }
                    }
                });

        if ( mandatory == false ) {
            // Optional prompts let the user continue into the normal session flow.
            upgradeDialogBuilder.setNegativeButton(
                    "Later",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int id) {

                            restoreSession();
                        }
                    });
        }

        AlertDialog upgradeDialog = upgradeDialogBuilder.create();
        // Touches outside the dialog do not dismiss it, so the user has to press a button.
        upgradeDialog.setCanceledOnTouchOutside(false);

        upgradeDialog.show();
    }

    private void syncProfileIfNotSubscribed( User user ) {

        // The profile is synced through ZwibeApplication only while the isCleverTapSubscribed flag
        // is false.
        if ( AppPrefs.isCleverTapSubscribed() == false )
            ZwibeApplication.syncUserProfile( user );
    }

    private void openLoginScreen()
    {
        if ( loaderView != null )
            loaderView.setVisibility( View.GONE );

        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        // Finishing removes the splash screen, so Back from the login screen does not return here.
        finish();
    }

    private void clearSession() {

        UserService.logOut();
    }

    /**
     * The user is looked up in order: the in-memory user from UserService, then the id and token
     * saved in AppPrefs, then the in-memory user again as a fallback.
     */
    public void restoreSession() {

        User currentUser = UserService.getCurrentUser();
        String userId = currentUser.id;
        String authToken = currentUser.authToken;
        // An in-memory user with both id and token is routed immediately, with no fetch.
        if ( userId != null && authToken != null )
            routeByLoginType(currentUser);
        else {

            userId = AppPrefs.getUserId();
            authToken = AppPrefs.getAuthToken();
            // Both saved values must be non-null and non-empty to be used for a fetch.
            if ( userId != null && userId.length() > 0 && authToken != null && authToken.length() > 0 ) {

                User prefUser = new User();
                prefUser.id = userId;
                prefUser.authToken = authToken;

                // Routing waits for this asynchronous fetch. The minimal user carries only the id
                // and token for the request.
                UserService.fetchUserById(
                        this,
                        prefUser,
                        userId,
                        new ResultCallback<User> () {

                            @Override
                            public void onResult( User theUser ) {

                                // Tutorial flags are reset and the fetched user is saved before
                                // routing, so later screens read it from UserService.
                                AppPrefs.resetTutorialFlags();
                                UserService.saveUser( theUser );
                                routeByLoginType(theUser);
                            }
                        });
            }
            else {

                // The incomplete user is routed as is; which branch it takes depends on the
                // AppPrefs login-type checks.
                routeByLoginType(currentUser);
            }
        }
    }

    /**
     * The login type is decided by AppPrefs from the user's id and login_type; currentUser must be
     * non-null.
     */
    public void routeByLoginType(User currentUser) {

        // Check Facebook Login
        if ( AppPrefs.isFacebookLogin(currentUser.id, currentUser.login_type) ) {

            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            // A Facebook session counts only if a token exists and has not expired.
            if (accessToken != null && !accessToken.isExpired() ) {

                syncProfileIfNotSubscribed(currentUser);

                AnalyticsTracker.trackUserAlreadyLoggedIn( currentUser );
                IntentNavigator.openHomeForUser(this, currentUser);

                // Starts BackgroundService with the upload_user_details message type and passes
                // the current Facebook token as an extra.
                Intent intent = new Intent(this, BackgroundService.class);
                intent.putExtra("com.zalrolio.zwibe.message_type", "com.zalrolio.zwibe.upload_user_details");
                intent.putExtra("com.zalrolio.zwibe.fb_token", accessToken);
                startService(intent);

                LogUtils.log( "SplashACtivity", "loginType facebook success");
            }
            else {

                LogUtils.log( "SplashACtivity", "loginType facebook access token expired");

                // Logs out before opening login, so the stale session is not restored on the next
                // launch.
                clearSession();
                openLoginScreen();
            }
        }
        // check AccountKit Login
        else if ( AppPrefs.isAccountKitLogin(currentUser.id, currentUser.login_type) ) {

            // For AccountKit, only the presence of a token is checked; there is no expiry check.
            if ( AccountKit.getCurrentAccessToken() != null ) {

                syncProfileIfNotSubscribed(currentUser);
                AnalyticsTracker.trackUserAlreadyLoggedIn( currentUser );

                IntentNavigator.openHomeForUser( this, currentUser );
                LogUtils.log( "SplashACtivity", "loginType accountkit success");
            }
            else {
                clearSession();
                openLoginScreen();
            }
        }
        // Not logged in
        else {

            // Neither login type matched, so the login screen is opened without clearing anything.
            LogUtils.log( "SplashACtivity", "loginType Not Logged in");

            openLoginScreen();
        }
    }
}
