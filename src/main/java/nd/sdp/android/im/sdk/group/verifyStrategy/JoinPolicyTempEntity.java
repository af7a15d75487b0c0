/*
 * Stores one join policy template as a database row, with the template id as primary key and the
 * template's JSON text in the policy column. JoinPolicyTempUpdateManager writes these rows and
 * reads them back through getPolicy, which parses the text into a GroupJoinPolicy.
 */
package nd.sdp.android.im.sdk.group.verifyStrategy;

import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResourceUtils;

import nd.sdp.android.im.contact.group.model.ModelGroupJoinPolicy;
import nd.sdp.android.im.core.orm.frame.annotation.Column;
import nd.sdp.android.im.core.orm.frame.annotation.Id;
import nd.sdp.android.im.core.orm.frame.annotation.NoAutoIncrement;
import nd.sdp.android.im.core.orm.frame.annotation.NotNull;
import nd.sdp.android.im.core.orm.frame.annotation.Table;

/**
 * The unique index on id is created right after the table, so each template id has at most one
 * row.
 */
@Table(name = "group_join_policy", execAfterTableCreated = "CREATE UNIQUE INDEX IF NOT EXISTS group_join_policy_idx ON group_join_policy(id ASC)")
public class JoinPolicyTempEntity {
    @Id
    @NotNull
    @NoAutoIncrement
    @Column(column = "id")
    private String mId;
    @Column(column = "policy")
    private String mPolicyRaw;

    public JoinPolicyTempEntity() {
    }

    public void setId(String id) {
        mId = id;
    }

    public void setPolicyRaw(String policyRaw) {
        mPolicyRaw = policyRaw;
    }

    public String getId() {
        return mId;
    }

    public String getPolicyRaw() {
        return mPolicyRaw;
    }

    /**
     * Parses the text on every call and returns a new object. If parsing or conversion throws, the
     * error is logged and an empty GroupJoinPolicy is returned, so this method never returns null.
     */
    public GroupJoinPolicy getPolicy() {
        GroupJoinPolicy policy = new GroupJoinPolicy();
        try {
            ModelGroupJoinPolicy modelGroupJoinPolicy = ClientResourceUtils.stringToObj(mPolicyRaw, ModelGroupJoinPolicy.class);
            policy.setfromJoinPolicy(modelGroupJoinPolicy);
        }catch (Exception e){
            e.printStackTrace();
            Logger.e("JoinPolicyTempEntity","error in raw:"+mPolicyRaw);
        }
        return policy;
    }
}
