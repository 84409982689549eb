package app.ui.task;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import app.util.Logger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A window shown over other apps while UI tasks run. Window work happens on the main thread, so
 * the listeners hear of it after show() and hide() return.
 */
public class TaskOverlay {

    public interface OverlayListener {
        void onLoaded();

        void onHidden();

        void onShown();

        void onDetached();

        void onError();
    }

    protected Context context;
    private final WindowManager windowManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<OverlayListener> listeners = new CopyOnWriteArrayList<>();
    private View view;
    private volatile boolean shown;
    private boolean dimBehind;
    private String errorMessage;

    public TaskOverlay(Context context, Context settingsContext) {
        this.context = context;
        windowManager = (WindowManager) settingsContext.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Subclasses return the view to show.
     */
    public View createView() {
        return null;
    }

    public void show() {
        shown = true;
        postToHandler(() -> {
            try {
                view = createView();
                int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE;
                WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                        type, dimBehind ? WindowManager.LayoutParams.FLAG_DIM_BEHIND : 0,
                        PixelFormat.TRANSLUCENT);
                if (dimBehind) params.dimAmount = 0.6f;
                windowManager.addView(view, params);
            } catch (Exception e) {
                Logger.reportException(e);
                shown = false;
                view = null;
                for (OverlayListener listener : listeners) listener.onError();
                return;
            }
            for (OverlayListener listener : listeners) listener.onShown();
            for (OverlayListener listener : listeners) listener.onLoaded();
        });
    }

    public void hide() {
        shown = false;
        postToHandler(() -> {
            if (view == null) return;
            try {
                windowManager.removeView(view);
            } catch (Exception e) {
                Logger.reportException(e);
            }
            view = null;
            for (OverlayListener listener : listeners) listener.onHidden();
        });
    }

    public boolean isShown() {
        return shown;
    }

    public void addListener(OverlayListener listener) {
        listeners.add(listener);
    }

    public void clearListeners() {
        listeners.clear();
    }

    public void enableDimBehind() {
        dimBehind = true;
    }

    public void disableDimBehind() {
        dimBehind = false;
    }

    public void postToHandler(Runnable runnable) {
        handler.post(runnable);
    }

    /**
     * Tells the listeners that the user closed the overlay.
     */
    public void dispatchDetached() {
        for (OverlayListener listener : listeners) listener.onDetached();
    }

    public void reportError(String message) {
        errorMessage = message;
    }

    public boolean hasError() {
        return errorMessage != null;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void clearError() {
        errorMessage = null;
    }
}
