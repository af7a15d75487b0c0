/*
 * Tests chat rows for file, video, box, link, merged-forward and PC-stream messages from peer
 * 2002. Besides the IM server, setUp starts a content host, grants storage permission and clears
 * FileProvider's cache before opening the chat. upload PUTs bytes into the content host under the
 * conversation's folder and returns a dentry id. Messages then reference that id in XML bodies.
 * row waits for a message row and lays it out. The file test follows a download through
 * DownloadManager's recorded state and the row's text, then opens the file.
 */
package com.nd.module_im.im.activity;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.sdp.common.photoviewpager.PhotoViewPagerFragment;

import com.nd.android.backpacksystem.SocialTestHosts;
import com.nd.android.sdp.dm.DownloadManager;
import com.nd.android.sdp.dm.pojo.BaseDownloadInfo;
import com.nd.android.sdp.dm.pojo.IDownloadInfo;
import com.nd.android.sdp.dm.state.State;
import com.nd.module_im.R;
import com.nd.sdp.im.transportlayer.innnerManager.TransportManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.script.webkit.H5ContainActivity;

import org.apache.commons.io.IOUtils;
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
import org.robolectric.shadows.ShadowVideoView;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Map;

import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.sdk.ImPeer;
import nd.sdp.android.im.sdk.im.message.ForwardMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.MessageFactory;
import nd.sdp.android.im.sdk.im.loginDetail.Platform;
import standin.ContentHost;
import standin.ImServer;

import static nd.sdp.android.im.sdk.IMManagerTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 聊天中文件、链接、视频、合并转发的行: 用户 1001 打开与 2002 的单聊(cmp://com.nd.social.im/chat?uid=), 2002 发来消息
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRowsTest {
    private final Application mApp = RuntimeEnvironment.getApplication();
    private ImServer mServer;
    private ContentHost mContent;
    private ImPeer mPeer;
    private String mConv;
    private ActivityController<ChatActivity> mChat;
    private RecyclerView mList;

    @Before
    public void setUp() throws Exception {
        mServer = ChatActivityTest.startIm(mApp);
        mContent = SocialTestHosts.content();
        mPeer = new ImPeer(18095, "2002", Platform.PC.getType(), "{}");
        mConv = mPeer.request(TransportManager.METHOD_GET_CONVERSATION, new JSONObject().put("uri", "1001").put("type", "P2P")).getString("conv");
        // Granted up front so code that checks the write-storage permission sees it as granted.
        shadowOf(mApp).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // FileProvider keeps each authority's roots in a static cache: an earlier test's data folder is gone
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // The field is not public, so reflection needs access before reading it.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        AppFactory.instance().goPage(mApp, "cmp://com.nd.social.im/chat?uid=2002");
        mChat = Robolectric.buildActivity(ChatActivity.class, shadowOf(mApp).getNextStartedActivity()).setup();
        mList = (RecyclerView) mChat.get().findViewById(R.id.list);
    }

    @After
    public void tearDown() throws Exception {
        mChat.pause().stop().destroy();
        mPeer.close();
        mContent.stop();
        ChatActivityTest.stopIm(mServer);
    }

    @Test
    public void aReceivedFileDownloadsWithProgressAndOpens() throws Exception {
        // "meeting notes" is 13 bytes in UTF-8, the size the message below declares.
        String dentryId = upload("notes.txt", "meeting notes");
        mPeer.send(mConv, "Content-Type: file/xml\r\n\r\n<file src=\"" + dentryId + "\" size=\"13\" mime=\"txt\" name=\"notes.txt\"/>");
        View row = row(1);
        TextView state = (TextView) row.findViewById(R.id.tv_file_state);
        assertEquals("notes.txt", ((TextView) row.findViewById(R.id.tv_file_name)).getText().toString());
        // Before any click the row offers "Download".
        assertEquals("Download", state.getText().toString());

        row.findViewById(R.id.contact_ln).performClick();
        // The download URL built from the host base and dentry id is the key DownloadManager
        // records the download under.
        String url = mContent.base() + "/v0.1/download?dentryId=" + dentryId;
        // The download runs off the main looper, so this waits in real time, up to 10 s in 20 ms
        // steps, for the FINISHED state.
        long end = System.currentTimeMillis() + 10000;
        while (!isFinished(url) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // 进度先到: 下载中的行可暂停, 进度满
        while ("Download".equals(state.getText().toString())) {
            // Runs main-looper tasks one at a time, so the in-progress state is seen before the
            // completion task turns the row to "Open".
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals("Pause", state.getText().toString());
        // Progress reads 100 because the bytes finished before the queued updates ran.
        assertEquals(100, ((ProgressBar) row.findViewById(R.id.pb_file_progress)).getProgress());
        assertEquals(View.VISIBLE, row.findViewById(R.id.file_download_progress_tip).getVisibility());
        await(() -> "Open".equals(state.getText().toString()));

        // The second click opens the downloaded file instead of downloading again.
        row.findViewById(R.id.contact_ln).performClick();
        Intent open = shadowOf(mApp).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The message's mime "txt" maps to the view intent type text/plain.
        assertEquals("text/plain", open.getType());
        // The intent's URI is readable through the content resolver and holds exactly the uploaded
        // bytes.
        assertEquals("meeting notes", IOUtils.toString(mApp.getContentResolver().openInputStream(open.getData()), "UTF-8"));
    }

    @Test
    public void aVideoDownloadsOnConfirmAndThenPlays() throws Exception {
        // "video bytes" is 11 bytes, matching size="11". dur="4" shows as "00:00:04".
        String video = upload("trip.mp4", "video bytes");
        String thumb = upload("trip.jpg", "thumb");
        mPeer.send(mConv, "Content-Type: video/xml\r\n\r\n<video src=\"" + video + "\" size=\"11\" mime=\"mp4\" name=\"trip.mp4\" dur=\"4\">"
                + "<thumb src=\"" + thumb + "\" mime=\"jpg\"/></video>");
        View row = row(1);
        assertEquals("00:00:04", ((TextView) row.findViewById(R.id.tv_video_duration)).getText().toString());

        // A click on an undownloaded video asks for confirmation; the positive button below starts
        // the download.
        row.findViewById(R.id.contact_ln).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // When it finishes, the play icon shows and the size text is hidden.
        await(() -> row.findViewById(R.id.iv_video_play).getVisibility() == View.VISIBLE
                && row.findViewById(R.id.tv_video_size).getVisibility() == View.GONE);

        row.findViewById(R.id.contact_ln).performClick();
        // Idling the main looper runs the pending fragment transaction that adds the viewer.
        shadowOf(Looper.getMainLooper()).idle();
        // The viewer is found by the tag it is added under, its class name.
        PhotoViewPagerFragment viewer = (PhotoViewPagerFragment) mChat.get().getSupportFragmentManager()
                .findFragmentByTag(PhotoViewPagerFragment.class.getName());
        viewer.getView().measure(0, 0);
        viewer.getView().layout(0, 0, 480, 800);
        // The VideoView is the first child of the viewer view's first child; the layout above
        // gives it a size.
        VideoView player = (VideoView) ((ViewGroup) ((ViewGroup) viewer.getView()).getChildAt(0)).getChildAt(0);
        ShadowVideoView shadow = shadowOf(player);
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
        // The player's path points at the downloaded file, which holds the uploaded bytes.
        assertEquals("video bytes", IOUtils.toString(new java.io.FileInputStream(shadow.getVideoPath()), "UTF-8"));
    }

    @Test
    public void aReceivedBoxShowsTheReceiversPartInABubble() throws Exception {
        // A bubble box carries a receiver part and a sender part; on the receiving side only the
        // receiver part is rendered.
        mPeer.send(mConv, "Content-Type: box/xml\r\n\r\n<box data-display=\"bubble\"><div data-id=\"receiver\">Approve?</div>"
                + "<div data-id=\"sender\">Waiting</div></box>");
        View row = row(1);
        assertEquals(View.VISIBLE, row.findViewById(R.id.rlBubble).getVisibility());
        ViewGroup box = (ViewGroup) row.findViewById(R.id.bcMsg);
        // One child means the sender part was left out.
        assertEquals(1, box.getChildCount());
        assertEquals("Approve?", ((TextView) box.getChildAt(0)).getText().toString());
    }

    @Test
    public void aLinkRowOpensItsPage() throws Exception {
        // Title, summary and source come from the link's title, summary and from attributes.
        mPeer.send(mConv, "Content-Type: link/xml\r\n\r\n<link url=\"http://127.0.0.1:18140/plan\" title=\"Plan\" summary=\"Next week\" from=\"Docs\"/>");
        View row = row(1);
        assertEquals("Plan", ((TextView) row.findViewById(R.id.tv_link_title)).getText().toString());
        assertEquals("Next week", ((TextView) row.findViewById(R.id.tv_link_content)).getText().toString());
        assertEquals("Docs", ((TextView) row.findViewById(R.id.tv_link_from)).getText().toString());

        row.findViewById(R.id.contact_ln).performClick();
        // The page is started from the chat activity, so its shadow holds the intent, not the
        // application's.
        Intent page = shadowOf(mChat.get()).getNextStartedActivity();
        assertEquals(H5ContainActivity.class.getName(), page.getComponent().getClassName());
        // The opened URL has a query appended after "?", so only the prefix is checked.
        assertTrue(page.getStringExtra("url").startsWith("http://127.0.0.1:18140/plan?"));
    }

    @Test
    public void aLinkRowOpensItsPageWithTheLinksQueryAsWritten() throws Exception {
        // The escaped %26 in the link must survive unchanged, with added parameters joined by "&".
        mPeer.send(mConv, "Content-Type: link/xml\r\n\r\n<link url=\"http://127.0.0.1:18140/find?q=R%26D\" title=\"Find\"/>");
        row(1).findViewById(R.id.contact_ln).performClick();
        Intent page = shadowOf(mChat.get()).getNextStartedActivity();
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").startsWith("http://127.0.0.1:18140/find?q=R%26D&"));
    }

    @Test
    public void aMergedForwardOpensItsList() throws Exception {
        ISDPMessage first = MessageFactory.createTextMessage("first").create();
        ISDPMessage second = MessageFactory.createTextMessage("second").create();
        ISDPMessage merged = MessageFactory.createAssociateMessage(Arrays.asList(new ForwardMessage(first),
                new ForwardMessage(second)), 1, 2, "Chat history", "first, second", 0).create();
        mPeer.send(mConv, ((SDPMessageImpl) merged).getSendContent());
        View row = row(1);
        assertEquals("Chat history", ((TextView) row.findViewById(R.id.tv_multi_forward_title)).getText().toString());

        row.findViewById(R.id.contact_ln).performClick();
        Intent intent = shadowOf(mApp).getNextStartedActivity();
        MultiForwardMsgActivity forwarded = Robolectric.buildActivity(MultiForwardMsgActivity.class, intent).setup().get();
        assertEquals("Chat history", forwarded.getTitle().toString());
        RecyclerView list = (RecyclerView) ((ViewGroup) forwarded.findViewById(android.R.id.content)).getChildAt(0);
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        // Three items: one row above the messages, then the two forwarded texts at positions 1 and
        // 2.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("first", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_chat_content)).getText().toString());
        assertEquals("second", ((TextView) list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_chat_content)).getText().toString());
    }

    @Test
    public void aPcFileAsksThePcToUploadIt() throws Exception {
        // A stream message names a file held by the sending PC and a session for it.
        mPeer.send(mConv, "Content-Type: stream/xml\r\n\r\n<stream name=\"plan.doc\" session=\"s-1\"/>");
        View row = row(1);
        assertEquals("plan.doc", ((TextView) row.findViewById(R.id.tv_file_name)).getText().toString());

        row.findViewById(R.id.contact_ln).performClick();
        // Clicking makes the client push an UPLOAD_TO_SERVER control back to the peer, carrying
        // the same session.
        String content = mPeer.nextPush().getString("content");
        assertTrue(content.contains("\"cmd\":\"UPLOAD_TO_SERVER\""));
        assertTrue(content.contains("\"session\":\"s-1\""));
    }

    private boolean isFinished(String url) throws Exception {
        // No recorded info, or any state other than FINISHED, counts as unfinished.
        IDownloadInfo info = DownloadManager.INSTANCE.getDownloadInfo(mApp, BaseDownloadInfo.class, url);
        return info != null && info.getState() == State.FINISHED;
    }

    private String upload(String name, String content) throws Exception {
        return upload(mContent, mConv, name, content);
    }

    /**
     * 对方把文件传到内容服务(会话 conv 的目录), 得到它的 dentry id
     */
    public static String upload(ContentHost host, String conv, String name, String content) throws Exception {
        // Opens an upload session for the conversation's folder "/im/<conv>". The PUT then sends
        // the bytes with that session, path and file name.
        String session = host.openSession("/im/" + conv);
        HttpURLConnection put = (HttpURLConnection) new URL(host.base() + "/v0.1/upload?session=" + session
                + "&path=/im/" + conv + "&name=" + name).openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        try (OutputStream out = put.getOutputStream()) {
            out.write(content.getBytes("UTF-8"));
        }
        // The host replies with JSON whose dentry_id is what messages reference as src.
        return new JSONObject(IOUtils.toString(put.getInputStream(), "UTF-8")).getString("dentry_id");
    }

    /**
     * 等到第 position 行出现, 量好后返回它
     */
    private View row(final int position) throws Exception {
        // Waits until the row exists, then lays out so its holder is bound before it is returned.
        await(() -> mList.getAdapter().getItemCount() > position);
        mList.measure(0, 0);
        mList.layout(0, 0, 480, 2000);
        return mList.findViewHolderForAdapterPosition(position).itemView;
    }
}
