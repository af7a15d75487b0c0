package com.nd.hy.android.elearning.compulsory.data.excption;

/**
 * The v1 service answered with no body where data was expected.
 */
public class EmptyDataException extends com.nd.hy.android.elearning.compulsorynew.data.excption.EmptyDataException {
}
