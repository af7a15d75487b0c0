// Stand-in for the ND common resource library com.nd.sdp.android.common.res: the base fragment of the feature screens (a support fragment).
package com.nd.sdp.android.common.res;

import android.support.v4.app.Fragment;

public class CommonBaseFragment extends Fragment {
}
