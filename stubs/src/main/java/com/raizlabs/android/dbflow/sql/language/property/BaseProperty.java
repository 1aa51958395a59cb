/* Stand-in for DBFlow's BaseProperty: a column of a model's table. */
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;

public abstract class BaseProperty<T> implements IProperty {

    private final String columnName;

    /**
     * The table argument is ignored in this stub, while DBFlow keeps it in the property's name
     * alias.
     */
    protected BaseProperty(Class<?> table, String columnName) {
        this.columnName = columnName;
    }

    public String getCursorKey() {
        return columnName;
    }

    @Override
    public String getQuery() {
        return QueryBuilder.quoteIfNeeded(columnName);
    }

    /**
     * The value is bound as a parameter; a Boolean binds as 1 or 0, the way the adapters store it.
     */
    public ConditionGroup eq(T value) {
        Object bound = value instanceof Boolean ? ((Boolean) value ? 1 : 0) : value;
        return ConditionGroup.clause().and(getQuery() + "=?", String.valueOf(bound));
    }
}
