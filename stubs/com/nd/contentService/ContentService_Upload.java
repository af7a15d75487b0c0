// Stand-in for the ND content service client (outside code): uploads a file to the content-service host (PUT of its bytes to /v0.1/upload with the session, folder and name), on a thread of its own; the listener is called there.
package com.nd.contentService;

import android.content.Context;
import android.net.Uri;

import org.apache.commons.io.IOUtils;

import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ContentService_Upload {

    public void doUpload(Context context, final ContentServiceUploadEntity entity, final ContentServiceTransmitListener listener,
                         final ContentServiceExceptionListener exceptionListener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                upload(entity, listener, exceptionListener);
            }
        }, "cs-upload").start();
    }

    private void upload(ContentServiceUploadEntity entity, ContentServiceTransmitListener listener,
                        ContentServiceExceptionListener exceptionListener) {
        String filePath = entity.file.getAbsolutePath();
        HttpURLConnection conn = null;
        try {
            String url = ContentService.instance.getHost() + "/v0.1/upload?session=" + Uri.encode(entity.session)
                    + "&path=" + Uri.encode(entity.path) + "&name=" + Uri.encode(entity.fileName);
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("PUT");
            conn.setDoOutput(true);
            long total = entity.file.length();
            OutputStream out = conn.getOutputStream();
            InputStream in = new FileInputStream(entity.file);
            try {
                byte[] buf = new byte[8192];
                long done = 0;
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    done += n;
                    listener.onProgressed(filePath, done, total);
                }
            } finally {
                in.close();
                out.close();
            }
            int code = conn.getResponseCode();
            if (code / 100 != 2) {
                listener.onFail(filePath, conn.getResponseMessage(), code);
                return;
            }
            String answer = IOUtils.toString(conn.getInputStream(), "UTF-8");
            listener.onSuccess(filePath, new JSONObject(answer).getString("dentry_id"), answer);
        } catch (Exception e) {
            exceptionListener.onException(filePath, e.getMessage(), false, e);
            listener.onFail(filePath, e.getMessage(), 0);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
