/*
 * Jackson model of one policy; JoinPolicyFactory turns type into a JoinPolicyType and ignores the
 * param map unless that type is NEED_VERIFY.
 */
package nd.sdp.android.im.contact.group.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

/**
 * 服务端的入群策略: type 与参数
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelJoinPolicy {
    @JsonProperty("type")
    private String mType;
    @JsonProperty("param")
    private Map<String, String> mParam;

    public String getType() {
        return mType;
    }

    public Map<String, String> getParam() {
        return mParam;
    }
}
