/*
 * Keeps the text detail screen but replaces its touch, long-press, dismiss and more-dialog
 * listeners with the versions from this package.
 */
package com.nd.module_collections.ui.activity.sonar.activity;

import android.content.DialogInterface;

import com.nd.module_collections.ui.activity.CollectionsTextDetailActivity;
import com.nd.module_collections.ui.widget.CollectionsDetailDialog;

/**
 * 文字收藏的详情, 列表打开的这一个: 同 CollectionsTextDetailActivity, 用本包的监听
 */
public class CollectionsTextDetailActivityForSonar extends CollectionsTextDetailActivity {

    @Override
    protected void initViews() {
        // super creates textView and sets the base listeners first, and this method then
        // overwrites them.
        super.initViews();
        textView.setOnTouchListener(new CollectionsTextDetailForSonarTouchListener(this));
        textView.setOnLongClickListener(new CollectionsTextDetailForSonarLongClickListener(this));
    }

    @Override
    protected DialogInterface.OnDismissListener onDismiss() {
        // Replaces the dismiss listener used by handleTextLongClick's copy dialog.
        return new CollectionsTextDetailForSonarDismissListener(this);
    }

    @Override
    protected CollectionsDetailDialog.ItemClickLintener onMoreItem(CollectionsDetailDialog dialog) {
        // Replaces the listener for the more dialog's actions.
        return new CollectionsTextDetailForSonarDialogListener(this, dialog);
    }
}
