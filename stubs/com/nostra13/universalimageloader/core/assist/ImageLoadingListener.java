// Stand-in for the ND fork of Universal Image Loader: its loading listener, in the fork's package, adds onLoadingProgress to the served library's listener (which the served loader never calls).
package com.nostra13.universalimageloader.core.assist;

public interface ImageLoadingListener extends com.nostra13.universalimageloader.core.listener.ImageLoadingListener {

    void onLoadingProgress(long current, long total);
}
