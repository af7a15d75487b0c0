/*
 * Defines one DBFlow property per column of the TagInfo table, for building typed queries and
 * mapping column names back to properties. Numeric columns use LongProperty and text columns use
 * Property<String>. getProperty resolves a name to its property, and PROPERTY_CONVERTER sends
 * content-provider name lookups through that same switch, so both share one list of valid columns.
 */
package com.nd.sdp.android.module.fine.db.model;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class TagInfo_Table {
  /**
   * Each property binds the TagInfo model class to one column name; the name string here must
   * match the case label in getProperty and the entry in getAllColumnProperties, or lookups and
   * full-row selects will disagree.
   */
  public static final LongProperty createUserId = new LongProperty(TagInfo.class, "createUserId");

  public static final LongProperty updateUserId = new LongProperty(TagInfo.class, "updateUserId");

  public static final Property<String> appStoreObjectUrl = new Property<String>(TagInfo.class, "appStoreObjectUrl");

  public static final LongProperty status = new LongProperty(TagInfo.class, "status");

  public static final Property<String> customIdTitle = new Property<String>(TagInfo.class, "customIdTitle");

  public static final Property<String> title = new Property<String>(TagInfo.class, "title");

  public static final Property<String> customId = new Property<String>(TagInfo.class, "customId");

  public static final Property<String> updateTime = new Property<String>(TagInfo.class, "updateTime");

  public static final Property<String> appStoreObjectId = new Property<String>(TagInfo.class, "appStoreObjectId");

  public static final LongProperty sortNumber = new LongProperty(TagInfo.class, "sortNumber");

  public static final Property<String> id = new Property<String>(TagInfo.class, "id");

  public static final Property<String> createTime = new Property<String>(TagInfo.class, "createTime");

  public static final LongProperty customOrderBy = new LongProperty(TagInfo.class, "customOrderBy");

  public static final Property<String> customIdType = new Property<String>(TagInfo.class, "customIdType");

  public static final Property<String> customType = new Property<String>(TagInfo.class, "customType");

  public static final LongProperty projectId = new LongProperty(TagInfo.class, "projectId");

  /**
   * Builds a new 16-element array on every call, so callers may change it freely; its order
   * differs from the field declaration order, so code that reads columns by position must follow
   * this array.
   */
  public static final IProperty[] getAllColumnProperties() {
    return new IProperty[]{id,createUserId,customOrderBy,customIdTitle,createTime,customType,customId,title,updateTime,updateUserId,sortNumber,customIdType,appStoreObjectUrl,projectId,appStoreObjectId,status};
  }

  /**
   * Quotes the name first so a bare name like title and a backtick-quoted `title` both reach the
   * same case; matching is exact and case-sensitive, so Title falls through to the exception.
   */
  public static BaseProperty getProperty(String columnName) {
    switch (QueryBuilder.quoteIfNeeded(columnName)) {
      case "`createUserId`":{
        return createUserId;
      }
      case "`updateUserId`":{
        return updateUserId;
      }
      case "`appStoreObjectUrl`":{
        return appStoreObjectUrl;
      }
      case "`status`":{
        return status;
      }
      case "`customIdTitle`":{
        return customIdTitle;
      }
      case "`title`":{
        return title;
      }
      case "`customId`":{
        return customId;
      }
      case "`updateTime`":{
        return updateTime;
      }
      case "`appStoreObjectId`":{
        return appStoreObjectId;
      }
      case "`sortNumber`":{
        return sortNumber;
      }
      case "`id`":{
        return id;
      }
      case "`createTime`":{
        return createTime;
      }
      case "`customOrderBy`":{
        return customOrderBy;
      }
      case "`customIdType`":{
        return customIdType;
      }
      case "`customType`":{
        return customType;
      }
      case "`projectId`":{
        return projectId;
      }
      // Any name that is not one of the 16 columns, including one from another table, is rejected
      // here rather than returning null.
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  /**
   * Adapter that lets a DBFlow content provider turn a requested column name into a property; an
   * unknown name throws the same IllegalArgumentException as getProperty.
   */
  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
    @Override
    public IProperty fromName(String propertyName) {
      return TagInfo_Table.getProperty(propertyName);
    }
  };
}
