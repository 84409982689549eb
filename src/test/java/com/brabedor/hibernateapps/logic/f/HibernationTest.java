package com.brabedor.hibernateapps.logic.f;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

import com.brabedor.hibernateapps.logic.AppAccessibilityService;
import com.brabedor.hibernateapps.logic.AppService;
import com.brabedor.hibernateapps.logic.Services;
import com.nornenex.coolermaster.coolerapp.cpucooler.cooler.ApplicationClass;
import com.nornenex.coolermaster.coolerapp.cpucooler.cooler.DonutProgress;
import com.nornenex.coolermaster.coolerapp.cpucooler.cooler.Phone;
import com.nornenex.coolermaster.coolerapp.cpucooler.cooler.R;
import com.nornenex.coolermaster.coolerapp.cpucooler.cooler.ResultActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAccessibilityRecord;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A hibernation run: AppService, the wait overlay, and one force-stop task per app. */
@RunWith(RobolectricTestRunner.class)
public class HibernationTest {
    static final String MAIL = "com.example.mail", MAPS = "com.example.maps";
    Context context;
    AppAccessibilityService accessibility;
    ServiceController<AppService> service;

    @Before
    public void phone() {
        context = Phone.context();
        Phone.installUserApp(MAIL, "Mail");
        Phone.installUserApp(MAPS, "Maps");
        Phone.grantHibernatePermissions();
        ApplicationClass.getInstance().setHibernating(true);
        accessibility = Services.connectAccessibility(false);
        service = Robolectric.buildService(AppService.class).create();
    }

    void send(String action) {
        service.withIntent(new Intent(context, AppService.class).setAction(action)
                .putExtra(AppService.ARG_APP, new ArrayList<>(Arrays.asList(MAIL, MAPS)))).startCommand(0, 1);
    }


    List<View> overlays() {
        return ((ShadowWindowManagerImpl) Shadow.extract(accessibility.getBaseContext().getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    /** Waits until the app-details screen of the package is asked for. */
    void awaitDetailsScreen(String packageName) {
        Phone.await(() -> {
            Intent intent = Phone.nextStarted();
            return intent != null && Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(intent.getAction())
                    && intent.getData().toString().equals("package:" + packageName);
        });
    }

    /** A Settings window holding one button found by text or by view id; returns the button. */
    AccessibilityNodeInfo showWindow(String text, String viewId, boolean enabled) {
        AccessibilityNodeInfo root = AccessibilityNodeInfo.obtain();
        root.setPackageName("com.android.settings");
        AccessibilityNodeInfo button = AccessibilityNodeInfo.obtain();
        button.setPackageName("com.android.settings");
        button.setText(text);
        button.setViewIdResourceName(viewId);
        button.setClickable(true);
        button.setEnabled(enabled);
        shadowOf(root).addChild(button);
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        ((ShadowAccessibilityRecord) Shadow.extract(event)).setSourceNode(root);
        accessibility.onAccessibilityEvent(event);
        return button;
    }

    void awaitClick(AccessibilityNodeInfo button) {
        Phone.await(() -> shadowOf(button).getPerformedActions().contains(AccessibilityNodeInfo.ACTION_CLICK));
    }

    /** Force stop, then confirm; the phone sets the stopped flag when asked to. */
    void forceStop(String packageName, boolean phoneStopsIt) {
        awaitDetailsScreen(packageName);
        awaitClick(showWindow("Force stop", null, true));
        AccessibilityNodeInfo confirm = showWindow("OK", "android:id/button1", true);
        awaitClick(confirm);
        if (phoneStopsIt) markStopped(packageName);
    }

    void markStopped(String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            info.applicationInfo.flags |= ApplicationInfo.FLAG_STOPPED;
            shadowOf(context.getPackageManager()).installPackage(info);
        } catch (PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void startActionsForceStopsEachAppBehindTheOverlayThenShowsTheResult() {
        send(AppService.ACTION_START_ACTIONS);
        Phone.await(() -> overlays().size() == 1);
        ActionManager manager = Services.actionManager(service.get());
        CloseAppsAction run = manager.currentAction;
        assertEquals(Arrays.asList(MAIL, MAPS), run.appsToClose);

        forceStop(MAIL, true);
        DonutProgress progress = overlays().get(0).findViewById(R.id.progress);
        Phone.await(() -> progress.getText().toString().equals("33%"));
        assertEquals("Mail", ((TextView) overlays().get(0).findViewById(R.id.app_name)).getText().toString());
        forceStop(MAPS, false);
        Phone.await(() -> progress.getText().toString().equals("66%"));
        awaitDetailsScreen("com.android.settings");
        showWindow("Force stop", null, false);

        Phone.await(() -> overlays().isEmpty());
        Phone.await(() -> {
            Intent intent = Phone.nextStarted();
            return intent != null && ResultActivity.class.getName().equals(intent.getComponent().getClassName());
        });
        assertEquals(Arrays.asList(MAPS), run.failedApps);
        assertFalse(run.isRunning());
    }

    @Test
    public void aWindowWithoutTheButtonTimesOutAndTheRunGoesOn() {
        send(AppService.ACTION_START_ACTIONS);
        awaitDetailsScreen(MAIL);
        showWindow("Storage", null, true);
        Phone.run(7100);
        awaitDetailsScreen(MAPS);
    }

    @Test
    public void stopActionsEndsTheRunAndRemovesTheOverlay() {
        send(AppService.ACTION_START_ACTIONS);
        awaitDetailsScreen(MAIL);
        CloseAppsAction run = Services.actionManager(service.get()).currentAction;
        assertEquals(1, overlays().size());
        send(AppService.ACTION_STOP_ACTIONS);
        Phone.await(() -> overlays().isEmpty());
        assertFalse(run.isRunning());
    }

    @Test
    public void aRunStartedRightAfterAStopIsNotEndedByTheStoppedOne() {
        send(AppService.ACTION_START_ACTIONS);
        awaitDetailsScreen(MAIL);
        send(AppService.ACTION_STOP_ACTIONS);
        send(AppService.ACTION_START_ACTIONS);
        awaitDetailsScreen(MAIL);
        Phone.run(1000);
        assertTrue(Services.actionManager(service.get()).currentAction.isRunning());
        assertEquals(1, overlays().size());
    }
}
