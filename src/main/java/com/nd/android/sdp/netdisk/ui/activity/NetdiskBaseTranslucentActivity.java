package com.nd.android.sdp.netdisk.ui.activity;

import android.os.Bundle;

import com.nd.android.sdp.netdisk.R;
import com.nd.android.sdp.netdisk.ui.widget.RevealBackgroundView;

/**
 * 从上一页的某一点展开进入的页面；子类是RevealBackgroundView.OnStateChangeListener，展开结束后显示内容
 */
public abstract class NetdiskBaseTranslucentActivity extends NetdiskBaseActivity {

    RevealBackgroundView revealBackground;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectDependencies();
    }

    protected abstract void injectDependencies();

    /**
     * 起点的屏幕坐标所在的extra
     */
    protected abstract String getAnimationExtraKey();

    protected void setupReveal(Bundle savedInstanceState) {
        revealBackground = (RevealBackgroundView) findViewById(R.id.v_reveal_background);
        revealBackground.setOnStateChangeListener((RevealBackgroundView.OnStateChangeListener) this);
        int[] location = getIntent().getIntArrayExtra(getAnimationExtraKey());
        if (savedInstanceState == null && location != null) {
            revealBackground.getViewTreeObserver().addOnPreDrawListener(new RevealPreDrawListener(this, location));
        } else {
            revealBackground.setToFinishedFrame();
        }
    }
}
