// Stand-in for the ND platform library com.nd.smartcan.datatransfer: opens a download over HTTP, from a byte offset.
package com.nd.smartcan.datatransfer.download;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class BaseFileDownLoader {

    /** 从 from 字节起下载; 服务端不支持断点时从头返回(200) */
    public HttpURLConnection open(String url, long from) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        if (from > 0) {
            conn.setRequestProperty("Range", "bytes=" + from + "-");
        }
        int code = conn.getResponseCode();
        if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
            conn.disconnect();
            throw new IOException("HTTP " + code + " " + url);
        }
        return conn;
    }
}
