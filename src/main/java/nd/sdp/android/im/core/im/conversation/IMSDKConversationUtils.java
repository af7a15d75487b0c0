/*
 * Turns the entries of a merged-forward bundle back into messages. Each entry's content is parsed,
 * given the entry's conversation id, sender, time and message id, and then marked read.
 */
package nd.sdp.android.im.core.im.conversation;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.entityGroup.ForwardMessageBeanList;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.sdk.im.message.ForwardMessage;

public final class IMSDKConversationUtils {
    private IMSDKConversationUtils() {
    }

    /**
     * 由合并转发的内容还原各条消息; depth 为合并转发的嵌套层数
     */
    public static List<ForwardMessage> getForwardMessages(ForwardMessageBeanList beanList, int depth) {
        List<ForwardMessage> result = new ArrayList<ForwardMessage>();
        // A null bundle or a bundle with no entries gives an empty list.
        if (beanList == null || beanList.messages == null) {
            return result;
        }
        for (ForwardMessage bean : beanList.messages) {
            SDPMessageImpl message = SDPMessageImpl.parseFromString(bean.getContent());
            if (message != null) {
                message.setConversationId(bean.getConversationId());
                message.setSender(bean.getSender());
                message.setTime(bean.getTime());
                message.setMsgId(bean.getMsgId());
                message.setRead(true);
            }
            // Entries whose content cannot be parsed are kept, with a null message attached.
            bean.setMessage(message);
            result.add(bean);
        }
        return result;
    }
}
