/*
 * Owns at most one CloseAppsAction at a time. startAction stops any running action, then creates
 * and executes a new one for the given packages. It keeps the new action only if execution
 * started. cancelCurrentAction and release stop and drop it. showResult, called back by the action
 * as it finishes, opens ResultActivity and starts DataSyncService.
 */
package com.brabedor.hibernateapps.logic.f;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.util.Logger;

import com.nornenex.coolermaster.coolerapp.cpucooler.cooler.ApplicationClass;
import com.nornenex.coolermaster.coolerapp.cpucooler.cooler.ResultActivity;
import com.nornenex.coolermaster.coolerapp.cpucooler.cooler.service.DataSyncService;

import java.util.List;

import system.info.OverlayPermission;

public class ActionManager {
    public static String TAG = "ActionManager";
    /**
     * Replaced by every startAction call, so showResult uses the context of the latest action.
     */
    private Context context;
    CloseAppsAction currentAction;

    public ActionManager(Context context) {
        this.context = context;
    }


    public void cancelCurrentAction() {
        Logger.logPair(TAG, "cancelActions");
        if (currentAction != null) {
            currentAction.stop();
        }
        currentAction = null;
    }

    public void release() {
        cancelCurrentAction();
    }

    public void showResult() {
        Logger.logPair(TAG, "showResult");
        // On Android 10 and later without overlay permission, neither the result screen nor
        // DataSyncService is started.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !OverlayPermission.canShowOverlay())
            return;
        Intent scanItemsIntent = new Intent(context, ResultActivity.class);
        scanItemsIntent.putExtra("scan_action", ApplicationClass.scanAction);
        scanItemsIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK
        );
        context.startActivity(scanItemsIntent);
        Intent updateTodayIntent = new Intent(context, DataSyncService.class);
        context.startService(updateTodayIntent);
    }

    /**
     * Stops any action that is still running before replacing it.
     */
    public CloseAppsAction startAction(Context context, Context settingsContext, List<String> appsToClose, boolean showResult) {
        Logger.logPair("TESTERRRRR CHECK FREE", appsToClose.size() + "");
        if (currentAction != null) {
            Logger.logPair(TAG, "mCloseApps != null");
            currentAction.stop();
        }
        this.context = context;
        Logger.logPair("TESTERRRRR CHECK const 0", appsToClose.size() + "");
        currentAction = new CloseAppsAction(context, settingsContext, this, appsToClose);
        // executeDefault runs in non-quiet mode. A false result means nothing started, as with an
        // empty app list, and the field is cleared so cancelCurrentAction has nothing to stop.
        if (currentAction.executeDefault(showResult))
            return currentAction;
        currentAction = null;
        return null;
    }
}
