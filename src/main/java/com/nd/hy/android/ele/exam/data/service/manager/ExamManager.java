/*
 * Implements the ExamService list calls by passing their arguments straight to the shared
 * ClientApi and returning its Observable unchanged. Each call asks getApi afresh, so a changed
 * base URL takes effect on the next request.
 */
package com.nd.hy.android.ele.exam.data.service.manager;

import com.nd.hy.android.ele.exam.data.model.ExercisePageResult;
import com.nd.hy.android.ele.exam.data.model.HistoryPageResult;
import com.nd.hy.android.ele.exam.data.model.UserExamRanking;
import com.nd.hy.android.ele.exam.data.service.DataLayer;

import java.util.List;

import rx.Observable;

/**
 * The lists around an exam, from the exam service.
 */
public class ExamManager extends BaseManager implements DataLayer.ExamService {

    @Override
    public Observable<HistoryPageResult> getHistoryResultList(String examId, String userId, int page, int size) {
        // page and size reach the request as given; no check or default is applied here.
        return getApi().getHistoryResultList(examId, userId, page, size);
    }

    @Override
    public Observable<ExercisePageResult> getExerciseList(int page, int size) {
        return getApi().getExerciseList(page, size);
    }

    @Override
    public Observable<ExercisePageResult> getExamList(int page, int size) {
        return getApi().getExamList(page, size);
    }

    @Override
    public Observable<List<UserExamRanking>> getExamRanking(String examId, String rankingType, String sessionId) {
        return getApi().getExamRanking(examId, rankingType, sessionId);
    }
}
