/*
 * Typed column properties of ele_mystudy_search_keyword, used by the adapter for column keys.
 * getAllColumnProperties returns them in schema order: id, userId, keyword.
 */
package com.nd.hy.android.elearning.mystudy.module;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * This is generated code. Please do not modify
 */
public final class SearchKeywordHistory_Table {
  public static final Property<Long> id = new Property<Long>(SearchKeywordHistory.class, "id");

  public static final Property<String> userId = new Property<String>(SearchKeywordHistory.class, "userId");

  public static final Property<String> keyword = new Property<String>(SearchKeywordHistory.class, "keyword");

  public static final IProperty[] getAllColumnProperties() {
    return new IProperty[]{id,userId,keyword};
  }
}
