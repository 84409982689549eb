/*
 * Runs one pass that closes a list of packages. It shows a wait overlay and gives TaskManager one
 * AppTask per package, followed by one for the settings app. When the tasks end it hides the
 * overlay and stops. execute sets running only after launch succeeds; launch either scans at once,
 * when the app state is inactive, or waits for the overlay's onLoaded callback. Packages that
 * reported progress but are not in the stopped state go into failedApps. closeOverlayThenFinish
 * then schedules the teardown on the handler created in execute. stop is synchronized, acts once
 * per run and wakes any thread blocked in waitForCompletion.
 */
package com.brabedor.hibernateapps.logic.f;

import android.content.Context;
import android.os.Handler;

import app.settings.AppSettings;
import app.ui.task.TaskManager;
import app.ui.task.TaskOverlay;
import app.ui.task.UiTask;
import app.core.task.apps.AppTask;
import app.util.AppLauncher;
import app.util.Logger;
import app.util.ThreadUtils;
import app.util.ToastUtils;

import com.brabedor.hibernateapps.logic.AppService;
import com.brabedor.hibernateapps.logic.SystemAppChecker;
import com.nornenex.coolermaster.coolerapp.cpucooler.cooler.ApplicationClass;
import com.nornenex.coolermaster.coolerapp.cpucooler.cooler.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CloseAppsAction {

    /**
     * Created in execute on the calling thread, so that thread needs a Looper; every teardown step
     * is posted here.
     */
    Handler handler;
    public static String TAG = "CloseAppsAction";
    protected Context context;
    TaskManager taskManager;
    /**
     * Selects dim-behind for the overlay and is passed as quiet to closeOverlayThenFinish when the
     * tasks end.
     */
    protected boolean quietMode;
    protected int timeout;
    /**
     * Guarded by this object's monitor. It becomes true in execute only after start succeeds and
     * false once in stop.
     */
    protected boolean running;
    protected ActionManager actionManager;
    List<String> appsToClose;
    List<String> failedApps;
    /**
     * Packages reported through onProgress, excluding the settings package; a package reported
     * twice appears twice.
     */
    List<String> closedApps;
    static String settingsPackage = "com.android.settings";
    boolean showResultOnFinish = false;
    CloseAppsOverlay waitScreen;

    public CloseAppsAction(Context context, Context settingsContext, ActionManager actionManager, List<String> appsToClose) {
        this.context = context;
        this.running = false;
        this.actionManager = actionManager;
        quietMode = false;
        // The list assigned here is replaced a few lines below by the caller's list, which
        // appsToClose then refers to directly.
        this.appsToClose = new CopyOnWriteArrayList<>();
        this.closedApps = new CopyOnWriteArrayList<>();
        waitScreen = new CloseAppsOverlay(context, settingsContext);
        this.failedApps = new CopyOnWriteArrayList<>();
        timeout = 3500010;
        this.appsToClose = appsToClose;
        Logger.logPair("TESTERRRRR CHECK const", appsToClose.size() + "");
    }

    /**
     * Returns true when work began, either the scan or the overlay; false means the list was empty
     * or setup threw.
     */
    private boolean launch() {
        Logger.logPair(TAG, "start ");
        try {
            taskManager = new TaskManager();
            if (taskManager.isRunning())
                taskManager.stop();
            waitScreen.clearListeners();
            if (waitScreen.isShown())
                waitScreen.hide();

            // An empty list never shows the overlay; which toast appears depends on
            // startWorkerThread.
            if (appsToClose.isEmpty()) {
                if (AppSettings.getInstance().startWorkerThread())
                    ToastUtils.showToast(context, context.getResources().getString(R.string.msg_noRunningApps));
                else
                    ToastUtils.showToast(context, context.getResources().getString(R.string.msg_selectedAppsAreClosed));
                return false;
            } else {
                waitScreen.addListener(new TaskOverlay.OverlayListener() {

                    @Override
                    public void onLoaded() {
                        Logger.logPair(TAG, "onShown ");
                        if (isRunning())
                            scanApps();
                    }

                    @Override
                    public void onHidden() {
                        Logger.logPair(TAG, "onPreHide ");
                        if (isRunning())
                            onActionCompleted();
                    }

                    @Override
                    public void onShown() {
                        Logger.logPair(TAG, "onPreShow ");
                    }

                    // Detach comes from the overlay's close button via showStopping and ends the
                    // run through the handler with quiet set to true.
                    @Override
                    public void onDetached() {
                        Logger.logPair(TAG, "onCloseClicked ");
                        onFinished();
                        closeOverlayThenFinish(true);
                    }

                    @Override
                    public void onError() {
                        Logger.logPair(TAG, "onShowFailed ");
                        if (isRunning())
                            onActionCompleted();
                    }
                });
                if (quietMode) {
                    waitScreen.enableDimBehind();
                } else {
                    waitScreen.disableDimBehind();
                }

                // With the app state inactive, the scan starts at once and no overlay is shown;
                // running is still false at this point because execute sets it only after start
                // returns.
                if (!ApplicationClass.getAppState().isActive()) {
                    scanApps();
                    return true;
                }

                waitScreen.show();
                return true;
            }
        } catch (Exception e) {
            Logger.reportException(e);
            return false;
        }
    }

    synchronized public boolean isRunning() {
        Logger.logPair(TAG, "isRunning " + this.running);
        return this.running;
    }

    public void onActionCompleted() {
        Logger.logPair(TAG, "onActionCompleted");
        stop();
    }

    public boolean start() {
        return launch();
    }

    /**
     * Called from stop while the monitor is held. Listeners are cleared and the overlay hidden
     * only if it is shown. An error recorded by the overlay is passed, as its message, to
     * AppLauncher.launchApp.
     */
    public void onStop() {
        Logger.logPair(TAG, "onStopped");
        if (waitScreen.isShown()) {
            stopTasks();
            waitScreen.hide();
        }
        AppService.resetUiTasking();
        taskManager.shutdown();
        taskManager = null;
        if (waitScreen.hasError()) {
            Logger.logPair(TAG, "isErrorLayout launching applock  ");
            AppLauncher.launchApp(context, waitScreen.getErrorMessage());
        }
    }

    /**
     * The settings task runs last. Its progress carries a null name, so the overlay keeps the
     * previous label.
     */
    public void scanApps() {
        AppService.enableUiTasking(taskManager);

        List<UiTask> tasks = new ArrayList<>();
        for (String appPackageToClose : this.appsToClose) {
            Logger.logPair(TAG, "mApps app " + appPackageToClose);
            tasks.add(new AppTask(appPackageToClose));
        }
        tasks.add(new AppTask(settingsPackage));

        // With continueOnFailure, one package failing does not stop the rest of the list.
        taskManager.setContinueOnFailure(true);
        taskManager.addIgnoredPackage(context.getPackageName());
        taskManager.start(tasks, new TaskManager.TaskListener() {
            public void onFinished(boolean completed, List<UiTask> list) {
                // Waits 500 ms on the listener's thread before reading stopped states. Example:
                // closedApps [a, b], with a stopped and b not, gives failedApps [b].
                ThreadUtils.sleepQuietly(500L);
                Iterator<String> it = closedApps.iterator();
                while (it.hasNext()) {
                    String packageName = it.next();
                    if (!SystemAppChecker.isSystemApp(packageName))
                        failedApps.add(packageName);
                }
                closeOverlayThenFinish(quietMode);
            }

            public void onProgress(String packageName, float progress, boolean appLock) {
                if (appLock)
                    waitScreen.clearError();
                // Settings is compared case-insensitively and its name replaced by null, so it
                // never appears in closedApps or on screen.
                if (settingsPackage.equalsIgnoreCase(packageName))
                    packageName = null;
                else
                    closedApps.add(packageName);
                waitScreen.postProgress(progress, packageName);
            }

            public void onMessage(String message) {
                Logger.logPair(TAG, "onAppLockDetected " + message);
                waitScreen.reportError(message);
            }
        });
    }


    /**
     * Runs only while running, so repeated calls are harmless. Pending handler posts are dropped
     * so no later teardown step fires. notify wakes a thread waiting in waitForCompletion, and
     * clearing actionManager keeps showResult from being reached afterwards.
     */
    synchronized public void stop() {
        Logger.logPair(TAG, "stop start " + running);
        if (this.running) {
            this.running = false;
            onStop();
            handler.removeCallbacksAndMessages(null);
            notify();
            actionManager = null;
            Logger.logPair(TAG, "stop end");
        }
    }

    public void onFinished() {
    }

    public void stopTasks() {
        Logger.logPair(TAG, "stopTasks ");
        waitScreen.clearListeners();
    }


    /**
     * Uses the timeout set in the constructor.
     */
    public void waitForDefaultCompletion() {
        waitForCompletion(timeout);
    }

    /**
     * On the handler, and only while running, this clears overlay listeners and may open the
     * result screen. After 500 ms, or 1000 ms when the result screen was opened, it hides the
     * overlay and stops. A failure along the way stops at once.
     */
    public void closeOverlayThenFinish(final boolean quiet) {
        Logger.logPair(TAG, "onCloseOverlay ");
        handler.post(new Runnable() {
            public void run() {
                if (isRunning()) {
                    try {
                        int delay = 500;
                        stopTasks();
                        System.gc();
                        if (showResultOnFinish) {
                            actionManager.showResult();
                            delay = 1000;
                        }
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                if (isRunning() && waitScreen.isShown()) {
                                    waitScreen.hide();
                                }
                                onActionCompleted();
                            }
                        }, delay);
                    } catch (Exception e) {
                        Logger.reportException(e);
                        onActionCompleted();
                    }
                }
            }
        });
    }

    /**
     * Returns at once if not running; otherwise blocks until stop calls notify or timeoutMs
     * passes. wait releases the monitor so stop can enter, and a timeoutMs of 0 waits with no
     * limit.
     */
    synchronized public void waitForCompletion(int timeoutMs) {
        Logger.logPair(TAG, "waitForCompletion start " + this.running + " " + timeoutMs);
        if (this.running) {
            long startTime = System.currentTimeMillis();
            try {
                wait(timeoutMs);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            long runTime = System.currentTimeMillis() - startTime;
            Logger.logPair(TAG, "waitForCompletion end " + runTime + " ms");
        }
    }

    public synchronized boolean executeDefault(boolean showResult) {
        return execute(false, showResult);
    }

    /**
     * A second call while running returns true without restarting. quiet and showResult are stored
     * before start because launch and the finish path read them.
     */
    public synchronized boolean execute(boolean quiet, boolean showResult) {
        Logger.logPair(TAG, "execute " + this.running);
        if (running) {
            return true;
        }
        quietMode = quiet;
        showResultOnFinish = showResult;
        try {
            Handler newHandler = new Handler();
            handler = newHandler;
            if (start()) {
                running = true;
                return true;
            }
        } catch (Exception e) {
            Logger.reportException(e);
        }
        return false;
    }

}
