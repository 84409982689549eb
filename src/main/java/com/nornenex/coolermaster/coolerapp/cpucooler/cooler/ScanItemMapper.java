package com.nornenex.coolermaster.coolerapp.cpucooler.cooler;

import d.a.a.d.b_2;

/**
 * Stateless singleton that hands the ScanItem on and drops the timer tick.
 */
public final class ScanItemMapper implements b_2 {
    public static final ScanItemMapper instance = new ScanItemMapper();

    private ScanItemMapper() {
    }

    @Override
    public final  Object a(Object item, Object time) {
        ScanItem p = (ScanItem)item;
        return p;
    }
}
