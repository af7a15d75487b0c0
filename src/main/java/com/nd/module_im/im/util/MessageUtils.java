/*
 * Stateless checks and conversions that chat screens run on single messages. A list is walked in
 * order through setTimeExtraValue, which carries a reference time from message to message and
 * marks which ones show a time stamp. The other methods classify a message (recalled, control,
 * smiley, shake, group) and turn it into display text or smaller text messages. Group checks look
 * the conversation up through the shared IM manager instance.
 */
package com.nd.module_im.im.util;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;

import com.nd.module_im.R;
import com.nd.sdp.core.aidl.IMOnlineInfo;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.ControlType;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.message.IAudioMessage;
import nd.sdp.android.im.sdk.im.message.IControlMessage;
import nd.sdp.android.im.sdk.im.message.IFileMessage;
import nd.sdp.android.im.sdk.im.message.IPictureMessage;
import nd.sdp.android.im.sdk.im.message.IRichMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.ITextMessage;
import nd.sdp.android.im.sdk.im.message.IVideoMessage;
import nd.sdp.android.im.sdk.im.message.MessageFactory;

/**
 * 消息在界面上的判断与转换: 时间标记, 类型, 文字
 */
public final class MessageUtils {

    /** 相隔超过该秒数的消息再显示时间 */
    private static final long SHOW_TIME_INTERVAL = 5 * 60;
    /**
     * Extra-value key under which the seconds to display are stored on a message;
     * setTimeExtraValue adds and removes it.
     */
    private static final String KEY_TIME = "time";

    private MessageUtils() {
    }

    /**
     * 消息带有该附加值
     */
    public static boolean hasKey(ISDPMessage message, String key) {
        // Null messages and empty values both count as absent.
        return message != null && !TextUtils.isEmpty(message.getExtraValue(key));
    }

    /**
     * 消息时间的秒数: 消息时间的高 32 位为秒
     */
    public static long getTimeSeconds(ISDPMessage message) {
        long time = message.getTime();
        // Values above the threshold are read as packed, with seconds in the high 32 bits; smaller
        // values are taken as seconds already. For example, 1000L << 32 gives 1000.
        return time > 10000000000L ? time >> 32 : time;
    }

    /**
     * 与上次显示的时间(秒, 0 为没有)相隔超过 5 分钟时给消息标上时间, 否则去掉它; 返回此后的参照时间
     */
    public static long setTimeExtraValue(ISDPMessage message, long lastTime) {
        // Call this on messages in display order, passing in what the previous call returned,
        // starting from 0.
        long time = getTimeSeconds(message);
        // The reference time moves only when a stamp is shown. With lastTime 1000: a message at
        // 1200 gets no stamp and 1000 is returned; one at 1400 is 400 seconds later, gets a stamp,
        // and returns 1400.
        if (lastTime == 0 || time - lastTime > SHOW_TIME_INTERVAL) {
            message.addExtValue(KEY_TIME, String.valueOf(time), false);
            return time;
        }
        // Removing the key matters when the same message is checked again in a new order and no
        // longer needs its earlier stamp.
        message.removeExtraValue(KEY_TIME, false);
        return lastTime;
    }

    /**
     * 不显示时间的消息: 控制消息与已撤回的消息
     */
    public static boolean isNoNeedShowTime(ISDPMessage message) {
        // A null message is neither, so it returns false here.
        return message instanceof IControlMessage || isRecalledMessage(message);
    }

    public static boolean isRecalledMessage(ISDPMessage message) {
        return message != null && message.getRecallFlag() != 0;
    }

    /**
     * 表情图片(smiley://)消息
     */
    public static boolean isSmileyMessage(ISDPMessage message) {
        // Each step of the chain is null-checked before startsWith, so a picture with no original
        // or no URL is simply not a smiley.
        return message instanceof IPictureMessage && ((IPictureMessage) message).getOriPicture() != null
                && ((IPictureMessage) message).getOriPicture().getUrl() != null
                && ((IPictureMessage) message).getOriPicture().getUrl().startsWith("smiley://");
    }

    public static boolean isShakeMessage(ISDPMessage message) {
        return message instanceof IControlMessage && ((IControlMessage) message).getControlType() == ControlType.SHAKING;
    }

    /**
     * 不能标为已读的消息: 已撤回的与控制消息
     */
    public static boolean isUnEnableReadMessage(ISDPMessage message) {
        // Uses the same rule as hiding the time, so a change to isNoNeedShowTime changes both.
        return isNoNeedShowTime(message);
    }

    public static boolean isGroupMessage(ISDPMessage message) {
        // A conversation the manager can't find counts as not a group.
        IConversation conversation = message == null ? null : _IMManager.instance.getConversation(message.getConversationId());
        return conversation != null && conversation.getEntityGroupTypeValue() == EntityGroupType.GROUP.getValue();
    }

    /**
     * 群里别人发的消息显示发送者名字
     */
    public static boolean needShowName(ISDPMessage message) {
        // The message must not be null, because isFromSelf is called before the null-safe group
        // check.
        return !message.isFromSelf() && isGroupMessage(message);
    }

    /**
     * 发送者的类别(人、公众号、智能体...)
     */
    public static MessageEntity getMessageSenderEntity(ISDPMessage message) {
        return MessageEntity.getType(message.getSender(), false);
    }

    /**
     * 超过 maxLength 的文字消息拆成几条, 其余消息原样
     */
    public static List<ISDPMessage> splitLongMessage(ISDPMessage message, int maxLength) {
        List<ISDPMessage> result = new ArrayList<>();
        // Non-text messages and texts of at most maxLength characters come back alone in a
        // one-item list.
        if (!(message instanceof ITextMessage) || ((ITextMessage) message).getText().length() <= maxLength) {
            result.add(message);
            return result;
        }
        String text = ((ITextMessage) message).getText();
        // Cuts fixed-size pieces, the last one shorter. With length 25 and maxLength 10 that gives
        // 0-10, 10-20 and 20-25, so three new messages. The step is maxLength, so it must be
        // positive. Each piece is a new message built from its text alone.
        for (int start = 0; start < text.length(); start += maxLength) {
            result.add(MessageFactory.createTextMessage(text.substring(start, Math.min(text.length(), start + maxLength))).create());
        }
        return result;
    }

    /**
     * 文字或富文本消息的纯文字
     */
    public static String rich2Text(ISDPMessage message) {
        if (message instanceof ITextMessage) {
            return ((ITextMessage) message).getText();
        }
        if (message instanceof IRichMessage) {
            // Rich messages are read through their raw HTML, and the tags are stripped with
            // Html.fromHtml. A missing raw body gives an empty string rather than null.
            String raw = ((SDPMessageImpl) message).getRawMessage();
            return raw == null ? "" : Html.fromHtml(raw).toString().trim();
        }
        return "";
    }

    /**
     * 对方在线状态: 在哪些端上在线, 都不在线时为空
     */
    public static String getOnlineStatusDesc(Context context, IMOnlineInfo info) {
        // A null info, a null platform list and an empty one all give an empty description.
        if (info == null || info.getOnlinePlatforms() == null || info.getOnlinePlatforms().isEmpty()) {
            return "";
        }
        // The string is formatted with the number of platforms that are online.
        return context.getString(R.string.im_chat_online_status, info.getOnlinePlatforms().size());
    }

    /**
     * 消息的摘要: 文字消息为其文字, 其他为[图片]、[语音]...
     */
    public static String getSummary(Context context, ISDPMessage message) {
        if (message instanceof ITextMessage) {
            return ((ITextMessage) message).getText();
        }
        // Checked from picture to file, and anything else gets the generic summary. Text never
        // reaches this point because it returned above.
        int kind = message instanceof IPictureMessage ? R.string.im_chat_summary_picture
                : message instanceof IAudioMessage ? R.string.im_chat_summary_audio
                : message instanceof IVideoMessage ? R.string.im_chat_summary_video
                : message instanceof IFileMessage ? R.string.im_chat_summary_file : R.string.im_chat_summary_other;
        return context.getString(kind);
    }
}
