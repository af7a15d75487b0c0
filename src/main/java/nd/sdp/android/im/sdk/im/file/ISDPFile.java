/*
 * A message's file: its name, a url and md5 that can both be set, local paths, type and size,
 * transfer progress, and download calls that may throw IMException.
 */
package nd.sdp.android.im.sdk.im.file;

import java.io.File;
import java.io.Serializable;

import nd.sdp.android.im.sdk.exception.IMException;

/**
 * 消息中的文件
 */
public interface ISDPFile extends Serializable {
    String getName();

    String getUrl();

    void setUrl(String url);

    String getMd5();

    void setMd5(String md5);

    String getPath();

    String getMimeType();

    long getFilesize();

    long getTransmitBytes();

    double getTransmitProgress();

    void download() throws IMException;

    File getTransmitFile() throws IMException;

    String getLocalPath();
}
