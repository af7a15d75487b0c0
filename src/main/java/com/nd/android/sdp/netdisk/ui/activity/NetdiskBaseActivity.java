package com.nd.android.sdp.netdisk.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.nd.android.sdp.netdisk.ui.prefs.NetDiskPrefs;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 网盘页面的基类：准备缩略图加载和网盘设置
 */
public abstract class NetdiskBaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        }
        NetDiskPrefs.init(getApplicationContext());
    }
}
