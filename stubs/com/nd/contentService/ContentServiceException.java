// Stand-in for the ND content service client (outside code): a request that could not be started.
package com.nd.contentService;

public class ContentServiceException extends Exception {
    public ContentServiceException(String message) {
        super(message);
    }
}
