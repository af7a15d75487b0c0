/*
 * Builds share-parameter maps and hands them to AppFactory events. Two events open share menus
 * with a built map, and a third registers a menu item described by its own map. The builder always
 * sets the title and the business type, and adds each optional field only when it is non-empty.
 * build() returns the builder's own map rather than a copy, so appends made after build() change a
 * map already handed out.
 */
package com.nd.module_im.common.utils;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.Map;

/**
 * 分享管理者
 */
public final class ShareComponentUtil {

    public static class ShareParamBuilder {

        /**
         * Key spelling matters to the receiving event. The image and jump keys end in uppercase
         * "URL", unlike the method names.
         */
        MapScriptable<String, Object> map = new MapScriptable<>();

        /**
         * Builder
         * @param shareTitle 标题
         */
        public ShareParamBuilder(String shareTitle) {
            // The title is stored even when null or empty, unlike the optional fields. The
            // business type is fixed.
            map.put("shareTitle", shareTitle);
            // shareBizType
            map.put("shareBizType", "com.nd.social.im");
        }

        /**
         * append 分享内容
         * @param shareContent shareContent
         * @return ShareParamBuilder
         */
        public ShareParamBuilder appendShareContent(String shareContent) {
            // An empty content leaves the key absent rather than blank.
            if (!TextUtils.isEmpty(shareContent)) {
                map.put("shareContent", shareContent);
            }
            return this;
        }

        /**
         * append 分享图片Url
         * @param shareImgUrl shareImgUrl
         * @return ShareParamBuilder
         */
        public ShareParamBuilder appendShareImgUrl(String shareImgUrl) {
            if (!TextUtils.isEmpty(shareImgUrl)) {
                // Empty values leave "shareImgURL" absent.
                map.put("shareImgURL", shareImgUrl);
            }
            return this;
        }

        /**
         * append 分享图片dentryId
         * @param shareImgDentryId shareImgDentryId
         * @return ShareParamBuilder
         */
        public ShareParamBuilder appendShareImgDentryId(String shareImgDentryId) {
            if (!TextUtils.isEmpty(shareImgDentryId)) {
                map.put("shareImgDentryId", shareImgDentryId);
            }
            return this;
        }

        /**
         * append 跳转web地址 （如果存在）
         * @param shareJumpWebUrl shareJumpWebUrl
         * @return ShareParamBuilder
         */
        public ShareParamBuilder appendShareJumpWebUrl(String shareJumpWebUrl) {
            if (!TextUtils.isEmpty(shareJumpWebUrl)) {
                map.put("shareJumpWebURL", shareJumpWebUrl);
            }
            return this;
        }

        /**
         * append 跳转app地址 （如果存在）
         * @param shareJumpCmpUrl shareJumpCmpUrl
         * @return ShareParamBuilder
         */
        public ShareParamBuilder appendShareJumpCmpUrl(String shareJumpCmpUrl) {
            if (!TextUtils.isEmpty(shareJumpCmpUrl)) {
                map.put("shareJumpCmpURL", shareJumpCmpUrl);
            }
            return this;
        }

        /**
         * append 扩展数据
         * @param shareExtend shareExtend
         * @return ShareParamBuilder
         */
        public ShareParamBuilder appendShareExtend(Map<String, Object> shareExtend) {
            // The extend map is stored by reference. Null is skipped, but an empty map is kept.
            if (shareExtend != null) {
                map.put("shareExtend", shareExtend);
            }
            return this;
        }

        /**
         * Returns the live map, so two calls give the same object.
         */
        public MapScriptable<String, Object> build() {
            return map;
        }
    }

    /**
     * openShare
     * @param activity activity
     * @param shareParam shareParam
     */
    public static void openShare(@NonNull Activity activity, MapScriptable<String, Object> shareParam) {
        // The map is passed to the event as is; a null shareParam is not checked here.
        AppFactory.instance().triggerEvent(activity, "event_socialshare_present_component_menu", shareParam);
    }

    public static void openShareSupportOtherApp(@NonNull Activity activity, MapScriptable<String, Object> shareParam) {
        AppFactory.instance().triggerEvent(activity, "event_socialshare_present_menu", shareParam);
    }

    public static void registerShareMenu(@NonNull Context context,
                                         @NonNull String menuId,
                                         int titleId,
                                         int iconId,
                                         @NonNull String menuClickEventName, boolean needInput) {
        MapScriptable<String, Object> item_to_friend = new MapScriptable<>();
        item_to_friend.put("menu_id", menuId);
        item_to_friend.put("menu_title_id", titleId);
        // Resource id 0 is never a valid resource, so it means no icon and the key is omitted.
        if (iconId != 0) {
            item_to_friend.put("menu_icon", iconId);
        }
        item_to_friend.put("menu_click_event_name", menuClickEventName);
        // needInput is stored as a Boolean, and the item is sent under the register-menu event.
        item_to_friend.put("menu_need_input", needInput);
        AppFactory.instance().triggerEvent(context, "event_socialshare_register_menu", item_to_friend);
    }
}
