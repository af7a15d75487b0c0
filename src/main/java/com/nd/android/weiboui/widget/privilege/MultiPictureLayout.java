/*
 * Lays out a set of picture attachments as a grid whose shape comes from a LayoutBean template.
 * The available width is fixed at construction as the screen width minus two large margins.
 * generatePattern then derives a square column size from that width and places one
 * AttachPrivilegeImageView per template cell, spanning the cell's rows and columns. Each view gets
 * the attachment with the same index as its cell and a view config sized to the cell, so pictures
 * are cropped to fill it.
 */
package com.nd.android.weiboui.widget.privilege;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.nd.android.weiboui.R;
import com.nd.android.weiboui.bean.AttachInfo;
import com.nd.android.weiboui.bean.multipicture.CellBean;
import com.nd.android.weiboui.bean.multipicture.LayoutBean;
import com.nd.android.weiboui.widget.weibo.attachView.AttachPrivilegeImageView;
import com.nd.android.weiboui.widget.weibo.attachView.AttachViewFactory;

import java.util.ArrayList;
import java.util.List;

public class MultiPictureLayout extends GridLayout {
    private List<AttachInfo> mAttachinfos = new ArrayList<AttachInfo>();
    private int mLayoutWidth;
    private int mColumnWidth;
    private int mSpacing;

    public MultiPictureLayout(Context context) {
        super(context);
        init(context);
    }

    public MultiPictureLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MultiPictureLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mLayoutWidth = getMultiMediaViewWidth(context);
        mSpacing = context.getResources().getDimensionPixelOffset(R.dimen.weibo_margin_small);
    }

    /**
     * 生成排版
     *
     * @param layoutParams      排版对象
     * @param attachInfos       附件
     * @param onLongClickListener 长按监听
     * @param attachActionListener 附件动作监听器
     * @param isLocal           是否为本地图片
     */
    public void generatePattern(@NonNull LayoutBean layoutParams, @NonNull ArrayList<AttachInfo> attachInfos,
            @Nullable View.OnLongClickListener onLongClickListener,
            @Nullable AttachViewFactory.onAttachActionListener attachActionListener,
            boolean isLocal) {
        removeAllViews();
        // Old views are cleared first, so empty input leaves an empty grid while getAttachinfos
        // still returns the previous list.
        if (layoutParams == null || attachInfos == null || attachInfos.size() == 0) {
            return;
        }
        this.mAttachinfos = attachInfos;
        // Splits the width left after the gaps between columns evenly; for example 1000 px, 10 px
        // spacing and 3 columns give (1000 - 20) / 3 = 326 px, the remainder being dropped by
        // integer division.
        mColumnWidth = (mLayoutWidth - ((layoutParams.getColumCount() - 1) * mSpacing)) / layoutParams.getColumCount();
        setColumnCount(layoutParams.getColumCount());
        setRowCount(layoutParams.getRowCount());
        for (int i = 0; i < layoutParams.getCellLayouts().size(); i++) {
            View view = new AttachPrivilegeImageView(getContext());
            GridLayout.LayoutParams param = new GridLayout.LayoutParams();
            CellBean cell = layoutParams.getCellLayouts().get(i);
            // A cell spanning several columns also covers the gaps between them, so a 2-wide cell
            // with the numbers above is 326 * 2 + 10 = 662 px; rows use the same column size, so
            // units are square.
            param.width = mColumnWidth * cell.getWidth() + (cell.getWidth() - 1) * mSpacing;
            param.height = mColumnWidth * cell.getHeight() + (cell.getHeight() - 1) * mSpacing;
            int rightMargin = mSpacing;
            // No right margin on cells reaching the last column, so a full row is 3 * 326 + 2 * 10
            // = 998 px and fits the 1000 px width; every cell keeps a bottom gap.
            if (cell.getLeft() + cell.getWidth() == layoutParams.getColumCount()) {
                rightMargin = 0;
            }
            param.setMargins(0, 0, rightMargin, mSpacing);
            // Top and left are zero-based grid indexes, and height and width are spans.
            param.rowSpec = GridLayout.spec(cell.getTop(), cell.getHeight());
            param.columnSpec = GridLayout.spec(cell.getLeft(), cell.getWidth());
            view.setLayoutParams(param);
            if (onLongClickListener != null) {
                view.setOnLongClickListener(onLongClickListener);
            }
            if (attachActionListener != null) {
                ((AttachPrivilegeImageView) view).setAttachActionListener(attachActionListener);
            }
            ((AttachPrivilegeImageView) view).setAttachInfo(attachInfos.get(i), generateAttachViewConfig(param.width, param.height, isLocal));
            addView(view);
        }
    }

    public List<AttachInfo> getAttachinfos() {
        return mAttachinfos;
    }

    private int getMultiMediaViewWidth(Context context) {
        Resources resources = context.getResources();
        return resources.getDisplayMetrics().widthPixels - resources.getDimensionPixelOffset(R.dimen.weibo_margin_large) * 2;
    }

    /**
     * 生成附件视图配置
     *
     * @param widthWeibo 宽度
     * @param heigh      高度
     * @param isLocal    是否本地数据
     * @return 生成附件视图配置
     */
    private AttachViewFactory.AttachViewConfig generateAttachViewConfig(int widthWeibo, int heigh, boolean isLocal) {
        AttachViewFactory.AttachViewConfig config = new AttachViewFactory.AttachViewConfig();
        config.isEditMode = false;
        config.scaleType = ImageView.ScaleType.CENTER_CROP;
        config.width = widthWeibo;
        config.height = heigh;
        config.isInDetail = false;
        config.isSingleItem = false;
        config.isLocal = isLocal;
        config.ifCouldDrag = false;
        config.isMultiPicTemplate = true;
        return config;
    }
}
