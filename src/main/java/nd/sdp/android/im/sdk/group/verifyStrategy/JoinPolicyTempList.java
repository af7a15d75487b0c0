/*
 * Maps one page of join policy templates from the server's JSON, an items array and a total, and
 * converts the items to GroupJoinPolicy on request.
 */
package nd.sdp.android.im.sdk.group.verifyStrategy;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.contact.group.model.ModelGroupJoinPolicy;

@JsonIgnoreProperties(ignoreUnknown = true)
public class JoinPolicyTempList {
    @JsonProperty("items")
    @JsonDeserialize(contentAs = ModelGroupJoinPolicy.class)
    private List<ModelGroupJoinPolicy> mTempList;

    @JsonProperty("total")
    private int mTotal;

    /**
     * Builds new objects on each call. A missing items array gives an empty list, and a null item
     * still adds an empty GroupJoinPolicy, so the list's size equals the number of items.
     */
    public List<GroupJoinPolicy> getTempList() {
        List<GroupJoinPolicy> policies = new ArrayList<>();
        if (mTempList != null)
            for (ModelGroupJoinPolicy policy : mTempList){
                GroupJoinPolicy groupJoinPolicy = new GroupJoinPolicy();
                groupJoinPolicy.setfromJoinPolicy(policy);
                policies.add(groupJoinPolicy);
            }
        return policies;
    }

    List<ModelGroupJoinPolicy> getModelGroupJoinPolicies(){
        return mTempList;
    }

    public int getTotal() {
        return mTotal;
    }
}
