// Stand-in for the ND file explorer library (com.nd.android.sdp.module_file_explorer, outside code): browses the device's storage, checks files, and returns their paths as "paths".
package com.nd.android.sdp.module_file_explorer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FileExplorerActivity extends Activity {
    private final ArrayList<String> mChecked = new ArrayList<>();
    private final List<File> mFiles = new ArrayList<>();
    private ListView mList;

    public static void start(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), FileExplorerActivity.class), requestCode);
    }

    public static void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, FileExplorerActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mList = new ListView(this);
        mList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File file = mFiles.get(position);
                if (file.isDirectory()) {
                    show(file);
                } else if (mList.isItemChecked(position)) {
                    mChecked.add(file.getPath());
                } else {
                    mChecked.remove(file.getPath());
                }
            }
        });
        setContentView(mList);
        show(Environment.getExternalStorageDirectory());
    }

    private void show(File dir) {
        mFiles.clear();
        File[] files = dir.listFiles();
        if (files != null) {
            mFiles.addAll(Arrays.asList(files));
        }
        List<String> names = new ArrayList<>();
        for (File file : mFiles) {
            names.add(file.isDirectory() ? file.getName() + "/" : file.getName());
        }
        mList.clearChoices();
        mList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        for (int i = 0; i < mFiles.size(); i++) {
            mList.setItemChecked(i, mChecked.contains(mFiles.get(i).getPath()));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(android.R.string.ok).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        setResult(mChecked.isEmpty() ? RESULT_CANCELED : RESULT_OK, new Intent().putStringArrayListExtra("paths", mChecked));
        finish();
        return true;
    }
}
