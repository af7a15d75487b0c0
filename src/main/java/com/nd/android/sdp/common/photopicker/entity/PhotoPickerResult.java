/*
 * Picker result holding the picked file paths and the original flag. Parcelable as a string list
 * followed by one flag byte, read back in the same order.
 */
package com.nd.android.sdp.common.photopicker.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 选择结果：所选文件的路径及是否原图
 */
public class PhotoPickerResult implements Parcelable {

    private final ArrayList<String> pathList;
    private final boolean isOriginal;

    public PhotoPickerResult(ArrayList<String> pathList, boolean isOriginal) {
        this.pathList = pathList;
        this.isOriginal = isOriginal;
    }

    protected PhotoPickerResult(Parcel in) {
        // Pairs with writeStringList in writeToParcel; the order of paths is kept.
        pathList = in.createStringArrayList();
        isOriginal = in.readByte() != 0;
    }

    public ArrayList<String> getPathList() {
        return pathList;
    }

    public boolean isOriginal() {
        return isOriginal;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order must match the Parcel constructor: the paths first, then the flag.
        dest.writeStringList(pathList);
        dest.writeByte((byte) (isOriginal ? 1 : 0));
    }

    public static final Creator<PhotoPickerResult> CREATOR = new Creator<PhotoPickerResult>() {
        @Override
        public PhotoPickerResult createFromParcel(Parcel in) {
            return new PhotoPickerResult(in);
        }

        @Override
        public PhotoPickerResult[] newArray(int size) {
            return new PhotoPickerResult[size];
        }
    };
}
