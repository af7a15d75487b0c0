/*
 * Base message that holds local and server identity, status, typed headers and extra values. It
 * converts them to and from a send string: a header block, a blank line, then the body. On
 * receipt, parseFromString splits the string, picks a parser by Content-Type and gives the header
 * block to setHeader. setHeader fills the known headers and extras, then unpacks the body into
 * fields. On send, getSendContent writes the content type, each header marked for sending, and the
 * sent extras as JSON, then the body. It first packs the body from fields when the body is empty.
 * Subclasses change behaviour through the protected flags and through packMessage, unpackMessage
 * and checkSearchText.
 */
package nd.sdp.android.im.core.im.messageImpl;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.nd.sdp.core.aidl.IMessage;
import com.nd.smartcan.commons.util.logger.Logger;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.im.fileImpl.SDPFileImpl;
import nd.sdp.android.im.core.im.imCore.messageParser.IMessageParser;
import nd.sdp.android.im.core.im.imCore.messageParser.MessageParserFactory;
import nd.sdp.android.im.core.im.imUtils.IMSDKMessageUtils;
import nd.sdp.android.im.core.im.messageImpl.messageHeader.BaseMessageHeader;
import nd.sdp.android.im.core.utils.cloneUtils.annotation.Clonable;
import nd.sdp.android.im.core.utils.xmlUtils.XmlUtils;
import nd.sdp.android.im.sdk.im.enumConst.ContentEncoding;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.messageHeader.MessageHeader_At;
import nd.sdp.android.im.sdk.im.message.messageHeader.MessageHeader_EndTime;
import nd.sdp.android.im.sdk.im.message.messageHeader.MessageHeader_Receiver;
import nd.sdp.android.im.sdk.im.message.messageHeader.MessageHeader_SupportLanguage;
import nd.sdp.android.im.sdk.im.message.messageHeader.MessageHeader_SupportPlatform;
import nd.sdp.android.im.sdk.im.message.messageHeader.MessageHeader_Timer;

/**
 * 消息基类. 发送内容为头块(Content-Type、各发送头、Content-Extra)、空行、消息体(rawMessage);
 * 带 XmlSerializable 的子类由注解打包/解包消息体
 */
public class SDPMessageImpl implements ISDPMessage, IMessage {
    public static final String HEADER_CONTENT_TYPE = "Content-Type";
    /**
     * addToExtraValueMap 加入的自定义值随消息发送, 为 JSON
     */
    public static final String HEADER_EXTRA = "Content-Extra";
    /**
     * Separator inside the header block; two in a row end the block.
     */
    private static final String CRLF = "\r\n";
    /**
     * 控制消息 JSON 中的命令名
     */
    public static final String CMD = "cmd";
    /**
     * Header types recognised in a received header block. setHeader builds one of each just to
     * read its key.
     */
    @SuppressWarnings("unchecked")
    private static final Class<? extends BaseMessageHeader>[] HEADERS = new Class[]{MessageHeader_At.class,
            MessageHeader_EndTime.class, MessageHeader_Receiver.class, MessageHeader_SupportLanguage.class,
            MessageHeader_SupportPlatform.class, MessageHeader_Timer.class};

    @Clonable
    protected String contentType = ContentType.TEXT.getStringValue();
    @Clonable
    protected String rawMessage;
    /**
     * Filled by checkSearchText after unpacking; each subclass chooses which field it copies.
     */
    protected String searchText;
    protected String localPath;
    protected boolean isSaveDb = true;
    protected boolean isNeedFeedback = true;
    protected boolean isNeedShowInConversation = true;
    protected boolean isNeedCacheOnEmptyConversationId = true;
    /**
     * Default QoS flag; the burn setters in subclasses set it to this same value.
     */
    protected int mQosFlag = 2;
    protected int mDefaultRemainTime;
    protected boolean mIsSavePictureKey;
    protected boolean mIsSendInOrder;

    private long mMsgId;
    private long mInBoxMsgId;
    /**
     * Generated for each instance, so every new message has its own local id. equals falls back to
     * it when no server id is known.
     */
    private String mLocalMsgId = UUID.randomUUID().toString();
    private String mConversationId;
    private String mSender;
    private long mTime;
    private boolean mRead;
    private int mRecallFlag;
    /**
     * New messages start as sending.
     */
    private MessageStatus mStatus = MessageStatus.SEND_SENDING;
    private EntityGroupType mEntityGroupType = EntityGroupType.P2P;
    private String mHeader;
    private String mEncoding = ContentEncoding.IDENTITY.getValue();
    private String mReplaceId;
    @Clonable
    private ArrayList<BaseMessageHeader> mHeaders = new ArrayList<BaseMessageHeader>();
    @Clonable
    private LinkedHashMap<String, String> mExtras = new LinkedHashMap<String, String>();
    @Clonable
    private LinkedHashSet<String> mSentExtras = new LinkedHashSet<String>();

    /**
     * 由发送内容(头块、空行、消息体)解析出消息; 内容为空时为 null
     */
    public static SDPMessageImpl parseFromString(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        // Example: for "Content-Type: x\r\n\r\nhello" the index is 15, so the header is
        // "Content-Type: x" and the body is "hello". The +4 skips both CRLF pairs. Without a blank
        // line the whole string is the body and the header is null.
        int index = content.indexOf(CRLF + CRLF);
        String header = index < 0 ? null : content.substring(0, index);
        String body = index < 0 ? content : content.substring(index + 4);
        String type = IMSDKMessageUtils.getHeaderMap(header).get(HEADER_CONTENT_TYPE);
        // A missing Content-Type falls back to text.
        if (TextUtils.isEmpty(type)) {
            type = ContentType.TEXT.getStringValue();
        }
        IMessageParser parser = MessageParserFactory.instance.getParser(type);
        // Types with no registered parser go to the UNKNOWN parser.
        if (parser == null) {
            parser = MessageParserFactory.instance.getParser(ContentType.UNKNOWN.getStringValue());
        }
        SDPMessageImpl message = parser.decodeMessage(body);
        // setHeader runs last because it also reads the known headers and extras and unpacks the
        // body into this message's fields.
        message.setContentType(type);
        message.setHeader(header);
        return message;
    }

    @Override
    public MessageStatus getStatus() {
        return mStatus;
    }

    @Override
    public void setStatus(MessageStatus status) {
        mStatus = status;
    }

    @Override
    public long getMsgId() {
        return mMsgId;
    }

    public void setMsgId(long msgId) {
        mMsgId = msgId;
    }

    public long getInBoxMsgId() {
        return mInBoxMsgId;
    }

    public void setInBoxMsgId(long inBoxMsgId) {
        mInBoxMsgId = inBoxMsgId;
    }

    @Override
    public String getLocalMsgID() {
        return mLocalMsgId;
    }

    @Override
    public String getConversationId() {
        return mConversationId;
    }

    public void setConversationId(String conversationId) {
        mConversationId = conversationId;
    }

    @Override
    public String getSender() {
        return mSender;
    }

    public void setSender(String sender) {
        mSender = sender;
    }

    @Override
    public long getTime() {
        return mTime;
    }

    public void setTime(long time) {
        mTime = time;
    }

    @Override
    public int getRecallFlag() {
        return mRecallFlag;
    }

    @Override
    public void setRecallFlag(int recallFlag) {
        mRecallFlag = recallFlag;
    }

    public EntityGroupType getEntityGroupType() {
        return mEntityGroupType;
    }

    public void setEntityGroupType(EntityGroupType entityGroupType) {
        mEntityGroupType = entityGroupType;
    }

    /**
     * 没有时新建并加入(发送时随消息发出)
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends BaseMessageHeader> T getHeader(Class<T> tClass) {
        // Returns the first stored header that is an instance of tClass, so a subclass header also
        // matches. Otherwise it creates one with the no-arg constructor and stores it, or returns
        // null if that fails.
        for (BaseMessageHeader header : mHeaders) {
            if (tClass.isInstance(header)) {
                return (T) header;
            }
        }
        try {
            T header = tClass.newInstance();
            mHeaders.add(header);
            return header;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 收到的头块: 解析其中的已知头与自定义值, 然后解包消息体
     */
    public void setHeader(String header) {
        mHeader = header;
        Map<String, String> map = IMSDKMessageUtils.getHeaderMap(header);
        // Each known type is built once just to read its key. Only keys present in the map get a
        // stored header, created through getHeader, so calling this again updates headers instead
        // of duplicating them.
        for (Class<? extends BaseMessageHeader> clazz : HEADERS) {
            try {
                BaseMessageHeader item = clazz.newInstance();
                if (map.containsKey(item.getKey())) {
                    getHeader(clazz).setValue(map.get(item.getKey()));
                }
            } catch (Exception e) {
                // A header that fails to build or take its value is logged and skipped; the rest
                // still apply.
                Logger.w("SDPMessageImpl", "header " + clazz.getSimpleName() + " " + e);
            }
        }
        String extra = map.get(HEADER_EXTRA);
        if (!TextUtils.isEmpty(extra)) {
            try {
                JSONObject json = new JSONObject(extra);
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    // Received extras go through addToExtraValueMap, so they are marked for
                    // sending again if this message is resent.
                    addToExtraValueMap(key, json.getString(key));
                }
            } catch (Exception e) {
                // A bad Content-Extra is logged, and the body is still unpacked below.
                Logger.w("SDPMessageImpl", "bad " + HEADER_EXTRA + " " + extra);
            }
        }
        // Unpacking from itself skips the copy step and only fills fields and the search text.
        unpackMessage(this);
    }

    public String getHeader() {
        return mHeader;
    }

    /**
     * 消息的序列化字串(转发时交给选联系人页, 由 parseFromString 读回): 即其发送内容
     */
    @Override
    public String toString() {
        return getSendContent();
    }

    @Override
    public String getSendContent() {
        // Read first: getRawMessage packs the body from the fields when it is empty.
        String body = getRawMessage();
        StringBuilder content = new StringBuilder();
        content.append(HEADER_CONTENT_TYPE).append(": ").append(contentType).append(CRLF);
        for (BaseMessageHeader header : mHeaders) {
            // Only headers flagged for sending that produce a non-null line are written.
            String line = header.isAddOnSend() ? header.toHeaderLine() : null;
            if (line != null) {
                content.append(line).append(CRLF);
            }
        }
        if (!mSentExtras.isEmpty()) {
            JSONObject json = new JSONObject();
            try {
                for (String key : mSentExtras) {
                    // JSONObject.put with a null value leaves the key out, so a marked key with no
                    // value is not sent.
                    json.put(key, mExtras.get(key));
                }
            } catch (Exception e) {
                Logger.w("SDPMessageImpl", "extra " + e);
            }
            content.append(HEADER_EXTRA).append(": ").append(json.toString()).append(CRLF);
        }
        // Example: a text body hi with no headers or extras gives the Content-Type line, CRLF, an
        // empty line, then hi. A null body is sent as empty.
        return content.append(CRLF).append(body == null ? "" : body).toString();
    }

    @Override
    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    @Override
    public boolean isBurn() {
        return false;
    }

    public void setBurn() {
    }

    /**
     * 会话按进入 sendMessage 的先后把这样的消息交给核心层(上传完的等前面的)
     */
    public boolean isSendInOrder() {
        return mIsSendInOrder;
    }

    public void setSendInOrder(boolean isSendInOrder) {
        mIsSendInOrder = isSendInOrder;
    }

    /**
     * 阅后即焚消息读后留存的秒数
     */
    public int getDefaultRemainTime() {
        return mDefaultRemainTime;
    }

    /**
     * 是否为历史消息搜索的结果(其菜单不能删除、撤回); searchText 是供搜索的文字, 每条消息都有, 不是此意.
     * 这里的消息都来自会话, 没有来自历史搜索的
     */
    @Override
    public boolean isSearch() {
        return false;
    }

    @Override
    public boolean isNeedNotify() {
        // Notifies only for messages shown in the conversation that another user sent.
        return isNeedShowInConversation && !isFromSelf();
    }

    @Override
    public boolean isRead() {
        return mRead;
    }

    public void setRead(boolean read) {
        mRead = read;
    }

    @Override
    public String getContentEncoding() {
        return mEncoding;
    }

    public void setMessageEncoding(String encoding) {
        mEncoding = encoding;
    }

    @Override
    public boolean isFromSelf() {
        // Compares the sender with the current user's URI; a null sender is never from self.
        return mSender != null && mSender.equals(IMSDKGlobalVariable.getCurrentUri());
    }

    @Override
    public String getReplaceId() {
        return mReplaceId;
    }

    public void setReplaceId(String replaceId) {
        mReplaceId = replaceId;
    }

    @Override
    public String getRawMessage() {
        // Lazy packing: an empty body is rebuilt from the fields on every read until packing
        // produces text.
        if (TextUtils.isEmpty(rawMessage)) {
            packMessage();
        }
        return rawMessage;
    }

    public void setRawMessage(String msg) {
        rawMessage = msg;
    }

    public boolean isSaveDb() {
        return isSaveDb;
    }

    public boolean isNeedShowInConversation() {
        return isNeedShowInConversation;
    }

    public String getSenderType() {
        return contentType;
    }

    public String getDisplayText() {
        return rawMessage;
    }

    public String getSearchText() {
        return searchText;
    }

    public void checkSearchText() {
        // The base search text is the raw body; subclasses override this to use a field instead.
        searchText = rawMessage;
    }

    /**
     * 待上传的文件, 没有时为 null
     */
    public SDPFileImpl getUploadFile() {
        return null;
    }

    /**
     * Package-private; the factories in this package record the local file path here.
     */
    void setFilePath(String path) {
        localPath = path;
    }

    public String getFilePath() {
        return localPath;
    }

    /**
     * 由各字段生成消息体: 有 XmlSerializable 注解时为其 xml
     */
    public void packMessage() {
        // Control messages are packed as JSON. The params string is used when there is one,
        // putValue adds its values, and cmd is written only if it is missing. For example, params
        // {"a":1} and a type with key k give a JSON holding both a and cmd k.
        if (this instanceof ControlMessageImpl) {
            ControlMessageImpl control = (ControlMessageImpl) this;
            try {
                JSONObject json = control.getParams() == null ? new JSONObject() : new JSONObject(control.getParams());
                control.putValue(json);
                if (!json.has(CMD) && control.getControlType() != null) {
                    json.put(CMD, control.getControlType().getKey());
                }
                // If anything fails, the message is logged and rawMessage keeps its previous
                // value.
                rawMessage = json.toString();
            } catch (Exception e) {
                Logger.e("SDPMessageImpl", "pack control " + e);
            }
        } else if (XmlUtils.isSerializable(getClass())) {
            try {
                rawMessage = XmlUtils.toXml(this);
            } catch (Exception e) {
                Logger.e("SDPMessageImpl", "pack " + getClass().getSimpleName() + " " + e);
            }
        }
    }

    /**
     * 由 sdpMessage 的消息体与自定义值填充本消息的字段
     */
    public void unpackMessage(@NonNull SDPMessageImpl sdpMessage) {
        // Copies the body and merges the extras only from another instance. Merged extras are not
        // marked for sending.
        if (sdpMessage != this) {
            rawMessage = sdpMessage.rawMessage;
            mExtras.putAll(sdpMessage.mExtras);
        }
        // Fills fields from XML only when the class is serializable and the body is not empty.
        if (XmlUtils.isSerializable(getClass()) && !TextUtils.isEmpty(rawMessage)) {
            try {
                XmlUtils.fromXml(rawMessage, this);
            } catch (Exception e) {
                Logger.e("SDPMessageImpl", "unpack " + getClass().getSimpleName() + " " + e);
            }
        }
        // Search text is refreshed last, so it can read the fields just filled.
        checkSearchText();
    }

    /**
     * 自定义值, 随消息发送
     */
    protected void addToExtraValueMap(String key, String value) {
        // Unlike addExtValue, this also marks the key to be sent in Content-Extra.
        mExtras.put(key, value);
        mSentExtras.add(key);
    }

    @Nullable
    @Override
    public String getExtraValue(@NonNull String keyName) {
        return mExtras.get(keyName);
    }

    @Override
    public void addExtValue(@NonNull String keyName, @NonNull String keyValue, boolean isPushInEvent) {
        // Stored locally only. The key is sent only if addToExtraValueMap already marked it.
        mExtras.put(keyName, keyValue);
    }

    @Override
    public void removeExtraValue(@NonNull String keyName, boolean isPushInEvent) {
        // Drops both the value and its send mark.
        mExtras.remove(keyName);
        mSentExtras.remove(keyName);
    }

    public List<BaseMessageHeader> getHeaders() {
        return mHeaders;
    }

    @Override
    public int compareTo(ISDPMessage another) {
        // Orders by time, then by server id. For example, equal times with ids 3 and 5 give -1.
        if (mTime != another.getTime()) {
            return mTime < another.getTime() ? -1 : 1;
        }
        return mMsgId < another.getMsgId() ? -1 : (mMsgId == another.getMsgId() ? 0 : 1);
    }

    /**
     * 服务端消息 id 都有时按会话与 id 比较, 否则按本地 id
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SDPMessageImpl)) {
            return false;
        }
        SDPMessageImpl other = (SDPMessageImpl) o;
        // Server ids are used only when both are positive; otherwise the random local ids decide.
        if (mMsgId > 0 && other.mMsgId > 0) {
            return mMsgId == other.mMsgId && TextUtils.equals(mConversationId, other.mConversationId);
        }
        return mLocalMsgId.equals(other.mLocalMsgId);
    }

    @Override
    public int hashCode() {
        // Hashes only the conversation id, so a null conversation gives 0.
        return mConversationId == null ? 0 : mConversationId.hashCode();
    }
}
