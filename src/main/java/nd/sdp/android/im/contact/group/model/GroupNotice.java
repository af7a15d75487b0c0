/*
 * Maps the JSON content field onto mContent and skips other fields, so extra server fields do not
 * fail parsing.
 */
package nd.sdp.android.im.contact.group.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 群公告
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GroupNotice {
    @JsonProperty("content")
    private String mContent;

    public String getContent() {
        return mContent;
    }
}
