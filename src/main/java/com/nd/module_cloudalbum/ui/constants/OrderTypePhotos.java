/*
 * Sort field and direction enums, with a helper that joins them into an order string.
 */
package com.nd.module_cloudalbum.ui.constants;

import android.net.Uri;

public class OrderTypePhotos
{
    public static enum OrderType 
    {
        asc, desc; 
    }
    
    public static enum PhotosType 
    {
        comment, like, time, download, hot;
    }
    
    public static String toOrderString(PhotosType photosType, OrderType orderType){
        // Uri.encode turns the space into %20, so (like, desc) gives like%20desc.
        return photosType+ Uri.encode(" ")+orderType;
    }
}
