/*
 * Decides when AppService may run and starts it from the main thread. canStartService requires the
 * accessibility service, plus overlay permission while the app state is active.
 * startServiceIfNeeded uses that check to resume an interrupted scan with ACTION_RECOVER.
 * sendAppListToService hands over the selected package names with ACTION_START_ACTIONS, and both
 * go through startServiceSafely. openScanScreen gates the list screen on the same two permissions
 * from Android 10.
 */
package com.brabedor.hibernateapps.logic;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import app.util.Logger;
import app.util.ToastUtils;

import device.access.DeviceUtils;

import com.nornenex.coolermaster.coolerapp.cpucooler.cooler.ApplicationClass;
import com.nornenex.coolermaster.coolerapp.cpucooler.cooler.R;
import com.nornenex.coolermaster.coolerapp.cpucooler.cooler.ScannedItemsListActivity;

import java.util.ArrayList;

import system.info.OverlayPermission;

public class ServiceStarter {

    /**
     * Overlay permission matters only while the app state is active; when it is inactive, the
     * accessibility check alone decides.
     */
    public static boolean canStartService() {
        if (!DeviceUtils.isAccessibilityServiceEnabled())
            return false;

        if (ApplicationClass.getAppState().isActive())
            if (!OverlayPermission.canShowOverlay())
                return false;
        return true;
    }

    // restarts the service if it can run and a scan is in progress or paused
    public static void startServiceIfNeeded() {
        if (!canStartService())
            return;
        if (ApplicationClass.getAppState().isScanning() ||
                ApplicationClass.getAppState().isPaused()) {
            Intent serviceIntent = new Intent(ApplicationClass.getContext(), AppService.class);
            serviceIntent.setAction(AppService.ACTION_RECOVER);
            startServiceSafely(ApplicationClass.getContext(), serviceIntent);
        }
    }

    /**
     * Sends the names of the apps ticked in the list screen to the service as
     * ACTION_START_ACTIONS. An empty list is still sent.
     */
    public static void sendAppListToService() {
        // A snapshot of selectedAppNames as an ArrayList, which putExtra accepts as Serializable;
        // later changes to the set do not reach the intent.
        ArrayList<String> stringArrayList = new ArrayList<>(ApplicationClass.selectedAppNames);
        Intent serviceIntent = new Intent(ApplicationClass.getContext(), AppService.class);
        serviceIntent.setAction(AppService.ACTION_START_ACTIONS);
        serviceIntent.putExtra(AppService.ARG_APP, stringArrayList);
        startServiceSafely(ApplicationClass.getContext(), serviceIntent);
    }

    /**
     * Posting to the main looper lets this be called from any thread, but the start runs later, so
     * the method returns before the service is asked to start. Failures such as start restrictions
     * are only reported.
     */
    public static void startServiceSafely(final Context context, final Intent intent) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // From Android 8.0 the platform expects a service started this way to call
                        // startForeground shortly afterwards.
                        context.startForegroundService(intent);
                    } else
                        context.startService(intent);
                } catch (Exception e) {
                    Logger.reportException(e);
                }
            }
        });
    }

    /*
     * opens the scan screen, or on Android 10 and later shows which permission
     * is still missing
     */
    public static void openScanScreen(Context activity){
        // When both permissions are missing, only the overlay message appears, because that check
        // comes first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && (!OverlayPermission.canShowOverlay()
                || !DeviceUtils.isAccessibilityServiceEnabled())) {
            if (!OverlayPermission.canShowOverlay()) {
                ToastUtils.showToastRes(activity, R.string.perm_msg_enableOverlayPermission);
            } else if (!DeviceUtils.isAccessibilityServiceEnabled()) {
                ToastUtils.showToastRes(activity, R.string.perm_msg_enableAccessibility);
            }
        } else {
            Intent intent = new Intent(activity, ScannedItemsListActivity.class);
            intent.setAction(ScannedItemsListActivity.permissionAction);
            // These flags bring an existing instance forward instead of stacking a new one;
            // NEW_TASK is needed because the context may not be an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }
}
