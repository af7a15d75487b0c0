/*
 * ORM and Jackson model of one group member, keyed in im_group_member by a composite id built from
 * gid and uri.
 */
package nd.sdp.android.im.sdk.group;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import nd.sdp.android.im.core.orm.frame.annotation.Column;
import nd.sdp.android.im.core.orm.frame.annotation.Id;
import nd.sdp.android.im.core.orm.frame.annotation.NoAutoIncrement;
import nd.sdp.android.im.core.orm.frame.annotation.Table;

/**
 * 群成员: 所在群、用户 uri 与角色(grade)
 */
@Table(name = "im_group_member")
@JsonIgnoreProperties(ignoreUnknown = true)
public class GroupMember implements Serializable {
    @Id(column = "id")
    @NoAutoIncrement
    private String mId;
    @Column(column = "gid")
    private long mGid;
    @Column(column = "uri")
    @JsonProperty("uri")
    private String mUri;
    @Column(column = "grade")
    @JsonProperty("grade")
    private int mGrade;

    /**
     * Builds the key from the uri already set, e.g. gid 100 and uri u1 give 100_u1, so the uri
     * must be filled first; gid is not in the JSON mapping, so callers set it here.
     */
    public void setGid(long gid) {
        mGid = gid;
        mId = gid + "_" + mUri;
    }

    public String getUri() {
        return mUri;
    }

    public int getGrade() {
        return mGrade;
    }
}
