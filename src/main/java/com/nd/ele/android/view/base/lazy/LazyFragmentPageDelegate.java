package com.nd.ele.android.view.base.lazy;

import android.os.Bundle;

import com.nd.hy.android.hermes.frame.view.ICallback;

/**
 * The lazy page delegate of a fragment: its body runs once the named component is ready.
 */
public class LazyFragmentPageDelegate extends LazyActivityPageDelegate {

    public LazyFragmentPageDelegate(Object host, ICallback<Bundle> callback, String componentKey) {
        super(host, callback, componentKey);
    }
}
