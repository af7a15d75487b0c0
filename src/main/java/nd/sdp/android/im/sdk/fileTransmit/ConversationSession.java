/*
 * Jackson-mapped session and directory for a one-to-one conversation, filled from the JSON keys
 * session and path; extra keys are ignored and no setters exist.
 */
package nd.sdp.android.im.sdk.fileTransmit;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 单聊会话的内容服务会话与目录
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConversationSession implements ISession {
    @JsonProperty("session")
    private String session;
    @JsonProperty("path")
    private String path;

    @Override
    public String getSession() {
        return session;
    }

    @Override
    public String getPath() {
        return path;
    }
}
