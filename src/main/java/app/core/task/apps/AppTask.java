package app.core.task.apps;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.accessibility.AccessibilityNodeInfo;

import app.ui.task.TaskResult;
import app.ui.task.TaskStage;
import app.ui.task.TaskStep;
import app.ui.task.UiTask;

import com.nornenex.coolermaster.coolerapp.cpucooler.cooler.R;

/**
 * Force-stops one app through the Settings screens: opens the app-details screen, presses Force
 * stop, then confirms the dialog. A step that finds nothing waits for the next window.
 */
public class AppTask extends UiTask {

    private final String packageName;

    public AppTask(String packageName) {
        this.packageName = packageName;

        TaskStage forceStop = new TaskStage(this) {
            @Override
            public void onStart() {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:" + AppTask.this.packageName));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY
                        | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                context.startActivity(intent);
            }
        };
        forceStop.addStep(new TaskStep(forceStop) {
            @Override
            public TaskResult resolveResult() {
                String label = normalize("force_stop");
                if (label == null) label = getLocalizedString(R.string.force_stop);
                AccessibilityNodeInfo button = findNodeByText(label);
                if (button == null) return TaskResult.pendingResult();
                // A disabled button means the app is stopped already, which ends the task.
                if (!button.isEnabled()) return TaskResult.backResult();
                clickNode(button);
                return TaskResult.successResult();
            }
        });
        addStage(forceStop);

        TaskStage confirm = new TaskStage(this);
        confirm.addStep(new TaskStep(confirm) {
            @Override
            public TaskResult resolveResult() {
                AccessibilityNodeInfo button = findNodeById("android:id/button1");
                if (button == null) return TaskResult.pendingResult();
                clickNode(button);
                return TaskResult.successResult();
            }
        });
        addStage(confirm);
    }

    public String getPackageName() {
        return packageName;
    }
}
