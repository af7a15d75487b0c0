/*
 * Long-press handler for a waterfall photo that reads the PhotoExt stored as the photo view's tag
 * and, when it carries a photo with an image, writes the title and the image's local, thumbnail
 * and source paths to the error log.
 */
package com.nd.module_cloudalbum.ui.adapter;

import android.util.Log;
import android.view.View;

import com.nd.module_cloudalbum.sdk.bean.Image;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;

class PhotoLongClickListener
    implements android.view.View.OnLongClickListener
{

    final BusinessWorksAdapter_waterfall adapter;
    final BusinessWorksAdapter_waterfall.WaterfallViewHolder holder;

    PhotoLongClickListener(BusinessWorksAdapter_waterfall businessworksadapter_waterfall, BusinessWorksAdapter_waterfall.WaterfallViewHolder holder)
    {
        adapter = businessworksadapter_waterfall;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View view)
    {
        // A null tag, photo or image skips the log line.
        PhotoExt photoext = (PhotoExt)holder.photoView.getTag();
        if(photoext != null)
        {
            if(photoext.getPhoto() != null && photoext.getPhoto().getImage() != null)
            {
                Image image = photoext.getPhoto().getImage();
                Log.e("BusinessWorksAdapter_waterfall", (new StringBuilder()).append("photoExt.getPhoto().getTitle()=").append(photoext.getPhoto().getTitle()).append("image.getSyncLocalPath()=").append(image.getSyncLocalPath()).append("image.getSyncThumbLocalPath()=").append(image.getSyncThumbLocalPath()).append("image.getSrc()=").append(image.getSrc()).toString());
                return false;
            }
        }
        // Every path returns false, so the long press is never reported as handled.
        return false;
    }
}
