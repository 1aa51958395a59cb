/*
 * Holds the name and schema version that the DBFlow database definition reports.
 */
package com.garnorio.timingbu.database;

/**
 * The app's one database. AppDatabase_Database and GeneratedDatabaseHolder are what DBFlow's
 * processor generates for it.
 */
public class AppDatabase {

    public static final String NAME = "AppDatabase";

    public static final int VERSION = 1;
}
