// Stand-in for the ND platform library com.nd.sdp.android.common.res: the common skin-aware AppCompat activity base of the feature screens.
package com.nd.sdp.android.common.res;

import com.nd.android.skin.base.BaseAppCompatActivity;

public abstract class CommonBaseCompatActivity extends BaseAppCompatActivity {
}
