/*
 * Checks the order in which recent conversations sort. The sort key for a conversation is the
 * largest of four ISortValue results, and the list is sorted on that key, largest first. The test
 * builds five P2P conversations in memory: one empty, one with a draft, one set on top at time
 * 1000, one popup still in force, and one popup whose ending time has passed. It then asserts the
 * resulting order.
 */
package com.nd.module_im.im.viewmodel;

import com.nd.module_im.im.viewmodel.topLevel.EndTimeValue;
import com.nd.module_im.im.viewmodel.topLevel.ISortValue;
import com.nd.module_im.im.viewmodel.topLevel.MsgTimeValue;
import com.nd.module_im.im.viewmodel.topLevel.PspWeightValue;
import com.nd.module_im.im.viewmodel.topLevel.TopTimeValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nd.sdp.android.im.core.im.conversation.Conversation;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_Draft;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_Up;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.message.MessageFactory;

import static org.junit.Assert.assertEquals;

/**
 * The order of the recent conversations: a conversation popped up until a time comes first, then
 * one put on top, then the latest message or draft; a conversation with nothing sorts last.
 */
@RunWith(RobolectricTestRunner.class)
public class RecentSortValuesTest {

    /**
     * Only the maximum across these values is used, so their order in the list does not change a
     * key.
     */
    private static final List<ISortValue> VALUES = Arrays.<ISortValue>asList(new EndTimeValue(),
            new PspWeightValue(), new TopTimeValue(), new MsgTimeValue());

    /**
     * Wraps the conversation as an IRecentConversation whose contact id is its chatter URI. The
     * key starts at 0, so a conversation for which every value is 0 or less gets key 0.
     */
    private static long key(final IConversation conversation) {
        IRecentConversation row = new IRecentConversation() {
            @Override
            public IConversation getConversation() {
                return conversation;
            }

            @Override
            public String getContactId() {
                return conversation.getChatterURI();
            }
        };
        long key = 0;
        for (ISortValue value : VALUES) {
            key = Math.max(key, value.getValue(row));
        }
        return key;
    }

    private static Conversation conversation(String uri) {
        // The conversation id is the uri prefixed with "c".
        return new Conversation("c" + uri, uri, EntityGroupType.P2P, MessageEntity.PERSON);
    }

    @Test
    public void poppedUpBeforeTopBeforeLatest() throws Exception {
        Conversation empty = conversation("2001");
        Conversation drafted = conversation("2002");
        drafted.getExtraInfo(IConversationExt_Draft.class).addDraft("later");
        Conversation top = conversation("2003");
        top.getExtraInfo(IConversationExt_Up.class).setUpTime(1000);
        Conversation popup = conversation("2004");
        SDPMessageImpl notice = (SDPMessageImpl) MessageFactory.createTextMessage("notice").create();
        // Its popup ending time is one minute after now, so it is still in force.
        notice.setHeader("Content-Type: text/plain\r\nPopup-EndingTime: " + (System.currentTimeMillis() + 60000));
        popup.onMessageArrived(notice);
        Conversation expired = conversation("2005");
        SDPMessageImpl old = (SDPMessageImpl) MessageFactory.createTextMessage("old").create();
        // Ending time 1000 is long past, and the message is dated an hour ago, so this
        // conversation ranks below the one with the current draft.
        old.setHeader("Content-Type: text/plain\r\nPopup-EndingTime: 1000");
        old.setTime(System.currentTimeMillis() - 3600000);
        expired.onMessageArrived(old);

        List<Conversation> list = new ArrayList<>(Arrays.asList(empty, expired, drafted, top, popup));
        // Compares b to a, so larger keys come first.
        list.sort((a, b) -> Long.compare(key(b), key(a)));
        assertEquals(Arrays.asList(popup, top, drafted, expired, empty), list);
        assertEquals(0, key(empty));
        // Adding a draft identical to the existing one reports false.
        assertEquals(false, drafted.getExtraInfo(IConversationExt_Draft.class).addDraft("later"));
    }
}
