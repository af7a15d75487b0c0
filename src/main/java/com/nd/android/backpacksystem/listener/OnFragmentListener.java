package com.nd.android.backpacksystem.listener;

import android.support.v4.app.Fragment;

/**
 * Told by a page fragment, under its key, once its activity is created.
 */
public interface OnFragmentListener {

    void onAttach(String id, Fragment fragment);
}
