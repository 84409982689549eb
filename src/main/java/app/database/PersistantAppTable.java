package app.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * Schema of the PersistantApp table.
 */
public class PersistantAppTable {

    /**
     * Handles database upgrades for the persistent app table.
     *
     * @param database The database instance.
     * @param oldVersion The previous database version.
     * @param newVersion The new database version.
     */
    public static void upgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Mirrors the CustomApp rule: created on upgrade only from versions below 2, since
        // onCreate covers new installs.
        if (oldVersion < 2) {
            database.execSQL(createTableSql());
        }
    }

    /**
     * @return SQL statement to create the PersistantApp table.
     */
    public static String createTableSql() {
        // No IF NOT EXISTS, so executing it twice on the same database throws.
        return "CREATE TABLE PersistantApp(id INTEGER PRIMARY KEY,package TEXT)";
    }
}
