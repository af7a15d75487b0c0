// Stand-in for the ND platform library com.nd.smartcan.datatransfer: hears how an upload or download goes (the remote url first, then the local file).
package com.nd.smartcan.datatransfer.listener;

public interface IDataProcessListener {

    void onNotifyBeginExecute(String remoteUrl, String localPath, boolean isUploaded);

    void onNotifyProgress(String remoteUrl, String localPath, boolean isUploaded, long finishedSize, long totalSize);

    void onNotifyPostExecute(String remoteUrl, String localPath, boolean isUploaded, Object result);

    void onNotifyPostFail(String remoteUrl, String localPath, boolean isUploaded, Exception ex);
}
