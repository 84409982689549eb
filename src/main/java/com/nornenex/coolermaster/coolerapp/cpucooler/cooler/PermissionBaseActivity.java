/*
 * Gates features behind the overlay permission and an accessibility service, and holds helpers its
 * subclasses share: ads, toolbar, immersive layout, process killing, rating and feedback.
 * showPermissionDialog keeps the dialog's views in fields. The settings screens it opens return
 * through onActivityResult with code 10 or 11, which calls updateDrawState or updateAccessState.
 * Once both rows are hidden, the continue click hands the feature to the subclass's
 * onPermissionGranted. killSelectedApps kills the selected entries of ApplicationClass.runningApps
 * off the main thread. A dismissed interstitial leads to openResultScreen, which forwards
 * scanAction to ResultActivity and finishes.
 */
package com.nornenex.coolermaster.coolerapp.cpucooler.cooler;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.AppLauncher;
import app.util.Logger;

import com.airbnb.lottie.LottieAnimationView;
import com.brabedor.hibernateapps.logic.OverlayPermissionChecker;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

import device.access.DeviceUtils;
import system.info.BuildProperties;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public abstract class PermissionBaseActivity extends AppCompatActivity {

    private NativeAdLayout nativeAdContainer;
    private ConstraintLayout nativeAdView;
    /**
     * The ad being loaded right now. onAdLoaded compares the callback's ad against this field, so
     * a callback for any other ad object does nothing.
     */
    private NativeAd nativeAd;
    /**
     * Last choice made in the rating dialog: 0 for bad, 1 for good, 2 for excellent. Because it is
     * static, every dialog and activity instance shares it. The feedback row reads it back, so a
     * value from an earlier dialog stays until a face is tapped again.
     */
    public static int ratingChoice;
    public ActivityManager activityManager;
    /**
     * killSelectedApps will not start its task while this is 0; it shows a toast instead.
     */
    public int selectedAppCount = 0;
    /**
     * openResultScreen passes this to ResultActivity under the key scan_action. It is null unless
     * assigned before that call.
     */
    String scanAction;
    /**
     * showPermissionDialog fills these fields. updateDrawState and updateAccessState dereference
     * them, so those two methods depend on a dialog having been shown first.
     */
    Button drawButton, accessButton, continueButton;
    TextView drawDoneText, accessDoneText;
    LottieAnimationView drawDoneAnimation, accessDoneAnimation;

    // Called when the user continues from the permission dialog.
    public abstract void onPermissionGranted(String feature);

    /**
     * Builds a dialog from layout_permissions and stores its views in fields, so onActivityResult
     * can update them later through the two update methods. The feature string is only passed on
     * to onPermissionGranted.
     */
    protected void showPermissionDialog(String feature) {
        LayoutInflater from = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = from
                .inflate(R.layout.layout_permissions, null);
        drawButton = view.findViewById(R.id.btnDraw);
        accessButton = view.findViewById(R.id.btnAccess);
        continueButton = view.findViewById(R.id.btnContinue);
        drawDoneText = view.findViewById(R.id.txtPermissionDoneDraw);
        drawDoneAnimation = view.findViewById(R.id.permissionDoneDraw);
        accessDoneText = view.findViewById(R.id.txtPermissionDoneAccess);
        accessDoneAnimation = view.findViewById(R.id.permissionDoneAccess);

        // Sets the starting state from the permissions already granted. If both are on, the
        // continue text shows at once.
        updateDrawState();
        updateAccessState();

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        // Back and outside touches are disabled, so the continue button is the only way to leave
        // the dialog.
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();

        continueButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The button's text serves as its state. While it shows the cancel string, a click
                // just closes the dialog. After both update methods have set the continue string,
                // a click logs an event and hands the feature to the subclass, and this path does
                // not dismiss the dialog.
                if (continueButton.getText().toString().equals(getResources().getString(R.string.permission_dialog_cancel))) {
                    dialog.dismiss();
                } else {
                    SystemUtils.logEvent("Home", "Permission Successful");
                    onPermissionGranted(feature);
                }
            }
        });

        drawButton.setOnClickListener(v -> {
            // Uses request code 10, so onActivityResult refreshes the overlay row when the
            // settings screen returns.
            PermissionBaseActivity.requestOverlayPermission(this);
        });

        accessButton.setOnClickListener(v -> {
            try {
                // Request code 11 routes the result to updateAccessState. A failure to open
                // settings is swallowed, and the dialog stays as it was.
                startActivityForResult(new Intent("android.settings.ACCESSIBILITY_SETTINGS"), 11);
            } catch (Exception e) {
            }
        });

        // Color 0 is fully transparent, so only the inflated layout's own background is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.show();
    }

    // True when the accessibility service or the overlay permission is missing.
    protected boolean needsPermissions() {
        return !DeviceUtils.isAccessibilityServiceEnabled() ||
                !OverlayPermissionChecker.canDrawOverlays();
    }

    /**
     * Builds an intent for the vendor's app-permission editor. When ro.miui.ui.version.name is V5,
     * it targets the settings package's editor and passes the app's uid. Otherwise it targets the
     * security center activity and passes the package name. It returns null when either package
     * lookup throws, and getAppDetailsIntent then falls back to the standard details screen.
     */
    public static Intent getAppPermissionIntent(Context context, String packageName) {
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        if ("V5".equals(getMiuiVersionName())) {
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
                intent.setClassName("com.android.settings", "com.miui.securitycenter.permission.AppPermissionsEditor");
                intent.putExtra("extra_package_uid", packageInfo.applicationInfo.uid);
            } catch (PackageManager.NameNotFoundException NameNotFoundException) {
                return null;
            }
        } else {
            try {
                // Only checks that the security center package is installed; the returned info is
                // discarded.
                context.getPackageManager().getPackageInfo("com.miui.securitycenter", 1);
                intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                intent.putExtra("extra_pkgname", packageName);
            } catch (PackageManager.NameNotFoundException NameNotFoundException) {
                return null;
            }
        }
        return intent;
    }

    /**
     * Returns an empty string when the build properties cannot be loaded.
     */
    public static String getMiuiVersionName() {
        try {
            return BuildProperties.load().getProperty("ro.miui.ui.version.name");
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * True when any one of the three ro.miui.* properties is present, since the expression negates
     * an all-absent check. A load failure counts as false.
     */
    public static boolean isMiui() {
        try {
            BuildProperties properties = BuildProperties.load();
            return !(properties.getPropertyOr("ro.miui.ui.version.code", null) == null && properties.getPropertyOr("ro.miui.ui.version.name", null) == null && properties.getPropertyOr("ro.miui.internal.storage", null) == null);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * getAppDetailsIntent uses this to keep the plain app-details intent on V5.
     */
    public static boolean isMiuiV5() {
        return getMiuiVersionName().equals("V5");
    }

    /**
     * Kills the processes of every selected item in ApplicationClass.runningApps on a background
     * AsyncTask. The outer catches cover failures while getting the service or starting the task;
     * they do not cover work inside the task.
     */
    protected void killSelectedApps() {
        try {
            // Assigned before the task starts, because the background code reads this field.
            activityManager = (ActivityManager) getSystemService(
                    Context.ACTIVITY_SERVICE);
            if (selectedAppCount == 0) {
                Toast.makeText(this, "Select app in order to continue.", Toast.LENGTH_LONG).show();
            } else {
                new AsyncTask<Integer[], Integer, Long>() {
                    @Override
                    public Long doInBackground(Integer[]... params) {
                        // The shared list is used by reference, and its size is read again on each
                        // pass of the loop.
                        List<ScanItem> list = ApplicationClass.runningApps;
                        if (list != null && list.size() != 0) {
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).isSelected()) {
                                    // Each selected item gets its own try, so an exception on one
                                    // item is logged and the loop moves on to the next.
                                    try {
                                        // The item's name is passed as the package whose
                                        // background processes are killed.
                                        activityManager.killBackgroundProcesses(list.get(i).getName());
                                        // The item's type value is the app's uid; the processes
                                        // running under it are killed by their process ids. Only
                                        // processes the app is allowed to signal are affected.
                                        for (ActivityManager.RunningAppProcessInfo process : activityManager.getRunningAppProcesses())
                                            if (process.uid == list.get(i).getItemType())
                                                android.os.Process.killProcess(process.pid);
                                    } catch (IllegalStateException e) {
                                        e.printStackTrace();
                                    } catch (IndexOutOfBoundsException e) {
                                        e.printStackTrace();
                                    } catch (NullPointerException e) {
                                        e.printStackTrace();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                        // No result is reported back; onPostExecute only calls the superclass.
                        return null;
                    }

                    @Override
                    public void onPostExecute(Long aVoid) {
                        super.onPostExecute(aVoid);
                    }
                }.execute();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Request code 10: overlay settings, 11: accessibility settings.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any exception from the refresh is swallowed, including one caused by the dialog's view
        // fields still being null.
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == 10) {
                updateDrawState();
            } else if (requestCode == 11) {
                updateAccessState();
            }
        } catch (Exception ei) {
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    InterstitialAd interstitialAd;


    /**
     * Creates and loads an interstitial using the placement id from resources. This method only
     * loads the ad. Only the dismiss callback acts, by calling openResultScreen; the other
     * callbacks are empty.
     */
    void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.adplacementid_interstitial));
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                openResultScreen();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

        };
        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());
    }

    /**
     * Loads a native ad and, once it arrives, has populateNativeAd bind it into the result layout.
     */
    protected void loadNativeAd() {
        nativeAd = new NativeAd(this, "YOUR_NATIVE_AD_PLACEMENT_ID");

        NativeAdListener nativeAdListener = new NativeAdListener() {

            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Skips callbacks for any ad other than the one in the field, for example after a
                // later call to loadNativeAd replaced it.
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                populateNativeAd(nativeAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };

        nativeAd.loadAd(
                nativeAd.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build());
    }


    /**
     * On API 19 to 20 the window is also set fullscreen through setWindowFlag. From API 19 up, the
     * decor view lays out behind the system bars with stable insets.
     */
    public void setImmersiveMode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            setWindowFlag(this, WindowManager.LayoutParams.FLAG_FULLSCREEN, true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }


    /**
     * When the service is enabled, hides the accessibility button and shows the done text and
     * animation. Continue is enabled only if the overlay button is already gone too, so whichever
     * update runs last turns it on. When the service is off, nothing changes.
     */
    void updateAccessState() {
        if (DeviceUtils.isAccessibilityServiceEnabled()) {
            accessButton.setVisibility(View.GONE);
            accessDoneText.setVisibility(View.VISIBLE);
            accessDoneAnimation.setVisibility(View.VISIBLE);
            if (drawButton.getVisibility() == View.GONE && accessButton.getVisibility() == View.GONE) {
                continueButton.setText(getResources().getString(R.string.permission_dialog_continue));
                continueButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Same pattern as updateAccessState. The overlay button is hidden just before the check, so
     * the check only depends on whether the accessibility button is gone.
     */
    void updateDrawState() {
        if (OverlayPermissionChecker.canDrawOverlays()) {
            drawButton.setVisibility(View.GONE);
            drawDoneText.setVisibility(View.VISIBLE);
            drawDoneAnimation.setVisibility(View.VISIBLE);
            if (drawButton.getVisibility() == View.GONE && accessButton.getVisibility() == View.GONE) {
                continueButton.setText(getResources().getString(R.string.permission_dialog_continue));
                continueButton.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Needs a Toolbar with id toolbar in the current content view, so setContentView must run
     * first. getSupportActionBar returns the toolbar just set, and its title is cleared.
     */
    public void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar((Toolbar) toolbar);
        getSupportActionBar().setTitle("");
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * Forwards scanAction and finishes this activity, so pressing back does not return here.
     */
    void openResultScreen() {
        Intent i = new Intent(PermissionBaseActivity.this, ResultActivity.class);
        i.putExtra("scan_action", scanAction);
        startActivity(i);
        PermissionBaseActivity.this.finish();
    }

    /**
     * Binds a loaded native ad into native_ad_container. It unregisters any earlier views,
     * inflates the ad layout into the container, places the options view first in
     * ad_choices_container, fills the text fields, and registers the title, body and
     * call-to-action as clickable.
     */
    void populateNativeAd(NativeAd nativeAd) {
        nativeAd.unregisterView();

        nativeAdContainer = (NativeAdLayout) findViewById(R.id.native_ad_container);
        // Inflated with attachToRoot false and then added on the next line, so the layout
        // parameters come from the container.
        nativeAdView = (ConstraintLayout) LayoutInflater.from(this).inflate(R.layout.layout_native_ad_result, nativeAdContainer, false);
        nativeAdContainer.addView(nativeAdView);

        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeAd, nativeAdContainer);
        // Cleared first so the container holds a single options view at index 0.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        MediaView nativeAdIcon = nativeAdView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = nativeAdView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = nativeAdView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);

        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        nativeAdCallToAction.setVisibility(View.VISIBLE);
        // Uses the literal Install Now when the ad has no call to action.
        nativeAdCallToAction.setText(nativeAd.hasCallToAction() ? nativeAd.getAdCallToAction() : "Install Now");
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdBody);
        clickableViews.add(nativeAdCallToAction);

        // The media view and icon are passed separately from the clickable list, so the ads SDK
        // renders the ad's media and icon into them.
        nativeAd.registerViewForInteraction(
                nativeAdView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }

    /**
     * Prefers the vendor permission editor. It returns the standard app-details intent on V5, or
     * when getAppPermissionIntent gives null. For example, on a device without the security center
     * package the lookup throws, null comes back, and the details intent is used.
     */
    public static Intent getAppDetailsIntent(Context context, String packageName) {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + packageName));
        intent.addCategory("android.intent.category.DEFAULT");
        if (isMiuiV5()) {
            return intent;
        }
        Intent appPermissionIntent = getAppPermissionIntent(context, packageName);
        if (appPermissionIntent == null) {
            return intent;
        }
        return appPermissionIntent;
    }

    /**
     * Sets or clears the given bits in the window's layout flags and then reapplies the
     * attributes. Example: bits 0b100 with on false and flags 0b110 gives ~0b100 & 0b110 = 0b010,
     * so only that bit is cleared.
     */
    private static void setWindowFlag(Activity activity, final int bits, boolean on) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        if (on) {
            attributes.flags = bits | attributes.flags;
        } else {
            attributes.flags = (~bits) & attributes.flags;
        }
        window.setAttributes(attributes);
    }

    /**
     * From API 23, opens the system overlay-permission screen for this package. On API 19 to 22
     * with ro.miui properties present, it opens the intent from getAppDetailsIntent. On other
     * devices it does nothing. Both intents use request code 10. If starting the activity throws,
     * the exception is reported and the app's general settings open instead.
     */
    public static void requestOverlayPermission(Activity activity) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + ApplicationClass.getInstance().getPackageName())), 10);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && isMiui()) {
                activity.startActivityForResult(getAppDetailsIntent(ApplicationClass.getInstance(), ApplicationClass.getInstance().getPackageName()), 10);
            }
        } catch (Exception e) {
            Logger.reportException(e);
            AppLauncher.openAppSettings(ApplicationClass.getInstance(), ApplicationClass.getInstance().getPackageName());
        }
    }


    /**
     * Shows a non-cancelable dialog with three faces. Each face click highlights its own image,
     * resets the other two, stores ratingChoice and sets the feedback row's texts. The feedback
     * row then acts on that stored value. The close icon dismisses the dialog without setting
     * rateActionTaken.
     */
    public static void showRateDialog(final Context context) {
        final Dialog dialog = new Dialog(context);

        // Requested before setContentView, as the platform requires for window features.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_rate_in_app);
        dialog.setCancelable(false);

        final View starLayout = (View) dialog.findViewById(R.id.layout_star);
        final RelativeLayout feedbackLayout = (RelativeLayout) dialog.findViewById(R.id.layout_feedback);
        final TextView titleText1 = (TextView) dialog.findViewById(R.id.txt_title_1);
        final TextView titleText2 = (TextView) dialog.findViewById(R.id.txt_title_2);
        final ImageView badImage = (ImageView) dialog.findViewById(R.id.img_bad);
        final ImageView goodImage = (ImageView) dialog.findViewById(R.id.img_good);
        final ImageView excellentImage = (ImageView) dialog.findViewById(R.id.img_excellent);
        final ImageView feedbackImage = (ImageView) dialog.findViewById(R.id.img_feedback);
        final TextView feedbackText = (TextView) dialog.findViewById(R.id.txt_feedback);
        final TextView titleTop = (TextView) dialog.findViewById(R.id.txt_title_top);

        LinearLayout badLayout = (LinearLayout) dialog.findViewById(R.id.layout_bad);
        LinearLayout goodLayout = (LinearLayout) dialog.findViewById(R.id.layout_good);
        LinearLayout excellentLayout = (LinearLayout) dialog.findViewById(R.id.layout_excellent);
        ImageView closeImage = (ImageView) dialog.findViewById(R.id.img_close);

        badLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                titleTop.setVisibility(View.GONE);
                // Only the bad choice hides the stars; good and excellent show them again and
                // animate them.
                starLayout.setVisibility(View.GONE);
                titleText1.setVisibility(View.VISIBLE);
                titleText2.setVisibility(View.VISIBLE);
                feedbackLayout.setVisibility(View.VISIBLE);
                badImage.setImageResource(R.drawable.bad_2);
                goodImage.setImageResource(R.drawable.good);
                excellentImage.setImageResource(R.drawable.excellent);
                ratingChoice = 0;
                titleText1.setText(context.getResources().getString(R.string.need_help));
                titleText2.setText(context.getResources().getString(R.string.feedback));
                feedbackImage.setImageResource(R.drawable.ic_help_feedback);
                feedbackText.setText(context.getResources().getString(R.string.ask_for_help));
            }
        });

        goodLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                titleTop.setVisibility(View.GONE);
                starLayout.setVisibility(View.VISIBLE);
                titleText1.setVisibility(View.VISIBLE);
                titleText2.setVisibility(View.VISIBLE);
                feedbackLayout.setVisibility(View.VISIBLE);
                badImage.setImageResource(R.drawable.bad);
                goodImage.setImageResource(R.drawable.good_2);
                excellentImage.setImageResource(R.drawable.excellent);
                // Good and excellent show the same texts and open the same store page; only the
                // highlighted image and the stored value differ.
                ratingChoice = 1;
                titleText1.setText(context.getResources().getString(R.string.thank_you));
                titleText2.setText(context.getResources().getString(R.string.result_rateus));
                feedbackImage.setImageResource(R.drawable.ic_rate_feedback);
                feedbackText.setText(context.getResources().getString(R.string.result_rate));
                animateRateStars(context, dialog);
            }
        });


        excellentLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                titleTop.setVisibility(View.GONE);
                starLayout.setVisibility(View.VISIBLE);
                titleText1.setVisibility(View.VISIBLE);
                titleText2.setVisibility(View.VISIBLE);
                feedbackLayout.setVisibility(View.VISIBLE);
                badImage.setImageResource(R.drawable.bad);
                goodImage.setImageResource(R.drawable.good);
                excellentImage.setImageResource(R.drawable.excellent_2);
                ratingChoice = 2;
                titleText1.setText(context.getResources().getString(R.string.thank_you));
                titleText2.setText(context.getResources().getString(R.string.result_rateus));
                feedbackImage.setImageResource(R.drawable.ic_rate_feedback);
                feedbackText.setText(context.getResources().getString(R.string.result_rate));
                animateRateStars(context, dialog);
            }
        });

        closeImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                dialog.dismiss();
            }
        });

        // Reads the static ratingChoice. A value of 0 sends a help email, and any other value
        // opens the store page. Every path sets ApplicationClass.rateActionTaken and closes the
        // dialog.
        feedbackLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                if (ratingChoice == 0) {
                    sendFeedbackEmail(context, context.getResources().getString(R.string.ask_for_help));
                    ApplicationClass.rateActionTaken = true;
                    dialog.dismiss();
                } else if (ratingChoice == 1) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.nornenex.coolermaster.coolerapp.cpucooler.cooler")));
                    ApplicationClass.rateActionTaken = true;
                    dialog.dismiss();
                } else {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.nornenex.coolermaster.coolerapp.cpucooler.cooler")));
                    ApplicationClass.rateActionTaken = true;
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * Plays the border and yellow scale animations on five star pairs. Stars 2 to 5 are staggered
     * 200 ms apart, at 200, 400, 600 and 800 ms, while star 1 gets no offset here. Each view has
     * its own Animation instance, because a start offset set on a shared instance would apply to
     * every view using it.
     */
    public static void animateRateStars(Context context, Dialog dialog) {

        Animation scaleStars2 = AnimationUtils.loadAnimation(context, R.anim.scale_stars_border);
        Animation scaleStars3 = AnimationUtils.loadAnimation(context, R.anim.scale_stars_border);
        Animation scaleStars4 = AnimationUtils.loadAnimation(context, R.anim.scale_stars_border);
        Animation scaleStars5 = AnimationUtils.loadAnimation(context, R.anim.scale_stars_border);

        Animation scaleStarsYellow2 = AnimationUtils.loadAnimation(context, R.anim.scale_stars_yellow);
        Animation scaleStarsYellow3 = AnimationUtils.loadAnimation(context, R.anim.scale_stars_yellow);
        Animation scaleStarsYellow4 = AnimationUtils.loadAnimation(context, R.anim.scale_stars_yellow);
        Animation scaleStarsYellow5 = AnimationUtils.loadAnimation(context, R.anim.scale_stars_yellow);

        // Stars 2 to 5 get offsets of 200, 400, 600 and 800 ms, so the border animation ripples
        // across them one by one.
        scaleStars2.setStartOffset(200);
        scaleStars3.setStartOffset(400);
        scaleStars4.setStartOffset(600);
        scaleStars5.setStartOffset(800);

        // The yellow layers use the same offsets, so each yellow star stays in step with its
        // border.
        scaleStarsYellow2.setStartOffset(200);
        scaleStarsYellow3.setStartOffset(400);
        scaleStarsYellow4.setStartOffset(600);
        scaleStarsYellow5.setStartOffset(800);

        ImageView img1 = (ImageView) dialog.findViewById(R.id.img_stars2);
        ImageView img2 = (ImageView) dialog.findViewById(R.id.img_stars3);
        ImageView img3 = (ImageView) dialog.findViewById(R.id.img_stars4);
        ImageView img4 = (ImageView) dialog.findViewById(R.id.img_stars5);

        ImageView imgY1 = (ImageView) dialog.findViewById(R.id.img_stars_2);
        ImageView imgY2 = (ImageView) dialog.findViewById(R.id.img_stars_3);
        ImageView imgY3 = (ImageView) dialog.findViewById(R.id.img_stars_4);
        ImageView imgY4 = (ImageView) dialog.findViewById(R.id.img_stars_5);

        img1.startAnimation(scaleStars2);
        img2.startAnimation(scaleStars3);
        img3.startAnimation(scaleStars4);
        img4.startAnimation(scaleStars5);

        imgY1.startAnimation(scaleStarsYellow2);
        imgY2.startAnimation(scaleStarsYellow3);
        imgY3.startAnimation(scaleStarsYellow4);
        imgY4.startAnimation(scaleStarsYellow5);

        // Star 1 loads its animations separately with the resource's own timing, so it starts
        // before the staggered ones.
        ImageView img11 = (ImageView) dialog.findViewById(R.id.img_stars1);
        ImageView imgY11 = (ImageView) dialog.findViewById(R.id.img_stars_1);

        Animation scaleStars1 = AnimationUtils.loadAnimation(context, R.anim.scale_stars_border);
        img11.startAnimation(scaleStars1);
        Animation scaleStarsYellow1 = AnimationUtils.loadAnimation(context, R.anim.scale_stars_yellow);
        imgY11.startAnimation(scaleStarsYellow1);

    }


    /**
     * Opens a mailto intent with a localized subject. The body starts with blank lines and a
     * separator, then lists language, manufacturer, model, device name and OS version, each after
     * its localized label.
     */
    public static void sendFeedbackEmail(Context context, String title) {
        try {
            String deviceName = "\n\n\n ======\n" + context.getResources().getString(R.string.app_device_lang) + SystemUtils.getLanguage() + "\n" +
                    context.getResources().getString(R.string.app_device_man) + SystemUtils.getManufacturer() + "\n" +
                    context.getResources().getString(R.string.app_device_model) + SystemUtils.getModel() + "\n" + context.getResources().getString(R.string.app_device_name) + SystemUtils.getDeviceName() + "\n" +
                    context.getResources().getString(R.string.app_device_os) + SystemUtils.getOsVersion() + "\n";
            Intent mail = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:support@mail.example"));
            mail.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.app_email_subject));
            mail.putExtra(Intent.EXTRA_TEXT, deviceName);
            context.startActivity(mail);
        } catch (Exception e) {
            Toast.makeText(context, "Kindly install app for email", Toast.LENGTH_LONG).show();
        }
    }
}
