/*
 * Serves a 300000-byte file from a local HttpServer in three ways: with a declared length in
 * flushed 1000-byte pieces, chunked with no length, and stalled after the first 1000 bytes until a
 * latch is released. One listener, registered with the DownloadManager singleton before each test,
 * writes progress, error and completion events as strings into mEvents. Each test starts a
 * download and polls that list with waitFor, then checks the stored download info and file.
 * tearDown unregisters the listener, releases the latch and stops the server.
 */
package com.nd.android.sdp.dm;

import android.app.Application;
import android.os.Looper;

import com.nd.android.sdp.dm.observer.DownloadObserver;
import com.nd.android.sdp.dm.options.DownloadOptionsBuilder;
import com.nd.android.sdp.dm.pojo.BaseDownloadInfo;
import com.nd.android.sdp.dm.pojo.IDownloadInfo;
import com.nd.android.sdp.dm.state.State;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The download manager as the IM screens use it: a file downloads with progress into the given
 * folder and is then found by its url and md5; a failed or stalled request reports its status.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    private final Application mApp = RuntimeEnvironment.getApplication();
    /**
     * Events in the order they arrive: "progress current/total", "error code" and "complete".
     */
    private final List<String> mEvents = new ArrayList<>();
    private HttpServer mServer;
    private byte[] mContent;
    /**
     * Holds the stalled handler after its first 1000 bytes until countDown runs.
     */
    private final CountDownLatch mStall = new CountDownLatch(1);
    private DownloadObserver.OnDownloadListenerEx mListener;

    @Before
    public void setUp() throws Exception {
        // A repeating byte pattern rather than zeros, so a misplaced or missing piece shows up in
        // the byte-by-byte comparison.
        mContent = new byte[300000];
        for (int i = 0; i < mContent.length; i++) {
            mContent[i] = (byte) (i % 251);
        }
        // Port 0 lets the system pick a free port, which base reads back.
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/files/a.bin", exchange -> {
            exchange.sendResponseHeaders(200, mContent.length);
            try (OutputStream out = exchange.getResponseBody()) {
                // 300000 / 1000 = 300 writes, each flushed, so the client receives the body in
                // steps and can report progress along the way.
                for (int i = 0; i < mContent.length; i += 1000) {
                    out.write(mContent, i, 1000);
                    out.flush();
                }
            }
        });
        mServer.createContext("/files/chunked.bin", exchange -> {
            // A length of 0 makes HttpServer send the body chunked, with no Content-Length header.
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(mContent);
            }
        });
        mServer.createContext("/files/stalled.bin", exchange -> {
            exchange.sendResponseHeaders(200, mContent.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(mContent, 0, 1000);
                out.flush();
                // Blocks until the stall test releases the latch or tearDown does.
                mStall.await();
                out.write(mContent, 1000, mContent.length - 1000);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
        mServer.start();
        mListener = new DownloadObserver.OnDownloadListenerEx() {
            @Override
            public void onProgressWithSpeed(String url, long currentSize, long totalSize, long speed) {
                mEvents.add("progress " + currentSize + "/" + totalSize);
            }

            @Override
            public void onProgress(String url, long currentSize, long totalSize) {
            }

            @Override
            public void onCancel(String url) {
            }

            @Override
            public void onError(String url, int exceptionCode) {
                mEvents.add("error " + exceptionCode);
            }

            @Override
            public void onComplete(String url) {
                mEvents.add("complete");
            }

            @Override
            public void onPause(String url) {
            }
        };
        // Added to the singleton here and removed in tearDown, so listeners from earlier tests do
        // not keep receiving events.
        DownloadManager.INSTANCE.registerDownloadListener(mApp, mListener);
    }

    @After
    public void tearDown() {
        DownloadManager.INSTANCE.unregisterDownloadListener(mListener);
        // Releasing the latch first lets a handler still waiting finish; stop(0) does not wait for
        // running exchanges.
        mStall.countDown();
        mServer.stop(0);
    }

    @Test
    public void downloadsWithProgressAndFindsTheFileByUrlAndMd5() throws Exception {
        String url = base() + "/files/a.bin";
        File dir = new File(mApp.getFilesDir(), "im");
        // "md5-a" is the key that getDownloadedFile looks up later, and the file is written as
        // a.bin under dir.
        DownloadManager.INSTANCE.start(mApp, url, "md5-a", new DownloadOptionsBuilder()
                .fileName("a.bin").parentDirPath(dir.getPath()).urlParam("session", "s1").build());
        waitFor("complete");

        // Progress is reported before completion.
        assertTrue(mEvents.get(0).startsWith("progress "));
        // The last progress step reports the whole length against the declared total.
        assertTrue(mEvents.contains("progress 300000/300000"));
        File file = new File(dir, "a.bin");
        assertArrayEquals(mContent, Files.readAllBytes(file.toPath()));
        IDownloadInfo info = DownloadManager.INSTANCE.getDownloadInfo(mApp, BaseDownloadInfo.class, url);
        assertEquals(State.FINISHED, info.getState());
        assertEquals(300000, info.getTotalSize());
        assertEquals(file, DownloadManager.INSTANCE.getDownloadedFile(mApp, "md5-a"));
        // An md5 that was never downloaded returns null.
        assertNull(DownloadManager.INSTANCE.getDownloadedFile(mApp, "md5-b"));
    }

    @Test
    public void aReplyWithoutLengthIsStoredWithTheSizeDownloaded() throws Exception {
        String url = base() + "/files/chunked.bin";
        DownloadManager.INSTANCE.start(mApp, url, "md5-c", new DownloadOptionsBuilder()
                .fileName("chunked.bin").parentDirPath(mApp.getFilesDir().getPath()).build());
        waitFor("complete");
        // With no Content-Length, the test expects the total to be the 300000 bytes actually read.
        assertEquals(300000, DownloadManager.INSTANCE.getDownloadInfo(mApp, BaseDownloadInfo.class, url).getTotalSize());
    }

    @Test
    public void aFailedRequestReportsItsStatus() throws Exception {
        String url = base() + "/files/missing.bin";
        DownloadManager.INSTANCE.start(mApp, url, "md5-m", new DownloadOptionsBuilder()
                .fileName("missing.bin").parentDirPath(mApp.getFilesDir().getPath()).build());
        // The error code is expected to be the HTTP status of the reply.
        waitFor("error 404");
        assertEquals(State.ERROR, DownloadManager.INSTANCE.getDownloadInfo(mApp, BaseDownloadInfo.class, url).getState());
        assertNull(DownloadManager.INSTANCE.getDownloadedFile(mApp, "md5-m"));
    }

    @Test
    public void aDownloadWhoseServerStallsFailsAndCanBeStartedAgain() throws Exception {
        String url = base() + "/files/stalled.bin";
        File file = new File(mApp.getFilesDir(), "stalled.bin");
        DownloadManager.INSTANCE.start(mApp, url, "md5-s", new DownloadOptionsBuilder()
                .fileName("stalled.bin").parentDirPath(mApp.getFilesDir().getPath()).build());
        // The manager is expected to give up by itself and report -1 while the server is still
        // blocked after 1000 bytes.
        waitFor("error -1");
        assertEquals(State.ERROR, DownloadManager.INSTANCE.getDownloadInfo(mApp, BaseDownloadInfo.class, url).getState());

        // The latch is now open, so the second request gets the full body at once.
        mStall.countDown();
        DownloadManager.INSTANCE.start(mApp, url, "md5-s", new DownloadOptionsBuilder()
                .fileName("stalled.bin").parentDirPath(mApp.getFilesDir().getPath()).build());
        waitFor("complete");
        // The file written by the restarted download holds the full content.
        assertArrayEquals(mContent, Files.readAllBytes(file.toPath()));
    }

    private String base() {
        // Matches the loopback address the server is bound to.
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    private void waitFor(String event) {
        // At most 2000 rounds of 10 ms; idling the main looper runs listener callbacks posted to
        // the main thread.
        for (int i = 0; i < 2000 && !mEvents.contains(event); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The message shows every event received, so a timeout makes clear what did arrive.
        assertTrue(mEvents.toString(), mEvents.contains(event));
    }
}
