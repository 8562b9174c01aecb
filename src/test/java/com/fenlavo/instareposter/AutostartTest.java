package com.fenlavo.instareposter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.fenlavo.instareposter.service.AppServices;
import com.fenlavo.instareposter.view.activity.MainActivity;
import com.fenlavo.view.dialog.MessageDialog;
import com.fenlavo.view.window.ActivityManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;

/** The autostart prompt MainActivity shows on a listed maker's device. */
@RunWith(RobolectricTestRunner.class)
public class AutostartTest {

    private static final String PACKAGE = "com.miui.securitycenter";

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void promptOpensTheMakersAutostartSettingsOrShowsTheError() throws Exception {
        ShadowBuild.setBrand("Xiaomi");
        // no update, rating or campaign prompt left due by an earlier test comes first
        RemoteSettingsTest.stored(RemoteSettingsTest.DUE);

        // the security package is missing: the error dialog
        clickShow(launchPrompt());
        TestServer.waitFor(() -> dialogWith("The launch package for this device was not found") != null);
        assertNull(shadowOf(app).getNextStartedActivity());
        // answered once: the next start asks no more
        Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        assertNull(dialogWith(question()));

        // installed: its autostart screen opens
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACKAGE;
        shadowOf(app.getPackageManager()).installPackage(info);
        clickShow(launchPrompt());
        TestServer.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PACKAGE, started.getComponent().getPackageName());
        assertEquals("com.miui.permcenter.autostart.AutoStartManagementActivity", started.getComponent().getClassName());
    }

    /** The maker found here stays cached in the app's services: later tests get the prompt answered. */
    @After
    public void tearDown() {
        AppServices.getInstance().autoStartManager.setPermissionShown(true);
        AppServices.getInstance().autoStartManager.hasVendorLauncher();
    }

    /** A new MainActivity on a device where the prompt was never answered. */
    private Dialog launchPrompt() throws Exception {
        AppServices.getInstance().autoStartManager.setPermissionShown(false);
        Robolectric.buildActivity(MainActivity.class).setup();
        TestServer.waitFor(() -> dialogWith(question()) != null);
        return dialogWith(question());
    }

    private String question() {
        return app.getString(R.string.autostart_question, app.getString(R.string.app_name), "Xiaomi");
    }

    private static void clickShow(Dialog prompt) {
        prompt.findViewById(R.id.message_dialog_ok_button).performClick();
    }

    /** The showing message dialog of the current activity whose text holds the given text. */
    private static Dialog dialogWith(String text) {
        Activity activity = ActivityManager.getInstance().getCurrentActivity();
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            Dialog dialog = fragment instanceof MessageDialog ? ((MessageDialog) fragment).getDialog() : null;
            if (dialog != null && dialog.isShowing()
                    && ((TextView) dialog.findViewById(R.id.message_dialog_description)).getText().toString().contains(text)) {
                return dialog;
            }
        }
        return null;
    }
}
