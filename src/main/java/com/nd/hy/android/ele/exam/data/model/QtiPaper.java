package com.nd.hy.android.ele.exam.data.model;

/**
 * A paper kept on the QTI resource platform.
 */
public class QtiPaper extends Paper {
}
