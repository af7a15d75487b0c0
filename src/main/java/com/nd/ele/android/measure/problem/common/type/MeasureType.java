package com.nd.ele.android.measure.problem.common.type;

/**
 * What is measured: an exam (standard, custom-result, pass-barrier or competition) or an exercise.
 */
public enum MeasureType {
    EXAM, EXAM_CUSTOM, EXAM_BARRIER, EXAM_COMPETITION, EXERCISE;

    public static boolean isExam(MeasureType measureType) {
        return measureType != null && measureType != EXERCISE;
    }
}
