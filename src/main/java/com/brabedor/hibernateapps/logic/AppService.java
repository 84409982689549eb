/*
 * Runs as a foreground service that receives command intents, queues each one on its own handler
 * thread and dispatches it by action string: start or stop closing apps, activate or deactivate
 * the persistent mode, recover after a restart, or reset the database. A static instance, set in
 * onCreate and cleared in shutdown, lets the accessibility service, the action controller and UI
 * code reach it. The active flag records whether the service was activated, and while it is false
 * several actions end by unloading, which cancels any run and stops the service. Accessibility
 * nodes are checked on the work thread and either passed to the UI tasker or cause the run to be
 * cancelled.
 */
package com.brabedor.hibernateapps.logic;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.ResultReceiver;
import android.telephony.TelephonyManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Toast;

import app.debug.DebugState;
import app.util.DeviceState;
import app.util.Logger;
import app.util.PackageUtils;
import app.util.PhoneState;
import app.util.TrayPreferences;
import app.util.ThreadUtils;
import app.database.AppDatabase;
import app.settings.AppSettings;
import device.access.SystemDialogs;
import app.ui.task.TaskManager;

import com.nornenex.coolermaster.coolerapp.cpucooler.cooler.ApplicationClass;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Foreground service that runs app closing actions on a work
 * thread and handles accessibility events while UI tasking
 * is enabled.
 */

public class AppService extends Service implements TrayPreferences.KeyChangeListener {

    /**
     * Action and argument names are the application's package name plus a suffix, built once when
     * the class loads, so ApplicationClass.getInstance must already return an instance by then.
     */
    public static String ACTION_ACTIVATE = (ApplicationClass.getInstance()).getPackageName()
            + ".action.activate";
    public static String ACTION_DEACTIVATE = (ApplicationClass.getInstance()).getPackageName()
            + ".action.deactivate";
    public static String ACTION_RECOVER = (ApplicationClass.getInstance()).getPackageName()
            + ".action.recover";
    public static String ACTION_RELOAD_DB = (ApplicationClass.getInstance()).getPackageName()
            + ".action.reloadDB";
    public static String ACTION_START_ACTIONS = (ApplicationClass.getInstance()).getPackageName()
            + ".action.startActions";
    public static String ACTION_STOP_ACTIONS = (ApplicationClass.getInstance()).getPackageName()
            + ".action.stopActions";
    public static String ARG_APP = (ApplicationClass.getInstance()).getPackageName()
            + ".arg.app";
    public static String ARG_FROM_NOTIFICATION = (ApplicationClass.getInstance()).getPackageName()
            + ".arg.fromNotification";
    public static String ARG_FROM_WIDGET = (ApplicationClass.getInstance()).getPackageName()
            + ".arg.fromWidget";
    /**
     * Key of the ResultReceiver extra read from each start intent and handed to the action it
     * triggers.
     */
    public static String RECEIVER_EXTRA = "dataReceiver";

    public static String TAG = "AppService";

    // Service object
    private static AppService instance = null;

    // Context
    Context context = null;
    /**
     * Used by processNode to cancel a run whenever the call state is not idle.
     */
    TelephonyManager telephonyManager = null;

    // Action controller
    ActionController actionController = null;

    // UI tasking handler
    TaskManager uiTasker = null;

    //Current home package
    String homePackage = "";

    /**
     * Kept so onStartCommand can repeat startForeground; activateAction and language changes
     * replace it.
     */
    Notification notification = null;

    /**
     * Volatile because stopWorkThread clears them while postTask may read them from another
     * thread, such as ActionController's finishing thread through requestStopActions.
     */
    protected volatile HandlerThread workThread;
    protected volatile Handler workHandler;

    /**
     * True between activateAction and deactivateAction; while false, failed starts, stops,
     * recovery and database reloads end by unloading the service.
     */
    boolean active;

    //Flags
    Boolean uiTaskingEnabled = false;
    /**
     * When false, processNode treats nodes from the launcher or from this app as a reason to
     * cancel.
     */
    boolean packageCheckEnabled = true;

    /**
     * Clearing the flag makes processNode recycle later nodes without handing them to a tasker.
     */
    public static void resetUiTasking() {
        if (instance != null) {
            instance.uiTaskingEnabled = false;
            instance.uiTasker = null;
        } else {
            if (DebugState.isLoggingEnabled()) {
                Logger.logPair(TAG, "null instance");
            }
        }
    }

    /**
     * Starts all required objects, or handlers.
     */
    private void initComponents() {

        // The handler must exist before onStartCommand posts to it, since that call uses
        // workHandler directly.
        startWorkThread();
        active = false;
        telephonyManager = (TelephonyManager) context.getSystemService(
                Context.TELEPHONY_SERVICE);

        actionController = new ActionController(context);

    }

    /**
     * Does nothing once the instance is gone; otherwise the stop itself runs later, on the work
     * thread.
     */
    public static void requestStopActions() {
        if (instance != null) {
            instance.postStopActions();
        }
    }

    public static boolean isUiTaskingEnabled() {
        if (instance != null) {
            return instance.uiTaskingEnabled;
        } else {
            return false;
        }
    }

    /**
     * Create work thread. All operations performed by
     * this service is done in this thread.
     */
    private void startWorkThread() {

        try {
            // The looper of this thread runs every IntentTask and every posted node in order.
            workThread = new HandlerThread("");
            workThread.start();
            workHandler = new Handler(workThread.getLooper());
        } catch (Exception e) {
            Logger.reportException(e);
        }

    }

    /**
     * Stops the work thread.
     */
    private void stopWorkThread() {
        try {
            if (workThread != null) {
                // quitSafely, available from API 18, lets messages already due run before the
                // looper ends; quit on older releases discards all pending messages.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    workThread.quitSafely();
                } else {
                    workThread.quit();
                }
                // With both fields null, postTask drops later work instead of posting to a
                // finished looper.
                workThread = null;
            }
            if (workHandler != null) {
                workHandler = null;
            }
        } catch (Exception e) {
            Logger.reportException(e);
        }
    }

    /**
     * Posts the source node of the event to the work
     * thread for processing.
     *
     * @param event Accessibility event to be processed.
     */
    public void processAccessibilityEvent(AccessibilityEvent event) {

        if (event != null) {
            // Only the source node, read here on the calling thread, is handed to the work thread,
            // not the event.
            final AccessibilityNodeInfo source = event.getSource();
            postTask(new Runnable() {
                @Override
                public void run() {
                    processNode(source);
                }
            });
        } else {
            return;
        }
    }

    public void postStopActions() {
        postTask(new Runnable() {
            @Override
            public void run() {
                stopActionsAction(null, null);
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.logPair(TAG, "onCreate");

        // Publishing the instance first lets static helpers reach the service while its components
        // start.
        instance = this;
        context = this;

        initComponents();

        notification = NotificationHelper.createNotification(context);
        // Notification id 10 is reused by every later update, so each one replaces the foreground
        // notification.
        startForeground(10, notification);

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Logger.logPair(TAG, "Service Started");
        // Repeated for every start command, with whatever notification is current.
        startForeground(10, notification);
        ResultReceiver dataReceiver = null;

        // A null intent comes from the system restarting a sticky service; it is turned into a
        // recover request with no receiver.
        if (intent == null) {
            Logger.logPair(TAG, "onStartCommand   intent is null");
            intent = new Intent(ACTION_RECOVER);
        } else {
            Logger.logPair(TAG, "onStartCommand   action : " + intent.getAction());
            dataReceiver = intent.getParcelableExtra(RECEIVER_EXTRA);
        }

        // Intents without an action are ignored, which also lets dispatchAction call equals on
        // getAction without a null check.
        if (intent.getAction() == null) {
            return START_STICKY;
        }

        try {
            // Commands run on the work thread in arrival order; if the handler is already cleared
            // the post throws and the error is only reported.
            workHandler.post(new IntentTask(this, intent, dataReceiver));
        } catch (Exception e) {
            Logger.reportException(e);
        }

        // START_STICKY asks the system to recreate the service after it is killed, which leads to
        // the null-intent recover path above.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        Logger.logPair(TAG, "onDestroy");
        super.onDestroy();
        // Stops the work thread and clears the static instance, so static entry points do nothing
        // afterwards.
        shutdown();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger.logPair(TAG, "onUnbind");
        return super.onUnbind(intent);
    }

    /**
     * Called by the accessibility service for each
     * received event.
     *
     * @param event Accessibility event to be processed
     */
    public static void dispatchAccessibilityEvent(AccessibilityEvent event) {
        if (instance != null && event != null) {
            instance.processAccessibilityEvent(event);
        }
    }

    @Override
    public void onKeyChanged(String key) {

        // Only a language change matters: the exit notification is rebuilt from the application
        // context and shown under id 10 only while active.
        if (key.equals(AppSettings.KEY_LANGUAGE)) {
            context = ApplicationClass.getAppContext();
            notification = NotificationHelper.createExitNotification(context);
            if (active == true)
                NotificationHelper.showNotification(context, 10, notification);
        }
    }

    public boolean stopActionsAction(final Intent i, final ResultReceiver dataReceiver) {

        Logger.logPair(TAG, "stopActionsAction");
        try {
            // ActionController.cancel releases the action manager even when nothing is running.
            actionController.cancel();

            // When the service was not activated, it also stops itself.
            if (!active) {
                unloadAction(null, null);
            }
            return true;
        } catch (Exception e) {
            Logger.reportException(e);
        }
        return false;

    }


    public boolean unloadAction(final Intent i, final ResultReceiver dataReceiver) {

        Logger.logPair(TAG, "unloadAction");
        try {
            // Unlike stopActionsAction, cancel is skipped here when no run is in progress.
            if (actionController.isRunning()) {
                actionController.cancel();
            }

            // The work thread is blocked for half a second, so queued commands wait until stopSelf
            // has been called.
            ThreadUtils.sleepQuietly(500L);

            // stopSelf leads to onDestroy, which ends the work thread and clears the instance.
            stopSelf();

            return true;
        } catch (Exception e) {
            Logger.reportException(e);
        }
        return false;

    }


    public boolean reloadDatabaseAction(ResultReceiver dataReceiver) {
        try {
            // Resets the database, then unloads the service if it was not activated.
            AppDatabase.reset();

            if (!active) {
                unloadAction(null, null);
            }

            return true;
        } catch (Exception e) {
            Logger.reportException(e);
        }

        return false;
    }

    public boolean startCloseAction(Intent i, final ResultReceiver dataReceiver) {

        Logger.logPair(TAG, "startCloseAction");
        try {
            // The origin flags decide whether system dialogs are closed and which show-result mode
            // goes to the controller.
            boolean fromNotification = i.hasExtra(ARG_FROM_NOTIFICATION);
            boolean fromWidget = i.hasExtra(ARG_FROM_WIDGET);

            if (fromNotification) {
                SystemDialogs.sendCloseSystemDialogs();
            }

            //Checks whether service can be started
            if (!ServiceStarter.canStartService()) {
                // When starting is not allowed, the scan screen opens and the service is
                // deactivated, which also unloads it.
                ServiceStarter.openScanScreen(context);
                deactivateAction(null, null);
                return false;
            }

            // A run already in progress counts as success, so a second request does not start
            // another run.
            if (actionController.isRunning()) {
                return true;
            }
            // No run starts during a call; returning false makes dispatchAction unload an inactive
            // service.
            if (PhoneState.isInCall(context)) {
                Logger.logPair(TAG, "Call active ! ");
                return false;
            }
            //Default checks passed. Cleaning phone now.

            if (AppAccessibilityService.getInstance() == null && !AppAccessibilityService.isInstanceActive()) {

                // Reached only when no accessibility service instance is set (isInstanceActive is
                // then false as well), and the setting records that the accessibility path is
                // unavailable.
                ApplicationClass.getSettings().setAccessibilityAvailable(false);
                Toast.makeText(context, "Please sit back and relax. App Closing process is in progress.", Toast.LENGTH_LONG).show();


                Logger.logPair(TAG, "check acccessss! " + AppAccessibilityService.getInstance());


                // Stays null when the intent names no packages.
                ArrayList<String> packData = null;

                if (i.hasExtra(ARG_APP)) {
                    packData = i.getStringArrayListExtra(ARG_APP);
                }

                boolean accessibilityEnabled = ApplicationClass.getSettings().isAccessibilityEnabled();

                // With accessibility enabled, results are shown only for starts that come from
                // neither the widget nor the notification; otherwise only when packages were
                // given. Example: accessibility on and started from the widget gives false;
                // accessibility off with a package list gives true.
                boolean mode = accessibilityEnabled ? !(fromWidget || fromNotification) : (packData != null);

                // A refused start goes through the stop path, which releases the controller and
                // unloads an inactive service; true is still returned, so dispatchAction does not
                // unload a second time.
                if (actionController.startActions(context, context, packData, mode)) {
                } else {
                    stopActionsAction(null, null);
                }
                return true;
            } else {


                Logger.logPair(TAG, "check acccessss! " + AppAccessibilityService.getInstance());

                // An instance exists here, so the accessibility path is marked available.
                ApplicationClass.getSettings().setAccessibilityAvailable(true);

                ArrayList<String> packData = null;

                if (i.hasExtra(ARG_APP)) {
                    packData = i.getStringArrayListExtra(ARG_APP);
                }

                // From Android 10 (Q), the accessibility service's base context is passed as the
                // settings context, and earlier releases pass this service's context; the
                // show-result rule matches the branch above.
                if (actionController.startActions(context, Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? AppAccessibilityService.getInstance().getBaseContext() : context, packData, ApplicationClass.getSettings().isAccessibilityEnabled() ? !(fromWidget || fromNotification) : (packData != null))) {
                } else {
                    stopActionsAction(null, null);
                }
                return true;
            }

        } catch (Exception e) {
            Logger.reportException(e);
        }
        return false;
    }

    public boolean dispatchAction(Intent i, ResultReceiver dataReceiver) {

        // getAction is non-null here because onStartCommand returns early for intents without one.
        if (i.getAction().equals(ACTION_START_ACTIONS)) {
            // A failed start unloads the service unless it is activated.
            if (startCloseAction(i, dataReceiver) == false) {
                if (!active) {
                    unloadAction(null, null);
                }
            }
            return true;
        }
        if (i.getAction().equals(ACTION_STOP_ACTIONS)) {
            stopActionsAction(i, dataReceiver);
            return true;
        }
        if (i.getAction().equals(ACTION_ACTIVATE)) {
            activateAction(i, dataReceiver);
            return true;
        }
        if (i.getAction().equals(ACTION_DEACTIVATE)) {
            deactivateAction(i, dataReceiver);
            return true;
        }
        if (i.getAction().equals(ACTION_RECOVER)) {
            recoverAction(dataReceiver);
            return true;
        }
        if (i.getAction().equals(ACTION_RELOAD_DB)) {
            reloadDatabaseAction(dataReceiver);
            return true;
        }
        // Unknown actions are ignored and still report true.
        return true;
    }

    /**
     * Enables UI tasking mode
     */
    public static void enableUiTasking(TaskManager h) {
        // Stores the tasker that will receive nodes and captures the launcher package and
        // package-check setting used by processNode; it only logs when the service is not running.
        Logger.logPair(TAG, "enableUiTasking ");
        if (instance != null) {
            instance.uiTasker = h;
            instance.uiTaskingEnabled = true;
            instance.homePackage = PackageUtils.getDefaultLauncher(
                    instance.context);
            instance.packageCheckEnabled = ApplicationClass.getSettings().isPackageCheckEnabled();
        } else {
            if (DebugState.isLoggingEnabled()) {
                Logger.logPair(TAG, "null instance");
            }
        }
        Logger.logPair(TAG, "isUiTaskingEnabled " + isUiTaskingEnabled());
    }


    public boolean deactivateAction(Intent i, ResultReceiver dataReceiver) {
        Logger.logPair(TAG, "deactivateAction");
        try {
            // Clears both the flag and the stored activation setting, so recoverAction will not
            // reactivate from that setting.
            active = false;
            ApplicationClass.getSettings().setActivateServer(false);
            // Stops the language-change callbacks registered by activateAction.
            ApplicationClass.getSettings().removeListener(this);

            // When deactivated from the notification, the show-notification setting is cleared as
            // well, so recoverAction finds neither setting and unloads.
            if (i != null && i.hasExtra(ARG_FROM_NOTIFICATION)) {
                ApplicationClass.getSettings().setShowNotification(false);
            }
            // Unlike other actions, this one unloads without checking active.
            unloadAction(null, null);

            return true;
        } catch (Exception e) {
            Logger.reportException(e);
        }
        return false;
    }

    //Post job to work thread handler
    public void postTask(Runnable r) {
        // Work posted after stopWorkThread is dropped without any error.
        if (workHandler != null) {
            workHandler.post(r);
        }
    }

    public void processNode(AccessibilityNodeInfo source) {
        if (source != null) {
            try {
                // Each early exit recycles the node here; the node handed to the tasker is not
                // recycled in this method.
                if (!uiTaskingEnabled) {
                    source.recycle();
                    return;
                }
                boolean cancel = false;
                // Any one of these cancels the run: the screen is off, the call state is not idle,
                // or package check is off and the node comes from the launcher or this app.
                if (!DeviceState.isScreenInteractive(context)) {
                    Logger.logPair(TAG, " Screen OFF ! ");
                    cancel = true;
                }
                if (telephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE) {
                    Logger.logPair(TAG, "Call active ! ");
                    cancel = true;
                }
                if (!packageCheckEnabled) {
                    CharSequence source_package = source.getPackageName();
                    if (source_package != null) {
                        // The launcher package is the one captured by enableUiTasking.
                        if (homePackage.equals(source_package) || context.getPackageName().equals(source_package)) {
                            Logger.logPair(TAG, "Home button or back button pressed ! ");
                            Logger.logPair(TAG, "Package name  " + source_package);
                            cancel = true;
                        }
                    }
                }
                if (cancel) {
                    // UI tasking is cleared first, so nodes still queued are recycled without
                    // reaching the tasker, and the stop is then posted behind them.
                    resetUiTasking();
                    requestStopActions();
                    source.recycle();
                    return;
                }

                // uiTasker is set together with uiTaskingEnabled and cleared together in
                // resetUiTasking.
                uiTasker.onAccessibilityEvent(source);
            } catch (Exception e) {
                Logger.reportException(e);
            }
        }
    }

    public void shutdown() {
        stopWorkThread();
        // With the instance cleared, dispatchAccessibilityEvent and requestStopActions do nothing.
        instance = null;
    }


    public boolean recoverAction(ResultReceiver dataReceiver) {


        try {

            // An already active service is left as it is.
            if (!active) {

                // Reactivates only when starting is allowed, the accessibility service is
                // connected, and the activation or notification setting is stored; otherwise the
                // service unloads.
                if (ServiceStarter.canStartService() && AppAccessibilityService.isInstanceActive() && (ApplicationClass.getSettings().isActivateServer() || ApplicationClass.getSettings().isShowNotification())) {

                    activateAction(null, null);
                } else {

                    unloadAction(null, null);
                }
            }
            return true;
        } catch (Exception e) {
            Logger.reportException(e);
        }

        return false;
    }


    protected class IntentTask implements Runnable {

        /**
         * Holds the service weakly, so a queued task does not keep a destroyed service alive; in
         * that case it does nothing.
         */
        WeakReference<AppService> serviceRef = null;

        Intent intent = null;
        ResultReceiver receiver = null;

        public IntentTask(AppService service, Intent i, ResultReceiver receiver) {
            serviceRef = new WeakReference<AppService>(service);
            intent = i;
            this.receiver = receiver;
        }

        @Override
        public void run() {
            AppService service = serviceRef.get();
            if (service != null) {
                // The first task to run swaps the service's own context, set in onCreate, for the
                // application context; the comparison is by identity.
                if (service.context == service) {
                    service.context = ApplicationClass.getAppContext();
                }
                service.dispatchAction(intent, receiver);
            }
        }
    }


    public boolean activateAction(Intent i, ResultReceiver dataReceiver) {
        Logger.logPair(TAG, "activateAction");
        try {
            // Repeated activations do nothing and report success.
            if (active) {
                return true;
            }

            // Stores the activation and registers for setting changes, so onKeyChanged can rebuild
            // the notification.
            ApplicationClass.getSettings().setActivateServer(true);
            ApplicationClass.getSettings().addListener(this);
            // The exit notification replaces the foreground one under the same id 10.
            notification = NotificationHelper.createExitNotification(context);
            NotificationHelper.showNotification(context, 10, notification);

        } catch (Exception e) {
            Logger.reportException(e);
            return false;
        }

        try {
            // active is set only after the notification is shown, so if any step above throws, the
            // service stays inactive and false is returned.
            active = true;
        } catch (Exception e) {
        }

        return true;
    }


}
