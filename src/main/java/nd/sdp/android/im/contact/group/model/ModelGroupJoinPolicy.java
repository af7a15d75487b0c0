/*
 * Jackson model of one template: its id and name, the policies that JoinPolicyFactory turns into
 * IJoinPolicy objects, and the conditions that JoinConditionFactory turns into IJoinCondition
 * objects.
 */
package nd.sdp.android.im.contact.group.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * 服务端的入群策略模板
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelGroupJoinPolicy {
    @JsonProperty("id")
    private String mId;
    @JsonProperty("name")
    private String mName;
    @JsonProperty("policies")
    private List<ModelJoinPolicy> mJoinPolicys;
    @JsonProperty("conditions")
    private List<ModelJoinCondition> mConditions;

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    /**
     * The getter's annotation names the same key as the field, so the list is read and written
     * under policies.
     */
    @JsonProperty("policies")
    public List<ModelJoinPolicy> getJoinPolicys() {
        return mJoinPolicys;
    }

    public List<ModelJoinCondition> getConditions() {
        return mConditions;
    }
}
