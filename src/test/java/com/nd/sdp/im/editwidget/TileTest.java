/*
 * Exercises InvitationImageTile with the platter of ChatGroupInvitationCommonView against a
 * content host from SocialTestHosts, through a session opened on /invitation. RecordingView logs
 * each upload and thumbnail callback as a string, so tests can check the order of start, progress,
 * completion and error. The tests cover an upload that sends a compressed copy, a thumbnail
 * download of stored bytes, an upload whose file has disappeared, and a click that opens the photo
 * viewer fragment. run and await subscribe to the Rx observables and pump the main looper until
 * they end, failing after 10 seconds. Native graphics mode gives real PNG encoding and decoding of
 * the test pictures.
 */
package com.nd.sdp.im.editwidget;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.nd.android.sdp.common.photopicker.utils.Utils;
import com.nd.android.sdp.common.photoviewpager.pojo.Info;
import com.nd.module_im.group.invitation.IGroupInvitationSessionProvider;
import com.nd.module_im.group.invitation.platter.InvitationImageTile;
import com.nd.module_im.group.widget.ChatGroupInvitationCommonView;
import com.nd.sdp.im.editwidget.filetransmit.data.CSSession;
import com.nd.sdp.im.editwidget.tilePlatter.platter.IPlatter;
import com.nd.sdp.im.editwidget.tilePlatter.tileView.impl.BaseIMImageTileView;

import com.nd.android.backpacksystem.SocialTestHosts;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import standin.ContentHost;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tiles of the edit widget as the group invitation page uses them (its image tile): image upload through a compressed copy to the
 * content service, thumbnail download, click into the photo viewer.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TileTest {
    private final Application mApp = RuntimeEnvironment.getApplication();
    private IPlatter mPlatter;
    /**
     * The lambda reads mSession when it is called, not when the field is initialised, so it
     * returns the session that setUp creates later.
     */
    private final IGroupInvitationSessionProvider mProvider = () -> Observable.just(this.mSession);
    private ContentHost mHost;
    private CSSession mSession;
    /**
     * Folder where the tile is expected to write its compressed copy; tests build expected paths
     * from it.
     */
    private File mCompressDir;

    @Before
    public void setUp() throws Exception {
        mHost = SocialTestHosts.content();
        mSession = new CSSession();
        // The session and the path both use /invitation, so an uploaded file is expected to be
        // named /invitation/ followed by its file name.
        mSession.setSession(mHost.openSession("/invitation"));
        mSession.setPath("/invitation");
        mCompressDir = new File(mApp.getCacheDir(), "invitation");
        // Only the platter of this view is used by the tiles.
        mPlatter = new ChatGroupInvitationCommonView(mApp, null).getPlatter();
    }

    @After
    public void tearDown() {
        mHost.stop();
    }

    @Test
    public void imageGoesUpAsACompressedCopyAndItsViewFollowsTheUpload() throws Exception {
        InvitationImageTile tile = new InvitationImageTile(mApp, mPlatter, picture("sea.png"), mProvider);
        RecordingView view = new RecordingView(mApp);
        tile.setView(view);
        // run turns an upload error into a test failure, so the checks below see a finished
        // upload.
        run(tile.getUploadObservable(mApp));

        // The compressed copy keeps the original file name in the cache folder, and the tile's
        // path switches to that copy.
        File compressed = new File(mCompressDir, "sea.png");
        assertEquals(compressed.getPath(), tile.getPath());
        // The host holds exactly the bytes of the compressed copy, not those of the original
        // picture.
        assertArrayEquals(Files.readAllBytes(compressed.toPath()), mHost.file(tile.getDentryID()));
        assertEquals("/invitation/sea.png", mHost.name(tile.getDentryID()));
        assertEquals("start", view.mEvents.get(0));
        assertTrue(view.mEvents.contains("progress 100"));
        assertEquals("completed", view.mEvents.get(view.mEvents.size() - 1));
    }

    @Test
    public void thumbnailOfAnUploadedImageIsDownloadedForItsView() throws Exception {
        InvitationImageTile uploaded = new InvitationImageTile(mApp, mPlatter, picture("hill.png"), mProvider);
        uploaded.setView(new RecordingView(mApp));
        run(uploaded.getUploadObservable(mApp));

        // A tile built from a dentry id stands for an already uploaded image, so its preview is
        // downloaded instead of uploaded.
        InvitationImageTile tile = new InvitationImageTile(mApp, mPlatter, uploaded.getDentryID(), mProvider);
        RecordingView view = new RecordingView(mApp);
        tile.setView(view);
        run(tile.getPreviewDownloadObservable());
        // The thumbnail written locally must match, byte for byte, what the host stores for that
        // dentry.
        assertArrayEquals(mHost.file(uploaded.getDentryID()), Files.readAllBytes(new File(tile.getThumbFile().getPath()).toPath()));
        assertEquals("thumb start", view.mEvents.get(0));
        assertEquals("thumb completed", view.mEvents.get(view.mEvents.size() - 1));
    }

    @Test
    public void fileGoneBeforeTheUploadEndsItWithAnErrorOnTheView() throws Exception {
        File raw = picture("gone/gone.png");
        InvitationImageTile tile = new InvitationImageTile(mApp, mPlatter, raw, mProvider);
        RecordingView view = new RecordingView(mApp);
        tile.setView(view);
        // the folder goes too: Robolectric's BitmapFactory.decodeFile makes a missing file in an existing folder
        raw.delete();
        raw.getParentFile().delete();
        // One-element array so the lambda can hand the error back to the test.
        final Throwable[] error = new Throwable[1];
        // Subscribed directly, not through run, because run would turn the expected error into a
        // failure.
        tile.getUploadObservable(mApp).subscribe(progress -> { }, e -> error[0] = e);
        await(() -> error[0] != null);
        assertEquals("File not exist", error[0].getMessage());
        assertEquals("error File not exist", view.mEvents.get(view.mEvents.size() - 1));
        // After a failed upload no dentry id has been set.
        assertTrue(TextUtils.isEmpty(tile.getDentryID()));
    }

    @Test
    public void clickOpensTheViewerOnTheLocalFileOrOnTheThumbnailOfTheUploadedOne() throws Exception {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        Utils.initLoader(activity);
        InvitationImageTile local = new InvitationImageTile(activity, mPlatter, picture("lake.png"), mProvider);
        local.setView(new RecordingView(activity));
        local.onClick(null);
        assertEquals("file://" + local.getPath(), shownUrl(activity));

        InvitationImageTile uploaded = new InvitationImageTile(activity, mPlatter, "dentry-1", mProvider);
        uploaded.setView(new RecordingView(activity));
        uploaded.onClick(null);
        // A tile made from a dentry id gives the viewer its thumbnail file path, with no scheme
        // added.
        assertEquals(uploaded.getThumbFile().getPath(), shownUrl(activity));
    }

    /**
     * Idles the main looper so the viewer's fragment transaction is committed, takes the most
     * recently added fragment as the viewer, and returns the show URL of the first entry in its
     * serialized "infos" argument.
     */
    private static String shownUrl(FragmentActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        Fragment viewer = fragments.get(fragments.size() - 1);
        @SuppressWarnings("unchecked")
        List<Info> infos = (List<Info>) viewer.getArguments().getSerializable("infos");
        return infos.get(0).getShowUrl();
    }

    /**
     * Writes a solid 64 by 48 PNG under the files folder; creating parent folders lets names with
     * a subfolder, such as gone/gone.png, work. PNG is lossless, so the quality of 100 has no
     * effect.
     */
    private File picture(String name) throws Exception {
        File file = new File(mApp.getFilesDir(), name);
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * end holds the error or the marker "done" when the observable ends; emitted values are
     * ignored, and an error is rethrown as an AssertionError so the test fails with its cause.
     */
    private static void run(Observable<?> observable) throws Exception {
        final Object[] end = new Object[1];
        observable.subscribe(value -> { }, e -> end[0] = e, () -> end[0] = "done");
        await(() -> end[0] != null);
        if (end[0] instanceof Throwable) {
            throw new AssertionError((Throwable) end[0]);
        }
    }

    /**
     * Checks the condition, then idles the main looper so posted callbacks run, and sleeps 20 ms
     * between rounds; it fails with "timed out" once 10000 ms have passed.
     */
    private static void await(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
        }
    }

    /**
     * Logs upload and thumbnail download callbacks as strings; thumbnail upload callbacks and
     * destory do nothing because no test checks them.
     */
    private static class RecordingView extends BaseIMImageTileView {
        final List<String> mEvents = new ArrayList<>();

        RecordingView(Context context) {
            super(context);
        }

        public void onUploadStart() {
            mEvents.add("start");
        }

        public void onUploadProgress(int progress) {
            mEvents.add("progress " + progress);
        }

        public void onUploadCompleted() {
            mEvents.add("completed");
        }

        public void onUploadError(Throwable e) {
            mEvents.add("error " + e.getMessage());
        }

        public void onThumbDownloadStart() {
            mEvents.add("thumb start");
        }

        public void onThumbDownloadProgress(int progress) {
            mEvents.add("thumb progress " + progress);
        }

        public void onThumbDownloadCompleted() {
            mEvents.add("thumb completed");
        }

        public void onThumbDownloadError(Throwable e) {
            mEvents.add("thumb error " + e.getMessage());
        }

        public void onThumbUploadStart() {
        }

        public void onThumbUploadProgress(int progress) {
        }

        public void onThumbUploadCompleted() {
        }

        public void onThumbUploadError(Throwable e) {
        }

        public void destory() {
        }
    }
}
