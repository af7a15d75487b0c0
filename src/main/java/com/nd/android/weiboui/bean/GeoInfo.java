/*
 * Serializable holder for a post's coordinates, city code, address and title.
 */
package com.nd.android.weiboui.bean;

import java.io.Serializable;

/**
 * Where a post was written.
 */
public class GeoInfo implements Serializable {

    public double latitude;
    public double longitude;
    public String cityCode;
    public String address;
    public String title;
}
