/*
 * Holds DbFlow column handles for the AnswerInfo table, one Property per stored field, keyed by
 * its column name so queries can refer to columns without string literals. The subAnswerInfos
 * handle is typed String, so that column is queried as text.
 */
package com.nd.hy.android.ele.exam.data.model;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * This is generated code. Please do not modify
 */
public final class AnswerInfo_Table {
  public static final Property<String> userId = new Property<String>(AnswerInfo.class, "userId");

  public static final Property<String> examId = new Property<String>(AnswerInfo.class, "examId");

  public static final Property<String> sessionId = new Property<String>(AnswerInfo.class, "sessionId");

  public static final Property<String> questionId = new Property<String>(AnswerInfo.class, "questionId");

  public static final Property<String> subAnswerInfos = new Property<String>(AnswerInfo.class, "subAnswerInfos");

  /**
   * Builds a new array on each call, listing the five columns in declaration order.
   */
  public static final IProperty[] getAllColumnProperties() {
    return new IProperty[]{userId,examId,sessionId,questionId,subAnswerInfos};
  }
}
