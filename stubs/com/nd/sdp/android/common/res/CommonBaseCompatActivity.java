// Stand-in for the ND common resource library com.nd.sdp.android.common.res: the skinnable base activity of the feature screens (the skin's BaseAppCompatActivity).
package com.nd.sdp.android.common.res;

import com.nd.android.skin.base.BaseAppCompatActivity;

public class CommonBaseCompatActivity extends BaseAppCompatActivity {
}
