// Stand-in for the ND content service client (outside code): the progress and result of a transfer.
package com.nd.contentService;

import com.nd.smartcan.core.restful.ResourceException;

public interface ContentServiceTransmitListener {

    void onRefreshSession(ContentServiceUploadEntity entity) throws ResourceException;

    void onProgressed(String filePath, long done, long total);

    boolean isCancelled(String filePath);

    /** @param dentryId the id the content service gave the file */
    void onSuccess(String filePath, String dentryId, String response);

    void onFail(String filePath, String message, int code);
}
