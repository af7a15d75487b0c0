/*
 * Declares the typed column properties of the keyword history table and resolves a column name to
 * its property, throwing for unknown names.
 */
package com.nd.hy.ele.android.search.module;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * This is generated code. Please do not modify
 */
public final class SearchKeywordHistory_Table {

  /**
   * Lets a content provider turn a column name into a property through the same lookup.
   */
  public final static BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
    @Override
    public IProperty fromName(String columnName) {
      return SearchKeywordHistory_Table.getProperty(columnName);
      }
  };

  public final static Property<String> userId = new Property<>(SearchKeywordHistory.class, "userId");

  public final static Property<String> keyword = new Property<>(SearchKeywordHistory.class, "keyword");

  public final static Property<Long> id = new Property<>(SearchKeywordHistory.class, "id");

  public static final IProperty[] getAllColumnProperties() {
    // Builds a new array on each call, in the same column order as the adapter's insert query.
    return new IProperty[]{userId,keyword,id};
  }

  public static BaseProperty getProperty(String columnName) {
    // The name is brought to its backtick-quoted form before matching, so both keyword and
    // `keyword` select the keyword property.
    switch (QueryBuilder.quoteIfNeeded(columnName)) {
    case "`userId`":
      return userId;

    case "`keyword`":
      return keyword;

    case "`id`":
      return id;

    default:
      throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }

  }

}
