/*
 * Shows the app's four list screens as tabs, but only once the contacts, storage and phone
 * permissions are held. On creation it passes the device locale to the shared SettingsStore. It
 * then builds the tabs at once, or asks for the permissions and builds them when the result comes
 * back. Every resume sets the list positions kept in SettingsStore back to 0.
 */
package com.dorbeno.ContactsPlus;

import android.Manifest;
import android.app.TabActivity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.TabHost;
import android.widget.Toast;

public class ContactsPlusActivity extends TabActivity {
	public SettingsStore preferences;

	/**
	 * Tabs are added in a fixed order, so their indexes are 0 contacts, 1 groups, 2 companies and
	 * 3 favorites, and the first-tab setting read at the end is used as one of these indexes.
	 * preferences must already be set, which onCreate does before it can call this.
	 */
	protected void setupTabs() {
		Resources res = getResources();
		TabHost tabhost = getTabHost();
		Intent i; 			// Intent reused by all tabs
		TabHost.TabSpec spec;	// Tabs

		i = new Intent().setClass(this, ContactsActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		spec =tabhost.newTabSpec("contact").setIndicator(res.getString(R.string.contact_tab),
								res.getDrawable(R.drawable.ic_tab_contact)).setContent(i);
		tabhost.addTab(spec);

		i = new Intent().setClass(this, GroupActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		spec =tabhost.newTabSpec("group").setIndicator(res.getString(R.string.group_tab),
								res.getDrawable(R.drawable.ic_tab_group)).setContent(i);
		tabhost.addTab(spec);

		i = new Intent().setClass(this, CompanyActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		spec =tabhost.newTabSpec("company").setIndicator(res.getString(R.string.company_tab),
								res.getDrawable(R.drawable.ic_tab_company)).setContent(i);
		tabhost.addTab(spec);

		i = new Intent().setClass(this, FavoritesActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		spec =tabhost.newTabSpec("favorites").setIndicator(res.getString(R.string.favorites_tab),
								res.getDrawable(R.drawable.ic_tab_favorites)).setContent(i);
		tabhost.addTab(spec);

		
		// Open the tab stored in the settings
		tabhost.setCurrentTab(Integer.valueOf(preferences.getFirstTab()));

	}
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        /** Force init locale */
        Log.d("ContactPlus", "Start Contacts Plus");
        // The settings singleton gets the language and country, for example "ko" and "KR", before
        // any tab activity is created.
        preferences = SettingsStore.getInstance();
		String lang = getResources().getConfiguration().locale.getLanguage();
		String countryCode = getResources().getConfiguration().locale.getCountry();
		preferences.setLocale( lang, countryCode );
		Log.d("ContactPlus", "[ContactsPlusActivity] " + lang + "," +
			getResources().getConfiguration().locale.getDisplayLanguage() + "," +
			getResources().getConfiguration().locale.getCountry() + "," +
			getResources().getConfiguration().locale.getDisplayCountry() + ","  );

		/* Permissions for contacts, storage and calling phone */
		if (checkSelfPermission( Manifest.permission.READ_CONTACTS )
                          == PackageManager.PERMISSION_GRANTED && checkSelfPermission( Manifest.permission.WRITE_EXTERNAL_STORAGE )
                          == PackageManager.PERMISSION_GRANTED && checkSelfPermission( Manifest.permission.CALL_PHONE )
                         == PackageManager.PERMISSION_GRANTED ) {
        	Log.d("ContactsPlus", "GRANTED");
		setupTabs();
	} else {
	        Log.d("ContactsPlusActivity","NOT GRANTED");
		// Request code 200 is the value onRequestPermissionsResult checks; until that callback
		// builds them, the screen has no tabs.
		requestPermissions( 
			new String[] { Manifest.permission.READ_CONTACTS,
					Manifest.permission.WRITE_EXTERNAL_STORAGE,
					Manifest.permission.CALL_PHONE }, 200 );
	}

    }

    @Override
      public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.option_menu, menu);
	    return true;
    }

    @Override
      public boolean onOptionsItemSelected(MenuItem item) {
	    // Settings opens SettingActivity and About only shows a toast; any other id returns false,
	    // so the item is not consumed here.
	    switch (item.getItemId()) {
		case R.id.option_setting:
	        Intent intent = new Intent( this, SettingActivity.class );
	        startActivity(intent);

		    return true;
		case R.id.option_about:
		    Toast.makeText(getApplicationContext(), "About Dialog!! Coming soon~~!",
		    	Toast.LENGTH_SHORT).show();
		    return true;
		default:
		    return false;
	    }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	Log.d("ContactPlusActivity", "=== onResultPermissionResult");
	// Only the first entry of grantResults is checked. That entry is READ_CONTACTS, the first
	// permission in the request, so the tabs are built even if storage or calling was refused. An
	// empty array, as on a cancelled request, builds nothing.
	switch(requestCode) {
	    	case 200:
			if( grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				setupTabs();
			}
	}
    }

    @Override
    protected void onResume() {
        super.onResume();

        /** initialize select number */
        preferences.setContactPosition(0);
        preferences.setGroupPosition(0);
        preferences.setCompanyPosition(0);
        preferences.setFavoritePosition(0);
    }
}
