/*
 * Caches recommendation banners in the local database. network() fetches banners from the business
 * API, converts each SDK banner into the local BannerInfo model by a JSON round trip, and replaces
 * the stored table with the result before emitting it. query() reads the stored rows back. get()
 * returns a new store each time.
 */
package com.nd.sdp.android.module.fine.store;

import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.sdp.android.module.fine.db.model.BannerInfo;
import com.nd.sdp.android.recom.sdk.model.BaseEntry;
import com.raizlabs.android.dbflow.sql.language.BaseModelQueriable;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.velsavan.android.brite.dbflow.DbflowBrite;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class BannerInfoStore extends BaseInfoStore<List<BannerInfo>> {

    private BannerInfoStore() {
        super();
    }

    private BaseModelQueriable<BannerInfo> createQueryObj() {
        return new Select()
                .from(BannerInfo.class);
    }

    public static BannerInfoStore get() {
        return new BannerInfoStore();
    }

    @Override
    public Observable<List<BannerInfo>> bind() {
        return null;
    }

    @Override
    public Observable<List<BannerInfo>> query() {
        // Observable.just takes a value that is already computed, so the database read runs when
        // query() is called, on the caller's thread, not on subscription.
        return Observable.just(createQueryObj().queryList());
    }

    @Override
    public Observable<List<BannerInfo>> network() {
        // Default page arguments: index 0, size 20.
        return network(0, 20);
    }

    public Observable<List<BannerInfo>> network(int pageIndex, int pageSize) {
        return getClientApi().getRecommendBanners()
                .map(new Func1<BaseEntry<List<com.nd.sdp.android.recom.sdk.model.BannerInfo>>, List<BannerInfo>>() {
                    @Override
                    public List<BannerInfo> call(BaseEntry<List<com.nd.sdp.android.recom.sdk.model.BannerInfo>> listBaseEntry) {
                        // Anything thrown here or in the loop is turned by map into an onError, so
                        // doOnNext is skipped and the stored banners stay as they were.
                        List<com.nd.sdp.android.recom.sdk.model.BannerInfo> data = listBaseEntry.getDataThrowExceptionIfError();
                        List<BannerInfo> list = new ArrayList<>();
                        for (com.nd.sdp.android.recom.sdk.model.BannerInfo item : data) {
                            try {
                                // Serializing to JSON and reading it back copies fields by JSON
                                // property name between the two model types; an item that fails
                                // this conversion is left out of the list.
                                String str = ObjectMapperUtils.getMapperInstance().writeValueAsString(item);
                                BannerInfo bannerInfo = ObjectMapperUtils.getMapperInstance().readValue(str, BannerInfo.class);
                                list.add(bannerInfo);
                            } catch (IOException e) {
                            }
                        }

                        return list;
                    }
                }).doOnNext(new Action1<List<BannerInfo>>() {
                    @Override
                    public void call(List<BannerInfo> bannerInfos) {
                        // Saving happens in the stream before subscribers receive the list, on
                        // whatever thread emits it.
                        saveToDisk(bannerInfos);
                    }
                });
    }

    @Override
    public void saveToDisk(List<BannerInfo> data) {
        // Deleting first makes the table hold only the latest response; an empty response leaves
        // the table empty.
        DbflowBrite.deleteAll(BannerInfo.class);
        DbflowBrite.save(BannerInfo.class, data);
    }
}
