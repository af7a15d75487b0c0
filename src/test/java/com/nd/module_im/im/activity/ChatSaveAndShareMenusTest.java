/*
 * Robolectric tests for three long-press menu items on a received message in a one-to-one chat:
 * saving a file to the net disk, saving a downloaded video to the device, and sharing text. setUp
 * starts the IM server, content host and net disk host. It then connects user 2002 as a peer, asks
 * the server for the P2P conversation with 1001, and opens 1001's chat screen through the page
 * router. Each test has the peer send one message, waits for its row, drives the menu and checks
 * the result. tearDown closes every opened screen before shutting the peer and hosts down.
 */
package com.nd.module_im.im.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.backpacksystem.SocialTestHosts;
import com.nd.android.sdp.netdisk.NetDiskSdkTest;
import com.nd.android.sdp.netdisk.sdk.common.api.DentryRemoteApi;
import com.nd.android.sdp.netdisk.sdk.NetDiskManager;
import com.nd.android.sdp.netdisk.ui.FileListScreenTest;
import com.nd.android.sdp.netdisk.ui.activity.FileListActivity;
import com.nd.module_im.R;
import com.nd.sdp.im.transportlayer.innnerManager.TransportManager;
import com.nd.smartcan.appfactory.AppFactory;

import org.apache.commons.io.FileUtils;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import nd.sdp.android.im.sdk.ImPeer;
import nd.sdp.android.im.sdk.im.loginDetail.Platform;
import standin.ContentHost;
import standin.ImServer;
import standin.NetDiskHost;

import static nd.sdp.android.im.sdk.IMManagerTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * 聊天中消息长按菜单的其余项: 用户 1001 打开与 2002 的单聊(cmp://com.nd.social.im/chat?uid=), 2002 发来消息
 */
@RunWith(RobolectricTestRunner.class)
public class ChatSaveAndShareMenusTest {
    private final Application mApp = RuntimeEnvironment.getApplication();
    /**
     * Every activity opened through open(), the chat included, so tearDown can take each through
     * pause, stop and destroy.
     */
    private final List<ActivityController<?>> mScreens = new ArrayList<>();
    private ImServer mServer;
    private ContentHost mContent;
    private NetDiskHost mNetDisk;
    private ImPeer mPeer;
    /**
     * Conversation id returned by the server in setUp; every peer send targets it so the message
     * lands in 1001's chat.
     */
    private String mConv;
    /**
     * Message list of the chat screen; row() waits on its adapter and lays it out.
     */
    private RecyclerView mList;

    @Before
    public void setUp() throws Exception {
        mServer = ChatActivityTest.startIm(mApp);
        mContent = SocialTestHosts.content();
        mNetDisk = NetDiskSdkTest.startHost();
        // Gives the net disk host the same content host the chat uploads go to, so both see the
        // files the tests put there.
        mNetDisk.useContentHost(mContent);
        mPeer = new ImPeer(18095, "2002", Platform.PC.getType(), "{}");
        // The peer asks for its P2P conversation with 1001; the "conv" field of the reply is the
        // id used for every later send.
        mConv = mPeer.request(TransportManager.METHOD_GET_CONVERSATION, new JSONObject().put("uri", "1001").put("type", "P2P")).getString("conv");
        AppFactory.instance().goPage(mApp, "cmp://com.nd.social.im/chat?uid=2002");
        // goPage only records a start intent on the shadow application; open() builds the chat
        // from that intent and keeps the list view.
        mList = (RecyclerView) open(ChatActivity.class, shadowOf(mApp).getNextStartedActivity()).findViewById(R.id.list);
    }

    @After
    public void tearDown() throws Exception {
        for (ActivityController<?> screen : mScreens) {
            screen.pause().stop().destroy();
        }
        mPeer.close();
        // The net disk manager is a shared instance, so it is destroyed here before its host
        // stops, keeping the next test from reusing it.
        NetDiskManager.instance.destroy();
        mNetDisk.stop();
        mContent.stop();
        ChatActivityTest.stopIm(mServer);
    }

    @Test
    public void aReceivedFileIsSavedToTheNetDiskRootByItsMd5() throws Exception {
        String dentryId = upload("notes.txt", "meeting notes");
        // The md5 attribute is the lowercase hex MD5 of the bytes the content host holds; %032x
        // pads to 32 digits, so a digest whose first byte is 0x0a still starts with "0a".
        // size="13" is the length of "meeting notes".
        mPeer.send(mConv, "Content-Type: file/xml\r\n\r\n<file src=\"" + dentryId + "\" size=\"13\" mime=\"txt\" name=\"notes.txt\" md5=\""
                + String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(mContent.file(dentryId)))) + "\"/>");
        // Position 1 is the peer's message row here; the menu item chosen is "save to net disk".
        ChatMenusTest.longPressMenu(row(1), R.string.im_chat_save_netdisk);
        // The save runs in the background, so the test polls until a dentry named notes.txt exists
        // under 1001's net disk root.
        await(() -> DentryRemoteApi.getDentry(null, "/netdisk/1001", "notes.txt") != null);

        AppFactory.instance().goPage(mApp, "cmp://com.nd.social.netdisk/netdisk_main");
        FileListActivity netDisk = open(FileListActivity.class, shadowOf(mApp).getNextStartedActivity());
        // Opens the net disk main page from the router and waits until its file list shows the
        // saved file.
        FileListScreenTest.waitFor((RecyclerView) netDisk.findViewById(com.nd.android.sdp.netdisk.R.id.rv_content), "notes.txt");
    }

    @Test
    public void aFileTheContentServiceDoesNotHoldIsNotSavedAndTheUserIsTold() throws Exception {
        // A random src the content host never received, with a fixed md5, so the save cannot find
        // the file.
        mPeer.send(mConv, "Content-Type: file/xml\r\n\r\n<file src=\"" + UUID.randomUUID() + "\" size=\"13\" mime=\"txt\" name=\"notes.txt\" md5=\""
                + "0123456789abcdef0123456789abcdef\"/>");
        ChatMenusTest.longPressMenu(row(1), R.string.im_chat_save_netdisk);
        // The failure is reported only as a toast; polling until the latest toast equals the net
        // disk's upload-failed string.
        await(() -> mApp.getString(com.nd.android.sdp.netdisk.R.string.netdisk_upload_failed).equals(ShadowToast.getTextOfLatestToast()));
        // No dentry may have been created for the failed save.
        assertNull(DentryRemoteApi.getDentry(null, "/netdisk/1001", "notes.txt"));
    }

    @Test
    public void aDownloadedVideoIsSavedToTheDevice() throws Exception {
        String video = upload("trip.mp4", "video bytes");
        // size="11" is the length of "video bytes", the uploaded content.
        mPeer.send(mConv, "Content-Type: video/xml\r\n\r\n<video src=\"" + video + "\" size=\"11\" mime=\"mp4\" name=\"trip.mp4\" dur=\"4\"/>");
        View row = row(1);
        // Clicking the video row opens a download confirmation dialog; its positive button starts
        // the download.
        row.findViewById(R.id.contact_ln).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // The download is treated as finished once the play icon shows and the size label is gone.
        await(() -> row.findViewById(R.id.iv_video_play).getVisibility() == View.VISIBLE
                && row.findViewById(R.id.tv_video_size).getVisibility() == View.GONE);

        ChatMenusTest.longPressMenu(row, R.string.im_chat_save);
        // The saved copy is expected under the public Movies directory with the message's file
        // name.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "trip.mp4");
        assertEquals("video bytes", FileUtils.readFileToString(saved, "UTF-8"));
    }

    @Test
    public void aLongPressShareHandsTheTextToTheSystemShareSheet() throws Exception {
        mPeer.send(mConv, "Content-Type: text/plain\r\n\r\nroom 4");
        // The long press goes to the text view inside the row rather than the row itself.
        ChatMenusTest.longPressMenu(row(1).findViewById(R.id.tv_chat_content), R.string.im_chat_share);
        // Share starts a chooser; the ACTION_SEND intent it wraps sits in EXTRA_INTENT and carries
        // the message text.
        Intent chooser = shadowOf(mApp).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("room 4", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    private String upload(String name, String content) throws Exception {
        return ChatRowsTest.upload(mContent, mConv, name, content);
    }

    private View row(final int position) throws Exception {
        // Polls until the adapter holds more than position items; for position 1 that means at
        // least two.
        await(() -> mList.getAdapter().getItemCount() > position);
        mList.measure(0, 0);
        // Robolectric does not lay views out by itself, so the list is measured and laid out at
        // 480x2000; without this findViewHolderForAdapterPosition finds no holder.
        mList.layout(0, 0, 480, 2000);
        return mList.findViewHolderForAdapterPosition(position).itemView;
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() drives the activity through create, start and resume before it is tracked for
        // tearDown.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        mScreens.add(controller);
        return controller.get();
    }
}
