/*
 * Keeps a per-user history of search keywords in the local database. Each public method wraps its
 * database work in Observable.defer, so the read or delete runs only on subscription, again on
 * every subscription, and on whatever scheduler the subscriber uses. Saving first deletes any row
 * with the same user and keyword and then inserts a new one, so a keyword appears at most once per
 * user. Reads return at most ten rows for the current user, highest id first.
 */
package com.nd.hy.android.elearning.mystudy.store;

import com.nd.hy.android.elearning.mystudy.module.SearchKeywordHistory;
import com.nd.hy.android.elearning.mystudy.module.SearchKeywordHistory_Table;
import com.nd.hy.android.elearning.mystudy.store.base.BaseMyStudyStore;
import com.nd.sdp.android.uc.client.util.UCManagerUtil;
import com.raizlabs.android.dbflow.sql.language.BaseModelQueriable;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.util.List;

import rx.Observable;
import rx.functions.Func0;
import rx.functions.Func1;

public class SearchStore extends BaseMyStudyStore {
    /**
     * Each call builds a new store; nothing is shared between instances.
     */
    public static SearchStore get(){
        return new SearchStore();
    }

    /**
     * 查询搜索历史.
     * @return Observable
     */
    public Observable<List<SearchKeywordHistory>> QuerySearchKeyWord() {
        return Observable.defer(new Func0<Observable<List<SearchKeywordHistory>>>() {
            @Override
            public Observable<List<SearchKeywordHistory>> call() {
                 // queryList runs inside the deferred call, so the user id and the rows are read
                 // at subscription time, and the list is emitted once.
                 return Observable.just(createKeyWordQuery()
                         .queryList());
            }
        });
    }


    private BaseModelQueriable<SearchKeywordHistory> createKeyWordQuery(){
        // orderBy with false sorts by id descending and limit caps the result at ten rows. Rows
        // belonging to other users are never returned.
        return new Select().from(SearchKeywordHistory.class)
                .where(SearchKeywordHistory_Table.userId.eq(UCManagerUtil.getUserId()))
                .orderBy(SearchKeywordHistory_Table.id,false)
                .limit(10);
    }

    /**
     * 保存历史
     * @return observable
     */
    public Observable<Boolean> saveSearchKey(final String keyword) {
        return Observable.defer(new Func0<Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call() {
                return Observable.just(keyword).map(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String s) {
                        // The delete runs before the insert, so saving "java" twice leaves one row
                        // for it instead of two. The captured keyword is used rather than s; both
                        // hold the same value.
                        new Delete().from(SearchKeywordHistory.class)
                                .where(SearchKeywordHistory_Table.userId.eq(UCManagerUtil.getUserId()),
                                SearchKeywordHistory_Table.keyword.eq(keyword)).execute();
                        SearchKeywordHistory searchKeywordHistory = new SearchKeywordHistory();
                        searchKeywordHistory.setUserId(UCManagerUtil.getUserId());
                        searchKeywordHistory.setKeyword(keyword);
                        // The new row's id is not set here; the ordering in createKeyWordQuery
                        // relies on the id this save stores.
                        searchKeywordHistory.save();
                        return true;
                    }
                });
            }
        });
    }
    public Observable<Boolean> delectItemSearchHistory(final String keyword) {
        return Observable.defer(new Func0<Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call() {
                return Observable.just(keyword).map(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String s) {
                        // This removes every row for this keyword for the current user and emits
                        // true even when no row matched.
                        new Delete().from(SearchKeywordHistory.class)
                                .where(SearchKeywordHistory_Table.userId.eq(UCManagerUtil.getUserId()),
                                SearchKeywordHistory_Table.keyword.eq(keyword)).execute();
                        return true;
                    }
                });
            }
        });
    }

    public Observable<Boolean> cleanSearchHistory(){
        return Observable.defer(new Func0<Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call() {
                // The string emitted here is ignored by the map function; it only makes the delete
                // run once per subscription.
                return Observable.just("s").map(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String s) {
                        // Only the current user's rows are deleted; history saved under other user
                        // ids stays.
                        new Delete().from(SearchKeywordHistory.class)
                                .where(SearchKeywordHistory_Table.userId.eq(UCManagerUtil.getUserId())).execute();
                        return true;
                    }
                });
            }
        });
    }

}
