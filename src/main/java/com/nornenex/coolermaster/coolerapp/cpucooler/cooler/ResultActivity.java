/*
 * Final screen after an optimization. It shows ApplicationClass.optimizedCount and a success
 * message chosen from ApplicationClass.currentAction, and it hides the hibernate card after
 * battery or hibernate runs. On create it loads a native ad and prefetches review info. It then
 * starts the review flow at once, but only if ApplicationClass.reviewInfoReady is already set. The
 * hibernate card passes through the base class's permission check before opening
 * InterstitialAdsActivity, and back and the up arrow also lead there. The rate button sets
 * ApplicationClass.rateClicked and opens the store page.
 */
package com.nornenex.coolermaster.coolerapp.cpucooler.cooler;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

public class ResultActivity extends PermissionBaseActivity
{

    ReviewManager reviewManager;
    String action;
    private TextView optimizeText;

    private CardView hibernateCard;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.completed_result);
        loadNativeAd();
        // The review info is requested as soon as the screen opens; showAdIfReady at the end of
        // onCreate only checks whether it is ready at that moment.
        reviewManager  = new ReviewManager (this);
        reviewManager.prefetchReviewInfo();

        TextView mainText = (TextView) findViewById(R.id.txtSubtitle);
        hibernateCard = (CardView) findViewById(R.id.hiberanateAppCard);
        optimizeText = (TextView) findViewById(R.id.optimizeTxt);
        // Must come after hibernateCard and optimizeText are looked up, since updateTitle writes
        // to both of them.
        updateTitle();

        // For example, an optimizedCount of 12 shows "12 " followed by the result_apps string.
        mainText.setText(ApplicationClass.optimizedCount + " " + getResources().getString(R.string.result_apps));

        setupToolbar();
        ActionBar ab = getSupportActionBar();
        if (ab != null)
        {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowHomeEnabled(true);
            ab.setDisplayShowTitleEnabled(false);
            final int colorPrimary = ContextCompat.getColor(this, R.color.colorPrimary);
            ab.setBackgroundDrawable(new ColorDrawable(colorPrimary));
            ab.setHomeAsUpIndicator(2131230876);
        }

        showAdIfReady();

    }
    /**
     * Returns what requestReview returns, passing an empty completion callback, or false when no
     * review info is ready yet.
     */
    private boolean showAdIfReady() {

            // Shows the review flow only if its ReviewInfo has arrived already; nothing is waited
            // for, so one that arrives later is not shown here.
            if(ApplicationClass.reviewInfoReady)
            {
                return reviewManager.requestReview(this, new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        return false;
    }

    // Shows the success message that matches the last performed action
    private void updateTitle(){

            action = ApplicationClass.currentAction;
            if (action != null) {

                // Battery and hibernate runs hide the hibernate card; every other action leaves it
                // as the layout has it.
                if(action.equalsIgnoreCase("battery") || action.equalsIgnoreCase("hibernate")){
                    hibernateCard.setVisibility(View.GONE);
                }

                // A null action changes nothing, and an action outside these five leaves
                // optimizeText with its layout text.
                if (action.equalsIgnoreCase("cool")) {
                    optimizeText.setText(getResources().getString(R.string.result_cool_success));
                } else if (action.equalsIgnoreCase("battery")) {
                    optimizeText.setText(getResources().getString(R.string.battery_success));
                } else if (action.equalsIgnoreCase("boost")) {
                    optimizeText.setText(getResources().getString(R.string.boost_success));
                } else if (action.equalsIgnoreCase("hibernate")) {
                    optimizeText.setText(getResources().getString(R.string.memory_success));
                } else if (action.equalsIgnoreCase("junkclean")) {
                    optimizeText.setText(getResources().getString(R.string.junk_success));
                }
            }
    }

    @Override
    public void onPermissionGranted(String source) {

        // Always opens InterstitialAdsActivity with source "deepclean" and closes this screen; the
        // source argument passed in is not used.
        Intent intent =  new Intent(ResultActivity.this,InterstitialAdsActivity.class);
        intent.putExtra("source", "deepclean");
        startActivity(intent);
        finish();

    }

    /**
     * Chooses between the base class's permission dialog and going straight on; when no
     * permissions are needed, a hibernate click reaches onPermissionGranted at once.
     */
    private void route(String action) {
        if (needsPermissions()) {
            showPermissionDialog(action);
        } else {
            onPermissionGranted(action);
        }
    }

    public void clickHibernate(View v) { route("hibernate"); }

    public void clickRate(View v) {
        ApplicationClass.rateClicked=true;
        startActivity(new Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=com.example.app")

        ));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow takes the same path as back, so both lead to InterstitialAdsActivity.
        if ( item.getItemId() == android.R.id.home) onBackPressed();
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {

        // Back does not return to the previous screen; it opens InterstitialAdsActivity and
        // finishes this one.
        startActivity(new Intent(this, InterstitialAdsActivity.class));
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }
}
