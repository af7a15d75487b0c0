/*
 * IntentService that drives the light-app hotfix flow on background threads. starMainTask leads to
 * a thread that runs a rename task over the pending-update list, then a verify task over the
 * recorded components, waiting on each. That thread then sets FINISH and, unless a login uid is
 * waiting, fetches version data from the server and runs the download task. startUpdateRequest
 * leads to a thread that waits on a shared static lock until the main task has finished, then runs
 * the download itself. The static processStatus and uid fields, guarded by that lock, coordinate
 * the two threads.
 */
package com.nd.smartcan.appfactory.script.hotfix.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.script.hotfix.LightAppFactory;
import com.nd.smartcan.appfactory.script.hotfix.LightAppUriPrepareListener;
import com.nd.smartcan.appfactory.script.hotfix.bean.LightVersionInfo;
import com.nd.smartcan.appfactory.script.hotfix.task.LightDownloadAsyncListTask;
import com.nd.smartcan.appfactory.script.hotfix.task.LightRenameAsyncListTask;
import com.nd.smartcan.appfactory.script.hotfix.task.LightVerifyComponentAsyncListTask;
import com.nd.smartcan.appfactory.script.security.SecurityUtils;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LightUpdateService extends IntentService {
    public static final String TAG = "LightUpdateService";
    private static final String ACTION_START_MAIN_TASK = "com.nd.smartcan.appfactory.script.action.start_main_task";
    private static final String ACTION_START_UPDATE_REQUEST = "com.nd.smartcan.appfactory.script.action.start_update_request";

    private static final String PARAM_URI = "param_uri";
    private static final String PARAM_UID = "param_uid";

    /**
     * In this class only READY, the initial value, and FINISH are ever assigned.
     */
    enum HotFixProcessStatus {
        READY, RENAME, VERIFY, DOWNLOAD, FINISH
    }

    /**
     * Static, so it is shared by all service instances and threads; it is read and written only
     * under mDownloadLightComponentLocker.
     */
    private static HotFixProcessStatus processStatus = HotFixProcessStatus.READY;
    /**
     * -1 means no update-request thread has registered; the main thread resets it to -1 after
     * finishing.
     */
    private static long uid = -1;

    private static final Object mDownloadLightComponentLocker = new Object();

    /**
     * Example: package "com.a" with versionCode 12 gives "/v0.1/app/com.a/android/12/coms",
     * appended to the lite_app_host value.
     */
    private static final String UPDATE_SERVER_URL = "/v0.1/app/%s/android/%d/coms";

    private static LightAppUriPrepareListener mListener;

    public LightUpdateService() {
        super("LightUpdateService");
    }

    public static void prepareAppFile(Context context, PageUri pageUri, LightAppUriPrepareListener listener) {
        Intent intent = new Intent(context, LightUpdateService.class);
        intent.putExtra(PARAM_URI, pageUri.toString());
        // Kept in a static field; each call replaces the previous listener.
        mListener = listener;
        context.startService(intent);
    }


    public static void startUpdateRequest(Context context, long uid) {
        Intent intent = new Intent(context, LightUpdateService.class);
        // A uid of 0 or less is not stored, so onHandleIntent reads the default 0.
        if (uid > 0) {
            intent.putExtra(PARAM_UID, uid);
        }
        intent.setAction(ACTION_START_UPDATE_REQUEST);
        context.startService(intent);
    }


    public static void starMainTask(Context context) {
        Intent intent = new Intent(context, LightUpdateService.class);
        intent.setAction(ACTION_START_MAIN_TASK);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();

            // Intents with any other action, or none, are ignored.
            if (ACTION_START_MAIN_TASK.equals(action)) {
                handleStartMainTask();
            } else if (ACTION_START_UPDATE_REQUEST.equals(action)) {
                long uid = intent.getLongExtra(PARAM_UID, 0);
                handleStartUpdateRequest(uid);
            }
        }
    }

    private void handleStartUpdateRequest(final long uid) {
        // The work runs on a new thread, so onHandleIntent returns at once and the service's
        // worker does not serialize these requests.
        new Thread(new Runnable() {
            @Override
            public void run() {

                synchronized (mDownloadLightComponentLocker) {
                    // Once the main task has finished, the wait is skipped and the download starts
                    // at once. Otherwise the uid is recorded so the main thread can see that a
                    // request is waiting.
                    if (processStatus != HotFixProcessStatus.FINISH) {
                        LightUpdateService.uid = uid;
                        try {
                            // wait releases the lock, which lets the main thread enter its own
                            // synchronized block, set FINISH and notify.
                            mDownloadLightComponentLocker.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    Log.i(TAG, "登录线程触发下载更新任务");
                    // The download runs while the lock is held, so a later update request or the
                    // main thread's final block waits until it ends.
                    updateLightComponentFromServer();
                }
            }
        }).start();
    }

    private void handleStartMainTask() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "启动重命名任务");
                LightAppFactory lightAppFactory = LightAppFactory.getInstance();
                // The rename task gets a copy of the pending-update list, not the live one.
                LightRenameAsyncListTask lightRenameAsyncListTask = new LightRenameAsyncListTask(LightUpdateService.this, lightAppFactory.getLightUpdatingComponentList().getRaw());

                lightRenameAsyncListTask.executeOnExecutor(lightAppFactory.getLightTaskExecutor());
                try {

                    // Checking isAllFinish under the task's monitor means no wait happens when the
                    // task has already completed; otherwise the thread waits until the task object
                    // is notified.
                    synchronized (lightRenameAsyncListTask) {
                        if (!lightRenameAsyncListTask.isAllFinish())
                            lightRenameAsyncListTask.wait();
                    }

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }


                Log.i(TAG, "重命名任务结束");

                Log.i(TAG, "启动校验任务");
                // Verification starts only after the rename wait, using a fresh copy of the
                // recorded components.
                LightVerifyComponentAsyncListTask lightVerifyComponentAsyncListTask = new LightVerifyComponentAsyncListTask(LightUpdateService.this, lightAppFactory.getLightComponentList().getRaw());
                lightVerifyComponentAsyncListTask.executeOnExecutor(lightAppFactory.getLightTaskExecutor());

                try {
                    synchronized (lightVerifyComponentAsyncListTask) {
                        if (!lightVerifyComponentAsyncListTask.isAllFinish())
                            lightVerifyComponentAsyncListTask.wait();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                Log.i(TAG, "校验任务完成");

                synchronized (mDownloadLightComponentLocker) {
                    // This class never resets FINISH, so update requests that come later skip
                    // their wait.
                    processStatus = HotFixProcessStatus.FINISH;
                    // notify wakes only one waiting update-request thread.
                    mDownloadLightComponentLocker.notify();

                    // A positive uid means an update-request thread is waiting and will download
                    // once this lock is released, so the download happens here only when uid is 0
                    // or less.
                    if (uid <= 0) {
                        Log.i(TAG, "初始化线程启动下载更新任务");
                        updateLightComponentFromServer();
                    }
                    uid = -1;
                }

            }
        }).start();

    }

    /**
     * 从服务器端更新本地具有版本信息的轻应用
     */
    private void updateLightComponentFromServer() {
        Log.i(TAG, "获取更新数据");
        List<LightVersionInfo> lightVersionInfoList = null;
        try {
            lightVersionInfoList = getVersionInfoFromServer();
        } catch (JSONException e) {
            Logger.e(getClass(), "更新文件解析错误");
            e.printStackTrace();
        } catch (IOException e) {
            Logger.e(getClass(), "更新文件读取不到");
            e.printStackTrace();
        } catch (ResourceException e) {
            Logger.e(getClass(), "服务端资源错误");
            e.printStackTrace();
        }

        // A caught exception leaves the list null, and an empty server array or an empty URL gives
        // an empty list; both end the update here.
        if (lightVersionInfoList == null || lightVersionInfoList.size() == 0) {
            Log.e(TAG, "获取更新数据失败,退出");
            return;
        }

        Log.i(TAG, "启动下载任务");
        LightDownloadAsyncListTask lightDownloadAsyncListTask = new LightDownloadAsyncListTask(LightUpdateService.this, lightVersionInfoList);
        // Runs on the same executor as the rename and verify tasks.
        lightDownloadAsyncListTask.executeOnExecutor(LightAppFactory.getInstance().getLightTaskExecutor());
        try {
            synchronized (lightDownloadAsyncListTask) {
                if (!lightDownloadAsyncListTask.isAllFinish())
                    lightDownloadAsyncListTask.wait();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        Log.i(TAG, "下载任务完成");
    }


    /**
     * 从服务器获取轻应用版本信息数据
     *
     * @return 轻应用版本信息集合<{@link LightVersionInfo}>
     */
    private List<LightVersionInfo> getVersionInfoFromServer() throws JSONException, IOException, ResourceException {
        List<LightVersionInfo> lightVersionInfoList = new ArrayList<>();
        String json;
        String jsonUrl;
        String serverUrl = getUpdateServerUrl();
        // With a null or empty URL no request is made, and an empty list is returned.
        if (!TextUtils.isEmpty(serverUrl)) {
            ClientResource cr = new ClientResource(serverUrl);
            json = cr.get();
            // Two steps: the first response only carries cs_url, and SecurityUtils.loadJson then
            // loads the component array from that address.
            jsonUrl = new JSONObject(json).getString("cs_url");
            json = SecurityUtils.loadJson(jsonUrl);
            JSONArray jsonArray = new JSONArray(json);
            // Walks the array from the end, so the list comes out reversed: array [A, B, C] gives
            // list [C, B, A].
            for (int i = jsonArray.length(); i > 0; --i) {
                LightVersionInfo lightVersionInfo = new LightVersionInfo();
                JSONObject jsonObject = jsonArray.getJSONObject(i - 1);
                // Any missing key throws JSONException, which drops the whole list in the caller.
                lightVersionInfo.setComponentId(ProtocolUtils.getComId(jsonObject.getString("namespace"), jsonObject.getString("bizName")));
                lightVersionInfo.setVersionType(jsonObject.getString("version"));
                lightVersionInfo.setType(jsonObject.getString("componentType"));
                lightVersionInfo.setHost(jsonObject.getString("host"));
                lightVersionInfo.setUpdateTime(jsonObject.getLong("updateTime"));
                lightVersionInfo.setMd5FileRSA(jsonObject.getString("md5FileRSA"));
                lightVersionInfo.setDownUrl(jsonObject.getString("zip"));

                lightVersionInfoList.add(lightVersionInfo);
            }
        }

        return lightVersionInfoList;
    }

    private String getUpdateServerUrl() {
        String serverUrl = AppFactory.instance().getConfigManager().getEnvironment("lite_app_host");

        String packageName;
        int versionCode;
        try {
            packageName = getPackageName();
            PackageInfo packageInfo = getPackageManager().getPackageInfo(packageName, 0);
            versionCode = packageInfo.versionCode;
            serverUrl += String.format(UPDATE_SERVER_URL, packageName, versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Returning null makes getVersionInfoFromServer skip the request and return an empty
            // list.
            return null;
        }

        return serverUrl;
    }
}
