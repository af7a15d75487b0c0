/*
 * Singleton that wires the exam module into the app factory. onInit runs once: it resolves
 * platform settings, publishes the ExamPlatform and ExamDataConfig singletons, and then
 * initialises DBFlow, the CS wrapper, media, sharing and app info. afterInit starts media and
 * registers four app-factory events bound to the component id. receiveEvent turns those events
 * back into bus posts. goPage maps page names to activity launches or problem providers using
 * URL-decoded query parameters. mMeasureComponent is shared state: onInit or afterInit sets it,
 * and both checkExamPlatform and event registration read it.
 */
package com.nd.hy.android.ele.exam.helper;

import android.content.Context;
import android.text.TextUtils;

import com.nd.ele.android.measure.problem.common.config.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.common.type.MeasureProblemType;
import com.nd.ele.android.measure.problem.common.type.MeasureType;
import com.nd.ele.android.measure.problem.common.type.PaperType;
import com.nd.ele.android.measure.problem.provider.MeasureProblemConfigHelper;
import com.nd.ele.android.measure.problem.provider.MeasureProblemProvider;
import com.nd.ele.android.measure.problem.video.config.VideoProblemConfig;
import com.nd.ele.android.measure.problem.video.provider.VideoProblemProvider;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.cs.wrap.CsWrapperManager;
import com.nd.hy.android.ele.exam.common.config.HistoryResultConfig;
import com.nd.hy.android.ele.exam.common.config.PrepareConfig;
import com.nd.hy.android.ele.exam.data.common.PlatformType;
import com.nd.hy.android.ele.exam.data.config.ExamDataConfig;
import com.nd.hy.android.ele.exam.data.config.ExamPlatform;
import com.nd.hy.android.ele.exam.data.utils.LaunchTimeUtils;
import com.nd.hy.android.ele.exam.media.helper.ExamMediaHelper;
import com.nd.hy.android.ele.exam.media.helper.ExamMediaPlatform;
import com.nd.hy.android.ele.exam.view.history.HistoryResultListActivity;
import com.nd.hy.android.ele.exam.view.prepare.ExamPrepareActivity;
import com.nd.hy.android.ele.exam.view.prepare.ExercisePrepareActivity;
import com.nd.hy.android.ele.exam.view.ranking.ExamRankingListActivity;
import com.nd.hy.android.share.EleShareAppHelper;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.raizlabs.android.dbflow.annotation.NotNull;
import com.raizlabs.android.dbflow.config.ExamDataGeneratedDatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Measure辅助类，负责初始化各个子模块
 */
public class MeasurePlatformHelper implements MeasurePlatform {

    /**
     * Created lazily under the class lock and exposed through the MeasurePlatform interface.
     */
    private static MeasurePlatform mInstance;

    /**
     * Set only at the very end of onInit, so an early return leaves it false and a later call
     * tries again.
     */
    private boolean mHasInit;
    /**
     * Supplies the context and component id for event registration and the id for config-property
     * lookups.
     */
    private ComponentBase mMeasureComponent;

    public static MeasurePlatform getInstance() {
        if (null == mInstance) {
            synchronized (MeasurePlatformHelper.class) {
                if (null == mInstance) {
                    mInstance = new MeasurePlatformHelper();
                }
            }
        }
        return mInstance;
    }

    @Override
    public synchronized void onInit(ComponentBase componentBase, @NotNull ExamPlatform examPlatform) {
        if (mHasInit) {
            return;
        }

        if (null == componentBase) {
            Ln.e("componentBase is null.");

            return;
        }

        mMeasureComponent = componentBase;

        // The component is stored before checkExamPlatform runs so the property lookups get its
        // real id instead of "".
        Context context = componentBase.getContext();
        /** 检测Exam平台信息性，设置缺省值 **/
        examPlatform = checkExamPlatform(examPlatform);
        // Publishes the rebuilt platform from checkExamPlatform, not the caller's instance.
        ExamPlatform.setInstance(examPlatform);

        /** 配置Exam信息 **/
        ExamDataConfig examDataConfig = new ExamDataConfig.Builder()
                .setBaseUrl(examPlatform.getBaseUrl())
                .setResGatewayBaseUrl(examPlatform.getResGatewayBaseUrl())
                .setPlatformType(PlatformType.E_LEARNING)
                .build();
        // The data config takes its URLs from the resolved platform, so it must be built after
        // checkExamPlatform.
        ExamDataConfig.setInstance(examDataConfig);

        /** 初始化DBFlow数据库 **/
        FlowManager.init(new FlowConfig.Builder(context).addDatabaseHolder(ExamDataGeneratedDatabaseHolder.class).build());

        CsWrapperManager.init(context);

        /** 设置录音图片录像 **/
        ExamMediaPlatform examMediaPlatform = new ExamMediaPlatform.Builder()
                .setEnvironment(examPlatform.getEnvironment())
                .build();
        ExamMediaHelper.getInstance().onInit(context, examMediaPlatform);

        /** 初始化分享组件 **/
        EleShareAppHelper.getInstance().init(context, examPlatform.getEnvironment());

        /** 设置考试App信息 **/
        MeasureAppHelper.getInstance().create(context);

        // Reached only when componentBase was non-null, since every earlier exit returns before
        // this line.
        mHasInit = true;
    }

    @Override
    public void afterInit(ComponentBase componentBase) {
        // afterInit can run without a successful onInit; taking the component here lets
        // registerEvent go ahead instead of logging and skipping.
        if (null == mMeasureComponent) {
            mMeasureComponent = componentBase;
        }

        /** init Exam Media **/
        ExamMediaHelper.getInstance().afterInit();

        /** 注册Exam Event **/
        registerEvent();
    }

    /**
     * mHasInit is not reset here, so a later onInit on the same instance still returns
     * immediately.
     */
    @Override
    public void onDestroy() {
        /** destroy Exam Media **/
        ExamMediaHelper.getInstance().onDestroy();

        MeasureAppHelper.getInstance().destroy();
    }

    @Override
    public void receiveEvent(Context context, String methodName, MapScriptable methodBody) {
        // A null or empty name is logged and ignored.
        if (TextUtils.isEmpty(methodName)) {
            Ln.e("methodName is empty.");

            return;
        }

        Ln.d("methodName: " + methodName);

        // The first switch maps event names to codes and the second acts on the code; -1 for an
        // unknown name does nothing.
        int result = -1;
        switch (methodName) {
            case "testOnExerciseStart":
                result = 2;

                break;
            case "onExerciseSyncSuccessEvent":
                result = 0;

                break;
            case "onExerciseSyncErrorEvent":
                result = 1;

                break;
            case "onCloseHistoryResultList":
                result = 3;

                break;
            case "ELENROLL_STATE_CHANGE":
                result = 4;

                break;
            default:
                result = -1;

                break;
        }

        switch (result) {
            case 0:
                 /** 接收练习数据同步成功事件，发送bus_event **/
                EventBus.postEvent("ele.measure.ON_EXERCISE_SYNC_SUCCESS");

                break;
            case 1:
                 /** 接收练习数据同步失败事件，发送bus_event **/
                EventBus.postEvent("ele.measure.ON_EXERCISE_SYNC_ERROR");

                break;
            case 2:
                // Triggers the sync-success app-factory event. Once registered, it comes back as
                // "onExerciseSyncSuccessEvent", reaches case 0 and posts the bus event.
                AppFactory.instance().triggerEvent(context, "ele.measure.ON_EXERCISE_SYNC_SUCCESS", new MapScriptable<String, Object>());

                break;
            case 3:
                // Unlike cases 0 and 1, cases 3 and 4 post through the sticky variant.
                EventBus.postEventSticky("ele.exam.CLOSE_SCORE_LIST");

                break;
            case 4:
                EventBus.postEventSticky("ele.measure.ON_REFRESH_EXAM_PREPARE");

                break;
            default:
                break;
        }
    }

    /**
     * Each function name here matches a case in receiveEvent; "ELENROLL_STATE_CHANGE" uses the
     * same string as both event and function.
     */
    private void registerEvent() {
        /** 注册EXERCISE/EXAM同步到服务器成功 **/
        registerEvent("ele.measure.ON_EXERCISE_SYNC_SUCCESS", "onExerciseSyncSuccessEvent");

        /** 注册EXERCISE/EXAM同步到服务器失败 **/
        registerEvent("ele.measure.ON_EXERCISE_SYNC_ERROR", "onExerciseSyncErrorEvent");

        /** 注册EXERCISE/EXAM关闭历史成绩列表 **/
        registerEvent("ele.measure.ON_CLOSE_HISTORY_RESULT_LIST", "onCloseHistoryResultList");

        /** 注册报名状态改变 **/
        registerEvent("ELENROLL_STATE_CHANGE", "ELENROLL_STATE_CHANGE");
    }

    /**
     * Requires mMeasureComponent from onInit or afterInit; without it the event is only logged and
     * not registered.
     */
    private void registerEvent(String eventAct, String eventFunc) {
        if (null == mMeasureComponent) {
            Ln.e("mMeasureComponent is null.");

            return;
        }

        AppFactory.instance().registerEvent(mMeasureComponent.getContext(), eventAct, mMeasureComponent.getId(), eventFunc, false);
    }

    @Override
    public boolean goPage(Context context, PageUri pageUri, String pageName) {
        // Starts true, and only the default branch sets it false. A case that breaks for a missing
        // parameter logs, launches nothing and still returns true.
        boolean result = true;

        if (TextUtils.isEmpty(pageName)) {
            Ln.e("pageName is empty.");

            return false;
        }

        switch (pageName) {
            case "exam_preparation":// 考试准备
            {
                // Reads "exam_id" first and falls back to "examId"; custom_data is optional and
                // may be null.
                String examId = pageUri.getParamHaveURLDecoder("exam_id");
                if (TextUtils.isEmpty(examId)) {
                    examId = pageUri.getParamHaveURLDecoder("examId");
                    if (TextUtils.isEmpty(examId)) {
                        Ln.e("exam_id is null.");

                        break;
                    }
                }

                String customData = pageUri.getParamHaveURLDecoder("custom_data");

                PrepareConfig prepareConfig = new PrepareConfig.Builder().setExamId(examId).setCustomData(customData).build();
                ExamPrepareActivity.launch(context, prepareConfig);
            }

            break;
            case "exam_response":// 正式考试
            {
                // Marks the launch-time start before any parameter parsing.
                LaunchTimeUtils.initStartTime();

                String examId = pageUri.getParamHaveURLDecoder("exam_id");
                String examType = pageUri.getParamHaveURLDecoder("exam_type");
                String resultPageBaseCmp = pageUri.getParamHaveURLDecoder("result_page_cmp");
                String paperLocationStr = pageUri.getParamHaveURLDecoder("paper_location");
                // The paper type is resolved before the exam id check, so an absent paper_location
                // still yields QTI.
                PaperType paperType = getPaperType(paperLocationStr);

                if (TextUtils.isEmpty(examId)) {
                    Ln.e("exam_id is null.");

                    break;
                }

                MeasureProblemConfig measureProblemConfig = null;
                // exam_type "1" selects PASS_BARRIER; any other value, including absent, selects
                // NORMAL_RESPONSE. Both fetch prepare info.
                if ("1".equals(examType)) {// 闯关
                    measureProblemConfig = new MeasureProblemConfig.Builder().setExamId(examId).setMeasureProblemType(MeasureProblemType.PASS_BARRIER).setMeasureType(MeasureType.EXAM).setNeedGetPrepareInfo(true).setResultPageBaseCmp(resultPageBaseCmp).setPaperType(paperType).build();
                } else {
                    measureProblemConfig = new MeasureProblemConfig.Builder().setExamId(examId).setMeasureProblemType(MeasureProblemType.NORMAL_RESPONSE).setMeasureType(MeasureType.EXAM).setNeedGetPrepareInfo(true).setResultPageBaseCmp(resultPageBaseCmp).setPaperType(paperType).build();
                }

                MeasureProblemProvider.responseExam(context, measureProblemConfig);
            }

            break;
            case "exam_analyse":// 考试解析
            {
                String examId = pageUri.getParamHaveURLDecoder("exam_id");
                if (TextUtils.isEmpty(examId)) {
                    Ln.e("exam_id is null.");

                    break;
                }

                // Analysis needs both exam_id and session_id, checked in that order.
                String sessionId = pageUri.getParamHaveURLDecoder("session_id");
                if (TextUtils.isEmpty(sessionId)) {
                    Ln.e("session_id is null.");

                    break;
                }

                String paperLocationStr = pageUri.getParamHaveURLDecoder("paper_location");
                PaperType paperType = getPaperType(paperLocationStr);

                MeasureProblemConfig measureProblemConfig =
                        new MeasureProblemConfig.Builder().setExamId(examId).setSessionId(sessionId).setMeasureProblemType(MeasureProblemType.ALL_ANALYSE)
                                .setMeasureType(MeasureType.EXAM).setNeedGetPrepareInfo(true).setPaperType(paperType).build();
                MeasureProblemProvider.analyseExam(context, measureProblemConfig);
            }

            break;
            case "exercise_preparation":// 练习准备
            {
                // The exercise id goes through setExamId, because the prepare config has a single
                // id field.
                String exerciseId = pageUri.getParamHaveURLDecoder("exercise_id");
                if (TextUtils.isEmpty(exerciseId)) {
                    Ln.e("exercise_id is null.");

                    break;
                }

                String customData = pageUri.getParamHaveURLDecoder("custom_data");
                String isReceiverProgress = pageUri.getParamHaveURLDecoder("sync_progress");

                // Only sync_progress "1" enables receiving progress; "0", "true" or an absent
                // value disables it.
                PrepareConfig prepareConfig = new PrepareConfig.Builder().setExamId(exerciseId).setCustomData(customData).setReceiverProgress("1".equals(isReceiverProgress)).build();
                ExercisePrepareActivity.launch(context, prepareConfig);
            }

            break;
            case "video_exercise":// 微视频解题
            {
                // Holds one or more ids joined by "#", e.g. "q1#q2", which getQuizIdList splits
                // into a list.
                String questionId = pageUri.getParamHaveURLDecoder("question_ids");
                if (TextUtils.isEmpty(questionId)) {
                    Ln.e("question_ids is null.");

                    break;
                }

                String questionPath = pageUri.getParamHaveURLDecoder("question_file_path");
                if (TextUtils.isEmpty(questionPath)) {
                    Ln.e("question_file_path is null.");

                    break;
                }

                // 获取自定义上下文
                String customDataText = pageUri.getParamHaveURLDecoder("custom_data");

                VideoProblemConfig videoProblemConfig = new VideoProblemConfig.Builder().setCustomData(customDataText)
                        .setQuestionIdList(getQuizIdList(questionId))
                        .setQuestionFilePath(questionPath)
                        .build();

                // The video config is converted into a general problem config before the video
                // provider starts.
                MeasureProblemConfig measureProblemConfig = MeasureProblemConfigHelper.create(videoProblemConfig);
                VideoProblemProvider.response(context, measureProblemConfig);
            }

            break;
            case "exam_ranking":// 排名
            {
                String examId = pageUri.getParamHaveURLDecoder("exam_id");
                if (TextUtils.isEmpty(examId)) {
                    Ln.e("exam_id is null.");

                    break;
                }

                String rankingType = pageUri.getParamHaveURLDecoder("ranking_type");
                String sessionId = pageUri.getParamHaveURLDecoder("session_id");
                // ranking_type "2" needs a session_id; other types launch even when sessionId is
                // null.
                if ("2".equals(rankingType) && TextUtils.isEmpty(sessionId)) {// 最近成绩，要判断sessionId
                    Ln.e("ranking_type is last score, session_id must not be null.");

                    break;
                }

                ExamRankingListActivity.launch(context, examId, sessionId, rankingType, null);
            }

            break;
            case "exam_history":// 历史考试列表页
            {
                String examId = pageUri.getParamHaveURLDecoder("exam_id");
                // result_page_cmp is optional and is passed to the history config as it is, even
                // when null.
                String resultPageBaseCmp = pageUri.getParamHaveURLDecoder("result_page_cmp");

                if (TextUtils.isEmpty(examId)) {
                    Ln.e("exam_id is null.");

                    break;
                }

                HistoryResultConfig historyResultConfig = new HistoryResultConfig.Builder().setExamId(examId)
                        .setResultPageCmp(resultPageBaseCmp)
                        .build();
                HistoryResultListActivity.launch(context, historyResultConfig);
            }

            break;
            default:
                // Only an unknown page name reaches here; MeasureChannelHelper passes this false
                // back as its own result.
                result = false;

                break;
        }

        return result;
    }

    /**
     * An empty value or "4" gives QTI; any other value, e.g. "1", gives E_LEARNING.
     */
    private PaperType getPaperType(String paperLocationStr) {
        if (TextUtils.isEmpty(paperLocationStr)) {
            return PaperType.QTI;
        }

        if (String.valueOf(4).equals(paperLocationStr)) {
            return PaperType.QTI;
        } else {
            return PaperType.E_LEARNING;
        }
    }

    /**
     * Returns null for an empty input or the literal "null". "a#b" gives [a, b]. String.split
     * drops trailing empty parts, so "a#b#" also gives [a, b], but "a##b" keeps an empty middle
     * entry.
     */
    private List<String> getQuizIdList(String quizIds) {
        List<String> quizIdList = null;
        if (!TextUtils.isEmpty(quizIds) && !"null".equals(quizIds)) {
            quizIdList = new ArrayList<>();
            String[] quizIdArr = quizIds.split("#");
            quizIdList.addAll(Arrays.asList(quizIdArr));
        }

        return quizIdList;
    }

    /**
     * Reads environment, cmp host and the two submit intervals from the input and discards its
     * other fields. The intervals are raised to their minimums, and the three base URLs are looked
     * up by component id and environment. A fresh ExamPlatform is built from these values.
     */
    private ExamPlatform checkExamPlatform(@NotNull ExamPlatform examPlatform) {
        /**
         * 获取ENV_TYPE。
         * 例如：Measure会根据Environment配置不同的host信息
         **/
        ProtocolConstant.ENV_TYPE environment = examPlatform.getEnvironment();

        /** 获取CmpHost **/
        String cmpHost = examPlatform.getCmpHost();

        /** 获取提交答案间隔时间 **/
        int submitAnswerIntervalTime = MeasurePropertyHelper.getIntervalTime(examPlatform.getSubmitAnswerIntervalTime());

        /** 获取提交答案间隔题数 **/
        int submitAnswerIntervalSubjects = MeasurePropertyHelper.getIntervalSubjects(examPlatform.getSubmitAnswerIntervalSubjects());

        // Before the component is stored the lookup uses "" as the id; onInit stores it first.
        String componentId = mMeasureComponent == null ? "" : mMeasureComponent.getId();

        String baseUrl = MeasurePropertyHelper.getBaseUrl(componentId, environment);
        String gatewayBaseUrl = MeasurePropertyHelper.getResGatewayBaseUrl(componentId, environment);
        String webFrontBaseUrl = MeasurePropertyHelper.getWebFrontBaseUrl(componentId, environment);


        return new ExamPlatform.Builder()
                .setEnvironment(environment)
                .setCmpHost(cmpHost)
                .setBaseUrl(baseUrl)
                .setResGatewayBaseUrl(gatewayBaseUrl)
                .setWebFrontBaseUrl(webFrontBaseUrl)
                .setSubmitAnswerIntervalTime(submitAnswerIntervalTime)
                .setSubmitAnswerIntervalSubjects(submitAnswerIntervalSubjects)
                .build();
    }
}
