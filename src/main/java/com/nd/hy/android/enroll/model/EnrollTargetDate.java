/*
 * Carries a refresh event's data: the unit id and target hash code that pick which fragment
 * reacts, and the type that fragment should apply.
 */
package com.nd.hy.android.enroll.model;

public class EnrollTargetDate {
    private String unitId;
    private int targetHashCode;
    private int type;

    public EnrollTargetDate(String unitId, int targetHashCode, int type) {
        this.unitId = unitId;
        this.targetHashCode = targetHashCode;
        this.type = type;
    }
    
    public String getUnitId() {
        return unitId;
    }

    public int getTargetHashCode() {
        return targetHashCode;
    }

    public int getType() {
        return type;
    }
}
