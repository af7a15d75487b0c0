/*
 * Receives a broadcast carrying a VR quiz score and uploads it as progress for the course and VR
 * resource whose ids sit in the VRProgress preference store. The ids are read when the broadcast
 * arrives, so they must already be stored under CourseId and ResId; if either is missing, the
 * score is only logged. The score is packed into a JSON object, encoded by UploadProgressUtil and
 * sent through UploadVrProgressStore in the background, and a successful upload triggers a
 * progress refresh.
 */
package com.nd.hy.android.course.plugins.vr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.nd.hy.android.commons.cache.SharedPrefCache;
import com.nd.hy.android.course.utils.MethodBridgeUtil;
import com.nd.hy.android.course.utils.UploadProgressUtil;
import com.nd.hy.android.elearning.course.data.model.CourseVRProgress;
import com.nd.hy.android.elearning.course.data.model.ProgressData;
import com.nd.hy.android.elearning.course.data.store.UploadVrProgressStore;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 接收VR 参数，即答题结果成绩分数
 */
public class VRPlayerParamReceiver extends BroadcastReceiver {

    /**
     * Name of the preference store that holds the current course and resource ids; the two keys
     * below are looked up inside it.
     */
    public static final String IDENTIFIER = "VRProgress";
    public static final String KEY_COURSE_ID = "CourseId";
    public static final String KEY_RES_ID = "ResId";

    public static final String EXTRA_SCORE = "AVERAGE_SCORE";

    @Override
    public void onReceive(Context context, Intent intent) {

        // A missing extra reads as 0, so a broadcast without a score still uploads a score of 0
        // when both ids are cached.
        int score = intent.getIntExtra(EXTRA_SCORE, 0);
        Log.i("VR", "onReceive VR score = " + score);

        Log.i("VR", "receive study score event");
        SharedPrefCache<String, String> mSharedPrefCache =
                new SharedPrefCache<>(context, IDENTIFIER, String.class);
        String cacheCourseId = mSharedPrefCache.get(KEY_COURSE_ID, null);
        String cacheResId = mSharedPrefCache.get(KEY_RES_ID, null);

        if (cacheCourseId == null || cacheResId == null) {
            Log.w("VR", "mCurrentResource is empty, failed to upload score " + score);
        } else {
            CourseVRProgress courseVrProgress = new CourseVRProgress();
            courseVrProgress.setVrId(cacheResId);
            courseVrProgress.setCourseId(cacheCourseId);
            ProgressData progressData = new ProgressData();
            JSONObject jsonObject = new JSONObject();
            try {
                // session_id is the current time in milliseconds as a string, so each broadcast
                // counts as a new session; e.g. a score of 80 gives
                // {"session_id":"<millis>","score":80} before encoding.
                jsonObject.put("session_id", System.currentTimeMillis() + "");
                jsonObject.put("score", score);
                progressData.setEncode(UploadProgressUtil.encodeProgressData(jsonObject.toString()));
                courseVrProgress.setProgressData(progressData);
                Log.i("VR", "courseId = " + courseVrProgress.getCourseId()
                        + ", resourceId = " + courseVrProgress.getVrId()
                        + ", progress = " + jsonObject.toString());
                // subscribeOn moves the upload to the io scheduler and no observeOn follows, so
                // both callbacks run on the thread the upload emits on, and onReceive returns
                // before the upload finishes.
                UploadVrProgressStore.get(courseVrProgress).query().subscribeOn(Schedulers.io()).subscribe(new Action1<String>() {
                    @Override
                    public void call(String response) {
                        Log.i("VR", "upload vr progress success");
                        MethodBridgeUtil.refreshAfterProgress();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e("VR", "upload vr progress failed", throwable);
                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
                Log.e("VR", e.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("VR", e.getMessage());
            }
        }
    }
}
