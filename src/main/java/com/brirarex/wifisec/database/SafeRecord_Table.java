/*
 * Describes the columns of the SafeRecord table as typed DBFlow properties so queries can name
 * them, and maps a column name back to its property. getProperty does that reverse lookup, and
 * PROPERTY_CONVERTER hands name-based requests from BaseContentProvider to it.
 */
package com.brirarex.wifisec.database;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class SafeRecord_Table {
  /**
   * Returns all six column properties in declaration order, with id first and count last.
   */
  public static final IProperty[] getAllColumnProperties() {
    return new IProperty[]{id, ssid, bssid, gateway_mac, last_update_time, count};
  }

  public static final LongProperty id = new LongProperty(SafeRecord.class, "id");

  public static final Property<String> ssid = new Property<String>(SafeRecord.class, "ssid");

  public static final Property<String> bssid = new Property<String>(SafeRecord.class, "bssid");

  public static final Property<String> gateway_mac = new Property<String>(SafeRecord.class, "gateway_mac");

  public static final LongProperty last_update_time = new LongProperty(SafeRecord.class, "last_update_time");

  public static final LongProperty count = new LongProperty(SafeRecord.class, "count");

  /**
   * Delegates to getProperty, so an unknown name throws here too.
   */
  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
    @Override
    public IProperty fromName(String name) {
      return SafeRecord_Table.getProperty(name);
    }
  };

  public static BaseProperty getProperty(String columnName) {
    // Quoting turns a plain name such as ssid into `ssid`, which lets both quoted and unquoted
    // names match the backticked case labels.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`":  {
        return id;
      }
      case "`ssid`":  {
        return ssid;
      }
      case "`bssid`":  {
        return bssid;
      }
      case "`gateway_mac`":  {
        return gateway_mac;
      }
      case "`last_update_time`":  {
        return last_update_time;
      }
      case "`count`":  {
        return count;
      }
      // Unknown names throw instead of returning null, so callers never receive a missing
      // property.
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }
}
