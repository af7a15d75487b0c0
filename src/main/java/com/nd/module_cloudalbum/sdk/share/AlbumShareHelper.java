package com.nd.module_cloudalbum.sdk.share;

import android.content.Context;
import android.text.TextUtils;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.ui.util.ToastUtil;

/**
 * 相册分享
 */
public class AlbumShareHelper {

    /**
     * 分享相册
     * @param context 分享的Context
     * @param album 要分享的相册对象
     * @param catalogId 相册所属的目录id
     * @param owner 相册所属的owner对象
     */
    public static void shareAlbum(Context context, Album album, String catalogId, AlbumOwner owner) {
        // Any null argument makes the call a silent no-op, before availability is checked.
        if (context == null || album == null || owner == null) {
            return;
        }

        if (ShareLauncher.isShareAvailable()) {
            // 计算分享的图像
            String imageId = "";
            if (album != null && album.getImage() != null && !TextUtils.isEmpty(album.getImage().getSrc())) {
                imageId = album.getImage().getSrc();
                if (imageId.startsWith("dentry://")) {
                    imageId = imageId.substring(imageId.indexOf("dentry://") + "dentry://".length(), imageId.length());
                }
            }

            // 构造Link
            String cmpLink = buildAlbumLink(album.getAlbumId(), catalogId, owner);

            // The built link goes in as the component link, while description, web link and extra
            // data are passed as null.
            ShareLauncher.launchShareMenu(context,
                    imageId,
                    context.getString(R.string.cloudalbum_share_album),
                    album.getTitle(),
                    null,
                    cmpLink,
                    null);
        } else {
            ToastUtil.show(context, R.string.cloudalbum_share_component_is_not_available);
        }
    }

    /**
     * 分享照片
     * @param context 分享的Context
     * @param photo 要分享的照片对象
     * @param owner 照片所属的owner对象
     */
    public static void sharePhoto(Context context, Photo photo, AlbumOwner owner) {
        // Photo and owner must be non-null here whenever the share component is available, because
        // the photo's ids and the owner are used to build the link.
        if (ShareLauncher.isShareAvailable()) {
            String imageId = "";
            if (photo != null && photo.getImage() != null && !TextUtils.isEmpty(photo.getImage().getSrc())) {
                imageId = photo.getImage().getSrc();
                if (imageId.startsWith("dentry://")) {
                    imageId = imageId.substring(imageId.indexOf("dentry://") + "dentry://".length(), imageId.length());
                }
            }

            // 构造Link
            String cmpLink = buildPhotoLink(photo.getPhotoId(), photo.getAlbumId(), owner);

            ShareLauncher.launchShareMenu(context,
                    imageId,
                    context.getString(R.string.cloudalbum_share_photo),
                    photo.getTitle(),
                    null,
                    cmpLink,
                    null);
        } else {
            ToastUtil.show(context, R.string.cloudalbum_share_component_is_not_available);
        }
    }

    static String buildAlbumLink(String albumId, String catalogId, AlbumOwner owner) {
        String link = null;
        // Organization owners get the _org album page; every other owner type uses the plain album
        // page.
        if ("OWNER_TYPE_ORG".equals(owner.getType())) {  // 企业相册
            link = "cmp://com.nd.social.cloudalbum/" + "cloudalbum_album_page_org";
        } else {  // 个人或群组相册
            link = "cmp://com.nd.social.cloudalbum/" + "cloudalbum_album_page";
        }

        StringBuilder linkBuilder = new StringBuilder(link);
        String nextParamPrefix = "?";
        if (owner != null && !TextUtils.isEmpty(owner.getUri())) {
            switch (owner.getType()) {
                case "OWNER_TYPE_GROUP":
                    linkBuilder.append(nextParamPrefix);
                    linkBuilder.append("u").append("=").append("g:").append(owner.getUri());
                    break;
                case "OWNER_TYPE_USER":
                    linkBuilder.append(nextParamPrefix);
                    linkBuilder.append("u").append("=").append("u:").append(owner.getUri());
                    break;
                case "OWNER_TYPE_ORG":
                    linkBuilder.append(nextParamPrefix);
                    linkBuilder.append("u").append("=").append("o:").append(owner.getUri());
                    break;
            }
            nextParamPrefix = "&";
        }

        // An empty album id or catalog id is left out of the link.
        if (!TextUtils.isEmpty(albumId)) {
            linkBuilder.append(nextParamPrefix);
            linkBuilder.append("album_id").append("=").append(albumId);
            nextParamPrefix = "&";
        }

        if (!TextUtils.isEmpty(catalogId)) {
            linkBuilder.append(nextParamPrefix);
            linkBuilder.append("catalog_id").append("=").append(catalogId);
        }
        return linkBuilder.toString();
    }

    static String buildPhotoLink(String photoId, String albumId, AlbumOwner owner) {
        String link = null;
        if ("OWNER_TYPE_ORG".equals(owner.getType())) {  // 企业相册
            link = "cmp://com.nd.social.cloudalbum/" + "cloudalbum_photo_page_org";
        } else {  // 个人或群组相册
            link = "cmp://com.nd.social.cloudalbum/" + "cloudalbum_photo_page";
        }

        StringBuilder linkBuilder = new StringBuilder(link);
        String nextParamPrefix = "?";
        if (owner != null && !TextUtils.isEmpty(owner.getUri())) {
            switch (owner.getType()) {
                case "OWNER_TYPE_GROUP":
                    linkBuilder.append(nextParamPrefix);
                    linkBuilder.append("u").append("=").append("g:").append(owner.getUri());
                    break;
                case "OWNER_TYPE_USER":
                    linkBuilder.append(nextParamPrefix);
                    linkBuilder.append("u").append("=").append("u:").append(owner.getUri());
                    break;
                case "OWNER_TYPE_ORG":
                    linkBuilder.append(nextParamPrefix);
                    linkBuilder.append("u").append("=").append("o:").append(owner.getUri());
                    break;
            }
            nextParamPrefix = "&";
        }

        if (!TextUtils.isEmpty(photoId)) {
            linkBuilder.append(nextParamPrefix);
            linkBuilder.append("photo_id").append("=").append(photoId);
            nextParamPrefix = "&";
        }

        if (!TextUtils.isEmpty(albumId)) {
            linkBuilder.append(nextParamPrefix);
            linkBuilder.append("album_id").append("=").append(albumId);
        }
        return linkBuilder.toString();
    }
}
