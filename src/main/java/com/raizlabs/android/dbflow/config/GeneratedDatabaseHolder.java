/*
 * Registers the AppDatabase definition with DBFlow's holder when constructed.
 */
package com.raizlabs.android.dbflow.config;

import com.garnorio.timingbu.database.AppDatabase_Database;

/**
 * Registers the app's databases; FlowManager.init loads it by this name.
 */
public final class GeneratedDatabaseHolder extends DatabaseHolder {

    public GeneratedDatabaseHolder() {
        putDatabase(new AppDatabase_Database(this));
    }
}
