/*
 * Fetches e-learning project data from remote client APIs as RxJava Observables and, as a side
 * effect, caches most results in the local ActiveAndroid database, each row stamped with the
 * current user id. Every remote call follows one chain: the API observable, then a doOnNext that
 * writes the cache, then subscribeOn(getScheduler()) so the request and the database writes run
 * off the main thread, then observeOn the main thread for delivery. Area data is managed as a
 * pair: getAreaInfoVersion decides whether to refresh, and getAreaInfo rebuilds the whole AreaInfo
 * table through updateAreaInfoDB and updateBySql. Search keyword history is purely local and never
 * touches the network.
 */
package com.nd.hy.android.elearning.data.manager;

import android.text.TextUtils;

import com.activeandroid.Cache;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.activeandroid.util.SQLiteUtils;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.elearning.data.ElearningDataLayer;
import com.nd.hy.android.elearning.data.exception.EmptyDataException;
import com.nd.hy.android.elearning.data.model.AreaInfoResult;
import com.nd.hy.android.elearning.data.model.AreaInfoSvr;
import com.nd.hy.android.elearning.data.model.AreaInfoVersionResult;
import com.nd.hy.android.elearning.data.model.EleFloatIconInfo;
import com.nd.hy.android.elearning.data.model.EleGlobalSearchVo;
import com.nd.hy.android.elearning.data.model.EleImImageResource;
import com.nd.hy.android.elearning.data.model.EleRecommendTag;
import com.nd.hy.android.elearning.data.model.EleRecommends;
import com.nd.hy.android.elearning.data.model.EleRecommendsBanner;
import com.nd.hy.android.elearning.data.model.EleStudyMine;
import com.nd.hy.android.elearning.data.model.EleStudyMineAll;
import com.nd.hy.android.elearning.data.model.ProjectIndex;
import com.nd.hy.android.elearning.data.model.ProjectStudyTypes;
import com.nd.hy.android.elearning.data.model.Recommend;
import com.nd.hy.android.elearning.data.model.RecommendsItem;
import com.nd.hy.android.elearning.data.model.SearchKeywordHistory;
import com.nd.hy.android.elearning.data.model.StudyItem;
import com.nd.hy.android.elearning.data.model.StudyTypeItem;
import com.nd.hy.android.elearning.data.model.TargetIdItem;
import com.nd.hy.android.elearning.data.model.UcOrganizations;
import com.nd.hy.android.elearning.data.model.enroll.AreaInfo;
import com.nd.hy.android.elearning.data.model.imShare.EleProjectDomain;
import com.nd.hy.android.elearning.data.model.rank.EleStudyLearnRank;
import com.nd.hy.android.elearning.data.provider.ProviderCriteriaFactory;
import com.nd.hy.android.hermes.frame.loader.ModelDao;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Implements the project service on top of BaseEleDataManager, which supplies the client APIs, the
 * user provider and the background scheduler used by every method here.
 */
public class EleProjectManager extends BaseEleDataManager implements ElearningDataLayer.ProjectService
{

    @Override
    public Observable<ProjectIndex> getProjectIndex(final String projectId)
    {
        // Stamps every StudyItem with the current user id before storing, so the ModelDao filtered
        // by createUserCriteria(userId) finds and replaces only that user's rows.
        return getClientApi().getProjectIndex(projectId)
        .doOnNext(new Action1<ProjectIndex>() {
            @Override
            public void call(ProjectIndex result) {
                if (result != null) {
                    List<StudyItem> items = result.getItems();
                    // A null or empty item list writes nothing, so rows cached by an earlier call
                    // stay as they were; the emitted result still reaches the subscriber
                    // unchanged.
                    if (items != null && !items.isEmpty()) {
                        String userId = getUserProvider().getUserId();
                        for (StudyItem item: items) {
                            item.setUserId(userId);
                        }
                        //StudyItem store
                        ModelDao<StudyItem> dao = new ModelDao<StudyItem>(StudyItem.class, ProviderCriteriaFactory
                        .createUserCriteria(userId));
                        dao.updateList(items, 0);
                    }
                }
            }
        })
        .subscribeOn(getScheduler())
        .observeOn(AndroidSchedulers.mainThread());
    }


    @Override
    public Observable<ProjectStudyTypes> getProjectStudyTypes(final String projectId)
    {
        // Works like getProjectIndex but for StudyTypeItem rows; these are the rows that
        // queryChannelList later reads back by user_id.
        return getClientApi().getProjectStudyTypes(projectId)
                .doOnNext(new Action1<ProjectStudyTypes>()
                {


                    @Override
                    public void call(ProjectStudyTypes projectStudyTypes)
                    {
                        // A null response or an empty item list skips the cache write entirely and
                        // leaves earlier rows in place.
                        if(projectStudyTypes != null)
                        {
                            List<StudyTypeItem> items = projectStudyTypes.getItems();
                            if (items != null && !items.isEmpty())
                            {
                                String userId = getUserProvider().getUserId();
                                Ln.d("getProjectStudyTypes    userId ------------------" + userId);
                                for (StudyTypeItem item: items)
                                {
                                    item.setUserId(userId);
                                }

                                ModelDao<StudyTypeItem> dao = new ModelDao<StudyTypeItem>(StudyTypeItem.class,
                                        ProviderCriteriaFactory.createUserCriteria(userId));
                                dao.updateList(items, 0);
                            }

                        }

                       }

                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public List<StudyTypeItem> queryChannelList(String userId)
    {
        // Runs synchronously on the caller's thread, unlike the Observable methods, and returns an
        // empty list instead of null when the query yields nothing.
        String queryParam = "user_id = ? ";
        List<StudyTypeItem> ss = new Select().from(StudyTypeItem.class).where(queryParam, userId).execute();
        return ss == null?new ArrayList<>():ss;
    }
    @Override
    public Observable<AreaInfoResult> getAreaInfo()
    {
        // A null response is turned into an EmptyDataException, which RxJava delivers as onError;
        // otherwise the whole AreaInfo table is rebuilt on the background scheduler before the
        // result is emitted.
        return getOldClientApi().getAreaInfo()
                .doOnNext(new Action1<AreaInfoResult>()
                {
                    @Override
                    public void call(AreaInfoResult result)
                    {
                        if (result == null) {
                            throw new EmptyDataException();
                        }
                        updateAreaInfoDB(result);
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }
    /**
     * Deletes all AreaInfo rows first, then inserts districts, cities and provinces in that order.
     * If anything throws, including a NullPointerException from a null server list or a null id,
     * the table is cleared again so no partial data survives; getAreaInfoVersion then sees an
     * empty table and retries on its next check.
     */
    private void updateAreaInfoDB(AreaInfoResult areaInfoResult)
    {
        clearCacheData();
        try
        {
            List<AreaInfo> dbAreaInfoList = new ArrayList<>();
            // The list order fixes the _id values assigned in updateBySql: districts get the
            // lowest ids and provinces the highest.
            List<AreaInfo> distData = getDistData(areaInfoResult.getDistSvrList());
            dbAreaInfoList.addAll(distData);
            List<AreaInfo> cityData = getCityData(areaInfoResult.getCitySvrList());
            dbAreaInfoList.addAll(cityData);
            List<AreaInfo> provData = getProvData(areaInfoResult.getProvSvrList());
            dbAreaInfoList.addAll(provData);
            updateBySql(dbAreaInfoList);
            Ln.d("AreaInfo size is "+areaInfoResult.getProvSvrList().size()+areaInfoResult.getCitySvrList().size()+areaInfoResult.getDistSvrList().size());
        }catch (Exception e){
            Ln.d("AreaInfo update catch Exception:[%s],clean data,roolBack.",e.toString());
            // Also removes any batches updateBySql had already executed before the failure, so the
            // table ends up empty rather than half filled.
            clearCacheData();
        }
    }

    // Inserts the rows in batches of 400 per statement
    private void updateBySql(List<AreaInfo> dbAreaInfoList){
        // Builds multi-row INSERT statements by hand and assigns _id itself, starting at 1 and
        // following the list order. Example with 950 rows: statements run after rows 400 and 800,
        // and the remaining 150 are flushed after the loop.
        long time = System.currentTimeMillis();
        StringBuffer sb = new StringBuffer("insert into AreaInfo (_id,areaId,areaName,parentId) values ");
        int i = 1;
        for (AreaInfo areaInfo : dbAreaInfoList){
            sb.append("(");
            sb.append("'"+String.valueOf(i)+"',");
            sb.append("'"+escapeSql(areaInfo.getAreaId())+"',");
            sb.append("'"+escapeSql(areaInfo.getAreaName())+"',");
            // A null parentId is appended unquoted, so the SQL text reads null and the column
            // stores SQL NULL instead of the string "null".
            if(areaInfo.getParentId() == null){
                sb.append(areaInfo.getParentId()+")");
            }else{
                sb.append("'"+escapeSql(areaInfo.getParentId())+"')");
            }
            // At every 400th row the statement ends there and is executed, and a fresh prefix is
            // started. Other rows get a trailing comma except the very last one, so the final
            // statement never ends in a dangling comma.
            if(i%400==0){
                Ln.d(sb.toString());
                Cache.openDatabase().execSQL(sb.toString());
                sb = new StringBuffer("insert into AreaInfo (_id,areaId,areaName,parentId) values ");
            }else if(i!=dbAreaInfoList.size()){
                sb.append(",");
            }
            i++;
        }
        // Flushes the leftover rows. When the size is an exact multiple of 400, for example 800,
        // the last batch already ran inside the loop; an empty list also skips this, so an INSERT
        // with no values is never executed.
        if (dbAreaInfoList.size() % 400 != 0) {
            Ln.d(sb.toString());
            SQLiteUtils.execSql(sb.toString());
        }
        Ln.d("insert cost time(ms) --- "+(System.currentTimeMillis()-time));
    }

    // Doubles single quotes so the value can sit inside a quoted SQL literal
    private static String escapeSql(String value) {
        // Returns null for null input, so callers that wrap the result in quotes get the text null
        // rather than an SQL NULL.
        return value == null ? null : value.replace("'", "''");
    }

    private void clearCacheData()
    {
        new Delete().from(AreaInfo.class).execute();
    }

    /**
     * Province rows are stored with only id and name; they never get a parentId, which leaves them
     * at the top level.
     */
    private List<AreaInfo> getProvData(List<AreaInfoSvr> provSvrList) {
        AreaInfo dBAreaInfo;
        List<AreaInfo> DBAreaInfoList = new ArrayList();
        for (AreaInfoSvr areaInfoSvr : provSvrList) {
            dBAreaInfo = new AreaInfo();
            dBAreaInfo.setAreaId(areaInfoSvr.getId());
            dBAreaInfo.setAreaName(areaInfoSvr.getName());
            DBAreaInfoList.add(dBAreaInfo);
        }
        return DBAreaInfoList;
    }

    private List<AreaInfo> getCityData(List<AreaInfoSvr> citySvrList) {
        AreaInfo dBAreaInfo;
        List<AreaInfo> DBAreaInfoList = new ArrayList();
        for (AreaInfoSvr areaInfoSvr : citySvrList) {
            dBAreaInfo = new AreaInfo();
            dBAreaInfo.setAreaId(areaInfoSvr.getId());
            dBAreaInfo.setAreaName(areaInfoSvr.getName());
            // Requires a non-null id, because a null one makes the StringBuffer constructor throw;
            // updateAreaInfoDB catches that and clears the table.
            StringBuffer id = new StringBuffer(areaInfoSvr.getId());
            // Only six-character ids get a parent: the last four characters become "0000", so a
            // hypothetical "123456" gets parent "120000". Ids of any other length are stored with
            // no parent.
            if (id.length() == 6) {
                id.replace(id.length() - 4, id.length(), "0000");
                dBAreaInfo.setParentId(id.toString());
            }
            DBAreaInfoList.add(dBAreaInfo);
        }
        return DBAreaInfoList;
    }

    private List<AreaInfo> getDistData(List<AreaInfoSvr> distSvrList) {
        AreaInfo dBAreaInfo;
        List<AreaInfo> DBAreaInfoList = new ArrayList();
        for (AreaInfoSvr areaInfoSvr : distSvrList) {
            dBAreaInfo = new AreaInfo();
            dBAreaInfo.setAreaId(areaInfoSvr.getId());
            dBAreaInfo.setAreaName(areaInfoSvr.getName());
            StringBuffer id = new StringBuffer(areaInfoSvr.getId());
            // For districts only the last two characters are replaced, so "123456" gets parent
            // "123400", the shape a city id takes. Ids of other lengths get no parent.
            if (id.length() == 6) {
                id.replace(id.length() - 2, id.length(), "00");
                dBAreaInfo.setParentId(id.toString());
            }
            DBAreaInfoList.add(dBAreaInfo);
        }
        return DBAreaInfoList;
    }

    /**
     * Subscribes to getAreaInfo only for its database side effect; both handlers are empty so the
     * result is dropped and errors are swallowed instead of reaching RxJava's default error
     * handling.
     */
    private void subAreaInfo()
    {
        getAreaInfo().subscribe(new Action1<AreaInfoResult>() {
            @Override
            public void call(AreaInfoResult areaInfoResult) {
            }
        },new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });
    }


/**
 * 地域版本检查
 */
    @Override
    public Observable<AreaInfoVersionResult> getAreaInfoVersion()
    {
        return getOldClientApi().getAreaInfoVersion()
                .doOnNext(new Action1<AreaInfoVersionResult>() {
                    @Override
                    public void call(AreaInfoVersionResult result) {
                        if (result == null) {
                            throw new EmptyDataException();
                        }
                        // Only one version row is expected, because updateAreaVersionDB stores it
                        // without user criteria; executeSingle reads whichever row comes first.
                        AreaInfoVersionResult beforeVersion = new Select().
                                from(AreaInfoVersionResult.class).executeSingle();
                        // Area data is refreshed when no version is stored yet, the server version
                        // is higher, or the area table is empty. The new version is saved before
                        // the download starts; a failed download leaves the table empty, so the
                        // next check repeats it.
                        if(beforeVersion == null || beforeVersion.getVersion()<result.getVersion()
                                || new Select().from(AreaInfo.class).executeSingle() == null){
                            updateAreaVersionDB(result);
                            //同步Area信息
                            try{
                                // subAreaInfo starts an asynchronous subscription on the
                                // background scheduler, so this try only catches failures raised
                                // while subscribing; download errors are swallowed inside
                                // subAreaInfo itself.
                                subAreaInfo();
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    @Deprecated
    public Observable<Recommend> getRecommend(final String projectId)
    {
        // Stores the whole Recommend object for the current user, replacing that user's cached
        // copy through the user-filtered ModelDao.
        return getClientApi().getRecommend(projectId)
                .doOnNext(new Action1<Recommend>()
                {
                    @Override
                    public void call(Recommend recommend)
                    {
                        if (recommend != null)
                        {
                            String userId = getUserProvider().getUserId();
                            recommend.setUserId(userId);
                            ModelDao<Recommend> dao = new ModelDao<Recommend>(Recommend.class, ProviderCriteriaFactory.createUserCriteria(userId));
                            dao.update(recommend);
                        }

                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<EleRecommends> getRecommends(final String projectId)
    {
        return getClientApi().getRecommends(projectId)
                .doOnNext(new Action1<EleRecommends>() {
                    @Override
                    public void call(EleRecommends recommends) {
                        // A null item list skips both the filtering and the cache write.
                        if (recommends != null && recommends.getItems() != null) {
                            String userId = getUserProvider().getUserId();
                            recommends.setUserId(userId);
                            // Removes through the iterator because removing from the list inside a
                            // for-each loop would throw ConcurrentModificationException. The list
                            // is changed in place, so subscribers receive the filtered items as
                            // well.
                            Iterator<RecommendsItem> itr= recommends.getItems().iterator();
                            while(itr.hasNext()){
                                RecommendsItem item = itr.next();
                                if(item.getContents() == null || item.getContents().size() ==0){
                                    itr.remove();//删除不合法RecommenditemContent
                                }
                            }
                            ModelDao<EleRecommends> dao = new ModelDao<EleRecommends>(EleRecommends.class, ProviderCriteriaFactory.createUserCriteria(userId));
                            dao.update(recommends);
                        }

                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<EleRecommendsBanner> getRecommendsBanner(final String projectId)
    {
        // Same cache-per-user pattern as getRecommend, for the banner data.
        return getClientApi().getRecommendsBanner(projectId)
                .doOnNext(new Action1<EleRecommendsBanner>()
                {
                    @Override
                    public void call(EleRecommendsBanner recommendsBanner)
                    {
                        if (recommendsBanner != null)
                        {
                            String userId = getUserProvider().getUserId();
                            recommendsBanner.setUserId(userId);
                            ModelDao<EleRecommendsBanner> dao = new ModelDao<EleRecommendsBanner>(EleRecommendsBanner.class, ProviderCriteriaFactory.createUserCriteria(userId));
                            dao.update(recommendsBanner);
                        }

                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<EleRecommendTag> getRecommendsTag(final String projectId)
    {
        // Same cache-per-user pattern, for the recommendation tags.
        return getClientApi().getRecommendsTag(projectId)
                .doOnNext(new Action1<EleRecommendTag>() {
                    @Override
                    public void call(EleRecommendTag eleRecommendTag) {
                        if (eleRecommendTag != null) {
                            String userId = getUserProvider().getUserId();
                            eleRecommendTag.setUserId(userId);
                            ModelDao<EleRecommendTag> dao = new ModelDao<EleRecommendTag>(EleRecommendTag.class, ProviderCriteriaFactory.createUserCriteria(userId));
                            dao.update(eleRecommendTag);
                        }

                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<EleStudyMineAll> getStudyMine(final String projectId, int page_size) {
        // Caches the whole result for the user regardless of page_size, so a later call with a
        // different page size overwrites the stored copy.
        return getClientApi().getStudyMine(projectId,page_size)
                .doOnNext(new Action1<EleStudyMineAll>() {
                    @Override
                    public void call(EleStudyMineAll studyMine) {
                        if (studyMine!= null) {
                            String userId = getUserProvider().getUserId();
                            studyMine.setUserId(userId);
                            ModelDao<EleStudyMineAll> dao = new ModelDao<EleStudyMineAll>(EleStudyMineAll.class, ProviderCriteriaFactory.createUserCriteria(userId));
                            dao.update(studyMine);
                        }

                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<EleStudyMine> getStudyMineSearch(final String projectId, final int group, int page_size, Integer lastSingleCourseId,
                                                       Integer lastJobId, Integer lastTrainId, Integer lastCloudCourseId)
    {
        // The last* ids work as paging cursors; the response passes through unchanged in every
        // case.
        return getClientApi().getStudyMineSearch(projectId,group,page_size,lastSingleCourseId,lastJobId,lastTrainId,lastCloudCourseId)
                .doOnNext(new Action1<EleStudyMine>() {
                    @Override
                    public void call(EleStudyMine studyMine) {
                        // Only the first page, where all four cursors are null, is cached, tagged
                        // with the group and keyed by user and group, so each group keeps exactly
                        // its first page. Later pages reach the subscriber but are never stored.
                        if (studyMine!= null && lastJobId==null && lastSingleCourseId==null && lastTrainId==null
                                && lastCloudCourseId==null) {
                            String userId = getUserProvider().getUserId();
                            studyMine.setUserId(userId);
                            studyMine.setEleGroup(group);
                            ModelDao<EleStudyMine> dao = new ModelDao<EleStudyMine>(EleStudyMine.class, ProviderCriteriaFactory.createStudyMineSearchCriteria(userId,group));
                            dao.update(studyMine);
                        }
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<EleImImageResource> getImImgeResourse(String image_url) {
        // Nothing is cached here; the empty doOnNext leaves the response untouched and only the
        // threading is applied.
        return getClientApi().getImImageResource(image_url)
                .doOnNext(new Action1<EleImImageResource>() {
                    @Override
                    public void call(EleImImageResource img) {

                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<EleProjectDomain> getProjectInfo(String projectId) {
        // Caches the project domain for the current user through the user-filtered ModelDao.
        return getClientApi().getProjectInfo(projectId)
                .doOnNext(new Action1<EleProjectDomain>() {
                    @Override
                    public void call(EleProjectDomain pd) {
                        if (pd != null) {
                            String userId = getUserProvider().getUserId();
                            pd.setUserId(userId);

                            ModelDao<EleProjectDomain> dao = new ModelDao<EleProjectDomain>(EleProjectDomain.class, ProviderCriteriaFactory
                                    .createUserCriteria(userId));
                            dao.update(pd);
                        }
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }


    @Override
    public Observable<String> CancleEnroll(String projectId,String train_id) {
        // Passes the server response through without caching.
        return getClientApi().cancleTrainEnroll(projectId,train_id)
                .doOnNext(new Action1<String>() {
                    @Override
                    public void call(String cancle) {
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }
    private void updateAreaVersionDB(AreaInfoVersionResult result)
    {
        // Uses a ModelDao with no user criteria, so one version record is shared by every user on
        // the device.
        ModelDao<AreaInfoVersionResult> dao = new ModelDao<AreaInfoVersionResult>(AreaInfoVersionResult.class);
        dao.update(result);
    }

    @Override
    public Observable<String> userCheck(String projectId,int type) {
        // Plain pass-through of the old client API with the standard threading and no cache.
        return getOldClientApi().userCheck(projectId,type)
                .subscribeOn(getScheduler()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<UcOrganizations> getUcOrganizations(String ucOrgId) {
        // Plain pass-through with the standard threading and no cache.
        return getClientApi().getUcOrganizations(ucOrgId)
                .subscribeOn(getScheduler()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<EleGlobalSearchVo> globalSearch(String projectId, Integer offset,Integer limit, String orderBy, String title) {
        // Search results are not cached; the empty doOnNext leaves the response untouched.
        return getClientApi().globalSearch(projectId,offset,limit,orderBy,title)
                .doOnNext(new Action1<EleGlobalSearchVo>() {
                    @Override
                    public void call(EleGlobalSearchVo eleGlobalSearchVo) {

                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<SearchKeywordHistory>> getSearchKeywordHistory(final String userId)
    {
        // Reads the local table on the background scheduler and returns the ten rows with the
        // highest _id, newest insert first. No observeOn is applied, so subscribers receive the
        // list on the background thread and must switch threads themselves before touching views.
        return Observable.just(userId)
                .map(new Func1<String, List<SearchKeywordHistory>>()
                {
                    @Override
                    public List<SearchKeywordHistory> call(String s)
                    {
                        return new Select().from(SearchKeywordHistory.class)
                                .where("user_id = ?", userId)
                                .orderBy("_id desc")
                                .limit(10)
                                .execute();
                    }
                })
                .subscribeOn(getScheduler());
    }

    /**
     * Stores a keyword for the user: a null or empty keyword returns false and leaves the database
     * untouched, otherwise it returns true. No cap is enforced on stored rows; only the read side
     * limits results to ten.
     */
    @Override
    public Observable<Boolean> saveSearchKeyword(final String userId, final String keyword)
    {
        return Observable.just(userId)
                .map(new Func1<String, Boolean>()
                {
                    @Override
                    public Boolean call(String userId)
                    {
                        Boolean flag;
                        if (TextUtils.isEmpty(keyword)) {
                            flag = false;
                        }else {
                            //如果数据库有相同的关键词就删除
                            new Delete().from(SearchKeywordHistory.class)
                                    .where("user_id = ? and keyword = ?", userId, keyword)
                                    .execute();
                            SearchKeywordHistory keywordHistory = new SearchKeywordHistory();
                            keywordHistory.setUserId(userId);
                            keywordHistory.setKeyword(keyword);
                            keywordHistory.save();
                            flag = true;
                        }
                        return flag;
                    }
                })
                .subscribeOn(getScheduler());
    }

    @Override
    public Observable<Boolean> cleanSearchKeywordHistory(final String userId)
    {
        // Deletes every stored keyword for the user and always emits true; failures reach the
        // subscriber as onError instead.
        return Observable.just(userId)
                .map(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String s) {
                        new Delete().from(SearchKeywordHistory.class).where("user_id = ?", userId).execute();
                        return true;
                    }
                })
                .subscribeOn(getScheduler());
    }

    @Override
    public Observable<Boolean> cleanItemSearchKeywordHistory(final String userId, final String keyword)
    {
        // Deletes only the rows matching both the user and the exact keyword, then emits true even
        // when no row matched.
        return Observable.just(userId)
                .map(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String s) {
                        new Delete().from(SearchKeywordHistory.class).where("user_id = ?", userId)
                                .and("keyword = ?",keyword)
                                .execute();
                        return true;
                    }
                })
                .subscribeOn(getScheduler());
    }

    @Override
    public Observable<EleStudyLearnRank> getStudyLearnRank(String projectId, final String rankType, final int offset, int limit) {
        // A null response becomes an EmptyDataException and reaches the subscriber as onError,
        // unlike most other remote methods here, which skip null silently.
        return getClientApi().getStudyLearnRank(projectId,rankType,offset,limit)
                .doOnNext(new Action1<EleStudyLearnRank>() {
                    @Override
                    public void call(EleStudyLearnRank eleStudyLearnRank) {
                        if (eleStudyLearnRank == null) {
                            throw new EmptyDataException();
                        }
                        // Only the first page, offset 0, is cached, keyed by user and rank type,
                        // so each rank type keeps one stored first page and later pages pass
                        // through uncached.
                        if(offset == 0) {
                            String userId = getUserId();
                            eleStudyLearnRank.setUserId(userId);
                            eleStudyLearnRank.setRankType(rankType);
                            ModelDao<EleStudyLearnRank> dao = new ModelDao<EleStudyLearnRank>(EleStudyLearnRank.class, ProviderCriteriaFactory.createEleStudyLearnRankLoader(userId, rankType));
                            dao.update(eleStudyLearnRank);
                        }
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }
    @Override
    public Observable<EleFloatIconInfo> getFloatIconInfo(String projectId) {
        // Passes the icon info through from the old client API without caching.
        return  getOldClientApi().getFloatIconInfo(projectId).doOnNext(new Action1<EleFloatIconInfo>() {
            @Override
            public void call(EleFloatIconInfo res) {

            }
        })
        .subscribeOn(getScheduler()).observeOn(AndroidSchedulers.mainThread());
    }
    @Override
    public Observable<TargetIdItem> getChannelTargetId(String projectId,String channel) {
        // Pass-through of the old client API with the standard threading and no cache.
        return getOldClientApi().getChannelTargetId(projectId,channel).subscribeOn(getScheduler()).observeOn(AndroidSchedulers.mainThread());
    }
}
