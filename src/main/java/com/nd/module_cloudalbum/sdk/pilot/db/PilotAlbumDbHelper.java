package com.nd.module_cloudalbum.sdk.pilot.db;

public class PilotAlbumDbHelper {
}
