/*
 * Lists the phone's contacts grouped by company name. loadGroups reads organization data rows
 * sorted by company and turns each run of equal names into one ContactItem that carries a quoted,
 * comma-separated list of contact ids. Rows with no company go into a single trailing no-group
 * item, and the list then passes through ContactMerger. filterGroups narrows that full list by the
 * search box. Every load, filter or setting change builds a new CompanyAdapter, which reads
 * SettingsStore on each row. Tapping a row stores its position and opens ContactsActivity for that
 * company's members, and onResume reloads and scrolls back to the stored position.
 */
package com.dorbeno.ContactsPlus;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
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

public class CompanyActivity extends ListActivity implements PopupMenu.OnMenuItemClickListener {

    /**
     * The list the adapter currently shows; the click listener indexes into it by position, so it
     * must always be the same list passed to the adapter.
     */
    private ArrayList<ContactItem> groups;
    /**
     * The full result of the last load, which filterGroups reads as its source.
     */
    private ArrayList<ContactItem> allGroups;

    private CompanyAdapter adapter;
    private SettingsStore prefs;

    private boolean loaded = false;

    /**
     * Renders one row per ContactItem, with an optional section header, the company name and an
     * optional member count, all styled from SettingsStore.
     */
    public class CompanyAdapter extends BaseAdapter implements SectionIndexer {

        private Context context;
        private ArrayList<ContactItem> groups;
        private int displayWidth;

        public CompanyAdapter(Context context, ArrayList<ContactItem> groups) {
            this.context = context;
            this.groups = groups;
            // Width is read once, when the adapter is built; the name column gets the width minus
            // 100 px, leaving 100 px for the count column.
            WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            displayWidth = display.getWidth();
        }

        @Override
        public int getCount() {
            return groups.size();
        }

        @Override
        public Object getItem(int position) {
            return groups.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call, so the section container is always empty
            // before addSectionLabel adds to it.
            View rowView = getLayoutInflater().inflate(R.layout.company_row, parent, false);
            LinearLayout llSection = (LinearLayout)rowView.findViewById(R.id.company_section);
            ContactItem group = groups.get(position);
            String title = group.getName();

            // A header shows on the first row and wherever a row's index char differs from the row
            // above. Example: if rows 0 and 1 map to 'A' and row 2 maps to 'B', headers appear on
            // rows 0 and 2 only.
            if (prefs.isCompanyIndex()) {
                char index = SearchMatcher.getIndexChar(title.toUpperCase(), prefs.isTypeSymbolNumber(),
                        prefs.isSpreadSymbol(), prefs.isSpreadNumber());

                if (position == 0) {
                    // Id "0" marks the no-group item appended by loadGroups; its header shows its
                    // own title instead of an index char.
                    if (!"0".equals(group.getId())) {
                        addSectionLabel(llSection, index + "");
                    } else {
                        addSectionLabel(llSection, title);
                    }
                } else {
                    // The previous row's char is computed with the same three flags, so that both
                    // sides of the comparison use the same mapping.
                    char lastIndex = SearchMatcher.getIndexChar(groups.get(position - 1).getName().toUpperCase(),
                            prefs.isTypeSymbolNumber(), prefs.isSpreadSymbol(), prefs.isSpreadNumber());

                    if (index != lastIndex) {
                        if (!"0".equals(group.getId())) {
                            addSectionLabel(llSection, index + "");
                        } else {
                            addSectionLabel(llSection, title);
                        }
                    } else {
                        llSection.setVisibility(View.GONE);
                    }
                }
            } else {
                llSection.setVisibility(View.GONE);
            }

            TextView textView = (TextView)rowView.findViewById(R.id.name_text);
            textView.setTextSize(prefs.getFontSize());
            textView.setWidth(displayWidth - 100);
            textView.setText(title);
            textView.setTextColor(prefs.getFontColor());
            textView.setBackgroundColor(prefs.getFontBgColor());

            // When counts are off, the count view is left as the layout defines it.
            if (prefs.isShowCompanyCount()) {
                TextView numText = (TextView)rowView.findViewById(R.id.count_text);
                numText.setTextSize(prefs.getFontSize());
                numText.setWidth(100);
                numText.setText(group.getMemberCount());
                numText.setTextColor(prefs.getFontColor());
                numText.setBackgroundColor(prefs.getFontBgColor());
            }

            return rowView;
        }

        /**
         * Colors the whole container with the index background. A title of "0" is shown as "0~9"
         * when numbers are not spread, so every digit-led company shares one header.
         */
        public void addSectionLabel(LinearLayout llSection, String title) {
            TextView label = new TextView(context);
            llSection.setBackgroundColor(prefs.getIndexBgColor());
            label.setTextColor(prefs.getIndexColor());
            label.setText(("0".equals(title) && !prefs.isSpreadNumber()) ? "0~9" : title);
            label.setTextSize(prefs.getFontSizeIndex());
            label.setPadding(5, 0, 0, 0);
            label.setGravity(Gravity.CENTER_VERTICAL);
            llSection.addView(label);
        }

        @Override
        public int getPositionForSection(int section) {
            return 0;
        }

        @Override
        public int getSectionForPosition(int position) {
            return 0;
        }

        @Override
        public Object[] getSections() {
            return null;
        }
    }

    /**
     * DATA is the quoted id list built by loadGroups, for example "'3', '7'".
     */
    private void openMemberList(String data) {
        Intent intent = new Intent(getApplicationContext(), ContactsActivity.class);
        intent.putExtra("TYPE", "MEMBER");
        intent.putExtra("DATA", data);
        startActivity(intent);
    }

    private void reloadGroups() {
        loadGroups("");
    }

    /**
     * Grouping works only because rows come back sorted by DATA1, which for organization rows is
     * the company column; equal names are therefore adjacent, and a new group starts whenever the
     * name changes.
     */
    private void loadGroups(String keyword) {
        groups = new ArrayList<ContactItem>();
        int groupCount = 0;
        String groupId = "";
        String groupName = "";
        String memberList = "";
        String groupIdNoGroup = "";
        int groupTotalNoGroup = 0;
        int memberCount = 0;
        String[] projection = new String[]{ContactsContract.CommonDataKinds.Organization._ID,
                ContactsContract.CommonDataKinds.Organization.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Organization.CONTACT_ID,
                ContactsContract.CommonDataKinds.Organization.MIMETYPE,
                ContactsContract.Data.IS_PRIMARY, ContactsContract.Data.IS_SUPER_PRIMARY,
                ContactsContract.CommonDataKinds.Organization.COMPANY, ContactsContract.CommonDataKinds.Organization.DATA4};
        String selection
                = "mimetype='" + ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE + "' ";
        String sortOrder = ContactsContract.Data.DATA1 + " COLLATE LOCALIZED ASC";
        Cursor cursor =
                getContentResolver()
                        .query(ContactsContract.Data.CONTENT_URI, projection, selection, null,
                                sortOrder);

        // With no cursor, groups has already been replaced with an empty list, which the adapter
        // then shows; allGroups is left as it was.
        if (cursor == null) {
            adapter = new CompanyAdapter(this, groups);
            setListAdapter(adapter);
            return;
        }
        String company;

        if (cursor.moveToFirst()) {
            do {
                String item;
                try {
                    // Column 2 is CONTACT_ID in the projection; a row whose id cannot be read is
                    // skipped.
                    item = cursor.getString(2);
                } catch (Exception e) {
                    continue;
                }

                try {
                    // Column 6 is COMPANY; if reading it fails, the no-group label is used, so the
                    // row falls into the no-group bucket below.
                    company = cursor.getString(6).trim();
                } catch (Exception e) {
                    company = getString(R.string.company_nogroup);
                }
                if (company != null) {
                    company = company.trim();
                }

                // Blank or no-group companies are collected into the no-group item. Example:
                // contacts 5 and 9 give "'5', '9'" with a total of 2.
                if (company == null || company.equals("") || company.equals(getString(R.string.company_nogroup))) {
                    if (groupIdNoGroup.equals("")) {
                        groupIdNoGroup = "'" + item + "'";
                    } else {
                        groupIdNoGroup += ", '" + item + "'";
                    }
                    groupTotalNoGroup++;
                    continue;
                }

                ContactItem group;
                // The pending group's id is the contact id of its first member. Trace: rows (1,
                // Acme), (2, Acme), (3, Beta) store Acme with "'1', '2'" and count 2 when row 3
                // arrives, and Beta stays pending until the flush after the loop.
                if (groupCount == 0) {
                    groupId = item;
                    groupName = company;
                    groupCount++;
                    memberList = "'" + item + "'";
                    memberCount = 1;
                } else {
                    if (company.equals(groupName)) {
                        memberList += ", '" + item + "'";
                        memberCount++;
                    } else {
                        group = new ContactItem(groupId, groupId, groupName, memberCount, memberList, "");
                        groups.add(group);
                        groupCount++;
                        memberList = "'" + item + "'";
                        memberCount = 1;
                        groupId = item;
                        groupName = company;
                    }
                }
            } while (cursor.moveToNext());

            // The pending group is only stored when the next company starts, so the last one is
            // stored here, whatever kind of row came last.
            if (groupCount > 0) {
                groups.add(new ContactItem(groupId, groupId, groupName, memberCount, memberList, ""));
            }

            // The label is set only when the cursor had at least one row.
            showCount("Count:" + groupCount);
        }
        // The no-group item is added after the merge, so it is always the last entry.
        groups = ContactMerger.merge(groups, prefs.getTypeList(), prefs.getLocalLanguage(), "Company");
        ContactItem nogroup = new ContactItem("0", "0", getString(R.string.company_nogroup), groupTotalNoGroup,
                groupIdNoGroup, "");
        groups.add(nogroup);

        // Until the next filter, both fields refer to the same list object.
        allGroups = groups;
        cursor.close();

        adapter = new CompanyAdapter(this, groups);
        setListAdapter(adapter);
    }

    private void showCount(String txt) {
        TextView txtCount = (TextView)findViewById(R.id.company_text);
        txtCount.setText(txt);
    }

    /**
     * Does nothing until a load has produced a non-empty list. Otherwise it rebuilds groups from
     * allGroups, keeping the items whose matches accepts the current search text.
     */
    public void filterGroups() {
        if (allGroups == null) {
            return;
        }
        if (allGroups.size() <= 0) {
            return;
        }
        groups = new ArrayList<ContactItem>();

        EditText edtKeyword = (EditText)findViewById(R.id.company_search_edit);
        String keyword = edtKeyword.getText().toString();
        ContactItem group;

        for (int i = 0; i < allGroups.size(); i++) {
            group = allGroups.get(i);
            if (group.matches(keyword)) {
                groups.add(group);
            }
        }

        adapter = new CompanyAdapter(this, groups);
        setListAdapter(adapter);

    }

    /**
     * Each apply method writes one value to SettingsStore and then builds a new adapter, because
     * rows read the settings only when getView runs. This one stores the value through setFontSize
     * as a string.
     */
    public void applyFontSize(int size) {
        prefs.setFontSize(size + "");
        adapter = new CompanyAdapter(this, groups);
        setListAdapter(adapter);
    }

    /**
     * Stores the value through setFontSizeIndex as a string.
     */
    public void applyIndexFontSize(int size) {
        prefs.setFontSizeIndex(size + "");
        adapter = new CompanyAdapter(CompanyActivity.this, groups);
        setListAdapter(adapter);
    }

    /**
     * Stores the value through setFontColor.
     */
    public void setFontColor(int color) {
        prefs.setFontColor(color);
        adapter = new CompanyAdapter(this, groups);
        setListAdapter(adapter);
    }

    /**
     * The list background is set directly because the adapter colors only the text views.
     */
    public void setFontBgColor(int color) {
        prefs.setFontBgColor(color);
        getListView().setBackgroundColor(color);
        adapter = new CompanyAdapter(this, groups);
        setListAdapter(adapter);
    }

    /**
     * Stores the value through setIndexColor.
     */
    public void setIndexColor(int color) {
        prefs.setIndexColor(color);
        adapter = new CompanyAdapter(this, groups);
        setListAdapter(adapter);
    }

    /**
     * Stores the value through setIndexBgColor.
     */
    public void setIndexBgColor(int color) {
        prefs.setIndexBgColor(color);
        adapter = new CompanyAdapter(this, groups);
        setListAdapter(adapter);
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.company);
        prefs = SettingsStore.getInstance();
        // The background is applied before any rows exist, so a short list still shows the stored
        // color below its last row.
        getListView().setBackgroundColor(prefs.getFontBgColor());
        ListView listView = getListView();
        listView.setTextFilterEnabled(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The stored position is reused by onResume's setSelection. It is an index into
                // whatever list was shown, which may have been filtered.
                prefs.setCompanyPosition(position);
                openMemberList(groups.get(position).getGroup());
            }
        });

        EditText company_edit_search = (EditText)findViewById(R.id.company_search_edit);
        company_edit_search.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-filters from allGroups on every keystroke, so deleting characters widens the
                // result again.
                filterGroups();
            }
        });

        company_edit_search.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });

        if (!prefs.isShowSearch()) {
            LinearLayout llCompanySearchSection = (LinearLayout)findViewById(R.id.company_search_section);
            // Hides the search bar by giving it zero-size layout params rather than changing its
            // visibility.
            llCompanySearchSection.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
        }
    }

    /*
     * Start setting the menu option
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handles the same items as onMenuItemClick, so changes to the menu must be made in both
        // places.
        switch (item.getItemId()) {
            case R.id.option_refresh:
                EditText edtKeyword = (EditText)findViewById(R.id.company_search_edit);
                // Clearing the box may run filterGroups through the watcher; reloadGroups then
                // replaces the list with an unfiltered load from the provider.
                edtKeyword.setText("");
                reloadGroups();
                return true;
            case R.id.option_color:
                new ColorPickerDialog(this, this, ColorPickerDialog.TYPE_COMPANY).show();
                return true;
            case R.id.option_fontsize:
                new FontSizeDialog(this, this, FontSizeDialog.CLASS_COMPANY).show();
                return true;
            case R.id.option_setting:
                Intent intent = new Intent(this, SettingActivity.class);
                startActivity(intent);
                return true;
            case R.id.option_about:
                intent = new Intent(this, AboutActivity.class);
                startActivity(intent);
                return true;
            default:
                return false;
        }
    }
    // ==== End of setting the menu option

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads every time the screen returns to the front, so contacts changed elsewhere show
        // up. Any text left in the search box is applied again to the reloaded list.
        reloadGroups();
        filterGroups();

        // Load previous viewing position
        this.getListView().setSelection(prefs.getCompanyPosition());
    }

    /**
     * The popup reports its clicks back to onMenuItemClick on this activity.
     */
    public void showOptionMenu(View view) {
        PopupMenu optionMenu = new PopupMenu(this, view);
        optionMenu.setOnMenuItemClickListener(this);
        optionMenu.inflate(R.menu.option_menu);
        optionMenu.show();

    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.option_refresh:
                EditText edtKeyword = (EditText)findViewById(R.id.company_search_edit);
                edtKeyword.setText("");
                reloadGroups();
                return true;
            case R.id.option_color:
                new ColorPickerDialog(this, this, ColorPickerDialog.TYPE_COMPANY).show();
                return true;
            case R.id.option_fontsize:
                new FontSizeDialog(this, this, FontSizeDialog.CLASS_COMPANY).show();
                return true;
            case R.id.option_setting:
                Intent intent = new Intent(this, SettingActivity.class);
                startActivity(intent);
                return true;
            case R.id.option_about:
                intent = new Intent(this, AboutActivity.class);
                startActivity(intent);
                return true;
            default:
                return false;
        }

    }
}
