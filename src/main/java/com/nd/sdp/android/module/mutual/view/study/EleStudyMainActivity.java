/*
 * Hosts the study home fragment in a container built in code, whose id comes from a resource so
 * the fragment transaction can target it.
 */
package com.nd.sdp.android.module.mutual.view.study;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;

import com.nd.sdp.android.module.mutual.R;

/**
 * 学习首页
 */
public class EleStudyMainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.ele_mf_fl_main);
        setContentView(container);
        // After a restore the fragment manager re-adds the earlier fragment itself, so adding here
        // again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.ele_mf_fl_main, new EleStudyMainFragment()).commit();
        }
    }
}
