/*
 * Carries the editable invitation fields for a modify request, written by Jackson under the same
 * keys that Invitation uses. Unlike Invitation, it has no @JsonIgnoreProperties. Its getters are
 * marked @JsonIgnore, which leaves the annotated fields as the JSON properties.
 */
package nd.sdp.android.im.sdk.group.invitation;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

import nd.sdp.android.im.sdk.group.enumConst.GroupInvitationPolicy;

/**
 * 说明: 修改邀请函参数
 */

public class ModifyInvitationParam {
    @JsonProperty("text")
    private String mText;

    @JsonProperty("img_list")
    @JsonDeserialize(contentAs = String.class)
    private List<String> mImages;

    @JsonProperty("video_list")
    @JsonDeserialize(contentAs = InvitationVideo.class)
    private List<InvitationVideo> mVideos;

    @JsonProperty("policy")
    private String mPolicy;

    /**
     * Primitive, so it holds 0 when setDays is never called.
     */
    @JsonProperty("days")
    private int mDays;


    @JsonIgnore
    public String getText() {
        return mText;
    }

    public void setText(String text) {
        this.mText = text;
    }

    @JsonIgnore
    public List<String> getImages() {
        return mImages;
    }

    public void setImages(List<String> images) {
        this.mImages = images;
    }

    @JsonIgnore
    public List<InvitationVideo> getVideos() {
        return mVideos;
    }

    public void setVideos(List<InvitationVideo> videos) {
        this.mVideos = videos;
    }

    @JsonIgnore
    public GroupInvitationPolicy getPolicy() {
        return GroupInvitationPolicy.getByValue(mPolicy);
    }

    public void setPolicy(GroupInvitationPolicy policy) {
        this.mPolicy = policy.getValue();
    }

    /**
     * Stores the wire value as given, with no mapping through GroupInvitationPolicy, unlike the
     * enum overload, which stores policy.getValue().
     */
    public void setPolicy(String policy) {
        this.mPolicy = policy;
    }

    @JsonIgnore
    public int getDays() {
        return mDays;
    }

    public void setDays(int days) {
        this.mDays = days;
    }
}
