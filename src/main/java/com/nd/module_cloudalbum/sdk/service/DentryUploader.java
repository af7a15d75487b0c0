/*
 * Uploads files to the network disk as dentries named by envKey, placed under the session's path
 * with scope 1. quickUploadDentry asks the server to create the entry from an MD5 alone, using the
 * session it gets from SessionApi. uploadDentry sends the file content with a session the caller
 * passes in, and reports progress to the listener.
 */
package com.nd.module_cloudalbum.sdk.service;

import android.content.Context;
import android.os.Environment;

import com.nd.module_cloudalbum.sdk.bean.Session;
import com.nd.module_cloudalbum.sdk.data.SessionApi;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.content.model.ExtendUploadData;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.UUID;

/**
 * 网盘上传辅助类
 *
 */
public class DentryUploader {

    public static final String COLLECTIONS_DIR = Environment.DIRECTORY_DOWNLOADS + "/com.example/Collections/";


    public static Dentry quickUploadDentry(String md5,String envKey)throws DaoException{
        Session session = SessionApi.getInstance().getSession();


        Dentry dentry = new Dentry();
        dentry.setName(envKey);
        dentry.setPath(session.path);
        dentry.setScope(1);

        try {
            // strUUID must be a valid UUID string, otherwise UUID.fromString throws
            // IllegalArgumentException, which nothing here catches.
            dentry = dentry.quickUploadByMd5(md5, 0, UUID.fromString(session.strUUID));
        }catch(DaoException de){
            // 403 时重新获取会话后再试一次
            if(de.getStatus().getCode() == 403){
                SessionApi.getInstance().invalidate();
                dentry = dentry.quickUploadByMd5(md5, 0, UUID.fromString(SessionApi.getInstance().getSession().strUUID));
            }else{
                throw de;
            }
        }
        return dentry;
    }

    public static void uploadDentry(Context context, Session session, String fileName,String envKey,IDataProcessListener listener)throws DaoException{
        Dentry.DentryBuilder dentryBuilder = new Dentry.DentryBuilder()
                .setName(envKey)
                .setPath(session.path)
                .setScope(1);
        Dentry dentry = dentryBuilder.build();
        ExtendUploadData extendUploadData = new ExtendUploadData();
        extendUploadData.setExpireDays(0);
        // This method returns nothing, so the caller learns of progress only through the listener
        // it passes.
        dentry.upload(fileName, extendUploadData, context , UUID.fromString(session.strUUID),listener);
    }
}
