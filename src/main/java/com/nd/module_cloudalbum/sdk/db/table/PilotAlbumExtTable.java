package com.nd.module_cloudalbum.sdk.db.table;

public class PilotAlbumExtTable {
}
