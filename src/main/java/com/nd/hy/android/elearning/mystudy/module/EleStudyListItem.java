/*
 * Fixed triple for one list entry: object type, object id and display name, all set only in the
 * constructor.
 */
package com.nd.hy.android.elearning.mystudy.module;

/**
 * 学习列表的一项：对象类型（StudyTypeItem）、id 与名称
 */
public class EleStudyListItem {

    /**
     * Boxed Integer, so it can be null, and unboxing a null value would throw.
     */
    private Integer objectType;
    private String objectId;
    private String objectName;

    public EleStudyListItem(Integer objectType, String objectId, String objectName) {
        this.objectType = objectType;
        this.objectId = objectId;
        this.objectName = objectName;
    }

    public Integer getObjectType() {
        return objectType;
    }

    public String getObjectId() {
        return objectId;
    }

    public String getObjectName() {
        return objectName;
    }
}
