/*
 * The wait screen shown while apps are closed, built on TaskOverlay. createView inflates a layout
 * with a donut progress and an app name. updateProgress turns a 0–1 fraction into a percentage and
 * shows the app's label. postProgress routes that update through postToHandler so task callbacks
 * reach the views there. The close button shows the stopping text and dispatches detach, which the
 * action's listener treats as a user stop.
 */
package com.brabedor.hibernateapps.logic.f;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.ui.task.TaskOverlay;
import app.util.PackageUtils;

import com.nornenex.coolermaster.coolerapp.cpucooler.cooler.DonutProgress;
import com.nornenex.coolermaster.coolerapp.cpucooler.cooler.R;

import device.access.DialogFactory;

public class CloseAppsOverlay extends TaskOverlay {
    TextView appNameView;
    DonutProgress progressView;

    public CloseAppsOverlay(Context context, Context settingsContext){
        super(context, settingsContext);
    }

    /**
     * An empty string marks a failed lookup, and updateProgress then keeps the previous name.
     */
    private String getLabel(String packageName) {
        try {
            return PackageUtils.getAppLabelFor(this.context, packageName);
        } catch (Exception e) {
            return "";
        }
    }

    public void updateProgress(float progress, String packageName) {
        // Example: 0.375 becomes 37.5; the bar shows 37.5 and the text "37%", because the cast
        // truncates.
        float percent = progress * 100.0f;
        progressView.setProgress(percent);
        progressView.setText((int) percent + "%");
        if (packageName != null) {
            String label = getLabel(packageName);
            if (!label.isEmpty())
                appNameView.setText(label);
        }
    }

    public void postProgress(final float progress, final String packageName) {
        postToHandler(new Runnable() {
            public void run() {
                updateProgress(progress, packageName);
            }
        });
    }

    @Override
    public View createView() {
        super.createView();

        // The layout is inflated with the context returned by DialogFactory.createDialog rather
        // than the plain one.
        Context dialogContext = DialogFactory.createDialog(context);
        View layout = LayoutInflater.from(dialogContext).inflate(R.layout.overlay_wait_screen, (ViewGroup) null, false);
        layout.setClickable(true);

        appNameView = layout.findViewById(R.id.app_name);
        progressView = layout.findViewById(R.id.progress);
        layout.findViewById(R.id.main_layout);

        // The bar runs 0 to 100 to match the percentage from updateProgress, and starts with the
        // starting message in place of a number.
        progressView.setMax(100);
        progressView.setProgress(0.0f);
        progressView.setText(context.getResources().getString(R.string.msg_starting));

        Button button = layout.findViewById(R.id.close);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                showStopping();
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // smcp requests small capitals from the font; setFontFeatureSettings exists only from
            // Android 5.0.
            appNameView.setFontFeatureSettings("smcp");
        }

        return layout;
    }

    public void showStopping() {
        progressView.setText(context.getResources().getString(R.string.msg_stopping));
        dispatchDetached();
    }
}
