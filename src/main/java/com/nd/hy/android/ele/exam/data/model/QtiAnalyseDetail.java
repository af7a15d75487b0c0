package com.nd.hy.android.ele.exam.data.model;

/**
 * A question of a QTI paper with its marking.
 */
public class QtiAnalyseDetail extends AnalyseDetail {
}
