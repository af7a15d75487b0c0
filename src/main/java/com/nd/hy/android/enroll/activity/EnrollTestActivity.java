/*
 * A manual check page. Typing a unit id and tapping add asks the enroll module, through an
 * AppFactory event, to place that unit's enroll entry into this page's container.
 */
package com.nd.hy.android.enroll.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.nd.hy.android.enroll.R;
import com.nd.hy.android.enroll.utils.EnrollLaunchUtil;
import com.nd.hy.android.hermes.frame.view.AbsRxCompatActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * 测试页：把学习单元的报名入口加到本页
 */
public class EnrollTestActivity extends AbsRxCompatActivity {

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        setContentView(R.layout.e_enroll_activity_test);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        findViewById(R.id.e_enroll_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The map carries the host activity, the unit id as typed (possibly empty), a
                // target hash code, and the id of the container view the entry goes into.
                MapScriptable params = new MapScriptable();
                params.put(EnrollLaunchUtil.KEY_ELENROLL_CONTAINER, EnrollTestActivity.this);
                params.put(EnrollLaunchUtil.KEY_ELENROLL_UNIT_ID,
                        ((EditText) findViewById(R.id.e_enroll_unit_id)).getText().toString());
                params.put(EnrollLaunchUtil.KEY_ELENROLL_TARGET_HASHCODE, hashCode());
                params.put(EnrollLaunchUtil.KEY_ELENROLL_CONTAINER_ID, R.id.e_enroll_container);
                // Sent through AppFactory as an event rather than as a direct call.
                AppFactory.instance().triggerEvent(EnrollTestActivity.this, EnrollLaunchUtil.ELENROLL_ADD_ENROLL_WHOLE, params);
            }
        });
    }
}
