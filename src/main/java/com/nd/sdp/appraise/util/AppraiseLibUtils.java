/*
 * Builds one appraisal row per class student by copying the student's id and name and taking the
 * good and bad counts from the amount entry with a matching user id.
 */
package com.nd.sdp.appraise.util;

import com.nd.sdp.appraise.entity.AppraiseAmountEntity;
import com.nd.sdp.appraise.entity.UserListEntity;

import java.util.ArrayList;
import java.util.List;

public final class AppraiseLibUtils {

    private AppraiseLibUtils() {
    }

    /**
     * 班级学生加上各自的评价数: 每个学生一项, 按学生顺序; 没有评价数的学生为 0
     *
     * @param amounts  评价数, 可为 null
     * @param students 班级学生
     */
    public static List<AppraiseAmountEntity> transferClassStudentToAppraiseAmountList(
            List<AppraiseAmountEntity> amounts, List<UserListEntity.User> students) {
        List<AppraiseAmountEntity> result = new ArrayList<AppraiseAmountEntity>();
        // students must not be null, because the loop would throw on it. amounts may be null, and
        // then every row keeps the entity's initial counts.
        for (UserListEntity.User student : students) {
            AppraiseAmountEntity item = new AppraiseAmountEntity();
            item.setmUserId(student.getmUserId());
            item.setmUserName(student.getmUserName());
            if (amounts != null) {
                // Every amount entry is checked against every student. If more than one entry
                // matches, the last match overwrites the earlier counts.
                for (AppraiseAmountEntity amount : amounts) {
                    if (amount.getmUserId() == student.getmUserId()) {
                        item.setmGoodAmount(amount.getmGoodAmount());
                        item.setmBadAmount(amount.getmBadAmount());
                    }
                }
            }
            result.add(item);
        }
        return result;
    }
}
