/*
 * Stands in for the remote API by answering every IRemoteDataSource call from JSON files in a
 * /json/ classpath folder instead of the network. The constructor resolves that folder to a
 * file-system path once. Each method then reads its fixed file through the shared Jackson
 * ObjectMapper and hands the result to reply, which calls onSuccess or onFail. The request
 * arguments are ignored, so every call of a method gets the same file's content. Callbacks run
 * synchronously on the calling thread before the method returns.
 */
package com.nd.android.homework.model.remote;

import com.fasterxml.jackson.databind.ObjectMapper;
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

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * 用于假数据
 */
@Singleton
public class FakeRemoteDataSource implements IRemoteDataSource {
    private static final String TAG = "FakeRemoteDataSource";
    /**
     * Reused for every file read by this instance.
     */
    private ObjectMapper mMapper = new ObjectMapper();

    /* 存放json数据的文件夹 */
    private static final String JSON_ROOT_PATH = "/json/";
    /**
     * Set once in the constructor, and null if the folder could not be resolved.
     */
    private String jsonPath;


    @Inject
    public FakeRemoteDataSource() {
        try {
            // getResource returns null when the folder is absent from the classpath, so the
            // chained toURI call throws and is caught below, leaving jsonPath null. Later reads
            // then look under a path that starts with the text null, fail, and end in onFail.
            jsonPath = this.getClass().getResource(JSON_ROOT_PATH).toURI().getPath();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private  <T> T readJsonFromFile(String fileName, Class<T> valueType) {
        T t = null;
        try {
            // Example: a resolved folder of /x/json/ and navigations.json give
            // /x/json//navigations.json, and the doubled slash still names the same file.
            // Jackson's parse and mapping errors are also IOExceptions, so a malformed file also
            // yields null.
            t = mMapper.readValue(new File(jsonPath + "/" + fileName), valueType);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return t;
    }

    @Override
    public void getHomeworkMenu(CommandCallback<NavigationResponse> callback) {
        reply(callback, readJsonFromFile("navigations.json", NavigationResponse.class));
    }

    @Override
    public void getHomeworkMenuStatus(CommandCallback<NavigationStatusResponse> callback) {
        reply(callback, readJsonFromFile("navigation_status.json", NavigationStatusResponse.class));
    }

    @Override
    public void getQuestionList(String homeworkId, long finishTime, CommandCallback<QuestionResponse> callback) {
        reply(callback, readJsonFromFile("correct_questions.json", QuestionResponse.class));
    }

    @Override
    public void getTeacherHomeworkInfo(String homeworkId, CommandCallback<TeacherCorrectResponse> callback) {
        reply(callback, readJsonFromFile("teacher_homework.json", TeacherCorrectResponse.class));
    }

    @Override
    public void correctDirectives(String subCardDetailId, int status, CommandCallback<CorrectResultResponse> callback) {
        // Both correctDirectives overloads answer from the same file, whatever was sent.
        reply(callback, readJsonFromFile("correct_directives.json", CorrectResultResponse.class));
    }

    @Override
    public void correctDirectives(CorrectDirectiveRequest request, CommandCallback<CorrectResultResponse> callback) {
        reply(callback, readJsonFromFile("correct_directives.json", CorrectResultResponse.class));
    }

    @Override
    public void getCorrectInfo(String homeworkId, CommandCallback<CorrectInfoResponse> callback) {
        reply(callback, readJsonFromFile("correcting.json", CorrectInfoResponse.class));
    }

    @Override
    public void getReviseNumList(String homeworkId, CommandCallback<ReviseSum> callback) {
        reply(callback, readJsonFromFile("revisals.json", ReviseSum.class));
    }

    @Override
    public void getHomeworkProgress(String studentId, String date, CommandCallback<HomeworkProgress> callback) {
        reply(callback, readJsonFromFile("homework_progress.json", HomeworkProgress.class));
    }

    @Override
    public void getTodayHomeworkCorrectList(String studentId, String beginDate, String endDate, String statTimeType, CommandCallback<HomeworkCorrectRateSum> callback) {
        reply(callback, readJsonFromFile("homework_correct_rate.json", HomeworkCorrectRateSum.class));
    }

    @Override
    public void getServerTime(CommandCallback<ServerTime> callback) {
        reply(callback, readJsonFromFile("current_time.json", ServerTime.class));
    }

    @Override
    public void getVersionConfigs(String paramKey, CommandCallback<VersionConfigResponse> callback) {
        reply(callback, readJsonFromFile("sys_arg_cfgs.json", VersionConfigResponse.class));
    }

    @Override
    public void putPublishAnswer(String homeworkId, int isPublishAnswer, CommandCallback<Void> callback) {
        // No file backs this call, so it always succeeds with a null body.
        callback.onSuccess(null);
    }

    /** 文件中的数据交给回调; 读不到时回调失败 */
    private static <T> void reply(CommandCallback<T> callback, T value) {
        // A null value covers both a missing file and an unreadable one. The exception carries
        // only the folder name, not the file that failed.
        if (value != null) {
            callback.onSuccess(value);
        } else {
            callback.onFail(new FileNotFoundException(JSON_ROOT_PATH));
        }
    }
}
