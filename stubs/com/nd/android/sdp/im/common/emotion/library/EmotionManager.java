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
}
