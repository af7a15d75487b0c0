/*
 * Turns one asynchronous Dentry upload into a result a waiting caller can read: the caller passes
 * a one-slot holder array, a shared failure list and a latch of count one. Each terminal callback
 * writes the outcome there and counts the latch down. On success the upload result text is parsed
 * as JSON into a Dentry stored in the holder. On a post failure or a parse error, the photo path
 * is appended to the failure list and the same progress event used for successes is posted with
 * the progress text.
 */
package com.nd.module_cloudalbum.sdk.data;

import android.util.Log;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.android.commons.bus.EventBus;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

final class DentryUploadListener implements IDataProcessListener{

    final String photoPath;
    final String progressText;
    /**
     * Only element 0 is written; the caller reads it after the latch opens, and null there means
     * there is no Dentry to save.
     */
    final Dentry[] dentryHolder;
    final ArrayList failedPaths;
    final CountDownLatch latch;

    DentryUploadListener(String path,String progress,Dentry[] holder,ArrayList failedList,CountDownLatch latch){
        photoPath = path;
        progressText = progress;
        dentryHolder = holder;
        failedPaths = failedList;
        this.latch = latch;
    }

    @Override
    public void onNotifyProgress(String s, String s2, boolean b, long l, long l1) {

    }

    @Override
    public void onNotifyPostFail(String id, String path, boolean b, Exception error) {

        Log.i("PhotoOperator","normal upload failed : " + photoPath);
        EventBus.postEvent("action_upload_photo_success",progressText);
        dentryHolder[0] = null;
        failedPaths.add(photoPath);
        latch.countDown();

    }

    @Override
    public void onNotifyBeginExecute(String s, String s2, boolean b) {
        Log.i("PhotoOperator","normal upload start...");
    }

    @Override
    public void onNotifyPostExecute(String s, String s2, boolean b, Object result) {
        Log.i("PhotoOperator","normal upload done : " + photoPath);
        ObjectMapper objectMapper = new ObjectMapper();
        // Unknown JSON fields in the server reply are ignored instead of raising an IOException.
        objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
        try {
            dentryHolder[0] = objectMapper.readValue(result.toString(),Dentry.class);
            latch.countDown();
        } catch (IOException e) {
            e.printStackTrace();
            Log.i("PhotoOperator","normal upload done but save failed : " + photoPath);
            EventBus.postEvent("action_upload_photo_success", progressText);
            failedPaths.add(photoPath);
            latch.countDown();

        }
    }
}
