/*
 * Lists the users from FlowerTaskService's united user list in a grid and marks those who have
 * just received flowers. Loading runs on FlowerService's thread pool: the task writes userInfos
 * and posts a result message, and MyHandler applies it on the main thread. The activity registers
 * with FlowerSendStatusManager in init and unregisters in onDestroy, so onResult can flag a user
 * as sent. The always-shown "next" menu item reloads the list unless a load is already running.
 */
package com.nd.android.flower.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.GridView;

import com.nd.android.backpacksystem.sdk.bean.FlowerUserInfo;
import com.nd.android.backpacksystem.sdk.contants.GlobalSetting;
import com.nd.android.backpacksystem.sdk.dao.FlowerSendStatusDao;
import com.nd.android.flower.R;
import com.nd.android.flower.adapter.FlowerTaskAdapter;
import com.nd.android.flower.common.ErrMsgHelper;
import com.nd.android.flower.listener.OnFlowerSendStatusListener;
import com.nd.android.flower.service.FlowerSendStatusManager;
import com.nd.android.flower.service.FlowerService;
import com.nd.android.flower.service.FlowerTaskService;
import com.nd.android.flower.utils.EventAspect;
import com.nd.android.flower.utils.ToastUtils;
import com.nd.android.mycontact.common.UserHelper;
import com.nd.commonResource.activity.SocialBaseCompatActivity;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.frame.exception.DaoException;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FlowerTaskActivity extends SocialBaseCompatActivity implements OnFlowerSendStatusListener {
    public static final String ITEM_TYPE_EXTRA = "item_type";
    public static final String ITEM_COUNT_EXTRA = "item_count";
    /**
     * what codes for messages posted from the loading task to MyHandler.
     */
    private static final int HANDLER_SUC = 1;
    private static final int HANDLER_ERR = 2;

    private ProgressDialog progressDialog;
    private GridView gridView;
    private Context context;
    private FlowerTaskAdapter adapter;
    private FlowerSendStatusDao sendStatusDao;
    private MyHandler handler = new MyHandler(this);
    private long currentUid;
    /**
     * Set and cleared inside the pool task; read by the menu handler on the main thread.
     */
    private boolean isFetchUserThreadRunning = false;
    /**
     * volatile because the pool thread assigns the list and the main thread reads it.
     */
    private volatile List<FlowerUserInfo> userInfos;
    private int itemType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventAspect.triggerEvent(this, "social_flower_open_flower_task", null);
        init();
        initView();
        initData();
    }

    private void init() {
        context = this;
        itemType = getIntent().getIntExtra(ITEM_TYPE_EXTRA, 0);
        int count = getIntent().getIntExtra(ITEM_COUNT_EXTRA, 0);
        // A positive count passed by the caller replaces the global cached count; 0 or no extra
        // keeps the cached value.
        if (count > 0) {
            GlobalSetting.flowerLeft = count;
        }
        adapter = new FlowerTaskAdapter(context, itemType);
        sendStatusDao = new FlowerSendStatusDao();
        currentUid = GlobalSetting.getCurrentUserUid();
        // Must be balanced by removeListener in onDestroy; until then the manager holds this
        // activity.
        FlowerSendStatusManager.getInstance().addListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FlowerTaskService.getInstance().destroy();
        FlowerSendStatusManager.getInstance().removeListener(this);
        // Drops pending load results so that MyHandler does not touch the views after destroy.
        handler.removeCallbacksAndMessages(null);
        dismissProgressDialog();
    }

    private void initView() {
        setContentView(R.layout.flower_task_tree_activity);
        gridView = (GridView) findViewById(R.id.grid_view);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.flower_send_dialog_give_sec_per);
        gridView.setAdapter(adapter);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 1 is what onOptionsItemSelected checks; order 100 places it after the other
        // items.
        MenuItem addItem = menu.add(0, 1, 100, "");
        addItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        addItem.setTitle(R.string.flower_task_next_btn_text);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        if (item.getItemId() == 1) {
            // The flag is set only once the task starts on the pool, so it guards against
            // reloading while a load is in progress.
            if (isFetchUserThreadRunning) {
                ToastUtils.display(context, R.string.flower_task_next_loadding_hit);
            } else {
                initData();
            }
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    private void initData() {
        showProgressDialog();
        // Each load replaces the whole list rather than appending to it. An empty or null user
        // list still posts success with an empty list.
        FlowerService.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                isFetchUserThreadRunning = true;
                try {
                    List<User> userList = FlowerTaskService.getInstance().getUnitedUserList(FlowerTaskActivity.this, false, false);
                    List<FlowerUserInfo> infos = new ArrayList<>();
                    if (userList != null && userList.size() > 0) {
                        for (User user : userList) {
                            // Errors are caught per user, so one bad record skips only that user.
                            // The department comes from the "node_name" org entry and becomes ""
                            // when absent.
                            try {
                                FlowerUserInfo userInfo = new FlowerUserInfo();
                                userInfo.setUid(user.getUid());
                                userInfo.setNickName(UserHelper.getUserDisplayName(user));
                                Object departName = user.getOrgExInfo().get("node_name");
                                userInfo.setDepartName(departName == null ? "" : departName.toString());
                                infos.add(userInfo);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    userInfos = infos;
                    handler.sendEmptyMessage(HANDLER_SUC);
                } catch (DaoException e) {
                    e.printStackTrace();
                    // The error text is built on the pool thread and carried to the main thread in
                    // msg.obj.
                    String err = ErrMsgHelper.getDaoExceptionErrMsg(context, e);
                    Message msg = Message.obtain();
                    msg.what = HANDLER_ERR;
                    msg.obj = err;
                    handler.sendMessage(msg);
                }
                isFetchUserThreadRunning = false;
            }
        });
    }

    @Override
    public void onResult(int statusCode, long beneUid, String msg) {
        // A status of -1 is ignored. Otherwise only the first user with a matching uid is flagged,
        // and the grid refreshes only when one is found.
        if (statusCode == -1) {
            return;
        }
        if (userInfos == null || adapter == null) {
            return;
        }

        boolean isNeedNotify = false;
        for (FlowerUserInfo userInfo : userInfos) {
            if (beneUid == userInfo.getUid()) {
                userInfo.setIsSend(true);
                isNeedNotify = true;
                break;
            }
        }
        if (isNeedNotify) {
            adapter.setData(userInfos);
            adapter.notifyDataSetChanged();
        }
    }

    private void showProgressDialog() {
        if (!isFinishing()) {
            // The dialog is created once and reused by later reloads; show is skipped while the
            // activity is finishing.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(context);
                progressDialog.setMessage(getResources().getString(R.string.flower_send_dialog_data_loadding));
            }

            try {
                progressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Any exception, including when no dialog was ever created, is printed and ignored, so
     * onDestroy and the handler can call this freely.
     */
    private void dismissProgressDialog() {
        try {
            progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class MyHandler extends Handler {

        /**
         * The weak reference lets a message that arrives after the activity is collected be
         * dropped; the cases below then use the outer fields directly.
         */
        private WeakReference<FlowerTaskActivity> weakReference;

        public MyHandler(FlowerTaskActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (weakReference == null || weakReference.get() == null) {
                return;
            }
            switch (msg.what) {
                case HANDLER_SUC:
                    adapter.setData(userInfos);
                    // Setting the adapter again makes the grid redraw from the freshly loaded
                    // list.
                    gridView.setAdapter(adapter);
                    dismissProgressDialog();
                    break;
                case HANDLER_ERR:
                    if (msg.obj != null) {
                        ToastUtils.display(context, (String) msg.obj);
                    }
                    dismissProgressDialog();
                    break;
            }
        }
    }
}
