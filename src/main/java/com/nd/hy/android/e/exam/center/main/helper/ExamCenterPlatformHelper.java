/*
 * Holds the exam center's process-wide setup and its entry points for the host platform. onInit
 * runs once under a lock, guarded by mHasInit. It records the component, picks cmp hosts depending
 * on whether the component is ExamCenterComponent, builds the data config from
 * ExamCenterPropertyHelper's base URL, and initialises search tags, sharing and the app helper.
 * afterInit completes the search tag setup and registers the enroll state change event, which
 * receiveEvent turns into an EventBus post. goPage and getPage resolve page names from cmp
 * addresses, including the exam_result page that ExamCenterGoPageHelper hands to other components.
 */
package com.nd.hy.android.e.exam.center.main.helper;

import android.content.Context;
import android.text.TextUtils;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.e.exam.center.data.config.ExamCenterDataConfig;
import com.nd.hy.android.e.exam.center.main.ExamCenterComponent;
import com.nd.hy.android.e.exam.center.main.config.ComponentCmpConfig;
import com.nd.hy.android.e.exam.center.main.config.ConditionConfig;
import com.nd.hy.android.e.exam.center.main.config.ResultConfig;
import com.nd.hy.android.e.exam.center.main.view.competition.list.container.CompetitionContainerActivity;
import com.nd.hy.android.e.exam.center.main.view.competition.prepare.CompetitionPrepareActivity;
import com.nd.hy.android.e.exam.center.main.view.sample.SampleContainerActivity;
import com.nd.hy.android.e.exam.center.main.view.sample.SampleListContainerActivity;
import com.nd.hy.android.e.exam.center.main.vp.result.CompetitionResultActivity;
import com.nd.hy.android.search.tag.config.EleSearchTagPlatform;
import com.nd.hy.android.search.tag.config.EleSearchTagPlatformHelper;
import com.nd.hy.android.share.EleShareAppHelper;
import com.nd.sdp.android.ele.timer.core.ServerTimeUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * 测评中心对外功能辅助类
 */
public class ExamCenterPlatformHelper implements ExamCenterPlatform {
    /**
     * Created lazily by getInstance with a double-checked lock; every caller shares this one
     * object and its fields.
     */
    private static ExamCenterPlatform mInstance;
    /**
     * Set only at the end of a successful onInit, so a call with a null component leaves it false
     * and a later call can still initialise.
     */
    private boolean mHasInit;

    /**
     * Supplies context and id to registerEvent; set by onInit, or by afterInit when onInit never
     * stored one.
     */
    private ComponentBase mComponent;

    /**
     * 获取实例
     *
     * @return 实例
     */
    public static ExamCenterPlatform getInstance() {
        if (mInstance == null) {
            synchronized (ExamCenterPlatformHelper.class) {
                if (mInstance == null) {
                    mInstance = new ExamCenterPlatformHelper();
                }
            }
        }
        return mInstance;
    }

    /**
     * 初始化测评平台
     *
     * @param componentBase 平台对象
     */
    @Override
    public synchronized void onInit(ComponentBase componentBase) {
        if (mHasInit) {
            return;
        }
        if (componentBase == null) {
            Ln.e("componentBase is null.");
            return;
        }
        mComponent = componentBase;

        ProtocolConstant.ENV_TYPE envType = componentBase.getEnvironment();
        Context context = componentBase.getContext();
        boolean isFromSelfComponent = componentBase instanceof ExamCenterComponent;

        // 初始化组件地址
        initComponentCmpHost(isFromSelfComponent);

        // The base URL is the component's EleConfig host or, if that is unset, the environment
        // default chosen in ExamCenterPropertyHelper.
        String baseUrl = ExamCenterPropertyHelper.getBaseUrl(componentBase.getId(), envType);
        ExamCenterDataConfig dataConfig = new ExamCenterDataConfig.Builder()
                .setBaseUrl(baseUrl)
                .build();
        ExamCenterDataConfig.setInstance(dataConfig);

        EleSearchTagPlatform eleSearchTagPlatform = new EleSearchTagPlatform.Builder()
                .setEnvironment(envType)
                .build();
        EleSearchTagPlatformHelper.onInit(context, eleSearchTagPlatform);

        EleShareAppHelper.getInstance().init(context, envType);

        ExamCenterAppHelper.getInstance().create(context);
        // Set last, so the early returns above leave the platform uninitialised and a later call
        // can retry.
        mHasInit = true;
    }

    @Override
    public void afterInit(ComponentBase componentBase) {
        // Keeps a component already stored by onInit and fills the field only when onInit returned
        // before storing one.
        if (mComponent == null) {
            mComponent = componentBase;
        }

        EleSearchTagPlatformHelper.afterInit();

        registerEvent();

    }


    /**
     * 销毁平台
     */
    @Override
    public void onDestroy() {
        // mHasInit is not reset here, so a later onInit on this instance returns at once.
        EleSearchTagPlatformHelper.onDestroy();
        ExamCenterAppHelper.getInstance().destroy();
        ServerTimeUtils.onDestroy();
    }

    @Override
    public void receiveEvent(Context context, String eventName, MapScriptable params) {
        Ln.d(eventName);
        // Events without a parameter map are ignored before the switch.
        if (params == null) {
            return;
        }
        switch (eventName) {
            case "mutual_location":
                // A mutual_location event applies only when its item key equals this channel's
                // name; events for other channels are ignored.
                if (params.containsKey("e-mutual-item-key")) {
                    String mutualItemKey = (String) params.get("e-mutual-item-key");
                    if (ExamCenterChannelHelper.CHANNEL_NAME.equals(mutualItemKey)) {
                        String tagId = null;
                        if (params.containsKey("TAG_ID")) {
                            Object tagIdValue = params.get("TAG_ID");
                            if (tagIdValue != null) {
                                tagId = String.valueOf(tagIdValue);
                                Ln.d("tagId:" + tagId);
                            }
                        }
                        // sortType defaults to 1; a TYPE_ID of "3" gives 3, while a non-numeric or
                        // null value, which String.valueOf turns into "null", throws
                        // NumberFormatException, is caught and leaves 1.
                        int sortType = 1;
                        if (params.containsKey("TYPE_ID")) {

                            try {
                                String sortTypeText = String.valueOf(params.get("TYPE_ID"));
                                Ln.d("sortType:" + sortTypeText);
                                sortType = Integer.valueOf(sortTypeText);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }

                        }
                        ConditionConfig conditionConfig = new ConditionConfig.Builder()
                                .setTagId(tagId)
                                .setSortType(sortType)
                                .build();
                        // Subscribers receive the tag and sort choice as one ConditionConfig;
                        // tagId stays null when TAG_ID is absent or null.
                        EventBus.postEvent("method_tag_filter_of_exam_center", conditionConfig);
                    }
                }
                break;
            // Matches the method name registered in afterInit; the refresh is posted sticky for
            // the competition prepare page.
            case "ELENROLL_STATE_CHANGE":
                //报名状态改变
                // 刷新即时竞赛准备页面
                EventBus.postEventSticky("ele.ec.REFRESH_COMPETITION_PREPARE");
                break;
            default:
                break;
        }
    }


    @Override
    public boolean goPage(Context context, PageUri pageUri) {
        // Starts true and turns false only for unknown page names; a known name with an empty
        // exam_id just logs and breaks, so it still reports true.
        boolean result = true;

        Ln.d("pageUri: " + pageUri.getPageUrl());
        switch (pageUri.getPageName()) {
            case "brainquiz":
                // 即时竞赛
                CompetitionContainerActivity.launch(context);
                break;
            case "competition_prepare":
                // 即时竞赛-准备
                String examId = pageUri.getParamHaveURLDecoder("exam_id");
                if (TextUtils.isEmpty(examId)) {
                    Ln.e("exam_id is null.");
                    break;
                }
                CompetitionPrepareActivity.launch(context, examId);
                break;
            case "exam_result":
                // 成绩详情
                String resultExamId = pageUri.getParamHaveURLDecoder("exam_id");
                String sessionId = pageUri.getParamHaveURLDecoder("session_id");
                String resultOrigin = pageUri.getParamHaveURLDecoder("result_origin");

                if (TextUtils.isEmpty(resultExamId)) {
                    Ln.e("exam_id is null.");
                    break;
                }
                // A result_origin of exactly "1" marks the result as opened from history; any
                // other value, or none, does not.
                ResultConfig resultConfig = new ResultConfig.Builder()
                        .setExamId(resultExamId)
                        .setSessionId(sessionId)
                        .setFromHistory("1".equals(resultOrigin))
                        .build();

                CompetitionResultActivity.launch(context, resultConfig);
                break;
            default:
                result = false;
        }

        return result;
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {

        PageWrapper pageWrapper = null;

        // Only exam-list and test map to activity class names; any other page name returns null.
        switch (pageUri.getPageName()) {
            case "exam-list":
                pageWrapper = new PageWrapper(SampleListContainerActivity.class.getName());
                break;
            case "test":
                pageWrapper = new PageWrapper(SampleContainerActivity.class.getName());
                break;
            default:
                pageWrapper = null;
        }
        return pageWrapper;
    }

    /**
     * 初始化组件地址
     *
     * @param isFromSelfComponent 是否来自自身组件
     */
    private void initComponentCmpHost(boolean isFromSelfComponent) {
        ComponentCmpConfig.Builder componentCmpConfigBuilder;
        // Inside its own ExamCenterComponent each target gets its own host; under another
        // component all three hosts are the same, so every ExamCenterGoPageHelper address then
        // points at that one component.
        if (isFromSelfComponent) {
            componentCmpConfigBuilder = new ComponentCmpConfig.Builder()
                    .setExamCenterCmpHost("cmp://com.nd.elearning.exam-center/")
                    .setExamCmpHost("cmp://com.nd.hy.e-exam/")
                    .setEnrollCmpHost("cmp://com.nd.sdp.component.elearn-enroll/");
        } else {
            componentCmpConfigBuilder = new ComponentCmpConfig.Builder()
                    .setExamCenterCmpHost("cmp://com.nd.hy.elearning/")
                    .setExamCmpHost("cmp://com.nd.hy.elearning/")
                    .setEnrollCmpHost("cmp://com.nd.hy.elearning/");
        }
        ComponentCmpConfig componentCmpConfig = componentCmpConfigBuilder.build();
        // Installed as the shared config that ExamCenterGoPageHelper reads for every configured
        // address.
        ComponentCmpConfig.setInstance(componentCmpConfig);
    }

    /**
     * 注册事件
     */
    private void registerEvent() {
        registerEvent("ELENROLL_STATE_CHANGE", "ELENROLL_STATE_CHANGE");// 报名状态改变
    }

    /**
     * 注册事件
     *
     * @param eventTag   事件Tag
     * @param methodName 方法名
     */
    private void registerEvent(String eventTag, String methodName) {
        if (mComponent == null) {
            Ln.e("mComponent is null.");
            return;
        }
        // Registered under this component's id; mComponent must already be set, which afterInit
        // ensures before calling this.
        AppFactory.instance().registerEvent(mComponent.getContext(), eventTag, mComponent.getId(),
                methodName, false);
    }
}
