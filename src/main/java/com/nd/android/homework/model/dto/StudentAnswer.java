/*
 * Serializable in-memory model of a single student answer item, with ids, user, media type,
 * correction and result status, media details and its position among sub-answers. It has no JSON
 * annotations, and the constants give named codes for correctStatus, resultStatus and answerType.
 */
package com.nd.android.homework.model.dto;

import java.io.Serializable;

public class StudentAnswer implements Serializable {
    private static final long serialVersionUID = 569974241L;

    /**
     * Only one correctStatus code is named here, so other values must be handled without a
     * constant.
     */
    public static final int CORRECT_STATUS_CORRECTED = 2;
    public static final int RESULT_STATUS_RIGHT = 1;
    public static final int RESULT_STATUS_WRONG = 2;
    public static final int RESULT_STATUS_HALF = 3;
    /**
     * These codes apply to answerType: 0 is an image, 1 audio, 2 video and 3 an attachment.
     */
    public static final int ANSWER_TYPE_IMAGE = 0;
    public static final int ANSWER_TYPE_AUDIO = 1;
    public static final int ANSWER_TYPE_VIDEO = 2;
    public static final int ANSWER_TYPE_ATTACHMENT = 3;

    public String stuHomeworkId;

    public String subCardDetailId;

    public String orderNum;

    public String questionId;

    public String questionTitle;

    public long userId;

    public String userName;

    public int correctStatus;

    public int answerType;

    public int resultStatus;

    public String answerTitle;

    public String answerUrl;

    public int subAnswerTotal;

    public int subAnswerIndex;

    /**
     * Defaults to false and is not set by anything in this class.
     */
    public boolean isFinalAnswer = false;

    public long mediaDuration;

    public long fileSize;
}
