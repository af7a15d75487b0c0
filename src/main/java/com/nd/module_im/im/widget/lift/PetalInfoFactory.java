/*
 * Singleton that holds the known falling effects and picks the one that applies to a text.
 */
package com.nd.module_im.im.widget.lift;

import com.nd.module_im.R;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * 文字消息中含有触发词时的飘落效果
 */
public enum PetalInfoFactory {
    instance;

    private final List<PetalInfo> mPetals = Arrays.asList(
            new PetalInfo("生日快乐", R.drawable.im_chat_petal_cake),
            new PetalInfo("happy birthday", R.drawable.im_chat_petal_cake));

    /**
     * 文字中第一个触发词的效果, 没有时为 null
     */
    public PetalInfo getTriggerPetalInfo(String text) {
        // Text is lowercased with the root locale, so a trigger matches only if it is stored in
        // lowercase: "Happy Birthday" matches "happy birthday". Null text matches nothing.
        String lower = text == null ? "" : text.toLowerCase(Locale.ROOT);
        for (PetalInfo petal : mPetals) {
            // The first match in list order wins.
            if (lower.contains(petal.getTrigger())) {
                return petal;
            }
        }
        return null;
    }
}
