/*
 * The choice-editing page in single-select mode.
 */
package com.nd.hy.android.enroll.activity;

/**
 * 单选报名表项：选中即回到报名表
 */
public class EnrollRadioChangeActivity extends EnrollChoiceChangeActivity {

    public EnrollRadioChangeActivity() {
        super(false);
    }
}
