// Stand-in for the ND recommend SDK com.nd.sdp.android.recom.sdk (not served): a recommend-service item, kept as the
// properties the service sent (the app copies it into its own model through JSON).
package com.nd.sdp.android.recom.sdk.model;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class PropertyBag {

    private final Map<String, Object> mProperties = new LinkedHashMap<>();

    @JsonAnySetter
    public void set(String name, Object value) {
        mProperties.put(name, value);
    }

    @JsonAnyGetter
    public Map<String, Object> getProperties() {
        return mProperties;
    }
}
