/*
 * Static helpers for device and locale details, a network check and analytics logging. The device
 * helpers read the Build constants. isNetworkAvailable uses the capabilities API on API 29 and
 * later and the older NetworkInfo API below that. logEvent sends one name/value pair to Firebase
 * Analytics through the application context.
 */
package com.nornenex.coolermaster.coolerapp.cpucooler.cooler;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Locale;

public class SystemUtils {
    public static String themeKey = "AutoColorTheme";

    public static String getLanguage() {
        return Locale.getDefault().getDisplayLanguage();
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Avoids repeating the maker when the model already starts with it: maker "acme" with
        // model "acme X1" gives "Acme X1", and with model "X1" it gives "Acme X1".
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        }
        return capitalize(manufacturer) + " " + model;
    }

    public static String getOsVersion() {
        // Release name and API level joined by a comma, for example "10,29".
        return Build.VERSION.RELEASE + "," + Build.VERSION.SDK_INT;
    }

    /**
     * Changes only the first character; null or empty input gives "", and a string that already
     * starts in upper case is returned as is.
     */
    private static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        }
        return Character.toUpperCase(first) + s.substring(1);
    }

    public static final boolean isNetworkAvailable(Context contxt){

        ConnectivityManager cn=(ConnectivityManager)contxt.getSystemService(Context.CONNECTIVITY_SERVICE);

        //New Method API 29
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            Network network = cn.getActiveNetwork();
            NetworkCapabilities nc = cn.getNetworkCapabilities(network);
            // An active network counts only if it uses cellular, Wi-Fi or Ethernet, and any other
            // transport returns false. Null capabilities, for example when there is no active
            // network, fall through to the final false.
            if(nc != null){
                if(nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)){
                    return true;
                }else if(nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)){
                    return true;
                }else if(nc.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)){
                    return true;
                }else{
                    return false;
                }
            }
        }else{
            // < API 29
            try{
                NetworkInfo nf=cn.getActiveNetworkInfo();
                if(nf != null && nf.isConnected()==true)
                {
                    return true;
                }
                else
                {
                    return false;
                }
            }
            catch(Exception e)
            {
                return false;
            }
        }
        return false;
    }

    public static void logEvent(String name, String value) {
        // The event name is also the bundle key, so each event carries one parameter named after
        // the event itself.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(ApplicationClass.getAppContext());
        Bundle bundle = new Bundle();
        bundle.putString(name, value);
        mFirebaseAnalytics.logEvent(name,bundle);
    }

}
