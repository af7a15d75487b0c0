// Stand-in for the ND platform library com.nd.smartcan.core: a failed request, with its Status and the error the server sent ({"code", "message"}).
package com.nd.smartcan.core.restful;

public class ResourceException extends Exception {

    private final Status mStatus;

    public ResourceException(Status status) {
        super(status.toString());
        mStatus = status;
    }

    public Status getStatus() {
        return mStatus;
    }

    /** The server's error from the answer's body, or null when the body is no such JSON. */
    public ExtraErrorInfo getExtraErrorInfo() {
        try {
            org.json.JSONObject body = new org.json.JSONObject(mStatus.getDescription());
            return new ExtraErrorInfo(body.optString("code", null), body.optString("message", null));
        } catch (Exception e) {
            return null;
        }
    }
}
