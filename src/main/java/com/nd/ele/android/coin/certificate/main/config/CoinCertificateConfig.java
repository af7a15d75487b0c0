package com.nd.ele.android.coin.certificate.main.config;

import java.io.Serializable;

/**
 * The object a certificate is used for: its id, type ("course" or "chapter") and name.
 */
public class CoinCertificateConfig implements Serializable {

    private final String mObjectId;
    private final String mObjectType;
    private final String mObjectName;

    public CoinCertificateConfig(String objectId, String objectType, String objectName) {
        mObjectId = objectId;
        mObjectType = objectType;
        mObjectName = objectName;
    }

    public String getObjectId() {
        return mObjectId;
    }

    public String getObjectType() {
        return mObjectType;
    }

    public String getObjectName() {
        return mObjectName;
    }
}
