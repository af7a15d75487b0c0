/*
 * Drives one file choice from a conference back into IM, end to end under Robolectric. A local IM
 * server is started with group 801, and the app-factory login event signs user 1001 in. A second
 * client, 2002, uploads a file to the content host and posts a file message in the group
 * conversation. Opening the docsync page must start CnfFileActivity with that file as its only
 * row. Clicking the row must start MainConferenceActivity with the file's md5, dentry id, name,
 * group id and local copy, and must finish the file page.
 */
package com.nd.module_im.appFactoryComponent;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.android.backpacksystem.SocialTestHosts;
import com.nd.conference.activity.MainConferenceActivity;
import com.nd.module_im.R;
import com.nd.module_im.chatfilelist.activity.CnfFileActivity;
import com.nd.module_im.im.activity.ChatActivityTest;
import com.nd.module_im.im.activity.ChatRowsTest;
import com.nd.sdp.im.transportlayer.innnerManager.TransportManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import org.apache.commons.io.FileUtils;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import nd.sdp.android.im.sdk.ImPeer;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.enumConst.IMConnectionStatus;
import nd.sdp.android.im.sdk.im.loginDetail.Platform;
import standin.ContentHost;
import standin.ImServer;

import static nd.sdp.android.im.sdk.IMManagerTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 会议中共享聊天文件: 会议的 docsync 页经 syncMessageGoShareFileHandler 打开 IM 的会议文件页, 列出群 801 中 2002 发来的文件,
 * 点选后下载并交给会议(syncMessageSelectFile), 会议开始共享该文件, 页面关闭
 */
@RunWith(RobolectricTestRunner.class)
public class ConferenceFileChoiceTest {
    private final Application mApp = RuntimeEnvironment.getApplication();
    private ImServer mServer;
    private ContentHost mContent;
    private ImPeer mPeer;
    /**
     * Built only near the end of the test, so tearDown checks it for null before pausing, stopping
     * and destroying it.
     */
    private ActivityController<CnfFileActivity> mPage;

    @After
    public void tearDown() throws Exception {
        if (mPage != null) {
            mPage.pause().stop().destroy();
        }
        mPeer.close();
        mContent.stop();
        ChatActivityTest.stopIm(mServer);
    }

    @Test
    public void aGroupFileChosenForTheConferenceStartsItsSharing() throws Exception {
        mServer = SocialTestHosts.bound(() -> new ImServer(18095, 18096));
        mServer.createGroup(801, "team", "1001", "2002");
        // The login event signs the app in as 1001, a member of group 801, so the group
        // conversation is kept on sign-in.
        AppFactory.instance().triggerEvent(mApp, ProtocolConstant.KEY_ADAPTER_LONIN_EVENT, new MapScriptable());
        // Later conversation lookups wait on this session, so the test holds until the connection
        // reports CONNECT.
        await(() -> _IMManager.instance.getIMConnectStatus() == IMConnectionStatus.CONNECT);
        mContent = SocialTestHosts.content();
        mPeer = new ImPeer(18095, "2002", Platform.PC.getType(), "{}");
        // The server is asked for the conversation id of group 801 (type GRP). This id is used
        // both for the upload and for the message.
        String conv = mPeer.request(TransportManager.METHOD_GET_CONVERSATION, new JSONObject().put("uri", "801").put("type", "GRP")).getString("conv");
        // The id returned by the upload becomes the src of the file message below, and it is
        // expected back in INTENT_DENTRYID.
        String dentryId = ChatRowsTest.upload(mContent, conv, "notes.txt", "meeting notes");
        // The message is a header block, a blank line (CRLF CRLF), then the file element. Its size
        // 13 is the length of "meeting notes", and its md5 is only checked later to be passed
        // through unchanged.
        mPeer.send(conv, "Content-Type: file/xml\r\n\r\n<file src=\"" + dentryId
                + "\" md5=\"a3a17b7149e8709aa326acf293d85a28\" size=\"13\" mime=\"txt\" name=\"notes.txt\"/>");
        // Waits until the group conversation holds exactly one message, this file message, so the
        // file page has one row to show.
        await(() -> _IMManager.instance.getConversation(conv) != null && _IMManager.instance.getConversation(conv).getMessages().size() == 1);

        AppFactory.instance().goPage(mApp, "cmp://com.nd.social.videoconference/docsync?conversationId=" + conv + "&gid=801");
        // The page may start after goPage returns, so the test polls for the started intent
        // instead of reading it at once.
        await(() -> shadowOf(mApp).peekNextStartedActivity() != null);
        Intent page = shadowOf(mApp).getNextStartedActivity();
        assertEquals(CnfFileActivity.class.getName(), page.getComponent().getClassName());
        mPage = Robolectric.buildActivity(CnfFileActivity.class, page).setup();
        ListView list = (ListView) ((ViewGroup) mPage.get().findViewById(android.R.id.content)).getChildAt(0);
        // A ListView creates no child rows until it is measured and laid out; the 480x2000 box
        // leaves room for the row.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        assertEquals(1, list.getChildCount());
        View row = list.getChildAt(0);
        assertEquals("notes.txt", ((TextView) row.findViewById(R.id.tv_file_name)).getText().toString());

        // Picking the row starts the download and the hand-off; both are observed only through the
        // next started activity.
        list.performItemClick(row, 0, 0);
        await(() -> shadowOf(mApp).peekNextStartedActivity() != null);
        Intent share = shadowOf(mApp).getNextStartedActivity();
        assertEquals(MainConferenceActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("a3a17b7149e8709aa326acf293d85a28", share.getStringExtra("INTENT_MD5"));
        assertEquals(dentryId, share.getStringExtra("INTENT_DENTRYID"));
        assertEquals("notes.txt", share.getStringExtra("INTENT_FILENAME"));
        assertEquals("801", share.getStringExtra("INTENT_CHATGID"));
        // The path extra names the downloaded copy, whose text must equal what 2002 uploaded.
        assertEquals("meeting notes", FileUtils.readFileToString(new File(share.getStringExtra("path")), "UTF-8"));
        assertTrue(mPage.get().isFinishing());
    }
}
