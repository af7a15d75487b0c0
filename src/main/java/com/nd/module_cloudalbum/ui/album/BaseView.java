/*
 * Base of view interfaces such as AlbumManageContract.AlbumView; it declares only getOwner.
 */
package com.nd.module_cloudalbum.ui.album;

import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;

/**
 * 一个界面: 它所显示的相册的所属者.
 */
public interface BaseView {

    AlbumOwner getOwner();
}
