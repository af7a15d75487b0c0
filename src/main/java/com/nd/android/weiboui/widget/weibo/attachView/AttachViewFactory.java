package com.nd.android.weiboui.widget.weibo.attachView;

import android.view.View;
import android.widget.ImageView;

import com.nd.android.weiboui.bean.AttachInfo;

/**
 * The attachment views of a post and how they are shown.
 */
public final class AttachViewFactory {

    private AttachViewFactory() {
    }

    /** A view of one attachment. */
    public interface AttachView {
        void setAttachInfo(AttachInfo attachInfo, AttachViewConfig attachViewConfig);

        void setAttachActionListener(onAttachActionListener attachActionListener);

        /** What a click does when the listener leaves it. */
        void onAttachItemClick();
    }

    /** Told of clicks on attachments and of their deletion while editing. */
    public interface onAttachActionListener {
        /** @return whether the click was handled */
        boolean onAttachItemClick(View view, AttachInfo attachInfo);

        void onAttachDelete(AttachInfo attachInfo);
    }

    /** How an attachment is shown: size in pixels (0 as laid out), editing, in a post's detail, alone, local. */
    public static class AttachViewConfig {
        public boolean isEditMode;
        public ImageView.ScaleType scaleType;
        public int width;
        public int height;
        public boolean isInDetail;
        public boolean isSingleItem;
        public boolean isLocal;
        public boolean ifCouldDrag;
        public boolean isMultiPicTemplate;
    }
}
