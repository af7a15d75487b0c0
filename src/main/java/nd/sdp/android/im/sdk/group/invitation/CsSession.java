/*
 * Holds the upload session the content service returns for an invitation file. Jackson fills the
 * private fields from session, path and expire_at and skips any other keys, and the class offers
 * getters only.
 */
package nd.sdp.android.im.sdk.group.invitation;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 说明: 邀请函文件的内容服务上传会话(会话, 目录, 过期时间)
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CsSession {
    @JsonProperty("session")
    private String mSession;

    @JsonProperty("path")
    private String mPath;

    /**
     * Stays 0 when the reply has no expire_at.
     */
    @JsonProperty("expire_at")
    private long mExpireAt;

    public String getSession() {
        return mSession;
    }

    public String getPath() {
        return mPath;
    }

    public long getExpireAt() {
        return mExpireAt;
    }
}
