/*
 * Image tile of an invitation, built either from a local picked file or from a dentry id already
 * on the content service. It needs upload only while it has no dentry id, and gets its upload
 * session from the provider. Its compressed copy goes into the cache's invitation folder under the
 * tile's file name. The full image is loaded from the content service download URL.
 */
package com.nd.module_im.group.invitation.platter;

import android.content.Context;
import android.text.TextUtils;

import com.nd.contentService.ContentService;
import com.nd.module_im.group.invitation.IGroupInvitationSessionProvider;
import com.nd.sdp.im.editwidget.filetransmit.data.CSSession;
import com.nd.sdp.im.editwidget.tilePlatter.platter.IPlatter;
import com.nd.sdp.im.editwidget.tilePlatter.tile.impl.BaseIMImageTile;

import java.io.File;

import rx.Observable;

/**
 * 邀请函的图片: 选来的本地图片(压缩后上传), 或邀请函里内容服务上的图片
 */
public class InvitationImageTile extends BaseIMImageTile {
    /**
     * Thumbnail size for tiles made from a dentry id, also used by video tiles.
     */
    static final int THUMB_SIZE = 240;
    /**
     * transient: serialization skips the provider, so it is null in a tile read back from a
     * stream.
     */
    private transient IGroupInvitationSessionProvider mSessionProvider;
    private final boolean mFromPicker;

    public InvitationImageTile(Context context, IPlatter platter, File raw, IGroupInvitationSessionProvider provider) {
        super(context, platter, raw);
        mSessionProvider = provider;
        // Local files come from the picker, and a new pick replaces them.
        mFromPicker = true;
    }

    public InvitationImageTile(Context context, IPlatter platter, String dentryId, IGroupInvitationSessionProvider provider) {
        super(context, platter, dentryId, THUMB_SIZE);
        mSessionProvider = provider;
        mFromPicker = false;
    }

    /** 由图片选择器选来(再次选择时换掉) */
    public boolean isFromPicker() {
        return mFromPicker;
    }

    @Override
    public boolean isNeedUpload() {
        // An empty dentry id means the image is not on the content service yet. modifyInvitation
        // uploads only such tiles.
        return TextUtils.isEmpty(mDentryID);
    }

    @Override
    public Observable<CSSession> getSessionObservable() {
        return mSessionProvider.getInvitationSessionObservable();
    }

    @Override
    protected String getFullImageUrl() {
        return ContentService.instance.getDownloadUrl(mDentryID);
    }

    @Override
    protected String getCompressImageFileName() {
        return mFileName;
    }

    @Override
    protected String getCompressImageFolder() {
        File folder = new File(getContext().getCacheDir(), "invitation");
        // mkdirs creates the folder on first use. Its result is ignored because it is false when
        // the folder already exists.
        folder.mkdirs();
        return folder.getAbsolutePath();
    }
}
