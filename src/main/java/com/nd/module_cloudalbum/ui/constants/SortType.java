/*
 * Maps an integer sort code to a sort mode that carries the comparator used to order items: 1 for
 * creation time and 2 for interaction.
 */
package com.nd.module_cloudalbum.ui.constants;

import com.nd.module_cloudalbum.sdk.upload.sort.CreateTimeComparator;
import com.nd.module_cloudalbum.sdk.upload.sort.InteractionComparator;

import java.util.Comparator;

public enum SortType
{
    ByTime(1, new CreateTimeComparator()), ByHot(2, new InteractionComparator());

    private final int mValue;
    private final Comparator mComparator;

    SortType(int value, Comparator comparator)
    {
        mValue = value;
        mComparator = comparator;
    }

    public Comparator getComparator()
    {
        return mComparator;
    }

    public static SortType fromInt(int value)
    {
        // Any code other than 1 or 2 falls back to ByHot, so fromInt(0) and fromInt(7) both return
        // ByHot.
        switch (value)
        {
        case 1:
            return ByTime;
        case 2:
            return ByHot;
        default:
            return ByHot;
        }
    }
}
