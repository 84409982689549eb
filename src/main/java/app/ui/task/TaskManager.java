package app.ui.task;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.accessibility.AccessibilityNodeInfo;

import app.core.task.apps.AppTask;
import app.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs UI tasks one at a time on its own thread, hands each window node to the running task and
 * reports progress to a listener.
 */
public class TaskManager implements UiTask.TaskCallback {

    public static String TAG = "TaskManager";

    public interface TaskListener {
        void onFinished(boolean completed, List<UiTask> tasks);

        void onProgress(String packageName, float progress, boolean appLock);

        void onMessage(String message);
    }

    private final HandlerThread thread;
    private final Handler handler;
    private final List<String> ignoredPackages = new ArrayList<>();
    private List<UiTask> tasks;
    private TaskListener listener;
    private int index;
    private volatile boolean running;
    private boolean continueOnFailure;
    private boolean lockReported;

    public TaskManager() {
        thread = new HandlerThread(TAG);
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public Context getContext() {
        return AppContextHolder.getContext();
    }

    public void setContinueOnFailure(boolean continueOnFailure) {
        this.continueOnFailure = continueOnFailure;
    }

    /**
     * Windows of an ignored package are not handed to the tasks.
     */
    public void addIgnoredPackage(String packageName) {
        ignoredPackages.add(packageName);
    }

    public List<String> getDefaultIgnoredPackages() {
        return ignoredPackages;
    }

    public void start(List<UiTask> tasks, TaskListener listener) {
        this.tasks = tasks;
        this.listener = listener;
        index = 0;
        running = true;
        postToHandler(this::startCurrentTask);
    }

    private void startCurrentTask() {
        lockReported = false;
        tasks.get(index).start(this);
    }

    public void onAccessibilityEvent(final AccessibilityNodeInfo node) {
        postToHandler(() -> {
            if (!running) return;
            CharSequence packageName = node.getPackageName();
            if (packageName != null && ignoredPackages.contains(packageName.toString())) return;
            CharSequence className = node.getClassName();
            tasks.get(index).onWindowEvent(packageName == null ? null : packageName.toString(),
                    className == null ? null : className.toString(), node);
        });
    }

    /**
     * Runs on this manager's thread, posted by the task. A failure ends the run unless the
     * manager continues on failure.
     */
    @Override
    public void onFinished(UiTask task, boolean success) {
        if (!running || task != tasks.get(index)) return;
        Logger.logPair(TAG, "task " + index + " finished " + success);
        String packageName = task instanceof AppTask ? ((AppTask) task).getPackageName() : null;
        listener.onProgress(packageName, (index + 1) / (float) tasks.size(), lockReported && success);
        if (!success && !continueOnFailure) {
            finishRun(false);
        } else if (++index < tasks.size()) {
            startCurrentTask();
        } else {
            finishRun(true);
        }
    }

    private void finishRun(boolean completed) {
        running = false;
        listener.onFinished(completed, tasks);
    }

    /**
     * An app lock that keeps coming up in front of the task.
     */
    public void notifyMessage(String packageName) {
        lockReported = true;
        listener.onMessage(packageName);
    }

    public void postToHandler(Runnable runnable) {
        handler.post(runnable);
    }

    public boolean isRunning() {
        return running;
    }

    public void stop() {
        running = false;
        handler.removeCallbacksAndMessages(null);
        if (tasks != null && index < tasks.size()) {
            tasks.get(index).stop();
        }
    }

    public void shutdown() {
        stop();
        thread.quitSafely();
    }
}
