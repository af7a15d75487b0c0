/*
 * Loads interaction records for a set of photos on the subscribing thread and hands them to the
 * subscriber. call passes the subscriber to fetchInteractions, which queries the repository with
 * the stored photo ids and owner and emits only a non-empty result. A ResourceException goes to
 * onError, and completion is signalled afterwards in both cases.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.PhotoInteraction;
import com.nd.module_cloudalbum.sdk.data.AlbumRepository;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

class InteractionFetcher implements Observable.OnSubscribe
{
    final PhotoActionPresenter presenter;
    final List photoIds;
    final AlbumOwner owner;
    
    
    InteractionFetcher(PhotoActionPresenter presenter, List photoIds, AlbumOwner owner)
    {
        this.presenter = presenter;
        this.photoIds = photoIds;
        this.owner = owner;
    }
    
    @Override
    public void call(Object o)
    {
        // The raw OnSubscribe interface passes the subscriber as Object, so it is cast back to its
        // typed form here.
        fetchInteractions((Subscriber<? super List<PhotoInteraction>>) o);
    }

    public void fetchInteractions(Subscriber<? super List<PhotoInteraction>> subscriber)
    {
        List<PhotoInteraction> tmp = null;

        try {
            tmp = AlbumRepository.listPhotoInteractions(photoIds, owner);
            // A null or empty result emits nothing, so the subscriber only sees completion.
            if (tmp != null && !tmp.isEmpty()) {
                subscriber.onNext(tmp);
            }
        } catch (ResourceException e) {
            e.printStackTrace();
            subscriber.onError(e);
        }

        subscriber.onCompleted();
    }
}
