/*
 * Drives the update flow under Robolectric against a local UpdateHost that serves a release one
 * version code above the installed app. Each test publishes a release, runs the launcher and waits
 * for the update dialog's intent, then clicks through the dialog. It then reads the services and
 * activities queued on the shadow application, until an ACTION_VIEW intent appears whose file
 * holds the published apk bytes. setUp resets the AppUpdate singleton and fakes mounted storage
 * and a mobile connection; the helpers keep idling the main looper because checks and downloads
 * finish on other threads.
 */
package com.nd.android.common.update;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.nd.android.common.update.download.DownloadActivity;
import com.nd.android.common.update.download.DownloadService;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.demo.SplashActivity;
import com.nd.smartcan.frame.downservice.CommonDownService;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.net.URI;
import java.util.concurrent.Callable;

import standin.UpdateHost;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * App update: the start checks the update host (env_client) for a newer version, offers it, downloads it
 * and hands the checked apk to the installer.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {
    /**
     * Served as the full package; each install check compares the downloaded file with these
     * bytes.
     */
    private static final byte[] APK = "the new apk".getBytes();

    private final Application mApp = RuntimeEnvironment.getApplication();
    private UpdateHost mHost;
    private int mVersionCode;

    @Before
    public void setUp() throws Exception {
        // AppUpdate is a singleton that outlives a test, so its state is torn down and its check
        // code set up again before each check.
        AppUpdate.instance().destroy();
        AppUpdate.instance().initCheckCode();
        // The host listens on the port of the env_client URL, so the app's own configured requests
        // reach it.
        mHost = new UpdateHost(URI.create(AppFactory.instance().getEnvironment("env_client")).getPort());
        // One above the installed versionCode, so the published release is newer: an installed 5
        // publishes 6.
        mVersionCode = mApp.getPackageManager().getPackageInfo(mApp.getPackageName(), 0).versionCode + 1;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // External storage reports 1000 blocks, all free and available, so the download has room.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        // A mobile connection, which is why the first test sees the 3G tip in the dialog.
        network(ConnectivityManager.TYPE_MOBILE);
    }

    @After
    public void tearDown() {
        // Stopping the host frees its fixed port for the next test's UpdateHost.
        mHost.stop();
    }

    @Test
    public void theStartOffersANewVersionAndUpdateDownloadsAndInstallsIt() throws Exception {
        // Not forced and no patch bytes, so only the full package can be downloaded.
        mHost.publish(mApp.getPackageName(), "release", mVersionCode, "2.0", "fixes", false, APK, null);
        DownloadActivity dialog = startAndOpenDialog();
        assertEquals("发现新版本 2.0", ((TextView) dialog.findViewById(R.id.txt_title)).getText().toString());
        assertTrue(dialog.findViewById(R.id.txt_3g_network_tip).isShown());

        dialog.findViewById(R.id.btn_update).performClick();
        assertTrue(dialog.isFinishing());
        nextService(DownloadService.class); // started with the dialog, with no version yet
        Intent download = nextService(DownloadService.class);
        assertNotNull(download.getSerializableExtra(DownloadActivity.EXTRA_VERSION_INFO));
        // Robolectric only records started services, so the recorded intent is run on a service
        // built here.
        Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
        // the service's commands: stop any earlier download, then create this one
        CommonDownService downloads = Robolectric.buildService(CommonDownService.class).create().get();
        // Every queued CommonDownService intent is fed, in the order it was started, to one
        // service instance until the queue is empty.
        for (Intent command = nextService(CommonDownService.class); command != null; command = nextService(CommonDownService.class)) {
            downloads.onStartCommand(command, 0, 1);
        }

        Intent install = nextActivity(Intent.ACTION_VIEW);
        assertArrayEquals(APK, FileUtils.readFileToByteArray(new File(install.getData().getPath())));
    }

    @Test
    public void aForcedUpdateFallsBackFromABadPatchToTheFullPackageThenExits() throws Exception {
        // Forced, with patch bytes that are not a valid patch; the test expects the full package
        // to be installed instead.
        mHost.publish(mApp.getPackageName(), "release", mVersionCode, "3.0", "", true, APK, "not a patch".getBytes());
        DownloadActivity dialog = startAndOpenDialog();
        assertFalse(dialog.findViewById(R.id.unforce_func_layout).isShown());
        // the back key does not close a forced update
        assertFalse(dialog.onKeyDown(android.view.KeyEvent.KEYCODE_BACK,
                new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK)));

        dialog.findViewById(R.id.btn_retry).performClick();
        assertTrue(dialog.findViewById(R.id.update_progress).isShown());
        Intent install = nextActivity(Intent.ACTION_VIEW);
        assertArrayEquals(APK, FileUtils.readFileToByteArray(new File(install.getData().getPath())));
        // A forced update finishes the dialog once the install has been handed off.
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void remindLaterHidesTheSameOfferUntilTheUserChecks() throws Exception {
        mHost.publish(mApp.getPackageName(), "release", mVersionCode, "2.0", "", false, APK, null);
        DownloadActivity dialog = startAndOpenDialog();
        // The empty loop drains both queues, so the null check below sees only what the cancel
        // click starts.
        while (shadowOf(mApp).getNextStartedService() != null || shadowOf(mApp).getNextStartedActivity() != null) {
            // the start's own pages and services
        }
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertNull(shadowOf(mApp).getNextStartedService());

        AppUpdate.instance().destroy();
        AppUpdate.instance().initCheckCode();
        AppUpdate.instance().beginCheckUpdate(mApp, true, false);
        // With at most 100 tries of about 10 ms each, the poll returns null while no check code
        // exists, then the next started activity; null means the same offer opened no dialog.
        assertNull(await(new Callable<Intent>() {
            @Override
            public Intent call() {
                return AppUpdate.instance().getCode() == null ? null : shadowOf(mApp).getNextStartedActivity();
            }
        }, 100));

        // This check opens the dialog again even though the user chose to be reminded later.
        AppUpdate.instance().beginCheckUpdate(mApp, true, true);
        assertNotNull(dialogIntent());
    }

    /** Runs the launcher, whose start-up tasks check for updates, and opens the dialog the check asks for. */
    private DownloadActivity startAndOpenDialog() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent intent = dialogIntent();
        assertNotNull("no update dialog", intent);
        return Robolectric.buildActivity(DownloadActivity.class, intent).setup().get();
    }

    private Intent dialogIntent() throws Exception {
        return nextActivity(null);
    }

    /** The next started activity with the action (null: the update dialog), skipping others. */
    private Intent nextActivity(final String action) throws Exception {
        return await(new Callable<Intent>() {
            @Override
            public Intent call() {
                Intent intent = shadowOf(mApp).getNextStartedActivity();
                // An empty queue counts as a match and returns null, so await keeps polling; a
                // non-matching intent is consumed and the next is tried.
                boolean match = intent == null || (action == null
                        ? DownloadActivity.class.getName().equals(intent.getComponent().getClassName())
                        : action.equals(intent.getAction()));
                return match ? intent : call();
            }
        });
    }

    private Intent nextService(Class<?> service) {
        Intent intent = shadowOf(mApp).getNextStartedService();
        // Other services' intents are consumed and dropped; null once the queue runs out.
        while (intent != null && !service.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(mApp).getNextStartedService();
        }
        return intent;
    }

    private void network(int type) {
        ConnectivityManager manager = (ConnectivityManager) mApp.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static <T> T await(Callable<T> result) throws Exception {
        // 1000 tries of at least 10 ms each: about ten seconds before giving up with null.
        return await(result, 1000);
    }

    private static <T> T await(Callable<T> result, int tries) throws Exception {
        for (int i = 0; i < tries; i++) {
            // Idling first runs main-thread callbacks posted by background work before the result
            // is read.
            shadowOf(Looper.getMainLooper()).idle();
            T value = result.call();
            if (value != null) {
                return value;
            }
            Thread.sleep(10);
        }
        return null;
    }
}
