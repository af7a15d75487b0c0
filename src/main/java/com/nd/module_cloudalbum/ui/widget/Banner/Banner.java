package com.nd.module_cloudalbum.ui.widget.Banner;

public class Banner {
}
