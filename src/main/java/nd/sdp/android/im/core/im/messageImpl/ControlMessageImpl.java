/*
 * Builds control messages that are kept out of the database, the conversation view and feedback,
 * and sets their QoS flag to 1. Each carries a control type, a string parameter map and an
 * optional time of the message it targets, which putValue adds to outgoing JSON.
 */
package nd.sdp.android.im.core.im.messageImpl;

import java.util.Map;

import nd.sdp.android.im.core.orm.frame.annotation.Transient;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.enumConst.ControlType;
import nd.sdp.android.im.sdk.im.message.IControlMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 控制消息的消息实现类
 */
public class ControlMessageImpl extends SDPMessageImpl implements IControlMessage {
    @Transient
    protected ControlType mType;
    @Transient
    protected Map<String, String> mParams;
    @Transient
    private long mMessageTime;

    public ControlMessageImpl() {
        isSaveDb = false;
        isNeedFeedback = false;
        isNeedShowInConversation = false;
        mQosFlag = 1;
        contentType = ContentType.CONTROL.getStringValue();
    }
    @Override
    public ControlType getControlType() {
        return mType;
    }

    /**
     * 撤回或焚毁所指的消息的时间(发出时写入消息体的 msg_time)
     */
    public void setMessageTime(long msgTime) {
        mMessageTime = msgTime;
    }

    /**
     * 时间由 setMessageTime 给出时以数字写入(参数中的字串在读出时会失去低位); 否则不写
     */
    public void putValue(JSONObject json) throws JSONException {
        // Zero stands for unset, so a time of exactly 0 is never written.
        if (mMessageTime != 0) {
            json.put("msg_time", mMessageTime);
        }
    }

    public void setParams(Map<String, String> params) {
        // The map is stored as given, not copied, so later changes to the caller's map show
        // through getParams.
        this.mParams = params;
    }

    @Override
    public boolean equals(Object o) {
        return (   o != null
                && o instanceof ControlMessageImpl
                && super.equals(o));
    }
    @Override
    public int hashCode() {
        return super.hashCode();
    }

    public Map<String, String> getParams() {
        return mParams;
    }
}
