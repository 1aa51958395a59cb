/*
 * Stand-in for DBFlow's ModelAdapter: declares the members a generated adapter overrides and does the
 * saving and deleting with them on android.database.sqlite.
 */
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public abstract class ModelAdapter<T> {

    private final DatabaseDefinition databaseDefinition;

    public ModelAdapter(DatabaseDefinition databaseDefinition) {
        this.databaseDefinition = databaseDefinition;
    }

    public DatabaseDefinition getDatabaseDefinition() {
        return databaseDefinition;
    }

    /**
     * Inserts a model that has no row yet and writes the new row id back onto it; otherwise updates
     * the row that its primary condition selects.
     */
    public void save(T model) {
        DatabaseWrapper wrapper = databaseDefinition.getWritableDatabase();
        if (exists(model, wrapper)) {
            ContentValues values = new ContentValues();
            bindToContentValues(values, model);
            ConditionGroup where = getPrimaryConditionClause(model);
            // An update that touches no row ends here in this stub, while DBFlow's ModelSaver then
            // falls back to an insert.
            wrapper.getDatabase().update(getTableName(), values, where.getQuery(), where.getArgs());
        } else {
            SQLiteStatement statement = wrapper.getDatabase().compileStatement(getInsertStatementQuery());
            try {
                bindToInsertStatement(new DatabaseStatement(statement), model, 0);
                // The row id goes back onto the model even when the insert fails and gives -1,
                // while DBFlow sets it only for ids above -1 and then notifies model listeners.
                updateAutoIncrement(model, statement.executeInsert());
            } finally {
                statement.close();
            }
        }
    }

    public void delete(T model) {
        ConditionGroup where = getPrimaryConditionClause(model);
        // The model keeps its row id after the delete in this stub, while DBFlow resets the
        // auto-increment id to 0.
        databaseDefinition.getWritableDatabase().getDatabase()
                .delete(getTableName(), where.getQuery(), where.getArgs());
    }

    public abstract Class<T> getModelClass();

    public abstract String getTableName();

    public abstract void updateAutoIncrement(T model, Number id);

    public abstract Number getAutoIncrementingId(T model);

    public abstract String getAutoIncrementingColumnName();

    public abstract IProperty[] getAllColumnProperties();

    public abstract void bindToInsertValues(ContentValues values, T model);

    public abstract void bindToContentValues(ContentValues values, T model);

    public abstract void bindToInsertStatement(DatabaseStatement statement, T model, int start);

    public abstract void bindToStatement(DatabaseStatement statement, T model);

    public abstract String getInsertStatementQuery();

    public abstract String getCompiledStatementQuery();

    public abstract String getCreationQuery();

    public abstract void loadFromCursor(Cursor cursor, T model);

    public abstract boolean exists(T model, DatabaseWrapper wrapper);

    public abstract ConditionGroup getPrimaryConditionClause(T model);

    public abstract T newInstance();

    public abstract BaseProperty getProperty(String name);
}
