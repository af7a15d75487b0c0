// Stand-in for the ND fork of Universal Image Loader (not served): its loading listener, the stock one with byte progress added.
package com.nostra13.universalimageloader.core.assist;

public interface ImageLoadingListener extends com.nostra13.universalimageloader.core.listener.ImageLoadingListener {

    void onLoadingProgress(long current, long total);
}
