package com.nd.module_cloudalbum.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.commons.bus.EventBus;
import com.nd.android.sdp.im.common.emotion.library.view.EmotionAppcompatEditText;
import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.Session;
import com.nd.module_cloudalbum.sdk.service.DentryUploader;
import com.nd.module_cloudalbum.ui.adapter.AlbumSelectAdapter;
import com.nd.module_cloudalbum.ui.album.AlbumManageContract;
import com.nd.module_cloudalbum.ui.album.presenter.AlbumManagePresenter;
import com.nd.module_cloudalbum.ui.util.ImageDisplayUtils;
import com.nd.module_cloudalbum.ui.util.NetworkUtils;
import com.nd.module_cloudalbum.ui.util.ToastUtil;
import com.nd.module_cloudalbum.ui.widget.IDialogTextWatch;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 上传一张照片: 填标题与描述, 选一个相册 (或新建一个; uploadMode 2 时相册已定), 然后先取上传会话,
 * 把文件传到内容服务, 再把它作为照片加进相册.
 */
public class CloudalbumUploadPhotoActivity extends AppCompatActivity implements AlbumManageContract.AlbumView {

    private static final int MENU_UPLOAD = 1;

    AlbumManagePresenter presenter;
    AlbumSelectAdapter albumAdapter;
    List<Album> albums = new ArrayList<>();
    Album album;
    String photoPath;
    int uploadMode;
    TextView albumNameView;
    EditText titleInput;
    EditText descriptionInput;
    TextView tipsView;
    private AlbumOwner owner;
    private MaterialDialog loadingDialog;
    private MaterialDialog addAlbumDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloudalbum_activity_upload_photo);
        Intent intent = getIntent();
        owner = AlbumOwner.build(intent.getStringExtra("cloudalbum_key_owner_uri"), intent.getStringExtra("cloudalbum_key_owner_type"));
        photoPath = intent.getStringExtra("imagePath");
        uploadMode = intent.getIntExtra("uploadMode", 0);
        album = intent.getParcelableExtra("album");
        ArrayList<Album> given = intent.getParcelableArrayListExtra("dataList");
        if (given != null) {
            for (Album item : given) {
                if (item.getCategory() == 0 || item.getCategory() == 1) {
                    albums.add(item);
                }
            }
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.cloudalbum_upload_photo);
        setSupportActionBar(toolbar);
        View head = LayoutInflater.from(this).inflate(R.layout.cloudalbum_layout_upload_head, null);
        ImageDisplayUtils.display((ImageView) head.findViewById(R.id.iv_icon), "file://" + photoPath);
        titleInput = (EditText) head.findViewById(R.id.edt_titile);
        descriptionInput = (EditText) head.findViewById(R.id.edt_description);
        albumNameView = (TextView) head.findViewById(R.id.tv_album_name);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        layoutManager.setSpanSizeLookup(new UploadSpanSizeLookup(this));
        recyclerView.setLayoutManager(layoutManager);
        albumAdapter = new AlbumSelectAdapter(this, albums, head);
        albumAdapter.setAlbumSelectListener(new UploadAlbumSelectListener(this));
        recyclerView.setAdapter(albumAdapter);
        if (uploadMode == 2 && album != null) {
            albums.clear();
            NetworkUtils.setText(albumNameView, album.getTitle());
        } else if (!albums.isEmpty()) {
            NetworkUtils.setText(albumNameView, albums.get(0).getTitle());
        }
        presenter = new AlbumManagePresenter(this);
    }

    void showAddAlbumDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.cloudalbum_add_album, null);
        tipsView = (TextView) view.findViewById(R.id.tv_error_tips);
        ((TextView) view.findViewById(R.id.tv_title)).setText(R.string.cloudalbum_create_album);
        EmotionAppcompatEditText input = (EmotionAppcompatEditText) view.findViewById(R.id.edt_titile);
        input.addTextChangedListener(new IDialogTextWatch(tipsView));
        addAlbumDialog = new MaterialDialog.Builder(this).customView(view, false)
                .positiveText(android.R.string.ok).negativeText(android.R.string.cancel)
                .callback(new AddAlbumCallback(this, input)).autoDismiss(false).show();
    }

    void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, MENU_UPLOAD, 0, R.string.cloudalbum_upload).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_UPLOAD) {
            if (uploadMode != 2 && albums.isEmpty()) {
                ToastUtil.show(this, R.string.cloudalbum_album_empty);
            } else {
                presenter.startSession();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public AlbumOwner getOwner() {
        return owner;
    }

    /** With the session, the file goes up to the content service; UploadDataListener adds the photo. */
    @Override
    public void showSession(final Session session) {
        final String name = new File(photoPath).getName();
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                try {
                    DentryUploader.uploadDentry(getApplicationContext(), session, photoPath, name, new MainThreadListener(new UploadDataListener(CloudalbumUploadPhotoActivity.this)));
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(final Throwable e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        ToastUtil.show(CloudalbumUploadPhotoActivity.this, R.string.cloudalbum_upload_photo_failure);
                    }
                });
            }

            @Override
            public void onNext(Object o) {
            }
        });
    }

    /** Hands the upload's outcome to the screen on the main thread. */
    private class MainThreadListener implements IDataProcessListener {
        private final IDataProcessListener target;

        MainThreadListener(IDataProcessListener target) {
            this.target = target;
        }

        @Override
        public void onNotifyBeginExecute(String remoteUrl, String localPath, boolean isUploaded) {
        }

        @Override
        public void onNotifyProgress(String remoteUrl, String localPath, boolean isUploaded, long finishedSize, long totalSize) {
        }

        @Override
        public void onNotifyPostExecute(final String remoteUrl, final String localPath, final boolean isUploaded, final Object result) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    target.onNotifyPostExecute(remoteUrl, localPath, isUploaded, result);
                }
            });
        }

        @Override
        public void onNotifyPostFail(final String remoteUrl, final String localPath, final boolean isUploaded, final Exception ex) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    target.onNotifyPostFail(remoteUrl, localPath, isUploaded, ex);
                }
            });
        }
    }

    @Override
    public void showAlbumList(List<Album> list) {
        albums.clear();
        albums.addAll(list);
        albumAdapter.notifyDataSetChanged();
    }

    @Override
    public void hideProgress() {
        dismissLoading();
    }

    @Override
    public void showNotice(String message) {
        ToastUtil.show(this, message);
    }

    @Override
    public void showWarning(String message) {
        ToastUtil.show(this, message);
    }

    @Override
    public void showAlbumDetail(Album detail) {
        updateAlbum(detail);
    }

    /** The photo is in its album: the screens behind refresh. */
    @Override
    public void showPhoto(Photo photo) {
        EventBus.postEvent("action_refresh_main");
        Intent data = new Intent();
        data.putExtra("photoInfo", photo);
        data.putExtra("refreshAlbumList", true);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void showMessageResId(int stringId) {
        dismissLoading();
        loadingDialog = new MaterialDialog.Builder(this).progress(true, 0).cancelable(false).content(stringId).show();
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.show(this, message);
    }

    /** An album was created here: it joins the list, chosen. */
    @Override
    public void updateAlbum(Album created) {
        if (created == null) {
            return;
        }
        if (addAlbumDialog != null) {
            addAlbumDialog.dismiss();
        }
        albums.add(0, created);
        albumAdapter.setSelectedPosition(0);
        albumAdapter.notifyDataSetChanged();
        NetworkUtils.setText(albumNameView, created.getTitle());
    }

    @Override
    public void refreshView() {
        dismissLoading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }
}
