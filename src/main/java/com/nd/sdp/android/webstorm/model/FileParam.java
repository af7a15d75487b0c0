/*
 * Carries a file's URL, title and md5 value as public strings.
 */
package com.nd.sdp.android.webstorm.model;

import java.io.Serializable;

public class FileParam implements Serializable {
    public String url;
    public String title;
    public String md5;
}
