/*
 * Parcelable conference member made of a uris string and a name, where a member with both null is
 * flagged as system. Only uris and name cross the parcel, in that order, and CREATOR works out
 * isSystem again from them on read.
 */
package com.nd.conference.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ConfMember implements Parcelable {
    public String uris;
    public String name;
    public boolean isSystem = false;

    public static final Creator<ConfMember> CREATOR = new Creator<ConfMember>() {
        @Override
        public ConfMember createFromParcel(Parcel in) {
        	ConfMember confMember = new ConfMember();

        	confMember.uris = in.readString();
        	confMember.name = in.readString();
            
            // isSystem is derived here rather than read, because writeToParcel never writes it.
            if (confMember.name == null && confMember.uris == null) {
            	confMember.isSystem = true;
            }
            else {
            	confMember.isSystem = false;
            }
            
            return confMember;
        }

        @Override
        public ConfMember[] newArray(int size) {
            return new ConfMember[size];
        }
    };

    public ConfMember(){}

    /**
     * This constructor reads the same two strings but leaves isSystem at its default of false.
     */
    protected ConfMember(Parcel in) {
        uris = in.readString();
        name = in.readString();
    }
    
    public ConfMember(String uris, String name) {
        this.uris = uris;
        this.name = name;
        if (uris == null && name == null) {
            this.isSystem = true;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order, uris then name, must match the read order in createFromParcel, or the
        // two values swap.
        dest.writeString(uris);
        dest.writeString(name);
    }
}
