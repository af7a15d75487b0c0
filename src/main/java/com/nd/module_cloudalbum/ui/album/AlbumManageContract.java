package com.nd.module_cloudalbum.ui.album;

/**
 * 上传相片的界面: 选相册或建相册, 取会话后上传; 其界面为 AlbumContract2.AlbumView.
 */
public interface AlbumManageContract extends AlbumContract2 {
}
