/*
 * Shows a video favorite's sender header and caption from the "favorite" extra. It keeps the
 * content link in pageUrl for the more-menu listener. The more button opens a video-type detail
 * dialog, and the onMoreItem hook chooses the listener for its actions.
 */
package com.nd.module_collections.ui.activity;

import android.widget.TextView;

import com.nd.module_collections.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.ui.activity.sonar.activity.CollectionsBaseDetailActivityForSonar;
import com.nd.module_collections.ui.widget.CollectionsDetailDialog;

/**
 * 视频收藏的详情: 说明文字, 更多菜单转发, 删除或打开其来源页面
 */
public class CollectionsVideoDetailActivity extends CollectionsBaseDetailActivityForSonar {

    /**
     * Package-private so the subclass and the listeners read it directly.
     */
    Favorite favorite;
    /**
     * content.link. It may be null when the favorite has no source page.
     */
    String pageUrl;

    @Override
    protected void initViews() {
    }

    @Override
    protected void loadData() {
        favorite = getIntent().getParcelableExtra("favorite");
        // Without a favorite or content, only a toast is shown and pageUrl stays null.
        if (favorite == null || favorite.content == null) {
            showToast(R.string.collections_tips_null);
            return;
        }
        bindUserInfo(favorite.icon, favorite.title, favorite.create_time);
        pageUrl = favorite.content.link;
        ((TextView) findView(R.id.tv_text)).setText(favorite.content.text);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.collections_activity_video_detail;
    }

    @Override
    protected void onMoreClicked() {
        CollectionsDetailDialog dialog = new CollectionsDetailDialog(this, R.style.CollectionsCustomDialog,
                CollectionsDetailDialog.TYPE_VIDEO);
        dialog.show();
        // The dialog is shown before its listener is attached.
        dialog.setOnItemClickLintener(onMoreItem(dialog));
    }

    /**
     * A hook that CollectionsVideoDetailActivity2 overrides.
     */
    protected CollectionsDetailDialog.ItemClickLintener onMoreItem(CollectionsDetailDialog dialog) {
        return new CollectionsVideoDetailDialogListener(this, dialog);
    }
}
