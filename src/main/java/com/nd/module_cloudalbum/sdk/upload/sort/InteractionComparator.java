/*
 * Ranks PhotoExt items by engagement, most first, counting comments plus likes.
 */
package com.nd.module_cloudalbum.sdk.upload.sort;

import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.bean.PhotoInteraction;

import java.util.Comparator;

public class InteractionComparator implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareInteractions((PhotoExt) lhs, (PhotoExt) rhs);
    }

    public int compareInteractions(PhotoExt a, PhotoExt b) {

        if (a == null || b == null) {
            return 0;
        }

        // A missing interaction counts as 0.
        long aInter = 0, bInter = 0;
        PhotoInteraction inta = a.getInteraction();
        PhotoInteraction intb = b.getInteraction();

        if (inta != null) {
            aInter = inta.getComment() + inta.getLike();
        }
        if (intb != null) {
            bInter = intb.getComment() + intb.getLike();
        }

        // Example: a has 3 comments and 2 likes for a total of 5 and b totals 4, so this returns
        // -1 and a sorts first.
        if (aInter - bInter > 0) {
            return -1;
        } else if (aInter - bInter < 0) {
            return 1;
        }

        return 0;
    }

}
