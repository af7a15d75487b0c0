/*
 * Builds the cloud album's RxJava Observables, each wrapping one loader whose emit method does the
 * blocking work when subscribed. Because Observable.create is cold, nothing is fetched until
 * subscription, and every new subscriber triggers its own load. The session, photo-ext and
 * portrait streams share RxUtils.defaultTransformer, while the album stream gets its own
 * transformer.
 */
package com.nd.module_cloudalbum.sdk;

import android.content.Context;

import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.bean.Portrait;
import com.nd.module_cloudalbum.sdk.bean.Session;
import com.nd.module_cloudalbum.ui.util.RxUtils;

import rx.Observable;

/**
 * Album的 RxJava Observable
 */
public class AlbumObservables {
    /**
     * 获取Session
     *
     * @return Observable<Session>
     */
    public static Observable<Session> loadSession() {
        return Observable.create(new SessionLoader())
                .compose(RxUtils.defaultTransformer());
    }

    /**
     * 获取Album
     *
     * @param id    album id
     * @param owner albumOwner
     * @return Observable<Album>
     */
    public static Observable<Album> loadAlbum(String id, AlbumOwner owner) {
        // Album loading is the only stream composed with albumTransformer instead of
        // defaultTransformer.
        return Observable.create(new AlbumLoader(id, owner))
                .compose(RxUtils.albumTransformer());
    }

    /**
     * 获取PhotoExt
     */
    public static Observable<PhotoExt> loadPhotoExts(AlbumOwner owner) {
        return Observable.create(new PhotoExtLoader(owner))
                .compose(RxUtils.defaultTransformer());
    }

    /**
     * 获取Portrait
     */
    public static Observable<Portrait> loadPortrait(Portrait portrait) {
        return Observable.create(new PortraitLoader(portrait))
                .compose(RxUtils.defaultTransformer());
    }

    public static Observable<String> loadNickname(String userId) {
        // No RxUtils transformer is composed for nickname or group name, so these streams are
        // returned exactly as created.
        return Observable.create(new NicknameLoader(userId));
    }

    public static Observable<String> loadGroupName(Context context, String groupId) {
        return Observable.create(new GroupNameLoader(context, groupId));
    }
}
