// Stand-in for the ND library com.nd.hy.android.commons: a task whose call runs on a background thread and whose
// result (or failure) comes back on the main thread.
package com.nd.hy.android.commons.util;

import android.os.Handler;
import android.os.Looper;

public abstract class SafeAsyncTask<ResultT> {

    public abstract ResultT call() throws Exception;

    protected void onSuccess(ResultT result) throws Exception {
    }

    protected void onException(Exception e) {
        Ln.e(e);
    }

    public void execute() {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final ResultT result = call();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                onSuccess(result);
                            } catch (Exception e) {
                                onException(e);
                            }
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            onException(e);
                        }
                    });
                }
            }
        }).start();
    }
}
