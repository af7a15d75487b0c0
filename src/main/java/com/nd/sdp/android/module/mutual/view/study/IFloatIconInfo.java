/*
 * Implemented by screens that can fetch the floating icon on demand.
 */
package com.nd.sdp.android.module.mutual.view.study;

/**
 * 取悬浮图标
 */
public interface IFloatIconInfo {

    void requestFloatIconInfo();
}
