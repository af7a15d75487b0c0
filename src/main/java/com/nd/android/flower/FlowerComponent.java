/*
 * Maps flower page names to the activities that show them and reads the component's configured
 * properties. intent builds the Intent for a page from the URI's parameters. goPage, getPage and
 * goPageForResult each start or wrap that Intent, and for an unknown page they do nothing or
 * return null. The static getters reach the configuration through sInstance, which onInit sets and
 * onDestroy clears, so outside that window they return null or an empty map.
 */
package com.nd.android.flower;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.nd.android.flower.activity.FlowerSendActivity;
import com.nd.android.flower.activity.FlowerTaskActivity;
import com.nd.android.flower.activity.LevelUpdateActivity;
import com.nd.android.flower.activity.SendFlowerManagerActivity;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.language.StringUtils;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The flower component. Pages: sendFlower?uid=&amp;nick_name=&amp;count=&amp;item_type=&amp;extend=&amp;showSuccessTip=
 * (the send dialog, also for a result), flowerTask?item_type=&amp;item_count= (the users to send
 * flowers to), levelUp?last_level=&amp;current_level= (the level-up animation) and sendFlowerManager (the send-flower
 * screen). Properties: flower_send_types, a JSON object of quick-send counts to drawable
 * names, and update_detail_page, the page the level-up screen's detail opens.
 */
public class FlowerComponent extends ComponentBase {

    public static final String PAGE_SEND_FLOWER = "sendFlower";
    public static final String PAGE_FLOWER_TASK = "flowerTask";
    public static final String PAGE_LEVEL_UP = "levelUp";
    public static final String PAGE_SEND_FLOWER_MANAGER = "sendFlowerManager";

    /**
     * Non-null only between onInit and onDestroy; property reads the configuration bean through
     * it.
     */
    private static FlowerComponent sInstance;

    @Override
    public void onInit() {
        sInstance = this;
    }

    @Override
    public void onDestroy() {
        sInstance = null;
    }

    /** The quick-send buttons in their configured order: count -> drawable name; empty when none. */
    public static Map<String, String> getFlowerSendTypes() {
        // A LinkedHashMap keeps the order in which the JSON keys are iterated, so the buttons
        // follow that order.
        LinkedHashMap<String, String> types = new LinkedHashMap<>();
        String json = property("flower_send_types");
        if (json != null) {
            try {
                JSONObject object = new JSONObject(json);
                for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    types.put(key, object.getString(key));
                }
            } catch (Exception e) {
                // Any parse failure throws away what was read so far, so the caller gets either
                // every entry or none.
                types.clear();
            }
        }
        return types;
    }

    public static String getUpdateDetaiPage() {
        return property("update_detail_page");
    }

    private static String property(String key) {
        // Null when the component is not initialised or has no config bean, and null is also the
        // default passed for a missing key.
        IConfigBean bean = sInstance == null ? null : sInstance.getComponentConfigBean();
        return bean == null ? null : bean.getProperty(key, null);
    }

    /**
     * Returns null for an unknown page, and for sendFlower or levelUp without parameters;
     * flowerTask and sendFlowerManager open even without any.
     */
    private Intent intent(Context context, PageUri pageUri) {
        Map<String, String> param = pageUri.getParam();
        String page = pageUri.getPageName();
        Intent intent = null;
        if (PAGE_SEND_FLOWER.equals(page) && param != null) {
            // Numbers are parsed with 0 passed as the default, extend is URI-decoded, and
            // showSuccessTip is true unless it is exactly "false", so "False" or a missing value
            // both give true.
            intent = new Intent(context, FlowerSendActivity.class)
                    .putExtra(FlowerSendActivity.FLOWER_UID, StringUtils.parseStringToLong(param.get("uid"), 0))
                    .putExtra(FlowerSendActivity.FLOWER_NICK_NAME, param.get("nick_name"))
                    .putExtra(FlowerSendActivity.FLOWER_COUNT, StringUtils.parseStringToInt(param.get("count"), 0))
                    .putExtra(FlowerSendActivity.ITEM_TYPE_EXTRA, StringUtils.parseStringToInt(param.get("item_type"), 0))
                    .putExtra(FlowerSendActivity.FLOWER_EXTEND, param.get("extend") == null ? null : Uri.decode(param.get("extend")))
                    .putExtra(FlowerSendActivity.IS_SHOW_SUCCESSTIP, !"false".equals(param.get("showSuccessTip")));
        } else if (PAGE_FLOWER_TASK.equals(page)) {
            intent = new Intent(context, FlowerTaskActivity.class);
            if (param != null) {
                // item_type and item_count are parsed with 0 as the default and are added only
                // when the URI has parameters.
                intent.putExtra(FlowerTaskActivity.ITEM_TYPE_EXTRA, StringUtils.parseStringToInt(param.get("item_type"), 0))
                        .putExtra(FlowerTaskActivity.ITEM_COUNT_EXTRA, StringUtils.parseStringToInt(param.get("item_count"), 0));
            }
        } else if (PAGE_LEVEL_UP.equals(page) && param != null) {
            intent = new Intent(context, LevelUpdateActivity.class)
                    .putExtra(LevelUpdateActivity.LAST_LEVEL, StringUtils.parseStringToInt(param.get("last_level"), 0))
                    .putExtra(LevelUpdateActivity.CURRENT_LEVEL, StringUtils.parseStringToInt(param.get("current_level"), 0));
        } else if (PAGE_SEND_FLOWER_MANAGER.equals(page)) {
            intent = new Intent(context, SendFlowerManagerActivity.class);
        }
        return intent;
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        Intent intent = intent(context, pageUri);
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        Intent intent = intent(context, pageUri);
        if (intent == null) {
            return null;
        }
        // The wrapper is named after the target activity's class, taken from the explicit
        // component that the Intent constructor set.
        PageWrapper wrapper = new PageWrapper(intent.getComponent().getClassName());
        wrapper.setIntent(intent);
        return wrapper;
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener callBackListener) {
        // Needs an activity to start from, so the call does nothing without a listener or its
        // activity; the result comes back under the listener's request code.
        if (callBackListener != null && callBackListener.getActivityContext() != null) {
            Intent intent = intent(callBackListener.getActivityContext(), pageUri);
            if (intent != null) {
                callBackListener.getActivityContext().startActivityForResult(intent, callBackListener.getRequestCode());
            }
        }
    }
}
