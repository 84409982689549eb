package app.util;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import app.debug.DebugState;

import com.brabedor.coolermasterlib.types.WeakReferenceSet;

import lib.prefs.base.VersionedPreferences;

import net.grandcentrix.tray.core.OnTrayPreferenceChangeListener;
import net.grandcentrix.tray.core.TrayItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * Base for named preference stores: subclasses supply the store name, and key changes go to weakly
 * held listeners on a background thread.
 */
public abstract class TrayPreferences {
    protected TrayStore store;
    protected Context context;
    protected volatile HandlerThread workerThread;
    protected volatile Handler workerHandler;

    /**
     * Shared mutable statics; LogReport uses defaultPriority as the default for its log key.
     */
    public static Integer defaultPriority = 3, maxPriority = 4;

    public interface KeyChangeListener {
        void onKeyChanged(String key);
    }

    private WeakReferenceSet<KeyChangeListener> listeners;
    private List<String> ignoredKeys;

    /**
     * Forwards the store's creation callback to onVersionChanged so subclasses can react to the
     * store version.
     */
    class TrayStore extends VersionedPreferences {

        public TrayStore(Context context, String name, int defaultVersion) {
            super(context, name, defaultVersion);
        }

        @Override
        public void onCreate(int newVersion) {
            super.onCreate(newVersion);
            onVersionChanged(newVersion);
        }
    }

    public void onVersionChanged(int newVersion) {
    }

    public abstract String getStoreName();

    /**
     * Only the first changed item in each batch is passed on; any others in the same callback are
     * dropped.
     */
    OnTrayPreferenceChangeListener changeListener = new OnTrayPreferenceChangeListener() {
        @Override
        public void onTrayPreferenceChanged(Collection<TrayItem> keyValues) {
            if (keyValues.iterator().hasNext()) {
                notifyKeyChanged(keyValues.iterator().next().key());
            }
        }
    };

    private HashMap<String, Integer> intDefaults = new HashMap<>();

    public void putInteger(String key, Integer defaultValue) {
        intDefaults.put(key, defaultValue);
    }

    /**
     * A null context falls back to the context saved by DebugState; if both are missing, context
     * stays null and opening the store may fail.
     */
    public TrayPreferences(Context context) {
        if (context != null) this.context = context.getApplicationContext();
        else if (DebugState.getAppContext() != null)
            this.context = DebugState.getAppContext();

        // init runs inside the constructor, before subclass fields are set, so overrides cannot
        // rely on them.
        init();
    }

    private void startWorkerThread() {
        // Each instance starts its own worker thread and nothing here stops it.
        workerThread = new HandlerThread("");
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
    }

    public void init() {
        startWorkerThread();
        listeners = new WeakReferenceSet<>();
        ignoredKeys = new ArrayList<>();
        // The worker thread must exist first, because openStore posts to workerHandler.
        openStore();
    }

    public void openStore() {
        try {
            if (store == null) {
                store = new TrayStore(context, getStoreName(), 1);
                // The listener is registered later on the worker thread, so changes made right
                // after opening may not be reported.
                workerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        store.registerChangeListener(changeListener);
                    }
                });
            }
        } catch (Exception e) {
            // A failure leaves store null; each later access calls ensureStoreOpen and tries
            // again.
            Logger.recordException(e);
        }
    }

    public boolean ensureStoreOpen() {
        if (store != null) return true;
        openStore();
        return (store != null);
    }

    @Override
    public String toString() {
        if (!ensureStoreOpen()) return "";
        String finalStr = "Shared preferences (" + getStoreName() + ")\n";
        for (TrayItem item : store.getAll()) {
            finalStr += item.key() + " : " + item.value() + "\n";
        }
        return finalStr;
    }

    public boolean contains(String key) {
        if (!ensureStoreOpen()) return false;
        return store.contains(key);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        if (!ensureStoreOpen()) return defaultValue;
        return store.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean newValue) {
        if (!ensureStoreOpen()) return;
        // Writes only when the value is new or different, which avoids change notices for
        // unchanged values.
        if (!contains(key) || getBoolean(key, false) != newValue)
            store.put(key, newValue);
    }

    public String getString(String key, String defaultValue) {
        if (!ensureStoreOpen()) return defaultValue;
        return store.getString(key, defaultValue);
    }

    public void addListener(KeyChangeListener listener) {
        synchronized (listeners) {
            this.listeners.add(listener);
        }
    }

    public void putString(String key, String newValue) {
        if (!ensureStoreOpen()) return;
        // Compares against the stored string read with an empty default, and writes when the key
        // is absent or the value differs.
        if (!contains(key) || getString(key, "") == null || !getString(key, "").equals(newValue)) {
            store.put(key, newValue);
        }
    }

    public void removeListener(KeyChangeListener listener) {
        synchronized (listeners) {
            this.listeners.remove(listener);
        }
    }

    public void notifyKeyChanged(final String key) {
        // ignoredKeys starts empty and this class never adds to it.
        if (ignoredKeys.contains(key)) return;

        // Listeners are called on the worker thread, one posted task each, never on the caller's
        // thread.
        synchronized (listeners) {
            for (final KeyChangeListener _listener : listeners) {
                workerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        _listener.onKeyChanged(key);
                    }
                });
            }
        }
    }
}
