/*
 * Lists the device's contact groups with their member counts, lets the user narrow the list
 * through a search box, and opens a group's contacts when a row is tapped. loadGroups queries the
 * group summary provider and merges the rows through ContactMerger. It keeps the result both as
 * allGroups and as the shown list groups, and filterGroups rebuilds groups from allGroups on each
 * keystroke. Every change of shown data or display setting builds a fresh GroupAdapter, which
 * reads SettingsStore for every row, so a new setting shows without other refresh work. onResume
 * reloads on every return, then restores the scroll position stored by the item click.
 */
package com.dorbeno.ContactsPlus;

import android.app.ListActivity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.Groups;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.dorbeno.ContactsPlus.util.ContactMerger;
import com.dorbeno.ContactsPlus.util.SearchMatcher;

import java.util.ArrayList;

/**
 * 群組活動
 */
public class GroupActivity extends ListActivity implements PopupMenu.OnMenuItemClickListener
{
	/** 分組適配器 */
	private GroupAdapter adapter;
	/** 表示中の分組訊息清單 */
	private ArrayList<ContactSummary> groups;
	/** 設定儲存體 */
	private SettingsStore settings;

	/** 所有分組訊息清單 */
	private ArrayList<ContactSummary> allGroups;

	private boolean refreshPending = false;

	// ------------------------------------------------------------

	/**
	 * 篩選分組
	 */
	private void filterGroups()
	{
		// Before the first load there is nothing to filter, and an empty list needs no rebuild; in
		// both cases the current groups and adapter stay as they are.
		if (allGroups == null)
			return;
		if (allGroups.size() <= 0)
			return;

		// 新しくリストを初期化する
		groups = new ArrayList<ContactSummary>();

		// 実行
		EditText searchView = (EditText) findViewById(R.id.group_search_edit);
		// The query is read from the box itself rather than from the listener's text argument, so
		// any caller filters by the box's current content.
		String query = searchView.getText().toString();

		for (int i = 0; i < allGroups.size(); i++)
		{
			ContactSummary tmp = allGroups.get(i);

			// Matching is left to ContactSummary.matches; kept items stay in allGroups order, so
			// the merged order from loadGroups carries over.
			if (tmp.matches(query))
			{
				groups.add(tmp);
			}
		}

		// 適配器を設定する
		adapter = new GroupAdapter(this, groups);
		// groups and adapter are replaced together, so the item click listener, which indexes
		// groups by position, maps to the row the user sees.
		setListAdapter(adapter);

	}

	/**
	 * @param groupId
	 */
	private void openGroup(String groupId)
	{
		// 群組の連絡人一覧を開く
		Intent intent = new Intent(getApplicationContext(), ContactsActivity.class);
		// ContactsActivity receives TYPE "GROUP" and the group's row id under DATA.
		intent.putExtra("TYPE", "GROUP");
		intent.putExtra("DATA", groupId);
		startActivity(intent);
	}

	/**
	 * 群組情報をリロードする
	 */
	private void reloadGroups()
	{
		// An empty filter makes every row pass the check in loadGroups, so this loads all groups.
		loadGroups("");
	}

	/**
	 * 群組情報をロードする
	 * @param filter フィルタ
	 */
	private void loadGroups(String filter)
	{
		groups = new ArrayList<ContactSummary>();
		String[] columns = new String[] { Groups._ID, Groups.SUMMARY_COUNT, Groups.TITLE };

		final ContentResolver contentResolver = getContentResolver();
		// Rows come back sorted by title with the locale's collation before ContactMerger.merge is
		// applied.
		Cursor cursor = contentResolver.query(Groups.CONTENT_SUMMARY_URI, columns, "", null,
				Groups.TITLE + " COLLATE LOCALIZED ASC");

		// A null cursor ends the load early: the emptied groups list gets the adapter, and allGroups
		// keeps its previous contents.
		if (cursor == null)
		{
			adapter = new GroupAdapter(this, groups);
			setListAdapter(adapter);
			return;
		}

		int count = 0;
		if (cursor.moveToFirst())
		{
			do
			{
				String groupid = "0";
				String groupcount = "";
				String title = "";
				// Each column is read in its own try block, so a failure on one column leaves that
				// field at its default while the others still load.
				try
				{
					groupid = cursor.getString(0);
				}
				catch (Exception e)
				{
				}
				try
				{
					groupcount = cursor.getString(1);
				}
				catch (Exception e)
				{
				}
				try
				{
					title = cursor.getString(2);
				}
				catch (Exception e)
				{
				}

				// A row is kept when the filter is null or empty, when the title matches it by
				// initials or by initial consonants, or when the title contains it ignoring case; for example,
				// title "Family" with filter "mil" passes the last test.
				if (filter == null || filter.length() <= 0 || SearchMatcher.initialsContain(title, filter) || SearchMatcher.matchesJamo(title, filter)
						|| title.toUpperCase().indexOf(filter.toUpperCase()) >= 0)
				{
					// The group ID fills three of the summary's fields, and the count string is
					// parsed to an int.
					ContactSummary group = new ContactSummary(groupid, groupid, title, Integer.parseInt(groupcount), groupid, "");
					groups.add(group);
					count++;
				}
			}
			while (cursor.moveToNext());

			// The count covers only rows that passed the filter, and it is written only when the
			// cursor had at least one row.
			showCount("Count:" + count);
		}

		// The merge uses the list type and local language from settings; its result becomes
		// allGroups, the base for later filterGroups calls.
		groups = ContactMerger.merge(groups, settings.getTypeList(), settings.getLocalLanguage(), "Group");
		allGroups = groups;

		cursor.close();

		// 適配器を生成する
		adapter = new GroupAdapter(this, groups);
		setListAdapter(adapter);
	}

	/**
	 * 表示數量
	 * @param text
	 */
	private void showCount(String text)
	{
		((TextView) findViewById(R.id.group_text)).setText(text);
	}

	/**
	 * @param size
	 */
	public void applyFontSize(int size)
	{
		// Stores size as a string through setFontSize, then rebuilds the adapter so every row
		// reads the new value.
		settings.setFontSize(size + "");
		adapter = new GroupAdapter(this, groups);
		setListAdapter(adapter);
	}

	/**
	 * @param color
	 */
	public void setFontColor(int color)
	{
		// Stores color as the row text colour and rebuilds the adapter over the current groups.
		settings.setFontColor(color);
		adapter = new GroupAdapter(this, groups);
		setListAdapter(adapter);
	}

	/**
	 * @param size
	 */
	public void applyIndexFontSize(int size)
	{
		settings.setFontSizeIndex(size + "");
		adapter = new GroupAdapter(this, groups);
		setListAdapter(adapter);
	}

	/**
	 * @param color
	 */
	public void setFontBgColor(int color)
	{
		settings.setFontBgColor(color);
		// The list background is set here as well, because GroupAdapter colors only each row's
		// text views.
		getListView().setBackgroundColor(color);

		adapter = new GroupAdapter(this, groups);
		setListAdapter(adapter);
	}

	/**
	 * @param color
	 */
	public void setIndexColor(int color)
	{
		// Stores color through setIndexColor; the rebuilt adapter uses it for new section
		// labels.
		settings.setIndexColor(color);

		adapter = new GroupAdapter(this, groups);
		setListAdapter(adapter);
	}

	/**
	 * @param color
	 */
	public void setIndexBgColor(int color)
	{
		// Stores color through setIndexBgColor; the rebuilt adapter paints section backgrounds
		// with it.
		settings.setIndexBgColor(color);

		adapter = new GroupAdapter(this, groups);
		setListAdapter(adapter);
	}

	/* (非 Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group);

		// 設定儲存体を取得
		settings = SettingsStore.getInstance();

		// The stored background color is applied before any rows exist.
		getListView().setBackgroundColor(settings.getFontBgColor());

		// クリックを検討する
		ListView listView = getListView();
		listView.setTextFilterEnabled(true);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> arg0, View view, int position, long id)
			{
				// The clicked position is kept in settings through setGroupPosition, and onResume
				// reads it back through getGroupPosition to scroll to it.
				GroupActivity.this.settings.setGroupPosition(position);
				openGroup(groups.get(position).getId());
			}
		});

		// 検索ボックスにイベントを設定する
		EditText searchView = (EditText) findViewById(R.id.group_search_edit);
		searchView.addTextChangedListener(new TextWatcher()
		{
			public void afterTextChanged(Editable s)
			{
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// Refilters on every edit, including when refresh clears the box.
				filterGroups();
			}
		});
		searchView.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
			}
		});

		// 検索ボックスを隠す(設定)
		if (!settings.isShowSearch())
		{
			findViewById(R.id.group_search_section).setLayoutParams(new LinearLayout.LayoutParams(0, 0));
		}
	}

	/**
	 * メニューアイテムがクリックされた
	 */
	public boolean onMenuItemClick(MenuItem item)
	{
		// その他
		switch (item.getItemId())
		{
		// オプションメニュー
		case R.id.option_refresh:
			// The box is cleared before reloading so that the query and the fully reloaded list
			// agree; clearing also fires the text listener, which first filters the old allGroups.
			EditText searchView = (EditText) findViewById(R.id.group_search_edit);
			searchView.setText("");
			reloadGroups();
			return true;
		case R.id.option_fontsize:
			new FontSizeDialog(this, this, FontSizeDialog.CLASS_GROUP).show();
			return true;
		case R.id.option_color:
			new ColorPickerDialog(this, this, ColorPickerDialog.TYPE_GROUP).show();
			return true;
		case R.id.option_setting:
			startActivity(new Intent(this, SettingActivity.class));
			return true;
		case R.id.option_about:
			startActivity(new Intent(this, AboutActivity.class));
			return true;
		}
		return false;
	}

	/**
	 * Handles the same items as onMenuItemClick, but for the options menu instead of the popup.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{

		// 全モデル共通処理
		switch (item.getItemId())
		{
		// オプションメニュー
		case R.id.option_refresh:
			EditText searchView = (EditText) findViewById(R.id.group_search_edit);
			searchView.setText("");
			reloadGroups();
			return true;
		case R.id.option_fontsize:
			new FontSizeDialog(this, this, FontSizeDialog.CLASS_GROUP).show();
			return true;
		case R.id.option_color:
			new ColorPickerDialog(this, this, ColorPickerDialog.TYPE_GROUP).show();
			return true;
		case R.id.option_setting:
			startActivity(new Intent(this, SettingActivity.class));
			return true;
		case R.id.option_about:
			startActivity(new Intent(this, AboutActivity.class));
			return true;
		}
		return false;
	}

	/* (非 Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	protected void onResume()
	{
		super.onResume();
		// Reloading on each resume picks up changes made in SettingActivity or the contacts
		// provider while this screen was hidden, and the search box's text is applied again; the
		// selection is restored only after the new adapter is set.
		reloadGroups();
		filterGroups();
		getListView().setSelection(settings.getGroupPosition());
	}

	/**
	 * オプションメニューをポップアップ表示する
	 * @param view 基準ビュー
	 */
	public void showOptionMenu(View view)
	{
		PopupMenu menu = new PopupMenu(this, view);
		// The activity itself receives the popup's clicks through onMenuItemClick.
		menu.setOnMenuItemClickListener(this);
		menu.inflate(R.menu.option_menu);
		menu.show();
	}

	// ------------------------------------------------------------

	/**
	 * 群組適配器
	 */
	class GroupAdapter extends BaseAdapter implements SectionIndexer
	{
		/**
		 * 群組リスト
		 */
		private ArrayList<ContactSummary> groups;
		/** 文脈 */
		private Context context;
		/** 画面の幅 */
		private int viewWidth;

		/**
		 * コンストラクタ
		 * @param context 文脈
		 * @param groups 群組データ
		 */
		public GroupAdapter(Context context, ArrayList<ContactSummary> groups)
		{
			super();
			this.context = context;
			this.groups = groups;

			// The display width is read once per adapter, and getView splits it between the name
			// and count columns.
			WindowManager w = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display d = w.getDefaultDisplay();
			viewWidth = d.getWidth();
		}

		public View getView(int position, View convertView, ViewGroup parent)
		{
			LayoutInflater inflater = getLayoutInflater();

			// 新しく生成する
			convertView = inflater.inflate(R.layout.group_row, parent, false);

			// セパレータを生成する
			LinearLayout section = (LinearLayout) convertView.findViewById(R.id.group_section);

			ContactSummary p = groups.get(position);
			String name = p.getSearchText();

			// A header shows above a row only when the row's index label differs from the previous
			// row's; with labels X, X, Y at positions 0 to 2, headers appear above rows 0 and 2,
			// and row 1's section is hidden.
			if (settings.isGroupIndex())
			{
				char id = SearchMatcher.getIndexChar(name.toUpperCase(), settings.isTypeSymbolNumber(), settings.isSpreadSymbol(), settings.isSpreadNumber());

				if (position == 0)
				{
					addSectionLabel(section, ("" + id));
				}
				else
				{
					String prename = groups.get(position - 1).getSearchText().toUpperCase();
					char preid = SearchMatcher.getIndexChar(prename, settings.isTypeSymbolNumber(), settings.isSpreadSymbol(), settings.isSpreadNumber());

					if (id != preid)
					{
						addSectionLabel(section, ("" + id));
					}
					else
					{
						section.setVisibility(ViewGroup.GONE);
					}
				}
			}
			else
			{
				section.setVisibility(ViewGroup.GONE);
			}

			// 名前部
			TextView nameview = (TextView) convertView.findViewById(R.id.name_text);
			nameview.setTextSize(settings.getFontSize());
			// The name takes the display width less the 100 pixels given to the count column; on a
			// 480-wide display that is 380 for the name and 100 for the count.
			nameview.setWidth(viewWidth - 100);
			nameview.setText(name);
			nameview.setTextColor(settings.getFontColor());
			nameview.setBackgroundColor(settings.getFontBgColor());

			// カウント部
			if (settings.isShowGroupCount())
			{
				// When counts are turned off, this view keeps its layout defaults.
				TextView countview = (TextView) convertView.findViewById(R.id.count_text);
				countview.setTextSize(settings.getFontSize());
				countview.setWidth(100);
				countview.setText(p.getMemberCount());
				countview.setTextColor(settings.getFontColor());
				countview.setBackgroundColor(settings.getFontBgColor());
			}
			return convertView;
		}

		public void addSectionLabel(LinearLayout section, String text)
		{
			TextView tv = new TextView(context);
			section.setBackgroundColor(settings.getIndexBgColor());
			tv.setTextColor(settings.getIndexColor());
			// A label of "0" is shown as "0~9" when numbers are not spread, so one header covers a
			// digit range.
			if ("0".equals(text) && !settings.isSpreadNumber())
			{
				text = "0~9";
			}
			tv.setText(text);
			tv.setTextSize(settings.getFontSizeIndex());
			tv.setPadding(5, 0, 0, 0);
			tv.setGravity(Gravity.CENTER_VERTICAL);
			section.addView(tv);
		}

		public int getCount()
		{
			return groups.size();
		}

		public Object getItem(int position)
		{
			return groups.get(position);
		}

		public long getItemId(int position)
		{
			return 0;
		}

		public int getSectionForPosition(int position)
		{
			return 0;
		}

		public Object[] getSections()
		{
			return null;
		}

		public int getPositionForSection(int section)
		{
			return 0;
		}

	}

}
