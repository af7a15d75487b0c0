/*
 * Fetches study tasks, study logs, task resources, banners, rankings, rank reports and module
 * settings from the API object returned by getApiV2(), and mirrors most responses into the local
 * DBFlow database before handing a result to the subscriber. Each method returns an RxJava
 * Observable built in two steps. First, a doOnNext step rejects a null response with
 * EmptyDataException, stamps records with fields the server does not fill (current user id, task
 * id, type codes), and writes them through a DbBaseModelDao scoped by matching column conditions.
 * Then a map step reduces the response to what callers need, usually the server's total count.
 * Nothing is fetched or stored until the returned Observable is subscribed.
 */
package com.nd.hy.android.elearning.compulsorynew.data.service.impl;

import com.nd.hy.android.elearning.compulsorynew.data.DataLayer;
import com.nd.hy.android.elearning.compulsorynew.data.excption.EmptyDataException;
import com.nd.hy.android.elearning.compulsorynew.data.model.BaseListEntity;
import com.nd.hy.android.elearning.compulsorynew.data.model.BaseListEntryV2;
import com.nd.hy.android.elearning.compulsorynew.data.model.CompulsoryBase;
import com.nd.hy.android.elearning.compulsorynew.data.model.ModuleSetting;
import com.nd.hy.android.elearning.compulsorynew.data.model.ModuleSetting_Table;
import com.nd.hy.android.elearning.compulsorynew.data.model.RankChangeinfo;
import com.nd.hy.android.elearning.compulsorynew.data.model.RankChangeinfo_Table;
import com.nd.hy.android.elearning.compulsorynew.data.model.RankReportInfo;
import com.nd.hy.android.elearning.compulsorynew.data.model.RankReportInfo_Table;
import com.nd.hy.android.elearning.compulsorynew.data.model.RecommendsBannerItemV2;
import com.nd.hy.android.elearning.compulsorynew.data.model.RecommendsBannerItemV2_Table;
import com.nd.hy.android.elearning.compulsorynew.data.model.StudyLog;
import com.nd.hy.android.elearning.compulsorynew.data.model.StudyLogEntity;
import com.nd.hy.android.elearning.compulsorynew.data.model.StudyLog_Table;
import com.nd.hy.android.elearning.compulsorynew.data.model.StudyRankEntity;
import com.nd.hy.android.elearning.compulsorynew.data.model.StudyStat;
import com.nd.hy.android.elearning.compulsorynew.data.model.StudyTaskInfo;
import com.nd.hy.android.elearning.compulsorynew.data.model.StudyTaskInfo_Table;
import com.nd.hy.android.elearning.compulsorynew.data.model.TaskDetailInfo;
import com.nd.hy.android.elearning.compulsorynew.data.model.TaskDetailInfo_Table;
import com.nd.hy.android.elearning.compulsorynew.data.model.TaskRank;
import com.nd.hy.android.elearning.compulsorynew.data.model.TaskRank_Table;
import com.nd.hy.android.elearning.compulsorynew.data.model.TaskResourceV2;
import com.nd.hy.android.elearning.compulsorynew.data.model.TaskResourceV2_Table;
import com.nd.hy.android.elearning.compulsorynew.data.model.TaskStatus;
import com.nd.hy.android.elearning.compulsorynew.data.model.UserStudyTaskToalert;
import com.nd.hy.android.elearning.compulsorynew.initial.Config;
import com.nd.hy.android.elearning.compulsorynew.view.utils.DbBaseModelDao;
import com.nd.hy.android.elearning.compulsorynew.view.utils.TaskListTotalCache;
import com.nd.hy.android.elearning.compulsorynew.view.utils.UCManagerUtil;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;
import com.raizlabs.android.dbflow.structure.database.transaction.QueryTransaction;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Implements the DataLayer.ApiService contract on top of BaseManager. It holds no fields of its
 * own, so every call reads the current user id and project id at the moment its callback runs.
 */
public class ApiManager extends BaseManager implements DataLayer.ApiService{
    /**
     * Loads one page of study tasks of the given type and emits the server's total count, not the
     * list itself. When isOperationDb is true, the page is also stamped and stored, and the total
     * is cached. pageIndex is zero-based here, because page 0 is the case handled as the first
     * page.
     */
    @Override
    public Observable<Integer> getStudyTaskList(final int typeValue, final int pageIndex, final int pageSize, final boolean isOperationDb) {
        return getApiV2().getStudyTaskList(pageIndex, pageSize, typeValue)
                .doOnNext(new Action1<BaseListEntity<StudyTaskInfo>>() {
                    @Override
                    public void call(BaseListEntity<StudyTaskInfo> studyTaskInfoEntry) {
                        // In RxJava 1 an exception thrown inside doOnNext is delivered to the
                        // subscriber's onError. The map below therefore never sees a null entity
                        // and cannot fail on getTotalCount.
                        if(studyTaskInfoEntry == null){
                            throw new EmptyDataException();
                        }
                        // With isOperationDb false, neither the database nor TaskListTotalCache is
                        // touched, and the caller only receives the total count.
                        if(isOperationDb){
                            List<StudyTaskInfo> studyTaskInfoList = studyTaskInfoEntry.getListData();
                            // The DAO is scoped to rows of this task type for the current user, so
                            // pages of different types or users are stored side by side without
                            // overlapping.
                            DbBaseModelDao<StudyTaskInfo> dao = new DbBaseModelDao<StudyTaskInfo>(
                                    StudyTaskInfo.class
                                    , StudyTaskInfo_Table.TaskType.eq(typeValue)
                                    , StudyTaskInfo_Table.userId.eq(UCManagerUtil.INSTANCE.getUserId()));
                            //为每条任务手动设置TaskType
                            if ((studyTaskInfoList != null) && (studyTaskInfoList.size() > 0)) {
                                // TaskType must be set on each record so that the stored rows
                                // match the TaskType condition the DAO was built with. The user id
                                // is filled in only when the server left it at 0.
                                for (StudyTaskInfo studyTaskInfo : studyTaskInfoList) {
                                    studyTaskInfo.setTaskType(typeValue);
                                    if (studyTaskInfo.getUserId() == 0) {
                                        studyTaskInfo.setUserId(UCManagerUtil.INSTANCE.getUserId());
                                    }
                                }
                            }
                            // The cache key joins a fixed prefix with the type value, so typeValue
                            // 2 is stored under "StudytaskList2", and each type keeps its own
                            // total.
                            TaskListTotalCache.save("StudytaskList"+String.valueOf(typeValue)
                                    , studyTaskInfoEntry.getTotalCount());
                            //更新数据库
                            if(pageIndex == 0){
                                // The first page goes to updateList without bounds.
                                dao.updateList(studyTaskInfoList);
                            }else {
                                // Later pages pass a limit and an offset: page 3 with pageSize 20
                                // gives limit 20 and offset 60, the position of that page's first
                                // row.
                                dao.updateList(studyTaskInfoList, pageSize, pageIndex * pageSize);
                            }
                        }
                    }
                })
                .map(new Func1<BaseListEntity<StudyTaskInfo>, Integer>() {
                    @Override
                    public Integer call(BaseListEntity<StudyTaskInfo> studyTaskInfoEntry) {
                        return studyTaskInfoEntry.getTotalCount();
                    }
                });
    }


    /**
     * Fetches a single task and emits it unchanged. As a side effect, it copies the task's rankNum
     * into any stored StudyTaskInfo row for the same task and current user.
     */
    @Override
    public Observable<StudyTaskInfo> getStudyTaskSingle(final String taskId) {
        return getApiV2().getStudyTaskSingle(taskId)
                .doOnNext(new Action1<StudyTaskInfo>() {
                    @Override
                    public void call(StudyTaskInfo studyTaskInfo) {

                        if(studyTaskInfo == null){
                            throw new EmptyDataException();
                        }
                        // Only the rankNum column is updated, and only on rows that already exist.
                        // A task that was never stored through getStudyTaskList gains no row here.
                        ITransaction transaction = new QueryTransaction.Builder<>(
                                SQLite.update(StudyTaskInfo.class)
                                        .set(StudyTaskInfo_Table.rankNum.eq(studyTaskInfo.getRankNum()))
                                        .where(StudyTaskInfo_Table.userId.is(UCManagerUtil.INSTANCE.getUserId()))
                                        .and(StudyTaskInfo_Table.taskId.is(taskId)))
                                .build();
                        // The update is queued as an asynchronous DBFlow transaction, so the
                        // subscriber can receive the task before the row has been written.
                        FlowManager.getDatabase(CompulsoryBase.class).beginTransactionAsync(transaction).build().execute();
                    }
                });
    }

    /**
     * Fetches study statistics for the given time range, stores them through the DAO for the
     * current user, and emits the same object.
     */
    @Override
    public Observable<StudyStat> geStudyStat(String startTime, String endTime) {
        return getApiV2().getStudyStat(startTime, endTime)
                .doOnNext(new Action1<StudyStat>() {
                    @Override
                    public void call(StudyStat studyStat) {

                        if(studyStat == null){
                            throw new EmptyDataException();
                        }
                        DbBaseModelDao<StudyStat> dao = new DbBaseModelDao<>(
                                StudyStat.class,
                                StudyTaskInfo_Table.userId.eq(UCManagerUtil.INSTANCE.getUserId()));
                        // A single object goes through update rather than updateList. The start
                        // and end times take no part in the DAO conditions, so results for
                        // different ranges share one scope.
                        dao.update(studyStat);
                    }
                }).map(new Func1<StudyStat, StudyStat>() {
                    // Identity map: the emitted value is the same StudyStat that doOnNext stored.
                    @Override
                    public StudyStat call(StudyStat studyStat) {
                        return studyStat;
                    }
                });
    }

    /**
     * Fetches the detail of one task and stores it under a key of project id, task id and current
     * user. The task id is matched with like, so a value holding no wildcard characters compares
     * as an exact match.
     */
    @Override
    @Deprecated
    public Observable<TaskDetailInfo> getTaskInfo(final String taskId) {
        return getApiV2().getTaskInfo(taskId)
                .doOnNext(new Action1<TaskDetailInfo>() {
                    @Override
                    public void call(TaskDetailInfo taskDetailInfo) {

                        if(taskDetailInfo == null){
                            throw new EmptyDataException();
                        }
                        DbBaseModelDao<TaskDetailInfo> dao = new DbBaseModelDao<TaskDetailInfo>(
                                TaskDetailInfo.class
                                , ConditionGroup.clause()
                                .and( TaskDetailInfo_Table.projectId.eq(Config.getProjectId()))
                                .and( TaskDetailInfo_Table.taskId.like(""+taskId))
                                .and( TaskDetailInfo_Table.userId.eq(UCManagerUtil.INSTANCE.getUserId())));
                        dao.update(taskDetailInfo);
                    }
                });
    }

    /**
     * Loads one page of the study log for a task and emits the server's total count. dateFrom and
     * dateTo are sent only to the server and are not part of the stored rows' scope, so pages for
     * different date ranges write into the same task and user scope.
     */
    @Override
    public Observable<Integer> getStudyLogList(final String taskId, final int pageIndex, final int pageSize
            , String dateFrom, String dateTo) {
        return getApiV2().getTaskDetailLogList(taskId, pageIndex, pageSize, dateFrom, dateTo)
                .doOnNext(new Action1<StudyLogEntity<StudyLog>>() {
                    @Override
                    public void call(StudyLogEntity<StudyLog> studyLogStudyLogEntity) {

                        if(studyLogStudyLogEntity == null){
                            throw new EmptyDataException();
                        }

                        List<StudyLog> studyLogs = studyLogStudyLogEntity.getListData();
                        if(null != studyLogs && studyLogs.size() > 0){
                            for (StudyLog log : studyLogs) {
                                // The week-finished flag arrives once on the wrapper, so it is
                                // copied onto every log record before storage. An empty or null
                                // list skips the loop.
                                log.setIsWeekFinished(studyLogStudyLogEntity.getWeekIsFinish());
                            }
                        }
                        DbBaseModelDao<StudyLog> dao = new DbBaseModelDao<StudyLog>(
                                StudyLog.class
                                , ConditionGroup.clause()
                                .and(StudyLog_Table.taskId.like(taskId))
                                .and( StudyLog_Table.userId.eq(UCManagerUtil.INSTANCE.getUserId())));
                        // As with the task list, page 0 is written without bounds, and page n with
                        // limit pageSize and offset n * pageSize; for example, page 1 of size 10
                        // gives offset 10.
                        if(pageIndex == 0){
                            dao.updateList(studyLogs);
                        }else {
                            dao.updateList(studyLogs, pageSize, pageIndex * pageSize);
                        }

                    }
                })
                .map(new Func1<StudyLogEntity<StudyLog>, Integer>() {
                    @Override
                    public Integer call(StudyLogEntity<StudyLog> data) {
                        // The emitted value is the server's total, which lets callers decide
                        // whether more pages remain.
                        return data.getTotalCount();
                    }
                });
    }

    /**
     * Loads one page of a task's resources and emits the server's total count after storing the
     * page under the task id and the current user.
     */
    @Override
    public Observable<Integer> getTaskResourceList(final String taskId, final int pageIndex, final int pageSize) {
        return getApiV2().getTaskDetailResourceList(taskId, pageIndex, pageSize)
                .doOnNext(new Action1<BaseListEntity<TaskResourceV2>>() {
                    @Override
                    public void call(BaseListEntity<TaskResourceV2> taskResourceList) {

                        if(taskResourceList == null){
                            throw new EmptyDataException();
                        }

                        List<TaskResourceV2> taskResources = taskResourceList.getListData();
                        //为每个资源手动设置TaskId和UserId
                        if((null != taskResources) && (taskResources.size() > 0)){
                            // The task id and user id are overwritten on every resource, unlike
                            // the task list, which keeps a non-zero user id. This makes each
                            // stored row match the DAO's taskId and userId conditions.
                            for (TaskResourceV2 resource : taskResources) {
                                resource.setTaskId(taskId);
                                resource.setUserId(UCManagerUtil.INSTANCE.getUserId());
                            }
                        }
                        DbBaseModelDao<TaskResourceV2> dao = new DbBaseModelDao<TaskResourceV2>(
                                TaskResourceV2.class
                                , ConditionGroup.clause()
                                .and( TaskResourceV2_Table.taskId.like(taskId))
                                .and( TaskResourceV2_Table.userId.eq(UCManagerUtil.INSTANCE.getUserId())));

                        // Page 0 is written without bounds. Page 2 with pageSize 15 is written
                        // with limit 15 and offset 30.
                        if(pageIndex == 0){
                            dao.updateList(taskResources);
                        }else {
                            dao.updateList(taskResources, pageSize, pageIndex * pageSize);
                        }
                    }
                })
                .map(new Func1<BaseListEntity<TaskResourceV2>, Integer>() {
                    @Override
                    public Integer call(BaseListEntity<TaskResourceV2> taskResourceBaseListEntity) {
                        return taskResourceBaseListEntity.getTotalCount();
                    }
                });
    }

    /**
     * Fetches the recommendation banners in one request, with no paging, tags each item with the
     * current user, and stores them. It emits the number of items received.
     */
    @Override
    public Observable<Integer> getRecommendsBanner() {
        return getApiV2().getRecommendsBanner()
                .doOnNext(new Action1<BaseListEntryV2<RecommendsBannerItemV2>>() {
                    @Override
                    public void call(BaseListEntryV2<RecommendsBannerItemV2> recommendsBannerItemV2BaseListEntryV2) {

                        if(recommendsBannerItemV2BaseListEntryV2 == null){
                            throw new EmptyDataException();
                        }
                        List<RecommendsBannerItemV2> recommendsBannerItemList = recommendsBannerItemV2BaseListEntryV2.getListData();
                        // A null list skips the tagging loop but is still handed to updateList.
                        if((null != recommendsBannerItemList)){
                            for (RecommendsBannerItemV2 recommendsBannerItem : recommendsBannerItemList) {
                                recommendsBannerItem.setUserId(UCManagerUtil.INSTANCE.getUserId());
                            }
                        }
                        DbBaseModelDao<RecommendsBannerItemV2> dao = new DbBaseModelDao<RecommendsBannerItemV2>(
                                RecommendsBannerItemV2.class
                                , ConditionGroup.clause()
                                .and( RecommendsBannerItemV2_Table.userId.eq(UCManagerUtil.INSTANCE.getUserId())));
                        // No limit or offset is passed, because the whole banner list arrives in
                        // one response.
                        dao.updateList(recommendsBannerItemList);
                    }
                })
                .map(new Func1<BaseListEntryV2<RecommendsBannerItemV2>, Integer>() {
                    @Override
                    public Integer call(BaseListEntryV2<RecommendsBannerItemV2> recommendsBannerItemV2BaseListEntryV2) {
                        List<RecommendsBannerItemV2> recommendsBannerItemList = recommendsBannerItemV2BaseListEntryV2.getListData();
                        // The count is taken from the received list, not from a server total; a
                        // null list counts as 0.
                        return recommendsBannerItemList == null?0:recommendsBannerItemList.size();
                    }
                });
    }

    /**
     * Asks the server for the number of tasks the current user has not finished today, passing the
     * project and user ids explicitly. Nothing is stored.
     */
    @Override
    public Observable<Integer> getTodayUnFinishCount() {
        return getApiV2().getTodayUnFinishCount(Config.getProjectId(), UCManagerUtil.INSTANCE.getUserId())
                .doOnNext(new Action1<String>() {
                    @Override
                    public void call(String s) {
                    }
                })
                .map(new Func1<String, Integer>() {
                    @Override
                    public Integer call(String s) {
                        // The body arrives as text and is trimmed before parsing, so " 3\n"
                        // becomes 3. A non-numeric body makes Integer.valueOf throw
                        // NumberFormatException, which reaches the subscriber as onError.
                        return Integer.valueOf(s.trim());
                    }
                });

    }

    /**
     * Maps the server's task status to an integer without touching the database.
     */
    @Override
    public Observable<Integer> getInfoForTask() {
        return getApiV2().getInfoForTask().map(new Func1<TaskStatus, Integer>() {
            @Override
            public Integer call(TaskStatus taskStatus) {
                // A null TaskStatus is read as status 0 instead of being rejected as empty data.
                return taskStatus == null?0:taskStatus.getStatus();
            }
        });
    }

    /**
     * Loads one page of the overall ranking, covering all tasks together, for a date type and rank
     * type, stores it, and emits the server's total count.
     */
    @Override
    public Observable<Integer> getAllTaskRankList(final int dateType, final int rankType, final int mPageIndex, final int mPageSize) {
        return getApiV2().getAllTaskRankList(dateType, rankType, mPageIndex, mPageSize)
                .doOnNext(new Action1<StudyRankEntity<TaskRank>>() {
                    @Override
                    public void call(StudyRankEntity<TaskRank> allRanListEntry) {

                        if(allRanListEntry == null){
                            throw new EmptyDataException();
                        }
                        List<TaskRank> allRankList = allRanListEntry.getListData();

                        //逐一手动设置对应的数据库字段
                        if((null != allRankList) && (allRankList.size() > 0)){
                            for (TaskRank taskRank : allRankList) {
                                taskRank.setProjectId(Config.getProjectId());
                                taskRank.setLoginUserId(UCManagerUtil.INSTANCE.getUserId());
                                // Rows for this ranking carry the task id "-1", which keeps them
                                // apart from per-task rankings stored in the same TaskRank table.
                                taskRank.setTaskId("-1");
                                taskRank.setDateType(dateType);
                                taskRank.setRankType(rankType);
                                // The update time is given once on the wrapper and copied onto
                                // every row of the page.
                                taskRank.setUpdateTime(allRanListEntry.getUpdateTime());
                            }
                        }
                        // The scope combines project, user, the "-1" task id, date type and rank
                        // type, so each combination of date and rank type is stored separately.
                        DbBaseModelDao<TaskRank> dao = new DbBaseModelDao<TaskRank>(
                                TaskRank.class
                                , ConditionGroup.clause()
                                .and( TaskRank_Table.projectId.eq(Config.getProjectId()))
                                .and( TaskRank_Table.loginUserId.eq(UCManagerUtil.INSTANCE.getUserId()))
                                .and( TaskRank_Table.taskId.like("-1"))
                                .and( TaskRank_Table.dateType.eq(dateType))
                                .and( TaskRank_Table.rankType.eq(rankType)));
                        if(mPageIndex == 0){
                            dao.updateList(allRankList);
                        }else {
                            // For page 4 of size 25, the DAO gets limit 25 and offset 100.
                            dao.updateList(allRankList, mPageSize, mPageIndex * mPageSize);
                        }


                    }
                })
                .map(new Func1<StudyRankEntity, Integer>() {
                    @Override
                    public Integer call(StudyRankEntity allRanListEntry) {
                        return allRanListEntry.getTotalCount();
                    }
                });
    }

    /**
     * Loads one page of the ranking for a single task, stores it, and emits the server's total
     * count.
     */
    @Override
    public Observable<Integer> getSingleTaskRankList(final String taskId, final int mPageIndex, final int mPageSize) {
        return getApiV2().getSingleTaskRankList(taskId, mPageIndex, mPageSize)
                .doOnNext(new Action1<StudyRankEntity<TaskRank>>() {
                    @Override
                    public void call(StudyRankEntity<TaskRank> singleTaskRankListEntry) {

                        if(singleTaskRankListEntry == null){
                            throw new EmptyDataException();
                        }

                        List<TaskRank> singleRankList = singleTaskRankListEntry.getListData();

                        //逐一手动设置对应的数据库字段
                        if((null != singleRankList) && (singleRankList.size() > 0)){
                            for (TaskRank taskRank : singleRankList) {
                                taskRank.setProjectId(Config.getProjectId());
                                taskRank.setLoginUserId(UCManagerUtil.INSTANCE.getUserId());
                                taskRank.setTaskId(taskId);
                                // Date type and rank type are fixed at -1 for per-task rows.
                                // isSelf is false so the list stays apart from the user's own row,
                                // which getUserTaskRankData stores with isSelf true.
                                taskRank.setDateType(-1);
                                taskRank.setRankType(-1);
                                taskRank.setIsSelf(false);
                                taskRank.setUpdateTime(singleTaskRankListEntry.getUpdateTime());
                            }
                        }
                        // The scope matches exactly the values stamped above, including isSelf
                        // false, so storing this list leaves the user's own rank row outside its
                        // scope.
                        DbBaseModelDao<TaskRank> dao = new DbBaseModelDao<TaskRank>(
                                TaskRank.class
                                , ConditionGroup.clause()
                                .and( TaskRank_Table.projectId.eq(Config.getProjectId()))
                                .and( TaskRank_Table.loginUserId.eq(UCManagerUtil.INSTANCE.getUserId()))
                                .and( TaskRank_Table.taskId.like(taskId))
                                .and( TaskRank_Table.dateType.eq(-1))
                                .and( TaskRank_Table.rankType.eq(-1))
                                .and( TaskRank_Table.isSelf.eq(false)));
                        if(mPageIndex == 0){
                            dao.updateList(singleRankList);
                        }else {
                            // A later page is written with limit mPageSize and offset mPageIndex *
                            // mPageSize, so page 1 of size 20 starts at row 20.
                            dao.updateList(singleRankList, mPageSize, mPageIndex * mPageSize);
                        }

                    }
                })
                .map(new Func1<StudyRankEntity, Integer>() {
                    @Override
                    public Integer call(StudyRankEntity singleRankListEntry) {
                        return singleRankListEntry.getTotalCount();
                    }
                });
    }

    /**
     * Fetches the current user's own rank in one task, stamps it with the same keys as the
     * per-task list but with isSelf true, stores it, and emits it.
     */
    @Override
    public Observable<TaskRank> getUserTaskRankData(final String taskId){
        return getApiV2().getUserTaskRankData(taskId)
                .doOnNext(new Action1<TaskRank>() {
                    @Override
                    public void call(TaskRank taskRank) {

                        if(taskRank == null){
                            throw new EmptyDataException();
                        }
                        //手动设置
                            taskRank.setProjectId(Config.getProjectId());
                            taskRank.setLoginUserId(UCManagerUtil.INSTANCE.getUserId());
                            taskRank.setTaskId(taskId);
                            taskRank.setDateType(-1);
                            taskRank.setRankType(-1);
                            // isSelf true is what separates this row from the per-task list rows
                            // that share the same project, user, task id and -1 type values.
                            taskRank.setIsSelf(true);
                        DbBaseModelDao<TaskRank> dao = new DbBaseModelDao<TaskRank>(
                                TaskRank.class
                                , ConditionGroup.clause()
                                .and( TaskRank_Table.projectId.eq(Config.getProjectId()))
                                .and( TaskRank_Table.loginUserId.eq(UCManagerUtil.INSTANCE.getUserId()))
                                .and( TaskRank_Table.taskId.like(taskId))
                                .and( TaskRank_Table.dateType.eq(-1))
                                .and( TaskRank_Table.rankType.eq(-1))
                                .and(TaskRank_Table.isSelf.eq(true)));
                        // A single row is written with update, inside a scope that holds at most
                        // this user's own entry for the task.
                        dao.update(taskRank);
                    }
                });
    }

    /**
     * Fetches rank-change entries of the given type, tags them with the user and type, stores
     * them, and emits how many entries arrived.
     */
    @Override
    public Observable<Integer> getRankChange(int type) {
        return getApiV2().getRankChange(type)
                .doOnNext(new Action1<List<RankChangeinfo>>() {
                    @Override
                    public void call(List<RankChangeinfo> rankChangeinfos) {
                        if(rankChangeinfos == null){
                            throw new EmptyDataException();
                        }
                        // Only a null list is rejected. An empty list passes, is handed to the
                        // DAO, and yields a count of 0.
                        for(RankChangeinfo rankChangeinfo:rankChangeinfos){
                            rankChangeinfo.setUserId(UCManagerUtil.INSTANCE.getUserId());
                            // The type is stored on each row and used in the DAO condition, so
                            // each change type is kept as its own set for the user.
                            rankChangeinfo.setRankChangeType(type);
                        }
                        DbBaseModelDao<RankChangeinfo> dao = new DbBaseModelDao<>(
                                RankChangeinfo.class,
                                RankChangeinfo_Table.userId.eq(UCManagerUtil.INSTANCE.getUserId()),
                                RankChangeinfo_Table.rank_change_type.eq(type)
                                );
                        dao.updateList(rankChangeinfos);
                    }
                }).map(new Func1<List<RankChangeinfo>, Integer>() {
                    @Override
                    public Integer call(List<RankChangeinfo> rankChangeinfos) {
                        // The count is the size of the received list; the server sends no separate
                        // total here.
                        return rankChangeinfos.size();
                    }
                });
    }

    /**
     * Fetches the rank report of the given type, tags each entry with the current user and the
     * report type, stores the list, and emits it.
     */
    @Override
    public Observable<List<RankReportInfo>> getStudyRankReport(int type) {
        return getApiV2().getStudyRankReport(type)
                .doOnNext(new Action1<List<RankReportInfo>>() {
                    @Override
                    public void call(List<RankReportInfo> rankReportInfos) {
                        if(rankReportInfos == null){
                            throw new EmptyDataException();
                        }
                        for (RankReportInfo rankReportInfo:rankReportInfos){
                            rankReportInfo.setUserId(UCManagerUtil.INSTANCE.getUserId());
                            // ReportType is both stamped on the rows and used in the DAO
                            // condition, so reports of different types stay separate for each
                            // user.
                            rankReportInfo.setReportType(type);
                        }
                        DbBaseModelDao<RankReportInfo> dao = new DbBaseModelDao<>(
                                RankReportInfo.class,
                                RankReportInfo_Table.userId.eq(UCManagerUtil.INSTANCE.getUserId()),
                                RankReportInfo_Table.ReportType.eq(type)
                        );
                        dao.updateList(rankReportInfos);
                    }
                }).map(new Func1<List<RankReportInfo>, List<RankReportInfo>>() {
                    @Override
                    public List<RankReportInfo> call(List<RankReportInfo> rankReportInfos) {
                        // Identity map: subscribers receive the same list that was stored.
                        return rankReportInfos;
                    }
                });
    }

    /**
     * Fetches the alert information for one task and emits it without storing anything.
     */
    @Override
    public Observable<UserStudyTaskToalert> getUserStudyTaskToalert(String taskId) {
        return getApiV2().getUserStudyTaskToalert(taskId).doOnNext(new Action1<UserStudyTaskToalert>() {
            @Override
            public void call(UserStudyTaskToalert userStudyTaskToalert) {
                // A null response is turned into EmptyDataException, so subscribers get onError
                // instead of a null value.
                if(userStudyTaskToalert==null){
                    throw new EmptyDataException();
                }
            }
        }).map(new Func1<UserStudyTaskToalert, UserStudyTaskToalert>() {
            @Override
            public UserStudyTaskToalert call(UserStudyTaskToalert userStudyTaskToalert) {
                return userStudyTaskToalert;
            }
        });
    }

    /**
     * Fetches the module settings, tags each with the current user, stores them, and emits the
     * same list.
     */
    @Override
    public Observable<List<ModuleSetting>> getModuleSettings() {
        return getApiV2().getModuleSettings().doOnNext(new Action1<List<ModuleSetting>>() {
            @Override
            public void call(List<ModuleSetting> moduleSettings) {
                if(moduleSettings==null){
                    throw new EmptyDataException();
                }
                // A null list is already rejected above; an empty list skips the loop and is still
                // passed to the DAO.
                for (ModuleSetting moduleSetting:moduleSettings){
                    moduleSetting.setUserId(UCManagerUtil.INSTANCE.getUserId());
                }
                DbBaseModelDao<ModuleSetting> dao = new DbBaseModelDao<>(
                        ModuleSetting.class,
                        ModuleSetting_Table.userId.eq(UCManagerUtil.INSTANCE.getUserId())
                );
                // The DAO is scoped only by user id, so all settings of the current user are
                // handled as one set.
                dao.updateList(moduleSettings);
            }
        }).map(new Func1<List<ModuleSetting>, List<ModuleSetting>>() {
            @Override
            public List<ModuleSetting> call(List<ModuleSetting> moduleSettings) {
                return moduleSettings;
            }
        });
    }
}
