/*
 * Sends the user to the exam result screen once answering has ended. gotoResult may first
 * broadcast a submit event carrying the exam id and custom data. It then takes one of two paths.
 * If the config names a result Activity, that Activity is started with a MeasureResultConfig in
 * its extras. Otherwise a component address is built with the quiz counts and the elapsed time,
 * and opened through AppFactory. Every method is static and keeps no state, so all input comes
 * from the config, ProblemContext and UserExam passed in.
 */
package com.nd.ele.android.measure.problem.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nd.ele.android.measure.problem.common.config.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.common.config.MeasureResultConfig;
import com.nd.ele.android.measure.problem.common.type.MeasureProblemType;
import com.nd.ele.android.measure.problem.utils.CmpUtils;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.ele.exam.data.model.UserExam;
import com.nd.hy.android.ele.exam.data.model.UserExamData;
import com.nd.hy.android.ele.exam.data.utils.DateUtil;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.sdp.android.ele.timer.core.ServerTimeUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 考试流程管理：跳转result页面管理类
 */

public class ExamResultManager {
    /**
     * 跳转至result页面
     *
     * @param context           上下文
     * @param problemContext    答题过程的上下文
     * @param measureProblemConfig 考试发起页的配置信息
     * @param userExam          考试元信息
     */
    public static void gotoResult(Context context, ProblemContext problemContext, MeasureProblemConfig measureProblemConfig, UserExam userExam) {
        //发送答题完成消息
        if (measureProblemConfig.isReceiverProgress()) {
            // The event goes out only when isReceiverProgress is true, and always before
            // navigation on either path.
            sendSdpEvent(context, "ele.measure.ON_EXERCISE_SUBMIT", measureProblemConfig);
        }

        // The Activity path wins whenever a class is set. Only the component path reads
        // problemContext and userExam, so they are unused here in that case.
        if (measureProblemConfig.getMeasureResultActivityClass() != null) { // 配置了结果页Activity：启动Activity
            startMeasureResultActivity(context, measureProblemConfig);
        } else {
            gotoResultPageCmp(context, problemContext, measureProblemConfig, userExam);
        }
    }

    /**
     * 发送消息
     *
     * @param context       上下文
     * @param eventName     消息名称
     * @param problemConfig 发起考试页面的配置信息
     */
    private static void sendSdpEvent(Context context, String eventName, MeasureProblemConfig problemConfig) {
        // Listeners receive exactly two keys: the exam id and the caller's custom data.
        MapScriptable param = new MapScriptable();
        param.put("EXERCISE_ID", problemConfig.getExamId());
        param.put("CUSTOM_DATA", problemConfig.getCustomData());
        AppFactory.instance().triggerEvent(context, eventName, param);
    }

    /**
     * Activity方式启动result页面
     *
     * @param context       上下文
     * @param problemConfig 考试发起页的配置信息
     */
    private static void startMeasureResultActivity(Context context, MeasureProblemConfig problemConfig) {
        // The problem type is passed on only for BRUSH and PASS_BARRIER. Any other type, including
        // null, leaves it null in the result config.
        MeasureProblemType measureProblemType = null;
        if (problemConfig.getMeasureProblemType() == MeasureProblemType.BRUSH
                || problemConfig.getMeasureProblemType() == MeasureProblemType.PASS_BARRIER) {
            measureProblemType = problemConfig.getMeasureProblemType();
        }
        // A new result config is built from the launch config, with fromHistory set to false
        // because this page opens directly after answering.
        MeasureResultConfig resultConfig = new MeasureResultConfig.Builder()
                .setExamId(problemConfig.getExamId())
                .setSessionId(problemConfig.getSessionId())
                .setMeasureType(problemConfig.getMeasureType())
                .setCustomData(problemConfig.getCustomData())
                .setFromHistory(false)
                .setMeasureProblemType(measureProblemType)
                .build();
        Intent intent = new Intent(context, problemConfig.getMeasureResultActivityClass());
        Bundle bundle = new Bundle();
        // The config travels serialized under MEASURE_RESULT_CONFIG, so the receiving Activity
        // must read the same key.
        bundle.putSerializable("MEASURE_RESULT_CONFIG", resultConfig);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 组件方式跳转至result页面
     *
     * @param context           上下文
     * @param problemContext    答题过程的上下文
     * @param problemConfig 考试发起页的配置信息
     * @param userExam          考试元信息
     */
    private static void gotoResultPageCmp(Context context, ProblemContext problemContext, MeasureProblemConfig problemConfig, UserExam userExam) {
        // 优先用提交时间减去开始时间计算答题耗时；取不到时用考试总时长减去剩余时间
        long costMillis = 0;
        // 考试总时长
        long durationMillis = problemConfig.getExamDurationSecond() * 1000;
        if (userExam != null) {
            UserExamData userExamData = userExam.getUserExamData();
            if (userExamData != null) {
                // Both timestamps go through DateUtil.formatLong before subtracting. If they
                // convert to the same value, cost stays 0 and the fallback below runs.
                costMillis = DateUtil.formatLong(userExamData.getSubmitTime()) - DateUtil.formatLong(userExamData.getStartTime());
            } else {
                Ln.e("userExamData is null");
            }
        } else {
            Ln.e("userExam is null");
        }

        // Zero means no usable timestamps, because userExam or its data was missing or the times
        // were equal. Cost then becomes duration minus remaining time, where remaining is the
        // finish time minus the server clock. Example: a 600000 ms duration with the finish 250000
        // ms ahead of server time gives 350000.
        if (costMillis == 0) {
            long serverTime = ServerTimeUtils.getServerTimeMillis();
            long userFinishTime = problemConfig.getUserFinishTime();
            costMillis = durationMillis - (userFinishTime - serverTime);
            Ln.d("gotoResultPageCmp  serverTime: %1$d; userFinishTime: %2$d; durationMillis: %3$d", serverTime, userFinishTime, durationMillis);
        }

        Ln.d("gotoResultPageCmp costMillis: %1$d", costMillis);
        // Only an upper bound is applied, and only for an exam with a time limit. For example,
        // 700000 ms with a 600000 ms duration becomes 600000.
        if (durationMillis > 0 && costMillis > durationMillis) {
            costMillis = durationMillis;
        }

        // All values are strings. Only the exam name is URL-encoded before it is put into the
        // address.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("exam_id", problemConfig.getExamId()); // 试卷id
        paramMap.put("exam_name", ProtocolUtils.URLEncoder(problemConfig.getExamName())); // 试卷名称
        paramMap.put("session_id", problemConfig.getSessionId()); // 会话id
        paramMap.put("total", String.valueOf(problemContext.getQuizTotalCount())); // 题目总数
        paramMap.put("correct_num", String.valueOf(problemContext.getRightCount())); // 回答正确数
        paramMap.put("sec", String.valueOf(costMillis));  // 耗时，单位毫秒

        // The parameters are combined with the configured base component, and the resulting string
        // is what goPage navigates to.
        String destCmp = CmpUtils.montageCmpParam(problemConfig.getResultPageBaseCmp(), paramMap);
        Ln.d("gotoResultPageCmp: " + destCmp);
        AppFactory.instance().goPage(context, destCmp);
    }

}
