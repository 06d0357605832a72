/*
 * Shows the device's starred contacts as a styled, searchable list. loadContacts reads every
 * structured-name row into ContactEntry objects and passes them to ContactMerger.merge. It
 * then queries the starred contacts and merges them through normalizeDiffList and mergeDiffList,
 * and the result becomes both the contacts field and the adapter's data. filterContacts narrows
 * that list as the search box changes, and each apply method stores one display setting and
 * rebuilds the adapter. Taps open the system contact view, long presses open
 * ContactsDetailActivity, and onResume chooses between a full reload and a filter pass.
 */
package com.dorbeno.ContactsPlus;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.dorbeno.ContactsPlus.util.ContactMerger;

import java.util.ArrayList;

public class FavoritesActivity extends ListActivity implements PopupMenu.OnMenuItemClickListener {

	private SettingsStore settings;
	private FavoritesListAdapter adapter;			// Adapter
	/**
	 * The click handlers index into this list by position, so it has to be the list the current
	 * adapter was built from.
	 */
	private ArrayList<ContactEntry> contacts;
	/**
	 * Kept between calls; filterContacts does nothing until loadContacts has set it.
	 */
	private ArrayList<ContactEntry> diffResult;
	/**
	 * The favorites as last loaded; filterContacts narrows them afresh for each search text.
	 */
	private ArrayList<ContactEntry> favorites = new ArrayList<ContactEntry>();
	private boolean pendingRefresh = false;
	private int selectedIndex = 0;

	/**
	 * The value from getContactId is appended to Contacts.CONTENT_URI as the contact id of the
	 * view URI.
	 */
	private void viewContact(ContactEntry contact) {
	    String contactId = contact.getContactId();
		
	    Intent intent = new Intent(Intent.ACTION_VIEW);
	    Uri uri = Uri.parse(ContactsContract.Contacts.CONTENT_URI+"/"+contactId);
	    intent.setData(uri);
	    startActivity(intent);
	}
	
	/**
	 * Runs two queries in turn: all structured-name rows, sorted by family or display name as
	 * settings choose, then all contacts whose STARRED column is 1. If either cursor is null, the
	 * method returns after contacts was emptied and set on a new adapter.
	 */
	private void loadContacts( String searchText ) {
		contacts = new ArrayList<ContactEntry>();
		ArrayList<ContactEntry> favoriteContacts;
		Cursor favoritePhones = null;
		long t1 =  System.currentTimeMillis();
		
		String id = "";
		String name = null;
		String updateId = "";
		String searchTextData;
		int count = 0;
		int skip = 0;

		Log.d("ContactsPlus","[FavoritesActivity] Start all contacts.");
		String[] projection = new String[] { Data.CONTACT_ID, Data.DISPLAY_NAME, 
			CommonDataKinds.StructuredName.DISPLAY_NAME, 
			CommonDataKinds.StructuredName.GIVEN_NAME,
			CommonDataKinds.StructuredName.FAMILY_NAME, 
			CommonDataKinds.StructuredName.PREFIX,
			CommonDataKinds.StructuredName.MIDDLE_NAME,
			CommonDataKinds.StructuredName.SUFFIX
		};
		String sort = 	(settings.isSortLastname()) ?
					CommonDataKinds.StructuredName.FAMILY_NAME + " COLLATE LOCALIZED ASC" :
					Data.DISPLAY_NAME + " COLLATE LOCALIZED ASC";

		// The _ID=_ID clause holds for every row, so only the MIMETYPE test filters. The column
		// indexes used below follow the projection: 0 contact id, 1 display name, 3 given, 4
		// family, 6 middle, 7 suffix.
		Cursor cursor = getContentResolver().query( Data.CONTENT_URI,
			projection, 
			ContactsContract.Data._ID + "=" + ContactsContract.Data._ID + " AND "+ ContactsContract.Data.MIMETYPE + "='" + ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE + "'",
			null, 
			sort );
		if ( cursor == null ) {
				adapter = new FavoritesListAdapter(this, contacts );
				setListAdapter(adapter);
				return;
		} 

		if( cursor.moveToFirst() ) {
			do {
				// A row is skipped only when its id equals the previous row's id. Rows are sorted
				// by name, so two name rows of one contact may not be adjacent, and then both are
				// kept.
				id = cursor.getString(0);
				// Several name rows of one contact are counted once
				if ( updateId.equals(id)) {
					skip++;	
				} else {
					if ( settings.isDisplayLastname() ) {
						// The name is built family first: family, middle, given, suffix, each
						// trimmed and joined by single spaces, with null or empty parts skipped.
						// For family "Kim", middle null, given "Minsu" and suffix "" the result is
						// "Kim Minsu". With a null family it starts as " Minsu", and the trim
						// below removes the space.
						name = ( ( cursor.getString( 4) == null ) ? "" : cursor.getString(4).trim() ) +
							( ( "".equals(cursor.getString( 6)) || cursor.getString(6) == null ) ? "" : " " + cursor.getString(6).trim() ) +
							( ( "".equals(cursor.getString( 3)) || cursor.getString(3) == null ) ? "" : " " + cursor.getString(3).trim() ) +
							( ( "".equals(cursor.getString( 7)) || cursor.getString(7) == null ) ? "" : " " + cursor.getString(7).trim() );
					} else {
						name = cursor.getString(1);
					}
					// The search key follows the sort setting, not the display setting: with
					// last-name sorting it is the same family-first string, otherwise the display
					// name.
					searchTextData = ( settings.isSortLastname() ) ?
							( ( cursor.getString( 4) == null ) ? "" : cursor.getString(4).trim() ) +
							( ( "".equals(cursor.getString( 6)) || cursor.getString(6) == null ) ? "" : " " + cursor.getString(6).trim() ) +
							( ( "".equals(cursor.getString( 3)) || cursor.getString(3) == null ) ? "" : " " + cursor.getString(3).trim() ) +
							( ( "".equals(cursor.getString( 7)) || cursor.getString(7) == null ) ? "" : " " + cursor.getString(7).trim() ) :
							cursor.getString(1);
					if ( searchTextData != null ) {
						searchTextData = searchTextData.trim();
					}
					if ( name != null ) {
						name = name.trim();
					}
					
					ContactEntry contact = new ContactEntry(id,null,searchTextData,name,0,"",searchTextData);
					contacts.add(contact);
					count++;
					updateId = id;
				}
			} while ( cursor.moveToNext() );

			// count is the number of named contacts read, not the length of the final list. It
			// reaches the status line only when the cursor had at least one row.
			String msg = "Count:" + count;
			showStatus( msg );
		}

		// The full name list goes to ContactMerger together with the type list and language from
		// settings. contacts is then emptied, so the final merge starts from an empty list.
		diffResult = ContactMerger.merge(contacts, settings.getTypeList(),settings.getLocalLanguage(),"Favorites");
		contacts = new ArrayList<ContactEntry>();
		cursor.close();

		/** The starred flag is read from ContactsContract.Contacts */
		String[] favProjection = new String[] { Contacts._ID, 
			Contacts.DISPLAY_NAME, 
			Contacts.STARRED };

		// Only the id and display name are used. Each starred contact becomes an entry whose name
		// and search key are both the display name, with an empty address argument.
		favoritePhones = getContentResolver().query( Contacts.CONTENT_URI,
			favProjection,
			Contacts.STARRED + "='1'",
			null,
			"" );
		if ( favoritePhones == null ) {
			Log.e("ContactsPlus","[FavoritesActivity] Cursor is null.(Favorites)");
			adapter = new FavoritesListAdapter(this, contacts );
			setListAdapter(adapter);
			return;
		}
		favoriteContacts = new ArrayList<ContactEntry>();

		String fid = "";
		String fname = "";

		if ( favoritePhones.moveToFirst() ) {
			do {
				fid = favoritePhones.getString(0);
				fname = favoritePhones.getString(1);
				ContactEntry contact = new ContactEntry(fid,null,fname,fname,0,"",fname);

				favoriteContacts.add(contact);	
			} while( favoritePhones.moveToNext() );
		}

		Log.d("ContactsPlus","[FavoritesActivity] Favorites : " + favoritePhones.getCount() );
		int cntFavorites = favoritePhones.getCount();
		favoritePhones.close();

		// The diff list is normalized on every load and then merged with the empty contacts list
		// and the starred entries. The returned list becomes contacts and the new adapter's data.
		diffResult = ContactMerger.normalizeDiffList( diffResult, false,"Favorites" );
		contacts = ContactMerger.mergeDiffList( diffResult, contacts, favoriteContacts, "Favorites" );
		favorites = contacts;

		long t2 =  System.currentTimeMillis();
		Log.d("ContactsPlus","[FavoritesActivity] Diff : " + (t2-t1) + " msec");
		Log.d("ContactsPlus","[FavoritesActivity] Count : " + count + ", Skip : " + skip + ", DB Count : " + cntFavorites );
		Log.d("ContactsPlus","[FavoritesActivity] List : " + contacts.size() );

		adapter = new FavoritesListAdapter(this, contacts );
		setListAdapter(adapter);
	}

	/**
	 * Full reload, used by refresh and by onResume when the search box is empty.
	 */
	private void reloadContacts() {
	        loadContacts("");
	}

	/**
	 * Passes the entry's getContactId value as the ID extra and its search key as the NAME extra.
	 */
	private void showContactDetail( ContactEntry contact ) {
	        String id = contact.getContactId();
		String name = contact.getSearchText();
		
		Intent intent = new Intent(this, ContactsDetailActivity.class);
		intent.putExtra("ID", id);
		intent.putExtra("NAME", name);
	    	startActivity(intent);
	}

	private void showStatus( String status ) {
	        TextView tv = (TextView) findViewById(R.id.favorites_list_text);
		tv.setText(status);
	}

	/**
	 * Filters the favorites of the last load, so deleting characters widens the list again. Each
	 * entry whose matches accepts the box text is kept, and the kept entries then go through the
	 * same normalize and merge as in loadContacts, with an empty favorites list. Returns at once
	 * when no load has set diffResult yet, or when the loaded list is empty.
	 */
	public void filterContacts() {
		EditText ev;
		ArrayList<ContactEntry> list;
		String searchText;
		ArrayList<ContactEntry> favoriteContacts;

		if ( diffResult == null ) {
			return;
		}
			
		if ( favorites.size() <= 0 ) {
			return;
		}
		
		list = favorites;
		contacts = new ArrayList<ContactEntry>();

		ev = (EditText) findViewById(R.id.favorites_search_edit);
		searchText = ev.getText().toString();
		    
		ContactEntry c;
		for( int i = 0; i < list.size(); i++ ) {
			c = list.get(i);						
			if ( c.matches(searchText) ) {
				contacts.add( c );
			}
		}

		favoriteContacts = new ArrayList<ContactEntry>();

		diffResult = ContactMerger.normalizeDiffList( diffResult, false,"Favorites" );
		contacts = ContactMerger.mergeDiffList( diffResult, contacts, favoriteContacts, "Favorites" );

		adapter = new FavoritesListAdapter(this, contacts);
		setListAdapter(adapter);
	}

	/**
	 * Each apply method stores one value through the SettingsStore setter it calls and builds a
	 * fresh adapter over contacts, because getView reads font size and colors from settings for
	 * every row. Here the size is stored as a decimal string, so 18 becomes "18".
	 */
	public void applyFontSize( int size ) {
		settings.setFontSize( "" + size );
		adapter = new FavoritesListAdapter(this, contacts);
		setListAdapter(adapter);
	}

	public void applyIndexFontSize( int size ) {
		settings.setFontSizeIndex( "" + size );
		adapter = new FavoritesListAdapter(this, contacts);
		setListAdapter(adapter);
	}

	public void setFontColor( int color ) {
		settings.setFontColor( color );
		adapter = new FavoritesListAdapter(this, contacts);
		setListAdapter(adapter);
	}

	public void setFontBgColor( int color ) {
		settings.setFontBgColor( color );
		// The color is also put on the ListView itself, as onCreate does from the same setting.
		getListView().setBackgroundColor( color );
		adapter = new FavoritesListAdapter(this, contacts);
		setListAdapter(adapter);
	}

	public void setIndexColor( int color ) {
		settings.setIndexColor( color );
		adapter = new FavoritesListAdapter(this, contacts);
		setListAdapter(adapter);
	}

	public void setIndexBgColor( int color ) {
		settings.setIndexBgColor( color );
		adapter = new FavoritesListAdapter(this, contacts);
		setListAdapter(adapter);
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.favorites_list);

		settings = SettingsStore.getInstance();
		// The list background comes from the stored font background color before any rows exist.
		getListView().setBackgroundColor( settings.getFontBgColor() );
		ListView listView = getListView();
		listView.setTextFilterEnabled(true);

		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped position is saved as the favorites position before the contact opens.
				// It indexes contacts, the list the adapter was built from.
				settings.setFavoritePosition( position );
				ContactEntry contact = contacts.get(position);
				viewContact( contact );
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            		@Override
            		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		        	ContactEntry contact = contacts.get(position);
				settings.setFavoritePosition( position );
				showContactDetail( contact );

				return true;
            		}
           	});
	
		EditText et = (EditText) findViewById(R.id.favorites_search_edit);
		et.addTextChangedListener(new TextWatcher(){
			@Override
			public void afterTextChanged(Editable s) {} 
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
	        	public void onTextChanged(CharSequence s, int start, int before, int count){
				// Every text change runs a filter pass over the list as it now stands.
				filterContacts();
			}
		});
		et.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		/** Hide the search section when it is turned off */
		if ( !settings.isShowSearch() ) {
			// A 0-by-0 layout size hides the search row but keeps it in the view tree, so code
			// elsewhere can still find the search box by id.
			LinearLayout searchLayout = (LinearLayout)findViewById(R.id.favorites_search_section);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( 0, 0 );
			searchLayout.setLayoutParams(params);
		}
	}

	/**
	 * The adapter holds the list reference it was given. Loads, filters and setting changes
	 * replace the adapter instead of notifying it.
	 */
	class FavoritesListAdapter extends BaseAdapter implements SectionIndexer {

		private Context context;
		private ArrayList<ContactEntry> items;

		public FavoritesListAdapter(Context context, ArrayList<ContactEntry> contacts) {
			this.context = context;
			items = contacts;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Always 0, so the id argument of the click listeners carries nothing; they use the
			// position instead.
			return 0;
		}

		@Override
		public int getPositionForSection(int section) {
			// '#' maps to the top. Any other section is compared with the upper-cased first
			// character of each search key, so section 'K' returns the first entry whose key
			// starts with k or K, or -1 when none does.
			if ( section == '#' ) {
				return 0;
			} else {
				for (int i = 0; i < items.size(); i++) {
					ContactEntry e = items.get(i);
					char firstChar = e.getSearchText().toUpperCase().charAt(0); 
					if ( firstChar == section ) {
						return i;
					}
				}
				return -1;
			}
		}

		@Override
		public int getSectionForPosition(int position) {
			return 0;
		}

		@Override
		public Object[] getSections() {
			return null;
		}

		@Override
	        public View getView(int position, View convertView, ViewGroup parent) {
			// Each call inflates a new row. The section header is always hidden, and the name text
			// shows getDisplayName with size, color and background taken from settings.
			View view = getLayoutInflater().inflate(R.layout.favorites_list_no_pic_row, parent, false);
	    
			final LinearLayout section = (LinearLayout)view.findViewById(R.id.favorites_section);
			final ContactEntry contact = items.get(position);
			final String displayName = contact.getDisplayName();

			section.setVisibility(View.GONE);
	    		final TextView nameText = (TextView)view.findViewById(R.id.name_text);
			nameText.setTextSize( settings.getFontSize() );
			nameText.setText(displayName);
			nameText.setTextColor(settings.getFontColor());
			nameText.setBackgroundColor(settings.getFontBgColor());

			return view;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		    MenuInflater inflater = getMenuInflater();
		    inflater.inflate(R.menu.option_menu, menu);
		    return true;
	}
	
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		Intent intent;

		// Selections from the popup built in showOptionMenu arrive here and get the same handling
		// as onOptionsItemSelected. Refresh clears the search box first, which fires onTextChanged
		// and a filter pass, and then reloads.
		switch(item.getItemId()) {
			case R.id.option_color:
			        new ColorPickerDialog(this, FavoritesActivity.this, ColorPickerDialog.TYPE_FAVORITES ).show();
				return true;
			case R.id.option_fontsize:
			        new FontSizeDialog(this, FavoritesActivity.this, FontSizeDialog.CLASS_FAVORITES ).show();
				return true;			
			case R.id.option_refresh:
				EditText searchText = (EditText) findViewById(R.id.favorites_search_edit);
				searchText.setText("");
				reloadContacts();
				return true;
			case R.id.option_setting:
			        intent = new Intent( FavoritesActivity.this, SettingActivity.class );
			        startActivity(intent);
				return true;				
			case R.id.option_about:
				intent = new Intent( FavoritesActivity.this, AboutActivity.class );
				startActivity( intent );
				return true;
		}
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent;

		switch(item.getItemId()) {
			case R.id.option_color:
			        new ColorPickerDialog(this, FavoritesActivity.this, ColorPickerDialog.TYPE_FAVORITES ).show();
				return true;
			case R.id.option_fontsize:
			        new FontSizeDialog(this, FavoritesActivity.this, FontSizeDialog.CLASS_FAVORITES ).show();
				return true;			
			case R.id.option_refresh:
				EditText searchText = (EditText) findViewById(R.id.favorites_search_edit);
				searchText.setText("");
				reloadContacts();
				return true;
			case R.id.option_setting:
			        intent = new Intent( FavoritesActivity.this, SettingActivity.class );
			        startActivity(intent);
				return true;				
			case R.id.option_about:
				intent = new Intent( FavoritesActivity.this, AboutActivity.class );
				startActivity( intent );
				return true;
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// An empty search box gives a full reload; otherwise the loaded favorites are filtered again.
		// The selection is then set from the favorites position, which ContactsPlusActivity.onResume
		// sets to 0.
		EditText searchText = (EditText) findViewById(R.id.favorites_search_edit);
		String tmpStr = searchText.getText().toString();
		if ( "".equals(tmpStr) || tmpStr == null ) {
			reloadContacts();
		} else {
			filterContacts();
		}

		/** set position */
		getListView().setSelection( settings.getFavoritePosition() );
	}
	
	public void showOptionMenu(View v) {
		PopupMenu popup = new PopupMenu( this, v );
		// This activity is the listener, so popup choices go to onMenuItemClick.
		popup.setOnMenuItemClickListener( this );

		/* Inflating PopupMenu layout */
		popup.inflate(R.menu.option_menu);

		popup.show();
	}

}
