/*
 * Orders PhotoExt items for sorting with newest creation time first, parsing each photo's
 * createTime string as a timestamp with milliseconds and a zone offset. Missing elements, missing
 * photos and equal times compare as 0.
 */
package com.nd.module_cloudalbum.sdk.upload.sort;

import android.text.TextUtils;

import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

public class CreateTimeComparator implements Comparator {

    /**
     * One formatter instance is reused for every comparison and for isParseable.
     */
    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");

    @Override
    public int compare(Object lhs, Object rhs) {

        // Elements that are not PhotoExt throw ClassCastException here.
        return compareCreateTime((PhotoExt) lhs, (PhotoExt) rhs);
    }

    public int compareCreateTime(PhotoExt a, PhotoExt b) {

        if (a == null || b == null) {
            return 0;
        }

        Photo photoA = a.getPhoto();
        Photo photoB = b.getPhoto();

        if (photoA == null || photoB == null) {
            return 0;
        }

        // A photo with no creation time sorts first; two without one are equal.
        if (!TextUtils.isEmpty(photoA.getCreateTime())) {
            if (TextUtils.isEmpty(photoB.getCreateTime())) {
                return 1;
            }
        } else {
            return TextUtils.isEmpty(photoB.getCreateTime()) ? 0 : -1;
        }

        try {
            Date dateA = dateFormat.parse(photoA.getCreateTime());
            Date dateB = dateFormat.parse(photoB.getCreateTime());
            long aTime = dateA.getTime();
            long bTime = dateB.getTime();

            // A larger epoch time returns -1, so later photos come first in an ascending sort.
            if (aTime - bTime > 0) {
                return -1;
            } else if (aTime - bTime < 0) {
                return 1;
            }
        } catch (ParseException e) {
            // An unparseable time sorts before any readable one; two unparseable times are equal.
            e.printStackTrace();
            // Parses each string again separately to find which one failed; if both fail, the
            // result falls through to 0.
            boolean aValid = isParseable(photoA.getCreateTime());
            boolean bValid = isParseable(photoB.getCreateTime());
            if (aValid != bValid) {
                return aValid ? 1 : -1;
            }
        }

        return 0;
    }

    private boolean isParseable(String time) {
        try {
            dateFormat.parse(time);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }

}
