/*
 * Shows a settings screen whose rows open the app's store listing, open the developer's store
 * page, draft a feedback email with device details, switch the temperature unit, or leave.
 * setupViews loads the layout, finds the rows and runs applyTempUnit, which reads the saved
 * "tempunit" preference and colors the two unit halves to match. onClick then toggles the unit,
 * writing the preference and the public static tempUnitFlag together so both stay in step.
 * onCreate must call setupViews before looking up the ad container, because the layout is set
 * there. It also loads the interstitial that the unit toggle shows, and leaving by the back key or
 * back row goes to InterstitialAdsActivity.
 */
package com.nornenex.coolermaster.coolerapp.cpucooler.cooler;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;

public class Setting extends Activity implements View.OnClickListener {

    Context context;
    SharedPreferences sharedpreferences;
    SharedPreferences.Editor editor;
    InterstitialAd interstitialAd;
    private RelativeLayout helpLayout, tempUnitLayout, backLayout, feedbackLayout,
            moreAppsLayout, degreeLayout, farronLayout, rateUsLayout;
    private TextView degreeText, farronText;
    private int tempUnit;
    /**
     * Static, so it outlives this activity. It tracks the stored "tempunit" value: stored 1 gives
     * 1, stored 2 gives 0, and any other stored value is rewritten as 1 and gives 1.
     */
    public static int tempUnitFlag = 1; //Centigrade = 1 && Fernheit = 0

    //Here User View Initialise...
    public void setupViews() {
        // Must run first, because the preferences, the editor and applyTempUnit below all rely on
        // this context and these fields.
        context = Setting.this;
        sharedpreferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = sharedpreferences.edit();
        // The layout is set here, so each findViewById below, and the ad container lookup in
        // onCreate, depend on this call coming first.
        setContentView(R.layout.activity_setting);

        rateUsLayout = (RelativeLayout) findViewById(R.id.RateUslay);
        CheckBox cbox = findViewById(R.id.mchecked);
        moreAppsLayout = (RelativeLayout) findViewById(R.id.moreappsLay);
        feedbackLayout = (RelativeLayout) findViewById(R.id.feedbackLay);
        tempUnitLayout = (RelativeLayout) findViewById(R.id.temUnitlay);
        helpLayout = (RelativeLayout) findViewById(R.id.HelpLay);
        farronLayout = (RelativeLayout) findViewById(R.id.farronLay);
        backLayout = (RelativeLayout) findViewById(R.id.backlay);
        degreeLayout = (RelativeLayout) findViewById(R.id.degreeLay);


        farronText = (TextView) findViewById(R.id.faroonTxt);
        degreeText = (TextView) findViewById(R.id.degreeTxt);

        TextView textView = (TextView) findViewById(R.id.textView11);
        TextView mooreAppsText = (TextView) findViewById(R.id.moreappTxt);
        TextView feedbackText = (TextView) findViewById(R.id.feedbackTxt);
        TextView tempText = (TextView) findViewById(R.id.temptxt);
        TextView textView8 = (TextView) findViewById(R.id.textView8);
        TextView helpText = (TextView) findViewById(R.id.helpTxt);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Runs only after both unit labels and both unit halves are found, since it colors them.
        applyTempUnit();

        // Only these six rows get this activity as their listener. The two unit halves are only
        // colored, so a tap anywhere on the unit row does the toggle.
        rateUsLayout.setOnClickListener(this);
        moreAppsLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        tempUnitLayout.setOnClickListener(this);
        helpLayout.setOnClickListener(this);

        // Writes back the value it just read, so the theme key ends up stored explicitly, as false
        // when it was absent.
        Boolean themeChk = sharedpreferences.getBoolean(SystemUtils.themeKey, false);
        if (themeChk) {
            editor.putBoolean(SystemUtils.themeKey, true);
            editor.commit();
        } else {
            editor.putBoolean(SystemUtils.themeKey, false);
            editor.commit();
        }


    }

    //Temperature Toggle Unit...............
    public void applyTempUnit() {
        // A missing key reads as 0, which falls to the last branch and is saved as 1.
        this.tempUnit = this.sharedpreferences.getInt("tempunit", 0);
        if (tempUnit == 1) {
            degreeText.setTextColor(getResources().getColor(R.color.listitem));
            farronLayout.setBackgroundColor(getResources().getColor(R.color.disable));
            degreeLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            farronText.setTextColor(getResources().getColor(R.color.blackcolor));
            editor.putInt("tempunit", 1);
            editor.commit();
            tempUnitFlag = 1;
        } else if (tempUnit == 2) {
            farronText.setTextColor(getResources().getColor(R.color.listitem));
            degreeLayout.setBackgroundColor(getResources().getColor(R.color.disable));
            farronLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            degreeText.setTextColor(getResources().getColor(R.color.blackcolor));
            editor.putInt("tempunit", 2);
            editor.commit();
            tempUnitFlag = 0;
        } else {
            degreeText.setTextColor(getResources().getColor(R.color.listitem));
            farronLayout.setBackgroundColor(getResources().getColor(R.color.disable));
            farronText.setTextColor(getResources().getColor(R.color.blackcolor));
            editor.putInt("tempunit", 1);
            editor.commit();
            tempUnitFlag = 1;
        }
    }


    //Press Back Go To Interstitial Ads Screen
    @Override
    public void onBackPressed() {

        // Goes to InterstitialAdsActivity instead of returning to the previous screen, then
        // finishes so this screen is not left on the back stack.
        startActivity(new Intent(context, InterstitialAdsActivity.class));

        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        finish();
    }

    //Click Listner Control its Button...
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //Rate Us Click Button
            case R.id.RateUslay:
                // Marked on the shared ApplicationClass before leaving for the store page.
                ApplicationClass.rateUsClicked = true;
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.nornenex.coolermaster.coolerapp.cpucooler.cooler")));
                break;
            //MoreApps Button Go To Google Play More App

            case R.id.moreappsLay:
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/developer?id=Example%20Developer&hl=en_GB")));
                break;

            //Back Button Acts Like Pressing Back
            case R.id.backlay:
                onBackPressed();
                break;

            case R.id.smartLockerLay:
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                finish();
                break;

            //FeedBack Button ==>Open Email App
            case R.id.feedbackLay:
                // startActivity throws when no app handles the mailto view intent, and the catch
                // turns that into a toast instead of a crash.
                try {
                    //Set subject and Email
                    String subject = getResources().getString(R.string.app_email_subject);
                    String mailto = "mailto:support@appmaker.example";
                    //Set and send Body
                    String body = "\n\n\n ======\n"
                            + getResources().getString(R.string.app_device_lang) + SystemUtils.getLanguage() + "\n"
                            + getResources().getString(R.string.app_device_man) + SystemUtils.getManufacturer() + "\n"
                            + getResources().getString(R.string.app_device_model) + SystemUtils.getModel() + "\n"
                            + getResources().getString(R.string.app_device_name) + SystemUtils.getDeviceName() + "\n"
                            + getResources().getString(R.string.app_device_os) + SystemUtils.getOsVersion() + "\n";
                    // The body starts with blank lines and a separator line. It then gives
                    // language, manufacturer, model, device name and OS version from SystemUtils,
                    // each on its own line after a localized label.
                    Intent emailIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mailto));
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                    emailIntent.putExtra(Intent.EXTRA_TEXT, body);

                    startActivity(emailIntent);
                } catch (Exception e) {
                    Toast.makeText(context, "Kindly install app for email", Toast.LENGTH_LONG).show();
                }
                break;


            //Check Here Temperature Unit Centrigade Or Fernheit
            case R.id.temUnitlay:

                // The ad is shown only if it has already loaded. The unit is toggled either way,
                // so an ad that is missing or failed never blocks the switch.
                if (interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                }
                // Flag 0 means the other unit is active, so this branch switches to Centigrade and
                // stores 1. The else branch switches away and stores 2. These are the same pairs
                // that applyTempUnit reads back.
                if (tempUnitFlag == 0) {
                    degreeText.setTextColor(getResources().getColor(R.color.listitem));
                    farronLayout.setBackgroundColor(getResources().getColor(R.color.disable));
                    farronText.setTextColor(getResources().getColor(R.color.blackcolor));
                    degreeLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    editor.putInt("tempunit", 1);
                    editor.commit();
                    tempUnitFlag = 1;
                } else {
                    farronText.setTextColor(getResources().getColor(R.color.listitem));
                    degreeLayout.setBackgroundColor(getResources().getColor(R.color.disable));
                    farronLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    degreeText.setTextColor(getResources().getColor(R.color.blackcolor));
                    editor.putInt("tempunit", 2);
                    editor.commit();
                    tempUnitFlag = 0;
                }
                break;
        }
    }

    //OnCreate Fxn
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the layout; the adView lookup below needs it.
        setupViews();


        LinearLayout adContainer = (LinearLayout) findViewById(R.id.adView);
        // A rectangle banner 250 high is built in code, added to the container and then loaded.
        com.facebook.ads.AdView adView = new com.facebook.ads.AdView(Setting.this, getResources().getString(R.string.adplacementid_rectangle), AdSize.RECTANGLE_HEIGHT_250);
        adContainer.addView(adView);
        adView.loadAd();

        // Loaded without a listener. Its only use here is the isAdLoaded check in the unit toggle.
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.adplacementid_interstitial));
        interstitialAd.loadAd();

    }

}
