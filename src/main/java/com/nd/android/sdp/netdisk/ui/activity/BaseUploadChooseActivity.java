/*
 * Base screen for picking local files to upload into a chosen disk folder. Two stacks of
 * NetDiskDentry describe a path from the root to a folder. defaultDentryStack comes from the
 * launching intent. dentryStack, the target, starts as a copy of it, is restored from saved state,
 * can be cut back through the popup, or is replaced by the directory chooser's result under
 * request code 4097. Subclasses supply the file fragment, the selected paths and whether the
 * target bar shows.
 */
package com.nd.android.sdp.netdisk.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.nd.android.sdp.netdisk.R;
import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Stack;

/**
 * 选择要上传的本地文件：上传到的网盘目录（默认为打开时的目录）可另选，确认后返回所选路径和目录
 */
public abstract class BaseUploadChooseActivity extends NetdiskBaseActivity {

    /**
     * Extra and bundle key, shared with DirectoryListActivity, under which the stack travels.
     */
    static final String KEY_DENTRY_STACK = "dentry_stack";

    Toolbar toolbar;
    TextView uploadButton;
    private TextView targetText;
    /** 打开时所在的目录栈 */
    Stack<NetDiskDentry> defaultDentryStack;
    /** 上传到的目录栈，栈顶为目标目录 */
    Stack<NetDiskDentry> dentryStack;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.netdisk_activity_upload_choose);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The extra may be any collection; it is copied into a Stack, or stays null when absent.
        defaultDentryStack = toStack(getIntent().getSerializableExtra("default_dentry"));
        // Saved state wins over the intent, so a target picked earlier survives recreation.
        dentryStack = savedInstanceState != null ? (Stack<NetDiskDentry>) savedInstanceState.getSerializable(KEY_DENTRY_STACK)
                : copy(defaultDentryStack);
        uploadButton = (TextView) findViewById(R.id.btn_upload);
        uploadButton.setOnClickListener(new ConfirmSelectionClickListener(this));
        targetText = (TextView) findViewById(R.id.tv_target_dir);
        targetText.setOnClickListener(new DirectoryChooseClickListener(this));
        findViewById(R.id.iv_target_menu).setOnClickListener(new ActivityActionClickListener(this));
        findViewById(R.id.ll_bottom).setVisibility(getBottomVisibility());
        showTarget();
        setupFragment(savedInstanceState);
    }

    @SuppressWarnings("unchecked")
    private static Stack<NetDiskDentry> toStack(Serializable value) {
        if (value == null) {
            return null;
        }
        Stack<NetDiskDentry> stack = new Stack<>();
        stack.addAll((Collection<NetDiskDentry>) value);
        return stack;
    }

    private static Stack<NetDiskDentry> copy(Stack<NetDiskDentry> stack) {
        Stack<NetDiskDentry> copy = new Stack<>();
        // A null source gives an empty stack, so dentryStack is never null from this path.
        if (stack != null) {
            copy.addAll(stack);
        }
        return copy;
    }

    private void showTarget() {
        // The bottom of the stack is the root. With zero or one entries the label reads My
        // NetDisk; with, say, three it shows the top entry's otherName.
        targetText.setText(getString(R.string.netdisk_upload_to,
                dentryStack.size() > 1 ? dentryStack.peek().getOtherName() : getString(R.string.netdisk_my_netdisk)));
    }

    /**
     * 在目标目录的上级中另选一级
     */
    void showPopup() {
        PopupMenu popup = new PopupMenu(this, targetText);
        // Menu id i is depth i in the stack, and id 0 is shown as the root label.
        final ArrayList<NetDiskDentry> levels = new ArrayList<>(dentryStack);
        for (int i = 0; i < levels.size(); i++) {
            popup.getMenu().add(0, i, i, i == 0 ? getString(R.string.netdisk_my_netdisk) : levels.get(i).getOtherName());
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Picking id 1 on a stack of four pops twice and leaves the root and the first
                // folder, so the chosen level becomes the top.
                while (dentryStack.size() > item.getItemId() + 1) {
                    dentryStack.pop();
                }
                showTarget();
                return true;
            }
        });
        popup.show();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4097 && resultCode == Activity.RESULT_OK && data != null) {
            // The chooser's returned stack replaces the target outright.
            dentryStack = toStack(data.getSerializableExtra(KEY_DENTRY_STACK));
            showTarget();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the target so onCreate can restore it instead of the intent default.
        outState.putSerializable(KEY_DENTRY_STACK, dentryStack);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    protected abstract void setupFragment(Bundle savedInstanceState);

    protected abstract ArrayList<String> getSelectedPaths();

    /**
     * 目标目录一栏是否显示
     */
    public abstract int getBottomVisibility();
}
