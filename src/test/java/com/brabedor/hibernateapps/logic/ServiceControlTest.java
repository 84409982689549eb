package com.brabedor.hibernateapps.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.database.AppDatabase;
import app.settings.AppSettings;

import com.nornenex.coolermaster.coolerapp.cpucooler.cooler.ApplicationClass;
import com.nornenex.coolermaster.coolerapp.cpucooler.cooler.Phone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

/** AppService's control actions, and the database they reload. */
@RunWith(RobolectricTestRunner.class)
public class ServiceControlTest {
    Context context;
    ServiceController<AppService> service;

    @Before
    public void phone() {
        context = Phone.context();
        Phone.grantHibernatePermissions();
        ApplicationClass.getInstance().setHibernating(false);
        ApplicationClass.getSettings().setActivateServer(false);
        ApplicationClass.getSettings().setShowNotification(true);
        service = Robolectric.buildService(AppService.class).create();
    }

    void send(Intent intent) {
        service.withIntent(intent).startCommand(0, 1);
    }


    Notification posted() {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(10);
    }

    @Test
    public void activatePostsTheExitNotificationWhoseActionDeactivates() {
        send(new Intent(context, AppService.class).setAction(AppService.ACTION_ACTIVATE));
        Phone.await(() -> posted() != null && posted().actions != null);
        assertTrue(ApplicationClass.getSettings().isActivateServer());

        Intent exit = shadowOf(posted().actions[0].actionIntent).getSavedIntent();
        assertEquals(AppService.ACTION_DEACTIVATE, exit.getAction());
        assertTrue(exit.hasExtra(AppService.ARG_FROM_NOTIFICATION));
        send(exit);
        Phone.await(() -> shadowOf(service.get()).isStoppedBySelf());
        assertFalse(ApplicationClass.getSettings().isActivateServer());
        assertFalse(ApplicationClass.getSettings().isShowNotification());
    }

    @Test
    public void aLanguageChangeRebuildsTheNotificationOfAnActiveService() {
        send(new Intent(context, AppService.class).setAction(AppService.ACTION_ACTIVATE));
        Phone.await(() -> posted() != null && posted().actions != null);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
        ApplicationClass.getSettings().putString(AppSettings.KEY_LANGUAGE, "fr".equals(ApplicationClass.getSettings().getLanguage()) ? "de" : "fr");
        Phone.await(() -> posted() != null && posted().actions != null);
    }

    @Test
    public void recoverReactivatesOnlyWithAccessibilityConnectedAndTheSettingOn() {
        Services.connectAccessibility(false);
        send(new Intent(AppService.ACTION_RECOVER));
        Phone.await(() -> shadowOf(service.get()).isStoppedBySelf());
        assertFalse(ApplicationClass.getSettings().isActivateServer());

        service = Robolectric.buildService(AppService.class).create();
        Services.connectAccessibility(true);
        send(new Intent(AppService.ACTION_RECOVER));
        Phone.await(() -> posted() != null && posted().actions != null);
        assertTrue(ApplicationClass.getSettings().isActivateServer());
        assertFalse(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void reloadDbReopensTheDatabase() {
        AppDatabase before = AppDatabase.getInstance();
        before.getWritableDatabase();
        send(new Intent(AppService.ACTION_RELOAD_DB));
        Phone.await(() -> AppDatabase.getInstance() != before);
    }

    static List<String> tables(SQLiteDatabase db) {
        List<String> names = new ArrayList<>();
        try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = ? AND name NOT LIKE ? ORDER BY name",
                new String[]{"table", "android%"})) {
            while (c.moveToNext()) names.add(c.getString(0));
        }
        return names;
    }

    @Test
    public void databaseCreatesItsTablesAndUpgradesAVersionOneFile() {
        List<String> all = List.of("CustomApp", "PersistantApp", "TargetApp");
        AppDatabase.reset();
        assertEquals(all, tables(AppDatabase.getInstance().getWritableDatabase()));

        AppDatabase.getInstance().close();
        context.deleteDatabase("killall");
        SQLiteDatabase old = context.openOrCreateDatabase("killall", Context.MODE_PRIVATE, null);
        old.execSQL("CREATE TABLE TargetApp(id INTEGER PRIMARY KEY,package TEXT)");
        old.setVersion(1);
        old.close();
        AppDatabase.reset();
        assertEquals(all, tables(AppDatabase.getInstance().getWritableDatabase()));
    }
}
