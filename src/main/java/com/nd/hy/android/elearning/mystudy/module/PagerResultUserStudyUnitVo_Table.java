/*
 * Names each column of pager_result_user_study_unit_vo as a typed property, used by the adapter
 * for column keys and available for building queries. getAllColumnProperties returns a new array
 * each call, in the same order as the CREATE statement.
 */
package com.nd.hy.android.elearning.mystudy.module;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * This is generated code. Please do not modify
 */
public final class PagerResultUserStudyUnitVo_Table {
  public static final Property<String> did = new Property<String>(PagerResultUserStudyUnitVo.class, "did");

  public static final Property<String> status = new Property<String>(PagerResultUserStudyUnitVo.class, "status");

  public static final Property<String> unitType = new Property<String>(PagerResultUserStudyUnitVo.class, "unitType");

  public static final Property<Integer> totalCount = new Property<Integer>(PagerResultUserStudyUnitVo.class, "totalCount");

  /**
   * Typed as String because this column holds the item list as JSON text.
   */
  public static final Property<String> items = new Property<String>(PagerResultUserStudyUnitVo.class, "items");

  public static final IProperty[] getAllColumnProperties() {
    return new IProperty[]{did,status,unitType,totalCount,items};
  }
}
