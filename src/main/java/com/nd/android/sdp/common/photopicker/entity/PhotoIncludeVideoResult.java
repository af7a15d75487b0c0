/*
 * Picker result holding the picked images and videos as IPickerData, plus the original flag.
 * Parcelable; the list is written with writeList and rebuilt with readList, keeping element order.
 * The list passed in is kept by reference, not copied.
 */
package com.nd.android.sdp.common.photopicker.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 选择结果：所选图片和视频及是否原图
 */
public class PhotoIncludeVideoResult implements Parcelable {

    private final ArrayList<IPickerData> pickerDataList;
    private final boolean isOriginal;

    public PhotoIncludeVideoResult(ArrayList<IPickerData> pickerDataList, boolean isOriginal) {
        this.pickerDataList = pickerDataList;
        this.isOriginal = isOriginal;
    }

    protected PhotoIncludeVideoResult(Parcel in) {
        pickerDataList = new ArrayList<>();
        // readList recreates each element with the class named in the parcel, using this class
        // loader to resolve it.
        in.readList(pickerDataList, IPickerData.class.getClassLoader());
        isOriginal = in.readByte() != 0;
    }

    public ArrayList<IPickerData> getPickerDataList() {
        return pickerDataList;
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
        // Must stay ahead of the flag byte, matching the read order in the Parcel constructor.
        dest.writeList(pickerDataList);
        dest.writeByte((byte) (isOriginal ? 1 : 0));
    }

    public static final Creator<PhotoIncludeVideoResult> CREATOR = new Creator<PhotoIncludeVideoResult>() {
        @Override
        public PhotoIncludeVideoResult createFromParcel(Parcel in) {
            return new PhotoIncludeVideoResult(in);
        }

        @Override
        public PhotoIncludeVideoResult[] newArray(int size) {
            return new PhotoIncludeVideoResult[size];
        }
    };
}
