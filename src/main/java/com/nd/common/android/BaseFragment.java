/*
 * Keeps the attaching activity in act for subclasses, and getFragmentNameRes returns 0 unless a
 * subclass overrides it.
 */
package com.nd.common.android;

import android.app.Activity;
import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {
	protected Activity act;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		act = activity;
	}

	public int getFragmentNameRes() {
		return 0;
	}

}
