/*
 * Shows a text favorite taken from the "favorite" Parcelable extra, with its sender header from
 * the base detail activity. Long pressing the text offers copy to clipboard. The more button opens
 * a text-type detail dialog whose actions go to a separate listener. onDismiss and onMoreItem are
 * hooks that supply the dismiss and dialog listeners, so a subclass can swap them without touching
 * the dialog code.
 */
package com.nd.module_collections.ui.activity;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.module_collections.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.ui.activity.sonar.activity.CollectionsBaseDetailActivityForSonar;
import com.nd.module_collections.ui.widget.CollectionsDetailDialog;

/**
 * 文字收藏的详情: 长按复制文字, 更多菜单转发或删除
 */
public class CollectionsTextDetailActivity extends CollectionsBaseDetailActivityForSonar {

    /**
     * Public so the listener classes can reach the view and the favorite.
     */
    public TextView textView;
    public Favorite favorite;

    @Override
    protected void initViews() {
        textView = findView(R.id.tv_text);
        textView.setOnTouchListener(new CollectionsTextDetailTouchListener(this));
        textView.setOnLongClickListener(new CollectionsTextDetailLongClickListener(this));
    }

    @Override
    protected void loadData() {
        // The favorite stays null if the extra is missing, and then later actions see no favorite.
        favorite = getIntent().getParcelableExtra("favorite");
        // A missing favorite or missing content shows a toast, and the header and text stay empty.
        if (favorite == null || favorite.content == null) {
            showToast(R.string.collections_tips_null);
            return;
        }
        bindUserInfo(favorite.icon, favorite.title, favorite.create_time);
        textView.setText(favorite.content.text);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.collections_activity_text_detail;
    }

    /** 长按文字: 可复制 */
    public void handleTextLongClick() {
        // A dialog with a single item, so which is always 0 and is not checked.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setItems(new CharSequence[]{getString(R.string.collections_copy)}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        // The clip takes the displayed text, with no label.
                        clipboard.setPrimaryClip(ClipData.newPlainText(null, textView.getText()));
                        Toast.makeText(CollectionsTextDetailActivity.this, R.string.collections_copied, Toast.LENGTH_SHORT).show();
                    }
                }).create();
        // Taken from the onDismiss hook, so the subclass's listener is used when overridden.
        dialog.setOnDismissListener(onDismiss());
        dialog.show();
    }

    protected DialogInterface.OnDismissListener onDismiss() {
        return new CollectionsTextDetailDismissListener(this);
    }

    @Override
    protected void onMoreClicked() {
        CollectionsDetailDialog dialog = new CollectionsDetailDialog(this, R.style.CollectionsCustomDialog,
                CollectionsDetailDialog.TYPE_TEXT);
        // The dialog is shown first and its listener set afterwards.
        dialog.show();
        dialog.setOnItemClickLintener(onMoreItem(dialog));
    }

    /**
     * Overridden in subclasses to supply their own listener for the dialog.
     */
    protected CollectionsDetailDialog.ItemClickLintener onMoreItem(CollectionsDetailDialog dialog) {
        return new CollectionsTextDetailDialogListener(this, dialog);
    }
}
