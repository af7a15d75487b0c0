/*
 * Turns exam list items and exam actions into cmp page addresses and opens them through
 * AppFactory. Most addresses join a host read from ComponentCmpConfig, which
 * ExamCenterPlatformHelper.onInit installs, with a page name, then pass a parameter map to
 * CmpUtils.montageCmpParam. handleClickExamItem and getExamClickCmp apply the same routing: the
 * first navigates and the second returns the address for the caller to open. The barrier and PBL
 * ranking addresses use fixed strings instead of the configured hosts.
 */
package com.nd.hy.android.e.exam.center.main.helper;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.e.exam.center.data.model.ExamList;
import com.nd.hy.android.e.exam.center.main.common.type.ExamSubType;
import com.nd.hy.android.e.exam.center.main.config.ComponentCmpConfig;
import com.nd.ele.android.measure.problem.utils.CmpUtils;
import com.nd.hy.android.e.exam.center.main.view.competition.prepare.CompetitionPrepareActivity;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面跳转辅助类
 */
public class ExamCenterGoPageHelper {
    /**
     * Used as the prefix of the address each builder logs.
     */
    public static final String TAG = "ExamCenterGoPageHelper";

    // 排行榜-普通类型
    public static final String RANK_TYPE_NORMAL = "1";
    // 排行榜-挑战版
    public static final String RANK_TYPE_CHALLENGE = "2";

    /**
     * 处理测评项点击事件
     *
     * @param context
     * @param exam    测评项的实体类
     */
    public static void handleClickExamItem(Context context, ExamList.Exam exam) {
        // Without an exam id nothing can be opened, so the click is logged and dropped.
        String examId = exam.getExamId();
        if (TextUtils.isEmpty(examId)) {
            Ln.e("examId is empty.");
            return;
        }

        // A type of exercise wins over subType: an exercise item goes to exercise preparation
        // whatever its subType holds.
        String type = exam.getType();
        if (type != null && type.equals("exercise")) {
            // 练习
            goPageToExercisePrepare(context, examId);
            return;
        }

        int subType = exam.getSubType();

        // Custom, 4, 5 and any unlisted subType all open exam preparation; only competition and
        // barrier items take other routes.
        switch (subType) {
            case ExamSubType.CUSTOM:
            case 4:
            case 5:
                goPageToExamPrepare(context, examId);
                break;
            // Competition items skip the cmp address and start the preparation activity directly
            // with the exam id.
            case ExamSubType.COMPETITION:
                // 即时竞赛
                CompetitionPrepareActivity.launch(context, examId);
                break;
            // The item title goes along and becomes the barrier project name.
            case ExamSubType.BARRIER:
                // 闯关项目
                goPageToBarrierPrepare(context, examId, exam.getTitle());
                break;
            default:
                goPageToExamPrepare(context, examId);
                break;
        }

    }

    /**
     * 获取测评项点击事件cmp地址
     *
     * @param exam 测评项的实体类
     * @return cmp地址
     */
    public static String getExamClickCmp(ExamList.Exam exam) {
        // Mirrors handleClickExamItem but returns the address; an empty exam id yields null, so
        // callers must check before opening it.
        String examId = exam.getExamId();
        if (TextUtils.isEmpty(examId)) {
            Ln.e("examId is empty.");
            return null;
        }

        String type = exam.getType();
        if (type != null && type.equals("exercise")) {
            // 练习
            return getPageToExercisePrepare(examId);
        }

        int subType = exam.getSubType();

        switch (subType) {
            case ExamSubType.CUSTOM:
            case 4:
            case 5:
                return getPageToExamPrepare(examId);
            // For competition items the result is the exam: prefix plus the id, for example
            // exam:42, not a cmp address like the other branches.
            case ExamSubType.COMPETITION:
                // 即时竞赛
                return "exam:" + examId;
            case ExamSubType.BARRIER:
                // 闯关项目
                return getPageToBarrierPrepare(examId, exam.getTitle());
            default:
                return getPageToExamPrepare(examId);
        }

    }

    /**
     * 测评-准备
     * <p/>
     * <p>带cmp参数</p><br/>
     * cmp地址：{@link ComponentCmpConfig#getExamCmpHost()}+{@code /exam_preparation}
     *
     * @param context 上下文
     * @param examId  测评id
     * @moudle 测评-准备
     */
    private static void goPageToExamPrepare(Context context, String examId) {
        // Shares the address builder with getExamClickCmp, so a click and a returned address for
        // the same exam are identical.
        AppFactory.instance().goPage(context, getPageToExamPrepare(examId));
    }

    /**
     * 获取测评-准备cmp地址
     * <p/>
     * <p>带cmp参数</p>
     *
     * @param examId 测评id
     * @return cmp地址
     */
    private static String getPageToExamPrepare(String examId) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("exam_id", examId);
        // The configured hosts end with a slash, so the page name is appended directly with no
        // separator added here.
        String baseUrl = ComponentCmpConfig.getInstance().getExamCmpHost() + "exam_preparation";
        String destUrl = CmpUtils.montageCmpParam(baseUrl, paramMap);
        Ln.d(TAG + " url: " + destUrl);
        return destUrl;
    }

    /**
     * 测评-成绩详情
     * <p/>
     * <p>带cmp参数</p><br/>
     * cmp地址：{@link ComponentCmpConfig#getExamCmpHost()}+{@code /exam_response}
     *
     * @param context       上下文
     * @param examId        测评id
     * @param paperLocation 试卷来源
     * @moudle 测评-成绩详情
     */
    public static void goPageToExamResponse(Context context, String examId, int paperLocation) {
        // 跳转到结果页面的cmp地址
        String competitionResultCmp = ComponentCmpConfig.getInstance().getExamCenterCmpHost() + "exam_result";

        // result_page_cmp carries the exam center's exam_result address, the page name that
        // ExamCenterPlatformHelper.goPage opens as CompetitionResultActivity; paperLocation is
        // sent as text, so 2 becomes "2".
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("exam_id", examId);
        paramMap.put("paper_location", String.valueOf(paperLocation));
        paramMap.put("result_page_cmp", competitionResultCmp);

        String baseUrl = ComponentCmpConfig.getInstance().getExamCmpHost() + "exam_response";

        String destUrl = CmpUtils.montageCmpParam(baseUrl, paramMap);
        Ln.d(TAG + " url: " + destUrl);

        AppFactory.instance().goPage(context, destUrl);
    }

    /**
     * 测评-回看
     * <p/>
     * <p>带cmp参数</p><br/>
     * cmp地址：{@link ComponentCmpConfig#getExamCmpHost()}+{@code /exam_analyse}
     *
     * @param context       上下文
     * @param examId        测评id
     * @param sessionId     试卷session_id
     * @param paperLocation 试卷来源
     * @moudle 测评-回看
     */
    public static void goPageToExamAnalyse(Context context, String examId, String sessionId, int paperLocation) {
        // Unlike the response route, no result_page_cmp is sent; the session id is passed as
        // given.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("exam_id", examId);
        paramMap.put("session_id", sessionId);
        paramMap.put("paper_location", String.valueOf(paperLocation));

        String baseUrl = ComponentCmpConfig.getInstance().getExamCmpHost() + "exam_analyse";
        String destUrl = CmpUtils.montageCmpParam(baseUrl, paramMap);
        Ln.d(TAG + " url: " + destUrl);
        AppFactory.instance().goPage(context, destUrl);
    }

    /**
     * 练习-准备
     * <p/>
     * <p>带cmp参数</p><br/>
     * cmp地址：{@link ComponentCmpConfig#getExamCmpHost()}+{@code /exercise_preparation}
     *
     * @param context    上下文
     * @param exerciseId 练习id
     * @moudle 练习-准备
     */
    private static void goPageToExercisePrepare(Context context, String exerciseId) {
        // Exercises are keyed by exercise_id rather than exam_id.
        AppFactory.instance().goPage(context, getPageToExercisePrepare(exerciseId));
    }

    /**
     * 获取练习-准备cmp地址
     * <p/>
     * <p>带cmp参数</p>
     *
     * @param exerciseId 练习id
     * @return cmp地址
     */
    private static String getPageToExercisePrepare(String exerciseId) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("exercise_id", exerciseId);
        String baseUrl = ComponentCmpConfig.getInstance().getExamCmpHost() + "exercise_preparation";
        String destUrl = CmpUtils.montageCmpParam(baseUrl, paramMap);
        Ln.d(TAG + " url: " + destUrl);
        return destUrl;
    }

    /**
     * 测评-排行榜
     * <p/>
     * <p>带cmp参数</p><br/>
     * cmp地址：{@link ComponentCmpConfig#getExamCmpHost()}+{@code /exam_ranking}
     *
     * @param context     上下文
     * @param examId      测评id
     * @param rankingType 排行榜类型
     * @param sessionId   测评session_id
     * @moudle 测评-排行榜
     */
    public static void goPageToExamRanking(Context context, String examId, String rankingType, String sessionId) {
        // rankingType decides the parameters: null sends only exam_id, RANK_TYPE_NORMAL adds
        // ranking_type, RANK_TYPE_CHALLENGE also adds session_id, and any other non-null value
        // adds ranking_type without a session.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("exam_id", examId);
        if (rankingType != null) {
            paramMap.put("ranking_type", rankingType);
            // 只有类型2才传sessionId
            if (RANK_TYPE_CHALLENGE.equals(rankingType)) {
                paramMap.put("session_id", sessionId);
            }
        }
        String baseUrl = ComponentCmpConfig.getInstance().getExamCmpHost() + "exam_ranking";
        String destUrl = CmpUtils.montageCmpParam(baseUrl, paramMap);
        Ln.d(TAG + " url: " + destUrl);
        AppFactory.instance().goPage(context, destUrl);
    }

    /**
     * 测评-历史详情
     * <p/>
     * <p>带cmp参数</p><br/>
     * cmp地址：{@link ComponentCmpConfig#getExamCmpHost()}+{@code /exam_history}
     *
     * @param context 上下文
     * @param examId  测评id
     * @moudle 测评-历史详情
     */
    public static void goPageToExamHistory(Context context, String examId) {
        // 跳转到结果页面的cmp地址
        String competitionResultCmp = ComponentCmpConfig.getInstance().getExamCenterCmpHost() + "exam_result";
        // Uses the same result_page_cmp as goPageToExamResponse, so both routes point at this
        // component's exam_result page.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("exam_id", examId);
        paramMap.put("result_page_cmp", competitionResultCmp);

        String baseUrl = ComponentCmpConfig.getInstance().getExamCmpHost() + "exam_history";
        String destUrl = CmpUtils.montageCmpParam(baseUrl, paramMap);
        Ln.d(TAG + " url: " + destUrl);
        AppFactory.instance().goPage(context, destUrl);
    }

    /**
     * 闯关项目-准备（闯关项目详情）
     * <p/>
     * <p>带cmp参数</p><br/>
     * cmp地址：{@code cmp://com.nd.sdp.component.barrier/barrier_items}
     *
     * @param context  上下文
     * @param examId   测评id
     * @param examName 测评名称
     * @moudle 闯关项目-准备（闯关项目详情）
     */
    public static void goPageToBarrierPrepare(Context context, String examId, String examName) {
        AppFactory.instance().goPage(context, getPageToBarrierPrepare(examId, examName));
    }

    /**
     * 获取闯关项目-准备（闯关项目详情）cmp地址
     * <p/>
     * <p>带cmp参数</p>
     *
     * @param examId   测评id
     * @param examName 测评名称
     * @return cmp地址
     */
    private static String getPageToBarrierPrepare(String examId, String examName) {
        // The barrier page is handed the exam response and exam analyse addresses from the
        // configured exam host as exam_page and exam_analyse_page.
        String examResponseCmp = ComponentCmpConfig.getInstance().getExamCmpHost() + "exam_response";
        String examAnalyseCmp = ComponentCmpConfig.getInstance().getExamCmpHost() + "exam_analyse";

        Map<String, String> paramMap = new HashMap<>();

        paramMap.put("barrier_project_id", examId);
        paramMap.put("barrier_project_name", examName);
        paramMap.put("exam_page", examResponseCmp);
        paramMap.put("exam_analyse_page", examAnalyseCmp);

        // Unlike the other routes, this base address is fixed and does not follow
        // ComponentCmpConfig.
        String baseUrl = "cmp://com.nd.sdp.component.barrier/barrier_items";
        String destUrl = CmpUtils.montageCmpParam(baseUrl, paramMap);
        Ln.d(TAG + " url: " + destUrl);
        return destUrl;
    }

    /**
     * 活动报名
     * <p/>
     * <p>带cmp参数</p><br/>
     * cmp地址：{@link ComponentCmpConfig#getEnrollCmpHost()}+{@code /enroll}
     *
     * @param context 上下文
     * @param examId  测评id
     * @param type    报名类型
     * @moudle 活动报名
     */
    public static void goPageToEnroll(Context context, String examId, String type) {
        Map<String, String> paramMap = new HashMap<>();
        // The exam id is sent under unit_id; type is left out when null or empty.
        paramMap.put("unit_id", examId);
        if (!TextUtils.isEmpty(type)) {
            paramMap.put("type", type);
        }
        // The enroll host names a separate component only when initialised from
        // ExamCenterComponent; otherwise it equals the other hosts.
        String baseUrl = ComponentCmpConfig.getInstance().getEnrollCmpHost() + "enroll";
        String destUrl = CmpUtils.montageCmpParam(baseUrl, paramMap);
        Ln.d(TAG + " url: " + destUrl);
        AppFactory.instance().goPage(context, destUrl);
    }

    /**
     * 跳转PBL积分排行榜
     *
     * @moudle 跳转PBL积分排行榜
     */
    public static void goPageToPblRanking(Context context, @NonNull String projectId) {
        String CMP_PBL_RANKING_LIST = "cmp://com.nd.pbl.pblrankinglist/rankingList?rank_id=competitionPointTabs&project_id=%1$s";
        // The project id is inserted into the template verbatim by String.format, without passing
        // through montageCmpParam.
        String destUrl = String.format(CMP_PBL_RANKING_LIST, projectId);
        Ln.d(TAG + " url: " + destUrl);
        AppFactory.instance().goPage(context, destUrl);
    }

    /**
     * 跳转PBL个人排行榜
     *
     * @moudle 跳转PBL单个分类排行榜
     */
    public static void goPageToPblSingleRanking(Context context, @NonNull String projectId, String groupId) {
        String CMP_PBL_RANKING_LIST = "cmp://com.nd.pbl.pblrankinglist/rankingList?rank_id=competitionTabs&project_id=%1$s&group_id=%2$s";
        // Works like goPageToPblRanking with a group id added; a null groupId is formatted as the
        // text null.
        String destUrl = String.format(CMP_PBL_RANKING_LIST, projectId, groupId);
        Ln.d(TAG + " url: " + destUrl);
        AppFactory.instance().goPage(context, destUrl);
    }

}
