/*
 * Shows a three-column grid of homework menu entries under a cover image. The grid is first filled
 * from the current user's cached menu JSON in the local database, then replaced by the menu
 * fetched through HomeworkRepository. Each successful fetch is written back to the database on a
 * background thread. It is followed by a status request that copies each entry's mark onto the
 * menu item with the same navigation code, and that request runs again in onRestart. Tapping an
 * enabled entry opens its page in a web container, while a disabled one shows a notice dialog.
 */
package com.nd.android.homework.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.android.homework.R;
import com.nd.android.homework.database.MenuListOrmDao;
import com.nd.android.homework.database.MenuListOrmModel;
import com.nd.android.homework.fragment.QuestionFragment;
import com.nd.android.homework.model.HomeworkRepository;
import com.nd.android.homework.model.dto.NavigationMenu;
import com.nd.android.homework.model.dto.NavigationStatus;
import com.nd.android.homework.model.remote.RemoteDataSource;
import com.nd.android.homework.model.remote.response.NavigationResponse;
import com.nd.android.homework.model.remote.response.NavigationStatusResponse;
import com.nd.android.homework.utils.EnvironmentUtils;
import com.nd.android.homework.utils.IntentUtils;
import com.nd.android.homework.view.adapter.HomeworkManageAdapter;
import com.nd.sdp.android.webstorm.utils.ObjectMapperUtils;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.frame.command.CommandCallback;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {
    private final String TAG = "MainActivity";

    private QuestionFragment mQuestionFragment;
    private ImageButton mRightIbt;
    private ImageView mCoverIv;
    private RecyclerView mHomeworkManageRv;
    private ImageButton mBackBtn;
    private TextView mTitleTv;
    private HomeworkManageAdapter mHomeworkManageAdapter;
    private HomeworkRepository mHomeworkRepository;
    /**
     * The same instance parses the cached JSON on the main thread and serializes fresh menus on
     * the worker thread started by saveData2Db.
     */
    private ObjectMapperUtils mObjectMapperUtils;//对象转换工具类

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hkc_activity_publish);
        mObjectMapperUtils = new ObjectMapperUtils();
        // Both the menu request and the status request go through this repository, which wraps a
        // RemoteDataSource built with this activity.
        mHomeworkRepository = new HomeworkRepository(new RemoteDataSource(this));
        initView();
        // initView must run before loadData, because loading calls setMenu, which needs the
        // adapter and cover view created in initView.
        loadData(true);
    }

    private void initView() {
        mQuestionFragment = new QuestionFragment();

        mRightIbt = (ImageButton) findViewById(R.id.ibtn_revise_record);
        mRightIbt.setVisibility(View.INVISIBLE);
        mCoverIv = (ImageView) findViewById(R.id.iv_homework_manage_cover);
        mHomeworkManageRv = (RecyclerView) findViewById(R.id.rv_homework_manage);
        mBackBtn = (ImageButton) findViewById(R.id.ibtn_back);
        mTitleTv = (TextView) findViewById(R.id.tv_title);
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mTitleTv.setText(getResources().getString(R.string.str_hkc_menu_title));

        // Three columns, and the adapter starts with an empty list, so the grid stays blank until
        // setMenu supplies entries.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        mHomeworkManageRv.setLayoutManager(layoutManager);
        mHomeworkManageAdapter = new HomeworkManageAdapter(this, new ArrayList<NavigationMenu>());
        mHomeworkManageRv.setAdapter(mHomeworkManageAdapter);
        mHomeworkManageAdapter.setOnItemClickListener(new HomeworkManageAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, final NavigationMenu data) {
                // When status is false the entry cannot be opened. The dialog's confirm handler is
                // empty, so pressing it only closes the dialog, since AlertDialog buttons dismiss
                // by default.
                if (!data.status) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(MainActivity.this);
                    dialog.setTitle(MainActivity.this.getResources().getString(R.string.str_hkc_dialog_tips)).
                            setMessage(MainActivity.this.getResources().getString(R.string.str_hkc_dialog_homework_message))
                            .setPositiveButton(R.string.str_hkc_confirm,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    })
                            .create().show();
                } else {
                    // The target is built by plain string concatenation of the environment's
                    // htmlUrl and the entry's uri, so base "B/" and uri "list.html" give
                    // "B/list.html". No separator is added.
                    IntentUtils.startWebContainerActivity(MainActivity.this, EnvironmentUtils.getEnvironment().htmlUrl + data.uri);
                }
            }
        });
    }

    /**
     * Only onCreate passes true, so the cached menu is shown at once. The network request below
     * runs in both cases and replaces it when it succeeds.
     */
    private void loadData(boolean isCheckLocalData) {
        if (isCheckLocalData) {
            MenuListOrmDao menuListOrmDao = new MenuListOrmDao();
            List<MenuListOrmModel> menuListOrmModelList = new ArrayList<>();
            try {
                // Cached rows are looked up by the user_uid column. If the current user cannot be
                // resolved, the AccountException is caught, the list stays empty and no cached
                // menu is shown.
                menuListOrmModelList = menuListOrmDao.query("user_uid", UCManager.getInstance().getCurrentUser().getUserInfo().getUid());
            } catch (AccountException e) {
                e.printStackTrace();
            }
            if (!menuListOrmModelList.isEmpty()) {
                // The timing is only written to the log.
                long objectMapperUtilsTimeStart = System.currentTimeMillis();

                // Only the first matching row is used, and its stored JSON is parsed back into the
                // same NavigationResponse type that saveData2Db serializes.
                NavigationResponse navigationResponse = mObjectMapperUtils.readValue(menuListOrmModelList.get(0).getMenuListData(), NavigationResponse.class);
                long objectMapperUtilsTimeEnd = System.currentTimeMillis();
                Log.d(TAG, "readValue-time:" + (objectMapperUtilsTimeEnd - objectMapperUtilsTimeStart));
                setMenu(navigationResponse);
            }
        }
        mHomeworkRepository.getHomeworkMenu(new CommandCallback<NavigationResponse>() {
            @Override
            public void onSuccess(NavigationResponse navigationResponse) {
                // The loop only logs each entry's uri and icon URL.
                Log.d(TAG, "menu:" + navigationResponse.navigationMenus.size());
                for (NavigationMenu navigationMenu : navigationResponse.navigationMenus) {
                    Log.d(TAG, "menu-uri:" + navigationMenu.uri);
                    Log.d(TAG, "menu-logo:" + navigationMenu.iconUrl);
                }
                //设置列表数据
                setMenu(navigationResponse);
                //保存列表数据
                saveData2Db(navigationResponse);
                //设置列表是否已完成
                setMenuStatus();
            }

            @Override
            public void onFail(Exception ex) {
                // Failure is only logged, and any cached menu already shown stays on screen.
                ex.printStackTrace();
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d(TAG, "----->onRestart");
        // Only the marks are refreshed here, not the menu list, so returning from a web page
        // updates completion state without reloading entries.
        setMenuStatus();
    }

    /**
     * 设置列表是否已完成
     */
    private void setMenuStatus() {
        mHomeworkRepository.getHomeworkMenuStatus(new CommandCallback<NavigationStatusResponse>() {
            @Override
            public void onSuccess(NavigationStatusResponse navigationStatusResponse) {
                // For each status, the adapter's list is searched for the first item with the same
                // navigationCode and its mark is copied. With statuses for codes A and B and menu
                // items A and C, only A's mark changes; B is ignored and C keeps its mark.
                for (int i = 0; i < navigationStatusResponse.navigationStatusList.size(); i++) {
                    NavigationStatus navigationStatus = navigationStatusResponse.navigationStatusList.get(i);
                    for (NavigationMenu navigationMenu : mHomeworkManageAdapter.getDataList()) {
                        if (navigationMenu.navigationCode.equals(navigationStatus.navigationCode)) {
                            navigationMenu.mark = navigationStatus.mark;
                            break;
                        }
                    }
                }
                // One full refresh after all marks are copied, rather than one per match.
                mHomeworkManageAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * 设置列表信息
     */
    private void setMenu(NavigationResponse navigationResponse) {
        // Glide shows the placeholder drawable until the cover URL loads. The adapter's list is
        // then replaced by the response's menus.
        Glide.with(this).load(navigationResponse.coverUrl).placeholder(R.drawable.hkc_ic_cover_sample).into(mCoverIv);
        mHomeworkManageAdapter.setDataList(navigationResponse.navigationMenus);
    }

    /**
     * 保存列表信息到数据库
     */
    private void saveData2Db(final NavigationResponse navigationResponse) {
        // Serialization and the database insert run on a new plain thread so they stay off the
        // main thread.
        new Thread() {
            @Override
            public void run() {
                String menuListData = mObjectMapperUtils.writeValueAsString(navigationResponse);
                MenuListOrmDao menuListOrmDao = new MenuListOrmDao();
                MenuListOrmModel menuListOrmModel = new MenuListOrmModel();
                menuListOrmModel.setMenuListData(menuListData);
                try {
                    // If the user lookup throws, this call sets no uid on the model.
                    menuListOrmModel.setUserUid(UCManager.getInstance().getCurrentUser().getUserInfo().getUid());
                } catch (AccountException e) {
                    e.printStackTrace();
                }
                // A row is stored only when the uid is positive, and it is passed to insert as a
                // single-element list.
                if (menuListOrmModel.getUserUid() > 0) {
                    List<MenuListOrmModel> menuListOrmModelList = new ArrayList<>();
                    menuListOrmModelList.add(menuListOrmModel);
                    try {
                        menuListOrmDao.insert(menuListOrmModelList, true);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }
}
