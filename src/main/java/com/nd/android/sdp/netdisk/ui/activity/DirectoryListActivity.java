/*
 * Screen for choosing a disk folder, driven by DentryStackPresenter. The presenter holds the stack
 * of opened entries and calls back through DentryStackView to show loading, entries and errors. If
 * the screen is started with a stack, it reloads that path; otherwise it loads the root. Tapping
 * an entry opens it. The new-folder dialog creates a child of the current top through the
 * presenter and opens it once made. Confirm returns a copy of the presenter's stack under the
 * shared dentry_stack key.
 */
package com.nd.android.sdp.netdisk.ui.activity;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.nd.android.sdp.netdisk.R;
import com.nd.android.sdp.netdisk.sdk.NetDiskManager;
import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;
import com.nd.android.sdp.netdisk.ui.adapter.FileListAdapter;
import com.nd.android.sdp.netdisk.ui.adapter.FileListAdapterBuilder;
import com.nd.android.sdp.netdisk.ui.adapter.IFileAdapter;
import com.nd.android.sdp.netdisk.ui.dagger.ComponentHolder;
import com.nd.android.sdp.netdisk.ui.dagger.DirectoryListModule;
import com.nd.android.sdp.netdisk.ui.enunn.ViewMode;
import com.nd.android.sdp.netdisk.ui.presenter.DentryStackPresenter;
import com.nd.android.sdp.netdisk.ui.utils.ToastUtils;
import com.nd.android.sdp.netdisk.ui.view.CreateFolderDialog;
import com.nd.android.sdp.netdisk.ui.widget.PendingDialog;

import java.util.List;
import java.util.Stack;

import javax.inject.Inject;

/**
 * 选择网盘目录：逐级打开文件夹，可新建文件夹，确认后以"dentry_stack"返回到所选目录为止的目录栈
 */
public class DirectoryListActivity extends NetdiskBaseActivity implements DentryStackPresenter.DentryStackView,
        CreateFolderDialog.CallBack {

    /**
     * Tag used to find the progress dialog again in dismissCreateProgress.
     */
    private static final String TAG_PENDING = "pending_dialog";

    @Inject
    DentryStackPresenter presenter;
    @Inject
    NetDiskManager transmitter;

    private Toolbar toolbar;
    private View loading;
    private FileListAdapter adapter;

    /**
     * The stack goes under the key that BaseUploadChooseActivity reads. That activity accepts the
     * result only for request code 4097.
     */
    public static void start(Activity activity, int requestCode, Stack<NetDiskDentry> dentryStack) {
        Intent intent = new Intent(activity, DirectoryListActivity.class);
        intent.putExtra(BaseUploadChooseActivity.KEY_DENTRY_STACK, dentryStack);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.netdisk_activity_directory_list);
        // The subcomponent receives this activity as the view through DirectoryListModule.
        // Injection must precede any presenter call below.
        ComponentHolder.INSTANCE.getComponent().createSubcomponent(new DirectoryListModule(this)).injectDirectoryList(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        loading = findViewById(R.id.pb_loading);
        IFileAdapter.ItemEventListener openListener = new IFileAdapter.ItemEventListener() {
            @Override
            public void onItemClick(View productView, IFileAdapter.DentryViewHolder holder) {
                presenter.openDentry(holder.getDentry());
            }

            @Override
            public boolean onItemLongClick(View productView, IFileAdapter.DentryViewHolder holder) {
                return false;
            }
        };
        adapter = new FileListAdapterBuilder().setViewMode(ViewMode.AsList)
                .setItemClickListener(openListener).setItemLongClickListener(openListener).build();
        RecyclerView list = (RecyclerView) findViewById(R.id.rv_content);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        findViewById(R.id.btn_new_folder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreateFolderDialog.newInstance().show(getFragmentManager(), "create_folder");
            }
        });
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Stack<NetDiskDentry> chosen = new Stack<>();
                // Copying into a new Stack means later changes to the presenter's stack do not
                // reach the returned result.
                chosen.addAll(presenter.getDentryStack());
                setResult(RESULT_OK, new Intent().putExtra(BaseUploadChooseActivity.KEY_DENTRY_STACK, chosen));
                finish();
            }
        });
        List<NetDiskDentry> stack = (List<NetDiskDentry>) getIntent().getSerializableExtra(BaseUploadChooseActivity.KEY_DENTRY_STACK);
        // An absent or empty stack starts at the root. Otherwise the given path is copied into a
        // Stack, handed to the presenter and reloaded.
        if (stack == null || stack.isEmpty()) {
            presenter.loadRoot();
        } else {
            Stack<NetDiskDentry> copy = new Stack<>();
            copy.addAll(stack);
            presenter.setDentryStack(copy);
            presenter.reload();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, including rotation; the recreated activity injects a new
        // presenter in onCreate.
        presenter.release();
    }

    @Override
    public void onBackPressed() {
        // The default back, which closes the screen, runs only when the presenter does not handle
        // it.
        if (!presenter.back()) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up goes through onBackPressed, so it follows the presenter's back handling instead of
        // finishing directly.
        onBackPressed();
        return true;
    }

    @Override
    public void setLoading(boolean isLoading) {
        loading.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setDentries(List<NetDiskDentry> dentries) {
        adapter.setDentries(dentries);
        // The title is refreshed each time entries arrive, so it tracks the presenter's current
        // stack.
        toolbar.setTitle(presenter.getTitle(this));
    }

    @Override
    public void showError(Throwable throwable) {
        ToastUtils.toastException(this, throwable);
    }

    @Override
    public void setUserTyped(String name) {
        // The new folder goes under the top entry of the stack, whose id is passed as a string.
        NetDiskDentry current = presenter.getDentryStack().peek();
        presenter.createDentry(name, current.getDentryId().toString(), current);
    }

    @Override
    public void showCreateProgress() {
        PendingDialog.newInstance(getString(R.string.netdisk_creating)).show(getFragmentManager(), TAG_PENDING);
    }

    @Override
    public void dismissCreateProgress() {
        // The dialog is found by tag rather than kept in a field, so one shown before recreation
        // is still found. dismissAllowingStateLoss avoids failing once state has been saved.
        DialogFragment pending = (DialogFragment) getFragmentManager().findFragmentByTag(TAG_PENDING);
        if (pending != null) {
            pending.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDentryCreated(NetDiskDentry dentry) {
        // Opening the new folder makes it the top of the stack, so confirming right away would
        // return it.
        presenter.openDentry(dentry);
    }
}
