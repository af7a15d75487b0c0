/*
 * Opens component pages by building cmp page addresses and handing them to AppFactory.goPage, and
 * raises component events through AppFactory.triggerEvent with MapScriptable parameters. Coin
 * certificate and exam addresses are built on the prefixes cmp_space_coin_certificate and
 * cmp_space_exam, which must hold a value before any launch, because a null prefix is concatenated
 * as the text "null". Launching exercise preparation also stores the course id, exercise id and
 * resource type in static fields, and the getters return them until the next such launch. Video
 * exercises first hand their data and plugin to VideoExerciseUtil, then open the page.
 */
package com.nd.hy.android.course.utils;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.nd.hy.android.course.data.VideoExerciseData;
import com.nd.hy.android.course.plugins.video.CourseVideoExercisePlugin;
import com.nd.hy.android.platform.course.core.model.ResourceType;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.List;

/**
 * 通过cmp跳转
 */
public class CmpLaunchUtil {

    /**
     * uid地址
     */
    public static String cmp_space_coin_certificate;
    /**
     * Prefix for the exam, exercise preparation and video exercise pages; the page name and query
     * are appended directly to it.
     */
    public static String cmp_space_exam;

    public static final String SPACE_COIN_CERTIFICATE = "com.nd.sdp.component.elearning-coin-certificate";
    public static final String SPACE_EXAM = "com.nd.hy.e-exam";
    public static final String SPACE_SHARE = "com.nd.sdp.component.elearning-share";

    /**
     * 点击使用/购买 I券码进入 参数
     */
    public static final String KEY_USE_COIN_CERTIFICATE_OBJECT_TYPE = "ele.coin.certificate.KEY_USE_COIN_CERTIFICATE_OBJECT_TYPE";

    /**
     * 核销券码出错 参数
     */
    public static final String KEY_USE_ERROR_THROW = "ele.coin.certificate.KEY_USE_ERROR_THROW";

    /**
     * 是课程的对象
     */
    public static final String OBJECT_TYPE_COURSE = "course";

    /**
     * 是章节的对象
     */
    public static final String OBJECT_TYPE_CHAPTER = "chapter";

    /**
     * 核销券码成功
     */
    public static final String EVENT_USE_COIN_CERTIFICATE_SUCCESS = "ele.coin.certificate.EVENT_USE_COIN_CERTIFICATE_SUCCESS";

    /**
     * 核销券码失败
     */
    public static final String EVENT_USE_COIN_CERTIFICATE_ERROR = "ele.coin.certificate.EVENT_USE_COIN_CERTIFICATE_ERROR";

    /**
     * 点击练习按钮事件参数 (必须)考试id
     */
    public static final String KEY_ON_EXERCISE_START_EXERCISE_ID = "EXERCISE_ID";

    /**
     * 点击练习按钮事件参数 (可选)用户输入的自定义数据
     */
    public static final String KEY_ON_EXERCISE_START_CUSTOM_DATA = "CUSTOM_DATA";

    /**
     * 点击练习按钮事件Id
     */
    public static final String EVENT_ON_EXERCISE_START = "ele.measure.ON_EXERCISE_START";

    /**
     * 点击提交答案按钮事件Id
     */
    public static final String EVENT_ON_EXERCISE_SUBMIT = "ele.measure.ON_EXERCISE_SUBMIT";

    /**
     * 成功同步答案事件Id
     */
    public static final String ON_EXERCISE_SYNC_SUCCESS = "ele.measure.ON_EXERCISE_SYNC_SUCCESS";

    /**
     * 同步答案错误事件
     */
    public static final String ON_EXERCISE_SYNC_ERROR = "ele.measure.ON_EXERCISE_SYNC_ERROR";

    /**
     * 启动刷新报名的事件
     */
    public static final String ELENROLL_ENROLL_REFRESH = "ELENROLL_ENROLL_REFRESH";
    /**
     * 向课程组件添加报名块
     */
    public static final String ELENROLL_ADD_ENROLL_WHOLE = "ELENROLL_ADD_ENROLL_WHOLE";
    /**
     * 启动课程报名状态变化事件
     */
    public static final String ELENROLL_STATE_CHANGE = "ELENROLL_STATE_CHANGE";
    /**
     * 请求加入的单元 Id key
     */
    public static final String KEY_ELENROLL_UNIT_ID = "KEY_ELENROLL_UNIT_ID";
    /**
     * Key for the FragmentActivity sent with ELENROLL_ADD_ENROLL_WHOLE.
     */
    public static final String KEY_ELENROLL_CONTAINER = "KEY_ELENROLL_CONTAINER";
    /**
     * Key for the container view id sent with ELENROLL_ADD_ENROLL_WHOLE.
     */
    public static final String KEY_ELENROLL_CONTAINER_ID = "KEY_ELENROLL_CONTAINER_ID";
    /**
     * 通知刷新节点 key
     */
    public static final String KEY_ELENROLL_TARGET_HASHCODE = "KEY_ELENROLL_TARGET_HASHCODE";
    /**
     * 视频习题答案 key
     */
    public static final String KEY_VIDEO_EXERCISE_ANSWER_DATA = "VIDEO_EXERCISE_ANSWER";

    /**
     * 准备保存视频习题答案到本地临时存储
     */
    public static final String ON_SAVE_VIDEO_EXERCISE_ANSWER = "ele.measure.ON_SAVE_VIDEO_EXERCISE_ANSWER";

    /**
     * 当前提交考试CourseId和ResourceId
     */
    private static String launchCourseId;
    /**
     * Written only by cmpLaunchExercisePreparation, together with launchCourseId and
     * launchResourceType; all three are shared by every caller of this class and stay null until
     * the first launch.
     */
    private static String launchExerciseId;
    private static ResourceType launchResourceType;

    /**
     * 打开购券码cmp
     */
    public static void cmpLaunchCoinCertificate(Context context, String objectId, String objectType, String objectName) {

        // Query values are appended in the order id, type, name; e.g. objectId c1 and objectType
        // course give the prefix followed by
        // available?object_id=c1&object_type=course&object_name=<name>.
        StringBuffer url = new StringBuffer(cmp_space_coin_certificate + "available?");
        url.append("object_id=" + objectId);
        url.append("&object_type=" + objectType);
        url.append("&object_name=" + objectName);

        AppFactory.instance().goPage(context, url.toString());
    }

    /**
     * 考试准备界面
     */
    public static void cmpLaunchExamPreparation( Context context, String examId) {

        // E.g. examId e1 gives the exam prefix followed by exam_preparation?exam_id=e1.
        StringBuffer url = new StringBuffer(cmp_space_exam + "exam_preparation?");
        url.append("exam_id=" + examId);

        AppFactory.instance().goPage(context, url.toString());
    }

    /**
     * 练习准备界面
     *
     * @param context  上下文
     * @param exerciseId 练习资源id
     * @param courseId   课程Id
     */
    public static void cmpLaunchExercisePreparation(Context context, String exerciseId, String courseId, ResourceType resourceType) {
        // Passes "1" as syncProgress, the value this class uses when the caller makes no choice.
        cmpLaunchExercisePreparation(context, exerciseId, courseId, "1", resourceType);
    }

    /**
     * 练习准备界面（可选择是否同步进度）
     *
     * @param context  上下文
     * @param exerciseId 练习资源id
     * @param courseId   课程Id
     */
    public static void cmpLaunchExercisePreparation(Context context, String exerciseId, String courseId, String syncProgress, ResourceType resourceType) {

        // Stored before the page opens so the getters report this launch; a second launch
        // overwrites the first.
        launchCourseId = courseId;
        launchExerciseId = exerciseId;
        launchResourceType = resourceType;

        StringBuffer url = new StringBuffer(cmp_space_exam + "exercise_preparation?");
        url.append("exercise_id=" + exerciseId);
        url.append("&sync_progress=" + syncProgress);
        url.append("&custom_data=" + courseId);

        AppFactory.instance().goPage(context, url.toString());
    }

    /**
     * 打开视频习题
     *
     * @param context  上下文
     * @param questionIds 视频习题 VideoExercise ID 集合
     */
    public static void cmpLaunchVideoExercise(Context context, VideoExerciseData videoExerciseData,
              CourseVideoExercisePlugin courseVideoExercisePlugin,
              List<String> questionIds, String courseId, String questionFilePath) {

        // The data and plugin are set through VideoExerciseUtil before goPage runs, so they are in
        // place when the page opens.
        VideoExerciseUtil.setVideoExerciseData(videoExerciseData, courseVideoExercisePlugin);

        StringBuffer url = new StringBuffer(cmp_space_exam + "video_exercise?");
        // Ids are joined in list order; e.g. [q1, q2, q3] gives question_ids=q1%23q2%23q3. With a
        // null or empty list the parameter is left out, and the query then starts with
        // &custom_data.
        if (questionIds != null && !questionIds.isEmpty()) {
            int len = questionIds.size();
            url.append("question_ids=");
            for (int index = 0; index < len; index++) {
                String exerciseId = questionIds.get(index);
                if (index != 0) {
                    url.append("%23"); // '#', encoded: a bare one would end the page address
                }
                url.append(exerciseId);
            }
        }

        url.append("&custom_data=" + courseId);
        url.append("&question_file_path=" + questionFilePath);

        AppFactory.instance().goPage(context, url.toString());
    }

    /**
     * 跳转到报名加入课程
     *
     * @param context  上下文
     * @param unitId   回调时，需要用到此ID来刷新
     */
    public static void cmpLaunchEnroll(Context context, String unitId) {
        // Unlike the other launchers, this address is fixed rather than built on a prefix field.
        StringBuffer url = new StringBuffer("cmp://com.nd.sdp.component.elearn-enroll/enroll?");
        url.append("&unit_id=" + unitId);
        AppFactory.instance().goPage(context, url.toString());
    }

    /**
     * Raises the event with an empty parameter map.
     */
    public static void triggerEvent(Context context, String eventId) {
        MapScriptable paramsMap = new MapScriptable();
        triggerEvent(context, eventId, paramsMap);
    }

    public static void triggerEvent(Context context, String eventId, MapScriptable paramsMap) {
        AppFactory.instance().triggerEvent(context, eventId, paramsMap);
    }

    /**
     * 触发报名刷新事件
     *
     * @param context    上下文
     * @param targetUnit 刷新的单元 Id
     */
    public static void triggerRefreshEnroll(Context context, String targetUnit, int hashCode) {
        MapScriptable paramsMap = new MapScriptable();
        paramsMap.put(KEY_ELENROLL_UNIT_ID, targetUnit);
        paramsMap.put(KEY_ELENROLL_TARGET_HASHCODE, hashCode);
        AppFactory.instance().triggerEvent(context, ELENROLL_ENROLL_REFRESH, paramsMap);
    }

    /**
     * 触发整体报名事件
     *
     * @param container  容器 Activity
     * @param targetUnit 刷新的单元 Id
     */
    public static void triggerWholeEnroll(FragmentActivity container, String targetUnit, int targetViewHashCode, int containerId) {
        // The activity is both a parameter and the event's context; together with containerId and
        // the target hash code it tells the listener where the enroll block for targetUnit
        // belongs.
        MapScriptable paramsMap = new MapScriptable();
        paramsMap.put(KEY_ELENROLL_CONTAINER, container);
        paramsMap.put(KEY_ELENROLL_UNIT_ID, targetUnit);
        paramsMap.put(KEY_ELENROLL_TARGET_HASHCODE, targetViewHashCode);
        paramsMap.put(KEY_ELENROLL_CONTAINER_ID, containerId);
        AppFactory.instance().triggerEvent(container, ELENROLL_ADD_ENROLL_WHOLE, paramsMap);
    }

    /**
     * Returns the course id from the latest cmpLaunchExercisePreparation, or null if none has run.
     */
    public static String getLaunchCourseId() {
        return launchCourseId;
    }

    public static String getLaunchExerciseId() {
        return launchExerciseId;
    }

    public static ResourceType getLaunchResourceType() {
        return launchResourceType;
    }
}
