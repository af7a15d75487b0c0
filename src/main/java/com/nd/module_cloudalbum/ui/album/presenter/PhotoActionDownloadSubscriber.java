/*
 * Turns the boolean result of a photo download into view feedback. A true result reports success
 * only while the network is available, and a false result shows the no-network warning. An error
 * hides the loading indicator and shows a message built from the exception, with a
 * download-failure string passed as the default.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.ui.util.ErrorMessages;
import com.nd.module_cloudalbum.ui.util.NetworkUtils;

import rx.Subscriber;

class PhotoActionDownloadSubscriber extends Subscriber
{
    final PhotoActionPresenter presenter;
    
    
    PhotoActionDownloadSubscriber(PhotoActionPresenter presenter)
    {
        this.presenter = presenter;
    }
    
    @Override
    public void onNext(Object o)
    {
        handleDownloadResult((Boolean) o);
    }

    public void handleDownloadResult(Boolean success)
    {
        if (success) {
            // If the download succeeded but the network check fails at delivery time, nothing is
            // shown, though onCompleted still ends loading.
            if (NetworkUtils.isNetworkAvailable(presenter.view.getViewContext())) {
                presenter.view.onDownloadSucceeded();
            }
        } else {
            presenter.view.showMessage(R.string.cloudalbum_net_warn_no_network);
        }
    }
    
    @Override
    public void onCompleted()
    {
        presenter.view.finishLoading();
    }
    
    @Override
    public void onError(Throwable e)
    {
        presenter.view.hideLoading();

        String message = ErrorMessages.getErrorMessage(e, R.string.cloudalbum_download_photo_failed);
        presenter.view.showError(message);
    }
}
