/*
 * Handles a click on a waterfall photo by giving the hosting photo list activity either a locally
 * synced copy of the photo or a request to fetch it. It first unwraps the activity from the
 * context, then asks AlbumSyncHelper whether the adapter's album is synced for the current user
 * and account. A synced album leads to a local lookup by album and photo id; an unsynced one leads
 * to a network request when a connection exists, and to a no-network toast when it does not.
 */
package com.nd.module_cloudalbum.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.sync.data.local.AlbumSyncHelper;
import com.nd.module_cloudalbum.sdk.sync.data.local.ImageSyncRepository;
import com.nd.module_cloudalbum.ui.activity.CloudalbumBusinessPhotoListActivity;
import com.nd.module_cloudalbum.ui.util.AccountManager;
import com.nd.module_cloudalbum.ui.util.AppUtils;
import com.nd.module_cloudalbum.ui.util.NetworkUtils;
import com.nd.module_cloudalbum.ui.util.ToastUtil;
import com.nd.sdp.android.common.res.StyleUtils;

class PhotoSyncClickListener
    implements android.view.View.OnClickListener
{
    final BusinessWorksAdapter_waterfall.WaterfallViewHolder holder;
    final Context context;
    final Photo photo;
    final PhotoExt photoExt;

    PhotoSyncClickListener(BusinessWorksAdapter_waterfall.WaterfallViewHolder holder, Context context, Photo photo, PhotoExt ext){
        this.holder = holder;
        this.context = context;
        this.photo = photo;
        this.photoExt = ext;
    }

    @Override
    public void onClick(View view)
    {
        Activity activity = StyleUtils.contextThemeWrapperToActivity(context);
        // Without an activity there is nothing to hand the photo to, so the click is ignored.
        if(activity == null)
            return;
        String uid = String.valueOf(AppUtils.getCurrentUid());
        String accountId = AccountManager.getInstance().getAccountId();
        // use the locally synced photo when available, otherwise fall back to the network
        if(AlbumSyncHelper.isAlbumSynced(context, holder.adapter.album.getAlbumId(), String.valueOf(holder.adapter.ownerId), holder.adapter.owner, uid, accountId))
        {
            Photo localPhoto = ImageSyncRepository.queryPhoto(context, holder.adapter.album.getAlbumId(), photo.getPhotoId(), holder.adapter.owner, uid, accountId);
            // If the album is synced but the photo is not found locally, or the host is another
            // activity, nothing happens and no network fallback is tried.
            if(localPhoto != null && (activity instanceof CloudalbumBusinessPhotoListActivity))
            {
                CloudalbumBusinessPhotoListActivity businessphotolistactivity = (CloudalbumBusinessPhotoListActivity)activity;
                // The local photo replaces the one inside the shared PhotoExt before the activity
                // is told it is ready.
                photoExt.setPhoto(localPhoto);
                businessphotolistactivity.onLocalPhotoReady(photoExt);
            }
        } else
        if(NetworkUtils.isNetworkAvailable(context))
        {
            if(activity instanceof CloudalbumBusinessPhotoListActivity)
                ((CloudalbumBusinessPhotoListActivity)activity).requestPhoto(photoExt);
        } else
        {
            ToastUtil.show(context, R.string.cloudalbum_net_warn_no_network);
            return;
        }
    }
}
