package com.nd.module_cloudalbum.ui.widget.ImageCrop.callback;

public interface BitmapCropCallback {
}
