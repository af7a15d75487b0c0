/*
 * Demo screen whose only content is one button. Clicking it opens the keyword search through
 * start(), which adds FLAG_ACTIVITY_NEW_TASK and passes no search type, so those searches fall
 * back to the all-types value.
 */
package com.nd.hy.ele.android.search.view.test;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

import com.nd.hy.ele.android.search.R;
import com.nd.hy.ele.android.search.view.EleKeywordSearchActivity;

/**
 * 测试页：打开关键字搜索
 */
public class TestActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button button = new Button(this);
        button.setText(R.string.ele_mysearch_search);
        button.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                EleKeywordSearchActivity.start(TestActivity.this);
            }
        });
        setContentView(button);
    }
}
