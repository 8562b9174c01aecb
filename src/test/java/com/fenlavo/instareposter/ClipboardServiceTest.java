/*
 * Drives the app's clipboard foreground service under Robolectric with SDK_INT forced to Android
 * 9. It copies post links to the clipboard and fires the actions of the service's notifications as
 * start commands, checking the repository count and the notification's title and text lines after
 * each step. Other tests cover the boot broadcast, the "enable_service" setting, and the default
 * SDK, where no service start is recorded. Shared state sits in the AppServices singleton, so the
 * first test resets the clipboard watcher and notification controller and, in finally, restores
 * RxJava's schedulers and stops the server.
 */
package com.fenlavo.instareposter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.fenlavo.common.util.AppPreferences;
import com.fenlavo.instareposter.service.AppServices;
import com.fenlavo.instareposter.service.ClipboardService;
import com.sdk.notification.NotificationConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import server.StubServer;

/**
 * Clipboard service, its notifications and boot start, on Android 9 where the app runs them: SDK 35 reports
 * SDK_INT 28 and the app's start runs again (Robolectric resets SDK_INT after each test).
 */
@RunWith(RobolectricTestRunner.class)
public class ClipboardServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final AppServices services = AppServices.getInstance();

    @Test
    public void clipChangeDownloadsAndTheNotificationActionsDriveTheService() throws Exception {
        // a MainActivity of an earlier test reads the clipboard 500 ms after it resumed: let that pass
        Thread.sleep(600);
        // Runs what that earlier activity posted to the main thread before the clipboard is
        // touched here.
        ShadowLooper.idleMainLooper();
        startOnAndroid9();
        StubServer server = TestServer.start();
        try {
            TestServer.loadSettings();
            // process-wide singletons: start from the state a new process has
            services.clipboardWatcher.setListening(false);
            services.notificationController.setNotificationEnabled(true);

            // create then startCommand with start id 1 puts the service in the foreground. The
            // shadow then hands back that notification, whose actions the later steps fire.
            ServiceController<ClipboardService> controller =
                    Robolectric.buildService(ClipboardService.class).create().startCommand(0, 1);
            Notification foreground = shadowOf(controller.get()).getLastForegroundNotification();
            assertEquals(app.getString(R.string.app_service_name), foreground.extras.getString(Notification.EXTRA_TITLE));

            // A link to the stub server's post path starts a download, and the list notification
            // updates off the test thread, hence the await.
            clip(server.getBaseUrl() + "/instagram.com/p/single/");
            await(() -> lines() != null);
            assertEquals(1, services.mediaRepository.getAll().size());
            Notification ready = shown();
            assertEquals(app.getString(R.string.ready_for_repost), ready.extras.getString(Notification.EXTRA_TITLE_BIG));
            // Each saved post gives one text line of the form "@author: caption".
            assertEquals("@ann: Sunny day #sun #beach", lines()[0].toString());
            assertEquals(1, lines().length);

            // "Mark as read": the foreground notification takes the place of the list
            send(controller, ready.actions[1].actionIntent);
            // The text lines are gone, and the same notification id now carries the service title.
            assertNull(lines());
            assertEquals(app.getString(R.string.app_service_name), shown().extras.getString(Notification.EXTRA_TITLE));

            // "Suspend": the service is stopped and a clip change downloads nothing (io runs inline from here)
            send(controller, foreground.actions[0].actionIntent);
            // The shadow records the stop, and getNextStoppedService consumes that record.
            assertEquals(ClipboardService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
            // With io work on the trampoline scheduler, the count read right after clip() is
            // already final and needs no wait.
            RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
            clip(server.getBaseUrl() + "/instagram.com/p/video/");
            assertEquals(1, services.mediaRepository.getAll().size());

            // the delete intent is a plain start: listening resumes
            send(controller, foreground.deleteIntent);
            clip(server.getBaseUrl() + "/instagram.com/p/video/");
            // Listening again, the video link is downloaded inline, so the count is 2 at once. The
            // two-line list is still awaited.
            assertEquals(2, services.mediaRepository.getAll().size());
            await(() -> lines() != null && lines().length == 2);

            // stopped by the system, not by its action: a clip change downloads nothing
            controller.destroy();
            clip(server.getBaseUrl() + "/instagram.com/p/graph/");
            // After destroy the graph link is not fetched, so the count stays 2.
            assertEquals(2, services.mediaRepository.getAll().size());
        } finally {
            // Runs even when an assertion fails, so later tests in this JVM get real io scheduling
            // again.
            RxJavaPlugins.reset();
            server.stop();
        }
    }

    @Test
    public void bootStartsTheServiceUnlessTheToggleIsOff() {
        startOnAndroid9();
        // The first assertion consumes the start made by startOnAndroid9 itself, so the second one
        // checks the start made by the boot broadcast alone.
        assertStarted();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        assertStarted();

        // With the setting off, neither the boot receiver nor a direct start() records a started
        // service.
        AppPreferences.getInstance().getSettings().putBoolean("enable_service", false);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        ClipboardService.start();
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void fromAndroid10NothingStartsTheService() {
        // Pins the default SDK of this run. From there onSdkReady, the boot broadcast and start()
        // all leave no started service.
        assertEquals(Build.VERSION_CODES.VANILLA_ICE_CREAM, Build.VERSION.SDK_INT);
        ((App) app).onSdkReady();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        ClipboardService.start();
        assertNull(shadowOf(app).getNextStartedService());
    }

    /** App's own start on Android 9: it starts the clipboard service. */
    private void startOnAndroid9() {
        // Overwrites the final static field. This must come before onSdkReady, because the app's
        // start is what these tests watch act on the SDK level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        ((App) app).onSdkReady();
    }

    /** TestServer.waitFor with room for the first Glide load (60 s). */
    private static void await(Callable<Boolean> condition) throws Exception {
        // Up to six rounds of waitFor. The AssertionError of the first five rounds is swallowed
        // and the sixth is thrown.
        for (int i = 1; ; i++) {
            try {
                TestServer.waitFor(condition);
                return;
            } catch (AssertionError e) {
                if (i == 6) {
                    throw e;
                }
            }
        }
    }

    private void assertStarted() {
        assertEquals(ClipboardService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    private void clip(String text) {
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", text));
    }

    private static void send(ServiceController<ClipboardService> controller, PendingIntent pending) {
        // withIntent sets the intent the next startCommand delivers, so a PendingIntent's saved
        // intent reaches onStartCommand as a start with id 2.
        controller.withIntent(shadowOf(pending).getSavedIntent()).startCommand(0, 2);
    }

    private Notification shown() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The foreground notification and the post list share this id, so the same lookup serves
        // both.
        return shadowOf(nm).getNotification(NotificationConstants.NOTIFICATION_ID);
    }

    private CharSequence[] lines() {
        Notification n = shown();
        // Null when no notification is posted or the posted one has no text lines, as with the
        // foreground notification.
        return n == null ? null : n.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
    }
}
