/*
 * Declares one typed property per column of the `Gift` table for building queries. It also
 * resolves a column name back to its property, which the content-provider converter uses through
 * getProperty.
 */
package com.garnorio.timingbu.database;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class Gift_Table {
    public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
        @Override
        public IProperty fromName(String columnName) {
            return getProperty(columnName);
        }
    };
    /**
     * Primary key for this model
     */
    public static final LongProperty id = new LongProperty(Gift.class, "id");

    public static final Property<String> name = new Property<String>(Gift.class, "name");

    public static final IntProperty money = new IntProperty(Gift.class, "money");

    public static final Property<String> description = new Property<String>(Gift.class, "description");

    public static final Property<Boolean> hasReturned = new Property<Boolean>(Gift.class, "hasReturned");

    public static final IProperty[] getAllColumnProperties() {
        // The order id, name, money, description, hasReturned matches the column order of the full
        // insert query.
        return new IProperty[]{id, name, money, description, hasReturned};
    }

    public static BaseProperty getProperty(String columnName) {
        // Names are wrapped in backticks when not already quoted, so "money" and "`money`" both
        // match the `money` case. Any other name, including one differing only in letter case,
        // throws.
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case "`id`":
                return id;
            case "`name`":
                return name;
            case "`money`":
                return money;
            case "`description`":
                return description;
            case "`hasReturned`":
                return hasReturned;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }
}
