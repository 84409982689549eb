/*
 * Keeps the connected accessibility service in a static field and forwards its events to
 * AppService while UI tasking is on. The field is set on connect, which also asks ServiceStarter
 * to start the service if needed, and cleared on unbind.
 */
package com.brabedor.hibernateapps.logic;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.view.accessibility.AccessibilityEvent;

import app.util.Logger;

public class AppAccessibilityService extends AccessibilityService {

    public static String TAG = "AppAccessibilityService";

    private static AppAccessibilityService instance;

    /**
     * Returns whether an instance of this service is set and connected.
     */
    public static boolean isInstanceActive() {
        AccessibilityService instance = AppAccessibilityService.instance;
        Logger.logPair(TAG, "Check Instance status+++++" + AppAccessibilityService.instance);
        // An instance that is set but whose getServiceInfo is null still counts as inactive.
        return instance != null && instance.getServiceInfo() != null;
    }


    public static AppAccessibilityService getInstance() {
        return instance;
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        /*  Forwards events to the app service
         * while UI tasking is enabled.
         */
        if (AppService.isUiTaskingEnabled() && event != null) {
            try {
                // Errors raised while forwarding are reported here and do not leave the event
                // callback.
                AppService.dispatchAccessibilityEvent(event);
            } catch (Exception e) {
                Logger.reportException(e);
            }
        }
    }

    @Override
    public void onInterrupt() {
        Logger.logPair(TAG, "onInterrupt");
    }

    @Override
    public void onServiceConnected() {
        super.onServiceConnected();
        Logger.logPair(TAG, "onServiceConnected");
        instance = this;
        ServiceStarter.startServiceIfNeeded();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger.logPair(TAG, "onUnbind");
        // After this, getInstance returns null, which AppService.startCloseAction uses to take its
        // path without the accessibility service.
        instance = null;
        return super.onUnbind(intent);
    }

}
