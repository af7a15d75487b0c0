package com.nd.android.backpacksystem.bean;

/**
 * The body of a give-item request: the message, the voice note's content-service id ("" for none)
 * and the caller's extra award data.
 */
public class GiveRequest {

    private String textMessage;
    private String voiceMessage;
    private String award;

    public String getTextMessage() {
        return textMessage;
    }

    public void setTextMessage(String textMessage) {
        this.textMessage = textMessage;
    }

    public String getVoiceMessage() {
        return voiceMessage;
    }

    public void setVoiceMessage(String voiceMessage) {
        this.voiceMessage = voiceMessage;
    }

    public String getAward() {
        return award;
    }

    public void setAward(String award) {
        this.award = award;
    }
}
