// Stand-in for the IM emotion library (com.nd.android.sdp.im.common.emotion.library, outside code): the emotion set, here a fixed list of Unicode emoji.
package com.nd.android.sdp.im.common.emotion.library;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class EmotionManager {

    private static final EmotionManager INSTANCE = new EmotionManager();

    private final List<String> mEmotions = new ArrayList<String>();

    private EmotionManager() {
    }

    public static EmotionManager getInstance() {
        return INSTANCE;
    }

    public synchronized void initData(Context context) {
        if (mEmotions.isEmpty()) {
            for (int codePoint = 0x1F600; codePoint < 0x1F618; codePoint++) {
                mEmotions.add(new String(Character.toChars(codePoint)));
            }
        }
    }

    public synchronized List<String> getEmotions() {
        return Collections.unmodifiableList(new ArrayList<String>(mEmotions));
    }

    /** No emotion here comes from a smiley mall. */
    public boolean isEmotionFromMall(String emotionId) {
        return false;
    }

    /** Text with its emotions shown at the given size; the emotions here are characters, shown as they are. */
    public CharSequence decode(String text, int width, int height) {
        return text == null ? "" : text;
    }

    /** Text with its emotions as text; the emotions here are characters already. */
    public String decodeToText(Context context, String text) {
        return text;
    }

    /** No emotion here comes from a smiley mall, so none can be collected into one. */
    public boolean isEmotionCollectable(String emotionId) {
        return false;
    }
}
