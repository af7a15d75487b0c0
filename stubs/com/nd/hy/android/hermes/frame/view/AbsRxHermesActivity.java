// Stand-in for the ND library com.nd.hy.android.hermes: the base activity with Rx helpers; applyIoSchedulers
// runs work on an io thread and delivers on the main thread until the page is destroyed.
package com.nd.hy.android.hermes.frame.view;

import rx.Observable;

public abstract class AbsRxHermesActivity extends AbsRxCompatActivity {

    protected <T> Observable.Transformer<T, T> applyIoSchedulers() {
        return transformer();
    }
}
