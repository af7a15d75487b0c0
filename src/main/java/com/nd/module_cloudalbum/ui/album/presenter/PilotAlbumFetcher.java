/*
 * Builds the pilot album list for an owner and user on the subscribing thread. It fetches the
 * server's pilot albums, indexes them by pilot album id in insertion order, and passes that map
 * with the selected normal albums to the presenter's sync step. It then emits the resulting list.
 * Resource and parse failures go to onError, and completion is signalled in every case.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.PilotAlbumExt;
import com.nd.module_cloudalbum.sdk.data.AlbumRepository;
import com.nd.smartcan.core.restful.ResourceException;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import rx.Observable;
import rx.Subscriber;

class PilotAlbumFetcher implements Observable.OnSubscribe
{
    final PilotAlbumPresenter presenter;
    final AlbumOwner owner;
    final String userId;
    final ArrayList selectedAlbums;

    
    PilotAlbumFetcher(PilotAlbumPresenter presenter, AlbumOwner owner, String userId,
            ArrayList selectedAlbums)
    {
        this.presenter = presenter;
        this.owner = owner;
        this.userId = userId;
        this.selectedAlbums = selectedAlbums;
    }
    
    @Override
    public void call(Object o)
    {
        fetchPilotAlbums((Subscriber<? super ArrayList<PilotAlbumExt>>) o);
    }

    public void fetchPilotAlbums(Subscriber<? super ArrayList<PilotAlbumExt>> subscriber)
    {
        ArrayList<PilotAlbumExt> pilotAlbums = null;

        try {
            // 服务器端全部试点相册
            ArrayList<PilotAlbumExt> pilotAlbumExts = AlbumRepository.listPilotAlbums(owner, userId);
            // 试点相册id为key
            LinkedHashMap<String, PilotAlbumExt> pilotAlbumsMap = new LinkedHashMap<String, PilotAlbumExt>();
            if (pilotAlbumExts != null) {// 如果服务器抓到最新的试点相册
                for (PilotAlbumExt pe : pilotAlbumExts) {
                    // A later server entry with the same pilot album id replaces the earlier one
                    // in the map.
                    pilotAlbumsMap.put(pe.getPilotAlbum().getPilotAlbumId(), pe);
                }

                // The server list is emptied and reused as the output container, so only what the
                // sync step returns is emitted, not the raw server entries.
                pilotAlbumExts.clear();
            } else {// 服务器没有最新的试点相册数据
                pilotAlbumExts = new ArrayList<PilotAlbumExt>();
            }

            pilotAlbums = presenter.syncPilotAlbums(owner, selectedAlbums, pilotAlbumsMap);
            if ((pilotAlbums != null) && (!pilotAlbums.isEmpty())) {
                pilotAlbumExts.addAll(pilotAlbums);
            }

            // When the sync returns null or an empty list, an empty list is emitted rather than
            // null.
            subscriber.onNext(pilotAlbumExts);
        } catch (ResourceException e) {
            e.printStackTrace();
            subscriber.onError(e);
        } catch (ParseException e) {
            e.printStackTrace();
            subscriber.onError(e);
        }

        subscriber.onCompleted();
    }

}
