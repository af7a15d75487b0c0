package com.nd.android.sdp.netdisk.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.nd.android.sdp.netdisk.R;
import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Stack;

/**
 * 从本机存储选择要上传的文件：点文件夹进入，点文件勾选
 */
public class UploadFileExplorerActivity extends BaseUploadChooseActivity {

    private final ArrayList<String> mSelected = new ArrayList<>();
    private final ArrayList<File> mFiles = new ArrayList<>();
    private File mDir;
    private ListView mList;

    public static void launch(Activity activity, int requestCode, Stack<NetDiskDentry> dentryStack) {
        Intent intent = new Intent(activity, UploadFileExplorerActivity.class);
        intent.putExtra("default_dentry", dentryStack);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void setupFragment(Bundle savedInstanceState) {
        toolbar.setTitle(R.string.netdisk_choose_files);
        mList = new ListView(this);
        mList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        ((FrameLayout) findViewById(R.id.fragment_container)).addView(mList);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File file = mFiles.get(position);
                if (file.isDirectory()) {
                    show(file);
                } else if (mList.isItemChecked(position)) {
                    mSelected.add(file.getPath());
                } else {
                    mSelected.remove(file.getPath());
                }
                uploadButton.setText(getString(R.string.netdisk_upload) + (mSelected.isEmpty() ? "" : "(" + mSelected.size() + ")"));
            }
        });
        show(Environment.getExternalStorageDirectory());
    }

    private void show(File dir) {
        mDir = dir;
        mFiles.clear();
        File[] files = dir.listFiles();
        if (files != null) {
            Arrays.sort(files);
            mFiles.addAll(Arrays.asList(files));
        }
        ArrayList<String> names = new ArrayList<>();
        for (File file : mFiles) {
            names.add(file.isDirectory() ? file.getName() + "/" : file.getName());
        }
        mList.clearChoices();
        mList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        for (int i = 0; i < mFiles.size(); i++) {
            mList.setItemChecked(i, mSelected.contains(mFiles.get(i).getPath()));
        }
    }

    @Override
    public void onBackPressed() {
        if (mDir != null && !mDir.equals(Environment.getExternalStorageDirectory()) && mDir.getParentFile() != null) {
            show(mDir.getParentFile());
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected ArrayList<String> getSelectedPaths() {
        return mSelected;
    }

    @Override
    public int getBottomVisibility() {
        return View.VISIBLE;
    }
}
