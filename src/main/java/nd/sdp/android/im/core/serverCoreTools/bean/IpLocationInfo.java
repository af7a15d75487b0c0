/*
 * Jackson bean for one ip and location pair from the reply; unknown JSON keys are ignored instead
 * of failing the whole parse.
 */
package nd.sdp.android.im.core.serverCoreTools.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 一个 IP 的归属地
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class IpLocationInfo {
    @JsonProperty("ip")
    public String ip;
    @JsonProperty("location")
    public String location;
}
