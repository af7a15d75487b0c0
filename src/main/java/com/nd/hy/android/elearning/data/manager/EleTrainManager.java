/*
 * Fetches training data from a remote client API (getClientApi or getOldClientApi) and returns it
 * as an RxJava Observable. Many methods also store the result in a local content store through
 * ModelDao. Each pipeline does its checks and cache writes in doOnNext, before observeOn hands the
 * value to the Android main thread, and does the network and storage work on getScheduler(). A
 * null response in the validating methods throws EmptyDataException inside doOnNext, so
 * subscribers get it through onError. Cached rows are stamped with the current user id and other
 * key fields so they match the ProviderCriteriaFactory criteria used to build each ModelDao.
 */
package com.nd.hy.android.elearning.data.manager;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.nd.hy.android.elearning.data.ElearningDataLayer;
import com.nd.hy.android.elearning.data.exception.EmptyDataException;
import com.nd.hy.android.elearning.data.model.EleCoursePickSaveModel;
import com.nd.hy.android.elearning.data.model.EleTrainLearners;
import com.nd.hy.android.elearning.data.model.ProgressResult;
import com.nd.hy.android.elearning.data.model.TrainInfo;
import com.nd.hy.android.elearning.data.model.TrainSearchCondition;
import com.nd.hy.android.elearning.data.model.TrainSearchConditionItem;
import com.nd.hy.android.elearning.data.model.TrainSearchList;
import com.nd.hy.android.elearning.data.model.enroll.DeptType;
import com.nd.hy.android.elearning.data.model.enroll.EnrollSavemodel;
import com.nd.hy.android.elearning.data.model.enroll.LastEnrollInfoResult;
import com.nd.hy.android.elearning.data.model.enroll.RegFieldsResult;
import com.nd.hy.android.elearning.data.model.enroll.SaveuserenrollinfoResult;
import com.nd.hy.android.elearning.data.model.exam.EleExamInfo;
import com.nd.hy.android.elearning.data.model.exam.EleOfflineExamInfo;
import com.nd.hy.android.elearning.data.model.exam.EleOnlineExamInfo;
import com.nd.hy.android.elearning.data.model.exam.EleServerTime;
import com.nd.hy.android.elearning.data.model.rank.EleTrainRankCollection;
import com.nd.hy.android.elearning.data.model.rate.EleTrainingRatingAddRatingRecord;
import com.nd.hy.android.elearning.data.model.rate.EleTrainingRatingListFromCloud;
import com.nd.hy.android.elearning.data.provider.ProviderCriteriaFactory;
import com.nd.hy.android.elearning.data.utils.EncodeUtil;
import com.nd.hy.android.elearning.data.utils.UCManagerUtil;
import com.nd.hy.android.hermes.frame.loader.ModelDao;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 培训选课
 */
public class EleTrainManager extends BaseEleDataManager implements ElearningDataLayer.TrainService {

    private static final String TAG = EleTrainManager.class.getSimpleName();

    /**
     * Fetches the search filter categories and caches every item under the current user's
     * criteria. A null response or an empty item list writes nothing, so earlier cached items stay
     * as they were.
     */
    @Override
    public Observable<TrainSearchCondition> getTrainSearchCondition(final String pid) {
        return getClientApi().getTrainSearchCondition(pid).doOnNext(new Action1<TrainSearchCondition>() {
            @Override
            public void call(TrainSearchCondition searchCondition) {
                if (searchCondition != null) {
                    List<TrainSearchConditionItem> items = searchCondition.getItems();
                    if (items != null && !items.isEmpty()) {
                        // Each item gets the user id before the list is stored, so the stored rows
                        // match the user criteria the DAO is built with.
                        String userId = getUserProvider().getUserId();
                        for (TrainSearchConditionItem item : items) {
                            item.setUserId(userId);
                        }
                        ModelDao<TrainSearchConditionItem> dao = new ModelDao<>(TrainSearchConditionItem.class,
                                ProviderCriteriaFactory.createUserCriteria(userId));
                        dao.updateList(items, 0);
                    }
                }
            }
        }).subscribeOn(getScheduler()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Runs a title search. Paging and sort order go to the server as given. The check below
     * compares the Integer offset with 0 by unboxing it, so a null offset would raise
     * NullPointerException inside doOnNext and reach the subscriber as an error.
     */
    @Override
    public Observable<TrainSearchList> getTrainSearchList(final String pid, final Integer offset, final Integer limit,
                                                          final String orderby, final String title) {
        return getClientApi().getTrainSearchListByTitle(pid, offset, limit, orderby, title)
                .doOnNext(new Action1<TrainSearchList>() {
                    @Override
                    public void call(TrainSearchList trainSearchList) {
                        // 仅缓存默认排序的第一页
                        if (trainSearchList != null && offset == 0 && TextUtils.isEmpty(orderby)
                                && TextUtils.isEmpty(title)) {
                            // The cache holds one search list per user criteria. A later page or a
                            // custom order would therefore share a slot with the first page. A
                            // title search would share it too, so only an empty title is cached.
                            String userId = getUserId();
                            // The first default-order page is written to the same per-user slot as
                            // the unfiltered first page from the map-based overload.
                            updateTrainSearchItems(userId, trainSearchList);
                        }
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Filter-based search. Only the values of filterCondition are used, and the keys are ignored.
     * A null map fails at the entrySet call, before any Observable exists, so the exception
     * reaches the caller directly instead of through onError.
     */
    @Override
    public Observable<TrainSearchList> getTrainSearchList(final String pid, final Integer offset, final Integer limit,
                                                          final String orderby, final Map<String, String> filterCondition) {
        // Builds one query value in which the encoded filter values are joined by "&cids=", so the
        // request carries a repeated cids parameter. For example, values x and y in the map's
        // iteration order give encode(x) + "&cids=" + encode(y).
        StringBuilder cids = new StringBuilder("");
        List<Map.Entry<String, String>> array = new ArrayList<>(filterCondition.entrySet());
        Map.Entry<String, String> entry;
        for (int i = 0; i < array.size(); i++) {
            // The first value has no separator in front, because the API call supplies the first
            // cids name itself.
            if (i == 0) {
                entry = array.get(i);
                cids.append(EncodeUtil.encodeString(entry.getValue()));
            } else {
                cids.append("&cids=");
                entry = array.get(i);
                cids.append(EncodeUtil.encodeString(entry.getValue()));
            }
        }
        // 有筛选条件时按分类查询，否则查询全部
        Observable<TrainSearchList> listObservable;
        // A non-empty filter queries by category ids. An empty map uses the endpoint that takes no
        // cids.
        if (array.size() > 0) {
            listObservable = getClientApi().
                    getTrainSearchListByCids(pid, offset, limit, orderby, cids.toString())
                    .doOnNext(new Action1<TrainSearchList>() {
                        @Override
                        public void call(TrainSearchList trainSearchList) {
                            // This branch runs only with a non-empty filterCondition. So while the
                            // map keeps its entries, this condition is false and filtered pages
                            // are not cached.
                            if (trainSearchList != null && offset == 0 && TextUtils.isEmpty(orderby) &&
                                    (filterCondition == null || filterCondition.size() == 0)) {
                                String userId = getUserId();
                                updateTrainSearchItems(userId, trainSearchList);
                            }
                        }
                    })
                    .subscribeOn(getScheduler())
                    .observeOn(AndroidSchedulers.mainThread());
        } else {
            // No filters were given, so the request is the plain list with only paging and
            // ordering.
            listObservable = getClientApi()
                    .getTrainSearchListWithoutCids(pid, offset, limit, orderby)
                    .doOnNext(new Action1<TrainSearchList>() {
                        @Override
                        public void call(TrainSearchList trainSearchList) {
                            // Here filterCondition is empty, so only offset 0 and an empty orderby
                            // decide whether the page is written to the per-user search slot.
                            if (trainSearchList != null && offset == 0 && TextUtils.isEmpty(orderby) &&
                                    (filterCondition == null || filterCondition.size() == 0)) {
                                String userId = getUserId();
                                updateTrainSearchItems(userId, trainSearchList);
                            }
                        }
                    }).subscribeOn(getScheduler())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return listObservable;
    }

    /**
     * The cids string goes to the server unchanged. The caller must encode and join it as the
     * map-based overload does. The result is never stored locally.
     */
    @Override
    public Observable<TrainSearchList> getTrainSearchListByCids(String pid, Integer offset, Integer limit,
                                                                String orderby, String cids) {
        return getClientApi().
                getTrainSearchListByCids(pid, offset, limit, orderby, cids)
                .doOnNext(new Action1<TrainSearchList>() {
                    @Override
                    public void call(TrainSearchList trainSearchList) {
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 更新培训搜索列表
     *
     * @param userId          用户ID
     * @param trainSearchList 数据集
     */
    private void updateTrainSearchItems(String userId, TrainSearchList trainSearchList) {
        // Stamping the user id makes the stored row match the user criteria below. Each cached
        // search result for a user goes through this same criteria, whatever the pid or search
        // variant.
        if (trainSearchList != null) {
            trainSearchList.setUserId(userId);
        }
        ModelDao<TrainSearchList> trainSearchListDao = new ModelDao<>(TrainSearchList.class, ProviderCriteriaFactory.createUserCriteria(userId));
        trainSearchListDao.update(trainSearchList);
    }

    /**
     * Loads a training's details and courses. A null response becomes EmptyDataException.
     * Otherwise the result is tagged with the current user and cached before it reaches the main
     * thread.
     */
    @Override
    public Observable<TrainInfo> getTrainInfo(final String trainId, final String classUid) {
        return getClientApi().getTrainInfoAndCourses(trainId, classUid)
                .doOnNext(new Action1<TrainInfo>() {
                    @Override
                    public void call(TrainInfo trainClassInfoAndCourses) {
                        if (trainClassInfoAndCourses == null) {
                            throw new EmptyDataException();
                        }
                        trainClassInfoAndCourses.setUserId(getUserId());
                        // The user id must be set first, because the stored row is matched against
                        // user-based criteria.
                        updateTrainInfo(trainClassInfoAndCourses);
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Keys the stored record by the current user and the response's own item id, not by the
     * trainId argument. String.valueOf turns a numeric id such as 42 into "42" for the criteria.
     */
    private void updateTrainInfo(TrainInfo trainClassInfoAndCourses) {
        ModelDao<TrainInfo> modelDao = new ModelDao<>(TrainInfo.class,
                ProviderCriteriaFactory.createTrainCriteria(getUserId(), String.valueOf(trainClassInfoAndCourses.getItemId())));
        modelDao.update(trainClassInfoAndCourses);
    }

    /**
     * Sends a login/visit log entry through the older client API. The response is only checked for
     * null and is not stored.
     */
    @Override
    public Observable<ProgressResult> addUserLoginLog(String pid, String panelIds, String type, String sourceType, String sourceId) {
        return getOldClientApi().addUserLoginLog(pid, panelIds, type, sourceType, sourceId)
                .doOnNext(new Action1<ProgressResult>() {
                    @Override
                    public void call(ProgressResult classProgressResultLearnProgressResult) {
                        if (classProgressResultLearnProgressResult == null) {
                            throw new EmptyDataException();
                        }
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Gets the registration form fields for a class. Only a null response is rejected, and nothing
     * is cached.
     */
    @Override
    public Observable<RegFieldsResult> getRegFields(String projectId, int classId) {
        return getOldClientApi().getRegFields(projectId, classId)
                .doOnNext(new Action1<RegFieldsResult>() {
                    @Override
                    public void call(RegFieldsResult regFieldsResult) {
                        if (regFieldsResult == null) {
                            throw new EmptyDataException();
                        }
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Gets the department type tree. An empty list passes the null check and reaches the
     * subscriber as is.
     */
    @Override
    public Observable<List<DeptType>> getDepartmentTypeTree(String projectId) {
        return getOldClientApi().getDepartmentTypeTree(projectId)
                .doOnNext(new Action1<List<DeptType>>() {
                    @Override
                    public void call(List<DeptType> deptType) {
                        if (deptType == null) {
                            throw new EmptyDataException();
                        }
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Gets the user's earlier enrollment field values for the class. Nothing is stored.
     */
    @Override
    public Observable<LastEnrollInfoResult> getUserFieldsInfo(String projectId, int classId) {
        return getOldClientApi().getUserFieldsInfo(projectId, classId)
                .doOnNext(new Action1<LastEnrollInfoResult>() {
                    @Override
                    public void call(LastEnrollInfoResult lastEnrollInfoResult) {
                        if (lastEnrollInfoResult == null) {
                            throw new EmptyDataException();
                        }
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Submits enrollment data and passes the server's result through after a null check.
     */
    @Override
    public Observable<SaveuserenrollinfoResult> saveUserEnrollinfo(String projectId, int classId, EnrollSavemodel enrollSavemediel) {
        return getOldClientApi().saveUserEnrollinfo(projectId, classId, enrollSavemediel)
                .doOnNext(new Action1<SaveuserenrollinfoResult>() {
                    @Override
                    public void call(SaveuserenrollinfoResult saveuserenrollinfoResult) {
                        if (saveuserenrollinfoResult == null) {
                            throw new EmptyDataException();
                        }
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Gets the exam list for a class. Each entry is tagged with the current user and the classId
     * argument, then the whole list is stored under the user-and-class exam criteria.
     */
    @Override
    public Observable<List<EleExamInfo>> getExamInfoList(String projectId, final String classId) {
        return getOldClientApi().getExamInfoList(projectId, classId)
                .doOnNext(new Action1<List<EleExamInfo>>() {
                    @Override
                    public void call(List<EleExamInfo> eleExamInfos) {
                        if (eleExamInfos == null) {
                            throw new EmptyDataException();
                        }
                        String userId = getUserId();
                        // An empty list skips this loop but is still passed to updateList below.
                        for (EleExamInfo info : eleExamInfos) {
                            info.setUserId(userId);
                            info.setTargetId(classId);
                        }
                        updateExamInfoDB(eleExamInfos, userId, classId);
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The DAO criteria use the same userId and classId that were stamped on each entry, so the
     * stored rows fall inside the criteria they are written under.
     */
    private void updateExamInfoDB(List<EleExamInfo> eleExamInfo, String userId, String classId) {
        ModelDao<EleExamInfo> modelDao = new ModelDao<>(EleExamInfo.class,
                ProviderCriteriaFactory.createExamInfoCriteria(userId, classId));
        modelDao.updateList(eleExamInfo, 0);
    }

    /**
     * Gets one offline exam's details. The class, component, exam and type arguments become the
     * cache key for the stored record.
     */
    @Override
    public Observable<EleOfflineExamInfo> getOfflineExamInfo(String projectId, final String classId, final int compId, final int examId, final int type) {
        return getOldClientApi().getOfflineExamInfo(projectId, classId, compId, examId, type)
                .doOnNext(new Action1<EleOfflineExamInfo>() {
                    @Override
                    public void call(EleOfflineExamInfo eleExamInfo) {
                        if (eleExamInfo == null) {
                            throw new EmptyDataException();
                        }
                        String userId = getUserId();
                        updateOfflineInfoDB(eleExamInfo, userId, classId, compId, examId, type);
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Copies all five key values onto the model before storing it, so the row matches the
     * five-part offline exam criteria. The type argument is stored through setTargetExamId.
     */
    private void updateOfflineInfoDB(EleOfflineExamInfo eleExamInfo, String userId, String classId, int compId, int examId, int type) {
        eleExamInfo.setUserId(userId);
        eleExamInfo.setTargetId(classId);
        eleExamInfo.setUnitId(compId);
        eleExamInfo.setExamId(examId);
        eleExamInfo.setTargetExamId(type);
        ModelDao<EleOfflineExamInfo> modelDao = new ModelDao<>(EleOfflineExamInfo.class,
                ProviderCriteriaFactory.createOfflineExamInfoCriteria(userId, classId, compId, examId, type));
        modelDao.update(eleExamInfo);
    }

    /**
     * Gets the server's current time through the older API. Only a null response is treated as an
     * error.
     */
    @Override
    public Observable<EleServerTime> getServerTime() {
        return getOldClientApi().getServerTime()
                .doOnNext(new Action1<EleServerTime>() {
                    @Override
                    public void call(EleServerTime eleServerTime) {
                        if (eleServerTime == null) {
                            throw new EmptyDataException();
                        }
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Online version of the exam detail lookup. It has the same arguments and the same
     * tag-and-store step as the offline one.
     */
    @Override
    public Observable<EleOnlineExamInfo> getOnlineExamInfo(String projectId, final String classId, final int compId, final int examId, final int type) {
        return getOldClientApi().getOnlineExamInfo(projectId, classId, compId, examId, type)
                .doOnNext(new Action1<EleOnlineExamInfo>() {
                    @Override
                    public void call(EleOnlineExamInfo eleOnlineExamInfo) {
                        if (eleOnlineExamInfo == null) {
                            throw new EmptyDataException();
                        }
                        String userId = getUserId();
                        updateOnlineInfoDB(eleOnlineExamInfo, userId, classId, compId, examId, type);
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Stamps the same five key values as the offline path. The record is stored as
     * EleOnlineExamInfo under criteria built by createOfflineExamInfoCriteria from those values.
     */
    private void updateOnlineInfoDB(EleOnlineExamInfo eleOnlineExamInfo, String userId, String classId, int compId, int examId, int type) {
        eleOnlineExamInfo.setUserId(userId);
        eleOnlineExamInfo.setTargetId(classId);
        eleOnlineExamInfo.setUnitId(compId);
        eleOnlineExamInfo.setExamId(examId);
        eleOnlineExamInfo.setTargetExamId(type);
        ModelDao<EleOnlineExamInfo> modelDao = new ModelDao<>(EleOnlineExamInfo.class,
                ProviderCriteriaFactory.createOfflineExamInfoCriteria(userId, classId, compId, examId, type));
        modelDao.update(eleOnlineExamInfo);
    }

    /**
     * 保存选修的课程
     *
     * @param pid          项目ID
     * @param classUid     培训ID
     * @param saveElemodel 选课模型
     * @return 提交结果
     */
    @Override
    public Observable<String> saveChoseCourse(String pid, String classUid, EleCoursePickSaveModel saveElemodel) {
        // Submits the course choices. The server's string reply is passed through without
        // validation or caching.
        return getClientApi().saveChoseCourse(pid, classUid, saveElemodel).subscribeOn(getScheduler()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> addTrainingRating(String projectId, String targetId, EleTrainingRatingAddRatingRecord result) {
        // Posts a rating record for the target and passes the server's string reply through
        // unchanged.
        return getClientApi().addTrainingRating(projectId, targetId, result).subscribeOn(getScheduler()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Gets a page of ratings. The userId parameter is only sent to the server, while caching
     * always uses the logged-in user's id. With scene 1 every page is cached. With any other scene
     * only skipCount 0 is cached, and that check unboxes skipCount, so null would raise
     * NullPointerException there.
     */
    @Override
    public Observable<EleTrainingRatingListFromCloud> fetchTrainingRatingList(String projectId, final String targetId, final Integer skipCount, final Integer maxResultCount, @Nullable final String userId, final int scene) {
        return getClientApi().fetchTrainingRatingList(projectId, targetId, skipCount, maxResultCount, userId)
                .doOnNext(new Action1<EleTrainingRatingListFromCloud>() {
                    @Override
                    public void call(EleTrainingRatingListFromCloud resultList) {
                        if (resultList != null) {
                            if (scene == 1){
                                String currentUserId = getUserId();
                                // Both branches store under the fixed channel "channel_train". The
                                // criteria do not include skipCount, so in scene 1 each later page
                                // is written under the same criteria as the earlier ones.
                                updateRatingList(currentUserId, targetId, resultList, "channel_train",scene);
                            }else if(skipCount == 0){
                                String currentUserId = getUserId();
                                updateRatingList(currentUserId, targetId, resultList, "channel_train",scene);
                            }
                        }
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Tags the list with the user, channel, rated target and scene so that the stored row matches
     * the four-part rating criteria built from the same values.
     */
    private void updateRatingList(String userId, String ratingTargetId, EleTrainingRatingListFromCloud resultList, String channel, int scene) {
        resultList.setUserId(userId);
        resultList.setChannel(channel);
        resultList.setRateTargetId(ratingTargetId);
        resultList.setScence(scene);
        ModelDao<EleTrainingRatingListFromCloud> modelDao = new ModelDao<>(EleTrainingRatingListFromCloud.class,
                ProviderCriteriaFactory.createRatingListCriteria(userId, channel, ratingTargetId, scene));
        modelDao.update(resultList);
    }

    /**
     * Gets a page of training learners. Only the first page (offset 0) is cached. Later pages are
     * returned without being stored.
     */
    @Override
    public Observable<EleTrainLearners> getTrainLearners(String projectId, final String trainId, final int offset, final int limit) {
        return getClientApi().getTrainLearners(projectId, trainId, offset, limit)
                .doOnNext(new Action1<EleTrainLearners>() {
                    @Override
                    public void call(EleTrainLearners eleTrainLearners) {
                        if (eleTrainLearners != null && offset == 0) {
                            String userId = getUserId();
                            updateLearnersList(userId, trainId, eleTrainLearners);
                        }
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The learners list is keyed by user and training id with createTrainCriteria, the same
     * factory used for training info and the rank board, but each is stored under its own model
     * class.
     */
    private void updateLearnersList(String userId, String targetId, EleTrainLearners eleTrainLearners) {
        eleTrainLearners.setUserId(userId);
        eleTrainLearners.setTrainId(targetId);
        ModelDao<EleTrainLearners> modelDao = new ModelDao<>(EleTrainLearners.class,
                ProviderCriteriaFactory.createTrainCriteria(userId, targetId));
        modelDao.update(eleTrainLearners);
    }

    /**
     * Gets the rank board using the fixed arguments "7ds", 0 and 10 and caches every non-null
     * result under the user and training id.
     */
    @Override
    public Observable<EleTrainRankCollection> getTrainRankBoardLastWeek(String projectId, final String trainId) {
        return getClientApi().getTrainRankCollection(projectId, trainId, "7ds", 0, 10)
                .doOnNext(new Action1<EleTrainRankCollection>() {
                    @Override
                    public void call(EleTrainRankCollection eleTrainRankCollection) {
                        if (eleTrainRankCollection != null) {
                            // For a visitor who is not logged in, the board is stored with an
                            // empty user id instead of the current user's id.
                            boolean isVisitor = !UCManagerUtil.isUserLogin();
                            String userId = isVisitor ? "" : getUserId();
                            updateTrainRankBoardLastWeek(userId, trainId, eleTrainRankCollection);
                        }
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 自动报名
     *
     * @param projectId 项目id
     * @param trainId   trainId
     * @return 报名结果
     */
    @Override
    public Observable<String> autoEntroll(String projectId, int trainId) {
        // Sends an enrollment request for the numeric training id through the older API. The reply
        // string is passed through without any null check or caching.
        return getOldClientApi().autoEnroll(projectId, trainId).doOnNext(new Action1<String>() {
            @Override
            public void call(String s) {
            }
        }).subscribeOn(getScheduler()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Stamps the user and training id so that the row matches the train criteria it is stored
     * under.
     */
    private void updateTrainRankBoardLastWeek(String userId, String trainId, EleTrainRankCollection collection) {
        collection.setUserId(userId);
        collection.setTrainId(trainId);
        ModelDao<EleTrainRankCollection> modelDao = new ModelDao<>(EleTrainRankCollection.class,
                ProviderCriteriaFactory.createTrainCriteria(userId, trainId));
        modelDao.update(collection);
    }
}
