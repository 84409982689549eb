// Stand-in for the Audience Network ad service, which is not rebuilt here: no ad ever fills.
// A load reports no fill to the listener, on the main thread, and the ad never counts as loaded.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

abstract class NoFillAd implements Ad {
    public LoadAdConfig.Builder buildLoadAdConfig() {
        return new LoadAdConfig.Builder();
    }

    public void loadAd() {
    }

    public void loadAd(final LoadAdConfig config) {
        if (config.listener != null)
            new Handler(Looper.getMainLooper()).post(() -> config.listener.onError(this, AdError.NO_FILL));
    }

    public boolean isAdLoaded() {
        return false;
    }
}
