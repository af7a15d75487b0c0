/*
 * Fills in photo counts for a list of albums on a background thread and emits that same list.
 * Albums tagged true by AlbumListOnSubscribe get their count from the local sync store. All other
 * albums are looked up together in one remote interaction request, and each returned count is
 * written back at that album's position in the list. BusinessAlbumListPresenter.syncAlbums runs
 * this step, and AlbumSyncSubscriber receives the list.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumInteraction;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.data.AlbumRepository;
import com.nd.module_cloudalbum.sdk.sync.data.local.ImageSyncRepository;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

class AlbumInteractionOnSubscribe implements Observable.OnSubscribe<List<Album>> {
    final BusinessAlbumListPresenter presenter;
    final List<Album> list;
    final Context context;
    final AlbumOwner owner;
    final String userId;
    final String token;

    /**
     * The list is raw and each element is cast to Album. Counts are set on it in place, and it is
     * the same object the subscriber shows if this step fails.
     */
    AlbumInteractionOnSubscribe(BusinessAlbumListPresenter presenter, List list, Context context, AlbumOwner owner, String userId, String token) {
        this.presenter = presenter;
        this.list = list;
        this.context = context;
        this.owner = owner;
        this.userId = userId;
        this.token = token;
    }

    @Override
    public void call(Subscriber<? super List<Album>> subscriber) {
        fetchAlbumInteractions(subscriber);
    }

    public void fetchAlbumInteractions(Subscriber<? super List<Album>> subscriber) {
        try {
            if (null != list && !list.isEmpty()) {
                // Maps each album id to its index in the list. If two albums share an id, the
                // later index wins, so only that entry receives the remote count. Example: [A
                // tagged true, B, C] gives {B:1, C:2}.
                ArrayMap<String, Integer> arraySet = new ArrayMap<>();
                for (int i = 0; i < list.size(); i++) {
                    Album album = (Album) list.get(i);
                    if (null != album && !TextUtils.isEmpty(album.getAlbumId())) {
                        String albumId = album.getAlbumId();
                        // Any tag that is not a Boolean true, including null, sends the album to
                        // the remote lookup.
                        if (!(album.tag instanceof Boolean && (boolean) album.tag)) {
                            arraySet.put(albumId, i);
                        } else {
                            final long photosNum = ImageSyncRepository.getPhotoCount(context, albumId, owner, userId, token);
                            album.setPhotosNum(photosNum);
                        }
                    }
                }
                // photo counts of remote albums come from their interactions
                if (!arraySet.isEmpty()) {
                    List<String> ids = new ArrayList<>();
                    ids.addAll(arraySet.keySet());
                    List<AlbumInteraction> albumInteractions = AlbumRepository.getAlbumInteractions(ids, owner);
                    if (null != albumInteractions && !albumInteractions
                            .isEmpty()) {
                        for (AlbumInteraction interaction : albumInteractions) {
                            if (null != interaction && !TextUtils.isEmpty(interaction.getAlbumId())) {
                                String albumId = interaction.getAlbumId();
                                long count = interaction.getPhoto();
                                // Interactions for ids that were not requested are ignored, and
                                // the bounds and null check guard the stored index. Example: an
                                // interaction for C with photo 7 sets the count of list[2] to 7.
                                if (arraySet.containsKey(albumId)) {
                                    int index = arraySet.get(albumId);
                                    if (index >= 0 && index < list
                                            .size() && list.get(index) != null) {
                                        ((Album) list.get(index)).setPhotosNum(count);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // A null or empty list is emitted unchanged, with no lookup.
            subscriber.onNext(list);
        } catch (Exception e) {
            e.printStackTrace();
            subscriber.onError(e);
        } finally {
            subscriber.onCompleted();
        }
    }
}
