/*
 * The choice-editing page in multi-select mode.
 */
package com.nd.hy.android.enroll.activity;

/**
 * 多选报名表项：勾选后确定
 */
public class EnrollCheckBoxChangeActivity extends EnrollChoiceChangeActivity {

    public EnrollCheckBoxChangeActivity() {
        super(true);
    }
}
