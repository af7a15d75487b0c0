/*
 * Carries one message inside a merged forward. Jackson reads and writes it through the five
 * annotated fields (content, time, conversation_id, msg_id and sender) and skips unknown keys. The
 * live ISDPMessage and the upload flag are marked to stay out of the JSON, so they exist only in
 * memory. The no-argument constructor serves Jackson. The other constructor wraps an existing
 * message and leaves every JSON field at its default until the setters fill it.
 */
package nd.sdp.android.im.sdk.im.message;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 合并转发中的一条消息: 发送内容与发送者、时间等, 接收时由内容还原出消息
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ForwardMessage implements Serializable {
    @JsonProperty("content")
    private String mContent;
    @JsonProperty("time")
    private long mTime;
    @JsonProperty("conversation_id")
    private String mConversationId;
    @JsonProperty("msg_id")
    private long mMsgId;
    @JsonProperty("sender")
    private String mSender;
    /**
     * Starts as true, so an entry counts as uploaded until setIsUploadSuccess(false) says
     * otherwise.
     */
    @JsonIgnore
    private boolean mIsUploadSuccess = true;
    @JsonIgnore
    private ISDPMessage mMessage;

    public ForwardMessage() {
    }

    public ForwardMessage(ISDPMessage message) {
        mMessage = message;
    }

    @JsonIgnore
    public ISDPMessage getMessage() {
        return mMessage;
    }

    public void setMessage(ISDPMessage message) {
        mMessage = message;
    }

    @JsonIgnore
    public boolean isUploadSuccess() {
        return mIsUploadSuccess;
    }

    public void setIsUploadSuccess(boolean isUploadSuccess) {
        mIsUploadSuccess = isUploadSuccess;
    }

    @JsonIgnore
    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    @JsonIgnore
    public long getTime() {
        return mTime;
    }

    public void setTime(long time) {
        mTime = time;
    }

    @JsonIgnore
    public String getConversationId() {
        return mConversationId;
    }

    public void setConversationId(String conversationId) {
        mConversationId = conversationId;
    }

    @JsonIgnore
    public long getMsgId() {
        return mMsgId;
    }

    public void setMsgId(long msgId) {
        mMsgId = msgId;
    }

    @JsonIgnore
    public String getSender() {
        return mSender;
    }

    public void setSender(String sender) {
        mSender = sender;
    }
}
