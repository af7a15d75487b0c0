/*
 * Performs the homework REST calls synchronously through RestDao's get and put, mapping each JSON
 * reply to a response class. Each method appends a path template to the current environment's
 * apiUrl and fills a map with values for the ${name} placeholders in that template. It then passes
 * both to RestDao; methods without placeholders pass a null map. Failures surface to the caller as
 * DaoException, and in this codebase that caller is RemoteDataSource, which runs each call inside
 * a RequestCommand. The two correctDirectives overloads share one PUT endpoint.
 */
package com.nd.android.homework.model.remote;

import com.nd.android.homework.model.dto.HomeworkCorrectRateSum;
import com.nd.android.homework.model.dto.HomeworkProgress;
import com.nd.android.homework.model.dto.PublishAnswer;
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
import com.nd.android.homework.utils.EnvironmentUtils;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Singleton;

/**
 * 作业相关网络接口
 */
@Singleton
public class NetApi<T> extends RestDao<String> {

    /**
     * 获取作业首页小图标
     *
     * @return data
     * @throws DaoException
     */
    public NavigationResponse getHomeworkMenuList() throws DaoException {
        // apiUrl is joined with no separator, so it must end with a slash. An apiUrl ending in /
        // plus v1/users/actions/navigations forms one path, while an apiUrl without the slash
        // would fuse its last segment with v1.
        String url = EnvironmentUtils.getEnvironment().apiUrl
                + "v1/users/actions/navigations";

        // The null map means the template has no placeholders to fill.
        return get(url, null, NavigationResponse.class);

    }

    /**
     * 获取作业首页小图标状态
     *
     * @return data
     * @throws DaoException
     */
    public NavigationStatusResponse getHomeworkMenuStatusList() throws DaoException {
        // Same pattern as the menu call, against the status path.
        String url = EnvironmentUtils.getEnvironment().apiUrl
                + "v1/users/navigations/status";

        return get(url, null, NavigationStatusResponse.class);

    }

    /**
     * 获取自出作业题目切割版的列表
     *
     * @return data
     * @throws DaoException
     */
    public QuestionResponse getQuestionList(String homeworkId, long finishTime) throws DaoException {
        String url = EnvironmentUtils.getEnvironment().apiUrl
                + "v1/homeworks/${homework_id}/correct_questions?finish_time=${finish_time}";

        // Each key here repeats a placeholder name from the template, including finish_time in the
        // query string, so keep both sides identical when editing either. finishTime is boxed to a
        // Long in the map.
        Map<String, Object> params = new HashMap<>();
        params.put("homework_id", homeworkId);
        params.put("finish_time", finishTime);

        return get(url, params, QuestionResponse.class);
    }

    @Override
    public String getResourceUri() {
        // Returns null, because each method in this class builds its own full URL instead.
        return null;
    }

    /**
     * 查询学生作业批改详情
     *
     * @return data
     * @throws DaoException
     */
    public TeacherCorrectResponse getTeacherHomeworkInfo(String homeworkId) throws DaoException {
        // The homework id is both the path tail and the only key in the map.
        String url = EnvironmentUtils.getEnvironment().apiUrl
                + "v1/homeworks/${homework_id}";

        Map<String, Object> params = new HashMap<>();
        params.put("homework_id", homeworkId);

        return get(url, params, TeacherCorrectResponse.class);
    }

    /**
     * 多个批改项指令批改
     *
     * @param correctDirectiveRequest
     * @return
     */
    public CorrectResultResponse correctDirectives(CorrectDirectiveRequest correctDirectiveRequest) throws DaoException {
        String url = EnvironmentUtils.getEnvironment().apiUrl
                + "v1/question_cards/answers/correct";

        // The request object becomes the PUT body; the template has no placeholders, so the map is
        // null.
        return put(url, correctDirectiveRequest, null, CorrectResultResponse.class);
    }

    /**
     * 单个批改项指令批改
     *
     * @param subCardDetailId
     * @param status
     * @return data
     * @throws DaoException
     */
    public CorrectResultResponse correctDirectives(String subCardDetailId, int status) throws DaoException {
        // Builds a one-item batch: an id and status 2 become items holding a single entry with
        // that id and status 2. It then reuses the batch overload, so both paths send the same
        // request shape.
        CorrectDirectiveRequest correctDirectiveRequest = new CorrectDirectiveRequest();
        CorrectDirectiveRequest.SubCardDetail subCardDetail = new CorrectDirectiveRequest.SubCardDetail();
        subCardDetail.id = subCardDetailId;
        subCardDetail.status = status;
        correctDirectiveRequest.items = new ArrayList<>(1);
        correctDirectiveRequest.items.add(subCardDetail);

        return correctDirectives(correctDirectiveRequest);
    }

    /**
     * 当前作业批改整体情况
     *
     * @return data
     * @throws DaoException
     */
    public CorrectInfoResponse getCorrectInfo(String homeworkId) throws DaoException {
        String url = EnvironmentUtils.getEnvironment().apiUrl
                + "v1/homeworks/${homework_id}/correcting";

        Map<String, Object> params = new HashMap<>();
        params.put("homework_id", homeworkId);

        return get(url, params, CorrectInfoResponse.class);
    }

    /**
     * 订正数量
     *
     * @param homeworkId
     * @return data
     * @throws DaoException
     */
    public ReviseSum getReviseNumList(String homeworkId) throws DaoException {
        String url = EnvironmentUtils.getEnvironment().apiUrl
                + "v1/homeworks/${homework_id}/revisals/actions/whether_publish";

        Map<String, Object> params = new HashMap<>();
        params.put("homework_id", homeworkId);

        return get(url, params, ReviseSum.class);
    }

    /**
     * 批改完成后发布答案
     *
     * @param homeworkId
     * @return data
     * @throws DaoException
     */
    public Void putPublishAnswer(String homeworkId, int isPublishAnswer) throws DaoException {
        String url = EnvironmentUtils.getEnvironment().apiUrl
                + "v1/homeworks/${homework_id}/answer_publish";

        Map<String, Object> params = new HashMap<>();
        params.put("homework_id", homeworkId);
        // Only the flag goes in the body, while the homework id travels in the path.
        PublishAnswer body = new PublishAnswer();
        body.answerPublish = isPublishAnswer;

        // The declared Void result can only ever be null, so callers learn only whether the call
        // succeeded or threw.
        return put(url, body, params, Void.class);
    }

    /**
     * 作业完成进度
     *
     * @param studentId
     * @param date
     * @return data
     * @throws DaoException
     */
    public HomeworkProgress getHomeworkProgress(String studentId, String date) throws DaoException {
        String url = EnvironmentUtils.getEnvironment().apiUrl
                + "v1/report/students/${student_id}/homework_progress?date=${date}";

        // Two placeholders: student_id in the path and date in the query.
        Map<String, Object> params = new HashMap<>();
        params.put("student_id", studentId);
        params.put("date", date);

        return get(url, params, HomeworkProgress.class);
    }

    /**
     * 作业批改率
     *
     * @param studentId
     * @param statTimeType
     * @return data
     * @throws DaoException
     */
    public HomeworkCorrectRateSum getTodayHomeworkCorrectList(String studentId, String beginDate, String endDate, String statTimeType) throws DaoException {
        String url = EnvironmentUtils.getEnvironment().apiUrl
                + "v1/report/students/${student_id}/homework_correct_rate?begin=${begin}&end=${end}&stat_time_type=${stat_time_type}";

        // Four placeholders, one in the path and three in the query. beginDate and endDate fill
        // begin and end, which differ from the parameter names.
        Map<String, Object> params = new HashMap<>();
        params.put("student_id", studentId);
        params.put("begin", beginDate);
        params.put("end", endDate);
        params.put("stat_time_type", statTimeType);

        return get(url, params, HomeworkCorrectRateSum.class);
    }

    /**
     * 服务器时间
     *
     * @return data
     * @throws DaoException
     */
    public ServerTime getServerTime() throws DaoException {
        // No placeholders, so the map is null and the reply is mapped to ServerTime.
        String url = EnvironmentUtils.getEnvironment().apiUrl
                + "v1/services/current_times";

        return get(url, null, ServerTime.class);
    }

    /**
     * 获取版本描述信息
     *
     * @param paramKey
     * @return data
     * @throws DaoException
     */
    public VersionConfigResponse getVersionConfigs(String paramKey) throws DaoException {
        String url = EnvironmentUtils.getEnvironment().apiUrl
                + "v1/sys_arg_cfgs?param_key=${param_key}";

        Map<String, Object> params = new HashMap<>();
        // param_key appears only as a query value.
        params.put("param_key", paramKey);

        return get(url, params, VersionConfigResponse.class);
    }
}
