/*
 * Answers feature questions for the IM component in two ways: whether other components are present
 * in the app, and boolean switches read from this component's own configured properties. Each
 * public getter is a one-line call to one of two private helpers, hasComponent or property, and
 * reads the AppFactory singleton on every call because this class keeps no cached values.
 */
package com.nd.module_im.appFactoryComponent;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;

/**
 * IM 组件 com.nd.social.im 的设置: 组件属性中的开关, 与所用到的其他组件是否在应用中
 */
public final class IMComConfig {

    /**
     * Id whose config bean property() reads the switches from.
     */
    public static final String COMPONENT_ID = "com.nd.social.im";

    private IMComConfig() {
    }

    /** 分享组件 */
    public static boolean isShareAvailable() {
        return hasComponent("com.nd.social.share");
    }

    /** 收藏组件 */
    public static boolean isCollectionAvailable() {
        return hasComponent("com.nd.social.collection");
    }

    /** 网盘组件 */
    public static boolean isNetDiskAvailable() {
        return hasComponent("com.nd.social.netdisk");
    }

    /** ERP 组件(指派) */
    public static boolean isERPAvaiable() {
        return hasComponent("com.nd.social.ERP");
    }

    /** 待办组件 */
    public static boolean isTodoAvaiable() {
        return hasComponent("com.nd.sdp.component.todolist");
    }

    /** 表情商城组件 */
    public static boolean hasSmileyMall() {
        return hasComponent("com.nd.social.emotionmall");
    }

    /** 文件助手会话显示在最近会话中 */
    public static boolean isFileAideVisible() {
        return property("im_file_aide_visible", true);
    }

    /** 可建阅后即焚群 */
    public static boolean isSupportBurnMsgGroup() {
        return property("im_burn_msg_group", true);
    }

    /** 最近会话列表上方显示联系人入口 */
    public static boolean getShowContactTabInRecentList() {
        return property("im_recent_contact_tab", false);
    }

    /** 最近会话标题栏右侧为联系人按钮 */
    public static boolean getRecentContactRightBtnVisible() {
        return property("im_recent_contact_button", true);
    }

    /** 最近会话标题栏的更多菜单 */
    public static boolean getRecentMoreMenuVisable() {
        return property("im_recent_more_menu", true);
    }

    /** 最近会话标题栏右侧为全部已读按钮 */
    public static boolean getRecentAllReadVisable() {
        return property("im_recent_all_read", false);
    }

    private static boolean hasComponent(String id) {
        // Present means AppFactory returns a component object for the id; an id that is not
        // packaged in the app gives false.
        return AppFactory.instance().getComponent(id) != null;
    }

    private static boolean property(String key, boolean defaultValue) {
        IConfigBean bean = AppFactory.instance().getConfigManager().getComponentConfigBean(COMPONENT_ID);
        // With no config bean the caller's default is returned, so isFileAideVisible falls back to
        // true and getRecentAllReadVisable to false; the same default is also passed to
        // getPropertyBool for a bean that lacks the key.
        return bean == null ? defaultValue : bean.getPropertyBool(key, defaultValue);
    }
}
