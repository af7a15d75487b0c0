/*
 * Entry point through which the app framework reaches the homework component: it routes page URIs
 * to Activities, supplies page wrappers for framework-hosted pages, and runs lifecycle hooks.
 * afterInit starts the version-upgrade service and the server-time service, and logOutEvent clears
 * the stored content-service authorization ID. goPage and getPage both call initConfig first, so
 * WebStorm is configured with the current environment's API URL and content-service settings
 * before any page opens. goPage matches on the page name first, then on URL prefixes under
 * COMPONENT_URI, and ignores URIs that match nothing.
 */
package com.nd.android.homework.component;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.nd.android.homework.activity.EntryActivity;
import com.nd.android.homework.activity.MainActivity;
import com.nd.android.homework.service.ServerTimeService;
import com.nd.android.homework.utils.EnvironmentUtils;
import com.nd.android.homework.utils.IntentUtils;
import com.nd.android.homework.utils.ServerTimeUtils;
import com.nd.android.homework.utils.UrlUtils;
import com.nd.sdp.android.webstorm.WebStorm;
import com.nd.sdp.android.webstorm.WebStormConfig;
import com.nd.sdp.android.webstorm.model.CSConfig;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.system.SharedPreferencesUtil;

import java.util.Map;

/**
 * 作业的AppComponent组件
 */
public class HKComponent extends ComponentBase {

    public static final String COMPONENT_ID = "com.nd.homework";
    private static final String TAG = "HKComponent";

    /**
     * Prefix for URL-based routes: for example, "teacher/correct" matches any URL that starts with
     * COMPONENT_URI followed by that text, so trailing path or query text still matches.
     */
    public static final String COMPONENT_URI = "cmp://com.nd.homework/";

    private static final String AUTHORIZE_ID_KEY = "authorizeId";

    /**
     * 发布作业，作业有入口页作为二级路由
     **/
    private static final String PAGE_HOMEWORK_PUBLISH = "publish";

    /**
     * 作业详情，作业有入口页作为二级路由
     **/
    private static final String PAGE_HOMEWORK_DETAIL = "homeworkdetail";

    private static final String PAGE_TEACHER_CORRECT = "teacher/correct";

    private static final String PAGE_HOMEWORK_ENTRY = "entry";

    // 提供给App端的页面
    private static final String PAGE_PARENT_SOMEDAY_REPORT = "parent/someday-report";
    private static final String PAGE_STUDENT_HOMEWORK_REPORT = "student/homework-report";

    // 在此处暂时写死
    private static final String PAGE_PARENT_STUDY_REPORT = "parent/study-report";

    @Override
    public void logOutEvent(MapScriptable param) {
        super.logOutEvent(param);
        Log.d(TAG, "退出登录！");
        //退出登录的时候，需要清空CS的授权ID
        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(this.getContext(), "webengine_web_info");
        // Writing an empty string rather than removing the key leaves authorizeId present but
        // empty in the webengine_web_info preferences.
        sharedPreferencesUtil.putString(AUTHORIZE_ID_KEY, "");
    }

    @Override
    public void onInit() {
        Log.d(TAG, "--onInit");
    }

    @Override
    public void afterInit() {
        super.afterInit();
        Log.d(TAG, "--afterInit--");
        // 启动版本升级服务
        IntentUtils.startVersionService(getContext());

        // 启动时间服务
        Intent timeServiceIntent = new Intent(getContext(), ServerTimeService.class);
        getContext().startService(timeServiceIntent);
    }

    /**
     * 初始化配置
     */
    private void initConfig() {
        // Runs on every goPage and getPage call and rebuilds the WebStorm config each time from
        // EnvironmentUtils and UrlUtils.
        Context context = this.getContext();
        EnvironmentUtils.initDebugHTMLUrl(context);
        WebStormConfig config = new WebStormConfig.Builder().baseUrl(EnvironmentUtils.getEnvironment().apiUrl)
                .addCSConfig(new CSConfig(UrlUtils.getCSSessionUrl(), UrlUtils.getCSServiceName())).build();
        WebStorm.init(config);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        if (context == null || pageUri == null) {
            return;
        }
        String url = pageUri.getPageUrl();
        Log.d(TAG, "goPage, pageUri=" + url);
        Map<String, String> params = pageUri.getParam();

        // initConfig runs before any branch, so even a URI that matches no route still
        // reconfigures WebStorm.
        initConfig();
        if (PAGE_HOMEWORK_PUBLISH.equals(pageUri.getPageName())) {
            IntentUtils.startMainActivity(context);
        } else if (PAGE_HOMEWORK_DETAIL.equals(pageUri.getPageName())) {
            // 提取出页卡的转发参数
            String loadUrl = wrapHomeworkDetailUrl(pageUri);
            IntentUtils.startWebContainerActivity(context, loadUrl);
        } else if (PAGE_HOMEWORK_ENTRY.equals(pageUri.getPageName())) {
            IntentUtils.startEntryActivity(context);
        } else if (url.startsWith(COMPONENT_URI + PAGE_TEACHER_CORRECT)) {
            String homeworkGuid = params.get("homework_id");
            String stuHomeworkGuid = params.get("stu_homework_id");
            IntentUtils.startCorrectSwitchActivity(context, homeworkGuid, stuHomeworkGuid);
        } else if (url.startsWith(COMPONENT_URI + PAGE_PARENT_SOMEDAY_REPORT)) {
            // 查看某个孩子的学习报告
            String studentId = params.get("student_id");
            String date = params.get("date");
            String studentName = params.get("student_name");
            // All three parameters are required; if any is missing, only an error is logged and no
            // page opens.
            if (studentId != null && date != null && studentName != null) {
                // Dates are compared as strings with the server's today string: a date equal to
                // that string opens the today report, and any other value, including the same day
                // in another format, opens the dated report.
                if (date.equals(ServerTimeUtils.getTodayString(getContext()))) {
                    IntentUtils.startTodayReportActivity(context, studentId, studentName);
                } else {
                    IntentUtils.startDateReportActivity(context, studentId, studentName, date);
                }
            } else {
                Log.e(TAG, "the uri's parameters:student_id ,date and student_name can't be null!");
            }
        } else if (url.startsWith(COMPONENT_URI + PAGE_STUDENT_HOMEWORK_REPORT)) {
            String stuHomeworkId = params.get("stu_homework_id");
            // Without stu_homework_id the route only logs an error.
            if (stuHomeworkId != null) {
                String loadUrl = UrlUtils.getStudentReport(stuHomeworkId);
                IntentUtils.startWebContainerActivity(context, loadUrl);
            } else {
                Log.e(TAG, "the uri's parameters:stu_homework_id can't be null!");
            }
        }
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener iCallBackListener) {
        //TODO 暂不实现
        return;
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        /**TODO 作业中的有些页面是没有暴露出来的或者说集成在其他地方，这些围绕着传入的PageUri参数的页面应该写在这里**/
        initConfig();
        String url = pageUri.getPageUrl();
        // Stays null unless the page name is publish or entry; in those cases the wrapper names
        // the Activity class to host.
        PageWrapper pageWrapper = null;
        if (PAGE_HOMEWORK_PUBLISH.equals(pageUri.getPageName())) {
            pageWrapper = new PageWrapper(MainActivity.class.getName(), pageUri);
        } else if (PAGE_HOMEWORK_ENTRY.equals(pageUri.getPageName())) {
            pageWrapper = new PageWrapper(EntryActivity.class.getName(), pageUri);
        } else if (url.startsWith(COMPONENT_URI + PAGE_PARENT_STUDY_REPORT)) {
        }

        return pageWrapper;
    }

    /**
     * 提取出作业详情的转发参数
     */
    private String wrapHomeworkDetailUrl(PageUri pageUri) {
        String loadUrl = "";
        // Appends each URI parameter as key=value& in the map's iteration order, then
        // from=message. For example, {homework_id=42} gives the detail URL plus
        // ?homework_id=42&from=message. Null or empty parameters leave the empty string, which
        // goPage then passes to the web container.
        if (pageUri.getParam() != null && pageUri.getParam().keySet().size() > 0) {
            StringBuilder sb = new StringBuilder(UrlUtils.getWebHomeworkDetailUrl());
            sb.append("?");
            for (String key : pageUri.getParam().keySet()) {
                String value = pageUri.getParam().get(key);
                sb.append(key).append("=").append(value).append("&");
            }
            sb.append("from=message");
            loadUrl = sb.toString();
        }

        return loadUrl;
    }

}
