package com.nd.module_im.im.activity;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.ui.activity.CollectionsActivity;
import com.nd.module_im.R;
import com.nd.module_im.im.util.ConversationUtils;
import com.nd.module_im.psp.ui.activity.ChatFragment_Psp;
import com.nd.module_im.search_v2.activity.SelectContactActivity;
import com.nd.module_im.viewInterface.chat.chatListItem.IChatListItem;
import com.nd.sdp.im.transportlayer.innnerManager.TransportManager;
import com.nd.smartcan.appfactory.AppFactory;

import org.json.JSONArray;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nd.sdp.android.im.contact.psp.OfficialAccountWrapper;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.sdk.ImPeer;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.loginDetail.Platform;
import nd.sdp.android.im.sdk.im.message.ForwardMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.MessageFactory;
import standin.CollectionsHost;
import standin.ImServer;

import static nd.sdp.android.im.sdk.IMManagerTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 聊天中消息的长按菜单与多选: 用户 1001 打开与 2002 的单聊(cmp://com.nd.social.im/chat?uid=), 2002 发来消息
 */
@RunWith(RobolectricTestRunner.class)
public class ChatMenusTest {
    /**
     * Owner id used when reading favourites back from mFavorites.
     */
    private static final long ME = 1001;
    private final Application mApp = RuntimeEnvironment.getApplication();
    /**
     * Controllers of every activity built through open, in the order opened; tearDown walks this
     * list.
     */
    private final List<ActivityController<?>> mScreens = new ArrayList<>();
    private ImServer mServer;
    private CollectionsHost mFavorites;
    private ImPeer mPeer;
    private String mConv;
    private ChatActivity mChat;
    private RecyclerView mList;

    @Before
    public void setUp() throws Exception {
        mServer = ChatActivityTest.startIm(mApp);
        // Started before the chat opens so favourites added by the menu reach it; stopped in
        // tearDown after the screens and the peer.
        mFavorites = new CollectionsHost();
        mPeer = new ImPeer(18095, "2002", Platform.PC.getType(), "{}");
        mConv = mPeer.request(TransportManager.METHOD_GET_CONVERSATION, new JSONObject().put("uri", "1001").put("type", "P2P")).getString("conv");
        AppFactory.instance().goPage(mApp, "cmp://com.nd.social.im/chat?uid=2002");
        // Built through open so the chat controller joins mScreens and is destroyed like the
        // others.
        mChat = open(ChatActivity.class, shadowOf(mApp).getNextStartedActivity());
        mList = (RecyclerView) mChat.findViewById(R.id.list);
    }

    @After
    public void tearDown() throws Exception {
        // Destroys each opened screen in turn, including choosers and chats opened by forwardTo.
        for (ActivityController<?> screen : mScreens) {
            screen.pause().stop().destroy();
        }
        mPeer.close();
        mFavorites.stop();
        ChatActivityTest.stopIm(mServer);
    }

    @Test
    public void aLongPressCopiesTheTextAndDeletesTheRow() throws Exception {
        mPeer.send(mConv, "Content-Type: text/plain\r\n\r\nroom 4");
        // Row 1 is the first message; row 0 sits above the messages.
        longPressMenu(1, R.string.im_chat_copy);
        // Robolectric's clipboard service; item 0 of the primary clip holds the copied text.
        ClipboardManager clipboard = (ClipboardManager) mApp.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("room 4", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        longPressMenu(1, R.string.im_chat_delete);
        // A count of 1 leaves only the row above the messages, so the deleted row is gone.
        await(() -> mList.getAdapter().getItemCount() == 1);
    }

    @Test
    public void aLongPressForwardSendsTheMessageToTheChosenContact() throws Exception {
        // A third user, 3003, joins as a second peer; the finally block closes it even when an
        // assertion fails.
        ImPeer carol = new ImPeer(18095, "3003", Platform.PC.getType(), "{}");
        try {
            String carolConv = carol.request(TransportManager.METHOD_GET_CONVERSATION, new JSONObject().put("uri", "1001").put("type", "P2P")).getString("conv");
            // Carol sends first so a conversation with 3003 lands in the client's cache. The
            // chooser's items are conversations (forwardTo casts them to IConversation), so 3003
            // only appears once this has happened.
            carol.send(carolConv, "Content-Type: text/plain\r\n\r\nhi");
            await(() -> ConversationUtils.getConversationFromCacheByUri("3003") != null);
            mPeer.send(mConv, "Content-Type: text/plain\r\n\r\nroom 4");
            // The forward item starts the contact chooser; forwardTo asserts that the next started
            // activity is SelectContactActivity.
            longPressMenu(1, R.string.im_chat_forward);

            forwardTo(mScreens, shadowOf(mApp).getNextStartedActivity(), "3003");
            // Carol's next push must arrive in carol's conversation, with the forwarded text as
            // the body after the header block.
            JSONObject push = carol.nextPush();
            assertEquals(carolConv, push.getString("conv"));
            assertTrue(push.getString("content").endsWith("\r\n\r\nroom 4"));
        } finally {
            carol.close();
        }
    }

    @Test
    public void aForwardToAFollowedAccountOpensTheAccountsChatAndReachesIt() throws Exception {
        String psp = "281474976730005";
        // Registers the account with the server, subscribes 1001 to it and returns that
        // conversation id. loadSubscriptions then refreshes the client's list of followed
        // accounts.
        mServer.addAccount(9005, psp, new JSONArray());
        String pspConv = mServer.subscribe("1001", psp, "Weather desk");
        OfficialAccountWrapper.loadSubscriptions();
        ImPeer account = new ImPeer(18095, psp, Platform.PC.getType(), "{}");
        try {
            // The account sends first so its conversation is cached and listed in the chooser, as
            // with carol above.
            account.send(pspConv, "Content-Type: text/plain\r\n\r\nrain today");
            await(() -> ConversationUtils.getConversationFromCacheByUri(psp) != null);
            mPeer.send(mConv, "Content-Type: text/plain\r\n\r\nroom 4");
            longPressMenu(1, R.string.im_chat_forward);

            ChatActivity chat = forwardTo(mScreens, shadowOf(mApp).getNextStartedActivity(), psp);
            // The chat opened for a followed account carries ChatFragment_Psp as its KEY_TYPE
            // extra, which picks the account chat fragment.
            assertEquals(ChatFragment_Psp.class, chat.getIntent().getSerializableExtra(ChatActivity.KEY_TYPE));
            JSONObject push = account.nextPush();
            assertEquals(pspConv, push.getString("conv"));
            assertTrue(push.getString("content").endsWith("\r\n\r\nroom 4"));
        } finally {
            account.close();
        }
    }

    @Test
    public void aLongPressCollectAddsAFavouriteTheFavouritesListShows() throws Exception {
        mPeer.send(mConv, "Content-Type: text/plain\r\n\r\nroom 4");
        longPressMenu(1, R.string.im_chat_collect);
        // Collecting is asynchronous; this waits until the host holds exactly one favourite for
        // ME.
        await(() -> mFavorites.favorites(ME).size() == 1);
        JSONObject favorite = mFavorites.favorites(ME).get(0);
        assertEquals("text", favorite.getString("type"));
        // source_id is the msgId of the row's message, written as a decimal string.
        assertEquals(String.valueOf(message(1).getMsgId()), favorite.getString("source_id"));

        AppFactory.instance().goPage(mApp, "cmp://com.nd.social.collection/collection_main_page");
        // Opens the favourites page through its cmp url, recording the controller for tearDown.
        CollectionsActivity main = open(CollectionsActivity.class, shadowOf(mApp).getNextStartedActivity());
        final ListView list = (ListView) main.findViewById(com.nd.module_collections.R.id.lv_collections);
        // getCount includes header views, so the list has a favourite only once the count exceeds
        // the header count. The first favourite sits at index getHeaderViewsCount().
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
        assertEquals("room 4", ((Favorite) list.getAdapter().getItem(list.getHeaderViewsCount())).content.text);
    }

    @Test
    public void multiSelectedMessagesGoAsOneMergedForwardThePeerReceives() throws Exception {
        mPeer.send(mConv, "Content-Type: text/plain\r\n\r\nfirst");
        mPeer.send(mConv, "Content-Type: text/plain\r\n\r\nsecond");
        // Waits for row 2 so both messages are in the list before the menu opens.
        row(2);
        // The "more" item turns on multi-select, which gives each row a checkbox.
        longPressMenu(1, R.string.im_chat_item_menu_more);
        row(1).findViewById(R.id.cb_chat_multi_check).performClick();
        row(2).findViewById(R.id.cb_chat_multi_check).performClick();
        mChat.findViewById(R.id.multi_forward_btn).performClick();
        // The chooser may start asynchronously. peek waits for the intent without consuming it, so
        // forwardTo can still take it with getNextStartedActivity.
        await(() -> shadowOf(mApp).peekNextStartedActivity() != null);

        // Forwarding back to 2002 lets mPeer see the result.
        forwardTo(mScreens, shadowOf(mApp).getNextStartedActivity(), "2002");
        String content = mPeer.nextPush().getString("content");
        // Both texts go out as one associate/xml message, not as two separate messages.
        assertTrue(content, content.startsWith("Content-Type: associate/xml"));
        assertTrue(content, content.contains("first") && content.contains("second"));
    }

    @Test
    public void aMergedMessageIsCollectedAsOneFavouriteAndRemovedAgain() throws Exception {
        // The peer builds a merged message of two forwarded texts, titled "Chat history" with
        // summary "first, second".
        ISDPMessage merged = MessageFactory.createAssociateMessage(Arrays.asList(
                new ForwardMessage(MessageFactory.createTextMessage("first").create()),
                new ForwardMessage(MessageFactory.createTextMessage("second").create())), 1, 2,
                "Chat history", "first, second", 0).create();
        mPeer.send(mConv, ((SDPMessageImpl) merged).getSendContent());
        // Clicking the merged row's content opens MultiForwardMsgActivity.
        row(1).findViewById(R.id.contact_ln).performClick();
        MultiForwardMsgActivity forwarded = open(MultiForwardMsgActivity.class, shadowOf(mApp).getNextStartedActivity());

        // Options menu item with id 1 collects the merged message; the test then waits for one
        // favourite.
        shadowOf(forwarded).clickMenuItem(1);
        await(() -> mFavorites.favorites(ME).size() == 1);
        JSONObject favorite = mFavorites.favorites(ME).get(0);
        assertEquals(String.valueOf(message(1).getMsgId()), favorite.getString("source_id"));
        // The favourite's text is the title, a newline, then the summary: "Chat history\nfirst,
        // second".
        assertEquals("Chat history\nfirst, second", favorite.getJSONObject("content").getString("text"));

        // Item id 2 removes the favourite again, which empties the host's list for ME.
        shadowOf(forwarded).clickMenuItem(2);
        await(() -> mFavorites.favorites(ME).isEmpty());
    }

    /**
     * 在转发的选联系人页中选中 uid 的会话并确认: 打开与他的聊天, 由它发出
     */
    public static ChatActivity forwardTo(List<ActivityController<?>> screens, Intent choose, String uid) throws Exception {
        // The intent must target the contact chooser; any other screen fails here before anything
        // is clicked.
        assertEquals(SelectContactActivity.class.getName(), choose.getComponent().getClassName());
        SelectContactActivity select = open(screens, SelectContactActivity.class, choose);
        // The contact ListView is the first child of the chooser's content frame.
        ListView contacts = (ListView) ((android.view.ViewGroup) select.findViewById(android.R.id.content)).getChildAt(0);
        // Layout gives the list child views, so getChildAt(i) has a view to pass to
        // performItemClick.
        contacts.measure(0, 0);
        contacts.layout(0, 0, 480, 2000);
        // Clicks every item whose chatter URI equals uid; if none matches, the chosen list stays
        // empty.
        for (int i = 0; i < contacts.getCount(); i++) {
            if (uid.equals(((IConversation) contacts.getAdapter().getItem(i)).getChatterURI())) {
                contacts.performItemClick(contacts.getChildAt(i), i, i);
            }
        }
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Confirming makes the app start a ChatActivity for the target. It is built, added to
        // screens, and returned so callers can check its intent.
        return open(screens, ChatActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * 长按第 position 行, 在菜单中点 label
     */
    private void longPressMenu(int position, int label) throws Exception {
        // Long-presses the content text of the row, which waits until that row exists.
        longPressMenu(row(position).findViewById(R.id.tv_chat_content), label);
    }

    /**
     * 长按 view, 在菜单中点 label
     */
    static void longPressMenu(View view, int label) {
        // The long click opens the row's menu as a MaterialDialog; ShadowDialog returns the most
        // recent one.
        view.performLongClick();
        ListView items = ((MaterialDialog) ShadowDialog.getLatestDialog()).getListView();
        String text = view.getContext().getString(label);
        // Compares each item's toString with the label text, then clicks the first match and
        // stops.
        for (int i = 0; i < items.getCount(); i++) {
            if (text.equals(items.getAdapter().getItem(i).toString())) {
                items.performItemClick(null, i, i);
                return;
            }
        }
        // Fails with the label text when the menu lacks it.
        throw new AssertionError(text + " not in the menu");
    }

    private ISDPMessage message(int position) throws Exception {
        // Row views implement IChatListItem; getData returns the message bound to the row.
        return ((IChatListItem) row(position)).getData();
    }

    private View row(final int position) throws Exception {
        // A count above position means the row exists, e.g. position 2 needs at least 3 items.
        await(() -> mList.getAdapter().getItemCount() > position);
        mList.measure(0, 0);
        mList.layout(0, 0, 480, 2000);
        // After layout, rows that fit in 2000 px have holders, so this is non-null for the short
        // lists used here.
        return mList.findViewHolderForAdapterPosition(position).itemView;
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        return open(mScreens, type, intent);
    }

    private static <T extends Activity> T open(List<ActivityController<?>> screens, Class<T> type, Intent intent) {
        // setup() runs the full start-up lifecycle; the controller is kept so tearDown can end it.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(controller);
        return controller.get();
    }
}
