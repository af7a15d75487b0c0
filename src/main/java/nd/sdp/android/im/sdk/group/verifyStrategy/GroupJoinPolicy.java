/*
 * Represents a group join policy in the SDK's own types: an id, a name, and lists of IJoinPolicy
 * and IJoinCondition built from the contact layer's ModelGroupJoinPolicy. setfromJoinPolicy is the
 * conversion step, turning each model entry into an SDK object through JoinPolicyFactory and
 * JoinConditionFactory. JoinPolicyTempList and JoinPolicyTempEntity create instances and then call
 * it. equals and hashCode cover all four fields, so converted templates compare by value.
 */
package nd.sdp.android.im.sdk.group.verifyStrategy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.contact.group.model.ModelGroupJoinPolicy;
import nd.sdp.android.im.contact.group.model.ModelJoinCondition;
import nd.sdp.android.im.contact.group.model.ModelJoinPolicy;
import nd.sdp.android.im.contact.group.utils.JoinConditionFactory;
import nd.sdp.android.im.contact.group.utils.JoinPolicyFactory;

public class GroupJoinPolicy implements Serializable {
    protected String mId = null;
    private String mName;//名称
    /**
     * Both lists start empty, so an instance that is never filled has empty lists rather than
     * null. The getters return these same lists, so a caller that changes one changes this object.
     */
    protected List<IJoinPolicy> mJoinPolicys = new ArrayList<>();
    protected List<IJoinCondition> mIJoinConditions = new ArrayList<>();

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public List<IJoinPolicy> getJoinPolicys() {
        return mJoinPolicys;
    }

    public void setJoinPolicys(List<IJoinPolicy> joinPolicys) {
        mJoinPolicys = joinPolicys;
    }

    public List<IJoinCondition> getJoinConditions() {
        return mIJoinConditions;
    }

    public void setIJoinConditions(List<IJoinCondition> IJoinConditions) {
        mIJoinConditions = IJoinConditions;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    /**
     * Returns early on null and leaves the current values. Otherwise both lists are replaced by
     * new ones, which are empty when the model's lists are null. Entries for which the factory
     * returns null are dropped: a model with three policies, one of which has no factory result,
     * yields two IJoinPolicy entries.
     */
    public void setfromJoinPolicy(ModelGroupJoinPolicy groupJoinPolicy) {
        if (groupJoinPolicy==null)
            return;
        setId(groupJoinPolicy.getId());
        setName(groupJoinPolicy.getName());
        List<IJoinPolicy> policies = new ArrayList<>();
        List<ModelJoinPolicy> joinPolicies = groupJoinPolicy.getJoinPolicys();
        if (joinPolicies != null) {
            for (ModelJoinPolicy joinPolicy : joinPolicies) {
                IJoinPolicy policy = JoinPolicyFactory.INSTANCE.getPolicy(joinPolicy);
                if (policy != null) {
                    policies.add(policy);
                }
            }
        }
        setJoinPolicys(policies);
        List<IJoinCondition> conditions = new ArrayList<>();
        List<ModelJoinCondition> joinCondition = groupJoinPolicy.getConditions();
        if (joinCondition != null) {
            for (ModelJoinCondition condition : joinCondition) {
                IJoinCondition policy = JoinConditionFactory.INSTANCE.getPolicy(condition);
                if (policy != null) {
                    conditions.add(policy);
                }
            }
        }
        setIJoinConditions(conditions);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        if (o == null || getClass() != o.getClass())
            return false;

        GroupJoinPolicy that = (GroupJoinPolicy) o;

        if (mId != null ? !mId.equals(that.mId) : that.mId != null)
            return false;
        if (mName != null ? !mName.equals(that.mName) : that.mName != null)
            return false;
        // List equality compares elements in order using their own equals, so the result depends
        // on how the IJoinPolicy and IJoinCondition elements implement equals.
        if (mJoinPolicys != null ? !mJoinPolicys.equals(that.mJoinPolicys) : that.mJoinPolicys != null)
            return false;
        return mIJoinConditions != null ? mIJoinConditions.equals(that.mIJoinConditions) : that.mIJoinConditions == null;

    }

    @Override
    public int hashCode() {
        // Combines the same four fields as equals with a multiplier of 31 per step, so equal
        // objects get equal hashes.
        int result = mId != null ? mId.hashCode() : 0;
        result = 31 * result + (mName != null ? mName.hashCode() : 0);
        result = 31 * result + (mJoinPolicys != null ? mJoinPolicys.hashCode() : 0);
        result = 31 * result + (mIJoinConditions != null ? mIJoinConditions.hashCode() : 0);
        return result;
    }
}
