package com.nd.module_collections.ui.widget.ListItem;

import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.ui.fragment.CollectionsListFragment;

/**
 * 收藏列表的一行
 */
public interface ICollectionListItem {

    /** 显示这条收藏; 编辑模式时显示选中框 */
    void setData(Favorite favorite, boolean editMode);

    /** 这一行被点: 打开其详情, 结果交给列表 */
    void setClickListener(CollectionsListFragment fragment, int index);
}
