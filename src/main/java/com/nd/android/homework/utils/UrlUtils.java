/*
 * Builds the service paths and web page URLs the app loads, each from the current environment's
 * base URLs given by EnvironmentUtils. Page URLs are templates whose brace placeholders are
 * replaced by the given ids. wrapUrlWithLanguage then appends the language parameter from
 * getLanguageParam and the HTML version stored through VersionConfigUtils.
 */
package com.nd.android.homework.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nd.smartcan.appfactory.AppFactory;

import java.util.Locale;

/**
 * 获取URL工具类
 */
public class UrlUtils {
    private static String TAG = "UrlUtils";
    //默认语言参数
    private static final String DAFAULT_LANGUAGE = "default";

    /**
     * 生成cs-service名称
     */
    public static String getCSServiceName() {
        long current_id = UCManagerHelper.getUserId();
        Log.i(TAG, "current_id=" + current_id);
        StringBuilder sb = new StringBuilder();
        // The result has the form "/" + csServiceName + "/component/" + user id, so each signed-in
        // user gets a different path.
        sb.append("/").append(EnvironmentUtils.getEnvironment().csServiceName).append("/").append("component").append("/").append(current_id);
        return sb.toString();
    }

    /**
     * 获取cs-service url
     */
    public static String getCSSessionUrl() {
        // The ${path} placeholder is left in the returned string; this method does not fill it.
        return EnvironmentUtils.getEnvironment().apiUrl + "v1/services/cssession?path=${path}";
    }

    /**
     * 获取查看作业详情的URL
     */
    public static String getWebHomeworkDetailUrl() {
        return EnvironmentUtils.getEnvironment().htmlUrl + "mobile/detail/detail.html" ;
    }

    /**
     * 获取题目及答案详情的URL
     */
    public static String getQuestionAndAnswerUrl(String subTemplateDetailId){
        String template = EnvironmentUtils.getEnvironment().htmlUrl + "#/common/questionDetail?sub_template_detail_id={sub_template_detail_id}";
        // String.replace substitutes every occurrence of the placeholder literally, with no URL
        // encoding of the id.
        return template.replace("{sub_template_detail_id}", subTemplateDetailId);
    }

    public static String getReviseUrl(String homeworkId){
        String template = EnvironmentUtils.getEnvironment().htmlUrl + "#/homework/{homework_id}/revise";

        return template.replace("{homework_id}", homeworkId);
    }

    public static String getReportUrl(String homeworkId){
        String template = EnvironmentUtils.getEnvironment().htmlUrl + "#/report/{homework_id}";

        return template.replace("{homework_id}", homeworkId);
    }

    public static String getCommentUrl(String stuHomeworkId){
        String template = EnvironmentUtils.getEnvironment().htmlUrl + "#/comment?stu_homework_id={stu_homework_id}";
        return template.replace("{stu_homework_id}", stuHomeworkId);
    }

    /**
     * 获取答案详情
     */
    public static String getAnswerDetailUrlFromBasic(String stuHomeworkDetailId,String stuHomeworkId){
        String template = EnvironmentUtils.getEnvironment().htmlUrl + "#/common/studentAnswerDetail?stu_homework_detail_id={stu_homework_detail_id}&stu_homework_id={stu_homework_id}";
        return template.replace("{stu_homework_detail_id}", stuHomeworkDetailId).replace("{stu_homework_id}",stuHomeworkId);
    }

    public static String getAnswerDetailUrlFromDirective(String subCardDetailId,String subTemplateDetailId){
        String template = EnvironmentUtils.getEnvironment().htmlUrl + "#/common/studentAnswerDetail?sub_card_detail_id={sub_card_detail_id}&sub_template_detail_id={sub_template_detail_id}";
        return template.replace("{sub_card_detail_id}", subCardDetailId).replace("{sub_template_detail_id}",subTemplateDetailId);
    }

    /**
     * 获取详细报告
     */
    public static String getStudentReport(String stuHomeworkId){
        String url = EnvironmentUtils.getEnvironment().htmlUrl + "#/student-report/{stu_homework_id}/detail";
        return url.replace("{stu_homework_id}",stuHomeworkId);
    }


    /**
     * 获取语言对应参数
     */
    public static String getLanguageParam(){
        //获取语言类型
        String languageWrapper;
        String language = AppFactory.instance().getAppLanguageType();
        String paramPrefix = "language=";
        // The app setting "default" defers to the device locale; any other value is passed through
        // as it is, for example "language=en".
        if(DAFAULT_LANGUAGE.equals(language)){
            languageWrapper = paramPrefix + getDefault();
        }else{
            languageWrapper =paramPrefix + language;
        }

        Log.i(TAG, "languageWrapper=" + languageWrapper);
        return languageWrapper;
    }

    /**
     * 获取default下语言参数
     */
    private static String getDefault(){
        String language ;
        //获取当前类型:zh
        language = Locale.getDefault().getLanguage();
        //如果是中文，需要再获取地区信息
        if("zh".equals(language)){
            String country = Locale.getDefault().getCountry();
            language = language + "-" +country;
        }
        return language;
    }

    /**
     * 为 webview 加载的url 添加语言支持
     */
    public static String wrapUrlWithLanguage(Context context, String target) {
        StringBuilder url = new StringBuilder(target);
        // The separator depends on any "?" in the string, including one after the hash: a comment
        // URL ending "#/comment?stu_homework_id=7" gets "&language=...", while a revise URL ending
        // "/revise" gets "?language=...".
        if (target.contains("?")) {
            url.append("&");
        } else {
            url.append("?");
        }

        url.append(getLanguageParam());

        //取出当前的html版本号
        String htmlVersion = VersionConfigUtils.getVersion(context, "mobile-version");
        // The version parameter is added only when a non-empty value is stored under
        // "mobile-version"; getVersion returns "" when none was saved.
        if(!TextUtils.isEmpty(htmlVersion)){
            url.append("&").append("version=").append(htmlVersion);
        }

        return url.toString();
    }

}
