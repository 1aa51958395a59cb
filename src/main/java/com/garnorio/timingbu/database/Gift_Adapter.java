/*
 * Maps Gift objects to and from rows of the `Gift` table. It supplies the table's SQL and binds a
 * gift's fields into ContentValues or statement parameters in the column order of those queries.
 * It also reads rows back from a cursor and identifies a row by its auto-increment id. The insert
 * forms leave id out so the database assigns it, and updateAutoIncrement then stores it on the
 * model. The full forms bind id first and reuse the insert binding for the rest.
 */
package com.garnorio.timingbu.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public final class Gift_Adapter extends ModelAdapter<Gift> {

    /**
     * Creates a new adapter using the DBFlow {@link DatabaseDefinition}.
     */
    public Gift_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<Gift> getModelClass() {
        return Gift.class;
    }

    @Override
    public final String getTableName() {
        return "`Gift`";
    }

    @Override
    public final void updateAutoIncrement(Gift model, Number id) {
        // Receives the new row id after an insert, so the model then matches its row for later
        // updates and exists checks.
        model.id = id.longValue();
    }

    @Override
    public final Number getAutoIncrementingId(Gift model) {
        return model.id;
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "id";
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return Gift_Table.getAllColumnProperties();
    }

    @Override
    public final void bindToInsertValues(ContentValues values,
            Gift model) {

        // A null name is bound as SQL NULL, which the table's NOT NULL constraint on name does not
        // accept.
        if (model.name != null) {
            values.put(Gift_Table.name.getCursorKey(), model.name);
        } else {
            values.putNull(Gift_Table.name.getCursorKey());
        }

        values.put(Gift_Table.money.getCursorKey(),
                model.getMoney());
        if (model.description != null) {
            values.put(Gift_Table.description.getCursorKey(), model.description);
        } else {
            values.putNull(Gift_Table.description.getCursorKey());
        }

        // The boolean is stored as 1 or 0 in an INTEGER column.
        values.put(Gift_Table.hasReturned.getCursorKey(),
                model.hasReturned ? 1 : 0);
    }

    @Override
    public final void bindToContentValues(ContentValues values, Gift model) {

        values.put(Gift_Table.id.getCursorKey(), model.id);

        // id goes in first, then the same four columns as an insert.
        bindToInsertValues(values, model);
    }

    @Override
    public final void bindToInsertStatement(
            DatabaseStatement statement, Gift model, int start) {
        // Parameters are 1-based from start + 1. With start 0 the order is name 1, money 2,
        // description 3 and hasReturned 4, matching the insert query. With start 1 each shifts up
        // by one after id at 1, matching the compiled query's five placeholders.
        int index = start;

        if (model.name != null) {
            statement.bindString(index + 1, model.name);
        } else {
            statement.bindNull(index + 1);
        }
        index++;

        statement.bindLong(index + 1, model.getMoney());

        if (model.description != null) {
            statement.bindString(index + 2, model.description);
        } else {
            statement.bindNull(index + 2);
        }
        statement.bindLong(index + 3, model.hasReturned ? 1 : 0);
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, Gift model) {

        statement.bindLong(1, model.id);
        bindToInsertStatement(statement, model, 1);
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `Gift`(`name`,`money`,`description`,`hasReturned`) VALUES (?,?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `Gift`(`id`,`name`,`money`,`description`,`hasReturned`) VALUES (?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `Gift`(`id` INTEGER PRIMARY KEY AUTOINCREMENT,`name` TEXT NOT NULL,`money` INTEGER NOT NULL,`description` TEXT,`hasReturned` INTEGER);";
    }

    @Override
    public final void loadFromCursor(Cursor cursor, Gift model) {
        int index_id = cursor.getColumnIndex("id");
        // Each column falls back to a default when absent from the cursor or NULL: id 0, name and
        // description null, money 0, hasReturned false.
        if (index_id != -1 && !cursor.isNull(index_id)) {
            model.id = cursor.getLong(index_id);
        } else {
            model.id = 0;
        }
        int index_name = cursor.getColumnIndex("name");
        if (index_name != -1 && !cursor.isNull(index_name)) {
            model.name = cursor.getString(index_name);
        } else {
            model.name = null;
        }
        int index_money = cursor.getColumnIndex("money");
        if (index_money != -1 && !cursor.isNull(index_money)) {
            model.setMoney(cursor.getInt(index_money));
        } else {
            model.setMoney(0);
        }
        int index_description = cursor.getColumnIndex("description");
        if (index_description != -1 && !cursor.isNull(index_description)) {
            model.description = cursor.getString(index_description);
        } else {
            model.description = null;
        }
        int index_hasReturned = cursor.getColumnIndex("hasReturned");
        if (index_hasReturned != -1 && !cursor.isNull(index_hasReturned)) {
            // Only a stored 1 reads as true; any other number reads as false.
            model.hasReturned = cursor.getInt(index_hasReturned) == 1;
        } else {
            model.hasReturned = false;
        }
    }

    @Override
    public final boolean exists(Gift model, DatabaseWrapper wrapper) {
        // An id of 0 or less is taken as never inserted and skips the query. Otherwise a row count
        // on the id clause decides.
        return model.id > 0
                && new Select(Method.count()).from(Gift.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
    }

    @Override
    public final ConditionGroup getPrimaryConditionClause(Gift model) {
        ConditionGroup clause = ConditionGroup.clause();
        clause.and(Gift_Table.id.eq(model.id));
        return clause;
    }

    @Override
    public final Gift newInstance() {
        return new Gift();
    }

    @Override
    public final BaseProperty getProperty(String name) {
        return Gift_Table.getProperty(name);
    }
}
