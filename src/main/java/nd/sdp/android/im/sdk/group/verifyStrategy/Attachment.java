/*
 * Carries one attachment of a join request as JSON, with its picture under the key img.
 */
package nd.sdp.android.im.sdk.group.verifyStrategy;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 入群申请的附件, img 为图片的 dentryId
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Attachment {
    @JsonProperty("img")
    public String img;
}
