/*
 * Runs a photo-picking screen. The static start methods first ask for storage write permission
 * and, once it is granted, launch this activity with either a serialized PickerConfig or the older
 * separate extras; initComponent turns the older extras into a PickerConfig before creating the
 * PhotoPickerFragment. As an IPhotoPickerCallback the activity relabels the done button by
 * selection count, hands out that button's view and installs a toolbar. Pressing done reads the
 * fragment's selection, puts it into three result extras in different formats and finishes with
 * RESULT_OK. Back finishes with RESULT_CANCELED only when the fragment reports its directory view
 * is gone.
 */
package com.nd.android.sdp.common.photopicker;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.nd.android.sdp.common.photopicker.entity.IPickerData;
import com.nd.android.sdp.common.photopicker.entity.PhotoIncludeVideoResult;
import com.nd.android.sdp.common.photopicker.entity.PhotoPickerResult;
import com.nd.android.sdp.common.photopicker.entity.Result;
import com.nd.android.sdp.common.photopicker.fragment.PhotoPickerFragment;
import com.nd.android.sdp.common.photopicker.fragment.callback.IPhotoPickerCallback;
import com.nd.android.sdp.common.photopicker.utils.PhotoPickerIntent;
import com.nd.android.sdp.common.photopicker.utils.Utils;
import com.nd.sdp.android.common.res.CommonBaseCompatActivity;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;

import rx.functions.Action1;

/**
 * 选择照片页面（包含相机拍照和从相册选择）
 *
 */
public class PhotoPickerActivity extends CommonBaseCompatActivity implements IPhotoPickerCallback {

    /**
     * Used both to add the fragment and to find it again after the activity is recreated.
     */
    private static final String TAG_PICKFRAGMENT = "pickFragment";

    /**
     * Fallback when neither the config nor the legacy extra gives a limit;
     * PickerConfig.getMaxCount also falls back to it when its count is 0.
     */
    public static final int DEFAULT_MAX_COUNT = 9;

    /**
     * When this extra is present, its values take precedence over all the deprecated per-option
     * extras.
     */
    public static final String EXTRA_KEY_CONFIG = "CONFIG";//设置

    /**
     * Result extra holding a PhotoPickerResult, which is the list of selected paths plus the
     * original flag.
     */
    public static final String KEY_SELECTED_PHOTOS_V2 = "SELECTED_PHOTOS_V2";
    /**
     * 选择的照片返回结果
     */
    public static final String KEY_SELECTED_PHOTO_INCLUDE_VIDEO = "selected_photo_include_video";

    /**
     * The deprecated option extras are read only when no EXTRA_KEY_CONFIG is present.
     */
    @Deprecated
    public static final String EXTRA_MAX_COUNT = "MAX_COUNT"; //选择的图片的最大数字
    @Deprecated
    public static final String EXTRA_SHOW_CAMERA = "SHOW_CAMERA"; //是否要显示相机
    /**
     * Though deprecated, completeBtnClick still writes this result extra as an ArrayList of
     * Result.
     */
    @Deprecated
    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";
    @Deprecated
    public static final String EXTRA_SHOW_VIDEO = "SHOW_VIDEO";
    @Deprecated
    public static final String KEY_IS_ORIGINAL = "IS_ORIGINAL";

    /**
     * Denominator of the count shown on the done button.
     */
    private int mChooseMaxCount;
    private PhotoPickerFragment mPickerFragment;
    /**
     * Inflated with no parent and handed out through getCompleteButtonView, so whoever calls that
     * decides where it is shown.
     */
    private View mDoneBtnView;
    private Button mDoneBtn;


    private PickerConfig mPickerConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Runs with the application context before super.onCreate, so it happens before any
        // base-class creation work.
        Utils.initLoader(getApplicationContext());
        super.onCreate(savedInstanceState);

        setContentView(R.layout.picker_activity_photo_picker);
        // Must run before initEvent, which attaches the listener to mDoneBtn, the button assigned
        // here.
        initComponent(savedInstanceState);
        initEvent();

    }

    private void initEvent() {
        mDoneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selection and original flag are read from the fragment at click time, not cached
                // in the activity.
                completeBtnClick(mPickerFragment.getSelectPhotoList(),mPickerFragment.getOriginal());
            }
        });
    }

    private void initComponent(Bundle savedInstanceState) {
        //完成按钮
        mDoneBtnView = getLayoutInflater().inflate(R.layout.picker_view_done_button, null, false);

        mDoneBtn = (Button) mDoneBtnView.findViewById(R.id.picker_done);
        // Returning false leaves the touch unconsumed, so the button's normal press handling and
        // the click listener still run.
        mDoneBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // Null when the activity was started through the deprecated start methods.
        mPickerConfig = (PickerConfig) getIntent().getSerializableExtra(EXTRA_KEY_CONFIG);//外部设置

        if (mPickerConfig != null) {
            mChooseMaxCount = mPickerConfig.getMaxCount();
        } else {
            // For example, a legacy start with maxCount 5 gives 5, and an intent with no such
            // extra gives 9.
            mChooseMaxCount = getIntent().getIntExtra(EXTRA_MAX_COUNT, DEFAULT_MAX_COUNT);
        }

        // After recreation the fragment manager has already restored the fragment, so it is looked
        // up rather than created again; mPickerConfig then stays null if only legacy extras were
        // sent.
        if (savedInstanceState != null) {
            mPickerFragment = (PhotoPickerFragment) getSupportFragmentManager()
                    .findFragmentByTag(TAG_PICKFRAGMENT);
        } else {
            if (mPickerConfig == null) {
                boolean showCamera = getIntent().getBooleanExtra(EXTRA_SHOW_CAMERA, true);
                boolean isShowVideo = getIntent().getBooleanExtra(EXTRA_SHOW_VIDEO, true);
                boolean needOriginal = getIntent().getBooleanExtra(KEY_IS_ORIGINAL, false);

                // Legacy defaults: camera shown, video shown, original not required.
                mPickerConfig = new PickerConfig.Builder()
                        .setShowCamera(showCamera)
                        .setVideo(isShowVideo)
                        .setNeedOriginal(needOriginal)
                        .setMaxCount(mChooseMaxCount).build();
            }
            mPickerFragment = (PhotoPickerFragment) PhotoPickerFragment.newInstance(mPickerConfig);
        }
        // Runs on both paths, keeping the fragment in R.id.container under TAG_PICKFRAGMENT.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, mPickerFragment, TAG_PICKFRAGMENT)
                .commit();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode,data);
        // Forwards every result to the fragment, so it sees results even for requests it did not
        // start through its own startActivityForResult.
        mPickerFragment.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in setToolbar goes through onBackPressed, so the same directory
        // check applies to it.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * picker 入口，以startActivityForResult方式启动
     */
    @Deprecated
    public static void start(Context context, int maxCount, int requestCode) {

        // The deprecated overloads chain down with defaults: camera true, original false, video
        // true.
        start(context, maxCount, requestCode, true);
    }
    @Deprecated
    public static void start(Context context, int maxCount, int requestCode, boolean isShowCamera) {

        start(context, maxCount, requestCode, isShowCamera, false);
    }
    @Deprecated
    public static void start(Context context, int maxCount, int requestCode, boolean isShowCamera,
                             boolean isOriginal) {
        start(context, maxCount, requestCode, isShowCamera, isOriginal, true);
    }
    @Deprecated
    public static void start(@NonNull final Fragment fragment, final int maxCount,
                             final int requestCode, final boolean isShowCamera,
                             final boolean isOriginal) {
        start(fragment, maxCount, requestCode, isShowCamera, isOriginal, true);
    }
    @Deprecated
    public static void start(final Context context, final int maxCount, final int requestCode,
                             final boolean isShowCamera, final boolean isOriginal,
                             final boolean isShowVideo) {

        // If permission is denied nothing is launched and the caller gets no result. The context
        // must be an Activity, because it is cast to one to start the picker.
        RxPermissions.getInstance(context)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (granted) {
                            PhotoPickerIntent intent = new PhotoPickerIntent(context);
                            intent.setPhotoCount(maxCount);
                            intent.setShowCamera(isShowCamera);
                            intent.setIsOriginal(isOriginal);
                            intent.setShowVideo(isShowVideo);


                            ((Activity) context).startActivityForResult(intent, requestCode);
                        }
                    }
                });
    }

    @Deprecated
    public static void start(final Fragment fragment, final int maxCount, final int requestCode,
                             final boolean isShowCamera, final boolean isOriginal,
                             final boolean isShowVideo) {

        // The result goes back to the fragment's onActivityResult instead of its activity's.
        RxPermissions.getInstance(fragment.getActivity())
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (granted) {
                            PhotoPickerIntent intent = new PhotoPickerIntent(fragment.getActivity());
                            intent.setPhotoCount(maxCount);
                            intent.setShowCamera(isShowCamera);
                            intent.setIsOriginal(isOriginal);
                            intent.setShowVideo(isShowVideo);

                            fragment.startActivityForResult(intent, requestCode);
                        }
                    }
                });
    }

    /**
     * The config travels as a Serializable extra and is read back in initComponent.
     */
    public static void startWithConfig(@NonNull final Activity activity, final int requestCode, @NonNull final PickerConfig config) {
        RxPermissions.getInstance(activity)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (granted) {
                           Intent intent = new Intent(activity,PhotoPickerActivity.class);
                            intent.putExtra(PhotoPickerActivity.EXTRA_KEY_CONFIG, config);
                            activity.startActivityForResult(intent, requestCode);
                        }
                    }
                });
    }
    public static void startWithConfig(@NonNull final Fragment fragment, final int requestCode, @NonNull final PickerConfig config) {
        RxPermissions.getInstance(fragment.getActivity())
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (granted) {
                            Intent intent = new Intent(fragment.getActivity(),PhotoPickerActivity.class);
                            intent.putExtra(PhotoPickerActivity.EXTRA_KEY_CONFIG, config);
                            fragment.startActivityForResult(intent, requestCode);
                        }
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Otherwise the press is ignored here, because super.onBackPressed is never called.
        if(mPickerFragment.isDirectoryGone()) {
            setResult(Activity.RESULT_CANCELED, null);
            finish();
        }
    }

    @Override
    public void onSelectChange(int selectSize) {
        int btnText;
        // Null only after recreation of an activity started with the legacy extras.
        if (mPickerConfig != null) {
            btnText = mPickerConfig.getDoneTextRes();
        } else {
            btnText = R.string.picker_done;
        }
        // Disabled while nothing is selected.
        mDoneBtn.setEnabled(selectSize > 0);
        mDoneBtn.setText(getBtnText(btnText, selectSize));
        mDoneBtn.invalidate();
    }

    /**
     * If the resource reads "Done" and the max is 9, then a count of 3 gives "Done(3/9)" and a
     * count of 0 gives just "Done".
     */
    public String getBtnText(@StringRes int btnResId, int chooseCount) {
        String btnNeedText = getResources().getString(btnResId);
        if (chooseCount != 0) {
            btnNeedText += "(" + chooseCount + "/" + mChooseMaxCount + ")";
        }
        return btnNeedText;
    }

    @Override
    public View getCompleteButtonView() {
        return mDoneBtnView;
    }

    @Override
    public void setToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        // Only checked when assertions are enabled; setSupportActionBar has just installed the
        // toolbar.
        assert actionBar != null;
        actionBar.setTitle("");
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    /**
     * 完成按钮回调，将结果放到Intent并设置为RESULT_OK
     */
    private void completeBtnClick(ArrayList<IPickerData> selectedPhotos,boolean isOriginal) {
        // Each result format is filled from the same selection, and the paths keep the fragment's
        // list order.
        Intent data = new Intent();

        ArrayList<String> tempSelectPhotos = new ArrayList<>();
        ArrayList<Result> resultList = new ArrayList<>();

        // Every selected item adds its path to the plain path list and a Result with the shared
        // original flag to the legacy list.
        for (IPickerData photoDetail : selectedPhotos) {
            tempSelectPhotos.add(photoDetail.getPath());
            Result result = new Result(photoDetail.getPath(), isOriginal);
            resultList.add(result);
        }

        PhotoPickerResult photoPickerResult = new PhotoPickerResult(tempSelectPhotos, isOriginal);

        data.putExtra(KEY_SELECTED_PHOTOS, resultList);

        /**
         * 在新的activity返回新数据：
         */
        data.putExtra(KEY_SELECTED_PHOTOS_V2, photoPickerResult);
        // The only format that receives the IPickerData items themselves instead of just their
        // paths.
        PhotoIncludeVideoResult photoIncludeVideoResult = new PhotoIncludeVideoResult(selectedPhotos, isOriginal);

        data.putExtra(KEY_SELECTED_PHOTO_INCLUDE_VIDEO, photoIncludeVideoResult);

        setResult(RESULT_OK, data);
        mPickerFragment.onDestroy();
        finish();
    }

}
