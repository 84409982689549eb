package com.nornenex.coolermaster.coolerapp.cpucooler.cooler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import pub.devrel.easypermissions.AppSettingsDialogHolderActivity;

/** The junk cleaner: storage permission, scan, tick, clean, and the cleaning screen. */
@RunWith(RobolectricTestRunner.class)
public class JunkTest {
    static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    static File file(String path, int size) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[size]);
        return file;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void scanListsThreeGroupsAndCleanDeletesTheTickedOnes() throws Exception {
        File apk1 = file("Download/game.apk", 3000), apk2 = file("Download/old/tool.apk", 2000);
        File log = file("logs/app.log", 1000), tmp = file("cache.tmp", 500), photo = file("DCIM/photo.jpg", 4000);
        File upperCase = file("session.TEMP", 700);
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        AppSettings.cleanTime = "0";

        JunkMainActivity junk = Robolectric.buildActivity(JunkMainActivity.class).setup().get();
        Phone.run(6500);
        assertEquals(View.VISIBLE, junk.findViewById(R.id.layout_scanned).getVisibility());
        assertEquals("6.35 KB", ((TextView) junk.findViewById(R.id.total_size)).getText().toString());
        ExpandableListView list = junk.findViewById(R.id.junk_list);
        assertEquals(3, list.getChildCount());
        assertEquals("Apk files 4.88 KB", text(list.getChildAt(0), R.id.package_name) + " " + text(list.getChildAt(0), R.id.package_size));
        assertEquals("Temp files 500 B", text(list.getChildAt(1), R.id.package_name) + " " + text(list.getChildAt(1), R.id.package_size));
        assertEquals("Log files 0.98 KB", text(list.getChildAt(2), R.id.package_name) + " " + text(list.getChildAt(2), R.id.package_size));

        list.getChildAt(2).findViewById(R.id.mcb_cat).performClick();
        assertEquals("5.37 KB", ((TextView) junk.findViewById(R.id.total_size)).getText().toString());
        list.expandGroup(0);
        Phone.run(100);
        assertEquals("5.37 KB", ((TextView) junk.findViewById(R.id.total_size)).getText().toString());
        junk.findViewById(R.id.btn_junk_clean).performClick();
        Phone.run(300);
        assertFalse(apk1.exists() || apk2.exists() || tmp.exists());
        assertTrue(log.exists() && photo.exists() && upperCase.exists());
        assertFalse(AppSettings.getCleanTime().equals("0"));

        JunkCleanActivity clean = Phone.open(Phone.nextStarted());
        Phone.run(8000);
        assertEquals("100%", ((TextView) clean.findViewById(R.id.percentlab)).getText().toString());
        ResultActivity result = Phone.open(Phone.nextStarted());
        assertEquals(result.getString(R.string.junk_success), ((TextView) result.findViewById(R.id.optimizeTxt)).getText().toString());
    }

    @Test
    public void refusedStorageReturnsHomeOnceAndOffersTheSettingsForGood() {
        JunkMainActivity junk = Robolectric.buildActivity(JunkMainActivity.class).setup().get();
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        for (String permission : STORAGE)
            shadowOf(Phone.context().getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        junk.onRequestPermissionsResult(3, STORAGE, denied);
        assertEquals(HomeActivity.class.getName(), Phone.nextStarted().getComponent().getClassName());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("permission is necessary"));

        junk = Robolectric.buildActivity(JunkMainActivity.class).setup().get();
        for (String permission : STORAGE)
            shadowOf(Phone.context().getPackageManager()).setShouldShowRequestPermissionRationale(permission, false);
        junk.onRequestPermissionsResult(3, STORAGE, denied);
        Intent settings = Phone.nextStarted();
        assertEquals(AppSettingsDialogHolderActivity.class.getName(), settings.getComponent().getClassName());
    }
}
