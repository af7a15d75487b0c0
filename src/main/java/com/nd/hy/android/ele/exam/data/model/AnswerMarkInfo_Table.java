/*
 * Declares DbFlow column handles for the AnswerMarkInfo table, named as in the adapter's creation
 * query, which the adapter uses to key its insert values.
 */
package com.nd.hy.android.ele.exam.data.model;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * This is generated code. Please do not modify
 */
public final class AnswerMarkInfo_Table {
  public static final Property<String> userId = new Property<String>(AnswerMarkInfo.class, "userId");

  public static final Property<String> examId = new Property<String>(AnswerMarkInfo.class, "examId");

  public static final Property<String> sessionId = new Property<String>(AnswerMarkInfo.class, "sessionId");

  /**
   * The only Integer handle, matching the INTEGER column; the other three are TEXT.
   */
  public static final Property<Integer> questionIndex = new Property<Integer>(AnswerMarkInfo.class, "questionIndex");

  public static final IProperty[] getAllColumnProperties() {
    return new IProperty[]{userId,examId,sessionId,questionIndex};
  }
}
