/*
 * Carries a single int action, mapped from the JSON key action, and also travels as a Parcel.
 * Because action is a primitive, the NON_NULL rule never drops it, so a new, unset PraiseAction is
 * written as 0.
 */
package com.nd.module_cloudalbum.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 赞(1)或取消赞(0).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class PraiseAction implements Parcelable {

    @JsonProperty("action")
    private int action;

    public PraiseAction() {
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This is the only value written, and the Parcel constructor reads one int back.
        dest.writeInt(action);
    }

    public PraiseAction(Parcel in) {
        action = in.readInt();
    }

    /**
     * Rebuilds a PraiseAction from a Parcel through the Parcel constructor.
     */
    public static final Creator<PraiseAction> CREATOR = new Creator<PraiseAction>() {
        @Override
        public PraiseAction createFromParcel(Parcel source) {
            return new PraiseAction(source);
        }

        @Override
        public PraiseAction[] newArray(int size) {
            return new PraiseAction[size];
        }
    };
}
