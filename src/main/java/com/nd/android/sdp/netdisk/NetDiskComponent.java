/*
 * Hooks the net disk into the app's component framework. onInit sets the environment and any
 * component config, then starts the SDK for the stored user; login restarts it, while logout and
 * destroy tear it down. afterInit binds the save event to saveToNetDisk by method name. Every page
 * request is resolved by getPage; goPage starts the result directly and goPageForResult starts it
 * for a result with the caller's request code.
 */
package com.nd.android.sdp.netdisk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.nd.android.sdp.netdisk.sdk.common.api.DentryRemoteApi;
import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;

import com.nd.android.sdp.netdisk.sdk.EnvConfig;
import com.nd.android.sdp.netdisk.sdk.NetDiskManager;
import com.nd.android.sdp.netdisk.sdk.SdkContext;
import com.nd.android.sdp.netdisk.ui.activity.ChooseNetDiskFileActivity;
import com.nd.android.sdp.netdisk.ui.activity.FileListActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 网盘组件 com.nd.social.netdisk：按环境和组件配置(NETDISK_ENVKEY)选择服务地址，为登录用户启动网盘SDK；
 * 页面netdisk_main是网盘主页，带参数netdisk_key_file_list_activity_mode=...choice时为其他模块选择网盘文件；
 * 事件event_save_to_netdisk(md5, filename)把内容服务中该md5的文件存到登录用户的网盘根目录
 */
public class NetDiskComponent extends ComponentBase {

    /**
     * The only page name this component answers; getPage returns null for any other.
     */
    public static final String PAGE_MAIN = "netdisk_main";
    /**
     * A mode value ending in "_choice" opens the file chooser instead of the plain list.
     */
    public static final String KEY_MODE = "netdisk_key_file_list_activity_mode";
    public static final String EVENT_SAVE_TO_NETDISK = "event_save_to_netdisk";

    @Override
    public void onInit() {
        EnvConfig.INSTANCE.setEnv(getEnvironment());
        if (getComponentConfigBean() != null) {
            EnvConfig.INSTANCE.loadConfig(getComponentConfigBean());
        }
        startSdk();
    }

    @Override
    public void afterInit() {
        // The handler is named by the string "saveToNetDisk", which must match the public method
        // below.
        AppFactory.instance().registerEvent(getContext(), EVENT_SAVE_TO_NETDISK, getId(), "saveToNetDisk");
    }

    /**
     * 不传内容，按md5存到网盘根目录；失败时提示
     */
    public MapScriptable saveToNetDisk(final Context context, MapScriptable param) {
        // Both values are cast straight to String, so the event data must carry them as strings
        // under md5 and filename.
        final String md5 = (String) param.get("md5");
        final String name = (String) param.get("filename");
        // The work is subscribed on the io scheduler and observed on the main thread, so the
        // failure toast is shown from the main thread.
        Observable.create(new Observable.OnSubscribe<NetDiskDentry>() {
            @Override
            public void call(Subscriber<? super NetDiskDentry> subscriber) {
                try {
                    // The file is saved under the path of whatever dentry the list manager reports
                    // as current, with no file content sent.
                    NetDiskDentry root = NetDiskManager.instance.getListManager().fetchCurrentDentry();
                    subscriber.onNext(DentryRemoteApi.uploadByMd5(md5, name, root.getPath()));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<NetDiskDentry>() {
            @Override
            public void call(NetDiskDentry saved) {
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // A failure either in fetching the current dentry or in the md5 upload ends here.
                Toast.makeText(context, R.string.netdisk_upload_failed, Toast.LENGTH_SHORT).show();
            }
        });
        // Returns at once, before the upload runs; the outcome is not reported back to the caller.
        return null;
    }

    private void startSdk() {
        if (SdkContext.getContext() != null) {
            // started before (another sign-in): its database and caches belong to that start
            NetDiskManager.instance.destroy();
        }
        // An empty id leaves the SDK uninitialized after the destroy above.
        String userId = SdkContext.getUserId();
        if (!userId.isEmpty()) {
            NetDiskManager.instance.init(userId, getContext());
        }
    }

    @Override
    public void loginInEvent(MapScriptable param) {
        // The stored id is cleared before the restart, and startSdk then destroys the SDK started
        // for the previous user before starting again.
        SdkContext.setUserId(null);
        startSdk();
    }

    @Override
    public void logOutEvent(MapScriptable param) {
        NetDiskManager.instance.destroy();
        SdkContext.setUserId(null);
    }

    @Override
    public void onDestroy() {
        NetDiskManager.instance.destroy();
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        PageWrapper page = getPage(context, pageUri);
        if (page != null) {
            Intent intent = page.getIntent();
            // Starting an activity from a context that is not an Activity, such as an application
            // or service context, needs FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        if (!PAGE_MAIN.equals(pageUri.getPageName())) {
            return null;
        }
        Map<String, String> params = pageUri.getParam();
        // Params may be null; then no mode is read and no extras are copied.
        String mode = params == null ? null : params.get(KEY_MODE);
        // Example: mode "file_list_choice" opens ChooseNetDiskFileActivity, while a missing mode
        // or any value not ending in "_choice" opens FileListActivity.
        Class<?> page = mode != null && mode.endsWith("_choice") ? ChooseNetDiskFileActivity.class : FileListActivity.class;
        Intent intent = new Intent(context, page);
        if (params != null) {
            // Every page parameter is passed on as a string extra, the mode included, so the
            // started activity can read it too.
            for (Map.Entry<String, String> param : params.entrySet()) {
                intent.putExtra(param.getKey(), param.getValue());
            }
        }
        // The wrapper is named by the chosen activity's class name and keeps the raw params.
        PageWrapper wrapper = new PageWrapper(page.getName());
        wrapper.setIntent(intent);
        wrapper.setParamMap(params);
        return wrapper;
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener callBackListener) {
        Activity activity = callBackListener.getActivityContext();
        PageWrapper page = getPage(activity, pageUri);
        if (page != null) {
            // An unknown page name starts nothing, so no result comes back for the listener's
            // request code from here.
            activity.startActivityForResult(page.getIntent(), callBackListener.getRequestCode());
        }
    }
}
