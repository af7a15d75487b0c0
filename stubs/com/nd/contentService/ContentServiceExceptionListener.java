// Stand-in for the ND content service client (outside code): told of an exception during a transfer.
package com.nd.contentService;

public interface ContentServiceExceptionListener {

    void onException(String filePath, String message, boolean retry, Exception e);
}
