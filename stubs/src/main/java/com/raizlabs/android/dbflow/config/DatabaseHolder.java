/*
 * Stand-in for DBFlow's DatabaseHolder: the generated GeneratedDatabaseHolder subclass registers every
 * database definition, and each definition registers its model adapters here.
 */
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.HashMap;
import java.util.Map;

public abstract class DatabaseHolder {

    final Map<Class<?>, DatabaseDefinition> databaseDefinitions = new HashMap<>();
    final Map<Class<?>, ModelAdapter<?>> modelAdapters = new HashMap<>();

    protected void putDatabase(DatabaseDefinition databaseDefinition) {
        databaseDefinitions.put(databaseDefinition.getAssociatedDatabaseClassFile(), databaseDefinition);
    }
}
