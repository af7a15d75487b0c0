/*
 * Holds one upload or download record: the dentry's id, remote and local paths, total and
 * transmitted sizes, type, state and creation time, plus two public fields for intermediate
 * progress. Two records are equal when their transmit ids match. The nested builder collects the
 * same values. In builder() it fills a missing transmit id with an MD5 hex of dentry id, local
 * path and type, and a zero creation time with the current time, so repeating the same transfer
 * yields the same id.
 */
package com.nd.android.sdp.netdisk.sdk.Transmit.bean;

import android.text.TextUtils;

import com.nd.android.sdp.netdisk.sdk.common.utils.Md5Util;

import java.security.MessageDigest;
import java.util.UUID;

/**
 * 传输Dentry
 */
public class TransmitDentry {
    /**下载*/
    public static final int TRANSMIT_TYPE_DOWNLOAD = 0;
    /**上传*/
    public static final int TRANSMIT_TYPE_UPLOAD = 1;

    /**传输中*/
    public static final int TRANSMIT_STATE_TRANSMITING = 0;
    /**暂停*/
    public static final int TRANSMIT_STATE_PAUSE = 1;
    /**成功*/
    public static final int TRANSMIT_STATE_SUCCESS = 2;
    /**失败*/
    public static final int TRANSMIT_STATE_FAILD = 3;

    // 传输标识
    private String mTransmitId = UUID.randomUUID().toString();
    // 对应Dentry的id
    private UUID mDentryId;
    // 对应Dentry在服务器的位置
    private String mRemotePath;
    // 文件/文件夹在本地的位置
    private String mLocalPath;
    // 文件大小
    private long mSize;
    // 已传输大小
    private long mTransmitSize;
    // 传输类型
    private int mType;
    // 传输状态
    private int mState;
    // 创建时间
    private long mCreateTime = System.currentTimeMillis();

    /*
    以下字段用于保存中间状态
     */
    /**
     * 上次记录的已传输大小
     */
    public long mLastTransmitSize ;
    /**
     * 最后一次的传输的时间
     */
    public long mLastTransmitTime ;


    public String getTransmitId() {
        return mTransmitId;
    }

    /**
     * Replaces the random UUID given at construction; equals depends on this value alone.
     */
    public void setTransmitId(String transmitId) {
        this.mTransmitId = transmitId;
    }

    public UUID getDentryId() {
        return mDentryId;
    }

    public void setDentryId(UUID dentryId) {
        this.mDentryId = dentryId;
    }

    public String getRemotePath() {
        return mRemotePath;
    }

    public void setRemotePath(String remotePath) {
        this.mRemotePath = remotePath;
    }

    public String getLocalPath() {
        return mLocalPath;
    }

    public void setLocalPath(String localPath) {
        this.mLocalPath = localPath;
    }

    public long getSize() {
        return mSize;
    }

    public void setSize(long size) {
        this.mSize = size;
    }

    public long getTransmitSize() {
        return mTransmitSize;
    }

    public void setTransmitSize(long transmitSize) {
        this.mTransmitSize = transmitSize;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        this.mType = type;
    }

    public int getState() {
        return mState;
    }

    public void setState(int state) {
        this.mState = state;
    }

    public long getCreateTime() {
        return mCreateTime;
    }

    public void setCreateTime(long createTime) {
        this.mCreateTime = createTime;
    }

    /**
     * 按传输标识比较
     */
    @Override
    public boolean equals( Object obj){
        if( obj == null ){
            return false;
        }
        if( !(obj instanceof TransmitDentry )){
            return false;
        }
        TransmitDentry transmitDentry = (TransmitDentry)obj;
        // Only the transmit id decides equality; paths, sizes and state are ignored, so a record
        // with newer progress still equals the older one.
        if( transmitDentry.getTransmitId().equals( this.mTransmitId)){
            return true;
        }
        return false;
    }

    /**
     * Fields default to null or zero, and the setters return nothing, so each is called in its own
     * statement before builder().
     */
    public static class TransmitDentryBuilder{
        private String mTransmitId; // 传输标识
        private UUID mDentryId; // 对应Dentry的id
        private String mRemotePath; // 对应Dentry在服务器的位置
        private String mLocalPath; // 文件/文件夹在本地的位置
        private long mSize; // 文件大小
        private long mTransmitSize; // 已传输大小
        private int mType; // 传输类型
        private int mState; // 传输状态
        private long mCreateTime;

        public TransmitDentryBuilder() {

        }

        public void setTransmitId(String transmitId) {
            this.mTransmitId = transmitId;
        }

        public void setDentryId(UUID dentryId) {
            this.mDentryId = dentryId;
        }

        public void setRemotePath(String remotePath) {
            this.mRemotePath = remotePath;
        }

        public void setLocalPath(String localPath) {
            this.mLocalPath = localPath;
        }

        public void setSize(long size) {
            this.mSize = size;
        }

        public void setTransmitSize(long transmitSize) {
            this.mTransmitSize = transmitSize;
        }

        public void setType(int type) {
            this.mType = type;
        }

        public void setState(int state) {
            this.mState = state;
        }

        public void setCreateTime(long createTime) {
            this.mCreateTime = createTime;
        }

        /**
         * Copies every collected value onto a new record, replacing the random id and creation
         * time the record set for itself.
         */
        public TransmitDentry builder() {
            // A null or empty id is derived: with dentry id D, local path /sdcard/a.txt and type
            // 1, the source string is "D_/sdcard/a.txt_1", and its MD5 hex becomes the id.
            // mDentryId must be non-null here, since this toString runs outside the try.
            if (TextUtils.isEmpty(mTransmitId)) {
                mTransmitId = mDentryId.toString() + "_" + mLocalPath + "_" + mType;
                try {
                    MessageDigest md5 = MessageDigest.getInstance("MD5");
                    mTransmitId = Md5Util.toHex(md5.digest(mTransmitId.getBytes()));
                } catch (Exception e) {
                    // If hashing fails, the unhashed string itself becomes the id, so the id still
                    // stays the same for the same inputs.
                    mTransmitId = mDentryId.toString() + "_" + mLocalPath + "_" + mType;
                    e.printStackTrace();
                }
            }
            // Zero counts as unset, so the time of the build call is used.
            if( mCreateTime == 0 ){
                mCreateTime = System.currentTimeMillis();
            }
            TransmitDentry dentry = new TransmitDentry();
            dentry.setDentryId(mDentryId);
            dentry.setRemotePath(mRemotePath);
            dentry.setLocalPath(mLocalPath);
            dentry.setState( mState );
            dentry.setSize(mSize);
            dentry.setTransmitSize(mTransmitSize);
            dentry.setType(mType);
            dentry.setTransmitId(mTransmitId);
            dentry.setCreateTime(mCreateTime);

            return dentry;
        }

    }
}
