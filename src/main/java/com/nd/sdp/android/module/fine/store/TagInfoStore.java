/*
 * Caches recommendation tags in the local database. network() fetches tags for a page status,
 * converts each SDK tag into the local TagInfo model by a JSON round trip and replaces the stored
 * table before emitting the list; query() reads stored rows back.
 */
package com.nd.sdp.android.module.fine.store;

import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.sdp.android.module.fine.db.model.TagInfo;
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

public class TagInfoStore extends BaseInfoStore<List<TagInfo>> {

    private TagInfoStore() {
        super();
    }

    private BaseModelQueriable<TagInfo> createQueryObj() {
        return new Select()
                .from(TagInfo.class);
    }

    public static TagInfoStore get() {
        return new TagInfoStore();
    }

    @Override
    public Observable<List<TagInfo>> bind() {
        return null;
    }

    @Override
    public Observable<List<TagInfo>> query() {
        return Observable.just(createQueryObj().queryList());
    }

    @Override
    public Observable<List<TagInfo>> network() {
        // Default call uses page status 1, index 0 and size 20.
        return network(1, 0, 20);
    }

    public Observable<List<TagInfo>> network(int pageStatus, int pageIndex, int pageSize) {
        return getClientApi().getRecommendTags(pageStatus)
                .map(new Func1<BaseEntry<List<com.nd.sdp.android.recom.sdk.model.TagInfo>>, List<TagInfo>>() {
                    @Override
                    public List<TagInfo> call(BaseEntry<List<com.nd.sdp.android.recom.sdk.model.TagInfo>> listBaseEntry) {
                        // An exception thrown here reaches subscribers as onError, so doOnNext
                        // does not run and the stored tags are kept.
                        List<com.nd.sdp.android.recom.sdk.model.TagInfo> data = listBaseEntry.getDataThrowExceptionIfError();
                        List<TagInfo> list = new ArrayList<>();
                        for (com.nd.sdp.android.recom.sdk.model.TagInfo item : data) {
                            try {
                                // Fields are copied by JSON property name; a tag that fails
                                // conversion is skipped, so the list can be shorter than the
                                // response.
                                String str = ObjectMapperUtils.getMapperInstance().writeValueAsString(item);
                                TagInfo bannerInfo = ObjectMapperUtils.getMapperInstance().readValue(str, TagInfo.class);
                                list.add(bannerInfo);
                            } catch (IOException e) {
                            }
                        }

                        return list;
                    }
                }).doOnNext(new Action1<List<TagInfo>>() {
                    @Override
                    public void call(List<TagInfo> tagInfos) {
                        saveToDisk(tagInfos);
                    }
                });
    }

    @Override
    public void saveToDisk(List<TagInfo> data) {
        DbflowBrite.deleteAll(TagInfo.class);

        // For an empty response one blank TagInfo is saved and the list cleared again; the table
        // then holds a single row while subscribers receive an empty list, which differs from
        // query() results.
        if(data.size() == 0){
            TagInfo emptyItem = new TagInfo();
            data.add(emptyItem);
            DbflowBrite.save(TagInfo.class, data);
            data.clear();
        } else {
            DbflowBrite.save(TagInfo.class, data);
        }
    }
}
