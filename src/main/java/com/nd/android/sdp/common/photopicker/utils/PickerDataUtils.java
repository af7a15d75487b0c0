/*
 * Filters picker items down to one media type.
 */
package com.nd.android.sdp.common.photopicker.utils;

import com.nd.android.sdp.common.photopicker.entity.IPickerData;
import com.nd.android.sdp.common.photopicker.entity.MediaType;

import java.util.ArrayList;
import java.util.List;

public final class PickerDataUtils {

    private PickerDataUtils() {
    }

    /**
     * 选出某一媒体类型的项，保持原顺序
     */
    public static List<IPickerData> selectPickerDataList(List<IPickerData> dataList, MediaType mediaType) {
        List<IPickerData> result = new ArrayList<>();
        // A null list yields an empty list, not null; types are compared with == as enum
        // constants.
        if (dataList != null) {
            for (IPickerData data : dataList) {
                if (data.getMediaType() == mediaType) {
                    result.add(data);
                }
            }
        }
        return result;
    }
}
