// Stand-in for the ND platform library com.nd.smartcan.core: the status of a failed request, an HTTP code or a connector error code.
package com.nd.smartcan.core.restful;

public class Status {

    private final int mCode;
    private final String mDescription;

    public Status(int code, String description) {
        mCode = code;
        mDescription = description;
    }

    public int getCode() {
        return mCode;
    }

    public String getDescription() {
        return mDescription;
    }

    @Override
    public String toString() {
        return mCode + " " + mDescription;
    }
}
