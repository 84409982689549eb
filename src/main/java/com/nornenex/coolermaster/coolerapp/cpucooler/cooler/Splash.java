/*
 * Runs a launch screen that scans installed packages into a shared list and then opens
 * HomeActivity, going through an interstitial ad when one is ready. onCreate starts the ad load if
 * a network is available, then schedules two delayed steps on the handler: the subtitle fades in
 * after 500 ms and the scan begins after 1000 ms. The scan emits one installed package every 10 ms
 * on the main thread. The observer keeps apps that are enabled, not system apps, not stopped and
 * not on a fixed exclusion list, and turns each one into a selected ScanItem. When the stream
 * completes, the list is published to ApplicationClass, and either the loaded ad is shown, with
 * its dismissal opening home, or home opens at once.
 */
package com.nornenex.coolermaster.coolerapp.cpucooler.cooler;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class Splash extends Activity {

    /**
     * Filled one item at a time by onNext and handed to ApplicationClass by onComplete.
     */
    ArrayList<ScanItem> appList = new ArrayList<>();
    /**
     * Replaced by a fresh one each time loadAppList runs; onDestroy disposes whichever one is
     * current.
     */
    CompositeDisposable disposable = new CompositeDisposable();
    public TextView subtitleView;
    InterstitialAd interstitialAd;
    /**
     * Created with the activity on the main thread, so the delayed posts from startAnimations run
     * there.
     */
    Handler handler = new Handler();




    /**
     * Looks the package up again by name and throws NameNotFoundException if it is gone, which the
     * catch in onNext swallows. The uid becomes the item type, the label the description, and the
     * APK file size the size text. Each item starts selected.
     */
    private ScanItem buildAppInfo(String packageName) throws PackageManager.NameNotFoundException {
        PackageInfo appInfo = getPackageManager().getPackageInfo(packageName, 0);
        ScanItem item = new ScanItem();
        item.setDataDir(appInfo.applicationInfo.dataDir);
        item.setItemType(appInfo.applicationInfo.uid);
        item.setDescription(appInfo.applicationInfo.loadLabel(getPackageManager()).toString());
        item.setName(appInfo.packageName);
        item.setSizeText(formatFileSize(appInfo.applicationInfo.sourceDir));
        item.setIcon(appInfo.applicationInfo.loadIcon(getPackageManager()));
        item.setSelected(true);
        return item;
    }

    private DisposableObserver<PackageInfo> createPackageObserver() {

        return new DisposableObserver<PackageInfo>() {
            @Override
            public void onNext(PackageInfo packageInfo) {
                PackageManager manager = getPackageManager();
                ArrayList<String> packageList = new ArrayList<>();
                // The default launcher's package is excluded, along with the fixed system and
                // service packages listed below.
                packageList.add(getHomePackageName());
                packageList.add("com.android.systemui");
                packageList.add("com.android.phone");
                packageList.add("com.android.cellbroadcastreceiver");
                packageList.add("com.android.defcontainer");
                packageList.add("com.android.settings");
                packageList.add("android.process.media");
                packageList.add("android.process.acore");
                packageList.add("system_process");
                packageList.add("android");
                packageList.add("com.android.externalstorage");
                packageList.add("com.android.providers.contacts");
                packageList.add("com.google.android.googlequicksearchbox");
                packageList.add("com.google.android.gms");
                packageList.add("com.android.inputmethod");
                packageList.add("com.samsung.android.SettingsReceiver");
                packageList.add("com.sec.android.inputmethod");
                packageList.add("com.wssyncmldm");
                packageList.add("com.samsung.android.SettingsReceiver");
                // Any failure, such as a package removed during the scan, skips only that package,
                // and the stream keeps going.
                try {
                    // A package is considered only if its name is non-empty, it is not this app
                    // (compared ignoring case) and it is not on the exclusion list.
                    if (packageInfo.packageName != null && !packageInfo.packageName.isEmpty()
                            && !getPackageName().equalsIgnoreCase(packageInfo.packageName)
                            && !packageList.contains(packageInfo.packageName)) {
                        ApplicationInfo ai = manager.getApplicationInfo(packageInfo.packageName, 0);
                        // It must then be enabled and carry none of the system, updated-system or
                        // stopped flags.
                        if (ai.enabled && (ai.flags & ApplicationInfo.FLAG_SYSTEM) == 0 &&
                                (ai.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0 &&
                                (ai.flags & ApplicationInfo.FLAG_STOPPED) == 0) {
                            appList.add(buildAppInfo(packageInfo.packageName));
                        }
                    }

                } catch (Exception e) {

                }
            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onComplete() {

                // onComplete runs once the stream completes. The shared list is replaced by this
                // activity's list under every name the screens read it by, so later changes to
                // appList show up through ApplicationClass.
                ApplicationClass.appList.clear();
                ApplicationClass.appList = ApplicationClass.runningApps = ApplicationClass.scannedItems = ApplicationClass.scanItems = appList;
                // If the ad is absent or has not loaded by now, home opens directly. Otherwise
                // onInterstitialDismissed opens it once the ad closes.
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                } else {
                    openHome();
                }


            }

        };

    }



    /**
     * Delegates to getInstalledPackages.
     */
    private List<PackageInfo> getPackageList() {

        return getInstalledPackages();
    }


    private void loadInterstitialAd() {

        // Without a network the ad is never created, which leaves interstitialAd null for onComplete
        // to check.
        if (SystemUtils.isNetworkAvailable(this)) {

            interstitialAd = new InterstitialAd(this, getResources().getString(R.string.adplacementid_interstitial));
            InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // After the ad shown by onComplete is closed, this is what moves on to the
                    // home screen.
                    openHome();
                }

                // A failed load leaves isAdLoaded false, so onComplete goes home directly instead
                // of waiting for a dismissal.
                @Override
                public void onError(Ad ad, AdError adError) {

                }

                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            };
            // The ad is not shown here. It is shown only in onComplete, if it has finished loading by
            // then.
            interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build());
        }

    }

    //Animation Fxn..............................
    private void startAnimations() {

        // load the animation
        Animation animSlideDown = AnimationUtils.loadAnimation(this,
                R.anim.fade_in);

        // setting animation to subtitle textview
        handler.postDelayed(() -> {
            // After 500 ms the hidden subtitle is made visible and faded in.
            subtitleView.setVisibility(View.VISIBLE);
            subtitleView.startAnimation(animSlideDown);
        }, 500);

        handler.postDelayed(() -> {
            // The scan starts 1000 ms after creation, after the fade has begun.
            loadAppList();
        }, 1000);
    }

    //==================APP LIST================
    private void loadAppList() {
        // Empties the shared list before the scan refills it.
        ApplicationClass.appList.clear();
        disposable = new CompositeDisposable();
        // Emit one installed package every 10 ms on the main thread
        Observable<PackageInfo> packages = Observable.fromIterable(getPackageList());
        // zipWith pairs each package with one interval tick, and PackageInfoMapper keeps only the
        // package, so packages arrive one per 10 ms tick. The zip completes when the package list
        // runs out; for example, 300 packages finish after about 3 s.
        Observable<PackageInfo> pacedPackages = packages
                .zipWith(Observable.interval(10L, TimeUnit.MILLISECONDS), PackageInfoMapper.INSTANCE)
                .observeOn(AndroidSchedulers.mainThread());
        DisposableObserver<PackageInfo> observer = createPackageObserver();
        pacedPackages.subscribe(observer);
        // Tracked here so that the dispose in onDestroy reaches this subscription.
        disposable.add(observer);
    }

    //Open Home Screen...............
    public void openHome() {
        // Finishing removes the splash, so going back from home does not return to it.
        startActivity(new Intent(this, HomeActivity.class));
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        // Started before the scan so the ad can load while packages are being collected.
        loadInterstitialAd();
        // Hooks
        TextView titleView = findViewById(R.id.txtTitle);
        subtitleView = findViewById(R.id.txtSubtitle);

        startAnimations();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Disposing stops the package stream mid-scan, so onComplete never runs and home is not
        // opened from here once the activity is destroyed.
        if (disposable != null)
            disposable.dispose();
        // A splash left before the scan starts neither fades in nor starts it.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onStop() {
        super.onStop();

    }



    public String getHomePackageName() {
        String mHomePackageName;
        PackageManager mPackageManager = this.getPackageManager();

        Intent mIntent = new Intent(Intent.ACTION_MAIN);

        mIntent.addCategory(Intent.CATEGORY_HOME);

        // Resolves the activity that would handle a plain home intent, which is the default
        // launcher. If nothing resolves, the empty string is returned.
        ResolveInfo mResolveInfo = mPackageManager.resolveActivity(mIntent, PackageManager.MATCH_DEFAULT_ONLY);
        if (mResolveInfo != null) {
            mHomePackageName = mResolveInfo.activityInfo.packageName;
        } else {
            mHomePackageName = "";
        }
        return mHomePackageName;
    }


    /**
     * Uses binary units with strict greater-than thresholds. Above 1 GiB it shows GB and above 1
     * MiB it shows MB, both with one decimal. Above 1 KiB it shows whole KB, and anything smaller
     * shows whole bytes, while a missing file reads as 0 Bytes. For example, 5,242,880 bytes gives
     * 5.0 MB, but exactly 1,024 bytes stays 1024 Bytes. Locale.US keeps the decimal separator a
     * dot.
     */
    private String formatFileSize(String fileName) {
        File f = new File(fileName);
        if (f.exists()) {
            double fileSize = f.length();
            if (fileSize > 0x40000000) {
                fileSize = fileSize / 0x40000000;
                return String.format(Locale.US, "%.1f %s", fileSize, "GB");
            } else if (fileSize > 0x100000) {
                fileSize = fileSize / 0x100000;
                return String.format(Locale.US, "%.1f %s", fileSize, "MB");
            } else if (fileSize > 0x400) {
                fileSize = fileSize / 0x400;
                return String.format(Locale.US, "%.0f %s", fileSize, "KB");
            }
            return String.format(Locale.US, "%.0f %s", fileSize, "Bytes");
        } else {
            double fileSize = 0;
            return String.format(Locale.US, "%.0f %s", fileSize, "Bytes");
        }

    }

    public List<PackageInfo> getInstalledPackages() {
        PackageManager mpackageManager = getPackageManager();

        // Flags 0 requests only the basic PackageInfo for each package visible to this app.
        return mpackageManager.getInstalledPackages(0);
    }

}
