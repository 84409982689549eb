package app.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.settings.AppSettings;

import com.nornenex.coolermaster.coolerapp.cpucooler.cooler.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The stores kept through TrayPreferences. */
@RunWith(RobolectricTestRunner.class)
public class StoresTest {
    @Test
    public void aSavedSettingIsReadBackByANewInstance() {
        new AppSettings(Phone.context()).setActivateServer(true);
        assertTrue(new AppSettings(Phone.context()).isActivateServer());
        new AppSettings(Phone.context()).setActivateServer(false);
        assertFalse(new AppSettings(Phone.context()).isActivateServer());
    }

    @Test
    public void logReportAppendsStampedLines() {
        LogReport log = new LogReport(Phone.context());
        log.appendLog("first");
        log.appendLog("second");
        assertTrue(log.getLogs(), log.getLogs().matches("\\d\\d:\\d\\d:\\d\\d:\\d{3} > first\n\\d\\d:\\d\\d:\\d\\d:\\d{3} > second\n"));
    }
}
