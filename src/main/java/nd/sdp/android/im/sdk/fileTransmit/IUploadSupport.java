/*
 * Contract for a file that can be uploaded; resetSession hands it a new upload entity.
 */
package nd.sdp.android.im.sdk.fileTransmit;

import com.nd.contentService.ContentServiceUploadEntity;

/**
 * 可上传的文件
 */
public interface IUploadSupport {
    ContentServiceUploadEntity getUploadEntity();

    String getOriginalPath();

    void resetSession(ContentServiceUploadEntity entity);
}
