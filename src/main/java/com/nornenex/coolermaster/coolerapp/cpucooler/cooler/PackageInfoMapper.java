package com.nornenex.coolermaster.coolerapp.cpucooler.cooler;

import android.content.pm.PackageInfo;

import d.a.a.d.b_2;

// Keeps the package and drops the tick value when zipping with the timer
public final class PackageInfoMapper implements b_2 {
    public static final PackageInfoMapper INSTANCE = new PackageInfoMapper();

    private PackageInfoMapper() {
    }

    @Override
    public final Object a(Object t, Object u) {
        // The second argument is the timer tick and is ignored, so each item stays the
        // PackageInfo.
        PackageInfo info = (PackageInfo) t;
        return info;
    }
}
