/*
 * Shows a home dashboard with animated RAM, battery and storage gauges, a battery temperature
 * line, and entry points to the boost, hibernate, battery, cleaner and cool actions. onCreate
 * binds the views and replaces the shared running-apps list with an empty one when it is missing
 * or empty. After a one-second delay, three worker threads each work out a target percentage and
 * raise their wave gauge one point every 36 ms, posting each step to the UI thread. A battery
 * broadcast receiver, registered in onResume, converts the reported temperature to the chosen unit
 * and colours a status line through updateTempStatus. Action buttons either call
 * onPermissionGranted directly or go through chooseAction first, and onPermissionGranted opens the
 * scan screen only while running apps exist.
 */
package com.nornenex.coolermaster.coolerapp.cpucooler.cooler;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.john.waveview.WaveView;
import com.skyfishjy.library.RippleBackground;
import com.nornenex.coolermaster.coolerapp.cpucooler.cooler.service.DataSyncService;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class HomeActivity extends PermissionBaseActivity {
    LinearLayout batteryLayout, cleanerLayout, boostLayout;
    RippleBackground rippleStart;
    public ImageView hibernateButton;
    /**
     * usedMemoryPercent is the target that ramUpdater's loop climbs to, and totalMemoryMb is
     * written as a side effect of getTotalMemoryMb.
     */
    public float usedMemoryMb, usedMemoryPercent, totalMemoryMb;
    WaveView ramWave, batteryWave, storageWave;

    public TextView tempText,hibernateAppsText,tempLineText;
    public ImageView tempLineIcon;

    /**
     * 0 and 1 mean Celsius and 2 means Fahrenheit, read from the "tempunit" preference with a
     * default of 0.
     */
    public int tempUnit;
    SharedPreferences preferences;
    /**
     * Current value of each gauge, from 0 to 100, raised by its worker thread and read by the
     * UI-thread lambdas that thread posts.
     */
    int ramProgress = 0, batteryProgress = 0, storageProgress = 0;

    /**
     * Example: 64 GiB total with 16 GiB available gives 48 GiB used, or 75%, labelled "48.00 GBs/"
     * and "64.00 GBs"; the gauge then takes 75 steps, about 2.7 s.
     */
    final Runnable storageUpdater = new Runnable() {
        @Override
        public void run() {
            final float[] total_storage = {0};
            String path = Environment.getExternalStorageDirectory().getPath();
            StatFs statFs = new StatFs(path);
            double used = statFs.getTotalBytes() - statFs.getAvailableBytes();
            double storageUsed = used * 1.00;
            double storageTotal = statFs.getTotalBytes();
            double div = storageUsed / storageTotal * 100.00;
            total_storage[0] = (float) div;

            double div1 = (storageTotal * 1.00);
            // Dividing by 1024³ turns bytes into GiB, which the labels show as "GBs".
            double div2 = (1024 * 1024 * 1024);
            double res = div1 / div2;

            DecimalFormat dec = new DecimalFormat("0.00");
            String totalGbs = dec.format(res);
            final String format = dec.format(storageUsed / (1024 * 1024 * 1024));
            runOnUiThread(() -> {
                TextView txtStorageUsed = (TextView) findViewById(R.id.st_gbs_used);
                TextView txtStorageTotal = (TextView) findViewById(R.id.st_gbs_total);
                txtStorageUsed.setText(format + " GBs/");
                txtStorageTotal.setText(totalGbs + " GBs");
            });
            // The counter rises before the check, so the gauge shows at least 1% even at 0% use,
            // and it stops at the first whole number at or above the target, e.g. 75 for 74.3.
            while (storageProgress < 100) {
                storageProgress += 1;
                runOnUiThread(() -> {
                    storageWave.setVisibility(View.VISIBLE);
                    storageWave.setProgress(storageProgress);
                    TextView percentSt = (TextView) findViewById(R.id.percent_st);
                    percentSt.setText(storageProgress + "%");
                });

                if (storageProgress >= total_storage[0]) {
                    break;
                }
                try {
                    Thread.sleep(36);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    final Runnable batteryUpdater = new Runnable() {
        @Override
        public void run() {
            float batteryPercentage = 0f;
            // With a null receiver this returns the last sticky ACTION_BATTERY_CHANGED broadcast
            // and registers nothing.
            Intent batteryIntent = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            // The float cast keeps the division from truncating: level 45 on scale 100 gives 0.45
            // and then 45, where integer division would give 0.
            batteryPercentage = level / (float) scale;
            batteryPercentage = batteryPercentage * 100;
            int shownPercentage = (int) batteryPercentage;
            while (batteryProgress < 100) {
                batteryProgress += 1;
                runOnUiThread(() -> {
                    batteryWave.setVisibility(View.VISIBLE);
                    batteryWave.setProgress(batteryProgress);
                    TextView percentBattery = (TextView) findViewById(R.id.battery_percentage);
                    // The label shows the final percentage from the first step onward, while only
                    // the wave climbs.
                    percentBattery.setText(shownPercentage + " %");
                });
                if (batteryProgress >= batteryPercentage) {
                    break;
                }
                try {
                    Thread.sleep(36);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    final Runnable ramUpdater = new Runnable() {
        @Override
        public void run() {
            // getTotalMemoryMb runs first in this expression and stores totalMemoryMb, which the
            // next line divides by; e.g. 3906 MB total with 1500 MB free gives 2406 MB used, about
            // 61.6%, so the gauge stops at 62.
            usedMemoryMb = getTotalMemoryMb() - getAvailableMemoryMb();
            usedMemoryPercent = usedMemoryMb * 100 / totalMemoryMb;
            runOnUiThread(() -> {
                // The labels are computed from MemoryInfo bytes on the UI thread, separately from
                // the MB figures that set the gauge target.
                ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
                ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                activityManager.getMemoryInfo(mi);
                long availableMegs = mi.availMem;
                DecimalFormat dec = new DecimalFormat("0.00");
                TextView txtRamUsed = (TextView) findViewById(R.id.ram_gbs_used);
                double totalMemoryBytes = mi.totalMem;
                double availableMemoryBytes = availableMegs;
                txtRamUsed.setText(dec.format((totalMemoryBytes-availableMemoryBytes)*1.00 / (1024 * 1024 * 1024)) + " GBs/");
                TextView txtRamTotal = (TextView) findViewById(R.id.ram_gbs_total);
                txtRamTotal.setText(dec.format((mi.totalMem * 1.00) / (1024 * 1024 * 1024)) + " GBs");
            });
            while (ramProgress < 100) {
                ramProgress += 1;
                runOnUiThread(() -> {
                    ramWave.setVisibility(View.VISIBLE);
                    ramWave.setProgress(ramProgress);
                    TextView percentRam = (TextView) findViewById(R.id.percent_ram);
                    percentRam.setText(ramProgress + "%");
                });
                if (ramProgress >= usedMemoryPercent) {
                    break;
                }
                try {
                    Thread.sleep(36);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }
    };

    /**
     * Reads the first line of /proc/meminfo, e.g. "MemTotal: 4000000 kB". Splitting on whitespace
     * puts the kB value at index 1, and integer division by 1024 gives 3906 MB. On an IOException
     * it returns -1 and leaves totalMemoryMb unchanged.
     */
    public float getTotalMemoryMb() {
        int ret = -1;
        try {
            BufferedReader in = new BufferedReader(new FileReader("/proc/meminfo"), 8192);
            String[] mem = in.readLine().split("\\s+");
            ret = Integer.valueOf(mem[1]) / 1024;
            totalMemoryMb = ret;
            in.close();
        } catch (IOException e) {
            return -1;
        }
        return ret;
    }

    /**
     * Goes straight to onPermissionGranted with "cool", skipping the needsPermissions check that
     * chooseAction applies.
     */
    public void coolDown(View view) {
        SystemUtils.logEvent("Home","Cool Down Clicked");
        onPermissionGranted("cool");
    }

    @Override
    public void onBackPressed() {
        // When the flag is set, back closes the screen; otherwise the rate dialog is shown
        // instead.
        if (ApplicationClass.skipExitDialog) {
            finish();
        } else {
            showRateDialog(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        tempUnit = preferences.getInt("tempunit", 0);
        // Any failure to stop the sync service is ignored, so the screen still builds.
        try{
            stopService(new Intent(this, DataSyncService.class));
        }catch(Exception e){}
        setImmersiveMode();
        setupToolbar();

        rippleStart = findViewById(R.id.ripple_start);
        batteryLayout = (LinearLayout) findViewById(R.id.layoutBatteryClick);
        cleanerLayout = (LinearLayout) findViewById(R.id.layout_cleaner_click);
        hibernateButton =  findViewById(R.id.btnHibernate);
        boostLayout = (LinearLayout) findViewById(R.id.layout_boost_click);
        rippleStart.startRippleAnimation();
        ramWave = (WaveView) findViewById(R.id.ram_pb);
        batteryWave = (WaveView) findViewById(R.id.battery_pb);
        storageWave = (WaveView) findViewById(R.id.st_pb);

        preferences.edit();
        tempText = (TextView) findViewById(R.id.txtTemp);
        tempLineText = (TextView) findViewById(R.id.txtTempLine1);
        tempLineIcon = (ImageView) findViewById(R.id.imgTempLine1);

        hibernateAppsText = (TextView) findViewById(R.id.txtHibernateApps);
        // onPermissionGranted and updateTempStatus call size() on this list without a null check,
        // so the else branch leaves an empty list in place.
        if(ApplicationClass.runningApps!=null && ApplicationClass.runningApps.size()>0) {
            hibernateAppsText.setText(ApplicationClass.runningApps.size()+" "+getResources().getString(R.string.home_txt_page_apps));
            SystemUtils.logEvent("Home","User application running:" + ApplicationClass.runningApps.size());
        } else {
            SystemUtils.logEvent("Home","Already Optimized");
            hibernateAppsText.setText(getResources().getString(R.string.home_optimized_to_best_condition));
            ApplicationClass.runningApps = new ArrayList<ScanItem>();
            ApplicationClass.runningApps.clear();
        }
        // This runs after the wave views are bound, because the updater runnables use them.
        startUpdates();
        boostLayout.setOnClickListener(v -> {
            onPermissionGranted("boost");
            SystemUtils.logEvent("Home","Boost Clicked");
        });
        hibernateButton.setOnClickListener((v) -> {
            chooseAction("hibernate");
            SystemUtils.logEvent("Home","Hibernate Clicked");
        });

        batteryLayout.setOnClickListener((v) -> {
            chooseAction("battery");
            SystemUtils.logEvent("Home","Battery Clicked");
        });
        cleanerLayout.setOnClickListener((v) -> {
            SystemUtils.logEvent("Home","Cleaner Clicked");
            startActivity(new Intent(HomeActivity.this, JunkMainActivity.class));
            finish();
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.mainmenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.itemHome) {
            startActivity(new Intent(HomeActivity.this, Setting.class));
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        registerReceiver(this.temperatureReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            unregisterReceiver(this.temperatureReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: an extra of 372 shows "37.2°C" for units 0 and 1; for unit 2 it becomes 98.96 and
     * shows "99°F", since the pattern drops a zero last digit.
     */
    public BroadcastReceiver temperatureReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Battery temperature is reported in tenths of a degree Celsius
            float temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f;
            tempText.setVisibility(View.VISIBLE);
            // Units 0 and 1 display identically; the branches differ only in the unit value passed
            // on.
            if (tempUnit == 1) {
                tempText.setText((new DecimalFormat("##.#").format(temperature)) + '\u00B0' + "C");
                updateTempStatus(temperature,tempUnit);
            } else if (tempUnit == 2) {
                // Converts Celsius to Fahrenheit for display and for updateTempStatus's °F thresholds.
                double convertedTemp = (((double) temperature * 1.8) + 32);
                tempText.setText((new DecimalFormat("##.#").format(convertedTemp)) + '\u00B0' + "F");
                updateTempStatus((float) convertedTemp,tempUnit);
            } else {
                tempText.setText((new DecimalFormat("##.#").format(temperature)) + '\u00B0' + "C");
                updateTempStatus(temperature,tempUnit);
            }

        }
    };

    /**
     * availMem is in bytes; dividing by 1048576 gives whole MiB, truncated.
     */
    public long getAvailableMemoryMb() {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        long availableBytes = mi.availMem / 1048576L;
        return availableBytes;
    }

    /**
     * With no running apps it shows a toast and stays here. Otherwise it opens the scan screen
     * with the action in "scan_action" and finishes, so back does not return to this screen.
     */
    @Override
    public void onPermissionGranted(String action) {
        if(ApplicationClass.runningApps.size()==0){
            Toast.makeText(this, getResources().getString(R.string.home_already_optimized), Toast.LENGTH_LONG).show();
            return;
        }
        Intent i = new Intent(HomeActivity.this, ScanActivity.class);
        i.putExtra("scan_action",action);
        startActivity(i);
        finish();
    }

    private void chooseAction(String action) {
        // needsPermissions and showPermissionDialog come from the base activity; only when no
        // permissions are needed does the action go straight through.
        if (needsPermissions()) {
            showPermissionDialog(action);
        } else {
            onPermissionGranted(action);
        }
    }

    /**
     * The Handler, created on the main thread, posts to its looper, and after one second the three
     * gauges start animating at the same time on separate threads.
     */
    private void startUpdates() {
        Handler handler = new Handler();
        handler.postDelayed(() -> {
            new Thread(ramUpdater).start();
            new Thread(batteryUpdater).start();
            new Thread(storageUpdater).start();
        }, 1000);
    }

    private void showTempOk(String text) {
        tempLineText.setText(text);
        tempLineText.setTextColor(getResources().getColor(R.color.temp_txt_color_green));
        tempLineIcon.setImageResource(R.drawable.ic_temp_green);
    }
    private void showTempHot(String text){
        tempLineText.setText(text);
        tempLineText.setTextColor(getResources().getColor(R.color.temp_txt_color_red));
        tempLineIcon.setImageResource(R.drawable.ic_temp_red);
    }
    /**
     * With no running apps, the line reads "ok" whatever the temperature.
     */
    private void updateTempStatus(float temp,int tempUnit){
        if(ApplicationClass.runningApps.size()==0){
            showTempOk(getResources().getString(R.string.home_phone_temp_ok));
            return;
        }
        // Units 0 and 1 are Celsius; anything else uses Fahrenheit thresholds
        if(tempUnit== 1 || tempUnit== 0) {
            // Celsius bands: 37.2 falls in the slightly hot band, 40.0 and above is hot, and
            // exactly 36.0 still counts as ok.
            if (temp > 36.0 && temp < 40.0) { showTempHot(getResources().getString(R.string.home_phone_temp_slightly_hot)); }
            else if (temp >= 40.0) { showTempHot(getResources().getString(R.string.home_phone_temp_hot)); }
            else{ showTempOk(getResources().getString(R.string.home_phone_temp_ok)); }
        } else {
            // Fahrenheit bands that roughly match the Celsius ones: 98.96 is slightly hot, 104 and
            // above is hot.
            if (temp > 96.0 && temp < 104.0) {
                showTempHot(getResources().getString(R.string.home_phone_temp_slightly_hot));
            } else if (temp >= 104.0) {
                showTempHot(getResources().getString(R.string.home_phone_temp_hot));
            } else {
                showTempOk(getResources().getString(R.string.home_phone_temp_ok));
            }
        }
    }


}
