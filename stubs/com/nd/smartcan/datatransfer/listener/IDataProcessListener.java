// Stand-in for the ND platform library com.nd.smartcan.datatransfer: hears how an upload or download goes.
package com.nd.smartcan.datatransfer.listener;

public interface IDataProcessListener {

    void onNotifyBeginExecute(String localPath, String serverPath, boolean isUploaded);

    void onNotifyProgress(String localPath, String serverPath, boolean isUploaded, long finishedSize, long totalSize);

    void onNotifyPostExecute(String localPath, String serverPath, boolean isUploaded, Object result);

    void onNotifyPostFail(String localPath, String serverPath, boolean isUploaded, Exception ex);
}
