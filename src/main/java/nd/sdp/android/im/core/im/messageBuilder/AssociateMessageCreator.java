/*
 * Builds merged-forward messages, either from a list of forwarded messages with a time range,
 * title and summary, or by parsing previously serialized send content.
 */
package nd.sdp.android.im.core.im.messageBuilder;

import java.util.List;

import nd.sdp.android.im.core.im.messageImpl.AssociateMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.message.ForwardMessage;

public class AssociateMessageCreator extends AbstractMessageCreator {
    public AssociateMessageCreator fromForwardMessages(List<ForwardMessage> list, long startTime, long endTime,
                                                       String title, String summary, int entityType) {
        mMessage = AssociateMessageImpl.newInstance(list, startTime, endTime, title, summary, entityType);
        // A message built locally is marked read at creation.
        mMessage.setRead(true);
        return this;
    }

    /**
     * serialString 为合并转发消息的发送内容
     */
    public AssociateMessageCreator fromSerializedString(String serialString) throws IMException {
        SDPMessageImpl message = SDPMessageImpl.parseFromString(serialString);
        // A null result, or one that parses to any other message class, throws before assignment,
        // so mMessage keeps its earlier value on failure.
        if (!(message instanceof AssociateMessageImpl)) {
            throw new IMException("not an associate message: " + serialString);
        }
        mMessage = message;
        return this;
    }
}
