// Stand-in for DBFlow (not served): finds the database and model adapter of a model class among the
// holders it was started with.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.HashMap;
import java.util.Map;

public final class FlowManager {

    private static Context sContext;
    private static final Map<Class<?>, DatabaseDefinition> sDatabases = new HashMap<>();

    private FlowManager() {
    }

    /**
     * Loads only the holders named in the config, unlike DBFlow, which first loads its generated
     * default holder by reflection.
     */
    public static synchronized void init(FlowConfig config) {
        sContext = config.context;
        for (Class<? extends DatabaseHolder> holderClass : config.databaseHolders) {
            try {
                sDatabases.putAll(holderClass.newInstance().databaseDefinitionMap);
            } catch (InstantiationException | IllegalAccessException e) {
                throw new IllegalStateException("cannot load " + holderClass, e);
            }
        }
    }

    public static Context getContext() {
        if (sContext == null) {
            throw new IllegalStateException("FlowManager.init was not called");
        }
        return sContext;
    }

    public static synchronized DatabaseDefinition getDatabaseForTable(Class<?> table) {
        DatabaseDefinition database = sDatabases.get(table);
        if (database == null) {
            // DBFlow throws its InvalidDBConfiguration here; this stub throws
            // IllegalStateException.
            throw new IllegalStateException("no database holds " + table.getName() + "; is FlowManager.init called with its holder?");
        }
        return database;
    }

    public static <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        // Gives null when the database has no adapter for the class; DBFlow throws instead.
        return getDatabaseForTable(table).getModelAdapterForTable(table);
    }

    /** The database of a database class (the class its definition names), or of a name. */
    public static synchronized DatabaseDefinition getDatabase(Class<?> databaseClass) {
        for (DatabaseDefinition database : sDatabases.values()) {
            if (databaseClass.equals(database.getAssociatedDatabaseClassFile())) {
                return database;
            }
        }
        throw new IllegalStateException("no database " + databaseClass.getName() + "; is its holder loaded?");
    }

    public static synchronized DatabaseDefinition getDatabase(String databaseName) {
        for (DatabaseDefinition database : sDatabases.values()) {
            if (databaseName.equals(database.getDatabaseName())) {
                return database;
            }
        }
        throw new IllegalStateException("no database " + databaseName + "; is its holder loaded?");
    }

    /** The model class of a table of a database. */
    public static Class<?> getTableClassForName(String databaseName, String tableName) {
        return getDatabase(databaseName).getModelClassForName(tableName);
    }

    /** Adds a module's databases after init. */
    public static synchronized void initModule(Class<? extends DatabaseHolder> holderClass) {
        try {
            sDatabases.putAll(holderClass.newInstance().databaseDefinitionMap);
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException("cannot load " + holderClass, e);
        }
    }
}
