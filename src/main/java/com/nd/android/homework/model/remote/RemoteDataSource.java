/*
 * Implements IRemoteDataSource against the live server by turning each callback-style call into a
 * RequestCommand around the matching blocking NetApi method. Every method builds an anonymous
 * RequestCommand whose execute() makes one NetApi call and returns its result, then posts it with
 * the caller's callback. The outcome therefore reaches the caller through that callback rather
 * than as a return value. The only state is the injected NetApi, which must be set before any
 * method runs.
 */
package com.nd.android.homework.model.remote;

import android.content.Context;

import com.nd.android.homework.di.AppComponentFactory;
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
import com.nd.smartcan.frame.command.RequestCommand;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * 远端资源实现
 *
 */
@Singleton
public class RemoteDataSource implements IRemoteDataSource {
    /**
     * Package-private so that RemoteDataSource_MembersInjector, in the same package, can assign
     * it.
     */
    @Inject
    NetApi mNetApi;

    @Inject
    public RemoteDataSource(Context context) {
        // Fills mNetApi from the app component looked up with the context. When
        // RemoteDataSource_Factory builds the object, injectMembers runs after this constructor
        // and assigns mNetApi a second time.
        AppComponentFactory.getAppComponent(context).inject(this);
    }

    @Override
    public void getHomeworkMenu(CommandCallback<NavigationResponse> callback) {
        // execute() is declared to throw Exception, which covers the DaoException that every
        // NetApi method declares.
        new RequestCommand<NavigationResponse>() {
            @Override
            public NavigationResponse execute() throws Exception {
                return mNetApi.getHomeworkMenuList();
            }
        }.post(callback);
    }

    @Override
    public void getHomeworkMenuStatus(CommandCallback<NavigationStatusResponse> callback) {
        new RequestCommand<NavigationStatusResponse>() {
            @Override
            public NavigationStatusResponse execute() throws Exception {
                return mNetApi.getHomeworkMenuStatusList();
            }
        }.post(callback);
    }

    @Override
    public void getQuestionList(final String homeworkId,final long finishTime,CommandCallback<QuestionResponse> callback) {
        new RequestCommand<QuestionResponse>() {
            @Override
            public QuestionResponse execute() throws Exception {
                return mNetApi.getQuestionList(homeworkId,finishTime);
            }
        }.post(callback);
    }

    @Override
    public void getTeacherHomeworkInfo(final String homeworkId, CommandCallback<TeacherCorrectResponse> callback) {
        new RequestCommand<TeacherCorrectResponse>() {
            @Override
            public TeacherCorrectResponse execute() throws Exception {
                return mNetApi.getTeacherHomeworkInfo(homeworkId);
            }
        }.post(callback);
    }

    @Override
    public void correctDirectives(final String subCardDetailId, final int status,CommandCallback<CorrectResultResponse> callback) {
        new RequestCommand<CorrectResultResponse>() {
            @Override
            public CorrectResultResponse execute() throws Exception {
                // Goes through NetApi's single-item overload, which wraps the id and status in a
                // one-item request before sending.
                return mNetApi.correctDirectives(subCardDetailId, status);
            }
        }.post(callback);
    }

    @Override
    public void correctDirectives(final CorrectDirectiveRequest request, CommandCallback<CorrectResultResponse> callback) {
        new RequestCommand<CorrectResultResponse>() {
            @Override
            public CorrectResultResponse execute() throws Exception {
                // The caller's request is sent unchanged as the batch body.
                return mNetApi.correctDirectives(request);
            }
        }.post(callback);
    }

    @Override
    public void getCorrectInfo(final String homeworkId,CommandCallback<CorrectInfoResponse> callback) {
        new RequestCommand<CorrectInfoResponse>() {
            @Override
            public CorrectInfoResponse execute() throws Exception {
                return mNetApi.getCorrectInfo(homeworkId);
            }
        }.post(callback);
    }

    @Override
    public void getReviseNumList(final String homeworkId,CommandCallback<ReviseSum> callback) {
        new RequestCommand<ReviseSum>() {
            @Override
            public ReviseSum execute() throws Exception {
                return mNetApi.getReviseNumList(homeworkId);
            }
        }.post(callback);
    }

    @Override
    public void getHomeworkProgress(final String studentId,final String date,CommandCallback<HomeworkProgress> callback) {
        // studentId and date are captured as given; NetApi places them in the path and the query.
        new RequestCommand<HomeworkProgress>() {
            @Override
            public HomeworkProgress execute() throws Exception {
                return mNetApi.getHomeworkProgress(studentId,date);
            }
        }.post(callback);
    }

    @Override
    public void getTodayHomeworkCorrectList(final String studentId,final String beginDate,final String endDate,final String statTimeType,CommandCallback<HomeworkCorrectRateSum> callback) {
        new RequestCommand<HomeworkCorrectRateSum>() {
            @Override
            public HomeworkCorrectRateSum execute() throws Exception {
                return mNetApi.getTodayHomeworkCorrectList(studentId,beginDate, endDate, statTimeType);
            }
        }.post(callback);
    }

    @Override
    public void getServerTime(CommandCallback<ServerTime> callback) {
        new RequestCommand<ServerTime>() {
            @Override
            public ServerTime execute() throws Exception {
                // No arguments to capture, so this command is the same on every call.
                return mNetApi.getServerTime();
            }
        }.post(callback);
    }

    @Override
    public void getVersionConfigs(final String paramKey, CommandCallback<VersionConfigResponse> callback) {
        new RequestCommand<VersionConfigResponse>() {
            @Override
            public VersionConfigResponse execute() throws Exception {
                return mNetApi.getVersionConfigs(paramKey);
            }
        }.post(callback);
    }

    @Override
    public void putPublishAnswer(final String homeworkId, final int isPublishAnswer, CommandCallback<Void> callback) {
        new RequestCommand<Void>() {
            @Override
            public Void execute() throws Exception {
                // The Void result can only be null, so the callback carries no data beyond success
                // or failure.
                return mNetApi.putPublishAnswer(homeworkId, isPublishAnswer);
            }
        }.post(callback);
    }
}
