/*
 * Callbacks for one file upload; every callback names the file by its path, and progress reports
 * now out of total.
 */
package nd.sdp.android.im.sdk.fileTransmit;

import com.nd.smartcan.content.model.Dentry;

/**
 * 上传的结果与进度(主线程), path 为上传的文件
 */
public interface ICSFileUploadListener {
    void onSuccess(Dentry dentry, String path);

    void onProgress(String path, long now, long total);

    void onFail(String path, Exception e);
}
