/*
 * Shows the device's media in a three-column grid, lets the user pick items up to the configured
 * limits, and hands the selection back to the host activity. onCreate reads the PickerConfig,
 * chooses an IStrategy, and starts two background loads: the directory list and the first page of
 * the "all" directory. onCreateView binds those adapters to views, and an endless-scroll stream
 * then appends further pages of PAGE_SIZE. Every selection change goes through mPhotoGridAdapter,
 * which then refreshes the preview button, the horizontal preview strip and the host's count.
 * Tapping an item opens a PhotoViewPagerFragment with overlay bars whose checkboxes write back to
 * the same adapter. Camera capture and the reorder screen return through onActivityResult.
 */
package com.nd.android.sdp.common.photopicker.fragment;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.sdp.common.photopicker.DragImageActivity;
import com.nd.android.sdp.common.photopicker.PickerConfig;
import com.nd.android.sdp.common.photopicker.R;
import com.nd.android.sdp.common.photopicker.adapter.PhotoGridAdapter;
import com.nd.android.sdp.common.photopicker.adapter.PhotoPreviewListAdapter;
import com.nd.android.sdp.common.photopicker.adapter.PopupDirectoryListAdapter;
import com.nd.android.sdp.common.photopicker.entity.IPickerData;
import com.nd.android.sdp.common.photopicker.entity.Photo;
import com.nd.android.sdp.common.photopicker.entity.PhotoDirectory;
import com.nd.android.sdp.common.photopicker.event.OnItemCheckListener;
import com.nd.android.sdp.common.photopicker.event.OnPhotoClickListener;
import com.nd.android.sdp.common.photopicker.event.OnPreviewCloseListener;
import com.nd.android.sdp.common.photopicker.fragment.callback.IPhotoPickerCallback;
import com.nd.android.sdp.common.photopicker.strategy.IStrategy;
import com.nd.android.sdp.common.photopicker.strategy.OnlyImageStrategy;
import com.nd.android.sdp.common.photopicker.strategy.OnlyVideoStrategy;
import com.nd.android.sdp.common.photopicker.strategy.VideoAndImageStrategy;
import com.nd.android.sdp.common.photopicker.utils.EndlessRecyclerOnScrollListener;
import com.nd.android.sdp.common.photopicker.utils.FileTooBigException;
import com.nd.android.sdp.common.photopicker.utils.ImageCaptureManager;
import com.nd.android.sdp.common.photopicker.utils.MediaStoreHelper;
import com.nd.android.sdp.common.photopicker.utils.OverRangeException;
import com.nd.android.sdp.common.photopicker.utils.RxUtils;
import com.nd.android.sdp.common.photopicker.utils.VideoOverRangeException;
import com.nd.android.sdp.common.photopicker.widget.SpacesItemDecoration;
import com.nd.android.sdp.common.photoviewpager.Callback;
import com.nd.android.sdp.common.photoviewpager.PhotoViewPagerFragment;
import com.nd.android.sdp.common.photoviewpager.PhotoViewPagerManager;
import com.nd.android.sdp.common.photoviewpager.callback.OnFinishListener;
import com.nd.android.sdp.common.photoviewpager.callback.OnViewCreatedListener;
import com.nd.android.sdp.common.photoviewpager.pojo.Info;
import com.nd.android.sdp.common.photoviewpager.pojo.PicInfo;
import com.nd.android.sdp.common.photoviewpager.pojo.VideoInfo;
import com.nd.sdp.android.common.res.utils.CommonSkinUtils;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * The host activity must implement IPhotoPickerCallback, because onAttach throws otherwise.
 * Loading starts in onCreate rather than onCreateView, so the grid adapter and its data exist
 * before any view does.
 */
public final class PhotoPickerFragment extends Fragment {

    /**
     * newInstance stores the config under this key as a Serializable, and onCreate reads it back
     * under the same key.
     */
    public static final String EXTRA_KEY_CONFIG = "CONFIG";
    /**
     * Both the first load and each scroll page ask MediaStoreHelper for this many rows. The offset
     * is page * PAGE_SIZE, so page 1 starts at row 50.
     */
    public static final int PAGE_SIZE = 50;

    /**
     * Never null after onCreate, because a missing argument is replaced by a default-built config.
     */
    private PickerConfig mPickerConfig;

    private TextView mBtSwitchDirectory;
    private RecyclerView mRecyclerView;
    private ListView mDirectoryList;
    private LinearLayout mDirectoryListClickLn;
    /**
     * Filled once by initDir's result. onCreateView creates it only when it is still null, so it
     * survives view recreation.
     */
    private PopupDirectoryListAdapter mDirectoryListAdapter;
    /**
     * Holds the loaded photos and the current selection. It is created in initData and therefore
     * outlives the fragment's views. Most of the UI state here is derived from it.
     */
    private PhotoGridAdapter mPhotoGridAdapter;
    private TextView mPreviewBtn;
    private TextView mSortBtn;
    private RecyclerView mRvPreviewList;
    private PhotoPreviewListAdapter mPreviewListAdapter;
    private GridLayoutManager mGridLayoutManager;
    private View mRootView;
    private ImageCaptureManager mImageCaptureManager;
    /**
     * Chosen once in onCreate from the config. It decides which media types are queried and, per
     * directory id, whether the camera cell is shown.
     */
    private IStrategy mStrategy;
    /**
     * The directory whose media the grid shows. Paging reads it at each page request, so a
     * directory switch redirects later pages.
     */
    private int mCurrentParentId;
    /**
     * Copied from the config in onCreateView. It decides whether the pager's "original" checkbox
     * can appear.
     */
    private boolean mNeedOriginal;

    /**
     * 拍照的照片Id为-333
     */
    public static final int PHOTO_ID_BY_CAMERA = -333;

    /**
     * Load of the current directory's first page. regetDirData cancels it before it starts a new
     * one, so a slow earlier query cannot add photos to a newly chosen directory.
     */
    private Subscription mRefreshDirSubscription;
    /**
     * Directory-list query started in onCreate. Like the other three subscriptions, onDestroy
     * unsubscribes it.
     */
    private Subscription mGetDirSubscription;
    /**
     * Polling for a just-captured photo. It unsubscribes itself after the first photo it finds.
     */
    private Subscription mCheckNewCaptureSubscription;
    /**
     * Endless paging stream. subscribeScroll replaces it on every call.
     */
    private Subscription mScrollSubscription;
    /**
     * The pager currently on screen. onFinish sets it back to null, and onDestroy closes a pager
     * that is still open, without animation.
     */
    private PhotoViewPagerFragment mPhotoViewPagerFragment;
    private LinearLayout mFragmentBtnLn;
    /**
     * A single view supplied by the host. addDoneBtnToLayout moves it between the fragment's title
     * bar and the pager's title overlay, since a view can have only one parent.
     */
    private View btnLayoutView;
    private IPhotoPickerCallback mPhotoPickerCallback;
    /**
     * True only until the first regetDirData call. The config's preselected images are therefore
     * merged in on the first load only, not on later directory switches.
     */
    private boolean isInit;

    /**
     * Request code for DragImageActivity. onActivityResult matches it, and request code 1 is used
     * for the camera.
     */
    public static final int REQUEST_SORT_IMAGE = 112;

    /**
     * The config travels in the arguments bundle, so it is still there when the system recreates
     * the fragment.
     */
    public static Fragment newInstance(PickerConfig pickerConfig) {
        Fragment fragment = new PhotoPickerFragment();
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_KEY_CONFIG, pickerConfig);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Fails at attach time rather than at first use when the host lacks the callback
        // interface.
        if (activity instanceof IPhotoPickerCallback) {
            mPhotoPickerCallback = (IPhotoPickerCallback) activity;
        } else {
            throw new RuntimeException("Activity must be implements IPhotoPickerCallback");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mPickerConfig = (PickerConfig) getArguments().getSerializable(EXTRA_KEY_CONFIG);
        // Falls back to default settings when no config was passed.
        if (mPickerConfig == null) {
            mPickerConfig = new PickerConfig.Builder().build();
        }

        // Only-video is tested first, so a config that sets both only-video and video gets
        // OnlyVideoStrategy.
        if (mPickerConfig.isOnlyVideo()) {
            mStrategy = new OnlyVideoStrategy();
        } else if(mPickerConfig.isVideo()){
            mStrategy = new VideoAndImageStrategy(mPickerConfig.isShowCamera());
        } else {
            mStrategy = new OnlyImageStrategy(mPickerConfig.isShowCamera());
        }

        // The capture manager keeps the path of the pending capture. It is saved and restored with
        // the fragment's state, further down.
        mImageCaptureManager = new ImageCaptureManager(getActivity());
        initData();
    }

    /**
     * Creates the grid adapter before any query, because the load callbacks write into it. isInit
     * is set first, so the regetDirData call below applies the config's preselection.
     */
    private void initData() {
        mPhotoGridAdapter = new PhotoGridAdapter(getActivity());

        isInit = true;

        // -2: 仅视频, -1: 全部文件
        if (mPickerConfig.isOnlyVideo()) {
            regetDirData(MediaStoreHelper.ALL_VIDEO);
        } else {
            regetDirData(MediaStoreHelper.ALL);
        }

        initDir();
    }

    /**
     * 获取文件夹
     */
    private void initDir() {
        // Queries the directories on the io scheduler and delivers the list on the main thread
        // into the directory adapter. Errors are only printed, which leaves the directory list
        // empty.
        mGetDirSubscription = MediaStoreHelper.getPhotoDirs(getActivity(), mStrategy)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<PhotoDirectory>>() {
                    @Override
                    public void call(List<PhotoDirectory> photoDirectories) {
                        mDirectoryListAdapter.addDirs(photoDirectories);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * 获取当前parentId下的数据
     *
     * @param parentId parent文件夹Id
     */
    private void regetDirData(final int parentId) {
        // Clears the grid right away, so the previous directory's photos are gone before the new
        // query returns.
        mPhotoGridAdapter.clear();

        mCurrentParentId = parentId;
        if (mRefreshDirSubscription != null) {
            mRefreshDirSubscription.unsubscribe();
        }

        // After the first call the selected list stays null. The subscriber below skips a null
        // second list, so the existing selection is kept.
        ArrayList<String> selectImages = null;
        if (isInit) {
            selectImages = mPickerConfig.getSelectImages();
            isInit = false;
        }

        // Loads rows 0 to PAGE_SIZE-1 and gathers them into one list. The zip with the preselected
        // photos makes both arrive in a single main-thread callback, and zip emits only once both
        // sources have produced their item.
        mRefreshDirSubscription = MediaStoreHelper.getMedias(getActivity(), parentId, mPickerConfig.getCannotSelectImages(), mStrategy, 0, PAGE_SIZE)
                .toList()
                .zipWith(MediaStoreHelper.toPhotos(getActivity(), selectImages), new Func2<List<Photo>, List<Photo>, Pair<List<Photo>, List<Photo>>>() {
                    @Override
                    public Pair<List<Photo>, List<Photo>> call(List<Photo> photos, List<Photo> selectPhotos) {
                        return Pair.create(photos, selectPhotos);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Pair<List<Photo>, List<Photo>>>() {
                               @Override
                               public void call(Pair<List<Photo>, List<Photo>> photosPair) {
                                   // The page's photos are added first and the selection second,
                                   // in the same main-thread call.
                                   mPhotoGridAdapter.addPhotos(photosPair.first);

                                   if (photosPair.second != null) {
                                       mPhotoGridAdapter.addSelectedPhotos(photosPair.second);
                                   }
                               }
                           }, new Action1<Throwable>() {
                               @Override
                               public void call(Throwable throwable) {
                                   throwable.printStackTrace();
                               }
                           },
                        new Action0() {
                            @Override
                            public void call() {
                                // Runs after the first page arrives. It jumps to the top,
                                // refreshes the preview button, and restarts paging for the new
                                // directory. The camera cell is set per directory through the
                                // strategy.
                                mRecyclerView.scrollToPosition(0);
                                setPreviewBtnState();
                                subscribeScroll();
                                mPhotoGridAdapter.setShowCamera(mStrategy.showCamera(parentId));
                            }
                        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps this instance and its fields, such as the adapters, config and subscriptions,
        // across configuration changes. Only the view hierarchy is rebuilt here.
        setRetainInstance(true);
        mRootView = inflater.inflate(R.layout.picker_fragment_photo_picker, container, false);

        mNeedOriginal = mPickerConfig.isNeedOriginal();
        // The limits and the original flag are pushed into the adapter each time the view is
        // built.
        mPhotoGridAdapter.setMaxCount(mPickerConfig.getMaxCount());
        mPhotoGridAdapter.setVideoMaxCount(mPickerConfig.getVideoMaxCount());
        mPhotoGridAdapter.setIsOriginal(mPickerConfig.isSelectImagesOriginal());

        // The directories are loaded once, in onCreate, so the adapter that holds them is kept.
        if (mDirectoryListAdapter == null) {
            mDirectoryListAdapter = new PopupDirectoryListAdapter(getActivity());
        }

        mFragmentBtnLn = (LinearLayout) mRootView.findViewById(R.id.picker_title_done_ln);
        // The host's done button is placed in this fragment's title bar while no pager is open.
        btnLayoutView = mPhotoPickerCallback.getCompleteButtonView();
        addDoneBtnToLayout(mFragmentBtnLn);

        mBtSwitchDirectory = (TextView) mRootView.findViewById(R.id.tvTitle);
        Toolbar toolbar = (Toolbar) mRootView.findViewById(R.id.toolbar);
        mPhotoPickerCallback.setToolbar(toolbar);
        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.rv_photos);
        mPreviewBtn = (TextView) mRootView.findViewById(R.id.preview);
        mSortBtn = (TextView) mRootView.findViewById(R.id.sort_image);
        mDirectoryList = (ListView) mRootView.findViewById(R.id.directory_list);
        mRvPreviewList = (RecyclerView) mRootView.findViewById(R.id.photo_choose_preview);
        mDirectoryListClickLn = (LinearLayout) mRootView.findViewById(R.id.ll_click_dismiss);

        mDirectoryList.setAdapter(mDirectoryListAdapter);

        // Preview opens the pager over the selected photos only, not the whole grid.
        RxUtils.getClickObservable(mPreviewBtn)
                .subscribe(new Action1<View>() {
                    @Override
                    public void call(View view) {
                        new PreviewOnClickListener().onClick(view, mPhotoGridAdapter.getSelectedPhotos());
                    }
                });

        // Sets the button state now, since loaded data may already contain a selection.
        setPreviewBtnState();

        // Three columns. pageSelected maps pager positions to grid positions in this grid.
        mGridLayoutManager = new GridLayoutManager(getActivity(), 3);

        final int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.picker_image_item_margin);

        mRecyclerView.setLayoutManager(mGridLayoutManager);
        mRecyclerView.setAdapter(mPhotoGridAdapter);
        mRecyclerView.setItemAnimator(null);
        // The same spacing is reused for the preview strip in initPreviewList.
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(spacingInPixels));

        // Same order of checks as the strategy choice in onCreate, so the title matches the media
        // being queried.
        if (mPickerConfig.isOnlyVideo()) {
            mBtSwitchDirectory.setText(R.string.picker_all_video);
        } else if(mPickerConfig.isVideo()) {
            mBtSwitchDirectory.setText(R.string.picker_video_image);
        } else {
            mBtSwitchDirectory.setText(R.string.picker_all_image);
        }

        initPreviewList(spacingInPixels);
        initEvent(mRootView);

        return mRootView;
    }

    /**
     * Does nothing while the activity is finishing. Otherwise it detaches the done button from its
     * current parent, which removes all of that parent's children, and adds the button to the
     * given layout. ViewGroup.addView throws if the child still has a parent, so the removal must
     * come first.
     */
    private void addDoneBtnToLayout(ViewGroup btnLayout) {
        if(!getActivity().isFinishing()){
            ViewGroup parent = (ViewGroup)btnLayoutView.getParent();
            if(parent != null){
                parent.removeAllViews();
            }
            btnLayout.addView(btnLayoutView);
        }
    }

    /**
     * Builds the horizontal strip of selected items under the grid, with the same spacing and no
     * item animations.
     */
    private void initPreviewList(int spacingInPixels) {
        mRvPreviewList.setItemAnimator(null);
        mRvPreviewList.addItemDecoration(new SpacesItemDecoration(spacingInPixels));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mRvPreviewList.setLayoutManager(linearLayoutManager);

        // The close listener removes the photo from the selection only when it is still selected.
        // It then refreshes the strip and hides it once the selection is empty.
        mPreviewListAdapter = new PhotoPreviewListAdapter(getActivity(), mPhotoGridAdapter.getSelectedPhotos());
        mPreviewListAdapter.setCloseListener(new OnPreviewCloseListener() {
            @Override
            public void onClose(Photo photo) {
                if(mPhotoGridAdapter.getSelectedPhotos().contains(photo)) {
                    mPhotoGridAdapter.removePhoto(photo);
                }
                notifyPreviewList();
                setPreviewListVisibility();
            }
        });

        mRvPreviewList.setAdapter(mPreviewListAdapter);
    }

    /**
     * Wires every user action to the shared grid adapter. It must run after the views and
     * mPreviewListAdapter exist, because the listeners use them.
     */
    private void initEvent(final View rootView) {
        mDirectoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Closes the list, shows the chosen directory's name, and reloads the grid from
                // that directory's id.
                directoryListVisib(false);
                PhotoDirectory photoDirectory = mDirectoryListAdapter.getItem(position);
                int parentId = photoDirectory.getId();
                mBtSwitchDirectory.setText(photoDirectory.getName());

                regetDirData(parentId);
            }
        });
        // Starts paging for the current directory as soon as the view exists.
        subscribeScroll();
        mPhotoGridAdapter.setOnPhotoClickListener(new BigPhotoClickListener());
        mPhotoGridAdapter.setOnCameraClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The CAMERA permission is requested each time the camera cell is tapped. When it
                // is granted and the selection is not full, the capture intent is started with
                // request code 1. If building or starting the intent throws, a "no camera app"
                // toast is shown. A denial shows a permission toast instead.
                RxPermissions.getInstance(v.getContext())
                        .request(Manifest.permission.CAMERA)
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean granted) {
                                if (granted) {
                                    if (mPhotoGridAdapter.isMax()) {
                                        Toast.makeText(getActivity(), getActivity().getString(R.string.picker_over_max_count_tips, mPhotoGridAdapter.getMaxCount()), Toast.LENGTH_LONG).show();
                                    } else {
                                        try {
                                            Intent intent = mImageCaptureManager.dispatchTakePictureIntent();
                                            startActivityForResult(intent, 1);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            Toast.makeText(v.getContext(), R.string.picker_no_camera_app, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                } else {
                                    Toast.makeText(v.getContext(), R.string.picker_no_camera_permission, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        });
            }
        });

        // Runs after each grid check or uncheck. It refreshes the preview button, the strip and
        // the host's count. With zero selected, the done button is re-added to the layout it
        // already sits in, which removes that layout's other children first.
        mPhotoGridAdapter.setOnItemCheckListener(new OnItemCheckListener() {
            @Override
            public boolean OnItemCheck() {
                setPreviewBtnState();
                setPreviewListVisibility();
                notifyPreviewList();
                mPhotoPickerCallback.onSelectChange(mPhotoGridAdapter.getChoosePhotoCount());
                if (mPhotoGridAdapter.getChoosePhotoCount() == 0) {
                    addDoneBtnToLayout((ViewGroup) btnLayoutView.getParent());
                }
                return true;
            }
        });

        // Toggles the directory dropdown. Before opening, its height is set to 70% of the root
        // view's height, so a 1000 px tall root gives a 700 px list.
        mBtSwitchDirectory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDirectoryListClickLn.getVisibility() == View.VISIBLE) {
                    directoryListVisib(false);
                } else {
                    if(!getActivity().isFinishing()) {
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mDirectoryList.getLayoutParams();
                        layoutParams.height = Math.round(rootView.getHeight() * 0.7f);
                        mDirectoryList.setLayoutParams(layoutParams);
                        directoryListVisib(true);
                    }
                }
            }
        });

        // Tapping the dimmed area outside the list closes it.
        mDirectoryListClickLn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                directoryListVisib(false);
            }
        });

        // Reorder opens only when something is selected. The cast requires getSelectedPhotos to
        // return an ArrayList, since the list is passed on in that form.
        RxUtils.getClickObservable(mSortBtn)
                .subscribe(new Action1<View>() {
                    @Override
                    public void call(View view) {
                        List<Photo> photos = mPhotoGridAdapter.getSelectedPhotos();
                        if (photos != null && !photos.isEmpty()) {
                            DragImageActivity.start(getActivity(), REQUEST_SORT_IMAGE, (ArrayList<Photo>) photos);
                        }
                    }
                });
    }

    /**
     * Scrolls the strip to the last selected item: with 3 selected, that is position 2. Sorting is
     * enabled only with two or more items, since a single item has no order to change.
     */
    private void notifyPreviewList() {
        mPreviewListAdapter.notifyDataSetChanged();
        mRvPreviewList.scrollToPosition(mPhotoGridAdapter.getSelectedPhotos().size() - 1);
        mSortBtn.setEnabled(mPhotoGridAdapter.getSelectedPhotos().size() > 1);
    }

    /**
     * The strip takes no space while the selection is empty.
     */
    private void setPreviewListVisibility() {
        if (mPhotoGridAdapter.getSelectedPhotos().isEmpty()) {
            mRvPreviewList.setVisibility(View.GONE);
        } else {
            mRvPreviewList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Drops the previous paging stream before building a new one. On subscription, an
     * EndlessRecyclerOnScrollListener is attached to the grid, and each page number it reports is
     * turned into a media query whose result is appended to the adapter on the main thread. Errors
     * are only printed.
     */
    private void subscribeScroll() {
        if (mScrollSubscription != null) {
            mScrollSubscription.unsubscribe();
        }
        mScrollSubscription =
                Observable.create(new Observable.OnSubscribe<Integer>() {
                    @Override
                    public void call(final Subscriber<? super Integer> subscriber) {
                        mRecyclerView.addOnScrollListener(
                                new EndlessRecyclerOnScrollListener(mGridLayoutManager) {
                                    @Override
                                    public void onLoadMore(int currentPage) {
                                        subscriber.onNext(currentPage);
                                    }
                                });
                    }
                })
                        .flatMap(new Func1<Integer, Observable<List<Photo>>>() {
                                     @Override
                                     public Observable<List<Photo>> call(Integer page) {
                                         // Paging reads mCurrentParentId when each page is
                                         // requested, so pages follow the directory chosen last.
                                         // The offset is page * PAGE_SIZE: page 2 reads rows 100
                                         // to 149. buffer(PAGE_SIZE) hands the adapter one list of
                                         // up to 50 photos per page instead of one photo at a
                                         // time. The page number comes from the scroll listener on
                                         // the main thread, so the query itself is moved to io.
                                         return MediaStoreHelper.getMedias(getActivity(), mCurrentParentId,
                                                 mPickerConfig.getCannotSelectImages(), mStrategy, page * PAGE_SIZE, PAGE_SIZE).buffer(PAGE_SIZE)
                                                 .subscribeOn(Schedulers.io());
                                     }
                                 }
                        )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<List<Photo>>() {
                                       @Override
                                       public void call(List<Photo> photos) {
                                           mPhotoGridAdapter.addPhotos(photos);
                                       }
                                   }, new Action1<Throwable>() {
                                       @Override
                                       public void call(Throwable throwable) {
                                           throwable.printStackTrace();
                                       }
                                   },
                                new Action0() {
                                    @Override
                                    public void call() {
                                        setPreviewBtnState();
                                    }
                                }
                        );
    }

    /**
     * 设置预览按钮是否可点击及其文字
     */
    public void setPreviewBtnState() {
        // The null check covers calls made while the view has not been created, such as the first
        // load's completion.
        if (mPreviewBtn != null) {
            mPreviewBtn.setEnabled(mPhotoGridAdapter.isSendEnable());
            mPreviewBtn.setText(mPhotoGridAdapter.getPreviewBtnText(getActivity()));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both request types ignore cancelled or failed results.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Camera result. The new file goes to the capture manager's galleryAddPic before the grid
        // is refreshed.
        if (requestCode == 1) {
            mImageCaptureManager.galleryAddPic();
            // 拍照时图片预览模式,当前页面时时拍照后返回的,所以调用预览监听就行了.
            if(mPhotoGridAdapter.getSelectedPhotos().size() == 0) {
                // The preview uses the PHOTO_ID_BY_CAMERA marker id, which setValues and
                // OriginalCheckListener use to hide or skip selection for this transient photo.
                Photo photo = new Photo(PHOTO_ID_BY_CAMERA, mImageCaptureManager.getCurrentPhotoPath(),MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
                ArrayList<Photo> photos = new ArrayList<>();
                photos.add(photo);
                new PreviewOnClickListener().onClick(null, photos);
            }
            // The captured photo is then added to the grid and selected once the media store
            // reports it.
            freshPictureList();

        }else if (requestCode == REQUEST_SORT_IMAGE) {
            // The reordered list from DragImageActivity replaces the selection. A missing or empty
            // list leaves the current order unchanged.
            ArrayList<Photo> photos = data.getParcelableArrayListExtra("photo_list");
            if(photos == null || photos.isEmpty())
                return;
            mPhotoGridAdapter.setSelectedPhotos(photos);
            mPhotoGridAdapter.notifyDataSetChanged();
            mPreviewListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 刷新图片列表: 定时检查刚拍的照片是否已存储, 存储后将其加到列表首位, 更新相册封面并选中它.
     */
    private void freshPictureList() {
        // Every 500 ms, builds a Photo from the captured path, skipping ticks where fromPath gives
        // null. The first hit is inserted at grid position 0, becomes the cover of the first
        // directory entry, and is selected unless already selected. A limit overrun is silently
        // ignored, and a too-big file shows a toast. The subscription then stops itself, so only
        // one photo is added per capture.
        mCheckNewCaptureSubscription = Observable.interval(500, TimeUnit.MILLISECONDS)
                .map(new Func1<Long, Photo>() {
                    @Override
                    public Photo call(Long tick) {
                        String path = mImageCaptureManager.getCurrentPhotoPath();
                        return Photo.fromPath(getActivity(), path);
                    }
                })
                .filter(new Func1<Photo, Boolean>() {
                    @Override
                    public Boolean call(Photo photo) {
                        return photo != null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<Photo>() {
                    @Override
                    public void call(Photo photo) {
                        mPhotoGridAdapter.addPhoto(0, photo);
                        PhotoDirectory directory = mDirectoryListAdapter.getItem(0);
                        directory.setCoverId(photo.getId());
                        mDirectoryListAdapter.notifyDataSetChanged();
                        if (!mPhotoGridAdapter.isContains(photo)) {
                            try {
                                mPhotoGridAdapter.selectPhoto(photo);
                            } catch (OverRangeException | VideoOverRangeException e) {
                                //不做提示
                            } catch (FileTooBigException e) {
                                Toast.makeText(getActivity(), getActivity().getString(R.string.picker_file_too_big), Toast.LENGTH_LONG).show();
                            }
                            mPhotoGridAdapter.notifyDataSetChanged();
                            setPreviewBtnState();
                        }
                        mCheckNewCaptureSubscription.unsubscribe();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Closes the directory dropdown and returns false when it was open. It returns true when the
     * dropdown was already hidden.
     */
    public boolean isDirectoryGone() {
        if (mDirectoryListClickLn.getVisibility() == View.VISIBLE) {
            directoryListVisib(false);
            return false;
        }
        return true;
    }

    /**
     * Adds nothing beyond the superclass.
     */
    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // All four background streams are stopped, so no callback touches the adapters after
        // destruction.
        if (mCheckNewCaptureSubscription != null) {
            mCheckNewCaptureSubscription.unsubscribe();
        }
        if (mScrollSubscription != null) {
            mScrollSubscription.unsubscribe();
        }
        if (mRefreshDirSubscription != null) {
            mRefreshDirSubscription.unsubscribe();
        }
        if (mGetDirSubscription != null) {
            mGetDirSubscription.unsubscribe();
        }
        // A pager left open is closed without animation.
        if(mPhotoViewPagerFragment != null){
            mPhotoViewPagerFragment.exitWithoutAnim();
        }
    }

    /**
     * Opening swaps the title's arrow icon, slides the list in from one list-height above over 300
     * ms, and fades the overlay in. Closing fades the overlay out and sets it GONE only when the
     * fade ends, slides the list back up, and restores the down arrow. Relative compound drawables
     * are used on API 17 and later.
     */
    private void directoryListVisib(boolean isVisib) {
        if (isVisib) {
            Drawable drawable = CommonSkinUtils.getDrawable(getActivity(), R.drawable.general_top_icon_top);
            assert drawable != null;
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                mBtSwitchDirectory.setCompoundDrawablesRelative(null, null, drawable, null);
            } else {
                mBtSwitchDirectory.setCompoundDrawables(null, null, drawable, null);
            }

            TranslateAnimation translateAnimation =
                    new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                            TranslateAnimation.RELATIVE_TO_SELF, -1, TranslateAnimation.RELATIVE_TO_SELF, 0);
            translateAnimation.setDuration(300);
            translateAnimation.setInterpolator(new FastOutSlowInInterpolator());
            mDirectoryList.startAnimation(translateAnimation);

            // The overlay is made visible before its fade-in, so the animation is seen.
            mDirectoryListClickLn.setVisibility(View.VISIBLE);
            mDirectoryListClickLn.animate()
                    .alpha(1)
                    .setDuration(300)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                        }
                    })
                    .setInterpolator(new AccelerateInterpolator())
                    .start();
        } else {

            mDirectoryListClickLn.animate()
                    .alpha(0)
                    .setDuration(300)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // Hidden only after the fade, so the closing fade is seen. visibility
                            // is what the toggle checks, so it reads VISIBLE until the fade has
                            // ended.
                            mDirectoryListClickLn.setVisibility(View.GONE);
                        }
                    })
                    .setInterpolator(new AccelerateInterpolator())
                    .start();

            TranslateAnimation translateAnimation =
                    new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                            TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, -1);
            translateAnimation.setDuration(300);
            translateAnimation.setInterpolator(new FastOutSlowInInterpolator());
            mDirectoryList.startAnimation(translateAnimation);

            Drawable drawable = CommonSkinUtils.getDrawable(getActivity(), R.drawable.general_top_icon_down);
            assert drawable != null;
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                mBtSwitchDirectory.setCompoundDrawablesRelative(null, null, drawable, null);
            } else {
                mBtSwitchDirectory.setCompoundDrawables(null, null, drawable, null);
            }
        }
    }

    /**
     * Returns a new ArrayList typed as IPickerData, so changes the caller makes to the list do not
     * alter the adapter's own list.
     */
    public ArrayList<IPickerData> getSelectPhotoList(){

        List<Photo> photos = mPhotoGridAdapter.getSelectedPhotos();

        return new ArrayList<IPickerData>(photos);
    }

    /**
     * Whether the user chose to send originals, as held by the grid adapter.
     */
    public boolean getOriginal(){
        return mPhotoGridAdapter.isOriginal();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The capture manager's state goes into the fragment's bundle before super runs.
        // onViewStateRestored reads it back before its own super call.
        mImageCaptureManager.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        mImageCaptureManager.onRestoreInstanceState(savedInstanceState);
        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * Opens the full-screen pager for the grid's photos and overlays a title bar and a bottom bar
     * on it. Those bars keep the checkboxes, size labels and counter in step with the current
     * page, and write selection changes back to mPhotoGridAdapter. Subclasses change the data
     * source by overriding getPhotoUrlList, getCurrentPhoto and getPhotoSize.
     */
    class BigPhotoClickListener implements OnPhotoClickListener,
            Callback,
            OnViewCreatedListener,
            ViewPager.OnPageChangeListener, OnFinishListener {

        /**
         * When the camera cell is shown it occupies grid position 0, so grid position 5 maps to
         * photo index 4.
         */
        public static final int CAMERA_CELL_COUNT = 1;
        private RelativeLayout mTitleView;
        private RelativeLayout mBottomView;
        private CheckBox mOriginalCheck;
        private TextView mTitleCountIv;
        private CheckBox mBigImageCheck;
        private TextView mImageSizeTv;
        private TextView mVideoSize;
        private LinearLayout mLnSend;

        @Override
        public void onClick(View v, int position, boolean showCamera) {
            // Converts the grid position to a photo index, minus one when the camera cell is
            // present.
            int index = showCamera ? position - CAMERA_CELL_COUNT : position;

            List<Photo> photoUriPaths = getPhotoUrlList();

            ArrayList<Info> picInfos = new ArrayList<>();
            for(int i = 0, photoUriPathsSize = photoUriPaths.size(); i < photoUriPathsSize; i++){
                Photo photo = photoUriPaths.get(i);
                // Each photo path is wrapped as a file-scheme URL. Videos use the same URL for the
                // video and both thumbnails, and pictures use it for the preview, original and
                // normal URLs.
                String url = ImageDownloader.Scheme.FILE.wrap(photo.getPath());
                if(photo.isVideo()){
                    VideoInfo videoInfo = VideoInfo.newBuilder()
                            .videoUrl(url)
                            .bigthumb(url)
                            .thumb(url)
                            .build();
                    picInfos.add(videoInfo);
                } else {
                    PicInfo picInfo = PicInfo.newBuilder()
                            .previewUrl(url)
                            .origUrl(url)
                            .url(url)
                            .build();
                    picInfos.add(picInfo);
                }
            }

            // A tapped ImageView is passed as the source view, and anything else opens the pager
            // without one.
            if(v != null && v instanceof ImageView){
                mPhotoViewPagerFragment = PhotoViewPagerManager.startView(getActivity(), (ImageView) v, picInfos, index, this, null, true);

            }else {
                mPhotoViewPagerFragment = PhotoViewPagerManager.startView(getActivity(), null, picInfos, index, this, null, true);
            }
            // These listeners are registered on the returned pager only after startView has
            // returned.
            mPhotoViewPagerFragment.setOnViewCreatedListener(this);
            mPhotoViewPagerFragment.addOnPageChangeListener(this);
            mPhotoViewPagerFragment.setOnFinishListener(this);
        }

        /**
         * Back exits the pager. The host's done button moves into the overlay, and the counter
         * shows the current page as 1-based position over the total.
         */
        private void findTitleView(RelativeLayout title) {
            ImageView backIv = (ImageView) title.findViewById(R.id.back_iv);
            backIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mPhotoViewPagerFragment != null) {
                        mPhotoViewPagerFragment.exit();
                    }
                }
            });

            mLnSend = (LinearLayout) title.findViewById(R.id.bottom_done_ln);
            addDoneBtnToLayout(mLnSend);

            mTitleCountIv = (TextView) title.findViewById(R.id.photo_count);
            mTitleCountIv.setText(getActivity().getString(R.string.picker_image_index, getShowCurrentPosition(), getPhotoSize()));
        }

        protected List<Photo> getPhotoUrlList() {
            return mPhotoGridAdapter.getCurrentPhotos();
        }

        protected int getPhotoSize() {
            return mPhotoGridAdapter.photoSize();
        }

        /**
         * The pager's position is 0-based, so the counter's first page reads 1.
         */
        protected int getShowCurrentPosition() {
            return mPhotoViewPagerFragment.getCurrentPosition() + 1;
        }

        /**
         * Refreshes the bottom bar for one photo. It throws on null and returns early while the
         * bar has not been inflated. New click listeners bound to this photo are installed on
         * every call, so the checkboxes always act on the page being shown.
         */
        private void setValues(Photo photo) {
            if (photo == null) {
                throw new RuntimeException("Photo is null");
            }
            if (mOriginalCheck == null || mBigImageCheck == null) {
                return;
            }

            // Videos show their file size and hide the original checkbox, which never applies to
            // them.
            if(photo.isVideo()){
                mVideoSize.setVisibility(View.VISIBLE);
                mVideoSize.setText(getActivity().getResources().getString(R.string.picker_video_size, getOriginalImageSize(photo)));
                mOriginalCheck.setVisibility(View.GONE);
            }else if (isOriginal()) {
                mVideoSize.setVisibility(View.GONE);
                mOriginalCheck.setVisibility(View.VISIBLE);
            }else {
                mVideoSize.setVisibility(View.GONE);
            }

            setOriginalSizeTv(photo);

            mOriginalCheck.setChecked(mPhotoGridAdapter.isOriginal());
            mOriginalCheck.setOnClickListener(new OriginalCheckListener(photo));
            mBigImageCheck.setOnClickListener(new ImageCheckListener(photo));

            // Items the config marks as not selectable get a disabled, unchecked box.
            if (photo.isCannotSelect()) {
                mBigImageCheck.setEnabled(false);
                mBigImageCheck.setChecked(false);
            } else {
                mBigImageCheck.setEnabled(true);

                // A just-captured preview photo has no checkbox.
                if (photo.getId() == PHOTO_ID_BY_CAMERA) {
                    mBigImageCheck.setVisibility(View.GONE);
                } else {
                    mBigImageCheck.setVisibility(View.VISIBLE);
                    if (mPhotoGridAdapter.isContains(photo)) {
                        mBigImageCheck.setChecked(true);
                    } else {
                        mBigImageCheck.setChecked(false);
                    }
                }
            }

        }

        /**
         * The subclass inherits this switch from the fragment's config-derived flag.
         */
        protected boolean isOriginal() {
            return mNeedOriginal;
        }

        protected Photo getCurrentPhoto(int position) {
            return mPhotoGridAdapter.getCurrentPhotos().get(position);
        }

        /**
         * Checking selects the photo through the adapter, and unchecking removes it. On
         * FileTooBigException, OverRangeException or VideoOverRangeException, the box is reset, a
         * toast gives the matching limit, and a plain Exception is thrown. That throw skips the
         * preview-button refresh at the end.
         */
        private void addPhotoWhenChecked(boolean isChecked, Photo photo) throws Exception {
            mBigImageCheck.setChecked(isChecked);
            if (isChecked) {
                try {
                    mPhotoGridAdapter.selectPhoto(photo);
                } catch (FileTooBigException e) {
                    mBigImageCheck.setChecked(false);
                    Toast.makeText(getActivity(), getActivity().getString(R.string.picker_file_too_big), Toast.LENGTH_LONG).show();
                    throw new Exception();
                } catch (OverRangeException e) {
                    mBigImageCheck.setChecked(false);
                    Toast.makeText(getActivity(), getActivity().getString(R.string.picker_over_max_count_tips, mPhotoGridAdapter.getMaxCount()), Toast.LENGTH_LONG).show();
                    throw new Exception();
                } catch (VideoOverRangeException e) {
                    mBigImageCheck.setChecked(false);
                    Toast.makeText(getActivity(), getActivity().getString(R.string.picker_video_over_max_count_tips, mPhotoGridAdapter.getVideoMaxCount()), Toast.LENGTH_LONG).show();
                    throw new Exception();
                }

            } else {
                mPhotoGridAdapter.removePhoto(photo);
            }

            setPreviewBtnState();
        }

        /**
         * Syncs the bar and counter with the new page. With isSmooth, the grid scrolls to show the
         * next item, clamped to the last one. For example, position 10 with 30 items gives
         * endPosition 29, so smoothPosition is 11, or 12 with the camera cell.
         */
        public void pageSelected(int position, boolean isSmooth) {
            Photo photo = getCurrentPhoto(position);
            setValues(photo);
            if (mTitleCountIv != null) {
                mTitleCountIv.setText(getActivity().getString(R.string.picker_image_index, getShowCurrentPosition(), getPhotoSize()));
            }

            if (isSmooth) {
                int smoothPosition;
                int endPosition = mPhotoGridAdapter.getItemCount() - 1;
                smoothPosition = position + 1 < endPosition ? position + 1 : endPosition;

                if (mPhotoGridAdapter.showCamera()) {
                    mRecyclerView.scrollToPosition(smoothPosition + 1);
                } else {
                    mRecyclerView.scrollToPosition(smoothPosition);
                }
            }
        }

        /**
         * The size appears only when the adapter is in original mode, the config allows originals,
         * and the item is an image, e.g. "(1.5 MB)".
         */
        private void setOriginalSizeTv(Photo photo) {
            if (mPhotoGridAdapter.isOriginal() && isOriginal() && !photo.isVideo()) {
                mImageSizeTv.setVisibility(View.VISIBLE);
                mImageSizeTv.setText(String.format("(%s)", getOriginalImageSize(photo)));
            } else {
                mImageSizeTv.setVisibility(View.GONE);
            }
        }

        /**
         * Returns an empty string when the file does not exist, so the label shows no size.
         */
        private String getOriginalImageSize(Photo photo) {
            String size = "";
            File file = new File(photo.getPath());
            if (file.exists()) {
                size = Formatter.formatFileSize(getActivity(), file.length());
            }

            return size;
        }


        /**
         * Grid cells are looked up by their path tag. Only an ImageView is returned, and null
         * otherwise, in which case the pager opens without a source view.
         */
        @Override
        public ImageView getPreviewView(String path) {
            View v = mRecyclerView.findViewWithTag(path);
            if(v instanceof ImageView){
                v = (ImageView) v;
            } else {
                v = null;
            }

            return (ImageView) v;
        }

        /**
         * Runs only when the pager's root is a RelativeLayout. It inflates the title bar on top
         * and the bottom bar aligned bottom-right, finds the bar's views, and then fills them for
         * the opening page, since no page change has occurred for it yet.
         */
        @Override
        public void onViewCreated(View rootView) {
            if(rootView instanceof RelativeLayout) {
                RelativeLayout fragmentRv = (RelativeLayout) rootView;
                mTitleView = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.picker_override_title, fragmentRv, false);
                fragmentRv.addView(mTitleView);
                findTitleView(mTitleView);

                RelativeLayout.LayoutParams rvParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                rvParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                rvParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                mBottomView = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.picker_override_bottom_view, fragmentRv, false);
                fragmentRv.addView(mBottomView, rvParams);

                mOriginalCheck = (CheckBox) mBottomView.findViewById(R.id.bottom_original);
                if (isOriginal()) {
                    mOriginalCheck.setVisibility(View.VISIBLE);
                } else {
                    mOriginalCheck.setVisibility(View.GONE);
                }

                mBigImageCheck = (CheckBox) mBottomView.findViewById(R.id.done_iv);
                mImageSizeTv = (TextView) mBottomView.findViewById(R.id.bottom_size_tv);
                mVideoSize = (TextView) mBottomView.findViewById(R.id.video_size);
                Photo photo = getCurrentPhoto(mPhotoViewPagerFragment.getCurrentPosition() );
                setValues(photo);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        /**
         * Pages chosen from the grid scroll the grid along with them.
         */
        @Override
        public void onPageSelected(int position) {
            pageSelected(position, true);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        /**
         * Clears the pager reference, fades both overlays out over 500 ms, and keeps them
         * transparent through fillAfter. The done button goes back to the fragment's title bar.
         */
        @Override
        public void onFinish() {
            mPhotoViewPagerFragment = null;
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation.setDuration(500);
            alphaAnimation.setFillAfter(true);
            mTitleView.startAnimation(alphaAnimation);
            mBottomView.startAnimation(alphaAnimation);
            addDoneBtnToLayout(mFragmentBtnLn);
        }

        /**
         * Switches the adapter's original mode and updates the size label. Turning it on also
         * selects the current photo when it is not yet selected, except for the camera preview
         * photo. A selection failure is swallowed here because addPhotoWhenChecked has already
         * shown a toast.
         */
        public final class OriginalCheckListener implements View.OnClickListener {

            private Photo photo;

            public OriginalCheckListener(Photo photo) {
                this.photo = photo;
            }

            @Override
            public void onClick(View v) {
                if (v instanceof CheckBox) {
                    CheckBox buttonView = (CheckBox) v;
                    mPhotoGridAdapter.setIsOriginal(buttonView.isChecked());
                    if (photo != null) {
                        setOriginalSizeTv(photo);
                        if (photo.getId() != PHOTO_ID_BY_CAMERA) {
                            try {
                                if (buttonView.isChecked() && !mPhotoGridAdapter.isContains(photo)) {
                                    addPhotoWhenChecked(true, photo);
                                }
                            } catch (Exception e) {
                            }
                        }

                    }
                }
            }
        }

        /**
         * Passes the box's new checked state to addPhotoWhenChecked for this listener's photo. A
         * failure, already reported by toast, is only printed.
         */
        final class ImageCheckListener implements View.OnClickListener {

            private Photo photo;

            public ImageCheckListener(Photo photo) {
                this.photo = photo;
            }

            @Override
            public void onClick(View v) {
                if (v instanceof CheckBox) {
                    CheckBox checkBox = (CheckBox) v;
                    try {
                        addPhotoWhenChecked(checkBox.isChecked(), photo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }
    }

    /**
     * The same pager, but over a snapshot of a given list, such as the current selection or a
     * single captured photo. Later selection changes do not alter its pages.
     */
    class PreviewOnClickListener extends BigPhotoClickListener{

        private int mSize;
        private List<Photo> mSelectedPhotos = new ArrayList<>();

        /**
         * Copies the list and opens at index 0 with no camera offset. It does nothing when the
         * list is empty.
         */
        public void onClick(View v, List<Photo> displayPhotoList) {
            mSelectedPhotos.clear();
            mSelectedPhotos.addAll(displayPhotoList);
            mSize = mSelectedPhotos.size();
            if(mSize != 0){
                // The first photo's grid cell, when it is visible, becomes the pager's source
                // view.
                ImageView iv = getPreviewView(getPhotoUrlList().get(0).getPath());
                onClick(iv, 0, false);
            }
        }

        @Override
        protected List<Photo> getPhotoUrlList() {
            return mSelectedPhotos;
        }

        @Override
        protected Photo getCurrentPhoto(int position) {
            return mSelectedPhotos.get(position);
        }

        @Override
        protected int getPhotoSize() {
            // Fixed when the preview opens, so the counter's total does not shrink when items are
            // unchecked inside the preview.
            return mSize;
        }

        @Override
        public void onPageSelected(int position) {
            pageSelected(position, false);
        }
    }

}
