package com.nd.hy.android.ele.exam.data.exception;

import com.nd.hy.android.ele.exam.data.service.api.ErrorEntry;

/**
 * An error the exam service reported, with its code.
 */
public class InternalServerException extends EleExamException {

    private final String mCode;

    public InternalServerException(ErrorEntry entry) {
        super(entry.getMessage());
        mCode = entry.getCode() == null ? "" : entry.getCode();
    }

    public String getCode() {
        return mCode;
    }
}
