package com.nd.module_cloudalbum.ui.album.presenter;

public class AlbumListPresenter {
}
