/*
 * Keeps the app's user settings in one shared TrayPreferences subclass, keyed by the string
 * constants declared below. getInstance builds that object from the application context. Its
 * constructor writes an integer through putInteger for thirteen of the keys. The typed getters and
 * setters then read and write booleans or strings under those keys, each getter passing its own
 * fallback. The progress-window getter also consults DeviceUtils, so the device's RAM class can
 * override what is stored.
 */
package app.settings;

import android.content.Context;

import app.util.Logger;
import app.util.TrayPreferences;
import app.util.LocaleUtils;
import device.access.DeviceUtils;

import com.nornenex.coolermaster.coolerapp.cpucooler.cooler.ApplicationClass;

public class AppSettings extends TrayPreferences {

    /**
     * These keys are public static but not final, so reassigning one changes which entry every
     * accessor and the constructor use from then on.
     */
    public static String KEY_CLOSE_SYSTEM_APPS = "prefCloseSystemApps";
    public static String KEY_CLOSE_USER_APPS = "prefCloseUserApps";
    public static String KEY_CLOSE_ALL = "prefCloseAll";

    public static String KEY_THEME = "prefTheme";
    public static String KEY_LANGUAGE = "prefLanguage";

    public static String KEY_SHOW_NOTIFICATION = "prefShowNotification";
    public static String KEY_SHOW_PROGRESS_WINDOW = "prefShowProgressWindow2";
    public static String KEY_ACTION_CONSUMED = "prefActionConsumed";
    public static String KEY_SHOW_RESULT = "prefShowREsult";
    public static String KEY_EXPAND_SELECTION_LIST = "prefExpandSelectionList";
    public static String KEY_EXPAND_LAUNCHED_LIST = "prefExpandLaunchedList";
    public static String KEY_EXPAND_HIBERNATED_LIST = "prefExpandHibernatedList";
    public static String KEY_EXPAND_PERSISTENT_LIST = "prefExpandPersistentList";
    public static String KEY_SHOW_CLOSING_FAILURE_LIST = "prefShowClosingFailureList";
    public static String KEY_ACTIVATE_SERVER = "prefActivateServer";
    public static String KEY_ACCESSIBILITY_AVAILABLE = "prefAccessibilityAvailable";
    public static String KEY_PACKAGE_CHECK = "prefPackageCheck";

    /**
     * TAG labels the log line written by setCloseUserApps, and PREFS_NAME is the value
     * getStoreName returns.
     */
    public static String TAG = "SettingsHelper";
    public static String PREFS_NAME = "prefs";


    private static AppSettings instance;

    /**
     * Creates the shared instance from the application context on the first call and returns that
     * same object afterwards; locking on the class keeps two concurrent first calls from building
     * two instances.
     */
    public static AppSettings getInstance() {
        synchronized (AppSettings.class) {
            synchronized (AppSettings.class) {
                if (instance == null) {
                    instance = new AppSettings(ApplicationClass.getAppContext());
                }
                return instance;
            }
        }
    }

    /**
     * The constructor is public, so callers can build instances besides the shared one, and every
     * construction repeats these thirteen putInteger calls. KEY_LANGUAGE and KEY_THEME get
     * TrayPreferences.defaultPriority and the other eleven get maxPriority. KEY_SHOW_RESULT,
     * KEY_ACTIVATE_SERVER, KEY_ACCESSIBILITY_AVAILABLE and KEY_PACKAGE_CHECK are not passed here.
     */
    public AppSettings(Context context) {
        super(context);
        putInteger(KEY_ACTION_CONSUMED, TrayPreferences.maxPriority);
        putInteger(KEY_LANGUAGE, TrayPreferences.defaultPriority);
        putInteger(KEY_THEME, TrayPreferences.defaultPriority);
        putInteger(KEY_CLOSE_SYSTEM_APPS, TrayPreferences.maxPriority);
        putInteger(KEY_CLOSE_USER_APPS, TrayPreferences.maxPriority);
        putInteger(KEY_CLOSE_ALL, TrayPreferences.maxPriority);
        putInteger(KEY_SHOW_NOTIFICATION, TrayPreferences.maxPriority);
        putInteger(KEY_EXPAND_SELECTION_LIST, TrayPreferences.maxPriority);
        putInteger(KEY_EXPAND_LAUNCHED_LIST, TrayPreferences.maxPriority);
        putInteger(KEY_EXPAND_HIBERNATED_LIST, TrayPreferences.maxPriority);
        putInteger(KEY_EXPAND_PERSISTENT_LIST, TrayPreferences.maxPriority);
        putInteger(KEY_SHOW_CLOSING_FAILURE_LIST, TrayPreferences.maxPriority);
        putInteger(KEY_SHOW_PROGRESS_WINDOW, TrayPreferences.maxPriority);
    }

    @Override
    public String getStoreName() {
        return PREFS_NAME;
    }

    public void setActivateServer(boolean activate) {
        putBoolean(KEY_ACTIVATE_SERVER, activate);
    }

    public void setShowNotification(boolean notifyme) {
        putBoolean(KEY_SHOW_NOTIFICATION, notifyme);
    }

    public void setShowProgressWindow(boolean showProgressWindow) {
        putBoolean(KEY_SHOW_PROGRESS_WINDOW, showProgressWindow);
    }

    /**
     * Reads KEY_CLOSE_ALL and passes true as the fallback.
     */
    public boolean startWorkerThread() {
        return getBoolean(KEY_CLOSE_ALL, true);
    }

    public String getLanguage() {
        // The default language comes from LocaleUtils whenever none has been saved.
        return getString(AppSettings.KEY_LANGUAGE, LocaleUtils.getDefaultLanguage());
    }

    public boolean isActivateServer() {
        return getBoolean(KEY_ACTIVATE_SERVER, false);
    }

    public void setAccessibilityAvailable(boolean available) {
        putBoolean(KEY_ACCESSIBILITY_AVAILABLE, available);
    }

    /**
     * Reads the same KEY_ACCESSIBILITY_AVAILABLE entry that setAccessibilityAvailable writes, with
     * false as the fallback.
     */
    public boolean isAccessibilityEnabled() {
        return getBoolean(KEY_ACCESSIBILITY_AVAILABLE, false);
    }

    public boolean isPackageCheckEnabled() {
        return getBoolean(KEY_PACKAGE_CHECK, true);
    }

    public boolean isShowNotification() {
        return getBoolean(KEY_SHOW_NOTIFICATION, true);
    }

    /**
     * On low-RAM devices this returns false before reading storage, so setShowProgressWindow(true)
     * has no effect there. DeviceUtils only checks low RAM on API 29 and above.
     */
    public boolean isShowProgressWindow() {
        if (DeviceUtils.isLowRamDevice()) {
            return false;
        }
        return getBoolean(KEY_SHOW_PROGRESS_WINDOW, true);
    }

    public boolean isShowResult() {
        return getBoolean(KEY_SHOW_RESULT, false);
    }

    public String getTheme() {
        return getString(AppSettings.KEY_THEME, "light");
    }

    public void setCloseUserApps(boolean closeUserApps) {
        Logger.logPair(TAG, "setCloseUserApps " + closeUserApps);
        putBoolean(AppSettings.KEY_CLOSE_USER_APPS, closeUserApps);
    }
}
