/*
 * Runs the netdisk SDK end to end under Robolectric against a local NetDiskHost, whose port is
 * read from the server url in EnvConfig, so the SDK's requests reach that host. Each test starts a
 * host in setUp. On teardown the NetDiskManager singleton is destroyed before the host stops.
 * Folder tests go through the list manager and check both the service's answers and the local
 * cache. Transfer tests register TransmitCallback listeners and start uploads or downloads, then
 * poll the saved transfer records with waitForState, draining the main looper between polls.
 */
package com.nd.android.sdp.netdisk;

import android.os.Looper;

import com.nd.android.sdp.netdisk.sdk.EnvConfig;
import com.nd.android.sdp.netdisk.sdk.NetDiskManager;
import com.nd.android.sdp.netdisk.sdk.Transmit.TransmitCallback;
import com.nd.android.sdp.netdisk.sdk.Transmit.bean.TransmitDentry;
import com.nd.android.sdp.netdisk.sdk.netdisklist.NetDiskListManager;
import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;
import com.nd.smartcan.frame.exception.DaoException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import standin.NetDiskHost;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The netdisk SDK as the component starts it for the signed-in user: the folder tree through the
 * netdisk service with its local cache, and uploads and downloads with their saved progress.
 */
@RunWith(RobolectricTestRunner.class)
public class NetDiskSdkTest {

    /**
     * Host that answers the netdisk requests for one test; its content(id) gives the bytes stored
     * for an uploaded dentry.
     */
    private NetDiskHost mHost;

    @Before
    public void setUp() throws Exception {
        mHost = startHost();
    }

    @After
    public void tearDown() {
        // NetDiskManager.instance is shared by every test, so it is destroyed after each one; the
        // host is stopped afterwards.
        NetDiskManager.instance.destroy();
        mHost.stop();
    }

    /** The netdisk service stand-in on the port that the component's NETDISK_ENVKEY names. */
    public static NetDiskHost startHost() throws Exception {
        // The host listens on the port of the configured server url; for example a url ending in
        // :8080 gives a host on 8080. A url without an explicit port gives -1 from URI.getPort.
        return new NetDiskHost(URI.create(EnvConfig.INSTANCE.getServerUrl()).getPort());
    }

    @Test
    public void foldersAreListedFromTheServiceAndCachedLocally() throws Exception {
        NetDiskListManager list = NetDiskManager.instance.getListManager();
        // The current dentry is fetched from the service and also becomes the one that
        // getCurrentDentry returns.
        NetDiskDentry root = list.fetchCurrentDentry();
        assertEquals("/netdisk/1001", root.getPath());
        assertEquals(root, list.getCurrentDentry());

        // Both folders are created under the root, passing the root id as a string; photos is
        // created second, and the newest-first order below depends on that.
        NetDiskDentry docs = list.createDentry(root.getDentryId().toString(), "docs", root);
        list.createDentry(root.getDentryId().toString(), "photos", root);
        List<NetDiskDentry> children = list.listSortedDentries(root.getDentryId(), null);
        // newest first
        assertEquals("photos", children.get(0).getName());
        assertEquals("docs", children.get(1).getName());
        // listChildren returns the same two folders without sorting them.
        assertEquals(2, list.listChildren(root.getDentryId(), null).size());

        // the same name twice is refused with the service's message
        try {
            // A second create of docs in the same parent must throw a DaoException that carries
            // the service's 409 status and its message; fail() catches the case where the call
            // returns normally.
            list.createDentry(root.getDentryId().toString(), "docs", root);
            fail();
        } catch (DaoException e) {
            assertEquals(409, e.getStatus().getCode());
            assertEquals("docs already exists", e.getMessage());
        }

        // Renaming changes only the display name: the child is still found by its original name
        // docs, while getOtherName gives Documents.
        list.updateDentryName(docs.getDentryId(), "Documents");
        assertEquals("Documents", list.fetchChildDentry(root.getDentryId(), "docs").getOtherName());

        // deleted remotely and from the cache
        list.deleteDentry(docs.getDentryId());
        // After the delete only photos remains, and looking up docs yields null.
        assertEquals(1, list.listChildren(root.getDentryId(), null).size());
        assertNull(list.fetchChildDentry(root.getDentryId(), "docs"));
    }

    @Test
    public void filesUploadAndDownloadWithTheirProgressSaved() throws Exception {
        NetDiskListManager list = NetDiskManager.instance.getListManager();
        NetDiskDentry root = list.fetchCurrentDentry();
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        File local = new File(dir, "report.txt");
        // Each byte holds its index cut to 8 bits, so the pattern repeats every 256 bytes (index
        // 300 holds 44); a shifted or truncated copy then fails the array compare.
        byte[] content = new byte[20000];
        for (int i = 0; i < content.length; i++) {
            content[i] = (byte) i;
        }
        try (FileOutputStream out = new FileOutputStream(local)) {
            out.write(content);
        }
        final List<NetDiskDentry> completed = new ArrayList<>();
        // The listener is added before the upload starts so that its completion is not missed;
        // only onTransmitCompleted records anything, namely the remote dentry it reports.
        NetDiskManager.instance.getTransmitManager().addListener(new TransmitCallback() {
            @Override
            public void onTransmitStateChage(TransmitDentry dentry, int oldState, int newState) {
            }

            @Override
            public void onTransmitProgress(TransmitDentry dentry, long transmitSize, long totalSize) {
            }

            @Override
            public void onException(TransmitDentry dentry, Exception e) {
            }

            @Override
            public void onTransmitCompleted(TransmitDentry dentry, NetDiskDentry remote) {
                completed.add(remote);
            }
        });

        // Uploads into the root; waitForState then polls until a saved upload record reaches
        // success.
        TransmitDentry upload = NetDiskManager.instance.getTransmitManager().createUpload(root, local.getPath());
        waitForState(TransmitDentry.TRANSMIT_TYPE_UPLOAD, TransmitDentry.TRANSMIT_STATE_SUCCESS);
        assertEquals(1, completed.size());
        NetDiskDentry remote = completed.get(0);
        assertEquals("report.txt", remote.getName());
        assertEquals(20000, remote.getSize());
        // The bytes the host stored under the new dentry id must equal the local file's bytes.
        assertArrayEquals(content, mHost.content(remote.getDentryId()));
        // The saved success record keeps the id of the upload that createUpload returned, and it
        // counts all 20000 bytes as transmitted.
        TransmitDentry savedUpload = NetDiskManager.instance.getTransmitManager()
                .listTransmits(TransmitDentry.TRANSMIT_TYPE_UPLOAD, TransmitDentry.TRANSMIT_STATE_SUCCESS).get(0);
        assertEquals(upload.getTransmitId(), savedUpload.getTransmitId());
        assertEquals(20000, savedUpload.getTransmitSize());

        // The down folder is not created here, so reading the copy below also checks that the
        // download creates it.
        File copy = new File(dir, "down/report.txt");
        NetDiskManager.instance.getTransmitManager().createDownload(remote, copy.getPath());
        TransmitDentry download = waitForState(TransmitDentry.TRANSMIT_TYPE_DOWNLOAD, TransmitDentry.TRANSMIT_STATE_SUCCESS);
        assertArrayEquals(content, Files.readAllBytes(copy.toPath()));
        assertEquals(20000, download.getTransmitSize());
        // After the download, the DAO holds a transfer record for the remote dentry.
        assertTrue(NetDiskManager.instance.getNetDiskDao().hasTransmit(remote));
    }

    @Test
    public void aFailedDownloadIsSavedAsFailedAndUnfinishedOnesFailOnTheNextStart() throws Exception {
        NetDiskDentry root = NetDiskManager.instance.getListManager().fetchCurrentDentry();
        // A dentry with a fresh random id and a path under the root that the service never stored,
        // so its download must fail.
        NetDiskDentry missing = new NetDiskDentry();
        missing.setDentryId(java.util.UUID.randomUUID());
        missing.setPath(root.getPath() + "/gone.txt");
        File target = new File(RuntimeEnvironment.getApplication().getFilesDir(), "gone.txt");
        // Exceptions are recorded from before the download starts, so the single failure is
        // caught.
        List<Exception> exceptions = recordExceptions();
        NetDiskManager.instance.getTransmitManager().createDownload(missing, target.getPath());
        waitForState(TransmitDentry.TRANSMIT_TYPE_DOWNLOAD, TransmitDentry.TRANSMIT_STATE_FAILD);
        assertEquals(1, exceptions.size());

        // a transfer still running when the app stops counts as failed when the SDK starts again
        TransmitDentry running = new TransmitDentry.TransmitDentryBuilder() {
            {
                setDentryId(root.getDentryId());
                setLocalPath(target.getPath());
                setType(TransmitDentry.TRANSMIT_TYPE_UPLOAD);
            }
        }.builder();
        com.nd.android.sdp.netdisk.sdk.Transmit.dao.TransmitDao.getInstance().save(running);
        NetDiskManager.instance.getTransmitManager().resumeUnfinished();
        assertEquals(1, NetDiskManager.instance.getTransmitManager()
                .listTransmits(TransmitDentry.TRANSMIT_TYPE_UPLOAD, TransmitDentry.TRANSMIT_STATE_FAILD).size());
    }

    @Test
    public void anUploadThatCannotReachTheServiceReportsItsException() throws Exception {
        NetDiskDentry root = NetDiskManager.instance.getListManager().fetchCurrentDentry();
        File local = new File(RuntimeEnvironment.getApplication().getFilesDir(), "unsent.txt");
        try (FileOutputStream out = new FileOutputStream(local)) {
            out.write(new byte[100]);
        }
        List<Exception> exceptions = recordExceptions();
        // Stopping the host before the upload leaves the SDK no service to reach, so the transfer
        // must end failed with exactly one exception reported.
        mHost.stop();

        NetDiskManager.instance.getTransmitManager().createUpload(root, local.getPath());
        waitForState(TransmitDentry.TRANSMIT_TYPE_UPLOAD, TransmitDentry.TRANSMIT_STATE_FAILD);
        assertEquals(1, exceptions.size());
    }

    /** The exceptions that the transfer manager hands its callbacks from now on. */
    private static List<Exception> recordExceptions() {
        final List<Exception> exceptions = new ArrayList<>();
        // The listener stays registered on the transfer manager after this method returns, and the
        // list fills as callbacks arrive; the other callbacks are ignored.
        NetDiskManager.instance.getTransmitManager().addListener(new TransmitCallback() {
            @Override
            public void onTransmitStateChage(TransmitDentry dentry, int oldState, int newState) {
            }

            @Override
            public void onTransmitProgress(TransmitDentry dentry, long transmitSize, long totalSize) {
            }

            @Override
            public void onException(TransmitDentry dentry, Exception e) {
                exceptions.add(e);
            }

            @Override
            public void onTransmitCompleted(TransmitDentry dentry, NetDiskDentry remote) {
            }
        });
        return exceptions;
    }

    /**
     * Polls up to 500 times, idling the main looper and then sleeping 10 ms between checks, so it
     * gives up after at least 5 seconds with an AssertionError that names the type and state. It
     * returns the first listed transfer of that type in that state.
     */
    private static TransmitDentry waitForState(int type, int state) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            List<TransmitDentry> found = NetDiskManager.instance.getTransmitManager().listTransmits(type, state);
            if (!found.isEmpty()) {
                return found.get(0);
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no transfer of type " + type + " reached state " + state);
    }
}
