/* Stand-in for DBFlow's IProperty: something that stands in a SELECT's column list. */
package com.raizlabs.android.dbflow.sql.language.property;

public interface IProperty {

    String getQuery();
}
