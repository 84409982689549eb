package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.nornenex.coolermaster.coolerapp.cpucooler.cooler.ApplicationClass;

/**
 * SQLite database helper responsible for managing application tables.
 */
public class AppDatabase extends SQLiteOpenHelper {

    private static AppDatabase instance;

    /**
     * Private constructor to enforce singleton pattern.
     *
     * @param context Application context.
     */
    private AppDatabase(Context context) {
        // Database file "killall" at schema version 2; raising this number routes existing
        // installs through onUpgrade with the stored version as oldVersion.
        super(context, "killall", null, 2);
    }

    /**
     * Returns the singleton database instance.
     *
     * @return AppDatabase instance.
     */
    public static synchronized AppDatabase getInstance() {
        synchronized (AppDatabase.class) {
            if (instance == null) {
                // Built lazily from the application context, so getInstance must not run before
                // that context is available.
                instance = new AppDatabase(ApplicationClass.getAppContext());
            }
            return instance;
        }
    }

    /**
     * Closes the current instance and creates a new one.
     */
    public static synchronized void reset() {
        synchronized (AppDatabase.class) {
            if (instance != null) {
                // Closing before clearing the field means callers holding the old reference see a
                // closed helper rather than a half-open one.
                instance.closeDatabase();
                instance = null;
                System.gc();
                // Recreates the singleton right away; reset does nothing at all when no instance
                // exists yet.
                getInstance();
            }
        }
    }

    /**
     * Closes the database connection.
     */
    public synchronized void closeDatabase() {
        close();
    }

    /**
     * Called when database is first created.
     *
     * @param db SQLite database instance.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Fresh installs create all three tables here; the upgrade path must produce the same set
        // so both routes end with an identical schema.
        db.execSQL(CustomAppTable.createTableSql());
        db.execSQL(TargetAppTable.createTableSql());
        db.execSQL(PersistantAppTable.createTableSql());
    }

    /**
     * Called when database upgrade is required.
     *
     * @param database SQLite database instance.
     * @param oldVersion Previous database version.
     * @param newVersion New database version.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Downgrades fall through silently with no schema change.
        if (newVersion > oldVersion) {
            CustomAppTable.upgrade(database, oldVersion, newVersion);
            TargetAppTable.upgrade(database, oldVersion, newVersion);
            PersistantAppTable.upgrade(database, oldVersion, newVersion);
        }
    }
}
