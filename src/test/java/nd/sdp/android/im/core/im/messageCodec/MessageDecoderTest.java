/*
 * Checks that messages survive the trip through their wire form. Each one is built with
 * MessageFactory, and its getSendContent text (header block, blank line, body) is handed to
 * MessageDecoder.parseChatContent. The decoded object is then cast to the expected interface and
 * compared field by field. Some cases feed hand-written wire text instead, with headers such as
 * Content-Type, Content-Receivers and Support-Platform. These expect null where the message is not
 * for this user or platform, or where its type is unknown. The uid set before each test is the one
 * that the At header and receiver checks compare against.
 */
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
import nd.sdp.android.im.core.im.fileImpl.AudioFileImpl;
import nd.sdp.android.im.core.im.messageImpl.AssociateMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.DispatchMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.TextMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.controlMessage.ControlMessage_Burn;
import nd.sdp.android.im.core.im.messageImpl.controlMessage.ControlMessage_Recall;
import nd.sdp.android.im.core.im.messageImpl.controlMessage.ControlMessage_UploadToServerResponse;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.enumConst.ControlType;
import nd.sdp.android.im.sdk.im.enumConst.VideoType;
import nd.sdp.android.im.sdk.im.message.ArticleItem;
import nd.sdp.android.im.sdk.im.message.ForwardMessage;
import nd.sdp.android.im.sdk.im.message.IArticleMessage;
import nd.sdp.android.im.sdk.im.message.IAudioMessage;
import nd.sdp.android.im.sdk.im.message.IControlMessage;
import nd.sdp.android.im.sdk.im.message.IFileMessage;
import nd.sdp.android.im.sdk.im.message.IVideoMessage;
import nd.sdp.android.im.sdk.im.message.ILinkMessage;
import nd.sdp.android.im.sdk.im.message.IPictureMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.ITextMessage;
import nd.sdp.android.im.sdk.im.message.MessageAudioInfo;
import nd.sdp.android.im.sdk.im.message.MessageFactory;
import nd.sdp.android.im.sdk.im.message.MessageFileInfo;
import nd.sdp.android.im.sdk.im.message.MessagePictureInfo;
import nd.sdp.android.im.sdk.im.message.MessageVideoInfo;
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
        // This must run before decoding, because isAtMe and the Content-Receivers cases below are
        // asserted against uid 1001.
        IMSDKGlobalVariable.setUid(1001);
    }

    /**
     * Decodes as if the message came from sender 2002 in conversation c1; the remaining arguments
     * stay fixed and no assertion looks at them.
     */
    private static SDPMessageImpl receive(ISDPMessage message) {
        return MessageDecoder.parseChatContent(message.getSendContent(), "2002", 9, 100, 0, "c1", false, 0);
    }

    @Test
    public void linkPictureAndAtHeaderSurviveTheWire() throws Exception {
        ILinkMessage link = (ILinkMessage) receive(MessageFactory.createLinkMessage("http://a", "http://pc", null,
                "title", "summary", "from").create());
        // The decoded link keeps both URLs and the title, and its sender is the 2002 passed by
        // receive rather than anything from the body.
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
        // The picture's URL comes back as the dentry id, not as the md5, and the width set on the
        // info survives.
        assertEquals("d1", picture.getOriPicture().getUrl());
        assertEquals(40, picture.getOriPicture().getWidth());

        ISDPMessage text = MessageFactory.createTextMessage("hi @1001").create();
        // The at list holds 1001, which matches the uid from setUp, so the decoded header reports
        // isAtMe.
        text.getHeader(MessageHeader_At.class).setAtUids(new String[]{"1001", "3"});
        assertTrue(receive(text).getHeader(MessageHeader_At.class).isAtMe());
    }

    @Test
    public void audioVideoAndFileMessagesKeepTheirFilesOverTheWire() throws Exception {
        MessageAudioInfo audio = new MessageAudioInfo();
        audio.md5 = "a5";
        audio.name = "voice.amr";
        audio.size = 10;
        audio.duration = 3;
        audio.dentryId = "d-audio";
        IAudioMessage voice = (IAudioMessage) receive(MessageFactory.createAudioMessageByMd5(audio).create());
        assertEquals("d-audio", voice.getAudioFile().getUrl());
        assertEquals(3, voice.getAudioFile().getDuration());
        // The local download name is the hash code of the dentry id followed by .amr, so it
        // depends on the dentry id and not on the file name voice.amr.
        assertEquals("d-audio".hashCode() + ".amr", ((AudioFileImpl) voice.getAudioFile()).getDownloadFile().getName());

        MessageVideoInfo video = new MessageVideoInfo();
        video.md5 = "v5";
        video.size = 100;
        video.mime = "mp4";
        video.duration = 8;
        video.dentryId = "d-video";
        // isShort set to true comes back as VideoType.SHORT; the thumbnail keeps its own dentry id
        // and width.
        video.isShort = true;
        MessagePictureInfo thumb = new MessagePictureInfo();
        thumb.md5 = "t5";
        thumb.mime = "jpg";
        thumb.width = 16;
        thumb.dentryId = "d-thumb";
        IVideoMessage clip = (IVideoMessage) receive(MessageFactory.createVideoMessage(video, thumb).create());
        assertEquals("d-video", clip.getVideoFile().getUrl());
        assertEquals(VideoType.SHORT, clip.getVideoFile().getVideoType());
        assertEquals("d-thumb", clip.getThumb().getUrl());
        assertEquals(16, clip.getThumb().getWidth());

        MessageFileInfo info = new MessageFileInfo();
        info.md5 = "f5";
        info.name = "report.pdf";
        info.size = 20;
        info.dentryId = "d-file";
        IFileMessage file = (IFileMessage) receive(MessageFactory.createFileMessageByMd5(info).create());
        assertEquals("report.pdf", file.getFile().getName());
        assertEquals("d-file", file.getFile().getUrl());
        assertEquals(20, file.getFile().getFilesize());
    }

    @Test
    public void articleAndBoxMessagesComeBackFromTheWire() {
        // Raw article XML goes straight to the decoder. The ads attribute, the item's href and the
        // img src map to fields, and the display text is the first item's title, Rain.
        IArticleMessage article = (IArticleMessage) MessageDecoder.parseChatContent("Content-Type: article/xml\r\n\r\n"
                + "<article ads=\"sponsor\"><item href=\"http://n/1\"><title>Rain</title><summary>All day</summary>"
                + "<img src=\"d-img\"/></item></article>", "2002", 1, 1, 0, "c1", false, 0);
        ArticleItem item = article.getItems().get(0);
        assertEquals("sponsor", article.getAds());
        assertEquals("http://n/1", item.href);
        assertEquals("d-img", item.img);
        assertEquals("Rain", ((SDPMessageImpl) article).getDisplayText());

        SDPMessageImpl box = receive(MessageFactory.createBoxMessage("<box data-summary=\"s\">b</box>").create());
        // A box message keeps the BOX content type and returns its body unchanged as the raw
        // message.
        assertEquals(ContentType.BOX.getStringValue(), box.getContentType());
        assertEquals("<box data-summary=\"s\">b</box>", box.getRawMessage());
    }

    @Test
    public void mergedForwardCarriesItsMessagesAndChecksItsArguments() throws Exception {
        TextMessageImpl a = TextMessageImpl.newInstance("one");
        // Times 1 and 2 match the start and end given to createAssociateMessage; the second
        // failure case below breaks this by starting at 3.
        a.setTime(1);
        TextMessageImpl b = TextMessageImpl.newInstance("two");
        b.setTime(2);
        ISDPMessage associate = MessageFactory.createAssociateMessage(Arrays.asList(new ForwardMessage(a), new ForwardMessage(b)),
                1, 2, "chat", "one\ntwo", 0).create();
        AssociateMessageImpl received = (AssociateMessageImpl) receive(associate);
        assertEquals("chat", received.getTitle());
        assertEquals(2, received.getEndTime());
        // Index 1 holding two shows that the forwarded messages keep their order through encoding.
        assertEquals("two", ((ITextMessage) received.getMessageList().messages.get(1).getMessage()).getText());

        // Both failures are thrown by createAssociateMessage itself, before create() is reached.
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
        // msg_time travels as the string 77 and is read back as the number 77.
        params.put("msg_time", "77");
        SDPMessageImpl recall = receive(MessageFactory.createControlMessageWitherParams(ControlType.RECALL_MESSAGE, params).create());
        assertEquals(77, ((ControlMessage_Recall) recall).getMessageTime());

        // The same map is reused with a new time for the burn message, and a shaking control keeps
        // only its type.
        params.put("msg_time", "78");
        assertEquals(78, ((ControlMessage_Burn) receive(MessageFactory.createControlMessageWitherParams(ControlType.BURN, params)
                .create())).getMessageTime());
        assertEquals(ControlType.SHAKING, ((IControlMessage) receive(MessageFactory.createControlMessage(ControlType.SHAKING)
                .create())).getControlType());
        // A raw upload response where name and errorcode map to the file name and error code;
        // status is not checked.
        ControlMessage_UploadToServerResponse uploaded = (ControlMessage_UploadToServerResponse) MessageDecoder.parseChatContent(
                "Content-Type: ctl/json\r\n\r\n{\"cmd\":\"UPLOAD_TO_SERVER_RESPOND\",\"name\":\"a.txt\",\"status\":1,\"errorcode\":7}",
                "2002", 1, 1, 0, "c1", false, 0);
        assertEquals("a.txt", uploaded.getFileName());
        assertEquals(7, uploaded.getErrorCode());

        // A dispatch event keeps its event name, with the third argument left null.
        SDPMessageImpl event = receive(MessageFactory.createDispatchEventMessage("group_changed", "{}", null).create());
        assertEquals("group_changed", ((DispatchMessageImpl) event).getEventName());

        // 11001 contains 1001 as text but is another uid, so the receiver list must be matched by
        // whole ids, and the message is dropped as null.
        assertNull(MessageDecoder.parseChatContent("Content-Receivers: 11001,2\r\n\r\nx", "2002", 1, 1, 0, "c1", false, 0));
        // With 1001 in the list the message is kept, and with no Content-Type header the body
        // decodes as text.
        assertEquals("x", ((ITextMessage) MessageDecoder.parseChatContent("Content-Receivers: 2,1001\r\n\r\nx", "2002", 1, 1, 0,
                "c1", false, 0)).getText());
        // A platform list without android yields null, and so does the unknown remote/xml content
        // type below.
        assertNull(MessageDecoder.parseChatContent("Support-Platform: ios,pc\r\n\r\nx", "2002", 1, 1, 0, "c1", false, 0));
        assertNull(MessageDecoder.parseChatContent("Content-Type: remote/xml\r\n\r\nx", "2002", 1, 1, 0, "c1", false, 0));
    }
}
