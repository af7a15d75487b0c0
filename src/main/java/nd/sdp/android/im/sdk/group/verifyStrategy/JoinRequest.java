/*
 * Holds the body of a join request, a note and a list of attachments, for Jackson, along with a
 * Builder that fills it; @JsonIgnoreType keeps the Builder itself out of JSON.
 */
package nd.sdp.android.im.sdk.group.verifyStrategy;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonIgnoreType;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class JoinRequest {

    @JsonProperty("note")
    public String note;

    @JsonProperty("attachments")
    @JsonDeserialize(contentAs = Attachment.class)
    public List<Attachment> attachments;

    /**
     * 入群请求内容构造器
     */
    @JsonIgnoreType
    public static class Builder {
        private JoinRequest mJoinRequest = new JoinRequest();

        /**
         * 填充文本内容
         */
        public Builder appendNote(String note) {
            mJoinRequest.note = note;
            return this;
        }

        /**
         * 添加附件内容
         */
        public Builder appendAttachment(List<String> imgDentrys) {
            // The list is created even when the argument is null or empty, so after any call
            // attachments is an empty list rather than null. Each image string becomes one
            // Attachment with its img set, and repeated calls append to the list.
            if (mJoinRequest.attachments == null)
                mJoinRequest.attachments = new ArrayList<>();
            if (imgDentrys != null && imgDentrys.size() > 0)
                for (String imgDentry : imgDentrys) {
                    Attachment attachment = new Attachment();
                    attachment.img = imgDentry;
                    mJoinRequest.attachments.add(attachment);
                }
            return this;
        }


        /**
         * 返回填充好的请求
         */
        public JoinRequest build() {
            // Returns the same instance each time, so builder calls made after build still change
            // a request that was already returned.
            return mJoinRequest;
        }

    }
}
