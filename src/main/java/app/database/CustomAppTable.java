package app.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * Schema of the CustomApp table.
 */
public class CustomAppTable {

    /**
     * Handles database upgrades for the custom apps table.
     *
     * @param database The database instance.
     * @param oldVersion The previous database version.
     * @param newVersion The new database version.
     */
    public static void upgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Version 1 databases lack this table; onCreate builds it directly for fresh installs, so
        // only upgrades from below 2 create it here.
        if (oldVersion < 2) {
            database.execSQL(createTableSql());
        }
    }

    /**
     * @return SQL statement to create the CustomApp table.
     */
    public static String createTableSql() {
        // Plain CREATE TABLE with no IF NOT EXISTS, so running it against a database that already
        // has the table throws.
        return "CREATE TABLE CustomApp(id INTEGER PRIMARY KEY,package TEXT)";
    }
}
