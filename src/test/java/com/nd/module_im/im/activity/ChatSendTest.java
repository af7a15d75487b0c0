/*
 * Robolectric tests for sending from the chat's bottom panel, with native graphics so pictures are
 * really decoded and compressed. setUp starts the IM server backed by a content host, connects
 * peer 2002, grants storage permission, mounts external storage and opens 1001's chat with 2002.
 * Each test taps one panel function through function(), which returns the screen started for a
 * result. Some tests open that screen with open() and hand its result back through answer();
 * others feed the chat a result directly. received() then waits until the chat's last message has
 * an id and returns the first push the peer gets that is not a typing notice. src() pulls the file
 * id out of that content so the test can check the bytes on the content host.
 */
package com.nd.module_im.im.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.backpacksystem.SocialTestHosts;
import com.nd.android.sdp.common.photopicker.PhotoPickerActivity;
import com.nd.android.sdp.common.photopicker.entity.PhotoPickerResult;
import com.nd.android.sdp.im_plugin_sdk.IBottomFunction;
import com.nd.android.sdp.module_file_explorer.FileExplorerActivity;
import com.nd.android.sdp.netdisk.NetDiskSdkTest;
import com.nd.android.sdp.netdisk.sdk.NetDiskManager;
import com.nd.android.sdp.netdisk.sdk.common.api.DentryRemoteApi;
import com.nd.android.sdp.netdisk.ui.FileListScreenTest;
import com.nd.android.sdp.netdisk.ui.activity.ChooseNetDiskFileActivity;
import com.nd.android.social.mediaRecorder.SmallVideoRecordActivity;
import com.nd.android.social.mediaRecorder.bean.VideoInfo;
import com.nd.module_collections.CollectionsTest;
import com.nd.module_collections.ui.activity.CollectionsSelectActivity;
import com.nd.module_im.R;
import com.nd.sdp.im.transportlayer.innnerManager.TransportManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nd.com.handwrite.ChatActivityWriting;
import nd.sdp.android.im.sdk.ImPeer;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.loginDetail.Platform;
import nd.sdp.android.im.sdk.im.message.IPictureMessage;
import standin.CollectionsHost;
import standin.ContentHost;
import standin.ImServer;
import standin.NetDiskHost;

import static nd.sdp.android.im.sdk.IMManagerTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 聊天底部面板的发送: 用户 1001 打开与 2002 的单聊(cmp://com.nd.social.im/chat?uid=), 由表情、图片、短视频、文件、手写、
 * 网盘与收藏发出, 抖一抖, 2002 收到, 文件在内容服务上. 真实的图形库解码图片(选中的文件是否图片, 压缩)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatSendTest {
    /**
     * Path relative to the module directory; this PNG is copied wherever a test needs real picture
     * bytes.
     */
    private static final String PICTURE = "src/main/res/drawable/collections_video_play.png";
    private final Application mApp = RuntimeEnvironment.getApplication();
    private final List<ActivityController<?>> mScreens = new ArrayList<>();
    private ImServer mServer;
    private ContentHost mContent;
    private ImPeer mPeer;
    /**
     * Kept apart from mScreens and destroyed last in tearDown; one test moves it into mScreens and
     * replaces it with a second chat.
     */
    private ActivityController<ChatActivity> mChat;

    @Before
    public void setUp() throws Exception {
        mServer = ChatActivityTest.startIm(mApp);
        mContent = SocialTestHosts.content();
        // Sends that carry files upload to this content host, where tests read them back by src.
        mServer.useContentHost(mContent);
        mPeer = new ImPeer(18095, "2002", Platform.PC.getType(), "{}");
        shadowOf(mApp).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Writing permission and a mounted state let tests create files on external storage and
        // let the chat use it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppFactory.instance().goPage(mApp, "cmp://com.nd.social.im/chat?uid=2002");
        mChat = Robolectric.buildActivity(ChatActivity.class, shadowOf(mApp).getNextStartedActivity()).setup();
    }

    @After
    public void tearDown() throws Exception {
        for (ActivityController<?> screen : mScreens) {
            screen.pause().stop().destroy();
        }
        mChat.pause().stop().destroy();
        mPeer.close();
        mContent.stop();
        ChatActivityTest.stopIm(mServer);
    }

    /** 点面板中这个名字的功能, 得到它为结果打开的页面 */
    private ShadowActivity.IntentForResult function(int name) {
        ChatActivity chat = mChat.get();
        chat.findViewById(R.id.btn_chat_more).performClick();
        GridView functions = (GridView) chat.findViewById(R.id.gv_chat_functions);
        int i = 0;
        // Linear search of the panel's adapter, comparing each function's displayed name with the
        // wanted string; the function must be present in the panel.
        while (!chat.getString(name).equals(((IBottomFunction) functions.getAdapter().getItem(i)).getName(chat))) {
            i++;
        }
        functions.performItemClick(null, i, i);
        // Runs the work the click posted to the main looper, so the started activity is recorded
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(chat).getNextStartedActivityForResult();
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        mScreens.add(controller);
        return controller.get();
    }

    /** 页面的结果回到聊天 */
    private void answer(ShadowActivity.IntentForResult started, Activity screen) {
        // Passes the screen's own result code and result intent back to the chat as the answer to
        // the recorded request.
        shadowOf(mChat.get()).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** 消息发出(文件先传上内容服务)后对方收到的内容 */
    private String received() throws Exception {
        IConversation conversation = MessageEntity.PERSON.getConversation("2002");
        // Waits for the chat's latest local message to carry a message id other than 0, which the
        // test takes as sent, before reading pushes.
        await(() -> conversation.getLatestMessage() != null && conversation.getLatestMessage().getMsgId() != 0);
        String content;
        do {
            // The peer may first get typing notifications; those contents are skipped until
            // another push arrives.
            content = mPeer.nextPush().getString("content");
        } while (content.contains("\"cmd\":\"TYPING\""));
        return content;
    }

    private static String src(String content) {
        Matcher m = Pattern.compile("src=\"([^\"]*)\"").matcher(content);
        assertTrue(content, m.find());
        return m.group(1);
    }

    @Test
    public void anEmotionPickedGoesInTheTextToThePeer() throws Exception {
        ChatActivity chat = mChat.get();
        chat.findViewById(R.id.btn_chat_emotion).performClick();
        GridView emotions = (GridView) chat.findViewById(R.id.gv_chat_emotions);
        // Picking item 1 adds that emotion to the input; after send, the text body following the
        // blank line must equal that item.
        emotions.performItemClick(null, 1, 1);
        chat.findViewById(R.id.btn_chat_send).performClick();
        assertTrue(received().endsWith("\r\n\r\n" + emotions.getAdapter().getItem(1)));
    }

    @Test
    public void aShakeGoesToThePeerAndTheirsShowsInTheChat() throws Exception {
        function(R.string.im_chat_menu_shake);
        String shake = received();
        // A shake is sent as a command whose cmd is SHAKE_WINDOW.
        assertTrue(shake, shake.contains("\"cmd\":\"SHAKE_WINDOW\""));

        String conv = mPeer.request(TransportManager.METHOD_GET_CONVERSATION, new JSONObject().put("uri", "1001").put("type", "P2P")).getString("conv");
        // The peer sends the same shake content back into its conversation with 1001.
        mPeer.send(conv, shake);
        ChatActivity chat = mChat.get();
        RecyclerView list = (RecyclerView) chat.findViewById(R.id.list);
        // Waits until the list holds three items; position 2 is then the peer's shake, shown as
        // the "other shook" text.
        await(() -> list.getAdapter().getItemCount() == 3);
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        assertEquals(chat.getString(R.string.im_chat_other_shake), ((TextView) list.findViewHolderForAdapterPosition(2)
                .itemView.findViewById(R.id.tv_chat_content)).getText().toString());
    }

    @Test
    public void picturesChosenInThePickerAreCompressedAndGoUp() throws Exception {
        File picture = new File(mApp.getCacheDir(), "sea.png");
        // The picker's result names this cached copy of the PNG.
        Files.copy(Paths.get(PICTURE), picture.toPath());
        ShadowActivity.IntentForResult started = function(R.string.im_chat_menu_photo);
        assertEquals(PhotoPickerActivity.class.getName(), started.intent.getComponent().getClassName());
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture.getPath());
        // Feeds the chat a picker result directly instead of opening the picker.
        shadowOf(mChat.get()).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putExtra(PhotoPickerActivity.KEY_SELECTED_PHOTOS_V2, new PhotoPickerResult(paths, false)));
        String content = received();
        assertTrue(content, content.startsWith("Content-Type: img/xml"));
        // The uploaded picture must not be empty on the content host.
        assertTrue(mContent.file(src(content)).length > 0);
    }

    /** 选中的几张图片按选中的先后到对方, 先选的那张后传完也一样(与 2929 的单聊) */
    @Test
    public void picturesChosenTogetherArriveInTheirOrderThoughTheFirstGoesUpLast() throws Exception {
        // The chat with 2002 is kept in mScreens so tearDown still destroys it, and mChat becomes
        // a chat with 2929.
        mScreens.add(mChat);
        AppFactory.instance().goPage(mApp, "cmp://com.nd.social.im/chat?uid=2929");
        mChat = Robolectric.buildActivity(ChatActivity.class, shadowOf(mApp).getNextStartedActivity()).setup();
        ImPeer peer = new ImPeer(18095, "2929", Platform.PC.getType(), "{}");
        try {
            ArrayList<String> paths = new ArrayList<>();
            for (String name : new String[]{"first.png", "second.png"}) {
                File picture = new File(mApp.getCacheDir(), name);
                Files.copy(Paths.get(PICTURE), picture.toPath());
                paths.add(picture.getPath());
            }
            // Holding first.png on the content host stalls its upload, so the second picture
            // finishes uploading first.
            mContent.hold("first.png");
            ShadowActivity.IntentForResult started = function(R.string.im_chat_menu_photo);
            shadowOf(mChat.get()).receiveResult(started.intent, Activity.RESULT_OK,
                    new Intent().putExtra(PhotoPickerActivity.KEY_SELECTED_PHOTOS_V2, new PhotoPickerResult(paths, true)));
            IConversation conversation = MessageEntity.PERSON.getConversation("2929");
            await(() -> conversation.getMessages().size() == 2
                    && ((IPictureMessage) conversation.getMessages().get(1)).getOriPicture().getUrl() != null);
            mContent.release("first.png");
            // After release, both messages must get ids before the peer's pushes are read.
            await(() -> conversation.getMessages().get(0).getMsgId() != 0 && conversation.getMessages().get(1).getMsgId() != 0);
            List<String> names = new ArrayList<>();
            while (names.size() < 2) {
                String content = peer.nextPush().getString("content");
                if (!content.contains("\"cmd\":\"TYPING\"")) {
                    Matcher m = Pattern.compile("name=\"([^\"]*)\"").matcher(content);
                    // A push without a name attribute is recorded whole, so a wrong message shows
                    // up in the failed assertion.
                    names.add(m.find() ? m.group(1) : content);
                }
            }
            // Pushes must arrive in selection order even though the first upload completed last.
            assertEquals("[first.png, second.png]", names.toString());
        } finally {
            peer.close();
        }
    }

    @Test
    public void aShortVideoIsSentOnConfirmation() throws Exception {
        File video = new File(mApp.getCacheDir(), "clip.mp4");
        Files.write(video.toPath(), "video bytes".getBytes("UTF-8"));
        // The shadow retriever reports a 4000 ms duration for this path, since the file holds only
        // text bytes.
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        File thumb = new File(mApp.getCacheDir(), "clip.jpg");
        Files.copy(Paths.get(PICTURE), thumb.toPath());
        ShadowActivity.IntentForResult started = function(R.string.im_chat_menu_small_video);
        assertEquals(SmallVideoRecordActivity.class.getName(), started.intent.getComponent().getClassName());
        shadowOf(mChat.get()).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putExtra("video_info", new VideoInfo(video.getPath(), thumb.getPath(), video.length())));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        String content = received();
        assertTrue(content, content.startsWith("Content-Type: video/xml"));
        assertEquals("video bytes", new String(mContent.file(src(content)), "UTF-8"));
    }

    @Test
    public void aFileChosenOnTheDeviceGoesUpAsAFile() throws Exception {
        // The file sits at the external storage root, which the file explorer lists.
        File file = new File(Environment.getExternalStorageDirectory(), "notes.txt");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "meeting notes".getBytes("UTF-8"));
        ShadowActivity.IntentForResult started = function(R.string.im_chat_menu_file);
        FileExplorerActivity explorer = open(FileExplorerActivity.class, started.intent);
        // The explorer's list is the first child of its content view.
        ListView list = (ListView) ((ViewGroup) explorer.findViewById(android.R.id.content)).getChildAt(0);
        int i = 0;
        while (!"notes.txt".equals(list.getAdapter().getItem(i))) {
            i++;
        }
        list.performItemClick(null, i, i);
        // Selecting the OK menu item confirms the chosen file and sets the explorer's result.
        explorer.onOptionsItemSelected(new RoboMenuItem(android.R.string.ok));
        answer(started, explorer);
        String content = received();
        assertTrue(content, content.startsWith("Content-Type: file/xml"));
        assertEquals("meeting notes", new String(mContent.file(src(content)), "UTF-8"));
    }

    /** 手写与涂鸦同一路径, 只是页面的模式不同 */
    @Test
    public void handwritingIsSentAsAPicture() throws Exception {
        ShadowActivity.IntentForResult started = function(R.string.im_chat_menu_writing);
        // A copy of the requested intent opens the writing screen.
        ChatActivityWriting writing = open(ChatActivityWriting.class, new Intent(started.intent));
        View board = writing.findViewById(nd.com.handwrite.R.id.write_input_view);
        long t = SystemClock.uptimeMillis();
        // A single stroke: down at (10,10), move to (60,40) after 10 ms, up at (90,80) after 20
        // ms.
        board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 90, 80, 0));
        // 停笔一秒后字落到纸上
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Two seconds of idle passes the one-second pause, so the stroke is committed before send.
        writing.findViewById(nd.com.handwrite.R.id.btn_write_send).performClick();
        answer(started, writing);
        String content = received();
        assertTrue(content, content.startsWith("Content-Type: img/xml"));
        assertTrue(mContent.file(src(content)).length > 0);
    }

    @Test
    public void aNetDiskFileIsSentByItsMd5() throws Exception {
        // A net disk host only for this test; the manager and host are shut down in finally.
        NetDiskHost netDisk = NetDiskSdkTest.startHost();
        try {
            // 网盘的文件存在内容服务上
            CollectionsTest.upload(mContent, "the plan".getBytes("UTF-8"));
            File local = new File(mApp.getFilesDir(), "plan.txt");
            Files.write(local.toPath(), "the plan".getBytes("UTF-8"));
            // The local copy is uploaded into the net disk's current directory; the listener is a
            // proxy that returns null for every call.
            DentryRemoteApi.upload(local.getPath(), "plan.txt", NetDiskManager.instance.getListManager().fetchCurrentDentry().getPath(),
                    (IDataProcessListener) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{IDataProcessListener.class}, (o, m, a) -> null));
            ShadowActivity.IntentForResult started = function(R.string.im_chat_menu_netdisk);
            ChooseNetDiskFileActivity chooser = open(ChooseNetDiskFileActivity.class, started.intent);
            RecyclerView list = (RecyclerView) chooser.findViewById(com.nd.android.sdp.netdisk.R.id.rv_content);
            FileListScreenTest.waitFor(list, "plan.txt");
            FileListScreenTest.layout(list);
            // Position 0 is taken to be plan.txt; its check box selects it before confirm.
            list.findViewHolderForAdapterPosition(0).itemView.findViewById(com.nd.android.sdp.netdisk.R.id.cb_action).performClick();
            chooser.findViewById(com.nd.android.sdp.netdisk.R.id.btn_confirm).performClick();
            answer(started, chooser);
            String content = received();
            assertTrue(content, content.startsWith("Content-Type: file/xml"));
            // The sent file message must point at content holding "the plan".
            assertEquals("the plan", new String(mContent.file(src(content)), "UTF-8"));
        } finally {
            NetDiskManager.instance.destroy();
            netDisk.stop();
        }
    }

    /** 收藏的图片与视频以内容服务上的文件发出, 收藏的文字作为文字 */
    @Test
    public void favouritesAreSentWithTheirFilesOnTheContentService() throws Exception {
        CollectionsHost favourites = new CollectionsHost();
        try {
            String video = CollectionsTest.upload(mContent, "video bytes".getBytes("UTF-8"));
            String capture = CollectionsTest.upload(mContent, Files.readAllBytes(Paths.get(PICTURE)));
            // Favourites are added video, then image, then text; the select page lists the newest
            // first, so text is index 0, image 1 and video 2.
            favourites.add(1001, new JSONObject().put("source_id", "m3").put("type", "video").put("title", "Carol")
                    .put("content", new JSONObject().put("video", video).put("size", 11).put("md5", "9a1b2c3d4e5f60718293a4b5c6d7e8f9")
                            .put("capture", new JSONObject().put("image", capture))));
            String picture = CollectionsTest.upload(mContent, "favourite".getBytes("UTF-8"));
            favourites.add(1001, new JSONObject().put("source_id", "m2").put("type", "image").put("title", "Bob")
                    .put("content", new JSONObject().put("image", picture).put("mime", "png").put("md5", "7e3c9d8f6b1ff5d0e6a5b7a1b2c3d4e5")));
            favourites.add(1001, new JSONObject().put("source_id", "m1").put("type", "text").put("title", "Alice")
                    .put("content", new JSONObject().put("text", "Meeting at nine")));
            String content = sendFavourite(2);
            assertTrue(content, content.startsWith("Content-Type: video/xml"));
            // A video favourite is sent with both the video and its capture image as src values on
            // the content host.
            assertTrue(content, content.contains("src=\"" + video + "\"") && content.contains("src=\"" + capture + "\""));
            assertEquals(picture, src(sendFavourite(1)));
            // A text favourite is sent as plain text, the body after the blank line.
            assertTrue(sendFavourite(0).endsWith("\r\n\r\nMeeting at nine"));
        } finally {
            favourites.stop();
        }
    }

    /** 从收藏选择页选第几条(最新的在前)发出 */
    private String sendFavourite(int index) throws Exception {
        ShadowActivity.IntentForResult started = function(R.string.im_chat_menu_collection);
        CollectionsSelectActivity select = open(CollectionsSelectActivity.class, started.intent);
        ListView list = (ListView) select.findViewById(com.nd.module_collections.R.id.lv_collections);
        // Waits for the list to load all three favourites after its header rows.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == list.getHeaderViewsCount() + 3);
        // Header rows come first, so with one header index 2 becomes list position 3.
        int position = list.getHeaderViewsCount() + index;
        // Clicking an entry selects it and sets the select screen's result, which answer() then
        // passes to the chat.
        list.performItemClick(list.getChildAt(position), position, 0);
        answer(started, select);
        return received();
    }
}
