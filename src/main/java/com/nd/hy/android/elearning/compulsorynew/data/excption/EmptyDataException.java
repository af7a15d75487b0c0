package com.nd.hy.android.elearning.compulsorynew.data.excption;

/**
 * The service answered with no body where data was expected.
 */
public class EmptyDataException extends RuntimeException {
}
