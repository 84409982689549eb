package com.brabedor.hibernateapps.logic;

import android.content.Context;

import app.util.Logger;

import com.brabedor.hibernateapps.logic.f.ActionManager;
import com.brabedor.hibernateapps.logic.f.CloseAppsAction;
import com.nornenex.coolermaster.coolerapp.cpucooler.cooler.ApplicationClass;

import java.util.List;

/**
 * Runs one app closing action at a time and keeps
 * track of whether it is running.
 */

public class ActionController {

    public static String TAG = "ActionController";

    // Running state
    public boolean running = false;

    // Hibernator
    ActionManager hibernator = null;

    // Counts the runs started, so a worker thread ends only its own run
    int runCount = 0;

    /**
     * The ActionManager is created once per controller and released after each run.
     */
    public ActionController(Context context) {
        ApplicationClass.getInstance();
        running = false;
        Logger.logPair(TAG, "onCreate");
        hibernator = new ActionManager(context);
    }

    public synchronized boolean isRunning() {
        return running;
    }

    public synchronized void cancel() {
        Logger.logPair(TAG, "cancel");
        running = false;
        hibernator.release();
    }

    /**
     * Starts the close action for the given packages on a background thread.
     *
     * @param packageData List of packages to be processed.
     * @return false if starting the action failed
     */
    public synchronized boolean startActions(Context context, Context settingsContext, List<String> packageData, boolean showResult) {
        Logger.logPair(TAG, "start " + running);
        // A second call while a run is in progress returns true without starting another run.
        if (running) {
            return true;
        }
        // If the service cannot start, nothing runs and false is returned.
        if (ServiceStarter.canStartService()) {
            running = true;
            final int thisRun = ++runCount;

            try {
                final CloseAppsAction closeAction = hibernator.startAction(context, settingsContext, packageData, showResult);

                (new Thread(
                        new Runnable() {
                            @Override
                            public void run() {
                                // Waits only if the run was not cancelled in the meantime; cancel
                                // clears running so the wait is skipped.
                                if (running && closeAction != null) {
                                    closeAction.waitForDefaultCompletion();
                                }
                                synchronized (ActionController.this) {
                                    // A cancel has already released this run, or a newer run
                                    // owns the state and the manager; either way this one is done.
                                    if (!running || thisRun != runCount)
                                        return;
                                    running = false;
                                    hibernator.release();
                                }

                                System.gc();

                                // Gracefully stop everything to clean resources
                                AppService.requestStopActions();
                            }
                        }
                )).start();
            } catch (Exception e) {
                Logger.reportException(e);
                return false;
            }


        } else {
            return false;
        }
        return true;
    }
}
