package com.nornenex.coolermaster.coolerapp.cpucooler.cooler;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.BatteryManager;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;

import com.brabedor.hibernateapps.logic.AppAccessibilityService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The phone's part in the tests: installed apps, battery, memory, storage, and the screens the app opens. */
public class Phone {
    public static final long GB = 1024L * 1024 * 1024;

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    public static void installUserApp(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.name = label;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.enabled = true;
        info.applicationInfo.uid = 20000 + packageName.length();
        try {
            File apk = File.createTempFile(packageName, ".apk");
            apk.deleteOnExit();
            Files.write(apk.toPath(), new byte[3 * 1024 + 100]);
            info.applicationInfo.sourceDir = apk.getPath();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        shadowOf(context().getPackageManager()).installPackage(info);
    }

    /** Sticky battery broadcast; temperature in tenths of a degree C. */
    public static void battery(int level, int tenthsCelsius) {
        Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED);
        intent.putExtra(BatteryManager.EXTRA_LEVEL, level);
        intent.putExtra(BatteryManager.EXTRA_SCALE, 100);
        intent.putExtra(BatteryManager.EXTRA_TEMPERATURE, tenthsCelsius);
        context().sendStickyBroadcast(intent);
    }

    /** 4 GiB of memory with 1 GiB free, 64 GiB of storage with 16 GiB free. */
    public static void memoryAndStorage() {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 4 * GB;
        memory.availMem = GB;
        shadowOf((ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 16 * 1024 * 1024, 4 * 1024 * 1024, 4 * 1024 * 1024);
    }

    /** Running user apps (Mail, Maps, Music), a battery at 45 % and 38 C; Splash runs until Home opens. */
    public static HomeActivity startApp(int apps) {
        String[] labels = {"Mail", "Maps", "Music"};
        for (int i = 0; i < apps; i++) installUserApp("com.example." + labels[i].toLowerCase(), labels[i]);
        battery(45, 380);
        memoryAndStorage();
        Robolectric.buildActivity(Splash.class).setup();
        return open(awaitStarted());
    }

    /** The user allows drawing over apps and turns the app's accessibility service on. */
    public static void grantHibernatePermissions() {
        ShadowSettings.setCanDrawOverlays(true);
        Settings.Secure.putInt(context().getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(context().getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                context().getPackageName() + "/" + AppAccessibilityService.class.getName());
    }

    /** A Wi-Fi network is up. */
    public static void network() {
        ConnectivityManager manager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), wifi);
    }

    /** Lets real threads work while the main looper runs on its fake clock. */
    public static void run(long millis) {
        for (long t = 0; t < millis; t += 100) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    /** Runs, clock in step with real time, until the condition holds. */
    public static void await(BooleanSupplier condition) {
        for (int i = 0; i < 1000; i++) {
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        throw new AssertionError("the phone waited in vain");
    }

    /** Runs until the app asks for a screen; returns its intent. */
    public static Intent awaitStarted() {
        Intent[] started = {null};
        await(() -> (started[0] = nextStarted()) != null);
        return started[0];
    }

    /** The intent of the screen the app asked for last, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Opens the screen the app asked for, as the phone would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static void savePng(Activity activity, String path) throws Exception {
        View view = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
