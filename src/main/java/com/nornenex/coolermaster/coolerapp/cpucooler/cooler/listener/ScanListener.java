package com.nornenex.coolermaster.coolerapp.cpucooler.cooler.listener;

import com.nornenex.coolermaster.coolerapp.cpucooler.cooler.model.JunkItem;

import java.util.ArrayList;

/**
 * Callbacks for a junk scan; single items and batches come in through separate methods.
 */
public interface ScanListener {

    void onScanComplete();

    void onItemFound(JunkItem file);

    void onItemsFound(ArrayList<JunkItem> track);
}
