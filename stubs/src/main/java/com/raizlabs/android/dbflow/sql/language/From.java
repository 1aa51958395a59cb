/* Stand-in for DBFlow's From and Where: runs a Select on one model's table, loading rows through its ModelAdapter. */
package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;
import android.database.DatabaseUtils;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds "SELECT … FROM table", adding WHERE only when the accumulated condition group yields
 * text; queryList maps each cursor row through the table's model adapter, while count reads a
 * single long.
 */
public class From<T> {

    private final Select select;
    private final ModelAdapter<T> modelAdapter;
    private final ConditionGroup where = ConditionGroup.clause();

    From(Select select, Class<T> table) {
        this.select = select;
        this.modelAdapter = FlowManager.getModelAdapter(table);
    }

    public From<T> where(ConditionGroup condition) {
        where.and(condition);
        return this;
    }

    public List<T> queryList() {
        List<T> models = new ArrayList<>();
        Cursor cursor = modelAdapter.getDatabaseDefinition().getWritableDatabase().getDatabase()
                .rawQuery(getQuery(), where.getArgs());
        try {
            while (cursor.moveToNext()) {
                T model = modelAdapter.newInstance();
                modelAdapter.loadFromCursor(cursor, model);
                models.add(model);
            }
        } finally {
            cursor.close();
        }
        return models;
    }

    public long count(DatabaseWrapper wrapper) {
        return DatabaseUtils.longForQuery(wrapper.getDatabase(), getQuery(), where.getArgs());
    }

    private String getQuery() {
        String query = select.getQuery() + " FROM " + modelAdapter.getTableName();
        String condition = where.getQuery();
        return condition.isEmpty() ? query : query + " WHERE " + condition;
    }
}
