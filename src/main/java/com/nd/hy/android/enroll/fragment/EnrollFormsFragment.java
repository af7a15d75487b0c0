/*
 * Shows an enrollment form for a learning unit named in the host activity's intent, either
 * read-only for an existing enrollment or editable for submission. Form definitions come from
 * EnrollFormsStore; in show-only mode with an existing enrollment, the detail store also supplies
 * picture files so saved picture ids can be turned into URLs. Submitting first creates an
 * enrollment if none was passed in, then validates the items, uploads new pictures one at a time
 * into a shared upload session, sends the settings, and opens the result screen with the latest
 * enrollment. Picked photos are compressed in a SafeAsyncTask before being added, and one loading
 * dialog spans each multi-step operation and is hidden when a step fails.
 */
package com.nd.hy.android.enroll.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.nd.android.sdp.common.photopicker.entity.PhotoPickerResult;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.commons.util.SafeAsyncTask;
import com.nd.hy.android.enroll.R;
import com.nd.hy.android.enroll.adapter.RecyclerViewHeaderFooterAdapter;
import com.nd.hy.android.enroll.adapter.intermediary.EnrollFromIntermediary;
import com.nd.hy.android.enroll.base.BaseEnrollFragment;
import com.nd.hy.android.enroll.dialogfragment.EnrollLoadingDialogFragment;
import com.nd.hy.android.enroll.model.EnrollForm;
import com.nd.hy.android.enroll.model.EnrollFormItem;
import com.nd.hy.android.enroll.model.EnrollSessions;
import com.nd.hy.android.enroll.model.SettingFile;
import com.nd.hy.android.enroll.model.UserEnroll;
import com.nd.hy.android.enroll.model.UserEnrollForm;
import com.nd.hy.android.enroll.model.UserEnrollFormDetail;
import com.nd.hy.android.enroll.model.UserEnrollFormParam;
import com.nd.hy.android.enroll.store.ActionEnrollStore;
import com.nd.hy.android.enroll.store.EnrollFormsDetailStore;
import com.nd.hy.android.enroll.store.EnrollFormsStore;
import com.nd.hy.android.enroll.store.EnrollLatestEnrollmentsStore;
import com.nd.hy.android.enroll.store.EnrollUploadSessionsStore;
import com.nd.hy.android.enroll.store.UpdateEnrollFormsStore;
import com.nd.hy.android.enroll.utils.CompressImageUtil;
import com.nd.hy.android.enroll.utils.EnrollDialogUtil;
import com.nd.hy.android.enroll.utils.EnrollMatcherUtil;
import com.nd.hy.android.enroll.utils.StartActivityUtil;
import com.nd.hy.android.enroll.utils.ToastUtil;
import com.nd.hy.android.enroll.utils.TriggerEventUtil;
import com.nd.hy.android.enroll.view.EnrollHeaderView;
import com.nd.hy.android.enroll.view.EnrollStateView;
import com.nd.hy.android.image.viewer.ImageConfig;
import com.nd.hy.android.image.viewer.ImageViewerActivity;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.content.model.ExtendUploadData;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class EnrollFormsFragment extends BaseEnrollFragment {
    /**
     * 1024 * 100 = 102400, passed as the size argument when each picked photo is compressed.
     */
    private static final int MAXSIZE = 1024 * 100;
    /**
     * Request code that onActivityResult matches in order to start compressing the photos the
     * picker returned.
     */
    public static final int RESULT_CODE_PICKER_PHOTO = 0x69;

    private String mLearningUnitId;
    /**
     * Enrollment passed in by the caller; when null, submitting creates one first and stores the
     * server's result here, so later steps can read its id.
     */
    private UserEnroll mUserEnroll;
    /**
     * When true the form is read-only: the submit button is hidden, the info title is used, and
     * saved picture files are loaded for display.
     */
    private boolean    isJustShow;
    /**
     * Not used for the form itself; it is handed unchanged to the result screen after a successful
     * submit.
     */
    private int        type;

    private EnrollHeaderView mEhvHead;
    private EnrollStateView mCommonState;
    private RecyclerView mRvFormList;
    private Button mEnroll;
    private RecyclerViewHeaderFooterAdapter mRecyclerViewHeaderFooterAdapter;

    /**
     * Owns the form items shown by the adapter; bus edits, picture additions and deletions, and
     * submit validation all work on its item list.
     */
    private EnrollFromIntermediary mEnrollFromIntermediary;

    /**
     * Set only while a loading dialog exists, so it also serves as the guard against showing a
     * second one.
     */
    private EnrollLoadingDialogFragment mEnrollLoadingDialogFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.e_enroll_fragment_enroll_forms;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // The order matters: initData must set isJustShow before initView passes it to the
        // intermediary, and setView needs the views before it requests the forms.
        initData();
        initView();
        initListener();
        setView();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RESULT_CODE_PICKER_PHOTO:
                if (resultCode == Activity.RESULT_OK) {
                    showLoadingDialog();
                    // The dialog shown just above is hidden again in the task's onSuccess.
                    new CompressUrlPhotoAsyncTask(data).execute();
                }
                break;
            case ImageViewerActivity.REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    ImageConfig resultData = ImageViewerActivity.getImageData(data);
                    if (resultData != null) {
                        List<ImageConfig.Image> images = resultData.getImages();
                        List<String> deletedImages = new ArrayList<>();
                        // Only images in the DELETED state are collected, so an empty list is
                        // still passed on when nothing was deleted.
                        for (ImageConfig.Image image : images) {
                            if (image.getImageState() == ImageConfig.ImageState.DELETED) {
                                deletedImages.add(image.getUrl());
                            }
                        }
                        if (mEnrollFromIntermediary != null) {
                            mEnrollFromIntermediary.onImageDeleted(deletedImages);
                        }
                    }
                }
            default:
                break;
        }
    }

    /**
     * Applies a single-item edit posted on the bus after clearing its sticky copy. The item is
     * matched by code; only the first match gets the new value, and then the whole list is
     * redrawn. If no code matches, nothing changes.
     */
    @ReceiveEvents(name = "event_form_item_change")
    public void formItemChange(EnrollFormItem changeEnrollFormItem) {
        EventBus.clearStickyEvents("event_form_item_change");
        List<EnrollFormItem> enrollFormItems = mEnrollFromIntermediary.getItems();
        for (EnrollFormItem enrollFormItem : enrollFormItems) {
            if (enrollFormItem.getCode().equals(changeEnrollFormItem.getCode())) {
                enrollFormItem.setValue(changeEnrollFormItem.getValue());
                mRecyclerViewHeaderFooterAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * The extras are cast to boolean and int, which unboxes them, so "is_just_show" and "type"
     * must be present in the intent.
     */
    private void initData() {
        Intent intent = getActivity().getIntent();
        Bundle extras = intent.getExtras();
        mLearningUnitId = (String) extras.get("unit_id");
        mUserEnroll = (UserEnroll) intent.getSerializableExtra("key_user_enroll");
        isJustShow = (boolean) extras.get("is_just_show");
        type = (int) extras.get("type");
    }

    private void initView() {
        Context context = getContext();
        mEhvHead = (EnrollHeaderView) findViewCall(R.id.e_enroll_head);
        mCommonState = (EnrollStateView) findViewCall(R.id.enroll_common_state);
        mRvFormList = (RecyclerView) findViewCall(R.id.e_enroll_form_list);
        mEnroll = (Button) findViewCall(R.id.e_enroll_enroll);
        // The same layout manager is given to both the adapter and the RecyclerView.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        mEnrollFromIntermediary = new EnrollFromIntermediary(this);
        mEnrollFromIntermediary.setJustShow(isJustShow);
        mRecyclerViewHeaderFooterAdapter = new RecyclerViewHeaderFooterAdapter(linearLayoutManager, mEnrollFromIntermediary);
        mRvFormList.setLayoutManager(linearLayoutManager);
        mRvFormList.setAdapter(mRecyclerViewHeaderFooterAdapter);
    }

    private void initListener() {
        mEhvHead.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        mEnroll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitEnroll();
            }
        });
        // Retrying after a failed load shows the loading state and repeats the forms request.
        mCommonState.setmLoadFailViewOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCommonState.showLoading();
                requestEnrollForms();
            }
        });
    }

    private void setView() {
        if (isJustShow) {
            mEnroll.setVisibility(View.GONE);
            mEhvHead.setTitle(R.string.e_enroll_enroll_forms_info_title);
        } else {
            mEnroll.setVisibility(View.VISIBLE);
            mEhvHead.setTitle(R.string.e_enroll_enroll_forms_title);
        }
        requestEnrollForms();
    }

    /**
     * Shows the form items, filling their values from the existing enrollment's saved settings by
     * item code; a null form shows the empty state instead. Picture items are converted only when
     * settingFiles is given: each saved string is cut after its first colon to get a file id,
     * which is looked up in settingFiles. For example, saved "CS:42" gives id "42", and the first
     * URL of the file with that id is added. Ids with no match are dropped.
     */
    private void refreshEnrollForm(EnrollForm enrollForm, List<SettingFile> settingFiles) {
        if (enrollForm != null) {
            mRvFormList.setVisibility(View.VISIBLE);
            mCommonState.showContent();
            List<EnrollFormItem> enrollFormItems = enrollForm.getSettings();
            if (mUserEnroll != null) {
                UserEnrollForm userEnrollForm = mUserEnroll.getUserEnrollForm();
                if (userEnrollForm != null) {
                    Map<String, Object> settings = userEnrollForm.getSettings();
                    if (settings != null && enrollFormItems != null) {
                        for (EnrollFormItem enrollFormItem : enrollFormItems) {
                            // Non-picture items always get this lookup as their value, which is
                            // null when the code has no saved setting.
                            Object value = settings.get(enrollFormItem.getCode());
                            if (settingFiles != null && enrollFormItem.getInputType().equals("picture")) {
                                List<String> pictureValues = (List<String>) value;
                                // Starting from the item's current value means found URLs are
                                // appended to any list the item already holds.
                                List<String> ImageInfos = (List<String>) enrollFormItem.getValue();
                                if (ImageInfos == null) {
                                    ImageInfos = new ArrayList<>();
                                }
                                // unfilled picture items are not stored in the settings
                                if (pictureValues != null) {
                                    for (String pictureValue : pictureValues) {
                                        // A value with no colon is used whole, because indexOf
                                        // returns -1 and substring(0) keeps the full string.
                                        String id = pictureValue.substring(pictureValue.indexOf(":") + 1);
                                        String url = getUrl(id, settingFiles);
                                        if (url != null) {
                                            ImageInfos.add(url);
                                        }
                                    }
                                }
                                value = ImageInfos;
                            }
                            enrollFormItem.setValue(value);
                        }
                    }
                }
            }
            // The items and setting files replace the intermediary's data even when there was no
            // enrollment to fill from.
            mEnrollFromIntermediary.setItems(enrollFormItems);
            mEnrollFromIntermediary.setSettingFiles(settingFiles);
            mRecyclerViewHeaderFooterAdapter.notifyDataSetChanged();
        } else {
            mCommonState.showEmpty();
        }
    }

    /**
     * Linear search for the first file whose id matches and that has at least one URL, returning
     * that file's first URL. A matching file with no URLs is skipped, and null is returned when
     * nothing fits.
     */
    private String getUrl(String id, List<SettingFile> settingFiles) {
        for (SettingFile settingFile : settingFiles) {
            if (settingFile.getId().equals(id)) {
                List<String> urls = settingFile.getUrls();
                if (urls != null && !urls.isEmpty()) {
                    return urls.get(0);
                }
            }
        }
        return null;
    }

    /**
     * With no setting files, picture items keep the raw saved values taken from the settings map.
     */
    private void refreshEnrollForm(EnrollForm enrollForm) {
        refreshEnrollForm(enrollForm, null);
    }

    /**
     * Keeps the loading dialog up for the whole submit. Without an existing enrollment it first
     * enrolls in the unit, posts the enrollment-state change, and stores the returned enrollment
     * so that requestUpdateEnrollForms has an id to use.
     */
    private void submitEnroll() {
        showLoadingDialog();
        if (mUserEnroll != null) {
            updateEnrollForms();
        } else {
            ActionEnrollStore.get(mLearningUnitId).network().subscribeOn(Schedulers.io())
                             .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<UserEnroll>() {
                @Override
                public void call(UserEnroll userEnroll) {
                    TriggerEventUtil.triggerEnrollStateChange(getActivity());
                    mUserEnroll = userEnroll;
                    updateEnrollForms();
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    ToastUtil.showSignToast(throwable.getMessage());
                    hideLoadingDialog();
                }
            });
        }
    }

    /**
     * Builds the settings map from the items and stops with a toast at the first invalid e-mail or
     * the first empty required item; attachment items are exempt from the required check. Picture
     * lists are also collected by code. If there are any, an upload session is requested and the
     * pictures are uploaded before the form is sent, replacing their settings entries with the
     * upload results.
     */
    private void updateEnrollForms() {
        final Map<String, List<String>> imageInfosMap = new HashMap<>();
        final UserEnrollFormParam userEnrollFormParam = new UserEnrollFormParam();
        final Map<String, Object> settings = new HashMap<>();
        List<EnrollFormItem> mEnrollFormItems = mEnrollFromIntermediary.getItems();
        for (EnrollFormItem enrollFormItem : mEnrollFormItems) {
            Object value = enrollFormItem.getValue();
            if (value != null) {
                final String code = enrollFormItem.getCode();
                String inputType = enrollFormItem.getInputType();
                // E-mail values are cast to String and checked with EnrollMatcherUtil before they
                // are accepted.
                if (inputType.equals("e-mail")) {
                    if (!EnrollMatcherUtil.matcherEmail((String) value)) {
                        ToastUtil.showSignToast(R.string.e_enroll_email_matcher_error);
                        hideLoadingDialog();
                        return;
                    }
                } else if (inputType.equals("picture")) {
                    List<String> imageInfos = (List<String>) value;
                    imageInfosMap.put(code, imageInfos);
                }
                // Picture lists go in as they are here; updateImage later overwrites each entry
                // with the uploaded values.
                settings.put(code, value);
            } else {
                // Items with a null value are left out of the settings map; an empty item blocks
                // the submit only if it is required.
                if (!enrollFormItem.getInputType().equals("attachment") && enrollFormItem.isRequired()) {
                    String name = enrollFormItem.getName();
                    ToastUtil.showSignToast(getContext().getString(R.string.e_enroll_not_filled_tip, name));
                    hideLoadingDialog();
                    return;
                }
            }
        }
        userEnrollFormParam.setSettings(settings);
        if (!imageInfosMap.isEmpty()) {
            EnrollUploadSessionsStore.get().network().subscribeOn(Schedulers.io())
                          .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<EnrollSessions>() {
                @Override
                public void call(EnrollSessions enrollSessions) {
                    final String path = enrollSessions.getPath();
                    final UUID session = UUID.fromString(enrollSessions.getSession());
                    // All picture items share this path and session, and the recursive updateImage
                    // consumes this one iterator.
                    final Iterator iter = imageInfosMap.entrySet().iterator();
                    updateImage(iter, path, session, settings, new UpdateAllImgListener() {
                        @Override
                        public void updateAllImgEnd() {
                            requestUpdateEnrollForms(userEnrollFormParam);
                        }
                    });
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    ToastUtil.showSignToast(throwable.getMessage());
                    hideLoadingDialog();
                }
            });
        } else {
            // No pictures to upload, so the settings are sent directly.
            requestUpdateEnrollForms(userEnrollFormParam);
        }
    }

    /**
     * Called once, after every picture item has been processed.
     */
    interface UpdateAllImgListener {
        void updateAllImgEnd();
    }

    /**
     * Handles picture items strictly one after another. Each item's list is uploaded, its settings
     * entry is replaced with the new values, and only then does the callback recurse to the next
     * entry of the same iterator, so uploads never overlap. When the iterator is exhausted the
     * final listener runs. If an upload fails its callback never fires, and the chain stops there.
     */
    private void updateImage(final Iterator iter, final String path, final UUID session, final Map<String, Object> settings, final UpdateAllImgListener updateAllImgListener) {
        if (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            final String code = (String) entry.getKey();
            List<String> imageInfos = (List<String>) entry.getValue();
            updateImage(path, session, imageInfos, new UpdateImgListener() {
                @Override
                public void updateImgEnd(List<String> newValues) {
                    settings.put(code, newValues);
                    updateImage(iter, path, session, settings, updateAllImgListener);
                }
            });
        } else {
            if (updateAllImgListener != null) {
                updateAllImgListener.updateAllImgEnd();
            }
        }
    }

    /**
     * Receives the finished value list for one picture item, in the same order as its input.
     */
    interface UpdateImgListener {
        void updateImgEnd(List<String> newValues);
    }

    /**
     * The URL list is copied because the worker removes entries as it goes, which leaves the
     * item's own list untouched.
     */
    private void updateImage(String path, UUID session, List<String> urls, UpdateImgListener updateImgListener) {
        updateImage(path, session, new ArrayList<String>(urls), new ArrayList<String>(), updateImgListener);
    }

    /**
     * Takes URLs from the front one at a time. Strings that already start with "CS:" are kept
     * without uploading; each other string is uploaded and replaced with "CS:" plus the returned
     * dentry id. For example, ["CS:7", a local file path] becomes ["CS:7", "CS:" + new id]. Once
     * the list is empty, the listener receives newValues.
     */
    private void updateImage(final String path, final UUID session, final List<String> urls, final List<String> newValues, final UpdateImgListener updateImgListener) {
        if (!urls.isEmpty()) {
            String url = urls.remove(0);
            // This prefix matches what the upload branch below produces, so already-stored values
            // pass through unchanged.
            if (url.startsWith("CS:")) {
                newValues.add(url);
                updateImage(path, session, urls, newValues, updateImgListener);
                return;
            }
            updateImage(path, session, url, new UpLoadImageSuccess() {
                @Override
                public void onSuccess(String dentryId) {
                    newValues.add("CS:" + dentryId);
                    updateImage(path, session, urls, newValues, updateImgListener);
                }
            });
        } else {
            if (updateImgListener != null) {
                updateImgListener.updateImgEnd(newValues);
            }
        }
    }

    /**
     * Called with the dentry id of one successfully uploaded file.
     */
    interface UpLoadImageSuccess {
        void onSuccess(String dentryId);
    }

    @SuppressWarnings("unchecked")
    private void updateImage(String path, UUID session, String url, final UpLoadImageSuccess upLoadImageSuccess) {
        Uri uri = Uri.parse(url);
        String fileName = uri.getLastPathSegment();
        Dentry request = new Dentry.DentryBuilder().setName(fileName).setScope(1).setPath(path).build();
        try {
            request.upload(url, new ExtendUploadData(), getContext(), session, new IDataProcessListener() {
                @Override
                public void onNotifyBeginExecute(String remoteUrl, String localFilePath, boolean isDownFile) {
                }

                @Override
                public void onNotifyProgress(String remoteUrl, String localFilePath, boolean isDownFile, long progress, long total) {
                }

                @Override
                public void onNotifyPostExecute(String remoteUrl, String localFilePath, boolean isDownFile, Object result) {
                    if (result != null) {
                        if (result instanceof Boolean) {
                            // 上传失败
                            ToastUtil.showSignToast(R.string.e_enroll_update_image_fail);
                            hideLoadingDialog();
                        } else {
                            Dentry dentry = readResultDentry(result);
                            if (dentry != null) {
                                String dentryId = dentry.getDentryId().toString();
                                if (upLoadImageSuccess != null) {
                                    upLoadImageSuccess.onSuccess(dentryId);
                                }
                            } else {
                                ToastUtil.showSignToast(R.string.e_enroll_update_image_fail);
                                hideLoadingDialog();
                            }
                        }
                    } else {
                        ToastUtil.showSignToast(R.string.e_enroll_update_image_fail);
                        hideLoadingDialog();
                    }
                }

                @Override
                public void onNotifyPostFail(String remoteUrl, String localFilePath, boolean isDownFile, Exception e) {
                    ToastUtil.showSignToast(e.getMessage());
                    hideLoadingDialog();
                }
            });
        } catch (DaoException e) {
            ToastUtil.showSignToast(R.string.e_enroll_update_image_fail);
            hideLoadingDialog();
        }
    }

    /**
     * Parses the result's string form into a Dentry with the shared mapper; it returns null for
     * null input or when parsing throws an IOException.
     */
    private Dentry readResultDentry(Object result) {
        Dentry dentry;
        if (result == null) {
            return null;
        }
        String content = result.toString();
        try {
            dentry = ObjectMapperUtils.getMapperInstance().readValue(content, Dentry.class);
        } catch (IOException e) {
            dentry = null;
            e.printStackTrace();
        }
        return dentry;
    }

    /**
     * Needs mUserEnroll to be set, which submitEnroll ensures before any path reaches here. On
     * success it posts the state change and leaves the dialog open while the latest enrollment
     * loads; on failure it hides the dialog and shows the error.
     */
    private void requestUpdateEnrollForms(final UserEnrollFormParam userEnrollFormParam) {
        UpdateEnrollFormsStore.get(mUserEnroll.getId(), userEnrollFormParam).network().subscribeOn(Schedulers.io())
                              .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<UserEnrollForm>() {
            @Override
            public void call(UserEnrollForm userEnrollForm) {
                TriggerEventUtil.triggerEnrollStateChange(getActivity());
                enrollLatestEnrollments();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                hideLoadingDialog();
                ToastUtil.showSignToast(throwable.getMessage());
            }
        });
    }

    /**
     * Loads the form definition. In show-only mode with an existing enrollment it also fetches the
     * detail so pictures can be shown as URLs; otherwise it fills the list directly. On failure it
     * shows the load-fail state, whose retry calls this method again.
     */
    private void requestEnrollForms() {
        EnrollFormsStore.get(mLearningUnitId).network().subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<EnrollForm>() {
            @Override
            public void call(EnrollForm enrollForm) {
                if (isJustShow && mUserEnroll != null) {
                    requestEnrollFormsDetail(enrollForm);
                } else {
                    refreshEnrollForm(enrollForm);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                mCommonState.showLoadFail();
            }
        });
    }

    /**
     * If the detail request fails, the form is still shown without setting files, so picture items
     * keep their raw saved values.
     */
    private void requestEnrollFormsDetail(final EnrollForm enrollForm) {
        if (isJustShow && mUserEnroll != null) {
            EnrollFormsDetailStore.get(mUserEnroll.getId()).network().subscribeOn(Schedulers.io())
                             .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<UserEnrollFormDetail>() {
                @Override
                public void call(UserEnrollFormDetail userEnrollFormDetail) {
                    refreshEnrollForm(enrollForm, userEnrollFormDetail.getSettingFiles());
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    refreshEnrollForm(enrollForm);
                }
            });
        }
    }

    /**
     * Fetches the newest enrollment for the unit, then hides the dialog, opens the result screen
     * with it and type, and finishes this activity. On failure the user stays on the form with a
     * toast.
     */
    private void enrollLatestEnrollments() {
        EnrollLatestEnrollmentsStore.get(mLearningUnitId).network().subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<UserEnroll>() {
            @Override
            public void call(UserEnroll userEnroll) {
                hideLoadingDialog();
                StartActivityUtil.gotoEnrollResult(getActivity(), userEnroll, type);
                finishActivity();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                hideLoadingDialog();
                ToastUtil.showSignToast(throwable.getMessage());
            }
        });
    }

    private void finishActivity() {
        getActivity().finish();
    }

    /**
     * Reads the picked paths from the "SELECTED_PHOTOS_V2" extra and compresses each one, dropping
     * paths whose compressed result is empty. It returns null when there is no intent or picker
     * result, and in that case onSuccess only hides the dialog.
     */
    private class CompressUrlPhotoAsyncTask extends SafeAsyncTask<List<String>> {

        private Intent intent;

        public CompressUrlPhotoAsyncTask(Intent intent) {
            this.intent = intent;
        }

        @Override
        public List<String> call() throws Exception {
            if (intent != null) {
                PhotoPickerResult photoResult = intent.getParcelableExtra("SELECTED_PHOTOS_V2");
                if (photoResult != null) {
                    List<String> srcUrlList = photoResult.getPathList();
                    List<String> list = new ArrayList<>();
                    for (String srcUrl : srcUrlList) {
                        String compressUrl = CompressImageUtil.CompressImage(getContext(), srcUrl, MAXSIZE);
                        if (!TextUtils.isEmpty(compressUrl)) {
                            list.add(compressUrl);
                        }
                    }
                    return list;
                }
            }
            return null;
        }

        @Override
        protected void onSuccess(List<String> compressUrlList) throws Exception {
            hideLoadingDialog();
            // The compressed paths are added to the intermediary; they are uploaded later, at
            // submit.
            if (compressUrlList != null && mEnrollFromIntermediary != null) {
                mEnrollFromIntermediary.onImageAdd(compressUrlList);
            }
        }
    }

    /**
     * Shows at most one loading dialog. The field is set inside the builder, so further calls
     * while a dialog exists do nothing.
     */
    private void showLoadingDialog() {
        if (mEnrollLoadingDialogFragment == null) {
            FragmentActivity activity = getActivity();
            EnrollDialogUtil.safeShowDialogFragment(activity.getSupportFragmentManager(), new EnrollDialogUtil.IDialogBuilder<EnrollLoadingDialogFragment>() {
                @Override
                public EnrollLoadingDialogFragment build() {
                    mEnrollLoadingDialogFragment = new EnrollLoadingDialogFragment();
                    return mEnrollLoadingDialogFragment;
                }
            }, EnrollLoadingDialogFragment.TAG);
        }
    }

    /**
     * Dismisses the dialog and clears the field so the next showLoadingDialog can show a new one;
     * calling it again when no dialog exists does nothing.
     */
    private void hideLoadingDialog() {
        if (mEnrollLoadingDialogFragment != null) {
            mEnrollLoadingDialogFragment.dismiss();
            mEnrollLoadingDialogFragment = null;
        }
    }
}
