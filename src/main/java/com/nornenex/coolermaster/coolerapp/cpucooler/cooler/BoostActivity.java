package com.nornenex.coolermaster.coolerapp.cpucooler.cooler;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Kills the background processes of the ticked apps, stores the time of the run and counts a
 * percent label up before the ad or the result screen.
 */
public class BoostActivity extends PermissionBaseActivity {
    TextView percentLabel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boost);
        scanAction = getIntent().getStringExtra("scan_action");
        loadInterstitialAd();
        percentLabel = findViewById(R.id.percentlab);

        selectedAppCount = 0;
        for (ScanItem item : ApplicationClass.runningApps) {
            if (item.isSelected()) {
                selectedAppCount++;
            }
        }
        killSelectedApps();
        // Stored as yyyyMMddHHmm, which ScanActivity compares for its 20-minute rule.
        storeTime(new SimpleDateFormat("yyyyMMddHHmm").format(new Date()));

        ValueAnimator anim = ValueAnimator.ofInt(0, 100);
        anim.setDuration(4000);
        anim.addUpdateListener(animation -> percentLabel.setText(animation.getAnimatedValue() + "%"));
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                } else {
                    openResultScreen();
                }
            }
        });
        anim.start();
    }

    protected void storeTime(String timeStamp) {
        AppSettings.setBoostTime(timeStamp);
    }

    @Override
    public void onPermissionGranted(String feature) {
    }
}
