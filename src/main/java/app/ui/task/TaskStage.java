package app.ui.task;

import android.content.Context;
import android.view.accessibility.AccessibilityNodeInfo;

import app.debug.DebugState;
import app.util.Logger;
import app.util.PackageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents a single stage within a {@link UiTask}.
 * <p>
 * A TaskStage contains a sequence of UI interaction steps
 * that are executed when Android accessibility events occur.
 * </p>
 * <p>
 * Lifecycle:
 * </p>
 * <ul>
 *     <li>{@link #start()} begins execution state</li>
 *     <li>{@link #runStage(String, String, AccessibilityNodeInfo)} processes UI events</li>
 *     <li>{@link #stop()} halts execution</li>
 * </ul>
 */
public class TaskStage {

    protected UiTask task;

    protected List<TaskStep> steps =
            new ArrayList<>();

    protected Context context =
            AppContextHolder.getContext();

    /**
     * Counts reshow attempts for this stage and is reset only by the constructor, so it persists
     * across starts.
     */
    protected int reshowCount;

    public static int MAX_RESHOW_COUNT =
            5;

    public static String TAG = "TaskStage";

    /**
     * Creates stage owned by the provided task.
     */
    public TaskStage(UiTask task) {

        reshowCount = 0;

        this.task = task;
    }

    boolean started = false;

    /**
     * Executes stage logic for the current UI window.
     * <p>
     * Step execution delegates to {@link #executeSteps(String,String,AccessibilityNodeInfo)}.
     * </p>
     *
     * @param packageName current package
     * @param className   current activity
     * @param node        UI root node
     * @return TaskResult indicating execution outcome
     */
    public TaskResult runStage(
            String packageName,
            String className,
            AccessibilityNodeInfo node) {

        try {
            if (DebugState.isLoggingEnabled()) {
                Logger.logPair(TAG,
                        "execute ");
            }

            TaskResult taskResult =
                    executeSteps(
                            packageName,
                            className,
                            node
                    );

            // A reshow is attempted only when the stage is not done and the window is a non-system
            // activity outside Settings and outside the ignored packages.
            if (!taskResult.isStageDone()
                    && packageName != null
                    && !packageName
                    .equalsIgnoreCase(
                            "com.android.settings"
                    )
                    && canReshow()
                    && PackageUtils
                    .isNonSystemActivity(
                            context,
                            packageName,
                            className
                    )
                    && !getTaskContext()
                    .getDefaultIgnoredPackages()
                    .contains(packageName)) {

                reshowCount++;

                if (DebugState.isLoggingEnabled()) {
                    Logger.logPair(TAG,
                            "mReshowCount " + reshowCount);
                }
                // With a maximum of 5, the first five misses post a reshow and the sixth and later
                // ones notify instead.
                if (reshowCount
                        <= MAX_RESHOW_COUNT) {

                    getTaskContext()
                            .postToHandler(
                                    new Runnable() {

                                        @Override
                                        public void run() {

                                            // The reshow is posted, so it checks again that the
                                            // stage is still active when it runs.
                                            if (isStarted()) {

                                                reshow();
                                            }

                                        }
                                    }
                            );

                } else {

                    // Once retries are used up the manager is told about the package, but the
                    // stage result is still returned unchanged.
                    getTaskContext()
                            .notifyMessage(
                                    packageName
                            );
                }

            }

            return taskResult;

        } catch (Exception e) {

            Logger.reportException(e);

            // Exceptions become FAILURE, which the task treats as not done and ends with
            // finish(false).
            return new TaskResult(false);
        }

    }

    /**
     * @return parent task manager.
     */
    public TaskManager getTaskContext() {
        return task.getTaskContext();
    }

    /**
     * @return parent task.
     */
    public UiTask getTask() {
        return task;
    }

    /**
     * Notifies all steps that stage execution started.
     */
    public void startSteps() {

        for (TaskStep step : steps) {

            step.onStart();
        }
    }

    /**
     * @return true if stage currently active.
     */
    public boolean isStarted() {

        return started;
    }

    /**
     * Releases stage resources and detaches steps.
     */
    public void release() {

        // stop runs before steps detach so that no live stage is left holding detached steps.
        if (started) {
            stop();
        }

        for (TaskStep step : steps) {

            step.detach();
        }

        // After release getTaskContext throws, so posted reshow runnables rely on the isStarted
        // check.
        task = null;
    }

    /**
     * Re-displays required UI state when returning
     * to previously processed window.
     */
    public void reshow() {

    }

    /**
     * Marks stage as active.
     */
    public boolean start() {

        // Set before onStart so the stage already counts as started even if the hook throws and
        // start returns false.
        started = true;

        try {

            onStart();

            return true;

        } catch (Exception e) {

            Logger.reportException(e);

            return false;
        }
    }

    /**
     * Hook invoked during stage startup.
     */
    public void onStart() {

    }

    /**
     * Stops current stage execution.
     */
    public void stop() {
        started = false;
    }

    /**
     * Executes each step sequentially.
     * <p>
     * A step that aborts ends the stage with success.
     * The next step runs only when the current one completed
     * without being pending or asking to go back or to the next stage;
     * otherwise its result is returned.
     * </p>
     */
    public TaskResult executeSteps(
            String packageName,
            String className,
            AccessibilityNodeInfo node) {

        if (DebugState.isLoggingEnabled()) {
            Logger.logPair(TAG,
                    "executeActions ");
        }

        for (TaskStep step : steps) {

            TaskResult result =
                    step.evaluate(node);

            // An aborting step ends the whole stage as a success, skipping the remaining steps.
            if (result.isAbort()) {

                return new TaskResult(true);
            }

            // Only SUCCESS continues to the next step; BACK, NEXT, PENDING, RETRY and FAILURE
            // return at once.
            if (!result.isPending()
                    && !result.isBack()
                    && !result.isNext()
                    && result.isStageDone()) {

                continue;
            }

            return result;
        }

        // An empty step list counts as a successful stage.
        return new TaskResult(true);
    }

    /**
     * Adds a step to this stage.
     *
     * @param step UI interaction step
     */
    public void addStep(TaskStep step) {
        steps.add(step);
    }

    /**
     * Determines whether stage should be re-executed.
     *
     * @return true if stage can be re-shown.
     */
    public boolean canReshow() {
        return true;
    }

}
