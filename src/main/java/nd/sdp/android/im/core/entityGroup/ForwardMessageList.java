/*
 * Builds a merged-forward list for writing under the "messages" key. The list is final and starts
 * empty, so callers add to it.
 */
package nd.sdp.android.im.core.entityGroup;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.im.message.ForwardMessage;

/**
 * 合并转发的消息列表
 */
public class ForwardMessageList implements Serializable {
    @JsonProperty("messages")
    public final List<ForwardMessage> messages = new ArrayList<ForwardMessage>();
}
