/*
 * Finishes the loader's activity; it is run on the UI thread when the network lookup finds no
 * album.
 */
package com.nd.module_cloudalbum.ui.activity;

class FinishOnMissingAlbumRunnable implements Runnable {

    final BusinessPhotoListLoader loader;

    FinishOnMissingAlbumRunnable(BusinessPhotoListLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        this.loader.activity.finish();
    }

}
