package com.nd.android.backpacksystem.sdk.bean;

import org.json.JSONObject;

/**
 * A received item: who sent it (a user, or a system business such as the lottery), how many, and
 * the message that came with it.
 */
public class ItemLog {

    private int logId;
    private int itemTypeId;
    private int amount;
    private long sourceUid;
    private String businessId;
    private String textMessage;
    private String voiceMessage;
    private String fromUserName;

    public static ItemLog fromJson(JSONObject json) {
        ItemLog log = new ItemLog();
        log.logId = json.optInt("log_id");
        log.itemTypeId = json.optInt("item_type_id");
        log.amount = json.optInt("amount");
        log.sourceUid = json.optLong("source_uid");
        log.businessId = json.optString("business_id", null);
        log.textMessage = json.optString("text_message");
        log.voiceMessage = json.optString("voice_message");
        return log;
    }

    public int getLogId() {
        return logId;
    }

    public int getItemTypeId() {
        return itemTypeId;
    }

    public int getAmount() {
        return amount;
    }

    public long getSourceUid() {
        return sourceUid;
    }

    /** The system business that gave the item, null when a user sent it. */
    public String getBusinessId() {
        return businessId;
    }

    public String getTextMessage() {
        return textMessage;
    }

    public String getVoiceMessage() {
        return voiceMessage;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }
}
