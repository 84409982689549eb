/*
 * Runs the junk-file screen. Once storage permission is held it starts a background scan and sorts
 * the results into three groups keyed 0 to 2 (apk, temp and log). It shows them in an expandable
 * list with group and item checkboxes, and deletes the chosen groups on a worker thread. The scan
 * listener and the clean thread only post numbered messages to the Handler built in initJunkList,
 * which updates texts and flags on the main thread. The groups map, the per-group checked flags
 * and the clean-done flags are shared by the adapter, the handler and the clean thread. findViews
 * must run before initJunkList, because resetState reads context and cleanButton.
 */
package com.nornenex.coolermaster.coolerapp.cpucooler.cooler;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nornenex.coolermaster.coolerapp.cpucooler.cooler.listener.ScanListener;
import com.nornenex.coolermaster.coolerapp.cpucooler.cooler.model.JunkGroup;
import com.nornenex.coolermaster.coolerapp.cpucooler.cooler.model.JunkItem;
import com.nornenex.coolermaster.coolerapp.cpucooler.cooler.progressbar.CircleProgressBar;
import com.nornenex.coolermaster.coolerapp.cpucooler.cooler.task.JunkScanTask;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

public class JunkMainActivity extends PermissionBaseActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Holds the rotating rings and the scan text; it is shown first and hidden when the six-second
     * timer in startScanAnimation ends.
     */
    RelativeLayout scanningLayout;
    ImageView ring1Image;
    ImageView ring2Image;
    ImageView ring3Image;
    /**
     * Holds the total-size text and the list; startScanAnimation's end listener reveals it whether
     * or not the scan has finished.
     */
    RelativeLayout scannedLayout;
    ExpandableListView junkList;
    TextView totalSizeText;
    Button cleanButton;
    TextView scanValueText;

    /**
     * Set to this activity in findViews; resetState reads it for the group names, so findViews
     * must run first.
     */
    Context context;

    // Animation
    Animation rotateAnim1;
    Animation rotateAnim2;
    Animation rotateAnim3;
    Animation floatButtonAnim;

    public BaseExpandableListAdapter adapter;
    /**
     * Created in initJunkList before startScan, since the scan listener and cleanSelectedJunk post
     * all their events to it.
     */
    public Handler handler;

    /**
     * Set by the 4131 message just before onScanFinished, which checks it.
     */
    public boolean scanFinished = false;
    private boolean scanStarted = false;
    public boolean cleanRequested = false;
    /**
     * Per-group clean switches, written by the group checkbox listener and read on the clean
     * thread; they start true, so a group is deleted unless its box is unticked.
     */
    boolean apkChecked = true;
    boolean tmpChecked = true;
    boolean logChecked = true;
    /**
     * Each is set by its own handler message once that group has been processed; onCleanFinished
     * acts only when all three are true, and resetState clears them.
     */
    public boolean apkCleanDone = false;
    public boolean tmpCleanDone = false;
    public boolean logCleanDone = false;

    // Group keys: 0 = apk files, 1 = temp files, 2 = log files
    public HashMap<Integer, JunkGroup> groups = null;
    /**
     * Running byte totals adjusted by the child checkbox listener and added into selectedTotal by
     * the group listener; getSelectedSize does not read them.
     */
    long tmpSelectedSize,logSelectedSize,apkSelectedSize,selectedTotal;


    /**
     * Built fresh for every expanded child row in getChildView, not cached in the view tag.
     */
    public static class ChildViewHolder {
        public TextView typeText;
        public TextView sizeText;
        public CheckBox checkBox;
        public ImageView icon;
    }

    /**
     * Stored as the group row's tag so a recycled row reuses its looked-up views.
     */
    public static class GroupViewHolder {
        public ImageView icon;
        public TextView name;
        public TextView size;
        public CheckBox checkBox;
        public ImageView indicator;
    }



    /**
     * Runs a 0 to 100 ValueAnimator for 6000 ms with no update listener, so it acts only as a
     * timer. When it ends, the scanning layout is hidden and the scanned layout shown, whatever
     * state the scan is in.
     */
    private void startScanAnimation() {
        ValueAnimator progressAnimation = ValueAnimator.ofInt(0, 100);
        progressAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                scanningLayout.setVisibility(View.GONE);
                scanningLayout.animate().setDuration(20).translationY(scanningLayout.getHeight());
                scannedLayout.setVisibility(View.VISIBLE);
            }
        });
        progressAnimation.setRepeatCount(0);
        progressAnimation.setDuration(6000);
        progressAnimation.start();
    }

    /**
     * Builds the screen state in a fixed order: ring animations and timer, clean button, handler,
     * group reset, list wiring and adapter, then the scan. The handler and groups must exist
     * before startScan, because the scan listener posts to the handler and onScanComplete writes
     * into groups. Reached from checkStoragePermissions or onPermissionsGranted once storage
     * access is held.
     */
    private void initJunkList() {
        // Show scanning first
        scannedLayout.setVisibility(View.GONE);
        scanningLayout.setVisibility(View.VISIBLE);
        ring1Image.startAnimation(rotateAnim1);
        ring2Image.startAnimation(rotateAnim2);
        ring3Image.startAnimation(rotateAnim3);
        // Clearing the dividers and both built-in indicators leaves the row layouts to draw their
        // own arrow.
        junkList.setDividerHeight(0);
        junkList.setChildIndicator(null);
        junkList.setGroupIndicator(null);

        startScanAnimation();

        cleanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SystemUtils.logEvent("Junk","Junk Clean Clicked");
                // getSelectedSize sums only the selected groups, so with nothing ticked, or with
                // selected groups of zero size, the button only shows a toast.
                if(getSelectedSize()==0){
                    Toast.makeText(JunkMainActivity.this, "Already Optimized", Toast.LENGTH_LONG).show();
                }else{
                    // Clean button clicked
                    cleanSelectedJunk();
                    // The clean time is stored as a yyyyMMddHHmm string; onScanFinished parses it
                    // back into a number to compare with the current stamp.
                    String timeStamp1 = new SimpleDateFormat("yyyyMMddHHmm").format(new Date());
                    AppSettings.setCleanTime(timeStamp1);
                    // The deletion thread started above keeps running while this activity opens
                    // the result screen and finishes.
                    scanningLayout.animate().setDuration(500).translationY(scanningLayout.getHeight());
                    Intent i = new Intent(JunkMainActivity.this, JunkCleanActivity.class);
                    startActivity(i);
                    finish();
                }
            }
        });

        // Routes scan and clean events to the main thread by message code; 4129, posted on scan
        // start, has no case and falls to default.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 4098:
                        // Show the item's title
                        scanValueText.setText(((JunkItem)msg.obj).title);
                        // Each progress update also refreshes the total from the currently
                        // selected groups.
                        totalSizeText.setText(FileSizeUtils.formatFileSize(JunkMainActivity.this, getSelectedSize()));
                        break;
                    case 4130:
                        // Scan progress: show the current path
                        scanValueText.setText(((JunkItem)msg.obj).path);
                        totalSizeText.setText(FileSizeUtils.formatFileSize(JunkMainActivity.this, getSelectedSize()));
                        break;
                    case 4354:
                        // Apk group cleaned
                        apkCleanDone = true;
                        // onCleanFinished resets the list only after all three done flags are set,
                        // so earlier messages just record progress.
                        onCleanFinished();
                        break;
                    case 4355:
                        // Temp group cleaned
                        tmpCleanDone = true;
                        onCleanFinished();
                        break;
                    case 4356:
                        // Log group cleaned
                        logCleanDone = true;
                        onCleanFinished();
                        break;
                    case 4131:
                        // Scan finished
                        scanFinished = true;
                        onScanFinished();
                        // This total adds all three group sizes whether or not they are selected:
                        // 2 MB apk, 1 MB temp and 0 log show 3 MB. A later group checkbox change
                        // switches it back to the selected-only sum.
                        totalSizeText.setText(FileSizeUtils.formatFileSize(JunkMainActivity.this,
                                groups.get(0).size +
                                        groups.get(1).size +
                                        groups.get(2).size));
                        break;
                    default:
                        break;
                }
            }
        };

        // Recreates the three empty groups under keys 0 to 2 and clears the flags; it must come
        // before the adapter, whose counts and lookups all go through groups.
        resetState();

        junkList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                JunkItem i = (JunkItem) adapter.getChild(groupPosition, childPosition);
                // Rows in group 1, rows flagged visible, and group-4 rows with a path only toast
                // their path. Any other row acts as a header for the run of visible rows after it.
                if (groupPosition == 1 || i.visible || (groupPosition == 4 && !i.visible && i.path != null)) {
                    if( i.path != null)
                        Toast.makeText(JunkMainActivity.this, i.path, Toast.LENGTH_SHORT).show();
                    return false;
                }

                // Toggle the visible items that follow this one
                int count = adapter.getChildrenCount(groupPosition);
                // Example: with children [A hidden, B visible, C visible, D hidden], clicking A
                // toggles expanded on B and C and stops at D.
                for (int index = childPosition + 1; index < count; ++index) {
                    JunkItem next = (JunkItem) adapter.getChild(groupPosition, index);
                    if (next.visible) {
                        next.expanded = !next.expanded;
                        junkList.setChildIndicator(null);
                    } else {
                        break;
                    }
                }

                // getChildView draws rows whose expanded flag is false from an empty layout, so
                // this refresh is what makes the toggle show.
                adapter.notifyDataSetChanged();

                return false;
            }
        });

        adapter = new BaseExpandableListAdapter() {
            @Override
            public int getGroupCount() {
                // After resetState the map holds three entries, and keys 0 to 2 double as list
                // positions.
                return groups.size();
            }

            @Override
            public int getChildrenCount(int groupPosition) {
                // onCleanFinished sets items to null after cleaning, so a null list counts as zero
                // children.
                return groups.get(groupPosition).items != null ? groups.get(groupPosition).items.size() : 0;
            }

            @Override
            public Object getGroup(int groupPosition) {
                return groups.get(groupPosition);
            }

            @Override
            public Object getChild(int groupPosition, int childPosition) {
                return groups.get(groupPosition).items.get(childPosition);
            }

            @Override
            public long getGroupId(int groupPosition) {
                // Both id methods return 0 and hasStableIds is false, so the list cannot use ids
                // to track rows across refreshes.
                return 0;
            }

            @Override
            public long getChildId(int groupPosition, int childPosition) {
                return 0;
            }

            @Override
            public boolean hasStableIds() {
                return false;
            }

            @Override
            public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
                GroupViewHolder holder;
                // Inflate and cache the views only for a new row; a recycled row brings its holder
                // in the tag.
                if (convertView == null) {
                    convertView = LayoutInflater.from(JunkMainActivity.this).inflate(R.layout.junk_item_group, null);
                    holder = new GroupViewHolder();
                    holder.icon = (ImageView) convertView.findViewById(R.id.icon_group_id);
                    holder.name = (TextView) convertView.findViewById(R.id.package_name);
                    holder.size = (TextView) convertView.findViewById(R.id.package_size);
                    holder.checkBox = (CheckBox) convertView.findViewById(R.id.mcb_cat);
                    holder.indicator = (ImageView) convertView.findViewById(R.id.indi_group);

                    convertView.setTag(holder);
                } else {
                    holder = (GroupViewHolder) convertView.getTag();
                }
                final JunkGroup group = groups.get(groupPosition);
                holder.name.setText(group.name);
                holder.checkBox.setOnCheckedChangeListener(null);
                holder.checkBox.setChecked(group.selected);

                holder.size.setText(FileSizeUtils.formatFileSize(JunkMainActivity.this, group.size));
                holder.icon.setImageDrawable(group.icon);
                holder.indicator = (ImageView) convertView.findViewById(R.id.indi_group);
                // The arrow follows the expand state because the list's own group indicator was
                // cleared in initJunkList.
                if(isExpanded){
                    holder.indicator.setImageResource(R.drawable.sk_expand_group);
                }else{
                    holder.indicator.setImageResource(R.drawable.sk_arrow_down);
                }

                // The fixed icon per position replaces the group.icon set just above.
                if (groupPosition == 0) {
                    holder.icon.setImageDrawable(getResources().getDrawable(R.drawable.rubbish_apk));
                }else if (groupPosition == 1) {
                    holder.icon.setImageDrawable(getResources().getDrawable(R.drawable.adjunk));
                }
                else if (groupPosition == 2) {
                    holder.icon.setImageDrawable(getResources().getDrawable(R.drawable.rubbish_bigfile));
                }
                else {
                    holder.icon.setImageDrawable(getResources().getDrawable(R.drawable.rubbish_bigfile));
                }

                // The listener is attached again on every bind. The earlier one is dropped before
                // setChecked above, so a recycled row does not fire it for the group it showed.
                holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                        // Ticking a group writes its clean switch, selects every item in it and
                        // marks the group selected, so both cleanSelectedJunk and getSelectedSize
                        // see the change.
                        if (groupPosition == 0) {
                            apkChecked = checked;
                            for(JunkItem item : groups.get(0).items)
                            {
                                item.selected=checked;
                                tmpSelectedSize=0;
                            }
                        }else if (groupPosition == 1) {
                            tmpChecked = checked;
                            for(JunkItem item : groups.get(1).items)
                            {
                                item.selected=checked;
                                apkSelectedSize=0;
                            }
                        }
                        else if (groupPosition == 2) {
                            logChecked = checked;
                            for(JunkItem item : groups.get(2).items)
                            {
                                item.selected=checked;
                                logSelectedSize=0;
                            }
                        }
                        group.selected = checked;
                        // notifyDataSetInvalidated rebinds every row, so child checkboxes pick up
                        // the new item.selected values.
                        adapter.notifyDataSetInvalidated();

                        // Example: with apk 5 MB and temp 2 MB both selected the text shows 7 MB;
                        // unticking temp drops it to 5 MB.
                        final long selectedSize = getSelectedSize();
                        totalSizeText.setText(FileSizeUtils.formatFileSize(getApplicationContext(), selectedSize));
                        if (checked) {
                            selectedTotal=selectedSize+tmpSelectedSize+apkSelectedSize+logSelectedSize;
                        } else {
                            selectedTotal=selectedSize+tmpSelectedSize+apkSelectedSize+logSelectedSize;
                        }

                    }
                });

                return convertView;
            }

            @Override
            public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
                // Items whose expanded flag is false get an empty placeholder row. Every expanded
                // row inflates a new layout and ignores convertView.
                final JunkItem junk = groups.get(groupPosition).items.get(childPosition);
                if (!junk.expanded) {
                    return LayoutInflater.from(JunkMainActivity.this).inflate(R.layout.junk_item_null, null);
                } else {
                    ChildViewHolder holder;
                    convertView = LayoutInflater.from(JunkMainActivity.this).inflate(R.layout.junk_item_level1, null);
                    holder = new ChildViewHolder();
                    holder.typeText = (TextView) convertView.findViewById(R.id.junk_type);
                    holder.sizeText = (TextView) convertView.findViewById(R.id.junk_size);
                    holder.checkBox = (CheckBox) convertView.findViewById(R.id.mchecked);
                    holder.icon = (ImageView) convertView.findViewById(R.id.icon_id);

                    holder.typeText.setText(junk.label);

                    // Child rows leave the size blank; only the group row shows a size.
                    holder.sizeText.setText("");
                    holder.checkBox.setChecked(junk.selected);
                    holder.icon.setImageDrawable(junk.icon);

                // In group 0, an item whose path ends in .apk takes its icon from the archive
                // itself; other items keep junk.icon.
                if(groupPosition==0){
                    final String filePath = junk.path;
                    if (filePath.endsWith(".apk")) {
                        // Point the archive's ApplicationInfo at the file so its icon can be loaded
                        PackageInfo packageInfo =
                                getPackageManager().getPackageArchiveInfo(filePath,
                                        PackageManager.GET_ACTIVITIES);
                        if (packageInfo != null) {
                            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                                // getPackageArchiveInfo reads an archive that is not installed, so
                                // loadIcon needs these paths set to find the archive's resources.
                                applicationInfo.sourceDir = filePath;
                                applicationInfo.publicSourceDir = filePath;
                            }
                            Drawable icon = applicationInfo.loadIcon(getPackageManager());

                            // From Android M on, the unbadged icon is used. Below that, the
                            // loadIcon result is cast to BitmapDrawable, which assumes that
                            // drawable type.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                holder.icon.setImageDrawable(applicationInfo.loadUnbadgedIcon(getPackageManager()));

                            } else {
                                holder.icon.setImageBitmap(((BitmapDrawable)icon).getBitmap());
                            }
                        }
                    }
                }
                    // A match is possible only in group 0, and only when childPosition is within
                    // group 0's size, so apk child rows hide their checkbox and other groups keep
                    // theirs.
                    for(int i=0;i<groups.get(0).items.size();i++)
                    {
                        if(groupPosition==0 && childPosition == i){
                            holder.checkBox.setVisibility(View.GONE);
                            break;
                        }
                    }


                    holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                            // The item flag changes in every group. Only group 1, group 2 and
                            // positions above 2 also adjust a running total; group 0 only flips
                            // the flag.
                            junk.selected = checked;

                            switch(groupPosition) {
                                case 0:
                                    break;
                                case 1:
                                    // Example: ticking a 300 KB temp item adds 300 KB to
                                    // tmpSelectedSize, and unticking it subtracts the same 300 KB.
                                    if(junk.selected)tmpSelectedSize+=junk.size;
                                    else tmpSelectedSize-=junk.size;break;
                                case 2:
                                    if(junk.selected)logSelectedSize+=junk.size;
                                    else logSelectedSize-=junk.size;break;
                                default:
                                    if(junk.selected)apkSelectedSize+=junk.size;
                                    else apkSelectedSize-=junk.size;
                            }
                            // Rebinding all rows lets the group and child checkboxes reflect the
                            // new selection.
                            adapter.notifyDataSetInvalidated();
                        }
                    });

                    return convertView;
                }
            }

            @Override
            public boolean isChildSelectable(int groupPosition, int childPosition) {
                return true;
            }
        };

        junkList.setAdapter(adapter);

        if (!scanStarted) {
            scanStarted = true;
            startScan();
        }
        // Settings are loaded after the scan has been started; AppSettings.getCleanTime is read
        // later in onScanFinished.
        AppSettings.loadSettings(context);
    }

    /**
     * Replaces the groups map itself, so the adapter must be refreshed before it shows anything
     * bound to the old map.
     */
    private void resetState() {
        scanStarted = false;
        cleanRequested = false;
        apkCleanDone = false;
        tmpCleanDone = false;
        logCleanDone = false;

        groups = new HashMap<>();
        cleanButton.setEnabled(true);

        // Keys must stay 0, 1, 2 in this order, because the handler, the group listener,
        // cleanSelectedJunk and onScanComplete all address groups by these numbers.
        JunkGroup group = new JunkGroup();
        group.name = context.getString(R.string.apk_clean);
        group.items = new ArrayList<>();
        groups.put(0, group);

        group = new JunkGroup();
        group.name = context.getString(R.string.tmp_clean);
        group.items = new ArrayList<>();
        groups.put(1, group);

        group = new JunkGroup();
        group.name = context.getString(R.string.log_clean);
        group.items = new ArrayList<>();
        groups.put(2, group);
    }

    /**
     * Deletes on a new thread in the order apk, log, temp, skipping any group whose checkbox was
     * cleared. A group's done message is posted only after its whole loop, and a skipped group
     * posts nothing, so onCleanFinished's reset then does not run.
     */
    public void cleanSelectedJunk() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JunkGroup group = groups.get(0);
                if (apkChecked) {
                    for (JunkItem junk : group.items) {
                        FileSizeUtils.deleteFileIfFlagged(junk);
                    }
                    handler.obtainMessage(4354).sendToTarget();
                }

                group = groups.get(2);
                if (logChecked) {
                    for (JunkItem junk : group.items) {
                        FileSizeUtils.deleteFileIfFlagged(junk);
                    }
                    handler.obtainMessage(4356).sendToTarget();
                }

                group = groups.get(1);
                if (tmpChecked) {
                    for (JunkItem junk : group.items) {
                        FileSizeUtils.deleteFileIfFlagged(junk);
                    }
                    handler.obtainMessage(4355).sendToTarget();
                }
            }
        }).start();
    }

    /**
     * Sums the size of every group whose selected flag is set; item selections are not counted.
     * Example: apk 4 MB selected, temp 1 MB unselected and log 2 MB selected give 6 MB.
     */
    public long getSelectedSize() {
        long size = 0;
        for (JunkGroup grp : groups.values()) {
            if (grp.selected) {
                size += grp.size;
            }
        }
        return size;
    }

    /**
     * Start and progress are reported through the handler. onScanComplete writes into groups
     * directly, then posts 4131.
     */
    private void startScan() {
        new JunkScanTask(this, new ScanListener() {
            @Override
            public void onScanStart() {
                handler.obtainMessage(4129).sendToTarget();
            }

            @Override
            public void onScanProgress(JunkItem junk) {
                Message msg = handler.obtainMessage(4130);
                msg.obj = junk;
                msg.sendToTarget();
            }



            @Override
            public void onScanComplete(ArrayList<JunkItem> items) {
                // Each result is filed by its first child's extension: .apk to 0, .log to 2, .tmp
                // or .temp to 1, and any other extension keeps the default 0. The children list
                // must be non-empty, since its first element is read.
                for (JunkItem result : items) {
                    ArrayList<JunkItem> children = result.children;
                    int grpIdx = 0;
                    String path = children.get(0).path;
                    if (path.endsWith(".apk")) {

                        grpIdx = 0;
                    } else if (path.endsWith(".log")) {

                        grpIdx = 2;
                    } else if (path.endsWith(".tmp") || path.endsWith(".temp")) {

                        grpIdx = 1;
                    }
                    JunkGroup grp = groups.get(grpIdx);
                    grp.items.addAll(result.children);
                    // The group size is assigned rather than added, so when two results go to one
                    // group the later result's size is kept.
                    grp.size = result.size;
                }
                handler.obtainMessage(4131).sendToTarget();

            }
        }).execute();
    }

    /**
     * Always refreshes the list; the rest runs only when cleanRequested was set and the scan has
     * finished.
     */
    public void onScanFinished() {
        adapter.notifyDataSetChanged();

        if (cleanRequested) {
            if (scanFinished) {
                JunkGroup grp = groups.get(0);
                ArrayList<JunkItem> apks = grp.items;
                // Flattens group 0 so each apk is followed directly by its own children: [A, B],
                // with A holding a1 and a2, becomes [A, a1, a2, B].
                grp.items = new ArrayList<>();

                for (JunkItem apk : apks) {
                    grp.items.add(apk);
                    if (apk.children != null) {
                        grp.items.addAll(apk.children);
                    }
                }
                String selectedSize = FileSizeUtils.formatFileSize(JunkMainActivity.this, getSelectedSize());
                totalSizeText.setText(selectedSize);
                scanStarted = false;


                String timeStamp1 = new SimpleDateFormat("yyyyMMddHHmm").format(new Date());
                String lastCleanedTime = AppSettings.getCleanTime();
                // Both stamps are yyyyMMddHHmm numbers, so within one hour the difference is in
                // minutes. Stamps ending 45 and 30 give 15, which is not above 20 and takes the
                // already-cleaned path.
                long diff = Long.parseLong(timeStamp1)-Long.parseLong(lastCleanedTime);

                // A gap above 20 shows the list and the animated clean button; otherwise the
                // result screen opens with an already-cleaned message.
                if(diff>20)
                {
                    scanningLayout.animate().setDuration(500).translationY(scanningLayout.getHeight());
                    cleanButton.setVisibility(View.VISIBLE);
                    cleanButton.setEnabled(true);
                    cleanButton.startAnimation(floatButtonAnim);
                    scannedLayout.setVisibility(View.VISIBLE);
                }else{
                    scanningLayout.animate().setDuration(500).translationY(scanningLayout.getHeight());
                    Intent i = new Intent(JunkMainActivity.this, JunkCleanActivity.class);
                    i.putExtra("From Notification", "No");
                    i.putExtra("Done","Already Cleaned");
                    i.putExtra("Value","Recently Junks Cleaned"+(Long.parseLong(timeStamp1)-Long.parseLong(lastCleanedTime))+" minutes ago");
                    startActivity(i);
                    finish();
                }

            }
        }

    }

    /**
     * Acts only when all three done flags are set; it then zeroes every group's size and nulls its
     * items, which getChildrenCount turns into empty groups.
     */
    public void onCleanFinished() {
        if (apkCleanDone && tmpCleanDone && logCleanDone) {
            scanValueText.setText("Scan Completed");
            totalSizeText.setText(FileSizeUtils.formatFileSize(JunkMainActivity.this, 0));
            for (JunkGroup grp : groups.values()) {
                grp.size = 0;
                grp.items = null;
            }
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Must run after setContentView and before initJunkList: it fills every view field that method
     * uses, sets context and loads the four animations.
     */
    public void findViews() {
        // Scanning Layout
        RelativeLayout junkMainLayout = (RelativeLayout) findViewById(R.id.layout_junk_main);
        scanningLayout = (RelativeLayout) findViewById(R.id.layout_scanning);
        CircleProgressBar customProgressBar = (CircleProgressBar) findViewById(R.id.custom_progress33);
        ring1Image = (ImageView) findViewById(R.id.ring1);
        ring2Image = (ImageView) findViewById(R.id.ring2);
        ring3Image = (ImageView) findViewById(R.id.ring3);
        scanValueText = (TextView) findViewById(R.id.txt_scaning_value);

        // Scanned Layout
        scannedLayout = (RelativeLayout) findViewById(R.id.layout_scanned);
        totalSizeText = (TextView) findViewById(R.id.total_size);
        junkList = (ExpandableListView) findViewById(R.id.junk_list);

        // Clean Button
        cleanButton = (Button) findViewById(R.id.btn_junk_clean);

        context = this;

        // Animations
        rotateAnim1 = AnimationUtils.loadAnimation(this, R.anim.rotate1);
        rotateAnim2 = AnimationUtils.loadAnimation(this, R.anim.rotate2);
        rotateAnim3 = AnimationUtils.loadAnimation(this, R.anim.rotate3);
        floatButtonAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.floatbuttonanim);
    }

    @Override
    public void onPermissionGranted(String perm) {
    }

    // Permission Denied / Granted overridden methods
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

        // A permanently denied permission can only be restored from system settings, so the
        // settings dialog is shown; otherwise the screen exits to HomeActivity.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        } else {
            Toast.makeText(this, "The permission is necessary to perform the action. Exiting now..! ", Toast.LENGTH_LONG).show();
            Intent i = new Intent(JunkMainActivity.this, HomeActivity.class);
            startActivity(i);
            finish();
        }

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // EasyPermissions calls this after the request from checkStoragePermissions is granted.
        initJunkList();
    }

    @Override
    public void onBackPressed(){
        // Back always opens HomeActivity and finishes this screen.
        Intent i= new Intent(JunkMainActivity.this,HomeActivity.class);
        startActivity(i);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.junk_activity_main);

        // findViews comes before the permission check, which may call initJunkList at once.
        findViews();

        // Check permissions
        checkStoragePermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets EasyPermissions call onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Initializes at once when both storage permissions are held; otherwise it requests them, and
     * initJunkList runs later from onPermissionsGranted.
     */
    private void checkStoragePermissions(String ... perms) {
        if (EasyPermissions.hasPermissions(this, perms)) {
            initJunkList();
        } else {
            EasyPermissions.requestPermissions(new PermissionRequest.Builder(this, 3, perms).build());
        }
    }
}
