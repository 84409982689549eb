package app.ui.task;

import android.os.Handler;
import android.view.accessibility.AccessibilityNodeInfo;

import app.debug.DebugState;
import app.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents a high-level automated UI interaction task composed of multiple stages.
 * <p>
 * A UiTask organizes a workflow consisting of sequential TaskStage objects.
 * Each stage processes Android AccessibilityEvent callbacks and performs UI
 * automation actions.
 * </p>
 * <p>
 * Typical usage:
 * <ul>
 *     <li>Create task</li>
 *     <li>Add stages</li>
 *     <li>Start execution</li>
 *     <li>Receive window events</li>
 *     <li>TaskCallback notifies completion</li>
 * </ul>
 * </p>
 * <p>
 * Execution time is limited by timeoutMs, which defaults to TIMEOUT_MS.
 * </p>
 */
public class UiTask {

    protected TaskCallback callback;

    public static String TAG = "UiTask";

    protected boolean allowNullRoot = false;

    protected long startTime;

    protected Handler handler;

    protected boolean finished = false;

    /**
     * Default of 7000 ms, i.e. 7 seconds per task run; subclasses can change timeoutMs before
     * start.
     */
    public static int TIMEOUT_MS = 7000;

    protected int timeoutMs = UiTask.TIMEOUT_MS;

    protected TaskStage currentStage;

    protected TaskManager taskManager;

    boolean started = false;

    /**
     * Callback interface notifying completion of UiTask execution.
     */
    public interface TaskCallback {

        /**
         * Called when task completes.
         *
         * @param task    task instance
         * @param success true if task succeeded
         */
        void onFinished(UiTask task, boolean success);
    }

    protected int stageIndex = 0;

    /**
     * Starts execution of the UI task.
     * <p>
     * The task initializes all stages and schedules a timeout
     * using a Handler.
     * </p>
     *
     * @param manager manager responsible for task lifecycle
     */
    public synchronized void start(
            TaskManager manager) {

        // A second start while running is ignored; after stop clears started the task can run
        // again.
        if (!started) {

            started = true;

            finished = false;

            if (DebugState.isLoggingEnabled()) {
                Logger.logPair(TAG,
                        "start " + getTaskId());
            }

            taskManager = manager;

            // Every stage's steps receive onStart up front, not only those of the first stage.
            for (TaskStage stage : stages) {

                stage.startSteps();
            }

            callback = manager;

            stageIndex = 0;

            // Throws IndexOutOfBoundsException when no stage has been added.
            currentStage =
                    stages.get(stageIndex);

            boolean startResult =
                    currentStage.start();

            // The clock starts after the first stage's onStart, so time spent in that hook is not
            // measured.
            startTime =
                    System.currentTimeMillis();

            if (!startResult) {

                if (DebugState.isLoggingEnabled()) {
                    Logger.logPair(TAG,
                            "startResult " + startResult);
                }

                // When the first stage fails to start, stop runs without finish, so no callback is
                // delivered and no timeout is scheduled.
                stop();

            } else {

                // new Handler() binds to the calling thread's Looper; start must run on a thread
                // that has one.
                handler = new Handler();

                handler.postDelayed(

                        new Runnable() {

                            @Override
                            public void run() {

                                if (DebugState.isLoggingEnabled()) {
                                    Logger.logPair(
                                            TAG,
                                            "Task timeouted - " + getTaskId()
                                    );
                                }

                                // The timeout ends the task as failed only if it has not already
                                // finished or stopped.
                                if (isRunning()) {

                                    finish(false);
                                }
                            }
                        },

                        timeoutMs

                );
            }
        }
    }

    /**
     * @return manager controlling this task.
     */
    public TaskManager getTaskContext() {
        return taskManager;
    }

    /**
     * @return true if task is currently running.
     */
    public synchronized boolean isRunning() {

        return started && !finished;
    }

    /**
     * Notifies callback about task completion.
     *
     * @param success completion status
     */
    public void deliverFinish(
            final boolean success) {

        postCallback(success);
    }

    public void postCallback(
            final boolean success) {

        // Throws when called after reset, because taskManager is then null.
        TaskManager manager =
                getTaskContext();

        manager.postToHandler(

                new Runnable() {

                    @Override
                    public void run() {

                        // The callback is read when the runnable runs, so a reset in between
                        // suppresses delivery.
                        if (callback != null) {

                            callback.onFinished(
                                    UiTask.this,
                                    success
                            );
                        }
                    }
                }

        );
    }

    /**
     * Handles accessibility window events.
     * <p>
     * Only events received while task is running are processed.
     * </p>
     *
     * @param packageName package associated with event
     * @param className   activity class name
     * @param node        UI node hierarchy root
     * @return true if event handled by task.
     */
    public synchronized boolean onWindowEvent(
            String packageName,
            String className,
            AccessibilityNodeInfo node) {

        if (DebugState.isLoggingEnabled()) {
            Logger.logPair(TAG,
                    "onWindowEvent " + className);
        }

        boolean result = false;

        try {

            if (isRunning()
                    && currentStage.isStarted()) {

                // Null roots are swallowed and reported as handled unless allowNullRoot is set.
                if (node == null
                        && !allowNullRoot) {

                    if (DebugState.isLoggingEnabled()) {
                        Logger.logPair(TAG,
                                "onWindowEvent root is null");
                    }

                    return true;
                }

                processWindowEvent(
                        packageName,
                        className,
                        node
                );

                result = true;
            }

        } catch (Exception e) {

            Logger.reportException(e);
        }

        return result;
    }

    public synchronized void processWindowEvent(
            String packageName,
            String className,
            AccessibilityNodeInfo node) {

        if (DebugState.isLoggingEnabled()) {
            Logger.logPair(TAG,
                    "processWindowEvent ");
        }

        try {

            TaskResult result =
                    currentStage.runStage(
                            packageName,
                            className,
                            node
                    );

            // PENDING keeps the current stage waiting for the next window event; any other result
            // advances the workflow.
            if (!result.isPending()) {

                onStageCompleted(result);
            }

        } catch (Exception e) {

            Logger.reportException(e);

            onStageCompleted(
                    new TaskResult(false));
        }
    }

    List<TaskStage> stages =
            new ArrayList<>();

    /**
     * Adds a stage to current execution chain.
     *
     * @param stage stage instance
     */
    public void addStage(
            TaskStage stage) {

        stages.add(stage);
    }

    /**
     * @return task identifier.
     */
    public String getTaskId() {

        // The id is the identity hash code, so it is not unique across tasks and not stable across
        // runs.
        return "" + hashCode();
    }

    /**
     * Called when the current stage finishes.
     *
     * @param result stage result
     */
    public synchronized void onStageCompleted(
            TaskResult result) {

        if (DebugState.isLoggingEnabled()) {
            Logger.logPair(
                    TAG,
                    "onStageCompleted "
                            + result.getCode()
            );
        }

        // RETRY on the first stage falls through and, since RETRY is not done, finishes the task
        // as failed.
        if (result.isRetry()
                && hasPreviousStage()) {

            moveToPrevStage();

        } else if (result.isBack()) {

            // BACK skips the remaining stages and ends the task as a success.
            skipTask();

        } else if ((result.isStageDone()
                || result.isNext())
                && hasNextStage()) {

            moveToNextStage();

        } else {

            // This handles the last stage, FAILURE, and RETRY without a previous stage; the result
            // flag is true only for done codes.
            finish(
                    result.isStageDone()
            );
        }
    }

    /**
     * Skips task execution and marks it complete.
     */
    public void skipTask() {

        if (DebugState.isLoggingEnabled()) {
            Logger.logPair(TAG,
                    "skipTask");
        }

        finish(true);
    }

    /**
     * @return true if current stage can go back.
     */
    public synchronized boolean hasPreviousStage() {

        return stageIndex > 0;
    }

    /**
     * Moves execution to next stage.
     */
    public synchronized void moveToNextStage() {

        if (DebugState.isLoggingEnabled()) {
            Logger.logPair(
                    TAG,
                    "moveToNextStage "
            );
        }

        currentStage.stop();

        // The guard keeps the index in range; at the last stage the current stage stays stopped.
        if (stageIndex
                < stages.size() - 1) {

            stageIndex++;

            currentStage =
                    stages.get(stageIndex);

            currentStage.start();
        }
    }

    /**
     * Moves execution to previous stage.
     */
    public synchronized void moveToPrevStage() {

        if (DebugState.isLoggingEnabled()) {
            Logger.logPair(
                    TAG,
                    "moveToPrevStage "
            );
        }

        currentStage.stop();

        // At index 0 the stage is stopped and not restarted, which leaves the task running with
        // nothing active.
        if (stageIndex > 0) {

            stageIndex--;

            currentStage =
                    stages.get(stageIndex);

            currentStage.start();
        }
    }

    /**
     * @return true if additional stages remain.
     */
    public synchronized boolean hasNextStage() {
        return stageIndex
                < stages.size() - 1;
    }

    /**
     * Finalizes task execution.
     *
     * @param result completion status
     */
    public synchronized void finish(
            boolean result) {

        if (DebugState.isLoggingEnabled()) {
            Logger.logPair(
                    TAG,
                    "finish"
            );
        }

        // finished is set before stop and the callback, so a timeout or event racing with this
        // sees isRunning false.
        finished = true;

        stop();

        deliverFinish(result);
    }

    /**
     * Stops task execution and releases runtime resources.
     */
    public synchronized void stop() {

        if (DebugState.isLoggingEnabled()) {
            Logger.logPair(TAG,
                    "stop ");
        }

        if (started) {

            currentStage.stop();

            long duration =
                    System.currentTimeMillis()
                            - startTime;

            if (DebugState.isLoggingEnabled()) {
                Logger.logPair(
                        TAG,
                        "task duration "
                                + duration
                                + " ("
                                + getTaskId()
                                + ")"
                );
            }

            if (handler != null) {
                // Removing everything cancels the pending timeout runnable.
                handler.removeCallbacksAndMessages(null);
            }

            started = false;
        }
    }

    /**
     * Resets task state and releases all stages.
     */
    public synchronized void reset() {

        if (started) {
            stop();
        }

        for (TaskStage stage : stages) {

            // Stages are released but the list is kept; since release nulls each stage's task,
            // restarting afterwards leads to NullPointerException.
            stage.release();
        }

        callback = null;

        if (handler != null) {

            handler.removeCallbacksAndMessages(null);

            handler = null;
        }

        taskManager = null;
    }
}
