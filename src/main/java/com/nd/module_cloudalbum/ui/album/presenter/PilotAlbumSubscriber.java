/*
 * Forwards the synced pilot album list to the presenter's view and hides the loading indicator on
 * completion. On failure it shows a message from ErrorMessages, with a pilot-album-list failure
 * string passed as the default.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.PilotAlbumExt;
import com.nd.module_cloudalbum.ui.util.ErrorMessages;

import java.util.ArrayList;

import rx.Subscriber;

class PilotAlbumSubscriber extends Subscriber
{
    final PilotAlbumPresenter presenter;
    

    PilotAlbumSubscriber(PilotAlbumPresenter presenter)
    {
        this.presenter = presenter;
    }
    
    @Override
    public void onNext(Object o)
    {
        deliverPilotAlbums((ArrayList<PilotAlbumExt>) o);
    }

    public void deliverPilotAlbums(ArrayList<PilotAlbumExt> pilotAlbums)
    {
        presenter.view.showPilotAlbums(pilotAlbums);
    }

    @Override
    public void onCompleted()
    {
        // PilotAlbumFetcher signals completion even after reporting an error, so the indicator is
        // hidden in that case too.
        presenter.view.hideLoading();
    }

    @Override
    public void onError(Throwable e)
    {
        String message = ErrorMessages.getErrorMessage(e, R.string.cloudalbum_pilot_getpilotalbumlist_failed);
        presenter.view.showError(message);
    }
}
