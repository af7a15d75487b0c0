// Stand-in for the ND platform library com.nd.android.smartcan.network: performs a NetworkRequest over HttpURLConnection and hands back an org.apache.http HttpResponse.
package com.nd.android.smartcan.network;

import com.nd.android.smartcan.network.exception.PerformException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHttpResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class NetworkClientOkImpl {

    public HttpResponse performRequest(NetworkRequest request) throws PerformException {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(request.mUrl).openConnection();
            conn.setRequestMethod(NetworkRequest.METHODS[request.mMethod]);
            for (Map.Entry<String, String> header : request.mHeaders.entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
            int code = conn.getResponseCode();
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) != -1) {
                    body.write(buf, 0, n);
                }
                in.close();
            }
            BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, code, conn.getResponseMessage());
            ByteArrayEntity entity = new ByteArrayEntity(body.toByteArray());
            entity.setContentType(conn.getContentType());
            response.setEntity(entity);
            for (Map.Entry<String, java.util.List<String>> header : conn.getHeaderFields().entrySet()) {
                if (header.getKey() != null) {
                    for (String value : header.getValue()) {
                        response.addHeader(header.getKey(), value);
                    }
                }
            }
            return response;
        } catch (IOException e) {
            throw new PerformException(request.mUrl, e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
