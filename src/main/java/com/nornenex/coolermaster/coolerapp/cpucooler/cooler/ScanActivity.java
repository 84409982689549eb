/*
 * Runs the scan animation for the action passed in the "scan_action" extra and then hands off to
 * the scanned-items list. On create it stores the action as ApplicationClass.currentAction, picks
 * the scanner image and asks handleScanAction whether to scan at all. For a cool or boost run that
 * was recent, it skips the scan and posts a delayed jump to ResultActivity. Otherwise it shows
 * each item of ApplicationClass.scannedItems in turn, then stops DataSyncService and opens
 * ScannedItemsListActivity. The subscription and the posted jumps are cancelled in onDestroy,
 * which follows the finish that onPause calls.
 */
package com.nornenex.coolermaster.coolerapp.cpucooler.cooler;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.nornenex.coolermaster.coolerapp.cpucooler.cooler.service.DataSyncService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class ScanActivity extends PermissionBaseActivity {

    public ImageView scannerImage;
    SharedPreferences   prefs;
    String scanAction2;
    CompositeDisposable disposable;
  public   TextView titleText;
    public ImageView scanIcon;
    CardView adContainer;
    /**
     * Holds the delayed result-screen jumps posted by handleScanAction, so that onDestroy can
     * remove them.
     */
    Handler handler = new Handler();


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        disposable = new CompositeDisposable();
        adContainer = findViewById(R.id.AdContainer);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        titleText = (TextView) findViewById(R.id.appsTitleTxt);
        scanIcon = (ImageView) findViewById(R.id.imageView25);
        scannerImage = (ImageView) findViewById(R.id.imgScanner);

        prefs.edit();

        // With more than 10 scanned items a native ad is loaded and its container appears 3000 ms
        // later; with 10 or fewer, neither happens.
        if(ApplicationClass.scannedItems.size()>10){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    adContainer.setVisibility(View.VISIBLE);

                }
            },3000);

            loadNativeAd();
        }

        // The extra goes to updateScannerImage, which calls equalsIgnoreCase on it first, so a
        // screen started without it throws there.
        scanAction2 = getIntent().getStringExtra("scan_action");
        ApplicationClass.currentAction = scanAction2;
        updateScannerImage();

        if (handleScanAction(scanAction2)) {

            titleText.setVisibility(View.VISIBLE);
            scanIcon.setVisibility(View.VISIBLE);

            ArrayList<ScanItem> list =
                    ApplicationClass.scannedItems;
            ApplicationClass.selectedAppNames.clear();
            // zipWith pairs each item with one tick, and the stream completes once the list runs
            // out: 8 items end about 4 s in, while an empty list completes at once and goes
            // straight to the list screen.
            DisposableObserver<ScanItem> observer = createObserver();
            // Emit the scanned items one by one, every 500 ms, on the main thread
            Observable
                    .fromIterable(list)
                    .zipWith(Observable.interval(500, TimeUnit.MILLISECONDS), ScanItemMapper.instance)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
            // Tracking the observer lets onDestroy cancel the remaining ticks, so a closed screen
            // does not go on to open the list.
            disposable.add(observer);
        }

    }

    // Returns false and opens the result screen if the action was run less than 20 minutes ago
    private boolean handleScanAction(String  scanAction){
        // Loads the saved settings so that the stored cool and boost times read below are current.
        AppSettings.loadSettings(getApplicationContext());
        // Both values are compared as plain yyyyMMddHHmm numbers. When only the last four digits
        // differ, 1012 against 1000 gives 12, which is not above 20, so the run counts as recent.
        // A stored time that is not all digits makes parseLong throw.
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmm").format(new Date());
        if(scanAction!=null && scanAction.equalsIgnoreCase("cool")){

            long time = Long.parseLong(AppSettings.getCoolTime());
            if(Long.parseLong(timeStamp)-time>20) {
                return true;
            }
            else{
                // A recent run skips the scan: after 4000 ms the result screen opens with the cool
                // message in "result_message" and this screen finishes.
                handler.postDelayed(() -> {
                    Intent i = new Intent(ScanActivity.this, ResultActivity.class);
                    i.putExtra("result_message",getResources().getString(R.string.msg_cool));
                    startActivity(i);
                    finish();
                },4000);

                return  false;
            }
        }
        else if(scanAction!=null && scanAction.equalsIgnoreCase("boost")){

            long time = Long.parseLong(AppSettings.getBoostTime());
            if(Long.parseLong(timeStamp)-time>20) {
                return true;
            }
            else{
                handler.postDelayed(() -> {
                    Intent i = new Intent(ScanActivity.this, ResultActivity.class);
                    i.putExtra("result_message",getResources().getString(R.string.msg_boost));
                    startActivity(i);
                    finish();
                },4000);

                return  false;
            }
        }
        // A null action and every action other than cool and boost always scan.
        return true;
    }

    /**
     * Stops DataSyncService, then opens the list screen with the same action and closes this one.
     */
    private void finishToList(String scanAction){
        stopService(new Intent(this,DataSyncService.class));
        runOnUiThread(() -> {
            Intent i = new Intent(ScanActivity.this, ScannedItemsListActivity.class);
            i.putExtra("scan_action", scanAction);
            startActivity(i);
            finish();
        });
    }

    // Overridden methods to communicate with the Observer
    private   DisposableObserver<ScanItem> createObserver(){
        return new DisposableObserver<ScanItem>() {

            @Override
            public void onComplete()
            {
                // Called after the last zipped item, so the list screen follows the final title
                // update.
                finishToList(scanAction2);
            }

            @Override
            public void onNext(final ScanItem listItem) {
                // observeOn already delivers on the main thread, so runOnUiThread runs this update
                // at once.
                runOnUiThread(() -> {
                    titleText.setText(listItem.getDescription());
                    scanIcon.setImageDrawable(listItem.getIcon());
                });
            }

            // Errors are ignored: no navigation follows, and the screen stays until it is paused
            // or destroyed.
            @Override
            public void onError(Throwable e) {

            }
        };
    }
    private void updateScannerImage(){
            // Cool shows the CPU scanner, boost and hibernate show the RAM one, and battery shows
            // the battery one; any other action keeps the layout's image.
            if (!scanAction2.equalsIgnoreCase("cool")) {
                if (scanAction2.equalsIgnoreCase("boost") ||
                        scanAction2.equalsIgnoreCase("hibernate")) {
                    scannerImage.setImageResource(R.drawable.ic_scanner_ram);
                } else if (scanAction2 != null && scanAction2.equalsIgnoreCase("battery")) {
                    scannerImage.setImageResource(R.drawable.ic_scanner_battery);
                }
            } else {
                scannerImage.setImageResource(R.drawable.ic_scanner_cpu);
            }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing drops the pending emissions, so onComplete cannot start the list screen after
        // this one is gone.
        disposable.clear();
        // A screen left within the 4 seconds does not open the result screen.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPermissionGranted(String source) {

    }

    @Override
    protected void onPause() {
        super.onPause();

        // Leaving the screen ends the scan; onDestroy then cancels the stream and any pending
        // result jump.
        finish();

    }

    @Override
    public void onBackPressed() {

    }
}
