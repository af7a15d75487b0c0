/*
 * Video tile of an invitation, with its thumbnail as a separate file. It holds either a local
 * video from the picker or recorder with a local thumbnail, or video and thumbnail dentry ids from
 * a saved invitation. It needs upload only while the video has no dentry id, using the session
 * from the provider. A click opens the photo view pager, playing the local file when it exists and
 * otherwise the content service download URL.
 */
package com.nd.module_im.group.invitation.platter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.nd.android.sdp.common.photoviewpager.PhotoViewOptions;
import com.nd.android.sdp.common.photoviewpager.PhotoViewPagerManager;
import com.nd.android.sdp.common.photoviewpager.pojo.Info;
import com.nd.android.sdp.common.photoviewpager.pojo.VideoInfo;
import com.nd.contentService.ContentService;
import com.nd.module_im.group.invitation.IGroupInvitationSessionProvider;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.im.editwidget.filetransmit.data.CSSession;
import com.nd.sdp.im.editwidget.tilePlatter.platter.IPlatter;
import com.nd.sdp.im.editwidget.tilePlatter.tile.impl.BaseIndividualThumbTile;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;
import java.util.ArrayList;

import rx.Observable;

/**
 * 邀请函的视频与其缩略图: 选来或录下的本地视频, 或邀请函里内容服务上的视频; 点击时播放
 */
public class InvitationVideoTile extends BaseIndividualThumbTile {
    /**
     * transient: serialization skips the provider, so it is null in a tile read back from a
     * stream.
     */
    private transient IGroupInvitationSessionProvider mSessionProvider;
    private final boolean mFromPicker;

    public InvitationVideoTile(Context context, IPlatter platter, File video, File thumb,
                               IGroupInvitationSessionProvider provider, boolean fromPicker) {
        super(context, platter, video, thumb);
        mSessionProvider = provider;
        // Picker videos pass true and recorder videos pass false, which decides whether a new pick
        // replaces this tile.
        mFromPicker = fromPicker;
    }

    public InvitationVideoTile(Context context, IPlatter platter, String videoDentryId, String thumbDentryId,
                               IGroupInvitationSessionProvider provider) {
        // Remote video: both files are given by dentry id, and the thumbnail uses the image tile's
        // size.
        super(context, platter, videoDentryId, thumbDentryId, InvitationImageTile.THUMB_SIZE);
        mSessionProvider = provider;
        mFromPicker = false;
    }

    /** 由图片选择器选来(再次选择时换掉) */
    public boolean isFromPicker() {
        return mFromPicker;
    }

    @Override
    public boolean isNeedUpload() {
        // Only the video's own dentry id is checked. modifyInvitation uploads the preview in the
        // same step.
        return TextUtils.isEmpty(mDentryID);
    }

    @Override
    public Observable<CSSession> getSessionObservable() {
        return mSessionProvider.getInvitationSessionObservable();
    }

    @Override
    public void onClick(View v) {
        // Prefers the local file, such as a video that is not uploaded yet. Universal Image
        // Loader's FILE scheme turns the path into a file URI.
        String url = new File(getPath()).isFile() ? ImageDownloader.Scheme.FILE.wrap(getPath())
                : ContentService.instance.getDownloadUrl(mDentryID);
        ArrayList<Info> infos = new ArrayList<>();
        // The thumbnail is always passed as a file URI of the thumb file's path.
        infos.add(VideoInfo.newBuilder().videoUrl(url).thumb(ImageDownloader.Scheme.FILE.wrap(getThumbFile().getPath())).build());
        // StyleUtils resolves the tile's context to an activity for starting the viewer.
        PhotoViewPagerManager.startView(StyleUtils.contextThemeWrapperToActivity(getContext()), infos,
                new PhotoViewOptions.Builder().build());
    }

    @Override
    protected void procClickOnExistFile(String pPath) {
    }

    @Override
    protected void procFileDownloadCompleted() {
    }
}
