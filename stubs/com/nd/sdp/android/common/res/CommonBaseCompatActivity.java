// Stand-in for the ND common resource library com.nd.sdp.android.common.res: the skinnable base activity, here a plain AppCompatActivity.
package com.nd.sdp.android.common.res;

import android.support.v7.app.AppCompatActivity;

public class CommonBaseCompatActivity extends AppCompatActivity {
}
