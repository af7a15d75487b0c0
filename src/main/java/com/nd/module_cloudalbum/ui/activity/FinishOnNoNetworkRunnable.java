/*
 * Finishes the loader's activity; it is run on the UI thread when there is neither local data nor
 * a network.
 */
package com.nd.module_cloudalbum.ui.activity;

class FinishOnNoNetworkRunnable implements Runnable {

    final BusinessPhotoListLoader loader;

    FinishOnNoNetworkRunnable(BusinessPhotoListLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        this.loader.activity.finish();
    }

}
