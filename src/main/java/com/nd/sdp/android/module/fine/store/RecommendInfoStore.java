/*
 * Caches recommended courses in the local database. network() fetches them for a page status,
 * converts each SDK item into the local RecommendInfo model by a JSON round trip, fills derived
 * fields and replaces the stored table before emitting the list. query() reads stored rows back.
 */
package com.nd.sdp.android.module.fine.store;

import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.sdp.android.module.fine.db.model.RecommendContent;
import com.nd.sdp.android.module.fine.db.model.RecommendInfo;
import com.raizlabs.android.dbflow.sql.language.BaseModelQueriable;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.velsavan.android.brite.dbflow.DbflowBrite;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class RecommendInfoStore extends BaseInfoStore<List<RecommendInfo>> {

    private RecommendInfoStore() {
        super();
    }

    private BaseModelQueriable<RecommendInfo> createQueryObj() {
        return new Select()
                .from(RecommendInfo.class);
    }

    public static RecommendInfoStore get() {
        return new RecommendInfoStore();
    }

    @Override
    public Observable<List<RecommendInfo>> bind() {
        return null;
    }

    @Override
    public Observable<List<RecommendInfo>> query() {
        return Observable.just(createQueryObj().queryList());
    }

    @Override
    public Observable<List<RecommendInfo>> network() {
        // Default call uses page status 1, index 0 and size 20.
        return network(1, 0, 20);
    }

    public Observable<List<RecommendInfo>> network(int pageStatus, int pageIndex, int pageSize) {
        return getClientApi().getRecommendCourses(pageStatus)
                .map(new Func1<List<com.nd.sdp.android.recom.sdk.model.RecommendInfo>, List<RecommendInfo>>() {
                    @Override
                    public List<RecommendInfo> call(List<com.nd.sdp.android.recom.sdk.model.RecommendInfo> courseInfos) {
                        // A null response ends the mapping with an AssertionError, before anything
                        // is saved.
                        if (courseInfos == null) {
                            throw new AssertionError();
                        }
                        List<RecommendInfo> list = new ArrayList<>();
                        for (com.nd.sdp.android.recom.sdk.model.RecommendInfo item : courseInfos) {
                            try {
                                // Fields are copied by JSON property name; an item that fails
                                // conversion is skipped rather than failing the batch.
                                String str = ObjectMapperUtils.getMapperInstance().writeValueAsString(item);
                                RecommendInfo recommendInfo = ObjectMapperUtils.getMapperInstance().readValue(str, RecommendInfo.class);
                                list.add(recommendInfo);
                            } catch (IOException e) {
                            }
                        }

                        return list;
                    }
                }).doOnNext(new Action1<List<RecommendInfo>>() {
                    @Override
                    public void call(List<RecommendInfo> recommendInfos) {
                        saveToDisk(recommendInfos);
                    }
                });
    }

    @Override
    public void saveToDisk(List<RecommendInfo> data) {
        DbflowBrite.deleteAll(RecommendInfo.class);

        // An empty response stores one blank row so the table is not left empty, then clears the
        // list; since this list is the one emitted, subscribers still receive an empty list.
        if(data.size() == 0){
            RecommendInfo emptyItem = new RecommendInfo();
            data.add(emptyItem);
            DbflowBrite.save(RecommendInfo.class, data);
            data.clear();
        } else {
            // Each info's config must be non-null and its content list non-null: the config's
            // custom type is copied onto every content and the config id becomes the projectId, so
            // these values are written with the row.
            for (RecommendInfo info : data) {
                String type = info.getRecommendConfig().getCustomType();
                info.setProjectId(info.getRecommendConfig().getId());
                for (RecommendContent content : info.getRecommendContentList()) {
                    content.setCustomType(type);
                }
            }
            DbflowBrite.save(RecommendInfo.class, data);
        }
    }
}
