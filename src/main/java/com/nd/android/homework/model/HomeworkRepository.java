/*
 * Gives the rest of the app one injectable entry point for homework data, such as menus,
 * questions, correction, progress, revision counts, server time, configuration and answer
 * publishing. Each method passes its arguments and callback unchanged to the held
 * IRemoteDataSource and returns nothing, so results and failures arrive only through the
 * CommandCallback. The repository keeps no state other than that data source, and as a @Singleton
 * one instance is shared within its Dagger component.
 */
package com.nd.android.homework.model;

import com.nd.android.homework.model.dto.HomeworkCorrectRateSum;
import com.nd.android.homework.model.dto.HomeworkProgress;
import com.nd.android.homework.model.dto.ReviseSum;
import com.nd.android.homework.model.dto.ServerTime;
import com.nd.android.homework.model.remote.IRemoteDataSource;
import com.nd.android.homework.model.remote.request.CorrectDirectiveRequest;
import com.nd.android.homework.model.remote.response.CorrectInfoResponse;
import com.nd.android.homework.model.remote.response.CorrectResultResponse;
import com.nd.android.homework.model.remote.response.NavigationResponse;
import com.nd.android.homework.model.remote.response.NavigationStatusResponse;
import com.nd.android.homework.model.remote.response.QuestionResponse;
import com.nd.android.homework.model.remote.response.TeacherCorrectResponse;
import com.nd.android.homework.model.remote.response.VersionConfigResponse;
import com.nd.smartcan.frame.command.CommandCallback;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * 作业数据类
 */
@Singleton
public class HomeworkRepository {
    /**
     * Set by field injection as well as by the constructor; HomeworkRepository_MembersInjector
     * assigns it again from its provider after construction.
     */
    @Inject
    IRemoteDataSource mRemoteDataSource;

    /**
     * Dagger builds the instance through this constructor, and HomeworkRepository_Factory then
     * runs member injection on it.
     */
    @Inject
    public HomeworkRepository(final IRemoteDataSource remoteDataSource) {
        this.mRemoteDataSource = remoteDataSource;
    }

    /**
     * 获取作业菜单
     *
     * @param commandCallback
     */
    public void getHomeworkMenu(CommandCallback<NavigationResponse> commandCallback) {
        // Every method below follows this pattern: one call to the data source and an immediate
        // return, with the callback receiving the result later.
        mRemoteDataSource.getHomeworkMenu(commandCallback);
    }

    /**
     * 获取作业菜单状态
     *
     * @param commandCallback
     */
    public void getHomeworkMenuStatus(CommandCallback<NavigationStatusResponse> commandCallback) {
        mRemoteDataSource.getHomeworkMenuStatus(commandCallback);
    }

    /**
     * 获取题目列表
     *
     * @param homeworkId 作业Id
     * @param finishTime 完成时间
     * @param commandCallback
     */
    public void getQuestionList(String homeworkId, long finishTime, CommandCallback<QuestionResponse> commandCallback) {
        // finishTime is forwarded as given; this class does not check or convert it.
        mRemoteDataSource.getQuestionList(homeworkId, finishTime, commandCallback);
    }

    /**
     * 获取作业内容（题目和答案列表）
     *
     * @param homeworkId      作业Id
     * @param commandCallback
     */
    public void getTeacherHomeworkInfo(String homeworkId, CommandCallback<TeacherCorrectResponse> commandCallback) {
        mRemoteDataSource.getTeacherHomeworkInfo(homeworkId, commandCallback);
    }

    /**
     * 批改此答案
     *
     * @param subCardDetailId 当前题目Id
     * @param status          批改状态
     * @param commandCallback
     */
    public void correctDirectives(String subCardDetailId, int status, CommandCallback<CorrectResultResponse> commandCallback) {
        // This overload sends one answer and a status value; the overload below sends a whole
        // CorrectDirectiveRequest instead, and both report a CorrectResultResponse.
        mRemoteDataSource.correctDirectives(subCardDetailId, status, commandCallback);
    }

    /**
     * 批改
     * @param request
     * @param commandCallback
     */
    public void correctDirectives(CorrectDirectiveRequest request, CommandCallback<CorrectResultResponse> commandCallback) {
        mRemoteDataSource.correctDirectives(request, commandCallback);
    }

    /**
     * 获取批改信息
     *
     * @param homeworkId      作业Id
     * @param commandCallback
     */
    public void getCorrectInfo(String homeworkId, CommandCallback<CorrectInfoResponse> commandCallback) {
        mRemoteDataSource.getCorrectInfo(homeworkId, commandCallback);
    }

    /**
     * 获取复习作业数量列表
     *
     * @param homeworkId      作业Id
     * @param commandCallback
     */
    public void getReviseNumList(String homeworkId, CommandCallback<ReviseSum> commandCallback) {
        mRemoteDataSource.getReviseNumList(homeworkId, commandCallback);
    }

    /**
     * 获取作业完成情况
     *
     * @param studentId       学生Id
     * @param date            日期
     * @param commandCallback
     */
    public void getHomeworkProgress(String studentId, String date, CommandCallback<HomeworkProgress> commandCallback) {
        mRemoteDataSource.getHomeworkProgress(studentId, date, commandCallback);
    }

    /**
     * 获取当日作业及复习作业批改数量
     *
     * @param studentId       学生Id
     * @param beginDate       开始时间
     * @param endDate         结束时间
     * @param statTimeType    统计时间类型
     * @param commandCallback
     */
    public void getTodayHomeworkCorrectList(String studentId, String beginDate, String endDate, String statTimeType, CommandCallback<HomeworkCorrectRateSum> commandCallback) {
        // The date strings and statTimeType are passed through as text with no parsing or
        // validation here.
        mRemoteDataSource.getTodayHomeworkCorrectList(studentId, beginDate, endDate, statTimeType, commandCallback);
    }

    /**
     * 获取服务器时间
     *
     * @param commandCallback
     */
    public void getServerTime(CommandCallback<ServerTime> commandCallback) {
        mRemoteDataSource.getServerTime(commandCallback);
    }

    /**
     * 获取参数配置
     *
     * @param paramKey    参数键
     * @param cmdCallback
     */
    public void getVersionConfigs(String paramKey, CommandCallback<VersionConfigResponse> cmdCallback) {
        mRemoteDataSource.getVersionConfigs(paramKey, cmdCallback);
    }

    /**
     * 是否公布答案
     *
     * @param homeworkId      作业Id
     * @param isPublishAnswer 是否公布答案
     * @param commandCallback
     */
    public void putPublishAnswer(String homeworkId, int isPublishAnswer, CommandCallback<Void> commandCallback) {
        // isPublishAnswer is an int flag, matching the int answer_publish field read back in
        // PublishAnswer and ReviseSum.
        mRemoteDataSource.putPublishAnswer(homeworkId, isPublishAnswer, commandCallback);
    }
}
