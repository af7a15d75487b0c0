/*
 * Runs a video exercise through the problem flow's events. On create it reads and parses the
 * question file inside a callable, keeps the ids found in both the id list and the file, sets the
 * quiz count and quizzes, and asks to prepare quiz 0. Preparing a quiz answers at once with a
 * ready event for the same data, and submit sends the answers and asks to exit. mQuizIds, filled
 * at create, maps each position to its question id for submit.
 */
package com.nd.ele.android.measure.problem.video.director;

import android.content.Context;

import com.fasterxml.jackson.core.type.TypeReference;
import com.nd.ele.android.measure.problem.common.config.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.manager.DataTransform;
import com.nd.ele.android.measure.problem.video.config.VideoProblemConfig;
import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.commons.util.IOUtils;
import com.nd.hy.android.ele.exam.data.model.AnswerInfo;
import com.nd.hy.android.ele.exam.data.model.Question;
import com.nd.hy.android.problem.core.event.FlowEvent;
import com.nd.hy.android.problem.core.event.IEvent;
import com.nd.hy.android.problem.core.event.QuizEvent;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.core.theatre.director.DramaDirector;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * The answering of a video exercise: its questions come from the exercise's question file, in the
 * order of its question ids; on submit the answers go to the caller as the event
 * "ele.measure.ON_SAVE_VIDEO_EXERCISE_ANSWER" (VIDEO_EXERCISE_ANSWER: the answers as JSON, CUSTOM_DATA).
 */
public class VideoDramaDirector extends DramaDirector {

    /**
     * Event name that ProblemActivity fires on submit in video mode.
     */
    public static final String ON_SUBMIT = "ele.measure.video.ON_SUBMIT";

    /**
     * Application context, so the director does not hold on to the activity.
     */
    private final Context mContext;
    private final MeasureProblemConfig mConfig;
    /**
     * Position-to-id list shared by loadQuizzes and sendAnswers; it stays empty until ON_CREATE
     * has run.
     */
    private final List<String> mQuizIds = new ArrayList<>();

    public VideoDramaDirector(Context context, MeasureProblemConfig config) {
        mContext = context.getApplicationContext();
        mConfig = config;
    }

    @Override
    public Observable<IEvent> onEvent(final ProblemContext problemContext, final IEvent event) {
        switch (event.getName()) {
            case "problem.core.ON_CREATE":
                // Loading runs inside fromCallable, so an unreadable file or bad JSON reaches the
                // subscriber as an error instead of throwing here.
                return Observable.fromCallable(new Callable<IEvent>() {
                    @Override
                    public IEvent call() throws Exception {
                        loadQuizzes(problemContext);
                        problemContext.setProblemStatus(2);
                        return QuizEvent.create("problem.core.ON_PREPARE_QUIZ", 0);
                    }
                });
            case "problem.core.ON_PREPARE_QUIZ":
                problemContext.setProblemStatus(3);
                // The prepare event's data bundle is passed on unchanged, so the ready event
                // carries the same quiz position.
                return Observable.<IEvent>just(QuizEvent.create("problem.core.ON_PREPARE_QUIZ_READY", event.getData()));
            case ON_SUBMIT:
                return Observable.fromCallable(new Callable<IEvent>() {
                    @Override
                    public IEvent call() throws Exception {
                        sendAnswers(problemContext);
                        return FlowEvent.create("problem.ON_EXIT");
                    }
                });
            default:
                // Any other event produces a single null event.
                return Observable.just(null);
        }
    }

    private void loadQuizzes(ProblemContext problemContext) throws Exception {
        VideoProblemConfig videoConfig = mConfig.getVideoProblemConfig();
        InputStream in = mContext.openFileInput(videoConfig.getQuestionFilePath());
        List<Question> questions;
        try {
            // The whole file is read into a string and parsed as a list of questions; the stream
            // is closed even when reading or parsing fails.
            questions = ObjectMapperUtils.getMapperInstance().readValue(IOUtils.readToString(in), new TypeReference<List<Question>>() {
            });
        } finally {
            IOUtils.silentlyClose(in);
        }
        // Keeps the id list's order and drops ids that have no question in the file. Example: ids
        // [a, b, c] and a file holding c and a give [a, c], a count of 2, and c at index 1.
        for (String id : videoConfig.getQuestionIdList()) {
            for (Question question : questions) {
                if (id.equals(question.getId())) {
                    mQuizIds.add(id);
                }
            }
        }
        problemContext.setQuizTotalCount(mQuizIds.size());
        // Questions whose ids were not kept are skipped.
        for (Question question : questions) {
            int index = mQuizIds.indexOf(question.getId());
            if (index >= 0) {
                problemContext.setQuiz(index, DataTransform.toQuiz(question));
            }
        }
    }

    private void sendAnswers(ProblemContext problemContext) throws Exception {
        List<AnswerInfo> answers = new ArrayList<>();
        // Unanswered positions are left out, so the JSON may hold fewer answers than there are
        // quizzes; each answer carries its quiz id from mQuizIds.
        for (int i = 0; i < mQuizIds.size(); i++) {
            Answer answer = problemContext.getUserAnswer(i);
            if (answer != null) {
                answers.add(DataTransform.toAnswerInfo(mConfig, mQuizIds.get(i), answer));
            }
        }
        MapScriptable param = new MapScriptable();
        param.put("VIDEO_EXERCISE_ANSWER", ObjectMapperUtils.getMapperInstance().writeValueAsString(answers));
        param.put("CUSTOM_DATA", mConfig.getCustomData());
        // Fires the app-wide event with the JSON answers and the config's custom data; nothing is
        // uploaded here.
        AppFactory.instance().triggerEvent(mContext, "ele.measure.ON_SAVE_VIDEO_EXERCISE_ANSWER", param);
    }
}
