/*
 * Lists ApplicationClass.scannedItems through JunkAdapter, shows their count, and reveals an
 * action button one second later. The button's label and behaviour both come from the
 * "scan_action" extra. A click first records the item count as ApplicationClass.optimizedCount.
 * Boost and cool then open BoostActivity or CoolingActivity. Hibernate and battery instead gather
 * the selected app names, mark the app as hibernating, notify the service and close. Back leads to
 * HomeActivity, and pausing finishes the screen.
 */
package com.nornenex.coolermaster.coolerapp.cpucooler.cooler;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brabedor.hibernateapps.logic.ServiceStarter;

import java.util.ArrayList;

public   class ScannedItemsListActivity    extends   AppCompatActivity
{
    private RecyclerView recyclerList;
    TextView countText;
    String scanAction;
    public Button actionButton;
    JunkAdapter adapter;

    public static String packageTag = "MainActivity";
    /**
     * Holds "MainActivity.action.checkPermissions", built from packageTag when the class loads.
     */
    public static String permissionAction =
            packageTag + ".action.checkPermissions";


    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        initViews();

    }


    @Override
    public void onBackPressed() {
        // Back always goes to HomeActivity rather than to the scan screen.
        startActivity(new Intent(ScannedItemsListActivity.this, HomeActivity.class));
        finish();
    }


    @Override
    protected void onPause() {
            super.onPause();

            // Leaving this screen finishes it, so it is never resumed.
            finish();

        }


    @Override
    protected void onDestroy()
    {
        super.onDestroy();

    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions,
                                           final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    public void initViews() {
        setContentView(R.layout.activity_scanned_items_list);
        // scan_action must be set, because the checks below call equalsIgnoreCase on it; an action
        // outside these four keeps the layout's button text.
        scanAction = getIntent().getStringExtra("scan_action");
            actionButton = (Button) findViewById(R.id.coolbtn);
            if (scanAction.equalsIgnoreCase("boost")) {
                actionButton.setText("Boost Phone");
            }else if (scanAction.equalsIgnoreCase("cool")) {
                actionButton.setText("Cool Down");
            }else if (scanAction.equalsIgnoreCase("battery")) {
                actionButton.setText("Optimize Battery");
            }else if (scanAction.equalsIgnoreCase("hibernate")) {
                actionButton.setText("Hibernate Apps");
            }


        PreferenceManager.getDefaultSharedPreferences(this);

        final ArrayList<ScanItem> indexed =
                ApplicationClass.scannedItems;

        actionButton.setOnClickListener((v) -> {

            // Counts every scanned item, selected or not; ResultActivity prints this number.
            ApplicationClass.optimizedCount = ApplicationClass.scannedItems.size();

            if (scanAction.equalsIgnoreCase("boost")) {
                Intent i = new Intent(ScannedItemsListActivity.this, BoostActivity.class);
                i.putExtra("scan_action", scanAction);
                startActivity(i);
                finish();

            }else if (scanAction.equalsIgnoreCase("cool")) {
                Intent i = new Intent(ScannedItemsListActivity.this, CoolingActivity.class);
                i.putExtra("scan_action", scanAction);
                startActivity(i);
                finish();
            }else if (scanAction.equalsIgnoreCase("hibernate") || scanAction.equalsIgnoreCase("battery")) {

                // Collect the selected apps and hand them to the hibernation service
                ApplicationClass.selectedAppNames.clear();
                // Names are added in list order and only for selected items, so with nothing
                // selected, selectedAppNames stays empty when the service is told.
                for(ScanItem listItem : ApplicationClass.scannedItems){
                    if(listItem.isSelected()){
                        ApplicationClass.selectedAppNames.add(listItem.getName());
                    }
                }
                ApplicationClass.getInstance().setHibernating(true);
                ServiceStarter.sendAppListToService();
                // This branch opens no other screen; it only finishes after 500 ms.
                new Handler().postDelayed(()->{
                    finish();
                },500);
            }
        });

        recyclerList = (RecyclerView)findViewById(R.id.mainlist);
        recyclerList.setLayoutManager(new LinearLayoutManager(this));

        countText = (TextView) findViewById(R.id.txtApps);
        countText.setText(""+ApplicationClass.scannedItems.size());

        // The button appears 1000 ms after the list is built, growing from the middle.
        new Handler().postDelayed(()->{
            actionButton.startAnimation(AnimationUtils.loadAnimation(this, R.anim.grow_from_middle));
            actionButton.setVisibility(View.VISIBLE);

        },1000);

        adapter = new JunkAdapter(this);

        recyclerList.setAdapter(adapter);

    }
}
