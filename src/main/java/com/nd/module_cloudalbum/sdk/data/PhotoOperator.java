/*
 * Uploads local photo files into a cloud album and reads album contents back through
 * CloudalbumApi. Each upload first tries a quick upload that looks up an existing Dentry by the
 * file's MD5. In a batch, a quick-upload DaoException with status 400 falls back to a full Dentry
 * upload, whose asynchronous callback is made blocking with a CountDownLatch; the photo record is
 * then created from the returned Dentry. Every finished path, successful or not, posts
 * "action_upload_photo_success", and the failed paths are collected and returned. Listing pages
 * through results in blocks of 100.
 */
package com.nd.module_cloudalbum.sdk.data;

import android.util.Log;

import com.nd.android.commons.bus.EventBus;
import com.nd.module_cloudalbum.sdk.CloudalbumApi;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.Image;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.bean.Session;
import com.nd.module_cloudalbum.sdk.service.DentryUploader;
import com.nd.module_cloudalbum.sdk.model.ResultGetTaskStatus;
import com.nd.module_cloudalbum.ui.constants.OrderTypePhotos;
import com.nd.module_cloudalbum.ui.util.NetworkUtils;
import com.nd.module_cloudalbum.ui.util.PhotoFileUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.content.utils.Md5;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class PhotoOperator {

    /**
     * 列出当前加载图片
     *
     * @param albumId
     * @param type
     * @param photoType
     * @param orderType
     * @param owner
     * @return
     */
    public static List<PhotoExt> listAllPhotos(String albumId, String type, OrderTypePhotos.PhotosType photoType,
                                               OrderTypePhotos.OrderType orderType, AlbumOwner owner) throws ResourceException {
        // Fetches pages of 100 until a page comes back short: with 250 photos the calls return
        // 100, 100 and 50 and stop after three, while with exactly 200 a fourth call returns an
        // empty page and ends the loop.
        List<PhotoExt> photos = new ArrayList<PhotoExt>();
        int offset = 0, limit = 100;
        while (true) {
            List<PhotoExt> nextPagePhotos = listPhotoPage(albumId, type, photoType, orderType, offset, limit, owner);
            photos.addAll(nextPagePhotos);
            offset += limit;
            if (nextPagePhotos.size() < limit) {
                break;
            }
        }

        return photos;
    }

    /**
     * 列出当前图片 根据页码
     *
     * @param albumId
     * @param type
     * @param photoType
     * @param orderType
     * @param offset
     * @param limit
     * @param owner
     * @return
     */
    public static List<PhotoExt> listPhotoPage(String albumId, String type, OrderTypePhotos.PhotosType photoType,
                                               OrderTypePhotos.OrderType orderType, int offset, int limit,
                                               AlbumOwner owner) throws ResourceException {
        // Returns just the item list from the paged response object.
        return CloudalbumApi.getInstance().listPhotoExts(albumId, type, photoType, orderType,
                offset, limit, owner).getItems();

    }

    /**
     * 上传单张图片
     *
     * @param albumId
     * @param path
     * @param title
     * @param desc
     * @param owner
     * @return
     * @throws ResourceException
     */
    public static Photo addPhotoFromPath(String albumId, String path, String title, String desc, AlbumOwner owner)
            throws ResourceException, DaoException {
        Photo photo = new Photo();
        photo.setAlbumId(albumId);
        photo.setDescription(desc);

        // A null image means the path is not a photo file or no Dentry matched its MD5; no full
        // upload is tried here, and null is returned.
        Image image = quickUploadImage(path);
        if (image == null) {
            return null;
        }
        photo.setImage(image);
        photo.setTitle(title);
        // The Photo returned by the server replaces the local one, so the caller gets the created
        // record.
        photo = CloudalbumApi.getInstance().createPhoto(photo, owner);

        /*
         * 这里在真正插入了数据后广播 action_upload_photo_success
         */
        if (photo != null) {
            EventBus.postEvent("action_upload_photo_success");
        }
        return photo;
    }

    public static Photo addPhotoFromDentry(Dentry dentry, String albumId, String path, String title, String desc, AlbumOwner owner)
            throws ResourceException, DaoException {
        Photo photo = new Photo();
        photo.setAlbumId(albumId);
        photo.setDescription(desc);

        Image image = new Image();

        // The Dentry is already uploaded here, so only the local file's metadata is read, and the
        // Dentry id becomes the image source.
        if (!PhotoFileUtils.isPhotoFile(path)) {
            return null;
        }
        //文件本地md5作为秒传string
        String md5 = Md5.getFileMD5(new File(path));

        //dentry id作为src
        String src = "dentry://" + dentry.getDentryId();
        String mime = PhotoFileUtils.getMimeType(path);

        image.setMd5(md5);
        image.setSrc(src);
        image.setMime(mime);
        image.setHeight(NetworkUtils.getImageHeight(path));
        image.setWidth(NetworkUtils.getImageWidth(path));

        image.setSize(NetworkUtils.getImageSize(path));
        photo.setImage(image);

        photo.setTitle(title);
        photo = CloudalbumApi.getInstance().createPhoto(photo, owner);

        /*
         * 这里在真正插入了数据后广播 action_upload_photo_success
         */
        if (photo != null) {
            EventBus.postEvent("action_upload_photo_success");
        }
        return photo;
    }

    public static ArrayList<String> uploadPhotos(String albumId, ArrayList<String> photoPathList, AlbumOwner owner) {

        // Handles the paths in order and blocks on each full upload, returning the paths that did
        // not end with a created photo.
        ArrayList<String> failedPaths = new ArrayList<String>();

        // One Photo is reused for every quick upload; only its image is replaced each time, so the
        // album id set here carries over.
        Photo photo = new Photo();
        photo.setAlbumId(albumId);

        int length = photoPathList.size();
        for (int i = 0; i < length; i++) {
            String photoPath = photoPathList.get(i);
            // For the first of three paths this is "(1/3)"; it is posted with the event for that
            // path whatever the outcome.
            String progressText = "(" + (i + 1) + "/" + photoPathList.size() + ")";
            try {
                Image quickImage = quickUploadImage(photoPath);
                Log.i("PhotoOperator","quick upload done : " + photoPath);

                // Null covers both a non-photo file and a missing MD5 match; either way the path
                // is marked failed and no full upload is tried.
                if (quickImage == null){
                    failedPaths.add(photoPath);
                    EventBus.postEvent("action_upload_photo_success",progressText);
                    Log.i("PhotoOperator","upload failed : " + photoPath);
                    continue;
                }
                // 秒传上传图片成功
                photo.setImage(quickImage);
                Photo newPhoto = CloudalbumApi.getInstance().createPhoto(photo, owner);
                if (newPhoto != null) {
                    EventBus.postEvent("action_upload_photo_success", progressText);
                    Log.i("PhotoOperator","quick upload and save done : " + photoPath);
                } else {
                    Log.i("PhotoOperator","quick upload done but save failed : " + photoPath);
                    EventBus.postEvent("action_upload_photo_success", progressText);
                    failedPaths.add(photoPath);
                }
                // Skips the full upload because the quick path has already reached a final
                // outcome.
                continue;
            } catch (DaoException e) {
                e.printStackTrace();
                // Status 400 is the only case that falls through to the full Dentry upload below;
                // every other DaoException marks the path failed.
                if (e.getStatus().getCode() == 400) {
                    Log.i("PhotoOperator","quick upload failed : " + photoPath);
                } else {
                    Log.i("PhotoOperator","quick upload failed : " + photoPath);
                    failedPaths.add(photoPath);
                    EventBus.postEvent("action_upload_photo_success", progressText);
                    continue;
                }
            } catch (ResourceException e) {
                e.printStackTrace();
                Log.i("PhotoOperator","quick upload failed : " + photoPath);
                failedPaths.add(photoPath);
                EventBus.postEvent("action_upload_photo_success", progressText);
                continue;
            }
            /*
             * 秒传失败，进行Dentry Upload + 存储
             */

            final Dentry[] dentrys = new Dentry[1];
            final CountDownLatch latch = new CountDownLatch(1);
            try {

                Session session = SessionApi.getInstance().getSession();
                // The listener fills dentrys, appends to failedPaths and counts the latch down
                // from its callbacks.
                DentryUploader.uploadDentry(
                        AppFactory.instance().getApplicationContext(),
                        session,
                        photoPath,
                        new File(photoPath).getName(),
                        new DentryUploadListener(photoPath,progressText,dentrys,failedPaths,latch)
                );
                // 将Dentry Upload的异步操作转成同步，等待listener执行完成
                latch.await();

                // 正常上传成功,保存Photo
                if (dentrys[0] != null) {
                    // Reached only when the listener stored a Dentry; if it left the holder empty,
                    // it had already recorded the failure and posted the event.
                    Photo newPhoto = addPhotoFromDentry(dentrys[0], albumId, photoPath, null, null, owner);
                    if (newPhoto != null) {
                        Log.i("PhotoOperator","normal upload and save done : " + photoPath);
                        EventBus.postEvent("action_upload_photo_success", progressText);
                    }else{
                        Log.i("PhotoOperator","normal upload done but save failed : " + photoPath);
                        EventBus.postEvent("action_upload_photo_success", progressText);
                        failedPaths.add(photoPath);
                    }
                }
            } catch (DaoException e) {
                e.printStackTrace();
                Log.i("PhotoOperator","normal upload failed : " + photoPath);
                EventBus.postEvent("action_upload_photo_success", progressText);
                failedPaths.add(photoPath);
                // The latch is not awaited after this, so these countDown calls do not change the
                // flow.
                latch.countDown();
            } catch (InterruptedException e) {
                e.printStackTrace();
                Log.i("PhotoOperator","normal upload failed : " + photoPath);
                EventBus.postEvent("action_upload_photo_success", progressText);
                failedPaths.add(photoPath);
                latch.countDown();
                // Restores the interrupt flag and stops the loop; later paths are neither uploaded
                // nor added to failedPaths.
                Thread.currentThread().interrupt();
                break;
            } catch (ResourceException e) {
                e.printStackTrace();
                Log.i("PhotoOperator","normal upload failed : " + photoPath);
                EventBus.postEvent("action_upload_photo_success", progressText);
                failedPaths.add(photoPath);
                latch.countDown();
            }
        }// for

        Log.i("PhotoOperator","multi photos upload done.");
        return failedPaths;
    }

    /**
     * - 将图片信息设置到Image bean里,包括Md5,Width,Height
     * - 图片秒传上传
     *
     * @param path 图片路径
     * @return
     */
    public static Image quickUploadImage(final String path) throws DaoException {

        // Returns null for non-photo files before any hashing.
        if (!PhotoFileUtils.isPhotoFile(path)) {
            return null;
        }

        Image image = new Image();

        //文件本地md5作为秒传string
        String md5 = Md5.getFileMD5(new File(path));
        // The MD5 of the whole file and the file name are sent; a null Dentry ends the attempt
        // with a null result.
        Dentry dentry = DentryUploader.quickUploadDentry(md5, new File(path).getName());

        if (dentry == null) {
            return null;
        }

        //dentry id作为src
        String src = "dentry://" + dentry.getDentryId();
        String mime = PhotoFileUtils.getMimeType(path);

        image.setMd5(md5);
        image.setSrc(src);
        image.setMime(mime);
        image.setHeight(NetworkUtils.getImageHeight(path));
        image.setWidth(NetworkUtils.getImageWidth(path));

        image.setSize(NetworkUtils.getImageSize(path));

        return image;
    }

    /**
     * 更新图片信息
     *
     * @param photo
     * @param title
     * @param desc
     * @param owner
     */
    public static Photo updatePhoto(Photo photo, String title, String desc, AlbumOwner owner)
            throws ResourceException {

        // Mutates the caller's Photo before sending it, so the passed object keeps the new title
        // and description even if the update call throws.
        photo.setTitle(title);
        photo.setDescription(desc);
        return CloudalbumApi.getInstance().updatePhoto(photo, owner);

    }

    public static ResultGetTaskStatus getTaskStatus() throws ResourceException {
        // Passes straight through to CloudalbumApi and keeps no local state.
        return CloudalbumApi.getInstance().getSelfieTaskStatus();
    }
}
