package app.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * Schema of the TargetApp table.
 */
public class TargetAppTable {

    /**
     * @return SQL statement to create the TargetApp table.
     */
    public static String createTableSql() {
        // Created only by onCreate; its upgrade step is empty, so this table is expected to exist
        // from version 1.
        return "CREATE TABLE TargetApp(id INTEGER PRIMARY KEY,package TEXT)";
    }

    /**
     * Upgrade handler for this table.
     * This table needs no upgrade steps.
     *
     * @param database The database instance.
     * @param oldVersion The previous version.
     * @param newVersion The new version.
     */
    public static void upgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }
}
