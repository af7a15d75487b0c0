package nd.sdp.android.im.sdk.group;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import nd.sdp.android.im.core.orm.frame.annotation.Column;
import nd.sdp.android.im.core.orm.frame.annotation.Id;
import nd.sdp.android.im.core.orm.frame.annotation.NoAutoIncrement;
import nd.sdp.android.im.core.orm.frame.annotation.Table;

/**
 * 群: 群 id、名称与群会话 id
 */
@Table(name = "im_group")
@JsonIgnoreProperties(ignoreUnknown = true)
public class Group implements Serializable {
    @Id(column = "gid")
    @NoAutoIncrement
    @JsonProperty("gid")
    private long mGid;
    @Column(column = "group_name")
    @JsonProperty("group_name")
    private String mGroupName;
    @Column(column = "convid")
    @JsonProperty("convid")
    private String mConvid;

    public long getGid() {
        return mGid;
    }

    public String getGroupName() {
        return mGroupName;
    }

    public String getConvid() {
        return mConvid;
    }
}
