/*
 * Builds the "more" menu for a favorite's detail screen as a dialog of inflated rows and routes
 * row clicks to the listener by view id. Forward and delete are always added, and open is added
 * for every type other than TYPE_TEXT.
 */
package com.nd.module_collections.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.module_collections.R;

/**
 * 收藏详情的“更多”菜单: 转发, 删除, 图片与视频另有打开
 */
public class CollectionsDetailDialog extends Dialog implements View.OnClickListener {

    public static final int TYPE_TEXT = 0;
    public static final int TYPE_PICTURE = 1;
    public static final int TYPE_VIDEO = 2;

    public interface ItemClickLintener {
        void refresh();

        void forward();

        void delete();

        void copy();

        void open();
    }

    private ItemClickLintener mListener;

    public CollectionsDetailDialog(Context context, int theme, int type) {
        super(context, theme);
        LinearLayout menu = new LinearLayout(context);
        menu.setOrientation(LinearLayout.VERTICAL);
        addItem(menu, R.id.menu_forward, R.string.collections_forward);
        addItem(menu, R.id.menu_delete, R.string.collections_delete);
        // Any non-text type gets open, so TYPE_PICTURE and TYPE_VIDEO both show three rows.
        if (type != TYPE_TEXT) {
            addItem(menu, R.id.menu_open, R.string.collections_open);
        }
        setContentView(menu);
    }

    private void addItem(LinearLayout menu, int id, int text) {
        // The root of collections_dialog_item must be a TextView for this cast.
        TextView item = (TextView) View.inflate(getContext(), R.layout.collections_dialog_item, null);
        item.setId(id);
        item.setText(text);
        item.setOnClickListener(this);
        menu.addView(item);
    }

    public void setOnItemClickLintener(ItemClickLintener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Without a listener, clicks do nothing.
        if (mListener == null) {
            return;
        }
        if (v.getId() == R.id.menu_forward) {
            mListener.forward();
        } else if (v.getId() == R.id.menu_delete) {
            mListener.delete();
        } else {
            mListener.open();
        }
    }
}
