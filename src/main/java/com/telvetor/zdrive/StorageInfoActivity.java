/*
 * Lists the used and total capacity of each storage volume of one device, read from the local
 * database, under a title passed in the launch intent. onCreate binds the views, fills two
 * parallel string lists in volume order, then hands both lists to the adapter.
 */
package com.telvetor.zdrive;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;

import unnamed.AutoRedirectActivity;
import unnamed.DeviceCapacityItem;
import unnamed.LocalDatabase;
import unnamed.StorageInfoAdapter;

public class StorageInfoActivity extends AutoRedirectActivity
{
    private LocalDatabase storageHelper;
    private TextView titleView;
    private ListView listView;
    private String titleName;
    private Toolbar toolbar;
    private final ArrayList<String> primaryValues = new ArrayList<String>();
    private final ArrayList<String> secondaryValues = new ArrayList<String>();
    private StorageInfoAdapter listAdapter = null;
    
    /**
     * Appends one entry per volume to both lists, so index i in each list refers to the same
     * volume. Capacities are truncated to int, so 1023.9 becomes "1023". The lists are never
     * cleared, and onCreate calls this once.
     */
    private void loadStorageValues() {
        final ArrayList<DeviceCapacityItem> c = this.storageHelper.getVolumesByDevice(this.deviceId);
        for (int i = 0; i < c.size(); ++i) {
            final int n = (int)c.get(i).getUsedCapacity();
            final int n2 = (int)c.get(i).getTotalCapacity();
            this.primaryValues.add(Integer.toString(n));
            this.secondaryValues.add(Integer.toString(n2));
        }
    }
    
    private void initViews() {
        this.initToolbar();
        this.titleView = (TextView)this.findViewById(R.id.titleView);
        this.listView = (ListView)this.findViewById(R.id.progressListView);
        this.titleView.setText(this.titleName);
    }
    
    private void initToolbar() {
        this.toolbar = (Toolbar)this.findViewById(R.id.toolbar);
        this.setSupportActionBar(this.toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setDisplayShowHomeEnabled(true);
    }
    
    /**
     * Takes a size in MB and divides it by 1024 until it is below 4096. So 4095 stays "4095 MB",
     * while 5000 becomes 4.8828125 and prints "4.88 GB". Two or more divisions are all labelled
     * TB. The pattern drops trailing zeros and keeps at most two decimals.
     */
    public String formatSize(final float n) {
        final DecimalFormat decimalFormat = new DecimalFormat("####.##");
        float n2 = n;
        int n3 = 0;
        // scale the MB value up to GB or TB while it stays large
        while (n2 >= 4096.0f) {
            ++n3;
            n2 /= 1024.0f;
        }
        if (n3 == 0) {
            return String.format("%s %s", decimalFormat.format(n2), "MB");
        }
        if (n3 == 1) {
            return String.format("%s %s", decimalFormat.format(n2), "GB");
        }
        return String.format("%s %s", decimalFormat.format(n2), "TB");
    }
    
    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_storage_info);
        this.setAuthToken("Storage");
        this.storageHelper = LocalDatabase.getInstance(this);
        final Bundle extras = this.getIntent().getExtras();
        // Without extras, titleName stays null when it is set on the title view.
        if (extras != null) {
            this.titleName = extras.getString("title_name_for_storage_info");
        }
        // Views must be bound before the adapter is attached to listView, and the values must be
        // loaded before the adapter is built from them. The adapter takes the totals first.
        this.initViews();
        this.loadStorageValues();
        this.listAdapter = new StorageInfoAdapter(this, this.secondaryValues, this.primaryValues);
        this.listView.setAdapter(this.listAdapter);
    }
    
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            // android.R.id.home, the Up arrow, just finishes the screen.
            case 16908332: {
                this.finish();
                return true;
            }
            default: {
                return super.onOptionsItemSelected(menuItem);
            }
        }
    }
}
