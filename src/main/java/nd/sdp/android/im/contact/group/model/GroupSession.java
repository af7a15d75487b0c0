/*
 * Maps a group content-service session response onto fields through Jackson and ignores fields it
 * does not know. getSession and getPath implement ISession, and the file, image, audio and video
 * upload directories have their own getters. Any field absent from the response stays null.
 */
package nd.sdp.android.im.contact.group.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import nd.sdp.android.im.sdk.fileTransmit.ISession;

/**
 * 群的内容服务会话: 各类文件各有上传目录
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GroupSession implements ISession {
    @JsonProperty("session")
    private String session;
    @JsonProperty("path")
    private String path;
    @JsonProperty("file_path")
    private String file_path;
    @JsonProperty("img_path")
    private String img_path;
    @JsonProperty("audio_path")
    private String audio_path;
    @JsonProperty("video_path")
    private String video_path;

    @Override
    public String getSession() {
        return session;
    }

    @Override
    public String getPath() {
        return path;
    }

    public String getFile_path() {
        return file_path;
    }

    public String getImg_path() {
        return img_path;
    }

    public String getAudio_path() {
        return audio_path;
    }

    public String getVideo_path() {
        return video_path;
    }
}
