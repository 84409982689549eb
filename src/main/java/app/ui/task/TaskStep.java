package app.ui.task;

import android.content.Context;
import android.view.accessibility.AccessibilityNodeInfo;

import app.util.LocaleContextWrapper;
import app.util.LocaleUtils;

/**
 * Represents a single atomic operation within a {@link TaskStage}.
 * <p>
 * A TaskStep performs a small UI action such as:
 * <ul>
 *     <li>Locating a node</li>
 *     <li>Clicking a UI element</li>
 *     <li>Waiting for UI state</li>
 *     <li>Validating UI conditions</li>
 * </ul>
 * <p>
 * Steps are executed sequentially inside a stage and return
 * a {@link TaskResult} describing the outcome.
 * </p>
 * <p>
 * Steps operate directly on Android accessibility nodes.
 * </p>
 */
public class TaskStep {

    TaskStage stage;

    /**
     * Captured once when the step is created; if AppContextHolder is set later, this field stays
     * null.
     */
    protected Context appContext =
            AppContextHolder.getContext();

    protected AccessibilityNodeInfo node;

    /**
     * Creates a step bound to the provided stage.
     *
     * @param stage parent stage owning this step
     */
    public TaskStep(TaskStage stage) {

        this.stage = stage;

        // The returned manager is ignored, but the call throws early when stage is null.
        stage.getTaskContext();
    }

    /**
     * Evaluates the step using the provided node.
     * <p>
     * The node reference is temporarily cached during evaluation
     * so that helper methods can operate on it.
     * </p>
     *
     * @param node accessibility node
     * @return TaskResult describing execution result
     */
    public TaskResult evaluate(AccessibilityNodeInfo node) {

        // The node is only valid inside evaluate; helpers such as findNodeById act on null once it
        // returns.
        this.node = node;

        TaskResult result =
                resolveResult();

        // Cleared after resolveResult, but only when resolveResult returns normally.
        this.node = null;

        return result;
    }

    /**
     * @return parent task manager.
     */
    public TaskManager getTaskContext() {

        return getStage()
                .getTaskContext();
    }

    /**
     * @return parent stage.
     */
    public TaskStage getStage() {
        return stage;
    }

    /**
     * Converts localized strings to normalized identifiers.
     *
     * @param label label text
     * @return normalized string
     */
    public String normalize(String label) {

        // Looks the label up among the settings package's string resources.
        return NodeUtils.getStringResource(
                label,
                NodeUtils.SETTINGS_PACKAGE
        );
    }

    public void clickNode(AccessibilityNodeInfo node) {

        node.performAction(
                AccessibilityNodeInfo.ACTION_CLICK
        );
    }

    /**
     * Resolves localized resource string.
     *
     * @param resId string resource id
     * @return localized string
     */
    public String getLocalizedString(int resId) {

        // Resolved against the default locale rather than the current configuration; getString2
        // does the same thing.
        Context c =
                LocaleContextWrapper.forLocale(
                        AppContextHolder.getContext(),
                        LocaleUtils.getDefaultLocale()
                );

        return c.getResources()
                .getString(resId);
    }

    public AccessibilityNodeInfo findNodeById(
            String id) {

        return NodeUtils
                .findClickableById(
                        node,
                        id
                );
    }

    /**
     * Resolves localized string resource.
     *
     * @param resId string resource id
     * @return localized string.
     */
    public String getString2(int resId) {

        Context c =
                LocaleContextWrapper.forLocale(
                        AppContextHolder.getContext(),
                        LocaleUtils.getDefaultLocale()
                );

        return c.getResources()
                .getString(resId);
    }

    public AccessibilityNodeInfo findNodeByText(
            String text) {

        return NodeUtils
                .findClickableByText(
                        node,
                        text
                );
    }

    /**
     * Called when step execution begins.
     */
    public void onStart() {

    }

    /**
     * Resolves execution result for this step.
     *
     * @return TaskResult describing outcome
     */
    public TaskResult resolveResult() {
        // The base implementation returns null, so executeSteps would throw on result.isAbort();
        // subclasses must override it.
        return null;
    }

    /**
     * Detaches step from parent stage.
     */
    public synchronized void detach() {

        // Any getStage or getTaskContext call after this throws NullPointerException.
        stage = null;
    }
}
