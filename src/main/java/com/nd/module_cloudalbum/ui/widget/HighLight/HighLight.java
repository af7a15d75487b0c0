package com.nd.module_cloudalbum.ui.widget.HighLight;

public class HighLight {
}
