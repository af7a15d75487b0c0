package com.nd.module_cloudalbum.ui.widget.tab;

public class TabData {
}
