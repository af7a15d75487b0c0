/*
 * Forwards interaction lists to the presenter's view, ends the loading state on completion and
 * only hides the loading indicator on error, without showing any message.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.sdk.bean.PhotoInteraction;

import java.util.List;

import rx.Subscriber;

class InteractionSubscriber extends Subscriber
{
    final PhotoActionPresenter presenter;

    
    InteractionSubscriber(PhotoActionPresenter presenter)
    {
        this.presenter = presenter;
    }
    
    @Override
    public void onNext(Object o)
    {
        deliverInteractions((List<PhotoInteraction>) o);
    }

    public void deliverInteractions(List<PhotoInteraction> interactions)
    {
        // Called only for a non-empty list, because InteractionFetcher skips emitting empty or
        // null results.
        presenter.view.showInteractions(interactions);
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
    }
}
