/*
 * Drives the app from its launcher intent and checks where it goes. Someone new reaches the login
 * screen, a user who signed in earlier in the same test reaches the home screen, and raising the
 * backend's minimum version brings up a blocking upgrade dialog. One test checks what the
 * Application has done on creation, before any screen opens.
 */
package com.zalrolio.zwibe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.zalrolio.zwibe.activities.AppActivity;
import com.zalrolio.zwibe.activities.LoginActivity;
import com.zalrolio.zwibe.activities.SplashActivity;
import com.zalrolio.zwibe.service.BackgroundService;
import com.zalrolio.zwibe.service.UserService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Application start; launch, version gate and session restore. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppTestSupport {

    private Intent launcher() {
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    @Test
    public void applicationStartsItsSessionAndTagRefresh() {
        // Robolectric creates the Application before any activity. Its creation must already have
        // started BackgroundService with the download_tags message as the first service.
        assertTrue(ZwibeApplication.getInstance() == app);
        assertTrue(ZwibeApplication.getInstance().getSession().isConnected());
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(BackgroundService.class.getName(), service.getComponent().getClassName());
        assertEquals("com.zalrolio.zwibe.download_tags", service.getStringExtra("com.zalrolio.zwibe.message_type"));
    }

    @Test
    public void newUserReachesLogin() {
        SplashActivity splash = launch(launcher());
        Intent next = nextStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        LoginActivity login = launch(next);
        assertTrue(((Button) login.findViewById(R.id.login_facebook_button)).isEnabled());
    }

    @Test
    public void savedUserGoesHome() {
        assertEquals(AppActivity.class.getName(), logInWithFacebook("1001").getComponent().getClassName());
        assertEquals("101", UserService.getCurrentUser().id);

        // The second launch finds the user from the first and skips login. The final null shows
        // the splash started only AppActivity.
        launch(launcher());
        Intent next = nextStarted();
        assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
        assertNull(nextStarted());
    }

    @Test
    public void versionBelowMinimumBlocksWithUpgradeDialog() {
        // Raising the minimum to 2.0.0 blocks the app only while the app's own version is below
        // it, and this test relies on that.
        server.setConfig("android_min_version", "2.0.0");
        logInWithFacebook("1001");

        SplashActivity splash = launch(launcher());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals("Update Now", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertFalse(dialog.getButton(AlertDialog.BUTTON_NEGATIVE).isShown());
        TextView status = (TextView) splash.findViewById(R.id.tvUpdateStatus);
        assertTrue(status.isShown());
        assertNull(nextStarted());
    }
}
