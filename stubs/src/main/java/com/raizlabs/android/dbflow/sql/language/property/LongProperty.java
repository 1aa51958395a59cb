/* Stand-in for DBFlow's LongProperty: a column of a model's table holding Long values. */
package com.raizlabs.android.dbflow.sql.language.property;

public class LongProperty extends BaseProperty<Long> {

    public LongProperty(Class<?> table, String columnName) {
        super(table, columnName);
    }
}
