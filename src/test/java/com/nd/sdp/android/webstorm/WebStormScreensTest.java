/*
 * Robolectric tests for three web-container screens, backed by a local HttpServer started for each
 * test on a free port. DownloadActivity is opened through open with a URL, a title and an expected
 * md5. The tests then check, by which button is shown, whether the file is fetched, reused from
 * storage or offered to continue or open. The picture explorer and the recorder are built directly
 * from intents, and their pages, clicks and results are checked. await idles the main looper until
 * a condition holds or about 5 s pass.
 */
package com.nd.sdp.android.webstorm;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.nd.android.pictureview.PictureView;
import com.nd.sdp.android.webstorm.activity.DownloadActivity;
import com.nd.sdp.android.webstorm.activity.PictureExplorerActivity;
import com.nd.sdp.android.webstorm.activity.RecordActivity;
import com.nd.sdp.android.webstorm.constants.KeyConfig;
import com.nd.smartcan.appfactory.demo.TestStart;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.sun.net.httpserver.HttpServer;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The web container's screens as the homework pages open them: attachment download, picture explorer, recording.
 */
@RunWith(RobolectricTestRunner.class)
public class WebStormScreensTest {
    /**
     * Every response body is these 14 bytes, so a saved file can be compared to them byte for
     * byte.
     */
    private static final byte[] FILE = "the attachment".getBytes();

    private final Application mApp = RuntimeEnvironment.getApplication();
    private HttpServer mServer;
    /**
     * Counts requests to /files/ across a test, to prove that a second open does not fetch again.
     */
    private final AtomicInteger mDownloads = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        TestStart.start();
        // Port 0 lets the system pick a free port, which the URLs read back through getAddress().
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Declares the exact body length in the headers, then writes the body and closes the
        // stream to end the exchange.
        mServer.createContext("/files/", exchange -> {
            mDownloads.incrementAndGet();
            exchange.sendResponseHeaders(200, FILE.length);
            OutputStream out = exchange.getResponseBody();
            out.write(FILE);
            out.close();
        });
        mServer.start();
    }

    @After
    public void tearDown() {
        mServer.stop(0);
    }

    @Test
    public void anAttachmentIsDownloadedOnceThenOpenedFromItsCheckedCopy() throws Exception {
        // The URL encodes a space as %20, and the saved file name is expected with the decoded
        // space.
        String url = "http://127.0.0.1:" + mServer.getAddress().getPort() + "/files/notes%20one.txt";
        // An empty md5 means no copy is known yet, so the activity must download.
        final DownloadActivity first = open(url, "");
        // The open button appears only once the download has finished.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return first.findViewById(R.id.hkc_btn_open).isShown();
            }
        });
        File saved = new File(Environment.getExternalStorageDirectory(), "homework/downlaod/notes one.txt");
        assertTrue(Arrays.equals(FILE, FileUtils.readFileToByteArray(saved)));

        // the same file again, with its md5: no second download
        DownloadActivity second = open(url, md5(saved));
        // No await here: with the md5 matching the saved copy, the open button is shown as soon as
        // the activity is set up.
        assertTrue(second.findViewById(R.id.hkc_btn_open).isShown());
        assertEquals(1, mDownloads.get());
        second.findViewById(R.id.hkc_btn_open).performClick();
        // The open button starts a VIEW intent whose type comes from the .txt name.
        Intent view = shadowOf(mApp).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/plain", view.getType());
    }

    @Test
    public void continuingADownloadStoppedAtItsEndOffersToOpenTheFile() throws Exception {
        // requested signals that headers were sent; stopped holds the body back until the stop
        // button has been clicked.
        final CountDownLatch requested = new CountDownLatch(1);
        final CountDownLatch stopped = new CountDownLatch(1);
        mServer.createContext("/held/", exchange -> {
            exchange.sendResponseHeaders(200, FILE.length);
            requested.countDown();
            try {
                stopped.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            OutputStream out = exchange.getResponseBody();
            out.write(FILE);
            out.close();
        });
        // A private copy of the served bytes gives the md5 the finished download must match.
        File expected = new File(mApp.getFilesDir(), "expected.txt");
        FileUtils.writeByteArrayToFile(expected, FILE);
        String url = "http://127.0.0.1:" + mServer.getAddress().getPort() + "/held/stopped%20at%20end.txt";
        final DownloadActivity activity = open(url, md5(expected));
        // Waits for the request, so the stop click lands while the download is in progress.
        assertTrue(requested.await(5, TimeUnit.SECONDS));

        // stopped just as the last bytes arrive: the file is whole, but the task ends as stopped
        activity.findViewById(R.id.hkc_btn_stop).performClick();
        // Releases the body only after the stop, so all bytes still arrive after the task was
        // stopped.
        stopped.countDown();
        final File saved = new File(Environment.getExternalStorageDirectory(), "homework/downlaod/stopped at end.txt");
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return saved.length() == FILE.length;
            }
        });
        // About 200 ms more of looper runs let the stopped state reach the buttons after the bytes
        // are on disk.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(activity.findViewById(R.id.hkc_btn_download_continue).isShown());

        // The file is already whole and matches the md5, so continuing shows the open button with
        // no await.
        activity.findViewById(R.id.hkc_btn_download_continue).performClick();
        assertTrue(activity.findViewById(R.id.hkc_btn_open).isShown());
    }

    @Test
    public void thePictureExplorerPagesThroughTheUrlsFromTheGivenOne() {
        // The image loader is set up before the explorer loads any picture.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(mApp));
        // Three sources, a local path, a gif and a jpg, with index 1 as the starting page.
        Intent intent = new Intent(mApp, PictureExplorerActivity.class)
                .putStringArrayListExtra(PictureExplorerActivity.EXTRA_PICTURE_URLS,
                        new ArrayList<String>(Arrays.asList("/sdcard/a.png", "http://127.0.0.1/b.gif", "http://127.0.0.1/c.jpg")))
                .putExtra(PictureExplorerActivity.EXTRA_PICTURE_INDEX, 1);
        PictureExplorerActivity explorer = Robolectric.buildActivity(PictureExplorerActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) explorer.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // the gif is an animation view, the others zoomable pictures
        Object gif = pager.getAdapter().instantiateItem(pager, 1);
        Object picture = pager.getAdapter().instantiateItem(pager, 2);
        assertTrue(gif instanceof ImageView && !(gif instanceof PictureView));
        assertTrue(picture instanceof PictureView);
        ((ImageView) picture).performClick();
        assertTrue(explorer.isFinishing());
    }

    @Test
    public void aRecordingLongerThanASecondIsReturnedAndAShorterOneIsNot() throws Exception {
        RecordActivity recorder = Robolectric.buildActivity(RecordActivity.class).setup().get();
        ToggleButton button = (ToggleButton) recorder.findViewById(R.id.tb_recorder);
        // Checking then unchecking at once makes a recording too short to return, so the screen
        // stays open.
        button.setChecked(true);
        button.setChecked(false);
        assertTrue(!recorder.isFinishing());

        button.setChecked(true);
        // Both the clock sleep and idleFor advance Robolectric's clock by 1.1 s, past the
        // one-second limit, before recording stops.
        SystemClock.sleep(1100);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
        button.setChecked(false);
        assertTrue(recorder.isFinishing());
        ShadowActivity shadow = shadowOf(recorder);
        // A long enough recording finishes with RESULT_OK and a path under VOICE_DIR ending in
        // .mp3.
        assertEquals(RecordActivity.RESULT_OK, shadow.getResultCode());
        String path = shadow.getResultIntent().getStringExtra(KeyConfig.KEY_RECORD_FILE_PATH);
        assertTrue(path, path.startsWith(RecordActivity.VOICE_DIR) && path.endsWith(".mp3"));
    }

    /**
     * The title is always "notes". The saved name comes from the URL, as the checked paths show.
     */
    private DownloadActivity open(String url, String md5) {
        Intent intent = new Intent(mApp, DownloadActivity.class)
                .putExtra(DownloadActivity.EXTRA_DOWNLOAD_URL, url)
                .putExtra(DownloadActivity.EXTRA_FILE_TITLE, "notes")
                .putExtra(DownloadActivity.EXTRA_FILE_MD5, md5);
        return Robolectric.buildActivity(DownloadActivity.class, intent).setup().get();
    }

    private static String md5(File file) {
        return com.nd.smartcan.content.utils.Md5.getFileMD5(file);
    }

    /**
     * Checks before each round, for at most 500 rounds of idle plus 10 ms. The final call reports
     * "timed out" if the condition still fails.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.call());
    }
}
