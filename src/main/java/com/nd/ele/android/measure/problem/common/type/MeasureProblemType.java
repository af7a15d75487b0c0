package com.nd.ele.android.measure.problem.common.type;

/**
 * How the quizzes are taken: answered from the start, continued, reviewed, one by one with the
 * answer shown (brush), as a pass-barrier round, or analysed after the exam.
 */
public enum MeasureProblemType {
    NORMAL_RESPONSE, CONTINUE_RESPONSE, REVIEW_RESPONSE, BRUSH, PASS_BARRIER, ALL_ANALYSE
}
