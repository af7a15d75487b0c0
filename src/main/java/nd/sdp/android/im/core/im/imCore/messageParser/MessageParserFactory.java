/*
 * Maps a content-type string to a parser that builds the matching message object and stores the
 * raw body on it. The constructor fills an enum map from content type to message class once.
 * getParser resolves the type and returns a small parser. For each body, that parser either
 * creates the mapped class reflectively or, for control content, picks a control type from the
 * body's JSON cmd field. Types with no map entry yield a plain SDPMessageImpl.
 */
package nd.sdp.android.im.core.im.imCore.messageParser;

import org.json.JSONObject;

import java.util.EnumMap;
import java.util.Map;

import nd.sdp.android.im.core.im.messageImpl.ArticleMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.AssociateMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.AudioMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.BoxMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.ControlMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.FileMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.LinkMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.PictureMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.RichMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.SmileyMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.StreamMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.TextMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.VideoMessageImpl;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.enumConst.ControlType;

/**
 * 内容类型 -> 消息类; 未列出的类型为通用消息。控制消息按 JSON 的 cmd 得到其类型
 */
public enum MessageParserFactory {
    instance;

    /**
     * Filled only in the constructor; newMessage only reads it afterwards.
     */
    private final Map<ContentType, Class<? extends SDPMessageImpl>> mClasses =
            new EnumMap<ContentType, Class<? extends SDPMessageImpl>>(ContentType.class);

    MessageParserFactory() {
        mClasses.put(ContentType.TEXT, TextMessageImpl.class);
        mClasses.put(ContentType.AUDIO, AudioMessageImpl.class);
        mClasses.put(ContentType.VIDEO, VideoMessageImpl.class);
        mClasses.put(ContentType.FILE, FileMessageImpl.class);
        mClasses.put(ContentType.PICTURE, PictureMessageImpl.class);
        mClasses.put(ContentType.ARTICLE, ArticleMessageImpl.class);
        mClasses.put(ContentType.RICH, RichMessageImpl.class);
        mClasses.put(ContentType.LINK, LinkMessageImpl.class);
        mClasses.put(ContentType.SMILEY, SmileyMessageImpl.class);
        mClasses.put(ContentType.ASSOCIATE, AssociateMessageImpl.class);
        mClasses.put(ContentType.STREAM, StreamMessageImpl.class);
        mClasses.put(ContentType.BOX, BoxMessageImpl.class);
        // 通话与文档同步的信令交给会议, 如控制消息不在会话中显示
        mClasses.put(ContentType.TEL, ControlMessageImpl.class);
        mClasses.put(ContentType.SYNC, ControlMessageImpl.class);
    }

    /**
     * 不认识的内容类型为 null ("unknown" 本身有解析器)
     */
    public IMessageParser getParser(String contentType) {
        final ContentType type = ContentType.getTypeByString(contentType);
        // Only a string that resolves to UNKNOWN and is not the literal UNKNOWN_TEXT is refused.
        // That literal still gets a parser, which builds a plain SDPMessageImpl because UNKNOWN
        // has no map entry.
        if (type == ContentType.UNKNOWN && !ContentType.UNKNOWN_TEXT.equals(contentType)) {
            return null;
        }
        // A new parser is made on each call and captures the resolved type, so it can decode any
        // number of bodies of that type.
        return new IMessageParser() {
            @Override
            public SDPMessageImpl decodeMessage(String content) {
                // CONTROL has no map entry, because its class depends on the body itself, so
                // newControl chooses it per body.
                SDPMessageImpl message = type == ContentType.CONTROL ? newControl(content) : newMessage(type);
                // The raw body is stored whatever class was chosen; turning it into fields happens
                // in a later unpack step.
                message.setRawMessage(content);
                return message;
            }
        };
    }

    private SDPMessageImpl newMessage(ContentType type) {
        Class<? extends SDPMessageImpl> clazz = mClasses.get(type);
        try {
            // Reflective newInstance needs an accessible no-argument constructor. A missing entry
            // or any failure to instantiate falls back to the base class, so this never returns
            // null.
            return clazz == null ? new SDPMessageImpl() : clazz.newInstance();
        } catch (Exception e) {
            return new SDPMessageImpl();
        }
    }

    private static SDPMessageImpl newControl(String content) {
        ControlType type = null;
        try {
            // optString gives an empty string when cmd is absent. A body that is not a JSON object
            // throws here and leaves type null.
            type = ControlType.getControlType(new JSONObject(content).optString(SDPMessageImpl.CMD));
        } catch (Exception e) {
            // 不是 JSON: 通用控制消息
        }
        // A null type, from a non-JSON body or a null lookup result, gives a plain
        // ControlMessageImpl. Any other type builds its own message through createMessage.
        return type == null ? new ControlMessageImpl() : type.createMessage();
    }
}
