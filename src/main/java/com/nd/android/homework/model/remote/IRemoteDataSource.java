package com.nd.android.homework.model.remote;

import com.nd.android.homework.model.dto.HomeworkCorrectRateSum;
import com.nd.android.homework.model.dto.HomeworkProgress;
import com.nd.android.homework.model.dto.ReviseSum;
import com.nd.android.homework.model.dto.ServerTime;
import com.nd.android.homework.model.remote.request.CorrectDirectiveRequest;
import com.nd.android.homework.model.remote.response.CorrectInfoResponse;
import com.nd.android.homework.model.remote.response.CorrectResultResponse;
import com.nd.android.homework.model.remote.response.NavigationResponse;
import com.nd.android.homework.model.remote.response.NavigationStatusResponse;
import com.nd.android.homework.model.remote.response.QuestionResponse;
import com.nd.android.homework.model.remote.response.TeacherCorrectResponse;
import com.nd.android.homework.model.remote.response.VersionConfigResponse;
import com.nd.smartcan.frame.command.CommandCallback;

/**
 * 远端API调用接口
 */
public interface IRemoteDataSource {

    /**
     * 获取作业首页小图标
     *
     * @param callback
     */
    void getHomeworkMenu(CommandCallback<NavigationResponse> callback);

    /**
     * 作业首页小图标状态
     *
     * @param callback
     */
    void getHomeworkMenuStatus(CommandCallback<NavigationStatusResponse> callback);

    /**
     * 获取自出作业题目切割版的列表
     *
     * @param homeworkId 作业ID
     * @param finishTime 完成作业时间
     * @param callback
     */
    void getQuestionList(String homeworkId, long finishTime, CommandCallback<QuestionResponse> callback);

    /**
     * 查询学生作业批改详情
     *
     * @param homeworkId 作业ID
     */
    void getTeacherHomeworkInfo(String homeworkId, CommandCallback<TeacherCorrectResponse> callback);

    /**
     * 单个批改项指令批改
     *
     * @param subCardDetailId
     * @param status 批改状态
     * @param callback
     */
    void correctDirectives(String subCardDetailId, int status, CommandCallback<CorrectResultResponse> callback);

    /**
     * 多个批改项指令批改
     *
     * @param callback
     */
    void correctDirectives(CorrectDirectiveRequest request, CommandCallback<CorrectResultResponse> callback);

    /**
     * 当前作业批改整体情况
     *
     * @param homeworkId
     * @param callback
     */
    void getCorrectInfo(String homeworkId, CommandCallback<CorrectInfoResponse> callback);

    /**
     * 订正数量
     *
     * @param homeworkId
     * @param callback
     */
    void getReviseNumList(String homeworkId, CommandCallback<ReviseSum> callback);

    /**
     * 作业完成进度
     *
     * @param date
     * @param callback
     */
    void getHomeworkProgress(String studentId, String date, CommandCallback<HomeworkProgress> callback);

    /**
     * 作业批改率
     *
     * @param studentId
     * @param statTimeType
     * @param callback
     */
    void getTodayHomeworkCorrectList(String studentId, String beginDate, String endDate, String statTimeType, CommandCallback<HomeworkCorrectRateSum> callback);

    /**
     * 服务器时间
     * @param callback
     */
    void getServerTime(CommandCallback<ServerTime> callback);

    /**
     * 获取当前版本描述信息
     * @param paramKey
     * @param callback
     */
    void getVersionConfigs(String paramKey, CommandCallback<VersionConfigResponse> callback);


    /**
     * 批改完成后发布答案
     *
     * @param homeworkId
     * @param callback
     */
    void putPublishAnswer(String homeworkId, int isPublishAnswer, CommandCallback<Void> callback);

}
