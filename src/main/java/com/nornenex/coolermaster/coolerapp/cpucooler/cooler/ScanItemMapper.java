package com.nornenex.coolermaster.coolerapp.cpucooler.cooler;

import d.a.a.d.b_2;

/**
 * Stateless singleton that applies a timestamp to a ScanItem and returns the same instance.
 */
public final class ScanItemMapper implements b_2 {
    public static final ScanItemMapper instance = new ScanItemMapper();

    private ScanItemMapper() {
    }

    @Override
    public final  Object a(Object item, Object time) {
        ScanItem p = (ScanItem)item;
        // Assumes the second argument is a Long; any other type throws ClassCastException.
        ScanActivity.access$600(p, (Long)time);
        return p;
    }
}
