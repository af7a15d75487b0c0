/*
 * Test screen with two buttons that open this component's own pages through the app factory by
 * component URI. One opens the transfer page with the configured jump data as its query parameter,
 * and the other opens the select-course intro page.
 */
package com.nd.sdp.ele.act;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.nd.sdp.ele.act.config.EleActConfig;
import com.nd.sdp.ele.act.constant.BundleKeys;
import com.nd.smartcan.appfactory.AppFactory;

public class MainActivity extends Activity{

    private Button btnTest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eleact_activity_main);
        findViews();
        bindListeners();
    }

    private void findViews() {
        btnTest = (Button) findViewById(R.id.btn_test);
    }

    private void bindListeners() {
        btnTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no jump data was set, string concatenation yields the text null, which the
                // transfer route treats as non-empty.
                AppFactory.instance().goPage(MainActivity.this,
                        "cmp://com.nd.sdp.component.elearning-act/transfer?" +
                                BundleKeys.JUMP_DATA + "=" + EleActConfig.getInstance().getJumpData());
            }
        });

        this.findViewById(R.id.btn_test_select_course).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppFactory.instance().goPage(MainActivity.this, "cmp://com.nd.sdp.component.elearning-act/select_course_intro");
            }
        });
    }
}
