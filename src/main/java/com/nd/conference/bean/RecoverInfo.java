/*
 * Parcelable state for resuming a call: the document file path, the current page, whether the user
 * is the caller, and the layout mode. mode starts as CONFERENCE_MODE_4_NORMAL, and isDocMode is
 * true only for DOC_MODE_FULL, which is 0. writeToParcel and the Parcel constructor must keep the
 * same field order.
 */
package com.nd.conference.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Desc	：视频通话和恢复信息
 */
public class RecoverInfo implements Parcelable {
    public static final int DOC_MODE_FULL = 0;

    /**
     * In each conference mode constant, the tens digit equals the number in its name, and the
     * units digit is 1 for MAJOR and 2 for NORMAL, e.g. CONFERENCE_MODE_6_NORMAL is 62.
     */
    public static final int CONFERENCE_MODE_3_NORMAL = 32;
    public static final int CONFERENCE_MODE_3_MAJOR = 31;

    public static final int CONFERENCE_MODE_4_MAJOR = 41;
    public static final int CONFERENCE_MODE_4_NORMAL = 42;

    public static final int CONFERENCE_MODE_5_MAJOR = 51;
    public static final int CONFERENCE_MODE_5_NORMAL = 52;

    public static final int CONFERENCE_MODE_6_MAJOR = 61;
    public static final int CONFERENCE_MODE_6_NORMAL = 62;

    public static final int CONFERENCE_MODE_7_MAJOR = 71;
    public static final int CONFERENCE_MODE_7_NORMAL = 72;

    public static final int CONFERENCE_MODE_8_MAJOR = 81;
    public static final int CONFERENCE_MODE_8_NORMAL = 82;
    
    public static final int CONFERENCE_MODE_9_MAJOR = 91;
    public static final int CONFERENCE_MODE_9_NORMAL = 92;
    /**
     * 文件路径
     */
    public String mFilePath = null;
    /**
     * 当前文档页数
     */
    public AtomicInteger mPageNum = new AtomicInteger(0);
    /**
     * 便于判断用户是访客还是发起者
     */
    public boolean isCaller = false;
    
    /**
     * 视频时的模式
     */
    public int mode = CONFERENCE_MODE_4_NORMAL;

    public RecoverInfo() {
    }

    /**
     * Reads path, caller byte, page and mode in exactly the order writeToParcel writes them;
     * reordering either side shifts values into the wrong fields.
     */
    protected RecoverInfo(Parcel in) {
        mFilePath = in.readString();
        // Any nonzero byte reads as true, while writeToParcel only ever writes 1 or 0.
        isCaller = in.readByte() != 0;
        mPageNum.set(in.readInt());
        mode = in.readInt();
    }

    public boolean isDocMode() {
        return mode == DOC_MODE_FULL;
    }

    public static final Creator<RecoverInfo> CREATOR = new Creator<RecoverInfo>() {
        @Override
        public RecoverInfo createFromParcel(Parcel in) {
            return new RecoverInfo(in);
        }

        @Override
        public RecoverInfo[] newArray(int size) {
            return new RecoverInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mFilePath);
        dest.writeByte((byte) (isCaller ? 1 : 0));
        // Only the page value is written, so the rebuilt object gets a new AtomicInteger, e.g.
        // page 3 is written as the int 3 and restored by mPageNum.set(3).
        dest.writeInt(mPageNum.get());
        dest.writeInt(mode);
    }

    public void setmFilePath(String mFilePath) {
        this.mFilePath = mFilePath;
    }

    /**
     * Replaces the AtomicInteger instance itself, so code that still holds the old instance no
     * longer sees page changes made through this object.
     */
    public void setmPageNum(AtomicInteger mPageNum) {
        this.mPageNum = mPageNum;
    }

    public void setCaller(boolean caller) {
        isCaller = caller;
    }
    
    public void setMode(int mode){
    	this.mode = mode;
    }
}
