/*
 * Plugs the favorites module into AppFactory's component lifecycle. onInit points FavoriteDao at
 * the configured host and initialises the shared ImageLoader when nothing else has, and afterInit
 * registers the three events so receiveEvent is called with their names. receiveEvent turns each
 * event into a FavoriteDao call and answers in a MapScriptable, putting the exception message
 * under error instead of throwing. getPage maps page names to activities, and goPage and
 * goPageForResult start whatever it returns.
 */
package com.nd.module_collections;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.sdk.dao.FavoriteDao;
import com.nd.module_collections.ui.activity.CollectionsActivity;
import com.nd.module_collections.ui.activity.CollectionsSelectActivity;
import com.nd.module_collections.ui.activity.sonar.activity.CollectionsLoginActivityForSonar;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * 收藏组件 com.nd.social.collection: 收藏服务地址为组件属性 host.
 * 页面: collection_main_page (我的收藏, 未登录时为登录提示), collection_select_page (为其他模块选一条收藏,
 * 结果 selected_collection: {"message": 该收藏作为消息的 JSON 数组}).
 * 同步事件: collection_batch_get_event {source_ids} -> {items, total} 或 {error};
 * collection_delete_event {fav_id} -> {result} (失败时带 error);
 * collection_add_event {source_id, title, message: 一条消息的 JSON 数组, 形式同 selected_collection} -> {fav_id} 或 {error}.
 */
public class CollectionsComponent extends ComponentBase {

    public static final String PAGE_MAIN = "collection_main_page";
    public static final String PAGE_SELECT = "collection_select_page";
    private static final String EVENT_BATCH_GET = "collection_batch_get_event";
    private static final String EVENT_DELETE = "collection_delete_event";
    private static final String EVENT_ADD = "collection_add_event";

    @Override
    public void onInit() {
        // A missing host property is passed on as null.
        FavoriteDao.setHost(getComponentConfigBean().getProperty("host", null));
        // Initialises only when nothing else has, so an existing ImageLoader configuration is
        // kept.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getContext()));
        }
    }

    @Override
    public void afterInit() {
        // The method name registered equals the event name, which is what receiveEvent compares
        // methodName against.
        AppFactory.instance().registerEvent(getContext(), EVENT_BATCH_GET, getId(), EVENT_BATCH_GET, true);
        AppFactory.instance().registerEvent(getContext(), EVENT_DELETE, getId(), EVENT_DELETE, true);
        AppFactory.instance().registerEvent(getContext(), EVENT_ADD, getId(), EVENT_ADD, true);
    }

    @Override
    protected MapScriptable receiveEvent(Context context, String methodName, MapScriptable param) {
        // Entries put before a failure stay in the reply, so a failed delete answers result=false
        // together with error.
        MapScriptable<String, Object> result = new MapScriptable<>();
        try {
            if (EVENT_BATCH_GET.equals(methodName)) {
                // source_ids must be a List of strings; any other type throws ClassCastException,
                // which the catch below turns into an error reply.
                FavoriteDao.Items items = new FavoriteDao().batchGet((List<String>) param.get("source_ids"));
                JSONArray array = new JSONArray();
                // Each favorite becomes an object with only fav_id and source_id.
                for (Favorite favorite : items.items) {
                    array.put(new JSONObject().put("fav_id", favorite.fav_id).put("source_id", favorite.source_id));
                }
                result.put("items", array);
                result.put("total", items.total);
            } else if (EVENT_DELETE.equals(methodName)) {
                result.put("result", false);
                // Any Number works as fav_id, e.g. an Integer 42 becomes 42L; a missing fav_id
                // throws NullPointerException and the reply carries the error.
                new FavoriteDao().delete(((Number) param.get("fav_id")).longValue());
                result.put("result", true);
            } else if (EVENT_ADD.equals(methodName)) {
                Favorite favorite = Favorite.fromMessageJson((String) param.get("message"));
                // source_id and title from the event replace whatever the parsed message set for
                // them.
                favorite.source_id = (String) param.get("source_id");
                favorite.title = (String) param.get("title");
                result.put("fav_id", new FavoriteDao().add(favorite).fav_id);
            } else {
                // Unknown events go to the base class, whose reply is returned as is; exceptions
                // from it are still caught below.
                return super.receiveEvent(context, methodName, param);
            }
        } catch (Exception e) {
            // String.valueOf turns a null exception message into the text "null", so error is
            // never null.
            result.put("error", String.valueOf(e.getMessage()));
        }
        return result;
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        Class<?> page;
        if (PAGE_SELECT.equals(pageUri.getPageName())) {
            page = CollectionsSelectActivity.class;
        } else if (PAGE_MAIN.equals(pageUri.getPageName())) {
            // Login is checked each time the page is resolved: with no current user, the main page
            // opens the login prompt instead.
            page = UCManager.getInstance().getCurrentUser() == null
                    ? CollectionsLoginActivityForSonar.class : CollectionsActivity.class;
        } else {
            // An unknown page name yields null, which goPage and goPageForResult treat as nothing
            // to open.
            return null;
        }
        PageWrapper wrapper = new PageWrapper(page.getName(), pageUri);
        // The intent carries only the activity class; nothing from pageUri is copied into its
        // extras.
        wrapper.setIntent(new Intent(context, page));
        return wrapper;
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        PageWrapper page = getPage(context, pageUri);
        if (page != null) {
            Intent intent = page.getIntent();
            if (!(context instanceof Activity)) {
                // Starting an activity from a non-activity context such as the application needs a
                // new task, or startActivity throws.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener callBackListener) {
        Activity activity = callBackListener.getActivityContext();
        PageWrapper page = getPage(activity, pageUri);
        if (page != null) {
            // The result comes back to the callback's activity through onActivityResult with the
            // callback's request code.
            activity.startActivityForResult(page.getIntent(), callBackListener.getRequestCode());
        }
    }
}
