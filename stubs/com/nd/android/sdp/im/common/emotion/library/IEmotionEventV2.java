// Stand-in for the IM emotion library (outside code): told when an emotion is picked.
package com.nd.android.sdp.im.common.emotion.library;

public interface IEmotionEventV2 {

    void onEmotionSend(String emotionText, int emotionType, int emotionIndex, long emotionId);
}
