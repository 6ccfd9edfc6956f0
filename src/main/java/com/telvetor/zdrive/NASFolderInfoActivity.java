/*
 * Shows a NAS folder's name, its location inside its volume and the date part of its last update
 * time. onCreate reads the Component from the Intent, then loadFolderInfo looks up the device,
 * sets up the toolbar and fills the three text views. Without a component the screen stays
 * unfilled.
 */
package com.telvetor.zdrive;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.telvetor.zdrive.db.model.Component;

import java.util.ArrayList;

import unnamed.AutoRedirectActivity;
import unnamed.Device;
import unnamed.DeviceCapacityItem;
import unnamed.LocalDatabase;

public class NASFolderInfoActivity extends AutoRedirectActivity { 

	private static final String packagePrefix = NASFolderInfoActivity.class.getPackage().getName() + ".";
	/**
	 * Same string as NASFileInfoActivity.EXTRA_COMPONENT, since both activities are in the same
	 * package.
	 */
	public static final String EXTRA_COMPONENT = packagePrefix + "Component";
	public static final String EXTRA_PARENT_COMPONENT = packagePrefix + "ParentComponent";
	
	private Toolbar toolbar;
	
	private LocalDatabase componentDb;
	
	private Component component;
	private Device parentInfo;

	private TextView titleText;
	private TextView sizeText;
	private TextView fileInfoText;
	
	/**
	 * The folder's path on the NAS, set in loadFolderInfo before populateViews reads it.
	 */
	private String path = "";
	
	private void initData() {
		componentDb = LocalDatabase.getInstance(this);
		
		component = getIntent().getParcelableExtra(EXTRA_COMPONENT);
	}
	
	private void setupToolbar() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
	}
	
	private void loadFolderInfo() {
		// The toolbar and views are set up only when a component was passed.
		if(component != null) {
			path = component.getPathOnNAS();
			parentInfo = componentDb.getNasByDeviceId(component.getDeviceID());
			setupToolbar();
			populateViews();
		}
	}
	
	private void populateViews() {
        titleText = (TextView)findViewById(R.id.fileinfo_title_text);
        sizeText = (TextView)findViewById(R.id.fileinfo_size_text);
        fileInfoText = (TextView)findViewById(R.id.fileinfo_location_text_hint);

        String title = component == null ? "" : component.getComponentName();
        titleText.setText(title); 

        // Both a missing timestamp and an unknown device leave the date blank; otherwise the text
        // before the first space is shown.
        String fileDate = component.getLastUpdatedTime() == null ? "" : (parentInfo == null ? "" : component.getLastUpdatedTime().split(" ")[0]);
        ArrayList<DeviceCapacityItem> volumeArrayList;
        DeviceCapacityItem volumeInfo;
        volumeArrayList = componentDb.getVolumesByDevice(component.getDeviceID());
        String fileLocation = "";
        int matchedLength = -1;
        for (int i = 0; i < volumeArrayList.size(); i++) {
        	volumeInfo = volumeArrayList.get(i);
        	String volumePath = volumeInfo.getMountPoint();
        	String hostPath = path;
        	// The volume prefix is removed from the path. The longest matching volume wins, and the
        	// location stays "" if none match.
        	if( hostPath.startsWith(volumePath) && volumePath.length() > matchedLength ){
        		fileLocation = hostPath.substring(volumePath.length());
        		matchedLength = volumePath.length();
        	}
        }
        // The location goes into the view named for size, and the date into the location hint
        // view.
        sizeText.setText(fileLocation);
        fileInfoText.setText(fileDate);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nas_folder_info_layout);
		setAuthToken("FolderInfo"); 
		
		initData();
		loadFolderInfo(); 
	} 

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId()) {
		case android.R.id.home:
			// The toolbar Up button closes the screen.
			finish();
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}
	
}
