/*
 * Kind of a picked item; Photo maps video to VIDEO and everything else to IMAGE.
 */
package com.nd.android.sdp.common.photopicker.entity;

/**
 * 选择项的媒体类型
 */
public enum MediaType {
    IMAGE, VIDEO
}
