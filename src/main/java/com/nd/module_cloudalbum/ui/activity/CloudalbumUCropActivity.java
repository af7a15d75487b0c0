package com.nd.module_cloudalbum.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.commons.bus.EventBus;
import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.ui.service.UploadPhotoService;
import com.nd.module_cloudalbum.ui.widget.ImageCrop.widget.TransformImageView;

import java.io.File;

/**
 * 裁剪头像: 读入所选的图, 裁出正方形, 交给 UploadPhotoService 连同原图一起上传为新头像. 上传的结果
 * (action_add_portrait) 回来时结束; cropType 1111 时把是否成功交回调用者, 其余交回裁好的图.
 */
public class CloudalbumUCropActivity extends AppCompatActivity {

    private static final int MENU_DONE = 1;

    int cropType;
    Uri inputUri;
    Uri outputUri;
    String resultPath;
    MaterialDialog loadingDialog;
    View photoBoxView;
    View rootView;
    private TransformImageView cropView;
    private CropEventReceiver eventReceiver;

    /** Crops the image at path; the square goes to the app's cache before the upload. */
    public static void start(Activity activity, String path, int cropType, int requestCode) {
        Intent intent = new Intent(activity, CloudalbumUCropActivity.class);
        intent.putExtra("inputUri", Uri.fromFile(new File(path)));
        intent.putExtra("outputUri", Uri.fromFile(new File(activity.getCacheDir(), "cloudalbum_crop_" + System.currentTimeMillis() + ".jpg")));
        intent.putExtra("cropType", cropType);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloudalbum_activity_crop);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        rootView = findViewById(R.id.layout_crop_root);
        photoBoxView = findViewById(R.id.layout_crop_box);
        photoBoxView.setAlpha(0);
        cropType = getIntent().getIntExtra("cropType", 0);
        inputUri = getIntent().getParcelableExtra("inputUri");
        outputUri = getIntent().getParcelableExtra("outputUri");
        loadingDialog = new MaterialDialog.Builder(this).progress(true, 0).cancelable(false).content(R.string.cloudalbum_uploading).build();
        eventReceiver = new CropEventReceiver(this);
        EventBus.registerReceiver(eventReceiver, new String[]{"action_add_portrait"});
        cropView = (TransformImageView) findViewById(R.id.iv_crop);
        cropView.setTransformImageListener(new UCropImageListener(this));
        if (inputUri == null) {
            finish();
            return;
        }
        cropView.setImageUri(inputUri, outputUri);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, MENU_DONE, 0, R.string.cloudalbum_select).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_DONE) {
            cropView.cropAndSaveImage(new CropCallback(this));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** The square is the small portrait, the chosen image the original. */
    void startUploadService(String path) {
        Intent intent = new Intent(this, UploadPhotoService.class);
        intent.putExtra("com.nd.module_cloudalbum.InputUri", Uri.parse(path).getPath());
        intent.putExtra("com.nd.module_cloudalbum.OutputUri", inputUri.getPath());
        intent.putExtra("com.nd.module_cloudalbum.InputUri_entity", new Photo());
        startService(intent);
    }

    void setUploadResult(boolean uploaded) {
        Intent data = new Intent();
        data.putExtra("uploaded", uploaded);
        setResult(uploaded ? RESULT_OK : RESULT_CANCELED, data);
    }

    void setResultUri(String path) {
        setResult(RESULT_OK, new Intent().setData(Uri.parse(path)));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.unregisterReceiver(eventReceiver);
    }
}
