package com.nd.module_cloudalbum.ui.widget.ImageCrop.widget;

public class TransformImageView {
}
