package com.nd.android.skin.base;

import com.nd.android.skin.Skin;

/**
 * An activity that holds the skin created for it.
 */
public interface SkinActivityImpl {

    Skin getSkin();
}
