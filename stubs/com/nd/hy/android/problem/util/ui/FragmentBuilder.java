// Stand-in for the ND quiz-player library com.nd.hy.android.problem: gives a fragment its arguments.
package com.nd.hy.android.problem.util.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.io.Serializable;

public final class FragmentBuilder {

    private final Fragment mFragment;
    private final Bundle mArgs = new Bundle();

    private FragmentBuilder(Fragment fragment) {
        mFragment = fragment;
    }

    public static FragmentBuilder create(Fragment fragment) {
        return new FragmentBuilder(fragment);
    }

    public FragmentBuilder putSerializable(String key, Serializable value) {
        mArgs.putSerializable(key, value);
        return this;
    }

    public FragmentBuilder putString(String key, String value) {
        mArgs.putString(key, value);
        return this;
    }

    public FragmentBuilder putBoolean(String key, boolean value) {
        mArgs.putBoolean(key, value);
        return this;
    }

    public Fragment build() {
        mFragment.setArguments(mArgs);
        return mFragment;
    }
}
