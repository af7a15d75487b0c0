package com.nd.hy.android.elearning.data.exception;

/**
 * The service answered with no body where data was expected.
 */
public class EmptyDataException extends RuntimeException {
}
