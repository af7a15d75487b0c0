package com.nd.hy.android.error.log.model;

/**
 * Stand-in for the ND error-log library's upload message (not served): the type and text of an
 * error that a module reports.
 */
public class UploadErrorMessage {

    private final String mType;
    private final String mContent;

    public UploadErrorMessage(String type, String content) {
        mType = type;
        mContent = content;
    }

    public String getType() {
        return mType;
    }

    public String getContent() {
        return mContent;
    }
}
