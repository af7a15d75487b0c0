package com.nd.module_cloudalbum.ui.activity;

public class CloudalbumScanPhotoActivity {
}
