/*
 * Runs the remote calls of a compulsory-study feature and caches their results locally. Each call
 * sends Config.getProjectId(), and most also send the current user id from UCManagerUtil. In most
 * methods a doOnNext step turns a null response into EmptyDataException, stamps local key fields
 * on the returned models, and writes them through a DbBaseModelDao limited by matching conditions.
 * A map step then reduces the response to what the caller needs, often the server's total count
 * for paging, while the list rows themselves are read back from the database. Paged methods use
 * zero-based page numbers and write page 0 and later pages through different updateList calls.
 */
package com.nd.hy.android.elearning.compulsory.data.service.impl;

import com.nd.hy.android.elearning.compulsory.data.DataLayer;
import com.nd.hy.android.elearning.compulsory.data.excption.EmptyDataException;
import com.nd.hy.android.elearning.compulsory.data.model.BaseListEntity;
import com.nd.hy.android.elearning.compulsory.data.model.CompulsoryBase;
import com.nd.hy.android.elearning.compulsory.data.model.RankChangeinfo;
import com.nd.hy.android.elearning.compulsory.data.model.RankChangeinfo_Table;
import com.nd.hy.android.elearning.compulsory.data.model.RankReportInfo;
import com.nd.hy.android.elearning.compulsory.data.model.RankReportInfo_Table;
import com.nd.hy.android.elearning.compulsory.data.model.RecommendsBannerItem;
import com.nd.hy.android.elearning.compulsory.data.model.RecommendsBannerItem_Table;
import com.nd.hy.android.elearning.compulsory.data.model.StudyLog;
import com.nd.hy.android.elearning.compulsory.data.model.StudyLogEntity;
import com.nd.hy.android.elearning.compulsory.data.model.StudyLog_Table;
import com.nd.hy.android.elearning.compulsory.data.model.StudyRankEntity;
import com.nd.hy.android.elearning.compulsory.data.model.StudyStat;
import com.nd.hy.android.elearning.compulsory.data.model.StudyTaskInfo;
import com.nd.hy.android.elearning.compulsory.data.model.StudyTaskInfo_Table;
import com.nd.hy.android.elearning.compulsory.data.model.TaskDetailInfo;
import com.nd.hy.android.elearning.compulsory.data.model.TaskDetailInfo_Table;
import com.nd.hy.android.elearning.compulsory.data.model.TaskRank;
import com.nd.hy.android.elearning.compulsory.data.model.TaskRank_Table;
import com.nd.hy.android.elearning.compulsory.data.model.TaskResource;
import com.nd.hy.android.elearning.compulsory.data.model.TaskResource_Table;
import com.nd.hy.android.elearning.compulsory.data.model.TaskStatus;
import com.nd.hy.android.elearning.compulsory.data.model.UserStudyTaskToalert;
import com.nd.hy.android.elearning.compulsory.initial.Config;
import com.nd.hy.android.elearning.compulsory.view.utils.DbBaseModelDao;
import com.nd.hy.android.elearning.compulsory.view.utils.TaskListTotalCache;
import com.nd.hy.android.elearning.compulsory.view.utils.UCManagerUtil;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.SQLCondition;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;
import com.raizlabs.android.dbflow.structure.database.transaction.QueryTransaction;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class ApiManager extends BaseManager implements DataLayer.ApiService {
    /**
     * Fetches one page of the user's study tasks of the given type and emits the server's total
     * count. When isOperationDb is false, nothing is stamped, saved or cached and only the count
     * is emitted.
     */
    @Override
    public Observable<Integer> getStudyTaskList(final int type, final int page, final int perPage, final boolean isOperationDb) {
        return getApi()
                .getStudyTaskList(Config.getProjectId(), UCManagerUtil.INSTANCE.getUserId(), page, perPage, type)
                .doOnNext(new Action1<BaseListEntity<StudyTaskInfo>>() {
                    @Override
                    public void call(BaseListEntity<StudyTaskInfo> studyTaskInfoEntry) {
                        // An exception thrown here reaches the subscriber as an error, so for a
                        // null body nothing is cached and the map step never runs.
                        if (studyTaskInfoEntry == null) {
                            throw new EmptyDataException();
                        }
                        if (isOperationDb) {
                            List<StudyTaskInfo> studyTaskInfoList = studyTaskInfoEntry.getListData();
                            // Scoping the dao by TaskType and userId keeps the cached lists of
                            // different task types and different users apart.
                            DbBaseModelDao<StudyTaskInfo> dao = new DbBaseModelDao<StudyTaskInfo>(StudyTaskInfo.class, new SQLCondition[]{StudyTaskInfo_Table.TaskType.eq(type), StudyTaskInfo_Table.userId.eq(UCManagerUtil.INSTANCE.getUserId())});
                            if (studyTaskInfoList != null && studyTaskInfoList.size() > 0) {
                                for (StudyTaskInfo studyTaskInfo : studyTaskInfoList) {
                                    // Each row is tagged with the requested type so it matches the
                                    // dao's TaskType condition. The userId is filled in only when
                                    // the server left it 0, so a non-zero server value is kept.
                                    studyTaskInfo.setTaskType(type);
                                    if (studyTaskInfo.getUserId() == 0) {
                                        studyTaskInfo.setUserId(UCManagerUtil.INSTANCE.getUserId());
                                    }

                                }
                            }
                            // The total is stored under a key built from the type, for example
                            // type 2 gives "StudytaskList2". It is saved on every page, not only
                            // page 0.
                            TaskListTotalCache.save("StudytaskList" + String.valueOf(type), studyTaskInfoEntry.getTotalCount());
                            // Page 0 uses the one-argument updateList. A later page passes perPage
                            // as the size and page * perPage as the offset, so page 3 with perPage
                            // 10 gives offset 30.
                            if (page == 0) {
                                dao.updateList(studyTaskInfoList);
                            } else {
                                dao.updateList(studyTaskInfoList, perPage, page * perPage);
                            }
                        }
                    }
                }).map(new Func1<BaseListEntity<StudyTaskInfo>, Integer>() {
                    @Override
                    public Integer call(BaseListEntity<StudyTaskInfo> studyTaskInfoEntry) {
                        // This emits the server's total across all pages, not the size of this
                        // page.
                        return studyTaskInfoEntry.getTotalCount();
                    }
                });
    }

    /**
     * Fetches one task and emits it unchanged. The only local write copies its rankNum into cached
     * StudyTaskInfo rows with this user id and taskId, so if no row matches, nothing is written.
     */
    @Override
    public Observable<StudyTaskInfo> getStudyTaskSingle(final String taskId) {
        return getApi()
                .getStudyTaskSingle(Config.getProjectId(), UCManagerUtil.INSTANCE.getUserId(), taskId)
                .doOnNext(new Action1<StudyTaskInfo>() {
                    @Override
                    public void call(StudyTaskInfo studyTaskInfo) {
                        if (studyTaskInfo == null) {
                            throw new EmptyDataException();
                        }
                        DatabaseDefinition database = FlowManager.getDatabase(CompulsoryBase.class);
                        // This builds a DbFlow UPDATE that sets only rankNum, so every other
                        // cached column of the task keeps its earlier value.
                        ITransaction transaction = new QueryTransaction
                                .Builder<>(SQLite.update(StudyTaskInfo.class)
                                .set(StudyTaskInfo_Table.rankNum.eq(studyTaskInfo.getRankNum()))
                                .where(StudyTaskInfo_Table.userId.is(UCManagerUtil.INSTANCE.getUserId()))
                                .and(StudyTaskInfo_Table.taskId.is(taskId))
                        )
                                .build();
                        // The transaction runs asynchronously: execute() returns without waiting,
                        // so the subscriber can receive the task before the row has changed.
                        database.beginTransactionAsync(transaction)
                                .build()
                                .execute();
                    }
                });
    }

    /**
     * Fetches study statistics for the fromTime–endTime window, caches them with dao.update, and
     * emits the same object, because the map step is an identity.
     */
    @Override
    public Observable<StudyStat> geStudyStat(final String fromTime, final String endTime) {
        return getApi()
                .getStudyStat(Config.getProjectId(), UCManagerUtil.INSTANCE.getUserId(), fromTime, endTime)
                .doOnNext(new Action1<StudyStat>() {
                    @Override
                    public void call(StudyStat studyStat) {
                        if (studyStat == null) {
                            throw new EmptyDataException();
                        }
                        DbBaseModelDao<StudyStat> dao = new DbBaseModelDao<StudyStat>(StudyStat.class, new SQLCondition[]{StudyTaskInfo_Table.userId.eq(UCManagerUtil.INSTANCE.getUserId())});
                        dao.update(studyStat);
                    }
                }).map(new Func1<StudyStat, StudyStat>() {
                    @Override
                    public StudyStat call(StudyStat studyStat) {
                        return studyStat;
                    }
                });
    }

    /**
     * The request carries only the project and task, but the cached row is limited by project,
     * taskId and the current user id.
     */
    @Override
    @Deprecated
    public Observable<TaskDetailInfo> getTaskInfo(final String taskId) {
        return getApi()
                .getTaskInfo(Config.getProjectId(), taskId)
                .doOnNext(new Action1<TaskDetailInfo>() {
                    @Override
                    public void call(TaskDetailInfo taskDetailInfo) {
                        if (taskDetailInfo == null) {
                            throw new EmptyDataException();
                        }


                        DbBaseModelDao<TaskDetailInfo> dao = new DbBaseModelDao<TaskDetailInfo>(TaskDetailInfo.class, ConditionGroup.clause()
                                .and(TaskDetailInfo_Table.projectId.eq(Config.getProjectId()))
                                .and(TaskDetailInfo_Table.taskId.like("" + taskId))
                                .and(TaskDetailInfo_Table.userId.eq(UCManagerUtil.INSTANCE.getUserId()))
                        );
                        dao.update(taskDetailInfo);
                    }
                });
    }

    /**
     * Fetches one page of study-log entries for a task within a time window and emits the total
     * count. startTime and endTime go only to the request; the cache is limited by taskId and
     * userId alone.
     */
    @Override
    public Observable<Integer> getStudyLogList(final String taskId, final int page, final int perPage, String startTime, String endTime) {

        return getApi().getTaskDetailLogList(Config.getProjectId(), UCManagerUtil.INSTANCE.getUserId(), taskId, page, perPage, startTime, endTime)
                .doOnNext(new Action1<StudyLogEntity<StudyLog>>() {
                    @Override
                    public void call(StudyLogEntity<StudyLog> studyLogStudyLogEntity) {
                        if (studyLogStudyLogEntity == null) {
                            throw new EmptyDataException();
                        }
                        List<StudyLog> studyLogs = studyLogStudyLogEntity.getListData();
                        // The week-finished flag comes on the response envelope, not on each
                        // entry, so it is copied onto every row to be saved with it.
                        if (studyLogs != null && studyLogs.size() > 0) {
                            for (StudyLog log : studyLogs) {
                                log.setIsWeekFinished(studyLogStudyLogEntity.getWeekIsFinish());
                            }
                        }
                        DbBaseModelDao<StudyLog> dao = new DbBaseModelDao<StudyLog>(StudyLog.class, ConditionGroup.clause()
                                .and(StudyLog_Table.taskId.like(taskId))
                                .and(StudyLog_Table.userId.eq(UCManagerUtil.INSTANCE.getUserId()))
                        );
                        // Same paging rule as the task list. For example, page 1 with perPage 20
                        // writes at offset 20.
                        if (page == 0) {
                            dao.updateList(studyLogs);
                        } else {
                            dao.updateList(studyLogs, perPage, page * perPage);
                        }
                    }
                }).map(new Func1<StudyLogEntity<StudyLog>, Integer>() {
                    @Override
                    public Integer call(StudyLogEntity<StudyLog> data) {
                        return data.getTotalCount();
                    }
                });
    }

    /**
     * Fetches one page of a task's resources and emits the total count.
     */
    @Override
    public Observable<Integer> getTaskResourceList(final String taskId, final int page, final int perPage) {

        return getApi().getTaskDetailResourceList(Config.getProjectId(), UCManagerUtil.INSTANCE.getUserId(), taskId, page, perPage)
                .doOnNext(new Action1<BaseListEntity<TaskResource>>() {
                    @Override
                    public void call(BaseListEntity<TaskResource> taskResourceList) {
                        if (taskResourceList == null) {
                            throw new EmptyDataException();
                        }
                        List<TaskResource> taskResources = taskResourceList.getListData();
                        if (taskResources != null && taskResources.size() > 0) {
                            // Rows are stamped with taskId and the current user id so they fall
                            // inside the dao's taskId/userId scope when saved and read back.
                            for (TaskResource resource : taskResources) {
                                resource.setTaskId(taskId);
                                resource.setUserId(UCManagerUtil.INSTANCE.getUserId());
                            }
                        }
                        DbBaseModelDao<TaskResource> dao = new DbBaseModelDao<TaskResource>(TaskResource.class, ConditionGroup.clause()
                                .and(TaskResource_Table.taskId.like(taskId))
                                .and(TaskResource_Table.userId.eq(UCManagerUtil.INSTANCE.getUserId()))
                        );
                        // Page 0 uses the one-argument updateList, and later pages use offset page
                        // * perPage.
                        if (page == 0) {
                            dao.updateList(taskResources);
                        } else {
                            dao.updateList(taskResources, perPage, page * perPage);
                        }
                    }
                }).map(new Func1<BaseListEntity<TaskResource>, Integer>() {
                    @Override
                    public Integer call(BaseListEntity<TaskResource> taskResourceBaseListEntity) {
                        return taskResourceBaseListEntity.getTotalCount();
                    }
                });
    }

    /**
     * Fetches the recommended banner items for the project. The request carries no user id, but
     * the items are cached per user.
     */
    @Override
    public Observable<Integer> getRecommendsBanner() {

        return getApi().getRecommendsBanner(Config.getProjectId())
                .doOnNext(new Action1<BaseListEntity<RecommendsBannerItem>>() {
                    @Override
                    public void call(BaseListEntity<RecommendsBannerItem> recommendsBannerItemBaseListEntity) {
                        if (recommendsBannerItemBaseListEntity == null) {
                            throw new EmptyDataException();
                        }
                        List<RecommendsBannerItem> recommendsBannerItemList = recommendsBannerItemBaseListEntity.getListData();
                        // A null list skips the stamping loop but is still passed to updateList
                        // below.
                        if (recommendsBannerItemList != null) {
                            for (RecommendsBannerItem recommendsBannerItem : recommendsBannerItemList) {
                                recommendsBannerItem.setUserId(UCManagerUtil.INSTANCE.getUserId());
                            }
                        }
                        DbBaseModelDao<RecommendsBannerItem> dao = new DbBaseModelDao<RecommendsBannerItem>(RecommendsBannerItem.class, ConditionGroup.clause()
                                .and(RecommendsBannerItem_Table.userId.eq(UCManagerUtil.INSTANCE.getUserId()))
                        );
                        dao.updateList(recommendsBannerItemList);

                    }
                }).map(new Func1<BaseListEntity<RecommendsBannerItem>, Integer>() {
                    @Override
                    public Integer call(BaseListEntity<RecommendsBannerItem> recommendsBannerItemBaseListEntity) {
                        List<RecommendsBannerItem> recommendsBannerItemList = recommendsBannerItemBaseListEntity.getListData();
                        // This emits the number of banner items received, and 0 when the list is
                        // null.
                        return recommendsBannerItemList == null ? 0 : recommendsBannerItemList.size();

                    }
                });
    }

    /**
     * Fetches today's unfinished count as plain text and parses it. Nothing is cached.
     */
    @Override
    public Observable<Integer> getTodayUnFinishCount() {
        return getApi().getTodayUnFinishCount(Config.getProjectId(), UCManagerUtil.INSTANCE.getUserId())
                .doOnNext(new Action1<String>() {
                    @Override
                    public void call(String s) {

                    }
                }).map(new Func1<String, Integer>() {
                    @Override
                    public Integer call(String s) {
                        // Surrounding whitespace is trimmed before parsing, so " 3\n" gives 3.
                        // Text that is not a number throws NumberFormatException, which reaches
                        // the subscriber as an error.
                        return Integer.valueOf(s.trim());
                    }
                });
    }

    /**
     * Emits the task status code and caches nothing. A null response maps to 0 instead of raising
     * an error.
     */
    @Override
    public Observable<Integer> getInfoForTask() {
        return getApi().getInfoForTask(Config.getProjectId(), UCManagerUtil.INSTANCE.getUserId())
                .map(new Func1<TaskStatus, Integer>() {
                    @Override
                    public Integer call(TaskStatus taskStatus) {
                        return taskStatus == null ? Integer.valueOf(0) : Integer.valueOf(taskStatus.getStatus());
                    }
                });
    }

    /**
     * 获取全部任务排行，并按 dateType、rankType 缓存到本地数据库
     */
    @Override
    public Observable<Integer> getAllTaskRankList(final int dateType, final int rankType, final int mPageIndex, final int mPageSize) {

        // Rows from this ranking are saved with taskId "-1" and the given dateType and rankType,
        // which are the same values the dao scope filters on. Each date and rank combination thus
        // keeps its own cached pages, apart from the single-task rankings, which use a real taskId
        // with -1 for both types.
        return getApi().getAllTaskRankList(Config.getProjectId(), UCManagerUtil.INSTANCE.getUserId(), dateType, rankType, mPageIndex, mPageSize)
                .doOnNext(new Action1<StudyRankEntity<TaskRank>>() {
                    @Override
                    public void call(StudyRankEntity<TaskRank> allRanListEntry) {
                        if(allRanListEntry == null){
                            throw new EmptyDataException();
                        }
                        List<TaskRank> allRankList = allRanListEntry.getListData();
                        if (allRankList != null && allRankList.size() > 0) {
                            for (TaskRank taskRank : allRankList) {
                                taskRank.setProjectId(Config.getProjectId());
                                taskRank.setLoginUserId(UCManagerUtil.INSTANCE.getUserId());
                                taskRank.setTaskId("-1");
                                taskRank.setDateType(dateType);
                                taskRank.setRankType(rankType);
                                // The envelope's updateTime is copied onto every row, so each
                                // cached row records when the ranking was produced.
                                taskRank.setUpdateTime(allRanListEntry.getUpdateTime());
                            }
                        }

                        DbBaseModelDao<TaskRank> dao = new DbBaseModelDao<TaskRank>(TaskRank.class, ConditionGroup.clause()
                                .and(TaskRank_Table.projectId.eq(Config.getProjectId()))
                                .and(TaskRank_Table.loginUserId.eq(UCManagerUtil.INSTANCE.getUserId()))
                                .and(TaskRank_Table.taskId.like("-1"))
                                .and(TaskRank_Table.dateType.eq(dateType))
                                .and(TaskRank_Table.rankType.eq(rankType))
                        );
                        // Paging uses the zero-based mPageIndex. For example, index 2 with
                        // mPageSize 20 writes at offset 40.
                        if (mPageIndex == 0) {
                            dao.updateList(allRankList);
                        } else {
                            dao.updateList(allRankList, mPageSize, mPageIndex * mPageSize);
                        }
                    }
                }).map(new Func1<StudyRankEntity, Integer>() {
                    @Override
                    public Integer call(StudyRankEntity allRanListEntry) {
                        return allRanListEntry.getTotalCount();
                    }
                });
    }

    @Override
    public Observable<Integer> getSingleTaskRankList(final String taskId, final int mPageIndex, final int mPageSize) {

        // Fetches one page of a single task's ranking without sending the user id, yet caches it
        // under the current logged-in user.
        return getApi().getSingleTaskRankList(Config.getProjectId(), taskId, mPageIndex, mPageSize)
                .doOnNext(new Action1<StudyRankEntity<TaskRank>>() {
                    @Override
                    public void call(StudyRankEntity<TaskRank> singleTaskRankListEntry) {
                        if(singleTaskRankListEntry == null){
                            throw new EmptyDataException();
                        }
                        List<TaskRank> singleRankList = singleTaskRankListEntry.getListData();
                        if (singleRankList != null && singleRankList.size() > 0) {
                            for (TaskRank taskRank : singleRankList) {
                                taskRank.setProjectId(Config.getProjectId());
                                taskRank.setLoginUserId(UCManagerUtil.INSTANCE.getUserId());
                                taskRank.setTaskId(taskId);
                                // dateType and rankType are set to -1 and isSelf to false, which
                                // keeps these rows apart in the dao scope from the all-task
                                // rankings and from the user's own entry that getUserTaskRankData
                                // saves with isSelf true.
                                taskRank.setDateType(-1);
                                taskRank.setRankType(-1);
                                taskRank.setIsSelf(false);
                                taskRank.setUpdateTime(singleTaskRankListEntry.getUpdateTime());
                            }
                        }
                        DbBaseModelDao<TaskRank> dao =
                                new DbBaseModelDao<TaskRank>(TaskRank.class, ConditionGroup.clause()
                                        .and(TaskRank_Table.projectId.eq(Config.getProjectId()))
                                        .and(TaskRank_Table.loginUserId.eq(UCManagerUtil.INSTANCE.getUserId()))
                                        .and(TaskRank_Table.taskId.like(taskId))
                                        .and(TaskRank_Table.dateType.eq(-1))
                                        .and(TaskRank_Table.rankType.eq(-1))
                                        .and(TaskRank_Table.isSelf.eq(false))
                                );
                        // Same paging rule: page 0 goes to the one-argument form, and later pages
                        // write at offset mPageIndex * mPageSize.
                        if (mPageIndex == 0) {
                            dao.updateList(singleRankList);
                        } else {
                            dao.updateList(singleRankList, mPageSize, mPageIndex * mPageSize);
                        }
                    }
                }).map(new Func1<StudyRankEntity, Integer>() {
                    @Override
                    public Integer call(StudyRankEntity singleRankListEntry) {
                        return singleRankListEntry.getTotalCount();
                    }
                });
    }

    @Override
    public Observable<TaskRank> getUserTaskRankData(final String taskId) {

        // Fetches the current user's own rank in one task, stores it as the single isSelf row for
        // that task, and emits it with the stamped fields set. Unlike the list methods, no
        // updateTime is copied here.
        return getApi().getUserTaskRankData(Config.getProjectId(), UCManagerUtil.INSTANCE.getUserId(), taskId)
                .doOnNext(new Action1<TaskRank>() {
                    @Override
                    public void call(TaskRank taskRank) {
                        if (taskRank == null) {
                            throw new EmptyDataException();
                        }

                        taskRank.setProjectId(Config.getProjectId());
                        taskRank.setLoginUserId(UCManagerUtil.INSTANCE.getUserId());
                        taskRank.setTaskId(taskId);
                        taskRank.setDateType(-1);
                        taskRank.setRankType(-1);
                        taskRank.setIsSelf(true);
                        DbBaseModelDao<TaskRank> dao =
                                new DbBaseModelDao<TaskRank>(TaskRank.class, ConditionGroup.clause()
                                        .and(TaskRank_Table.projectId.eq(Config.getProjectId()))
                                        .and(TaskRank_Table.loginUserId.eq(UCManagerUtil.INSTANCE.getUserId()))
                                        .and(TaskRank_Table.taskId.like(taskId))
                                        .and(TaskRank_Table.dateType.eq(-1))
                                        .and(TaskRank_Table.rankType.eq(-1))
                                        .and(TaskRank_Table.isSelf.eq(true))
                                );
                        // dao.update with this six-condition scope writes the one row that
                        // represents the user's own rank for this task.
                        dao.update(taskRank);
                    }
                });
    }

    @Override
    public Observable<Integer> getRankChange(final int type) {
        // Fetches rank changes of the given type and emits how many were received. A null list is
        // an error, but an empty list is still passed to updateList and emits 0.
        return getApi().getRankChange(Config.getProjectId(), UCManagerUtil.INSTANCE.getUserId(), type)
                .doOnNext(new Action1<List<RankChangeinfo>>() {
                    @Override
                    public void call(List<RankChangeinfo> rankChangeinfos) {
                        if(rankChangeinfos == null){
                            throw new EmptyDataException();
                        }
                        // Each entry is tagged with the user and the change type, so it matches
                        // the rank_change_type scope when read back.
                        for (RankChangeinfo rankChangeinfo : rankChangeinfos) {
                            rankChangeinfo.setUserId(UCManagerUtil.INSTANCE.getUserId());
                            rankChangeinfo.setRankChangeType(type);
                        }
                        DbBaseModelDao<RankChangeinfo> dao =
                                new DbBaseModelDao<RankChangeinfo>(RankChangeinfo.class, new SQLCondition[]{RankChangeinfo_Table.userId.eq(UCManagerUtil.INSTANCE.getUserId()), RankChangeinfo_Table.rank_change_type.eq(type)});
                        dao.updateList(rankChangeinfos);
                    }
                }).map(new Func1<List<RankChangeinfo>, Integer>() {
                    @Override
                    public Integer call(List<RankChangeinfo> rankChangeinfos) {
                        return rankChangeinfos.size();
                    }
                });
    }

    /**
     * 获取指定类型的学习排行报告，并缓存到本地数据库
     */
    @Override
    public Observable<List<RankReportInfo>> getStudyRankReport(final int type) {

        // Each report row is tagged with the user id and the report type, which are the same two
        // conditions that limit the dao. The map step is an identity, so the caller receives the
        // same list that was cached.
        return getApi().getStudyRankReport(Config.getProjectId(), UCManagerUtil.INSTANCE.getUserId(), type)
                .doOnNext(new Action1<List<RankReportInfo>>() {
                    @Override
                    public void call(List<RankReportInfo> rankReportInfos) {
                        if(rankReportInfos == null){
                            throw new EmptyDataException();
                        }
                        for (RankReportInfo rankReportInfo : rankReportInfos) {
                            rankReportInfo.setUserId(UCManagerUtil.INSTANCE.getUserId());
                            rankReportInfo.setReportType(type);
                        }
                        DbBaseModelDao<RankReportInfo> dao =
                                new DbBaseModelDao<RankReportInfo>(RankReportInfo.class, new SQLCondition[]{RankReportInfo_Table.userId.eq(UCManagerUtil.INSTANCE.getUserId()), RankReportInfo_Table.ReportType.eq(type)});
                        dao.updateList(rankReportInfos);
                    }
                }).map(new Func1<List<RankReportInfo>, List<RankReportInfo>>() {
                    @Override
                    public List<RankReportInfo> call(List<RankReportInfo> rankReportInfos) {
                        return rankReportInfos;
                    }
                });
    }

    @Override
    public Observable<UserStudyTaskToalert> getUserStudyTaskToalert(final String taskId) {
        // Fetches the alert for one task and only checks that it is non-null. Nothing is cached,
        // and the same object is emitted.
        return getApi().getUserStudyTaskToalert(Config.getProjectId(), UCManagerUtil.INSTANCE.getUserId(), taskId)
                .doOnNext(new Action1<UserStudyTaskToalert>() {
                    @Override
                    public void call(UserStudyTaskToalert userStudyTaskToalert) {
                        if(userStudyTaskToalert == null){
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
}
