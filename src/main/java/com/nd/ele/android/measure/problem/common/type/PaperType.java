package com.nd.ele.android.measure.problem.common.type;

/**
 * Where the paper lives: the QTI resource platform (paper location 4) or the e-learning platform.
 */
public enum PaperType {
    QTI, E_LEARNING
}
