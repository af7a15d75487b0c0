/*
 * Drives the netdisk main screen under Robolectric the way the app reaches it, by resolving its
 * page url through AppFactory, while the SDK talks to a local NetDiskHost. setUp creates the
 * Archive and docs folders in the root before any screen opens, so each test starts with those two
 * entries. Screen work finishes asynchronously, so tests poll with waitFor and idle, which sleep
 * briefly and drain the main looper until the adapter shows the expected count or names. layout
 * gives the RecyclerView a fixed size so its view holders exist before items are clicked.
 */
package com.nd.android.sdp.netdisk.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.android.sdp.netdisk.R;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.sdp.netdisk.sdk.NetDiskManager;
import com.nd.android.sdp.netdisk.sdk.Transmit.bean.TransmitDentry;
import com.nd.android.sdp.netdisk.sdk.common.api.DentryRemoteApi;
import com.nd.android.sdp.netdisk.sdk.netdisklist.NetDiskListManager;
import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;
import com.nd.android.sdp.common.photopicker.MediaStoreProvider;
import com.nd.android.sdp.netdisk.ui.activity.FileListActivity;
import com.nd.android.sdp.netdisk.ui.activity.UploadMediaSelectActivity;
import com.nd.android.sdp.netdisk.ui.adapter.FileListAdapter;
import com.nd.smartcan.appfactory.AppFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import java.util.ArrayList;
import java.util.List;

import standin.NetDiskHost;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The netdisk's main page as the app opens it by its url: browse, modes, sort, folders and files.
 */
@RunWith(RobolectricTestRunner.class)
public class FileListScreenTest {

    /**
     * Page url of the main screen; NetDiskPickersTest appends a mode query to this same url.
     */
    static final String MAIN_URL = "cmp://com.nd.social.netdisk/netdisk_main";

    private NetDiskHost mHost;
    /**
     * Root folder of the signed-in user, fetched before the folders are created under it.
     */
    private NetDiskDentry mRoot;

    @Before
    public void setUp() throws Exception {
        mHost = com.nd.android.sdp.netdisk.NetDiskSdkTest.startHost();
        NetDiskListManager list = NetDiskManager.instance.getListManager();
        mRoot = list.fetchCurrentDentry();
        // Archive is created before docs, so sorting by time puts docs first, while the default
        // order in these tests puts Archive first.
        list.createDentry(mRoot.getDentryId().toString(), "Archive", mRoot);
        list.createDentry(mRoot.getDentryId().toString(), "docs", mRoot);
    }

    @After
    public void tearDown() {
        NetDiskManager.instance.destroy();
        mHost.stop();
    }

    /**
     * Resolves MAIN_URL through AppFactory against the application and checks that the started
     * intent targets FileListActivity. It then builds that activity through setup, so the activity
     * is created, started and resumed before it is returned. Each call opens a new, separate
     * activity.
     */
    static FileListActivity open() {
        Application app = RuntimeEnvironment.getApplication();
        AppFactory.instance().goPage(app, MAIN_URL);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(FileListActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<FileListActivity> controller = Robolectric.buildActivity(FileListActivity.class, intent).setup();
        return controller.get();
    }

    @Test
    public void browsesFoldersInListOrIconModeAndSortsThem() {
        FileListActivity activity = open();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_content);
        waitFor(list, 2);
        assertEquals(Arrays.asList("Archive", "docs"), names(list));

        // Sorting by time reverses the order: docs, created after Archive, comes first.
        shadowOf(activity).clickMenuItem(R.id.action_sort_time);
        waitFor(list, "docs", "Archive");

        // Switching mode replaces the layout manager with a grid.
        shadowOf(activity).clickMenuItem(R.id.action_switch_mode);
        assertTrue(list.getLayoutManager() instanceof GridLayoutManager);
        // the mode is kept for the next visit
        RecyclerView again = (RecyclerView) open().findViewById(R.id.rv_content);
        waitFor(again, 2);
        assertTrue(again.getLayoutManager() instanceof GridLayoutManager);

        // into a folder and back
        layout(list);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Archive is empty, so the list drops to zero items, the toolbar shows the folder name and
        // the loading text shows the empty-directory message.
        waitFor(list, 0);
        assertEquals("Archive", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        assertEquals(activity.getString(R.string.netdisk_empty_directory),
                ((TextView) activity.findViewById(R.id.tv_loading_info)).getText().toString());
        // Back leaves Archive for the root instead of closing the screen, so the two folders
        // return and the activity is not finishing.
        activity.onBackPressed();
        waitFor(list, 2);
        assertEquals(activity.getString(R.string.netdisk_my_netdisk), ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void createsRenamesAndDeletesFolders() throws Exception {
        FileListActivity activity = open();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_content);
        waitFor(list, 2);
        // the opening load ends first: a later result of it would list the folders as they were
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) activity.findViewById(R.id.sr_content);
        // Polls up to 1000 times until the swipe refresh stops, so the opening load has ended
        // before the first change.
        for (int i = 0; i < 1000 && refresh.isRefreshing(); i++) {
            idle();
        }

        // Creates a folder as if the user had typed its name; the list then holds three entries,
        // with Plans last.
        activity.setUserTyped("Plans");
        waitFor(list, 3);
        assertEquals(Arrays.asList("Archive", "docs", "Plans"), names(list));
        // Under the default order Plans is at position 2; its dentry id is used for the rename and
        // the delete.
        NetDiskDentry plans = ((FileListAdapter) list.getAdapter()).getDentries().get(2);

        // The rename passes the id, the new name and the old name. The new name then sorts first,
        // and the child is still found by its old name while showing the new display name.
        activity.setNewName(plans.getDentryId().toString(), "2024 plans", "Plans");
        waitFor(list, "2024 plans", "Archive", "docs");
        assertEquals("2024 plans", NetDiskManager.instance.getListManager()
                .fetchChildDentry(mRoot.getDentryId(), "Plans").getOtherName());

        // The delete removes the folder both from the list and from the list manager's lookup.
        activity.delete(plans);
        waitFor(list, 2);
        assertNull(NetDiskManager.instance.getListManager().fetchChildDentry(mRoot.getDentryId(), "Plans"));

        // a name that is taken is refused with the service's message
        activity.setUserTyped("docs");
        for (int i = 0; i < 1000 && ShadowToast.getTextOfLatestToast() == null; i++) {
            idle();
        }
        // The toast shows the netdisk_upload_failed string, and the list keeps its two folders.
        assertEquals(activity.getString(R.string.netdisk_upload_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void uploadsPicturesChosenFromTheMediaSelectScreen() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.jpg");
        Files.write(picture.toPath(), new byte[]{1, 2, 3, 4});
        // The picture is registered with the media store provider that the select screen reads,
        // and the test then picks it as the screen's first item.
        MediaStoreProvider.register().add(picture.getPath(), 1, 4, 1, "Camera");
        FileListActivity activity = open();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_content);
        waitFor(list, 2);

        // The upload button opens a popup; its picture entry starts the media select screen for a
        // result under request code 1001.
        activity.findViewById(R.id.fab_upload).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_upload_picture).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1001, chooser.requestCode);
        UploadMediaSelectActivity select = Robolectric.buildActivity(UploadMediaSelectActivity.class, chooser.intent).setup().get();
        // The first ListView found inside the fragment container holds the pictures; clicking item
        // 0 selects photo.jpg.
        ListView pictures = findList(select.findViewById(R.id.fragment_container));
        pictures.performItemClick(pictures.getChildAt(0), 0, 0);
        // Confirming the selection finishes the select screen with RESULT_OK and an intent that
        // carries the chosen pictures.
        select.findViewById(R.id.btn_upload).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());

        // The select screen's result is delivered back to the main screen as the answer to the
        // chooser intent. The upload then adds photo.jpg after the two folders, and the host
        // stores its four bytes.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        waitFor(list, 3);
        assertEquals(Arrays.asList("Archive", "docs", "photo.jpg"), names(list));
        NetDiskDentry uploaded = ((FileListAdapter) list.getAdapter()).getDentries().get(2);
        assertArrayEquals(new byte[]{1, 2, 3, 4}, mHost.content(uploaded.getDentryId()));
    }

    @Test
    public void anEmptyFileDownloadsFromTheIconView() throws Exception {
        File empty = new File(RuntimeEnvironment.getApplication().getFilesDir(), "empty.txt");
        Files.write(empty.toPath(), new byte[0]);
        // A zero-byte file is uploaded directly through DentryRemoteApi before the screen opens,
        // so the list starts with three entries.
        DentryRemoteApi.upload(empty.getPath(), "empty.txt", mRoot.getPath(), new NetDiskPickersTest.NoListener());
        FileListActivity activity = open();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_content);
        waitFor(list, 3);
        shadowOf(activity).clickMenuItem(R.id.action_switch_mode);
        layout(list);

        // The entry is found by its name in grid mode. Its click opens a MaterialDialog, and the
        // dialog's first list entry starts the download.
        list.findViewHolderForAdapterPosition(names(list).indexOf("empty.txt")).itemView.performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        NetDiskDentry file = ((FileListAdapter) list.getAdapter()).getDentries().get(names(list).indexOf("empty.txt"));
        // Polls up to 300 times until the DAO's transfer record for the file reports success.
        for (int i = 0; i < 300 && !downloaded(file); i++) {
            idle();
        }
        assertTrue(downloaded(file));
    }

    /**
     * True only when the DAO holds a transfer for the file and its state is
     * TRANSMIT_STATE_SUCCESS; a missing record gives false.
     */
    private static boolean downloaded(NetDiskDentry file) {
        TransmitDentry download = NetDiskManager.instance.getNetDiskDao().getTransmit(file);
        return download != null && download.getState() == TransmitDentry.TRANSMIT_STATE_SUCCESS;
    }

    /**
     * Searches the view tree depth first and returns the first ListView it meets, or null when
     * there is none below view.
     */
    static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Measures at exactly 1080 by 1920 and lays out at that size, so the RecyclerView binds view
     * holders that findViewHolderForAdapterPosition can return. Without this call there is nothing
     * to click.
     */
    public static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /**
     * Idles up to 1000 times until the adapter holds count items, then idles once more so pending
     * main-looper work from the last change runs, and then asserts the count.
     */
    static void waitFor(RecyclerView list, int count) {
        for (int i = 0; i < 1000 && list.getAdapter().getItemCount() != count; i++) {
            idle();
        }
        idle();
        assertEquals(count, list.getAdapter().getItemCount());
    }

    /**
     * Waits until the display names equal names in order; called with no names, it waits for an
     * empty list. It asserts after at most 1000 rounds.
     */
    public static void waitFor(RecyclerView list, String... names) {
        for (int i = 0; i < 1000 && !names(list).equals(Arrays.asList(names)); i++) {
            idle();
        }
        assertEquals(Arrays.asList(names), names(list));
    }

    /**
     * Reads getOtherName, the display name, so a renamed entry appears under its new name even
     * though its name is still the old one.
     */
    static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (NetDiskDentry dentry : ((FileListAdapter) list.getAdapter()).getDentries()) {
            names.add(dentry.getOtherName());
        }
        return names;
    }

    /**
     * Sleeps 10 ms so background work can advance, then runs every task due on the main looper. An
     * interrupt is turned into an IllegalStateException, so callers need no throws clause.
     */
    static void idle() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
