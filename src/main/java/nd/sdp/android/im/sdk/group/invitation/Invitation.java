/*
 * Holds a group invitation as exchanged in JSON through Jackson. Each field is bound to a
 * snake_case key by its @JsonProperty, and unknown keys in incoming JSON are ignored. The policy
 * is kept as its raw string and is converted to and from GroupInvitationPolicy only in getPolicy
 * and setPolicy. The two timestamps pass through the ServerTimeSerialize and ServerTimeDeserialize
 * converters instead of plain number handling. The class is Serializable, so an instance can also
 * be handed on as a Java-serialized object.
 */
package nd.sdp.android.im.sdk.group.invitation;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.io.Serializable;
import java.util.List;

import nd.sdp.android.im.contact.group.serialize.ServerTimeDeserialize;
import nd.sdp.android.im.contact.group.serialize.ServerTimeSerialize;
import nd.sdp.android.im.sdk.group.enumConst.GroupInvitationPolicy;

/**
 * 说明: 入群邀请函
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class Invitation implements Serializable{
    @JsonProperty("text")
    private String mText;

    @JsonProperty("img_list")
    @JsonDeserialize(contentAs = String.class)
    private List<String> mImages;

    @JsonProperty("video_list")
    @JsonDeserialize(contentAs = InvitationVideo.class)
    private List<InvitationVideo> mVideos;

    /**
     * Raw wire value of the policy. getPolicy maps it through GroupInvitationPolicy.getByValue on
     * every call, and setPolicy stores the enum's getValue, so the field always holds the string
     * form.
     */
    @JsonProperty("policy")
    private String mPolicy;

    /**
     * Converted by the server-time serializer and deserializer in both directions; being a
     * primitive, it stays 0 when the key is absent.
     */
    @JsonProperty("end_time")
    @JsonSerialize(using = ServerTimeSerialize.class)
    @JsonDeserialize(using = ServerTimeDeserialize.class)
    private long mEndTime;

    @JsonProperty("update_time")
    @JsonSerialize(using = ServerTimeSerialize.class)
    @JsonDeserialize(using = ServerTimeDeserialize.class)
    private long mUpdateTime;

    @JsonProperty("url")
    private String mUrl;

    /**
     * Primitive, so it holds 0 when the JSON has no days key.
     */
    @JsonProperty("days")
    private int mDays;


    /**
     * No setter exists for this field, so it gets its value only from JSON or Java
     * deserialization.
     */
    @JsonProperty("default_img")
    private String mDefaultImg;


    /**
     * 获取邀请文本
     */
    public String getText() {
        return mText;
    }

    public void setText(String text) {
        this.mText = text;
    }

    public List<String> getImages() {
        return mImages;
    }

    public void setImages(List<String> images) {
        this.mImages = images;
    }

    public List<InvitationVideo> getVideos() {
        return mVideos;
    }

    public void setVideos(List<InvitationVideo> videos) {
        this.mVideos = videos;
    }

    public GroupInvitationPolicy getPolicy() {
        return GroupInvitationPolicy.getByValue(mPolicy);
    }

    public void setPolicy(GroupInvitationPolicy policy) {
        this.mPolicy = policy.getValue();
    }

    public long getEndTime() {
        return mEndTime;
    }

    public void setEndTime(long endTime) {
        this.mEndTime = endTime;
    }

    public long getUpdateTime() {
        return mUpdateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.mUpdateTime = updateTime;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    public int getDays() {
        return mDays;
    }

    public void setDays(int days) {
        this.mDays = days;
    }

    public String getDefaultImg() {
        return mDefaultImg;
    }

}
