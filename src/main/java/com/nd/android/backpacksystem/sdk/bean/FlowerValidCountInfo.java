package com.nd.android.backpacksystem.sdk.bean;

import org.json.JSONObject;

/**
 * How many flowers I can send a user today: my flowers, the user's daily receive limit (0: none),
 * how many I may still send and have sent today, and whether it is the user's birthday.
 */
public class FlowerValidCountInfo {

    private int mFlowerCount;
    private int mDayReceiveLimit;
    private int mValidCount;
    private int mSendedCount;
    private boolean mBirth;

    public static FlowerValidCountInfo fromJson(JSONObject json) {
        FlowerValidCountInfo info = new FlowerValidCountInfo();
        info.mFlowerCount = json.optInt("flower_count");
        info.mDayReceiveLimit = json.optInt("day_receive_limit");
        info.mValidCount = json.optInt("valid_count");
        info.mSendedCount = json.optInt("sended_count");
        info.mBirth = json.optBoolean("birth");
        return info;
    }

    public int getmFlowerCount() {
        return mFlowerCount;
    }

    public int getmDayReceiveLimit() {
        return mDayReceiveLimit;
    }

    public int getmValidCount() {
        return mValidCount;
    }

    public int getmSendedCount() {
        return mSendedCount;
    }

    public boolean ismBirth() {
        return mBirth;
    }
}
