package com.nd.module_cloudalbum.ui.widget;

public class IDialogTextWatch {
}
