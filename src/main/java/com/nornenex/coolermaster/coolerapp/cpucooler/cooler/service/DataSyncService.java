package com.nornenex.coolermaster.coolerapp.cpucooler.cooler.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started after a hibernation run and stopped by the screens; it holds no work of its own.
 */
public class DataSyncService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
