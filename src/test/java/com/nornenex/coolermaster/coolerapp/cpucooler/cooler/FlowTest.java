package com.nornenex.coolermaster.coolerapp.cpucooler.cooler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabedor.hibernateapps.logic.AppService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Cool down, Boost, Battery and Hibernate: Home, scan, list, and the action. */
@RunWith(RobolectricTestRunner.class)
public class FlowTest {
    HomeActivity home;

    @Before
    public void start() {
        ShadowProcess.clearKilledProcesses();
        home = Phone.startApp(3);
        AppSettings.loadSettings(home);
        AppSettings.setCoolTime("0");
        AppSettings.setBoostTime("0");
    }

    /** Scan shows each app's label in turn, then opens the list. */
    ScannedItemsListActivity scan(Intent intent) {
        ScanActivity scan = Phone.open(intent);
        final List<String> shown = new ArrayList<>();
        scan.titleText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int a, int b, int c) {}
            public void onTextChanged(CharSequence s, int a, int b, int c) {}
            public void afterTextChanged(Editable s) { shown.add(s.toString()); }
        });
        Intent next = Phone.awaitStarted();
        assertEquals(Arrays.asList("Mail", "Maps", "Music"), shown);
        ScannedItemsListActivity list = Phone.open(next);
        Phone.run(1500);
        return list;
    }

    void untickSecondRow(ScannedItemsListActivity list) {
        RecyclerView rows = list.findViewById(R.id.mainlist);
        assertEquals(3, rows.getChildCount());
        for (int i = 0; i < 3; i++) {
            View row = rows.getChildAt(i);
            assertTrue(((CheckBox) row.findViewById(R.id.mchecked)).isChecked());
            assertEquals("3 KB", ((TextView) row.findViewById(R.id.junk_size)).getText().toString());
        }
        rows.getChildAt(1).findViewById(R.id.mchecked).performClick();
        assertFalse(ApplicationClass.scannedItems.get(1).isSelected());
    }

    void action(String action, String message, String buttonText) {
        Intent intent = new Intent(home, ScanActivity.class).putExtra("scan_action", action);
        ScannedItemsListActivity list = scan(intent);
        Button button = list.findViewById(R.id.coolbtn);
        assertEquals(buttonText, button.getText().toString());
        untickSecondRow(list);
        ActivityManager manager = (ActivityManager) home.getSystemService(Context.ACTIVITY_SERVICE);
        int musicUid = ApplicationClass.scannedItems.get(2).getItemType();
        ActivityManager.RunningAppProcessInfo music = new ActivityManager.RunningAppProcessInfo("com.example.music", 4321, null);
        music.uid = musicUid;
        shadowOf(manager).setProcesses(Arrays.asList(music));
        button.performClick();
        PermissionBaseActivity screen = Phone.open(Phone.nextStarted());
        Phone.run(4500);
        assertEquals("com.example.music", shadowOf(manager).getBackgroundPackage());
        assertTrue(ShadowProcess.wasKilled(4321));
        assertFalse(ShadowProcess.wasKilled(musicUid));
        assertEquals(2, screen.selectedAppCount);

        ResultActivity result = Phone.open(Phone.nextStarted());
        assertEquals("3 " + home.getString(R.string.result_apps),
                ((TextView) result.findViewById(R.id.txtSubtitle)).getText().toString());
        assertEquals(message, ((TextView) result.findViewById(R.id.optimizeTxt)).getText().toString());

        // At once again: the scan goes straight to the result screen after 4 s.
        ScanActivity again = Phone.open(intent);
        Phone.run(4100);
        Intent next = Phone.nextStarted();
        assertEquals(ResultActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void coolDownKillsTickedAppsAndShowsResult() {
        ((View) home.findViewById(R.id.txtTemp).getParent()).performClick();
        assertEquals("cool", Phone.nextStarted().getStringExtra("scan_action"));
        action("cool", home.getString(R.string.result_cool_success), "Cool Down");
        assertFalse(AppSettings.getCoolTime().equals("0"));
    }

    @Test
    public void boostKillsTickedAppsAndShowsResult() {
        home.findViewById(R.id.layout_boost_click).performClick();
        assertEquals("boost", Phone.nextStarted().getStringExtra("scan_action"));
        action("boost", home.getString(R.string.boost_success), "Boost Phone");
        assertFalse(AppSettings.getBoostTime().equals("0"));
    }

    ArrayList<String> tickedAppsSentToService(String buttonText) {
        Intent scan = Phone.nextStarted();
        shadowOf(home.getApplication()).clearNextStartedActivities();
        ScannedItemsListActivity list = scan(scan);
        Button button = list.findViewById(R.id.coolbtn);
        assertEquals(buttonText, button.getText().toString());
        untickSecondRow(list);
        button.performClick();
        Phone.run(100);
        Intent service = shadowOf(home.getApplication()).getNextStartedService();
        assertEquals(AppService.ACTION_START_ACTIONS, service.getAction());
        assertTrue(ApplicationClass.getAppState().isActive());
        return service.getStringArrayListExtra(AppService.ARG_APP);
    }

    @Test
    public void hibernateAsksBothPermissionsThenSendsTheTickedAppsToTheService() {
        home.findViewById(R.id.btnHibernate).performClick();
        assertEquals(View.VISIBLE, home.drawButton.getVisibility());
        assertEquals(View.VISIBLE, home.accessButton.getVisibility());
        assertEquals(home.getString(R.string.permission_dialog_cancel), home.continueButton.getText().toString());

        Phone.grantHibernatePermissions();
        home.drawButton.performClick();
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertEquals(View.GONE, home.drawButton.getVisibility());
        assertEquals(home.getString(R.string.permission_dialog_cancel), home.continueButton.getText().toString());
        home.accessButton.performClick();
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertEquals(View.GONE, home.accessButton.getVisibility());
        assertEquals(home.getString(R.string.permission_dialog_continue), home.continueButton.getText().toString());

        home.continueButton.performClick();
        assertEquals(Arrays.asList("com.example.mail", "com.example.music"), tickedAppsSentToService("Hibernate Apps"));
    }

    @Test
    public void batteryWithBothPermissionsGoesStraightToScan() {
        Phone.grantHibernatePermissions();
        home.findViewById(R.id.layoutBatteryClick).performClick();
        assertEquals(Arrays.asList("com.example.mail", "com.example.music"), tickedAppsSentToService("Optimize Battery"));
    }
}
