/*
 * Shows one status message for the enrollment passed in the intent, chosen by the enrollment's
 * status, and closes when done is tapped.
 */
package com.nd.hy.android.enroll.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nd.hy.android.enroll.R;
import com.nd.hy.android.enroll.model.UserEnroll;
import com.nd.hy.android.hermes.frame.view.AbsRxCompatActivity;

/**
 * 报名结果：待审核、已通过、已拒绝或待支付
 */
public class EnrollResultActivity extends AbsRxCompatActivity {

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        setContentView(R.layout.e_enroll_activity_result);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        UserEnroll userEnroll = (UserEnroll) getIntent().getSerializableExtra("key_user_enroll");
        int text;
        // A missing enrollment maps to -1 and falls to the unknown message, as does any status
        // other than the four cases; STATUS_ACCEPTED, for example, shows the accepted text.
        switch (userEnroll == null ? -1 : userEnroll.getStatus()) {
            case UserEnroll.STATUS_PENDING_AUDIT:
                text = R.string.e_enroll_result_pending_audit;
                break;
            case UserEnroll.STATUS_ACCEPTED:
                text = R.string.e_enroll_result_accepted;
                break;
            case UserEnroll.STATUS_REJECTED:
                text = R.string.e_enroll_result_rejected;
                break;
            case UserEnroll.STATUS_PAYING:
                text = R.string.e_enroll_result_paying;
                break;
            default:
                text = R.string.e_enroll_result_unknown;
                break;
        }
        ((TextView) findViewById(R.id.e_enroll_result)).setText(text);
        // Done only closes this page and returns nothing to the caller.
        findViewById(R.id.e_enroll_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
