package app.ui.task;

/**
 * Represents the execution result of a UI task or task stage.
 * <p>
 * A TaskResult is used by UiTask to determine workflow progression.
 * Results indicate whether execution:
 * </p>
 * <ul>
 *     <li>Succeeded</li>
 *     <li>Failed</li>
 *     <li>Moved to next stage</li>
 *     <li>Should go back</li>
 *     <li>Needs retry</li>
 *     <li>Is pending (waiting for UI event)</li>
 *     <li>Was aborted</li>
 * </ul>
 */
public class TaskResult {

    /**
     * One of the STATUS_ constants; the int constructor accepts any value, and unknown codes make
     * every predicate false.
     */
    private int code;

    /**
     * Status codes representing possible task outcomes.
     */
    public static int STATUS_PENDING = 5;
    /**
     * These static fields are not final, so reassigning one changes how every existing result is
     * classified.
     */
    public static int STATUS_RETRY = 4;
    public static int STATUS_BACK = 3;
    public static int STATUS_NEXT = 2;
    public static int STATUS_FAILURE = 1;
    public static int STATUS_SUCCESS = 0;
    public static int STATUS_ABORT = 6;

    /**
     * Creates a TaskResult with specific status code.
     */
    public TaskResult(int code) {
        this.code = code;
    }

    /**
     * Creates result indicating task is pending.
     */
    public static TaskResult pendingResult() {
        return new TaskResult(STATUS_PENDING);
    }

    /**
     * Creates result indicating workflow should go back.
     */
    public static TaskResult backResult() {
        return new TaskResult(STATUS_BACK);
    }

    /**
     * @return true if task is waiting for further UI events.
     */
    public boolean isPending() {
        return code == STATUS_PENDING;
    }

    /**
     * @return true if workflow should retry current stage.
     */
    public boolean isRetry() {
        return code == STATUS_RETRY;
    }

    /**
     * @return true if workflow was aborted.
     */
    public boolean isAbort() {
        return code == STATUS_ABORT;
    }

    /**
     * @return true if workflow should move to next stage.
     */
    public boolean isNext() {
        return code == STATUS_NEXT;
    }

    /**
     * @return true if workflow should go back.
     */
    public boolean isBack() {
        return code == STATUS_BACK;
    }

    /**
     * @return numeric result code.
     */
    public int getCode() {
        return code;
    }

    /**
     * Determines whether stage execution has completed.
     *
     * @return true if result represents a completed stage.
     */
    public boolean isStageDone() {

        // RETRY, FAILURE and PENDING are the codes that count as not done; BACK and NEXT count as
        // done here even though they move the workflow.
        return code == STATUS_SUCCESS
                || code == STATUS_BACK
                || code == STATUS_NEXT
                || code == STATUS_ABORT;
    }

    /**
     * Creates result based on success flag.
     *
     * @param result true for success, false for failure.
     */
    public TaskResult(boolean result) {
        // A boolean can only yield SUCCESS or FAILURE.
        this.code = result ? STATUS_SUCCESS : STATUS_FAILURE;
    }

    /**
     * Convenience method for successful completion.
     */
    public static TaskResult successResult() {
        return new TaskResult(true);
    }
}
