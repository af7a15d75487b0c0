/*
 * Fills one row of the favorites list from a Favorite and opens the matching detail screen when
 * clicked. setData must run before setClickListener, because the detail screen is chosen from the
 * favorite that setData stores. The detail is started for result under
 * CollectionsListFragment.REQUEST_DETAIL, from the list fragment's parent when it has one.
 */
package com.nd.module_collections.ui.widget.ListItem;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.contentService.ContentService;
import com.nd.module_collections.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.ui.activity.CollectionsVideoDetailActivity2;
import com.nd.module_collections.ui.activity.sonar.activity.CollectionsImageDetailActivityForSonar;
import com.nd.module_collections.ui.activity.sonar.activity.CollectionsTextDetailActivityForSonar;
import com.nd.module_collections.ui.fragment.CollectionsListFragment;
import com.nd.module_collections.ui.utils.ImageLoaderHelper;

/**
 * 收藏列表的一行 (collections_list_item): 来源者, 时间, 文字或图片/视频截图; 点击按类型打开详情
 */
public class CollectionListItem extends LinearLayout implements ICollectionListItem {

    private Favorite mFavorite;

    public CollectionListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setData(Favorite favorite, boolean editMode) {
        // Kept for setClickListener, which reads its type and passes it to the detail screen.
        mFavorite = favorite;
        ((TextView) findViewById(R.id.tv_name)).setText(favorite.title);
        ((TextView) findViewById(R.id.tv_date)).setText(favorite.create_time);
        // A missing content is replaced by an empty one so the text and thumbnail lookups below do
        // not hit null.
        Favorite.Content content = favorite.content == null ? new Favorite.Content() : favorite.content;
        ((TextView) findViewById(R.id.tv_content)).setText(content.text);
        // A capture's image wins over content.image whenever a capture exists.
        String thumb = content.capture != null ? content.capture.image : content.image;
        ImageView thumbView = (ImageView) findViewById(R.id.iv_thumb);
        // Hiding the thumbnail when there is none keeps a reused row from showing the previous
        // favorite's picture.
        thumbView.setVisibility(TextUtils.isEmpty(thumb) ? GONE : VISIBLE);
        if (!TextUtils.isEmpty(thumb)) {
            // The stored value goes through ContentService to get the URL that is loaded.
            ImageLoaderHelper.displayAvatar(thumbView, ContentService.instance.getDownloadFileUrl(thumb));
        }
        // An empty icon cancels the row's pending load and clears the avatar it showed before.
        ImageLoaderHelper.displayAvatar((ImageView) findViewById(R.id.img_avater), favorite.icon);
        CheckBox check = (CheckBox) findViewById(R.id.cb_check);
        // The check box shows only in edit mode, but its state is set on every bind so a reused
        // row does not keep another favorite's check.
        check.setVisibility(editMode ? VISIBLE : GONE);
        check.setChecked(favorite.isChecked);
    }

    @Override
    public void setClickListener(CollectionsListFragment fragment, int index) {
        Class<?> detail;
        // Image and video types have their own screens; every other type, including null, opens
        // the text detail.
        if (Favorite.TYPE_IMAGE.equals(mFavorite.type)) {
            detail = CollectionsImageDetailActivityForSonar.class;
        } else if (Favorite.TYPE_VIDEO.equals(mFavorite.type)) {
            detail = CollectionsVideoDetailActivity2.class;
        } else {
            detail = CollectionsTextDetailActivityForSonar.class;
        }
        // The list index travels with the favorite so the returned result can be matched back to
        // its row.
        Intent intent = new Intent(getContext(), detail).putExtra("favorite", mFavorite).putExtra("position", index);
        // When the list fragment is nested, its parent starts the detail and so is the one that
        // receives the result.
        Fragment parent = fragment.getParentFragment();
        (parent != null ? parent : fragment).startActivityForResult(intent, CollectionsListFragment.REQUEST_DETAIL);
    }
}
