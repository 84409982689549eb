package com.nornenex.coolermaster.coolerapp.cpucooler.cooler;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;

import app.debug.DebugState;
import app.settings.AppSettings;
import app.ui.task.AppContextHolder;

import java.util.ArrayList;

/**
 * The application: holds the state the screens share, and reports whether a hibernation run was
 * asked for.
 */
public class ApplicationClass extends Application {

    private static ApplicationClass instance;

    public static ArrayList<ScanItem> appList = new ArrayList<>();
    public static ArrayList<ScanItem> runningApps = new ArrayList<>();
    public static ArrayList<ScanItem> scannedItems = new ArrayList<>();
    public static ArrayList<ScanItem> scanItems = new ArrayList<>();
    public static ArrayList<String> selectedAppNames = new ArrayList<>();
    public static String currentAction;
    public static String scanAction;
    public static int optimizedCount;
    public static boolean rateActionTaken, rateClicked, rateUsClicked, reviewInfoReady, skipExitDialog;
    public static Typeface itemTypeface;

    private volatile boolean hibernating;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        itemTypeface = Typeface.SANS_SERIF;
        DebugState.init(this);
        AppContextHolder.setContext(this);
    }

    public static ApplicationClass getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static Context getContext() {
        return getAppContext();
    }

    public static AppSettings getSettings() {
        return AppSettings.getInstance();
    }

    public static ApplicationClass getAppState() {
        return instance;
    }

    public void setHibernating(boolean hibernating) {
        this.hibernating = hibernating;
    }

    public boolean isActive() {
        return hibernating;
    }

    public boolean isScanning() {
        return hibernating;
    }

    public boolean isPaused() {
        return false;
    }
}
