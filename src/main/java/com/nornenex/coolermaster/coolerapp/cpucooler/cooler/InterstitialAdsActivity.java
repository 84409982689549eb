/*
 * Full-screen waiting screen that starts loading a Facebook Audience Network interstitial when
 * created. After five seconds it shows the ad if loaded, or else moves on. Every path (no network,
 * no ad in time, or the ad dismissed) ends in openNextScreen, which picks the home or scan screen
 * from the "source" extra and finishes this activity.
 */
package com.nornenex.coolermaster.coolerapp.cpucooler.cooler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.nornenex.coolermaster.coolerapp.cpucooler.cooler.service.DataSyncService;

public class InterstitialAdsActivity extends Activity {
    InterstitialAd interstitialAd;
    String source;
    ProgressBar progressBar;
    TextView progressText;
    Context adContext;
    Handler handler = new Handler();

    /**
     * Only dismissal is acted on; a load error does nothing here, and the five-second timer in
     * onCreate moves the screen on instead.
     */
    private void loadInterstitialAd(){
        interstitialAd = new InterstitialAd(adContext,adContext.getResources().getString(R.string.adplacementid_interstitial));
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {}
            @Override
            public void onError(Ad ad, AdError adError) {}
            @Override
            public void onLoggingImpression(Ad ad) {}
            @Override
            public void onInterstitialDismissed(Ad ad) {
                // The progress views are bound in onCreate after loading starts; they are set by
                // now because dismissal only follows show, which runs five seconds later.
                progressBar.setVisibility(View.GONE);
                progressText.setVisibility(View.GONE);
                stopService(new Intent(InterstitialAdsActivity.this,DataSyncService.class));
                openNextScreen();
            }
            @Override
            public void onAdClicked(Ad ad) {}
            @Override
            public void onAdLoaded(Ad ad) {}
        };
        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());
    }
    private void openNextScreen(){
        // Any non-null source, whatever its value, leads to a hibernate scan.
        if(source==null){
            startActivity(new Intent(InterstitialAdsActivity.this,HomeActivity.class));
            finish();
        } else {
            Intent i = new Intent(InterstitialAdsActivity.this,ScanActivity.class);
            i.putExtra("scan_action","hibernate");
            startActivity(i);
            finish();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interstitial_ads);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        adContext = this;
        source = getIntent().getStringExtra("source");
        loadInterstitialAd();
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressText = (TextView) findViewById(R.id.progressText);
        // Without a network no ad can load, so the screen moves on at once.
        if(SystemUtils.isNetworkAvailable(this)) {
            handler.postDelayed(() -> {
                if (interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                } else {
                    progressBar.setVisibility(View.GONE);
                    progressText.setVisibility(View.GONE);
                    openNextScreen();
                }
            },5000);
        } else {
            openNextScreen();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A screen left before the 5 seconds are up neither shows the ad nor moves on.
        handler.removeCallbacksAndMessages(null);
    }
}
