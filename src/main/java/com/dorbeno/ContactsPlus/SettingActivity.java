/*
 * Shows a settings screen whose radio buttons and check boxes read and write the shared
 * SettingsStore. onCreate first paints the eight section headings with the index colors. Then, for
 * each control, it attaches a click listener that writes the user's choice at once and checks the
 * control to match the stored value. There is no separate save step: every click changes the store
 * immediately, and screens such as GroupActivity see the new values when they reload on resume.
 */
package com.dorbeno.ContactsPlus;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

/**
 * 環境設定を行う
 */
public class SettingActivity extends Activity
{
	/** 設定儲存先 */
	protected SettingsStore settings;

	/** 色等を設定する */
	private void applyColors()
	{
		findViewById(R.id.setting_title_bg_1).setBackgroundColor(settings.getIndexBgColor());
		((TextView) findViewById(R.id.setting_title_1)).setTextColor(settings.getIndexColor());
		findViewById(R.id.setting_title_bg_2).setBackgroundColor(settings.getIndexBgColor());
		((TextView) findViewById(R.id.setting_title_2)).setTextColor(settings.getIndexColor());
		findViewById(R.id.setting_title_bg_3).setBackgroundColor(settings.getIndexBgColor());
		((TextView) findViewById(R.id.setting_title_3)).setTextColor(settings.getIndexColor());
		findViewById(R.id.setting_title_bg_4).setBackgroundColor(settings.getIndexBgColor());
		((TextView) findViewById(R.id.setting_title_4)).setTextColor(settings.getIndexColor());
		findViewById(R.id.setting_title_bg_5).setBackgroundColor(settings.getIndexBgColor());
		((TextView) findViewById(R.id.setting_title_5)).setTextColor(settings.getIndexColor());
		findViewById(R.id.setting_title_bg_6).setBackgroundColor(settings.getIndexBgColor());
		((TextView) findViewById(R.id.setting_title_6)).setTextColor(settings.getIndexColor());
		findViewById(R.id.setting_title_bg_7).setBackgroundColor(settings.getIndexBgColor());
		((TextView) findViewById(R.id.setting_title_7)).setTextColor(settings.getIndexColor());
		findViewById(R.id.setting_title_bg_8).setBackgroundColor(settings.getIndexBgColor());
		((TextView) findViewById(R.id.setting_title_8)).setTextColor(settings.getIndexColor());
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);

		// 設定儲存体を取得
		settings = SettingsStore.getInstance();

		// The headings use the same index colors as the list section headers; they are applied
		// only here, so a later color change shows on the next open of this screen.
		applyColors();

		// 最初画面設定
		final RadioButton tab_0 = (RadioButton) findViewById(R.id.radio_contact_tab);
		final RadioButton tab_1 = (RadioButton) findViewById(R.id.radio_group_tab);
		final RadioButton tab_2 = (RadioButton) findViewById(R.id.radio_company_tab);
		final RadioButton tab_3 = (RadioButton) findViewById(R.id.radio_favorites_tab);

		// 設定反映
		tab_0.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// The first tab is stored as a string from "0" to "3", following the order of the
				// four buttons.
				settings.setFirstTab("0");
			}
		});
		tab_1.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				settings.setFirstTab("1");
			}
		});
		tab_2.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				settings.setFirstTab("2");
			}
		});
		tab_3.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				settings.setFirstTab("3");
			}
		});
		// Listeners are attached before the stored state is applied, and setChecked does not fire
		// an OnClickListener, so restoring the state writes nothing back. A stored value outside
		// "0" to "3" leaves every tab button unchecked.
		String mode = settings.getFirstTab();
		if (mode.equals("0"))
		{
			tab_0.setChecked(true);
		}
		else if (mode.equals("1"))
		{
			tab_1.setChecked(true);
		}
		else if (mode.equals("2"))
		{
			tab_2.setChecked(true);
		}
		else if (mode.equals("3"))
		{
			tab_3.setChecked(true);
		}

		// 電話に限定する設定
		final CheckBox displayOnlyPhone = (CheckBox) findViewById(R.id.checkbox_display_only_phone);
		displayOnlyPhone.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Each check box listener writes the box's state after the click has toggled it,
				// read from the clicked view.
				settings.setDisplayOnlyPhone(((CheckBox) v).isChecked());
			}
		});
		// Boxes are only ever checked here and never unchecked, so a false setting relies on the
		// layout's default state.
		if (settings.isDisplayOnlyPhone())
		{
			displayOnlyPhone.setChecked(true);
		}

		// 姓で並べるか設定
		final CheckBox sortLastname = (CheckBox) findViewById(R.id.checkbox_sort_lastname);
		sortLastname.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				settings.setSortLastname(((CheckBox) v).isChecked());
			}
		});
		if (settings.isSortLastname())
			sortLastname.setChecked(true);

		// 姓を表示するか設定
		final CheckBox displayLastname = (CheckBox) findViewById(R.id.checkbox_display_lastname);
		displayLastname.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				settings.setDisplayLastname(((CheckBox) v).isChecked());
			}
		});
		if (settings.isDisplayLastname())
			displayLastname.setChecked(true);

		// 連絡人インデックスを表示するか
		final CheckBox contactIndex = (CheckBox) findViewById(R.id.checkbox_contact_index);
		contactIndex.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				settings.setContactIndex(((CheckBox) v).isChecked());
			}
		});
		if (settings.isContactIndex())
			contactIndex.setChecked(true);

		// 群組インデックスを表示するか
		final CheckBox groupIndex = (CheckBox) findViewById(R.id.checkbox_group_index);
		groupIndex.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				settings.setGroupIndex(((CheckBox) v).isChecked());
			}
		});
		if (settings.isGroupIndex())
			groupIndex.setChecked(true);

		// 會社インデックスを表示するか
		final CheckBox companyIndex = (CheckBox) findViewById(R.id.checkbox_company_index);
		companyIndex.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				settings.setCompanyIndex(((CheckBox) v).isChecked());
			}
		});
		if (settings.isCompanyIndex())
			companyIndex.setChecked(true);

		// 群組人數を表示するか
		final CheckBox groupCount = (CheckBox) findViewById(R.id.checkbox_group_count);
		groupCount.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				settings.setShowGroupCount(((CheckBox) v).isChecked());
			}
		});
		if (settings.isShowGroupCount())
			groupCount.setChecked(true);

		// 會社人數を表示するか
		final CheckBox companyCount = (CheckBox) findViewById(R.id.checkbox_company_count);
		companyCount.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				settings.setShowCompanyCount(((CheckBox) v).isChecked());
			}
		});
		if (settings.isShowCompanyCount())
			companyCount.setChecked(true);

		// 記号系と数字のインデックスをひとつにまとめる
		final CheckBox mergeSymbol = (CheckBox) findViewById(R.id.checkbox_merge_symbol);
		mergeSymbol.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// This box maps to setTypeSymbolNumber, which GroupAdapter passes to
				// SearchMatcher.getIndexChar when it builds headers.
				settings.setTypeSymbolNumber(((CheckBox) v).isChecked());
			}
		});
		if (settings.isTypeSymbolNumber())
			mergeSymbol.setChecked(true);

		// ソート順
		final RadioButton type_1 = (RadioButton) findViewById(R.id.radio_sort_1);
		final RadioButton type_2 = (RadioButton) findViewById(R.id.radio_sort_2);
		final RadioButton type_3 = (RadioButton) findViewById(R.id.radio_sort_3);

		type_1.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// List types are stored as ints 1 to 3, and GroupActivity passes this value to
				// ContactMerger.merge on each load.
				settings.setTypeList(1);
			}
		});
		type_2.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				settings.setTypeList(2);
			}
		});
		type_3.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				settings.setTypeList(3);
			}
		});
		// A stored type outside 1 to 3 leaves all three sort buttons unchecked.
		int type_list = settings.getTypeList();
		if (type_list == 1)
		{
			type_1.setChecked(true);
		}
		else if (type_list == 2)
		{
			type_2.setChecked(true);
		}
		else if (type_list == 3)
		{
			type_3.setChecked(true);
		}

		// 記号を展開するか
		final CheckBox spreadSymbol = (CheckBox) findViewById(R.id.checkbox_spread_symbol);
		spreadSymbol.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// The spread symbol and spread number settings also feed getIndexChar; with numbers
				// not spread, GroupAdapter shows a "0" header as "0~9".
				settings.setSpreadSymbol(((CheckBox) v).isChecked());
			}
		});
		if (settings.isSpreadSymbol())
			spreadSymbol.setChecked(true);

		// 数字を展開するか
		final CheckBox spreadNumber = (CheckBox) findViewById(R.id.checkbox_spread_number);
		spreadNumber.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				settings.setSpreadNumber(((CheckBox) v).isChecked());
			}
		});
		if (settings.isSpreadNumber())
			spreadNumber.setChecked(true);

		// 検索ボックスの可視性
		final CheckBox searchShow = (CheckBox) findViewById(R.id.checkbox_search_show);
		searchShow.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Takes effect when GroupActivity is next created, because only its onCreate hides
				// the search section.
				settings.setShowSearch(((CheckBox) v).isChecked());
			}
		});
		if (settings.isShowSearch())
			searchShow.setChecked(true);
	}

}
