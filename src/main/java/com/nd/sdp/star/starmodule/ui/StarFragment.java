/*
 * Fragment base that turns resume and pause into onShow and onHide only while the fragment is not
 * hidden, and fires them again when hide or show flips that state.
 */
package com.nd.sdp.star.starmodule.ui;

public abstract class StarFragment extends StarSmartCanFragment {

    protected boolean mFront = true;

    @Override
    public void onPause() {
        super.onPause();
        if (isFront()) {
            onHide();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFront()) {
            onShow();
        }
    }

    public boolean isFront() {
        return mFront;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Acts only on a real change: mFront true with hidden true means it was showing and is now
        // hidden, so onHide runs.
        if (mFront == hidden && isAdded()) {
            mFront = !hidden;
            if (mFront) {
                onShow();
            } else {
                onHide();
            }
        }
    }

    public void onHide() {
    }

    public void onShow() {
    }

}
