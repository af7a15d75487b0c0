/*
 * Receives a merged-forward list read from JSON by Jackson. Unknown keys are ignored, and messages
 * stays null when the "messages" key is absent.
 */
package nd.sdp.android.im.core.entityGroup;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import nd.sdp.android.im.sdk.im.message.ForwardMessage;

/**
 * 读入的合并转发列表(各条只有内容与发送信息)
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ForwardMessageBeanList {
    @JsonProperty("messages")
    public List<ForwardMessage> messages;
}
