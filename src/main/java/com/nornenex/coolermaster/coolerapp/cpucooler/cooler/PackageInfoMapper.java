package com.nornenex.coolermaster.coolerapp.cpucooler.cooler;

import android.content.pm.PackageInfo;

import io.reactivex.functions.BiFunction;

// Keeps the package and drops the tick value when zipping with the timer
public final class PackageInfoMapper implements BiFunction<PackageInfo, Long, PackageInfo> {
    public static final PackageInfoMapper INSTANCE = new PackageInfoMapper();

    private PackageInfoMapper() {
    }

    @Override
    public final PackageInfo apply(PackageInfo t, Long u) {
        // The second argument is the timer tick and is ignored, so each item stays the
        // PackageInfo.
        return t;
    }
}
