package com.nornenex.coolermaster.coolerapp.cpucooler.cooler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Home, Settings, the rate dialog, the result screen and the interstitial screen. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    static final String STORE = "https://play.google.com/store/apps/details?id=com.nornenex.coolermaster.coolerapp.cpucooler.cooler";

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsTheGaugesTheTemperatureLineAndTheRunningApps() {
        HomeActivity home = Phone.startApp(2);
        for (int i = 0; i < 500 && !text(home, R.id.percent_st).equals("75%"); i++) Phone.run(100);
        assertEquals("45 %", text(home, R.id.battery_percentage));
        assertEquals("75%", text(home, R.id.percent_st));
        assertEquals("48.00 GBs/", text(home, R.id.st_gbs_used));
        assertEquals("64.00 GBs", text(home, R.id.st_gbs_total));
        assertEquals("3.00 GBs/", text(home, R.id.ram_gbs_used));
        assertEquals("4.00 GBs", text(home, R.id.ram_gbs_total));
        assertEquals("38\u00B0C", text(home, R.id.txtTemp));
        assertEquals(home.getString(R.string.home_phone_temp_slightly_hot), text(home, R.id.txtTempLine1));
        assertEquals("2 apps", text(home, R.id.txtHibernateApps));

        Phone.battery(45, 300);
        Phone.run(100);
        assertEquals(home.getString(R.string.home_phone_temp_ok), text(home, R.id.txtTempLine1));
    }

    @Test
    public void homeWithNoRunningAppsIsOptimizedAndItsActionsOnlyToast() {
        HomeActivity home = Phone.startApp(0);
        assertEquals(home.getString(R.string.home_optimized_to_best_condition), text(home, R.id.txtHibernateApps));
        home.findViewById(R.id.layout_boost_click).performClick();
        assertEquals(home.getString(R.string.home_already_optimized), ShadowToast.getTextOfLatestToast());
        assertEquals(null, Phone.nextStarted());
    }

    @Test
    public void settingsSwitchesTheUnitOpensStorePagesAndMailAndGoesBackThroughTheInterstitial() {
        HomeActivity home = Phone.startApp(1);
        Phone.network();
        shadowOf(home).clickMenuItem(R.id.itemHome);
        Setting setting = Phone.open(Phone.nextStarted());
        assertEquals(setting.getColor(R.color.colorPrimary), ((ColorDrawable) setting.findViewById(R.id.degreeLay).getBackground()).getColor());
        assertEquals(setting.getColor(R.color.listitem), ((TextView) setting.findViewById(R.id.degreeTxt)).getCurrentTextColor());
        setting.findViewById(R.id.temUnitlay).performClick();
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(setting).getInt("tempunit", 0));

        setting.findViewById(R.id.RateUslay).performClick();
        assertEquals(STORE, Phone.nextStarted().getDataString());
        setting.findViewById(R.id.moreappsLay).performClick();
        assertTrue(Phone.nextStarted().getDataString().startsWith("https://play.google.com/store/apps/developer?id="));
        setting.findViewById(R.id.feedbackLay).performClick();
        Intent mail = Phone.nextStarted();
        assertEquals("mailto", mail.getData().getScheme());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(setting.getString(R.string.app_device_model)));

        setting.onBackPressed();
        InterstitialAdsActivity interstitial = Phone.open(Phone.nextStarted());
        Phone.run(5100);
        assertTrue(interstitial.isFinishing());
        HomeActivity again = Phone.open(Phone.nextStarted());
        assertEquals("100.4\u00B0F", text(again, R.id.txtTemp));
        assertEquals(again.getString(R.string.home_phone_temp_slightly_hot), text(again, R.id.txtTempLine1));
        Phone.battery(45, 410);
        Phone.run(100);
        assertEquals(again.getString(R.string.home_phone_temp_hot), text(again, R.id.txtTempLine1));
    }

    @Test
    public void rateDialogSendsBadToTheHelpMailAndExcellentToTheStore() {
        HomeActivity home = Phone.startApp(1);
        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.layout_bad).performClick();
        assertEquals(View.GONE, dialog.findViewById(R.id.layout_star).getVisibility());
        dialog.findViewById(R.id.layout_feedback).performClick();
        assertEquals("mailto", Phone.nextStarted().getData().getScheme());
        assertFalse(dialog.isShowing());

        home.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.layout_excellent).performClick();
        assertEquals(home.getString(R.string.result_rate), ((TextView) dialog.findViewById(R.id.txt_feedback)).getText().toString());
        dialog.findViewById(R.id.layout_feedback).performClick();
        assertEquals(STORE, Phone.nextStarted().getDataString());

        home.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.img_close).performClick();
        assertFalse(dialog.isShowing());
    }

    ResultActivity result(String action) {
        ApplicationClass.currentAction = action;
        ApplicationClass.optimizedCount = 4;
        return Robolectric.buildActivity(ResultActivity.class).setup().get();
    }

    @Test
    public void resultShowsTheMessageOfTheLastActionAndHidesTheHibernateCardAfterHibernating() {
        String[][] cases = {{"cool", "result_cool_success"}, {"boost", "boost_success"},
                {"battery", "battery_success"}, {"hibernate", "memory_success"}, {"junkclean", "junk_success"}};
        for (String[] c : cases) {
            ResultActivity result = result(c[0]);
            assertEquals("4 " + result.getString(R.string.result_apps), text(result, R.id.txtSubtitle));
            int message = result.getResources().getIdentifier(c[1], "string", result.getPackageName());
            assertEquals(result.getString(message), text(result, R.id.optimizeTxt));
            boolean hidden = c[0].equals("battery") || c[0].equals("hibernate");
            assertEquals(hidden ? View.GONE : View.VISIBLE, result.findViewById(R.id.hiberanateAppCard).getVisibility());
        }
    }

    @Test
    public void resultLeadsToAHibernateScanTheStoreAndHomeAndRunsTheReview() {
        Phone.network();
        ResultActivity result = result("cool");
        assertTrue(ApplicationClass.reviewInfoReady);
        assertNotNull(result.reviewManager.reviewInfo);

        result.findViewById(R.id.hiberanateAppCard).performClick();
        assertNotNull(result.continueButton);
        Phone.grantHibernatePermissions();
        result.findViewById(R.id.hiberanateAppCard).performClick();
        Intent interstitial = Phone.nextStarted();
        assertEquals("deepclean", interstitial.getStringExtra("source"));
        Phone.open(interstitial);
        Phone.run(5100);
        assertEquals("hibernate", Phone.nextStarted().getStringExtra("scan_action"));

        result = result("cool");
        result.clickRate(null);
        assertEquals("https://play.google.com/store/apps/details?id=com.example.app", Phone.nextStarted().getDataString());
        result.onBackPressed();
        Phone.open(Phone.nextStarted());
        Phone.run(5100);
        assertEquals(HomeActivity.class.getName(), Phone.nextStarted().getComponent().getClassName());
    }

    @Test
    public void interstitialWithoutANetworkGoesOnToHomeAtOnce() {
        shadowOf((ConnectivityManager) Phone.context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        InterstitialAdsActivity interstitial = Robolectric.buildActivity(InterstitialAdsActivity.class).setup().get();
        assertTrue(interstitial.isFinishing());
        assertEquals(HomeActivity.class.getName(), Phone.nextStarted().getComponent().getClassName());
    }
}
