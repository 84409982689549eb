package com.nornenex.coolermaster.coolerapp.cpucooler.cooler;

import io.reactivex.functions.BiFunction;

/**
 * Stateless singleton that hands the ScanItem on and drops the timer tick.
 */
public final class ScanItemMapper implements BiFunction<ScanItem, Long, ScanItem> {
    public static final ScanItemMapper instance = new ScanItemMapper();

    private ScanItemMapper() {
    }

    @Override
    public final ScanItem apply(ScanItem item, Long time) {
        return item;
    }
}
