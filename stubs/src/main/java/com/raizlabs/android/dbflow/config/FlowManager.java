/*
 * Stand-in for DBFlow's FlowManager: init(Context) loads the app's generated
 * com.raizlabs.android.dbflow.config.GeneratedDatabaseHolder, which then answers for databases and
 * model adapters.
 */
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

public final class FlowManager {

    private static Context context;
    private static DatabaseHolder holder;

    private FlowManager() {
    }

    public static void init(Context context) {
        FlowManager.context = context.getApplicationContext();
        try {
            holder = (DatabaseHolder) Class.forName(FlowManager.class.getPackage().getName()
                    + ".GeneratedDatabaseHolder").newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No GeneratedDatabaseHolder found", e);
        }
    }

    public static Context getContext() {
        return context;
    }

    public static DatabaseDefinition getDatabase(Class<?> databaseClass) {
        return holder.databaseDefinitions.get(databaseClass);
    }

    /**
     * A class with no registered adapter gives null in this stub, unlike DBFlow, which throws
     * InvalidDBConfiguration; getDatabase does the same for an unregistered database.
     */
    @SuppressWarnings("unchecked")
    public static <T> ModelAdapter<T> getModelAdapter(Class<T> modelClass) {
        return (ModelAdapter<T>) holder.modelAdapters.get(modelClass);
    }
}
