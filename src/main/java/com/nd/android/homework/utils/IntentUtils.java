/*
 * Starts the app's screens and services. Most methods build an explicit Intent for one activity or
 * service, attach the extras that screen reads, and start it from the given context. Web pages go
 * through startWebContainerActivity with a URL built by UrlUtils.
 * sendRefreshCorrectStatusBroadcast instead sends an in-process broadcast carrying a sub card
 * detail id and a result status.
 */
package com.nd.android.homework.utils;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.nd.android.homework.activity.AnswerDetailActivity;
import com.nd.android.homework.activity.CorrectActivity;
import com.nd.android.homework.activity.CorrectSwitchActivity;
import com.nd.android.homework.activity.DateReportActivity;
import com.nd.android.homework.activity.EntryActivity;
import com.nd.android.homework.activity.MainActivity;
import com.nd.android.homework.activity.TodayReportActivity;
import com.nd.android.homework.activity.WebContainerActivity;
import com.nd.android.homework.model.remote.request.AnswerDetailRequest;
import com.nd.android.homework.service.VersionService;
import com.nd.sdp.android.webstorm.activity.DownloadActivity;
import com.nd.sdp.android.webstorm.activity.VideoActivity;

public class IntentUtils {
    /**
     * Public so that receivers of the refresh broadcast can match the action and read the two
     * extras by these keys.
     */
    public static final String ACTION_REFRESH_CORRECT_STATUS = "ACTION_REFRESH_CORRECT_STATUS";
    public static final String EXTRA_SUB_CARD_DETAIL_ID = "EXTRA_SUB_CARD_DETAIL_ID";
    public static final String EXTRA_RESULT_STATUS = "EXTRA_RESULT_STATUS";

    /**
     * No intent flags are set, so when the context is an Activity the page opens in the caller's
     * task.
     */
    public static void startWebContainerActivity(Context context, String url) {
        Intent intent = new Intent(context, WebContainerActivity.class);
        intent.putExtra("extra_web_container_url", url);
        context.startActivity(intent);
    }

    public static void startMainActivity(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    public static void startEntryActivity(Context context) {
        Intent intent = new Intent(context, EntryActivity.class);
        context.startActivity(intent);
    }

    /**
     * stuHomeworkId is optional. When it is null the extra is left out entirely, so hasExtra
     * reports it absent.
     */
    public static void startCorrectActivity(Context context, String homeworkId, String stuHomeworkId) {
        Intent intent = new Intent(context, CorrectActivity.class);
        intent.putExtra("extra_homework_id", homeworkId);
        if (stuHomeworkId != null) {
            intent.putExtra("extra_stu_homework_id", stuHomeworkId);
        }
        context.startActivity(intent);
    }

    /**
     * Same extras and null rule as startCorrectActivity, but it opens CorrectSwitchActivity.
     */
    public static void startCorrectSwitchActivity (Context context, String homeworkId, String studentHomeworkId) {
        Intent intent = new Intent(context, CorrectSwitchActivity.class);
        intent.putExtra("extra_homework_id", homeworkId);
        if (studentHomeworkId != null) {
            intent.putExtra("extra_stu_homework_id", studentHomeworkId);
        }
        context.startActivity(intent);
    }

    /**
     * The four web page helpers differ only in which UrlUtils builder turns the id into a URL for
     * WebContainerActivity.
     */
    public static void startQuestionAndAnswerPage(Context context, String subTemplateDetailId) {
        String url = UrlUtils.getQuestionAndAnswerUrl(subTemplateDetailId);
        startWebContainerActivity(context, url);
    }

    public static void startReportPage(Context context, String homeworkId) {
        String url = UrlUtils.getReportUrl(homeworkId);
        startWebContainerActivity(context, url);
    }

    public static void startCommentPage(Context context, String stuHomeworkId) {
        String url = UrlUtils.getCommentUrl(stuHomeworkId);
        startWebContainerActivity(context, url);
    }

    public static void startRevise(Context context, String homeworkId) {
        String url = UrlUtils.getReviseUrl(homeworkId);
        startWebContainerActivity(context, url);
    }

    public static void startAnswerDetailPage(Context context, AnswerDetailRequest answerDetailRequest) {
        Intent intent = new Intent(context, AnswerDetailActivity.class);
        // Passed through the putExtra overload that matches the request's type, so
        // AnswerDetailRequest must be Serializable or Parcelable.
        intent.putExtra("answer_detail_request", answerDetailRequest);
        context.startActivity(intent);
    }

    public static void startPlayVideoActivity(Context context, String videoTitle, String videoUrl) {
        Intent intent = new Intent(context, VideoActivity.class);
        // An empty or null video URL makes this method a no-op. The title is passed unchecked and
        // may be null.
        if (!TextUtils.isEmpty(videoUrl)) {
            intent.putExtra("v_title", videoTitle);
            intent.putExtra("v_url", videoUrl);
            context.startActivity(intent);
        }
    }

    /**
     * url, title and md5 are passed exactly as given, nulls included.
     */
    public static void startDownloadActivity(Context context, String url, String title, String md5) {
        Intent intent = new Intent(context, DownloadActivity.class);
        intent.putExtra("EXTRA_DOWNLOAD_URL", url);
        intent.putExtra("EXTRA_FILE_TITLE", title);
        intent.putExtra("EXTRA_FILE_MD5", md5);
        context.startActivity(intent);
    }

    public static void sendRefreshCorrectStatusBroadcast(Context context, String subCardDetailId, int resultStatus) {
        Intent intent = new Intent(ACTION_REFRESH_CORRECT_STATUS);
        intent.putExtra(EXTRA_SUB_CARD_DETAIL_ID, subCardDetailId);
        intent.putExtra(EXTRA_RESULT_STATUS, resultStatus);
        // LocalBroadcastManager delivers only to receivers registered with it in this process, not
        // to system or manifest receivers.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void startTodayReportActivity(Context context, String studentId, String studentName) {
        Intent intent = new Intent(context, TodayReportActivity.class);
        intent.putExtra("extra_student_id", studentId);
        intent.putExtra("extra_student_name", studentName);
        context.startActivity(intent);
    }

    /**
     * Each call delivers another onStartCommand to VersionService and so sends another version
     * request.
     */
    public static void startVersionService(Context context) {
        Intent intent = new Intent(context, VersionService.class);
        intent.setAction(VersionService.ACTION_CHECK_VERSION);
        context.startService(intent);
    }

    /**
     * Same student extras as startTodayReportActivity, plus the date string under extra_date.
     */
    public static void startDateReportActivity(Context context, String studentId, String studentName, String date) {
        Intent intent = new Intent(context, DateReportActivity.class);
        intent.putExtra("extra_student_id", studentId);
        intent.putExtra("extra_student_name", studentName);
        intent.putExtra("extra_date", date);
        context.startActivity(intent);
    }
}
