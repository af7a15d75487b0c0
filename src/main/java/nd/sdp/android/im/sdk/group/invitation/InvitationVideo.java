/*
 * Describes one video in an invitation's video_list; the video and img values go to and from those
 * JSON keys through the annotated fields, and unknown keys are ignored.
 */
package nd.sdp.android.im.sdk.group.invitation;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 说明: 入群邀请函视频
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class InvitationVideo implements Serializable{

    @JsonProperty("video")
    private String mVideo;

    @JsonProperty("img")
    private String mImg;

    @JsonIgnore
    public String getVideo() {
        return mVideo;
    }

    public void setVideo(String video) {
        this.mVideo = video;
    }

    @JsonIgnore
    public String getImg() {
        return mImg;
    }

    public void setImg(String img) {
        this.mImg = img;
    }
}
