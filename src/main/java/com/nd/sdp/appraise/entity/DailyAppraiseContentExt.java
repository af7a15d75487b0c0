/*
 * Extends an evaluation option with a public isCheck flag, which starts false.
 */
package com.nd.sdp.appraise.entity;

import java.io.Serializable;

/**
 * 日常评价内容拓展Entity
 */
public class DailyAppraiseContentExt extends AppraiseDefinitionEntity implements Serializable {
    public boolean isCheck;

    public DailyAppraiseContentExt() {
        this.isCheck = false;
    }

    /**
     * Copies all nine fields of AppraiseDefinitionEntity one by one. A null argument returns an
     * ext whose fields keep their defaults, never null, and isCheck is false either way.
     */
    public static DailyAppraiseContentExt contentToContentExt(AppraiseDefinitionEntity content) {
        DailyAppraiseContentExt contentExt = new DailyAppraiseContentExt();
        if (content != null) {
            contentExt.setmOptionId(content.getmOptionId());
            contentExt.setmCreateTime(content.getmCreateTime());
            contentExt.setmDentryId(content.getmDentryId());
            contentExt.setmEvaluationType(content.getmEvaluationType());
            contentExt.setmOptionContent(content.getmOptionContent());
            contentExt.setmRemark(content.getmRemark());
            contentExt.setmUpdateTime(content.getmUpdateTime());
            contentExt.setmUseCount(content.getmUseCount());
            contentExt.setmStatus(content.getmStatus());
        }
        return contentExt;
    }
}
