package com.nornenex.coolermaster.coolerapp.cpucooler.cooler.task;

import android.content.Context;
import android.os.Environment;

import com.nornenex.coolermaster.coolerapp.cpucooler.cooler.listener.ScanListener;
import com.nornenex.coolermaster.coolerapp.cpucooler.cooler.model.JunkItem;

import java.io.File;
import java.util.ArrayList;

/**
 * Walks shared storage off the main thread for .apk, .log, .tmp and .temp files. Each file is
 * reported as it is found; the scan ends with one result per kind found, holding its files.
 */
public class JunkScanTask {
    private final ScanListener listener;
    private final JunkItem apks = new JunkItem(), logs = new JunkItem(), temps = new JunkItem();

    public JunkScanTask(Context context, ScanListener listener) {
        this.listener = listener;
    }

    public void execute() {
        new Thread(() -> {
            listener.onScanStart();
            scan(Environment.getExternalStorageDirectory());
            ArrayList<JunkItem> results = new ArrayList<>();
            for (JunkItem kind : new JunkItem[]{apks, logs, temps}) {
                if (!kind.children.isEmpty()) {
                    results.add(kind);
                }
            }
            listener.onScanComplete(results);
        }).start();
    }

    private void scan(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                scan(file);
                continue;
            }
            String name = file.getName();
            JunkItem kind = name.endsWith(".apk") ? apks : name.endsWith(".log") ? logs
                    : name.endsWith(".tmp") || name.endsWith(".temp") ? temps : null;
            if (kind != null) {
                JunkItem item = new JunkItem();
                item.path = file.getPath();
                item.title = file.getName();
                item.label = file.getName();
                item.size = file.length();
                kind.children.add(item);
                kind.size += item.size;
                listener.onScanProgress(item);
            }
        }
    }
}
