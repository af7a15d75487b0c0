package com.nd.android.skin.base;

import android.support.v4.app.Fragment;

import com.nd.android.skin.Skin;

/**
 * Fragment base of the skin: it uses the skin of the activity that hosts it.
 */
public class BaseFragment extends Fragment {

    public Skin getSkin() {
        return getActivity() instanceof SkinActivityImpl ? ((SkinActivityImpl) getActivity()).getSkin() : null;
    }
}
