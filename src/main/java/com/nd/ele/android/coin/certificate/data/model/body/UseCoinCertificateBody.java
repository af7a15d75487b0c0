package com.nd.ele.android.coin.certificate.data.model.body;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * What a coin certificate is used for: the object (a course or a chapter) it unlocks.
 */
public class UseCoinCertificateBody {

    private final String mObjectName;
    private final String mObjectId;
    private final String mObjectType;

    public UseCoinCertificateBody(String objectName, String objectId, String objectType) {
        mObjectName = objectName;
        mObjectId = objectId;
        mObjectType = objectType;
    }

    @JsonProperty("object_name")
    public String getObjectName() {
        return mObjectName;
    }

    @JsonProperty("object_id")
    public String getObjectId() {
        return mObjectId;
    }

    @JsonProperty("object_type")
    public String getObjectType() {
        return mObjectType;
    }
}
