/*
 * Lets another module pick disk files and returns them. A list-choice adapter tracks the checked
 * entries. Its check listener keeps the send button's enabled state and count up to date, and in
 * single mode it keeps only the newest check. Tapping an item asks FileListContent to enter it,
 * and back first navigates within the list. Confirming turns each checked entry into a map in the
 * result.
 */
package com.nd.android.sdp.netdisk.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.nd.android.sdp.netdisk.NetDiskComponent;
import com.nd.android.sdp.netdisk.R;
import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;
import com.nd.android.sdp.netdisk.ui.adapter.FileListAdapterBuilder;
import com.nd.android.sdp.netdisk.ui.adapter.FileListAdapter_ListChoice;
import com.nd.android.sdp.netdisk.ui.adapter.IFileAdapter;
import com.nd.android.sdp.netdisk.ui.dagger.ComponentHolder;
import com.nd.android.sdp.netdisk.ui.utils.LocalFileUtil;
import com.nd.android.sdp.netdisk.ui.view.FileListContent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import javax.inject.Inject;

/**
 * 为其他模块选择网盘文件（至多9个；netdisk_key_single_choice时只一个）：确认后以"send_list"返回每个文件的md5、file_name、file_size、local_file（未下载时为null）
 */
public class ChooseNetDiskFileActivity extends NetdiskBaseActivity implements FileListContent.CallBack {

    public static final String KEY_SEND_LIST = "send_list";

    @Inject
    LocalFileUtil localFileUtil;

    private Toolbar toolbar;
    private FileListContent fileListContent;
    private FileListAdapter_ListChoice choiceAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.netdisk_activity_choose_file);
        // Injection must happen before sendList, which uses localFileUtil.
        ComponentHolder.INSTANCE.getComponent().inject(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        final TextView confirm = (TextView) findViewById(R.id.btn_confirm);
        // Stays disabled until at least one file is checked.
        confirm.setEnabled(false);
        choiceAdapter = new FileListAdapter_ListChoice();
        // The mode is read once from the intent; any other value, or none, keeps multiple choice.
        final boolean single = "netdisk_key_single_choice".equals(getIntent().getStringExtra(NetDiskComponent.KEY_MODE));
        choiceAdapter.setCheckListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // In single mode a second check leaves two entries. The one at index 0 is removed,
                // and the whole list is redrawn so its checkbox clears.
                if (single && isChecked && choiceAdapter.getCheckedDentries().size() > 1) {
                    // single choice: the file checked before is let go
                    choiceAdapter.getCheckedDentries().remove(0);
                    ((RecyclerView) findViewById(R.id.rv_content)).getAdapter().notifyDataSetChanged();
                }
                int count = choiceAdapter.getCheckedDentries().size();
                confirm.setEnabled(count > 0);
                // With three checked, the label is the send text followed by (3); with none, just
                // the send text.
                confirm.setText(getString(R.string.netdisk_send) + (count == 0 ? "" : "(" + count + ")"));
            }
        });
        // The same listener serves click and long click. A long click returns false, so it does
        // not consume the event.
        IFileAdapter.ItemEventListener enterListener = new IFileAdapter.ItemEventListener() {
            @Override
            public void onItemClick(View productView, IFileAdapter.DentryViewHolder holder) {
                fileListContent.enterDirDentry(holder.getDentry());
            }

            @Override
            public boolean onItemLongClick(View productView, IFileAdapter.DentryViewHolder holder) {
                return false;
            }
        };
        fileListContent = (FileListContent) findViewById(R.id.file_list_content);
        fileListContent.setAdapter(new FileListAdapterBuilder().setAdapter(choiceAdapter)
                .setItemClickListener(enterListener).setItemLongClickListener(enterListener).build());
        fileListContent.setCallBack(this);
        // Restores the browsing position after recreation; onSaveInstanceState writes it through
        // saveState.
        fileListContent.restoreState(savedInstanceState);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An ArrayList of HashMaps is Serializable, so it fits in the Intent extra.
                setResult(RESULT_OK, new Intent().putExtra(KEY_SEND_LIST, sendList()));
                finish();
            }
        });
    }

    ArrayList<HashMap<String, Object>> sendList() {
        ArrayList<HashMap<String, Object>> list = new ArrayList<>();
        for (NetDiskDentry dentry : choiceAdapter.getCheckedDentries()) {
            HashMap<String, Object> item = new HashMap<>();
            item.put("md5", dentry.getMd5());
            item.put("file_name", dentry.getOtherName());
            // The size is stored as a boxed Long.
            item.put("file_size", dentry.getSize());
            File local = localFileUtil.getLocalFile(dentry);
            // The key is always present. It holds the File only when isDownloaded is true, and
            // null otherwise, so readers must check it before use.
            item.put("local_file", localFileUtil.isDownloaded(dentry) ? local : null);
            list.add(item);
        }
        return list;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        fileListContent.saveState(outState);
    }

    @Override
    public void onBackPressed() {
        // The activity's default back runs only when the list content reports back as not handled.
        if (!fileListContent.backPress()) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public void setTitle(String title) {
        toolbar.setTitle(title);
    }

    @Override
    public void onSetLoadingStatus(int loadingStatus) {
    }
}
