/*
 * Builds and saves a group invitation from the page's text, policy, validity days and the tiles on
 * its platter. It turns picker results and recorder output into image and video tiles. It also
 * tells the photo picker which tiles it may still change and how many slots are left.
 * modifyInvitation uploads, one tile after another, every tile without a dentry id, plus a video's
 * preview. It then builds a ModifyInvitationParam from all tiles' dentry ids on an io thread and
 * sends it through the local group. The view gets a dialog for the whole run and the result on the
 * main thread.
 */
package com.nd.module_im.group.invitation;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.nd.android.sdp.common.photopicker.PickerConfig;
import com.nd.android.social.mediaRecorder.bean.VideoInfo;
import com.nd.android.social.mediaRecorder.internal.RecorderOption;
import com.nd.module_im.group.invitation.platter.InvitationImageTile;
import com.nd.module_im.group.invitation.platter.InvitationVideoTile;
import com.nd.sdp.im.editwidget.filetransmit.data.UploadProgress;
import com.nd.sdp.im.editwidget.tilePlatter.tile.impl.BaseTile;
import com.nd.sdp.im.editwidget.tilePlatter.tile.impl.BaseTransmittableTile;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.invitation.Invitation;
import nd.sdp.android.im.sdk.group.invitation.InvitationVideo;
import nd.sdp.android.im.sdk.group.invitation.ModifyInvitationParam;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 群邀请函的建立与修改: 图片与视频先上传到内容服务, 再以其 dentry id 交给群服务
 */
public class GroupInvitationEditPresenterImpl extends BaseGroupInvitationPresenter implements IGroupInvitationEditPresenter {
    /**
     * Length limit in seconds, handed to the recorder by getVideoRecordConfig.
     */
    private static final int MAX_RECORD_SECONDS = 10;
    private final View mView;

    public GroupInvitationEditPresenterImpl(View view, long groupId) {
        super(view, groupId);
        mView = view;
    }

    @Override
    public PickerConfig getImagePickerConfig(int maxCount, int maxVideoCount) {
        // Picker tiles are handed back as preselected paths so the user can change them, while
        // every other tile counts against the limits. Example: maxCount 9, 2 picked images, 3
        // other tiles of which 1 is a video, and maxVideoCount 1. The picker then gets a limit of
        // 6 with the 2 paths preselected and a video limit of 0.
        ArrayList<String> picked = new ArrayList<>();
        int others = 0;
        int otherVideos = 0;
        for (BaseTile tile : mView.getPlatter().getAllTiles()) {
            if (isPicked(tile)) {
                picked.add(((BaseTransmittableTile) tile).getPath());
            } else {
                others++;
                // Only non-picker videos are subtracted here. Picked videos are part of the
                // picker's own selection.
                otherVideos += tile instanceof InvitationVideoTile ? 1 : 0;
            }
        }
        return new PickerConfig.Builder().setVideo(true).setMaxCount(maxCount - others)
                .setVideoMaxCount(maxVideoCount - otherVideos).setChooseImages(picked).build();
    }

    /**
     * True only for image or video tiles made from picker paths. Any other tile type gives false.
     */
    private static boolean isPicked(BaseTile tile) {
        return tile instanceof InvitationImageTile ? ((InvitationImageTile) tile).isFromPicker()
                : tile instanceof InvitationVideoTile && ((InvitationVideoTile) tile).isFromPicker();
    }

    @Override
    public void clearAllPickFileInPlatter() {
        // Iterates over a copy because removeTile changes the platter's live list.
        for (BaseTile tile : new ArrayList<>(mView.getPlatter().getAllTiles())) {
            if (isPicked(tile)) {
                mView.getPlatter().removeTile(tile);
            }
        }
    }

    @Override
    public InvitationImageTile createImageTileFromPhotoPicker(Context context, String path, IGroupInvitationSessionProvider provider) {
        return new InvitationImageTile(context, mView.getPlatter(), new File(path), provider);
    }

    @Override
    public InvitationVideoTile createVideoTileFromPhotoPicker(Context context, String path, IGroupInvitationSessionProvider provider) {
        // The thumbnail goes to invitation/<video file name>.jpg in the cache directory. A second
        // video with the same file name overwrites it.
        File thumb = new File(context.getCacheDir(), "invitation/" + new File(path).getName() + ".jpg");
        try {
            Bitmap frame = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);
            // No frame gives null, which the interface tells callers to expect.
            if (frame == null) {
                return null;
            }
            // Creates the invitation folder on first use. The frame is written as JPEG at quality
            // 80.
            thumb.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(thumb);
            frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.close();
        } catch (Exception e) {
            // A failure while writing the thumbnail also gives null.
            return null;
        }
        // true marks the tile as picked, so clearing or redoing the pick removes it.
        return new InvitationVideoTile(context, mView.getPlatter(), new File(path), thumb, provider, true);
    }

    @Override
    public InvitationVideoTile createVideoTileFromVideoRecorder(Context context, VideoInfo videoInfo, IGroupInvitationSessionProvider provider) {
        // String.valueOf turns a null path into the text "null", which is not a file, so a missing
        // path ends in the null return below.
        File thumb = new File(String.valueOf(videoInfo.getVideoThumbImgPath()));
        File video = new File(String.valueOf(videoInfo.getVideoFilePath()));
        if (!thumb.isFile() || !video.isFile()) {
            return null;
        }
        // false: a recorded video stays when the picker's choice is cleared.
        return new InvitationVideoTile(context, mView.getPlatter(), video, thumb, provider, false);
    }

    @Override
    public RecorderOption getVideoRecordConfig() {
        return new RecorderOption().setMaxSeconds(MAX_RECORD_SECONDS);
    }

    @Override
    public void modifyInvitation() {
        // Tiles and form values are read now on the main thread. The later steps use this
        // snapshot, so edits made during the upload are not sent.
        final List<BaseTile> tiles = new ArrayList<>(mView.getPlatter().getAllTiles());
        final String text = mView.getText();
        final String policy = mView.getPolicy();
        final int days = mView.getDays();
        mView.showDialog();
        mSubscriptions.add(Observable.from(tiles)
                .concatMap(new Func1<BaseTile, Observable<UploadProgress>>() {
                    @Override
                    public Observable<UploadProgress> call(BaseTile tile) {
                        // Every platter tile must be transmittable. Another tile type fails this
                        // cast, and concatMap routes the exception to onError.
                        BaseTransmittableTile file = (BaseTransmittableTile) tile;
                        // A tile that already has a dentry id adds nothing to the stream. In both
                        // tile classes, isNeedUpload is true only while the dentry id is empty.
                        if (!file.isNeedUpload()) {
                            return Observable.empty();
                        }
                        Observable<UploadProgress> upload = file.getUploadObservable(file.getContext());
                        // For a video, the file upload completes before its preview upload starts.
                        // concatMap runs the tiles one at a time in platter order, and any failure
                        // ends the chain.
                        return tile instanceof InvitationVideoTile
                                ? upload.concatWith(((InvitationVideoTile) tile).getPreviewUploadObservable()) : upload;
                    }
                })
                .toList()
                .observeOn(Schedulers.io())
                .map(new Func1<List<UploadProgress>, Invitation>() {
                    @Override
                    public Invitation call(List<UploadProgress> uploaded) {
                        // toList waits until every upload has completed. The progress values are
                        // then dropped, and only the dentry ids on the snapshot's tiles are used.
                        ModifyInvitationParam param = new ModifyInvitationParam();
                        param.setText(text);
                        param.setPolicy(policy);
                        param.setDays(days);
                        List<String> images = new ArrayList<>();
                        List<InvitationVideo> videos = new ArrayList<>();
                        for (BaseTile tile : tiles) {
                            // Anything that is not a video tile is taken as an image. Images and
                            // videos are sent as two lists, each in platter order.
                            if (tile instanceof InvitationVideoTile) {
                                InvitationVideo video = new InvitationVideo();
                                video.setVideo(((InvitationVideoTile) tile).getDentryID());
                                // The video's image is the dentry id of its thumb file.
                                video.setImg(((InvitationVideoTile) tile).getThumbFile().getDentryID());
                                videos.add(video);
                            } else {
                                images.add(((InvitationImageTile) tile).getDentryID());
                            }
                        }
                        param.setImages(images);
                        param.setVideos(videos);
                        try {
                            // A checked exception from the group call is wrapped here so map can
                            // throw it. onError unwraps it again.
                            return _IMManager.instance.getMyGroups().getLocalGroupByGid(mGroupId).modifyInvitation(param);
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Invitation>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideDialog();
                        // Unwraps the RuntimeException added above, so the view gets the original
                        // exception. Any RuntimeException that has a cause is unwrapped the same
                        // way.
                        mView.editInvitationFail(e instanceof RuntimeException && e.getCause() != null ? e.getCause() : e);
                    }

                    @Override
                    public void onNext(Invitation invitation) {
                        // The dialog is hidden on both the success and the error path.
                        mView.hideDialog();
                        mView.editInvitationSuccess(invitation);
                    }
                }));
    }
}
