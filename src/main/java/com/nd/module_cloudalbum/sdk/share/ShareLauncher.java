/*
 * Checks whether the social share component is present and opens its share menu by firing an app
 * event that carries the share fields in a map.
 */
package com.nd.module_cloudalbum.sdk.share;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.module_cloudalbum.sdk.data.ComponentClientBase;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.Map;

public final class ShareLauncher extends ComponentClientBase {

    /**
     * 社会化分享组件ID
     */
    public static final String SOCIAL_SHARE_CMP_ID = "com.nd.social.socialShare";

    public static boolean isShareAvailable() {
        return isComponentAvailable(SOCIAL_SHARE_CMP_ID);
    }

    /**
     * 启动分享菜单
     * @param context 分享的Context
     * @param imageUrl 分享图像的dentry id
     * @param title 分享的标题
     * @param description 分享的描述
     * @param link H5 Link
     * @param simpleStatusAppLink 组件Link
     * @param extendData 分享的其他参数
     */
    public static void launchShareMenu(@NonNull Context context,
                                       String imageUrl,
                                       @NonNull String title,
                                       String description,
                                       String link,
                                       String simpleStatusAppLink,
                                       Map<String, Object> extendData) {
        // 启动分享的弹出菜单组件
        MapScriptable<String, Object> eventData = new MapScriptable<>();
        // The title is always sent. Description, image, web link and component link are added only
        // when non-empty, and extendData only when non-null, so missing values are left out of the
        // map rather than sent empty.
        eventData.put("shareTitle", title);
        if (!TextUtils.isEmpty(description)) {
            eventData.put("shareContent", description);
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            eventData.put("shareImgDentryId", imageUrl);
        }
        if (!TextUtils.isEmpty(link)) {
            eventData.put("shareJumpWebURL", link);
        }
        if (!TextUtils.isEmpty(simpleStatusAppLink)) {
            eventData.put("shareJumpCmpURL", simpleStatusAppLink);
        }
        // The business type is the same fixed value for every share made through this method.
        eventData.put("shareBizType", "com.nd.social.im");
        if (extendData != null) {
            eventData.put("shareExtend", extendData);
        }
        // The menu is shown by whichever component handles this event; this method returns nothing
        // once the event is fired.
        AppFactory.instance().triggerEvent(context, "event_socialshare_present_component_menu", eventData);
    }
}
