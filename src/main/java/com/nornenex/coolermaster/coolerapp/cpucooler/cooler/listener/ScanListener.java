package com.nornenex.coolermaster.coolerapp.cpucooler.cooler.listener;

import com.nornenex.coolermaster.coolerapp.cpucooler.cooler.model.JunkItem;

import java.util.ArrayList;

/**
 * Callbacks for a junk scan: its start, each file found, and the results grouped by kind.
 */
public interface ScanListener {

    void onScanStart();

    void onScanProgress(JunkItem file);

    void onScanComplete(ArrayList<JunkItem> results);
}
