/*
 * Prepares answering from the exam service. It finds or creates the session to answer or analyse
 * and turns it into a fresh configuration, starts the exam, and fills the QTI cache with the
 * resource base address and project info. Each step is an Observable. The returned configurations
 * keep the caller's measure type, custom data, result page and progress setting, and take the
 * session from the service.
 */
package com.nd.ele.android.measure.problem.manager;

import android.text.TextUtils;

import com.nd.ele.android.measure.problem.common.config.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.common.type.MeasureProblemType;
import com.nd.ele.android.measure.problem.inject.ExamDataLayerHelper;
import com.nd.ele.android.measure.problem.provider.MeasureProblemConfigHelper;
import com.nd.ele.android.measure.problem.qti.data.manager.QtiCacheManager;
import com.nd.hy.android.ele.exam.data.config.ExamDataConfig;
import com.nd.hy.android.ele.exam.data.model.ExamDetail;
import com.nd.hy.android.ele.exam.data.model.ProjectInfo;
import com.nd.hy.android.ele.exam.data.model.UserExam;
import com.nd.hy.android.ele.exam.data.model.body.PrepareExamBody;
import com.nd.hy.android.ele.exam.data.service.DataLayer;
import com.nd.hy.android.frame.ElearningConfigs;

import rx.Observable;
import rx.functions.Func1;

/**
 * What answering starts from: the session and its paper.
 */
public final class ExamPrepareManager {

    private ExamPrepareManager() {
    }

    /**
     * The session to answer: the given one, else the exam's open session (status 8 answering or 112
     * prepared), else a newly prepared one.
     */
    public static Observable<MeasureProblemConfig> getResponsePrepareInfo(final MeasureProblemConfig config) {
        final DataLayer.ProblemService service = ExamDataLayerHelper.INSTANCE.getProblemService();
        Observable<UserExam> userExam;
        // TextUtils.isEmpty treats a null and an empty session id alike, so either way the exam
        // detail decides.
        if (!TextUtils.isEmpty(config.getSessionId())) {
            userExam = service.getUserExam(config.getExamId(), config.getSessionId());
        } else {
            userExam = service.getExamDetail(config.getExamId()).flatMap(new Func1<ExamDetail, Observable<UserExam>>() {
                @Override
                public Observable<UserExam> call(ExamDetail detail) {
                    // Any other status prepares a new session, passing the caller's custom data in
                    // the request body.
                    if (detail.getStatus() == 8 || detail.getStatus() == 112) {
                        return service.getUserExam(config.getExamId(), detail.getSessionId());
                    }
                    return service.prepareExam(config.getExamId(), new PrepareExamBody(config.getCustomData()));
                }
            });
        }
        return userExam.map(new Func1<UserExam, MeasureProblemConfig>() {
            @Override
            public MeasureProblemConfig call(UserExam exam) {
                // The response type of the incoming config is kept here, unlike analysis.
                return toConfig(exam, config, config.getMeasureProblemType());
            }
        });
    }

    /** The finished session to analyse. */
    public static Observable<MeasureProblemConfig> getAnalysePrepareInfo(final MeasureProblemConfig config) {
        return ExamDataLayerHelper.INSTANCE.getProblemService().getUserExam(config.getExamId(), config.getSessionId())
                .map(new Func1<UserExam, MeasureProblemConfig>() {
                    @Override
                    public MeasureProblemConfig call(UserExam exam) {
                        // Analysis always gets ALL_ANALYSE, whatever type the caller set.
                        return toConfig(exam, config, MeasureProblemType.ALL_ANALYSE);
                    }
                });
    }

    public static Observable<UserExam> startExam(MeasureProblemConfig config) {
        // Starts the session named in the config, so a session id must already be set, as from
        // getResponsePrepareInfo.
        return ExamDataLayerHelper.INSTANCE.getProblemService().starExam(config.getExamId(), config.getSessionId());
    }

    /** QTI resources are read from the resource gateway. */
    public static Observable<Boolean> getRefPath() {
        // Stores the base address at call time, before anything subscribes, and emits true.
        QtiCacheManager.getInstance().setRefPath(ExamDataConfig.getInstance().getResGatewayBaseUrl());
        return Observable.just(true);
    }

    /** The e-learning project the paper belongs to. */
    public static Observable<Boolean> getProjectId() {
        // The project id comes from the platform configuration. The returned info is stored in the
        // QTI cache inside the map, so only on a successful reply.
        return ExamDataLayerHelper.INSTANCE.getProblemService().getProjectId(ElearningConfigs.getProjectId())
                .map(new Func1<ProjectInfo, Boolean>() {
                    @Override
                    public Boolean call(ProjectInfo projectInfo) {
                        QtiCacheManager.getInstance().setProjectInfo(projectInfo);
                        return true;
                    }
                });
    }

    private static MeasureProblemConfig toConfig(UserExam exam, MeasureProblemConfig config, MeasureProblemType type) {
        // The new config is built from the session plus only the fields passed here from the old
        // one.
        return MeasureProblemConfigHelper.create(exam, config.getMeasureType(), type, config.getCustomData(),
                config.getMeasureResultActivityClass(), config.getResultPageBaseCmp(), config.isReceiverProgress());
    }
}
