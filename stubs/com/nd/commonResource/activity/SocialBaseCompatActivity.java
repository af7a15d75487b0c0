// Stand-in for the ND platform library com.nd.commonResource: the base activity of the social screens.
package com.nd.commonResource.activity;

import com.nd.sdp.android.common.res.CommonBaseCompatActivity;

public class SocialBaseCompatActivity extends CommonBaseCompatActivity {
}
