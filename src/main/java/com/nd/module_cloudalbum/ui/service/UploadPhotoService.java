/*
 * Uploads a portrait as two files, a compressed image and the original, and then registers them as
 * the user's portrait. onHandleIntent reads both paths and the photo entity, then requests a
 * session, which SessionSubscriber passes to uploadFiles. Each finished upload is parsed into a
 * Dentry and stored by path, and the portrait is submitted only once both are present, with
 * PortraitSubscriber reporting the result. A session error during upload triggers a new session
 * request, and every outcome is announced through postResultEvent.
 */
package com.nd.module_cloudalbum.ui.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.android.commons.bus.EventBus;
import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.AlbumObservables;
import com.nd.module_cloudalbum.sdk.bean.Image;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.Portrait;
import com.nd.module_cloudalbum.sdk.bean.Session;
import com.nd.module_cloudalbum.ui.util.NetworkUtils;
import com.nd.module_cloudalbum.ui.util.PhotoFileUtils;
import com.nd.module_cloudalbum.ui.util.ToastUtil;
import com.nd.module_cloudalbum.sdk.service.DentryUploader;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.content.utils.Md5;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

/**
 * 上传图片文件
 */
public class UploadPhotoService extends IntentService implements IDataProcessListener {
    /**
     * 压缩图片
     */
    String inputUri;
    /**
     * 原图
     */
    String outputUri;
    /**
     * 用户上传的图片
     */
    private Photo photo;

    /**
     * Counts session renewals. onNotifyPostFail renews only while this is below 2, so at most two
     * renewals happen before failure is reported.
     */
    private int retryCount;
    /**
     * Uploaded dentries keyed by local path; submitPortrait looks them up by inputUri and
     * outputUri to tell when both uploads are done.
     */
    private HashMap<String, Dentry> dentries = new HashMap<>();

    public UploadPhotoService() {
        super("UploadPhotoService");
    }

    public UploadPhotoService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        inputUri = intent.getStringExtra("com.nd.module_cloudalbum.InputUri");
        outputUri = intent.getStringExtra("com.nd.module_cloudalbum.OutputUri");
        photo = intent.getParcelableExtra("com.nd.module_cloudalbum.InputUri_entity");
        // false leaves retryCount unchanged, because the first session is not a renewal.
        requestSession(false);
    }

    @Override
    public void onNotifyProgress(String s, String s1, boolean b, long l, long l1) {

    }

    @Override
    public void onNotifyPostFail(String url, String filePath, boolean b, Exception e) {
        Log.e("UploadPhotoService", String.valueOf(e.getMessage()));
        // Only a DaoException whose error code contains SESSION restarts the upload with a new
        // session, and only while retries remain. With retryCount at 0 and then 1 the session is
        // renewed; at 2 the failure toast and a false result follow, as they do for any other
        // error.
        if (2 > retryCount &&
                e instanceof DaoException) {
            ExtraErrorInfo extraErrorInfo = ((DaoException) e).getExtraErrorInfo();
            if (extraErrorInfo != null && extraErrorInfo.getCode().contains("SESSION")) {// SESSION过期
                requestSession(true);
                return;
            }
        }
        ToastUtil.show(R.string.cloudalbum_portrait_upload_fail);
        postResultEvent(false);
    }

    @Override
    public void onNotifyBeginExecute(String s, String s1, boolean b) {

    }

    @Override
    public void onNotifyPostExecute(String url, String filePath, boolean b, Object result) {
        // Unknown properties are ignored so extra response fields don't stop parsing into Dentry.
        ObjectMapper objectMapper = new ObjectMapper();
        objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
        Dentry dentry = null;
        try {
            dentry = objectMapper.readValue(result.toString(), Dentry.class);
            if (dentry == null) {
                ToastUtil.show(R.string.cloudalbum_portrait_upload_fail);
                postResultEvent(false);
            } else {
                // Storing before submitPortrait is what makes the pairing work: the first
                // completed upload finds only its own entry and submits nothing, while the second
                // finds both.
                dentries.put(filePath, dentry);
                Log.e("UploadPhotoService", "localFilePath=" + filePath + "  remoteUrl=" + url + "    dentry=" + dentry.getDentryId());
                submitPortrait(dentry);
            }
        } catch (IOException e) {
            Log.e("UploadPhotoService", String.valueOf(e.getMessage()));
            ToastUtil.show(R.string.cloudalbum_portrait_upload_fail);
            postResultEvent(false);
        }
    }

    private void requestSession(boolean incrementCount) {
        if (incrementCount) {
            retryCount++;
        }
        AlbumObservables.loadSession().subscribe(new SessionSubscriber(this));
    }

    void uploadFiles(Session session, String filePath1, String filePath2) {
        try {
            // Both uploads are started one after the other, and each reports back through this
            // service's listener callbacks.
            DentryUploader.uploadDentry(this.getApplicationContext(), session, inputUri, new File(inputUri).getName(), this);
            DentryUploader.uploadDentry(this.getApplicationContext(), session, outputUri, new File(outputUri).getName(), this);
        } catch (DaoException e) {
            Log.e("UploadPhotoService", String.valueOf(e.getMessage()));
            ToastUtil.show(R.string.cloudalbum_portrait_upload_fail);
            postResultEvent(false);
        }
    }

    private void submitPortrait(Dentry dentry) {
        Dentry dentry_min = dentries.get(inputUri);
        Dentry dentry_origin = dentries.get(outputUri);
        if (dentry_min != null && dentry_origin != null) {
            AlbumObservables.loadPortrait(buildPortrait(dentry_min,dentry_origin)).subscribe(new PortraitSubscriber(this));
        }
    }

    /**
     * Returns null if either image can't be built or an exception is thrown. Otherwise the
     * original image goes onto the intent's photo, which becomes the portrait origin, and the
     * compressed image becomes the small one.
     */
    private Portrait buildPortrait(Dentry dentry_min, Dentry dentry_origin) {
        Portrait portrait = new Portrait();
        try {
            Image origin = buildImage(outputUri, dentry_origin, true);
            Image small = buildImage(inputUri, dentry_min, false);
            if (origin != null && small != null && origin != null) {
                photo.setImage(origin);
                portrait.setOrigin(photo);
                portrait.setSmall(small);
                return portrait;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Image buildImage(String filePath, Dentry dentry, boolean isJPEG) {
        Image image = new Image();
        if (PhotoFileUtils.isFileExist(filePath)) {
            String md5 = Md5.getFileMD5(new File(filePath));
            if (dentry!= null) {
                String url = "dentry://" + dentry.getDentryId();
                String type = PhotoFileUtils.getFileType(filePath);
                image.setMd5(md5);
                image.setSrc(url);
                if(isJPEG){
                    image.setMime("jpg");
                }else{
                    image.setMime(type);
                }
                image.setHeight(NetworkUtils.getImageHeight(filePath));
                image.setWidth(NetworkUtils.getImageWidth(filePath));
                image.setSize(NetworkUtils.getFileSize(filePath));
                return image;
            }
        }
        return null;
    }

    /**
     * Posts action_add_portrait with the success flag, the only way the outcome leaves this
     * service.
     */
    final void postResultEvent(boolean success) {
        EventBus.postEvent("action_add_portrait", success);
    }
}
