package com.nornenex.coolermaster.coolerapp.cpucooler.cooler;

/**
 * The boost run under the cool-down name: only the stored time differs.
 */
public class CoolingActivity extends BoostActivity {
    @Override
    protected void storeTime(String timeStamp) {
        AppSettings.setCoolTime(timeStamp);
    }
}
