package com.nd.module_cloudalbum.sdk.dao;

public class PilotAlbumRemover {
}
