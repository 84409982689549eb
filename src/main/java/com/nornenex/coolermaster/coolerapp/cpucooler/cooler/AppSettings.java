/*
 * Keeps the app's settings in static fields that start at built-in defaults and are overwritten
 * from the default SharedPreferences by loadSettings. loadSettings must run before any of the
 * three setters, because it creates the editor they write through, and until then editor is null.
 * Each setter updates its field in memory and then commits the same value under its key, so the
 * getters read memory, not storage. Only keys already present replace a default, so a fresh
 * install keeps the values in the field initialisers.
 */
package com.nornenex.coolermaster.coolerapp.cpucooler.cooler;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AppSettings {

    public static SharedPreferences preferences;
    /**
     * Created in loadSettings and shared by every setter; commit() writes to storage
     * synchronously.
     */
    private static SharedPreferences.Editor editor;

    public static boolean notificationEnabled = true;
    public static boolean soundsEnabled = false;
    public static String temperatureUnit = "C";
    public static String autoKillLevel = "1";
    public static String autoKillFrequency = "1800000";
    public static String securityLevel = "0";
    public static String coolTime = "0";
    public static String cleanTime = "0";
    public static String boostTime = "0";
    public static String saveTime = "0";
    public static String temperature = "0";
    public static String percent = "0";

    public static String lastNotification="0";

    /**
     * Memory is updated before the commit, so getCleanTime returns the new value even if the
     * commit reports failure; the boolean that commit() returns is not checked.
     */
    public static void setCleanTime(String cTime){
        cleanTime = cTime;
        editor.putString("CleanTime", cTime);
        editor.commit();
    }

    public static void setCoolTime(String cTime){
        coolTime = cTime;
        editor.putString("CoolTime", cTime);
        editor.commit();
    }

    public static void setBoostTime(String bTime){
        boostTime = bTime;
        editor.putString("BoostTime", bTime);
        editor.commit();
    }

    /**
     * All three getters return the in-memory copy, which holds the defaults until loadSettings has
     * run.
     */
    public static String getCleanTime(){
        return cleanTime;
    }
    public static String getCoolTime(){
        return coolTime;
    }
    public static String getBoostTime(){
        return boostTime;
    }



    public static void loadSettings(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();


        // Each read is guarded by contains(), so a missing key leaves the field at its current
        // value and nothing new is written.
        if (preferences.contains("IsNotificationEnabled")) {
            notificationEnabled = preferences.getBoolean("IsNotificationEnabled", notificationEnabled);
        }

        if (preferences.contains("IsSoundsEnabled")) {
            soundsEnabled = preferences.getBoolean("IsSoundsEnabled", soundsEnabled);
        }

        if (preferences.contains("TemperatureUnit")) {
            temperatureUnit = preferences.getString("TemperatureUnit", temperatureUnit);
        }

        if (preferences.contains("AutoKillLevelValue")) {
            autoKillLevel = preferences.getString("AutoKillLevelValue", autoKillLevel);
        }

        // The key is read exactly as spelled here; a value stored under any other spelling would
        // never be loaded.
        if (preferences.contains("AutoKillFrequecyValue")) {
            autoKillFrequency = preferences.getString("AutoKillFrequecyValue", autoKillFrequency);

        }
        if (preferences.contains("SecurityLevel")) {
            securityLevel = preferences.getString("SecurityLevel", securityLevel);
        }

        // CoolTime, CleanTime and BoostTime are the same keys the setters commit, so values set in
        // an earlier run are restored here.
        if(preferences.contains("CoolTime")){
            coolTime = preferences.getString("CoolTime", coolTime);
        }
        if(preferences.contains("CleanTime")){
            cleanTime = preferences.getString("CleanTime", cleanTime);
        }
        if(preferences.contains("BoostTime")){
            boostTime = preferences.getString("BoostTime", boostTime);
        }
        // SaveTime, Temperature, Percent and LastNotification have no setter in this class and are
        // only loaded here.
        if(preferences.contains("SaveTime")){
            saveTime = preferences.getString("SaveTime", saveTime);
        }
        if(preferences.contains("Temperature")){
            temperature = preferences.getString("Temperature", temperature);
        }
        if(preferences.contains("Percent")){
            percent = preferences.getString("Percent", percent);
        }

        if(preferences.contains("LastNotification")){
            lastNotification = preferences.getString("LastNotification", lastNotification);
        }

    }
}
