package nd.sdp.android.im.core.im.messageCodec;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.im.messageImpl.AssociateMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.DispatchMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.TextMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.controlMessage.ControlMessage_Recall;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.enumConst.ControlType;
import nd.sdp.android.im.sdk.im.message.ForwardMessage;
import nd.sdp.android.im.sdk.im.message.ILinkMessage;
import nd.sdp.android.im.sdk.im.message.IPictureMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.ITextMessage;
import nd.sdp.android.im.sdk.im.message.MessageFactory;
import nd.sdp.android.im.sdk.im.message.MessagePictureInfo;
import nd.sdp.android.im.sdk.im.message.messageHeader.MessageHeader_At;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * 消息的发送内容(头块与消息体)经 MessageDecoder 还原
 */
@RunWith(RobolectricTestRunner.class)
public class MessageDecoderTest {

    @Before
    public void setUp() {
        IMSDKGlobalVariable.setUid(1001);
    }

    private static SDPMessageImpl receive(ISDPMessage message) {
        return MessageDecoder.parseChatContent(message.getSendContent(), "2002", 9, 100, 0, "c1", false, 0);
    }

    @Test
    public void linkPictureAndAtHeaderSurviveTheWire() throws Exception {
        ILinkMessage link = (ILinkMessage) receive(MessageFactory.createLinkMessage("http://a", "http://pc", null,
                "title", "summary", "from").create());
        assertEquals("http://a", link.getUrl());
        assertEquals("http://pc", link.getPcUrl());
        assertEquals("title", link.getTitle());
        assertEquals("2002", link.getSender());

        MessagePictureInfo info = new MessagePictureInfo();
        info.md5 = "abc";
        info.dentryId = "d1";
        info.mime = "png";
        info.width = 40;
        info.height = 30;
        IPictureMessage picture = (IPictureMessage) receive(MessageFactory.createPictureMessageByMd5(info).create());
        assertEquals("d1", picture.getPictureFile().getUrl());
        assertEquals(40, picture.getPictureFile().getWidth());

        ISDPMessage text = MessageFactory.createTextMessage("hi @1001").create();
        text.getHeader(MessageHeader_At.class).setAtUids(new String[]{"1001", "3"});
        assertTrue(receive(text).getHeader(MessageHeader_At.class).isAtMe());
    }

    @Test
    public void mergedForwardCarriesItsMessagesAndChecksItsArguments() throws Exception {
        TextMessageImpl a = TextMessageImpl.newInstance("one");
        a.setTime(1);
        TextMessageImpl b = TextMessageImpl.newInstance("two");
        b.setTime(2);
        ISDPMessage associate = MessageFactory.createAssociateMessage(Arrays.asList(new ForwardMessage(a), new ForwardMessage(b)),
                1, 2, "chat", "one\ntwo", 0).create();
        AssociateMessageImpl received = (AssociateMessageImpl) receive(associate);
        assertEquals("chat", received.getTitle());
        assertEquals(2, received.getEndTime());
        assertEquals("two", ((ITextMessage) received.getMessageList().messages.get(1).getMessage()).getText());

        try {
            MessageFactory.createAssociateMessage(Collections.singletonList(new ForwardMessage(a)), 1, 2, "t", "s", 0);
            fail();
        } catch (IMException expected) {
            // 至少两条
        }
        try {
            MessageFactory.createAssociateMessage(Arrays.asList(new ForwardMessage(a), new ForwardMessage(b)), 3, 2, "t", "s", 0);
            fail();
        } catch (IMException expected) {
            // 开始晚于结束
        }
    }

    @Test
    public void controlAndEventMessagesAndThoseNotForThisUserOrPlatform() {
        Map<String, String> params = new HashMap<>();
        params.put("msg_time", "77");
        SDPMessageImpl recall = receive(MessageFactory.createControlMessageWitherParams(ControlType.RECALL_MESSAGE, params).create());
        assertEquals(77, ((ControlMessage_Recall) recall).getMessageTime());

        SDPMessageImpl event = receive(MessageFactory.createDispatchEventMessage("group_changed", "{}", null).create());
        assertEquals("group_changed", ((DispatchMessageImpl) event).getEventName());

        assertNull(MessageDecoder.parseChatContent("Content-Receivers: 11001,2\r\n\r\nx", "2002", 1, 1, 0, "c1", false, 0));
        assertEquals("x", ((ITextMessage) MessageDecoder.parseChatContent("Content-Receivers: 2,1001\r\n\r\nx", "2002", 1, 1, 0,
                "c1", false, 0)).getText());
        assertNull(MessageDecoder.parseChatContent("Support-Platform: ios,pc\r\n\r\nx", "2002", 1, 1, 0, "c1", false, 0));
        assertNull(MessageDecoder.parseChatContent("Content-Type: remote/xml\r\n\r\nx", "2002", 1, 1, 0, "c1", false, 0));
    }
}
