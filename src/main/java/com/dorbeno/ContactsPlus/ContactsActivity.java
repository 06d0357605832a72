/*
 * Lists the device's contacts and opens one in the system viewer on tap, or in
 * ContactsDetailActivity on long press. The list can be limited to one group or to a given set of
 * contact ids. loadContacts reads one structured-name row per contact from the contacts provider
 * into allContacts and displayedContacts. filterContacts narrows displayedContacts as the search
 * box changes and merges in provider matches from searchContacts. ContactAdapter reads its display
 * options from the shared SettingsStore, and every appearance setter rebuilds the adapter so rows
 * pick up new values. onResume performs the first load, since onCreate only wires views and
 * listeners.
 */
package com.dorbeno.ContactsPlus;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.dorbeno.ContactsPlus.util.ContactMerger;
import com.dorbeno.ContactsPlus.util.SearchMatcher;

import java.util.ArrayList;

public class ContactsActivity extends ListActivity implements PopupMenu.OnMenuItemClickListener {

    /**
     * Singleton settings. Besides display options, it holds the last tapped list position
     * (setContactPosition), which onResume uses to scroll back.
     */
    private SettingsStore settings;

    /**
     * 필터 여부
     */
    private boolean searchActive = false;
    /**
     * 화면에 표시할 주소록 리스트
     */
    private ArrayList<CheckableContactItem> displayedContacts;
    /**
     * 메모리에 갖고 있을 전체 주소록 리스트
     */
    private ArrayList<CheckableContactItem> allContacts;
    /**
     * 어댑터
     */
    private ContactAdapter adapter;
    /**
     * 주소록 종류 (전체, 그룹, 멤버)
     */
    private String contactType;
    /**
     * 검색용 데이터 정보
     */
    private String filterData;

    private int position = 0;

    /**
     * 주어진 문자열로 주소록에서 찾는다.
     */
    private ArrayList<CheckableContactItem> searchContacts(String key) {
        // Queries the Data table for note, phone, email, nickname and website rows whose
        // Phone.NUMBER column (the shared data1 column) contains key, sorted by display name. Each
        // hit becomes an item built from the contact id and display name, so a contact with
        // several matching rows yields several items. Returns an empty list when the provider
        // gives no cursor.
        ArrayList<CheckableContactItem> searched = new ArrayList<CheckableContactItem>();
        String[] projection = {
                Data.CONTACT_ID,
                Data.DISPLAY_NAME,
                Phone.NUMBER,
        };
        String selection =
                Data.MIMETYPE + "='" + Note.CONTENT_ITEM_TYPE + "'" +
                        " OR " + Data.MIMETYPE + "='" + Phone.CONTENT_ITEM_TYPE + "'" +
                        " OR " + Data.MIMETYPE + "='" + Email.CONTENT_ITEM_TYPE + "'" +
                        " OR " + Data.MIMETYPE + "='" + Nickname.CONTENT_ITEM_TYPE + "'" +
                        " OR " + Data.MIMETYPE + "='" + Website.CONTENT_ITEM_TYPE + "'";
        // The key is bound as an argument wrapped in %, so LIKE matches it anywhere in the value;
        // for key "010" the argument is "%010%".
        selection = "(" + selection + ") AND " + Phone.NUMBER + " like ?";

        // 전체 데이터를 대상으로 검색한다.
        Cursor cursor = getContentResolver().query(
                Data.CONTENT_URI, projection, selection, new String[]{"%" + key + "%"},
                Data.DISPLAY_NAME + " COLLATE LOCALIZED ASC");

        if (cursor == null) {
            return searched;
        }

        if (cursor.moveToFirst()) {
            do {
                CheckableContactItem item = new CheckableContactItem(
                        cursor.getString(0), null, cursor.getString(1), cursor.getString(1),
                        0, "", cursor.getString(1));
                searched.add(item);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return searched;
    }

    /**
     * 아이템을 기본 어플로 보여 준다.
     *
     * @param item
     */
    private void openContact(CheckableContactItem item) {
        // Appends the contact id to Contacts.CONTENT_URI and hands the URI to whichever app
        // handles ACTION_VIEW for it.
        String id = item.getId();

        Intent contactIntent = new Intent(Intent.ACTION_VIEW);
        contactIntent.setData(Uri.parse(Contacts.CONTENT_URI + "/" + id));
        startActivity(contactIntent);
    }

    /**
     * 아이템 상세 보기
     *
     * @param item
     */
    private void openDetail(CheckableContactItem item) {
        String id = item.getId();
        String name = item.getName();
        // ContactsDetailActivity reads these two extras back under the same keys, "ID" and "NAME".
        Intent detailIntent = new Intent(this, ContactsDetailActivity.class);
        detailIntent.putExtra("ID", id);
        detailIntent.putExtra("NAME", name);
        startActivity(detailIntent);
    }

    /**
     * 리스트를 가져 온다.
     *
     * @param key      검색 키워드
     */
    private void loadContacts(String key) {
        // Rebuilds both lists from the provider and installs a new adapter; the start time feeds
        // the timing log at the end.
        displayedContacts = new ArrayList<>();
        long start = System.currentTimeMillis();

        Cursor cursor = null;
        int dbCount = 0;
        String[] projection;
        String selection;
        String[] selectionArgs = null;
        // With the 'only contacts having phone numbers' setting, both queries keep those alone.
        String phoneOnly = settings.isDisplayOnlyPhone() ? " AND " + Data.HAS_PHONE_NUMBER + "=1" : "";

        // Both branches read only structured-name rows with the same projection, so the column
        // indices used below (3 given, 4 family, 6 middle, 7 suffix) hold in either case.
        if (contactType != null) {
            projection = new String[]{Data.CONTACT_ID, Data.DISPLAY_NAME,
                    Data.DATA1, StructuredName.GIVEN_NAME,
                    StructuredName.FAMILY_NAME, StructuredName.PREFIX,
                    StructuredName.MIDDLE_NAME, StructuredName.SUFFIX,
                    Data.MIMETYPE
            };
            selection = Data.MIMETYPE + "='" + StructuredName.CONTENT_ITEM_TYPE + "'";
            if (contactType.equals("MEMBER")) {
                // One ? placeholder per id keeps the ids as bound arguments. For filterData
                // "'3','7'", the ids become 3 and 7 and the clause reads "in (?,?)".
                String[] memberIds = splitIdList(filterData);
                StringBuilder marks = new StringBuilder();
                for (int i = 0; i < memberIds.length; i++) {
                    if (i > 0) marks.append(",");
                    marks.append("?");
                }
                selection += " AND " + Data.CONTACT_ID + " in (" + marks + ")";
                selectionArgs = memberIds;
            } else if (contactType.equals("GROUP")) {
                // First collects the ids of contacts that have a group-membership row for the
                // group row id in filterData, then limits the name query to those ids.
                String[] projectionTmp = new String[]{Data.CONTACT_ID};
                String selectionTmp = Data.MIMETYPE + "=" + "'" + GroupMembership.CONTENT_ITEM_TYPE + "'"
                        + " " + " AND " + GroupMembership.GROUP_ROW_ID + "=?";

                Cursor cursorTmp = this.getContentResolver().query(
                        Data.CONTENT_URI, projectionTmp, selectionTmp,
                        new String[]{String.valueOf(filterData)}, "");

                String ids = "";
                if (cursorTmp.moveToFirst()) {
                    do {
                        // Ids are quoted and comma-joined, with isLast keeping a trailing comma
                        // off; ids 4 and 9 give '4','9'.
                        ids += "'" + cursorTmp.getString(0) + "'";
                        if (!cursorTmp.isLast()) ids += ",";
                    } while (cursorTmp.moveToNext());
                }
                cursorTmp.close();
                selection += " AND " + Data.CONTACT_ID + " IN (" + ids + ")";
            }

            // isSortLastname picks family name or display name as the sort key, using the
            // provider's localized collation.
            String sort = settings.isSortLastname() ?
                    StructuredName.FAMILY_NAME + " COLLATE LOCALIZED ASC" :
                    Data.DISPLAY_NAME + " COLLATE LOCALIZED ASC";
            cursor = this.getContentResolver().query(
                    Data.CONTENT_URI, projection, selection + phoneOnly, selectionArgs, sort);
        } else {
            Log.d("ContactsPlus", "Start all contacts.");
            // 전체 목록을 가져 온다.
            projection = new String[]{Data.CONTACT_ID, Data.DISPLAY_NAME,
                    Data.DATA1, StructuredName.GIVEN_NAME,
                    StructuredName.FAMILY_NAME, StructuredName.PREFIX,
                    StructuredName.MIDDLE_NAME, StructuredName.SUFFIX,
                    Data.MIMETYPE
            };

            String sort = settings.isSortLastname() ?
                    StructuredName.FAMILY_NAME + " COLLATE LOCALIZED ASC" :
                    Data.DISPLAY_NAME + " COLLATE LOCALIZED ASC";

            cursor = this.getContentResolver().query(
                    Data.CONTENT_URI, projection,
                    Data.MIMETYPE + "='" + StructuredName.CONTENT_ITEM_TYPE + "'" + phoneOnly,
                    null, sort);
        }

        if (cursor == null) {
            adapter = new ContactAdapter(this, displayedContacts);
            setListAdapter(adapter);
            return;
        }
        String prevCid = "";
        int count = 0;
        int skipCount = 0;
        if (cursor.moveToFirst()) {
            do {
                // cid가 이전 것과 같으면 SKIP 해야 한다.
                String cid = cursor.getString(0);
                // Only a row whose contact id equals the immediately preceding row's is skipped,
                // so a contact with several name rows gives one item only when those rows come out
                // adjacent. Inside a do-while, continue jumps to the moveToNext condition, so the
                // loop still advances.
                if (prevCid.equals(cid)) {
                    // SKIP
                    skipCount++;
                    continue;
                }

                String contactName = "";

                // 리스트에 나타낼 이름을 얻는다 - exclude prefix
                if (settings.isDisplayLastname() &&
                        StructuredName.CONTENT_ITEM_TYPE.equals(
                                cursor.getString(cursor.getColumnIndex(Data.MIMETYPE))))
                    contactName = (cursor.getString(4) == null ? "" : cursor.getString(4).trim()) +
                            (("".equals(cursor.getString(6)) || cursor.getString(6) == null) ? "" : " " + cursor.getString(6).trim()) +
                            (("".equals(cursor.getString(3)) || cursor.getString(3) == null) ? "" : " " + cursor.getString(3).trim()) +
                            (("".equals(cursor.getString(7)) || cursor.getString(7) == null) ? "" : " " + cursor.getString(7).trim());
                else
                    contactName = cursor.getString(1);

                // 색인용 이름을 특별한 경우를 제외하고 계산
                String sortName = "";

                // Built by the same family-first rule when isSortLastname is on, matching the
                // family-name sort key chosen for the query.
                if (settings.isSortLastname() &&
                        StructuredName.CONTENT_ITEM_TYPE.equals(
                                cursor.getString(cursor.getColumnIndex(Data.MIMETYPE))))
                    sortName = (cursor.getString(4) == null ? "" : cursor.getString(4).trim()) +
                            (("".equals(cursor.getString(6)) || cursor.getString(6) == null) ? "" : " " + cursor.getString(6).trim()) +
                            (("".equals(cursor.getString(3)) || cursor.getString(3) == null) ? "" : " " + cursor.getString(3).trim()) +
                            (("".equals(cursor.getString(7)) || cursor.getString(7) == null) ? "" : " " + cursor.getString(7).trim());
                else
                    sortName = cursor.getString(1);

                // The final trim removes the leading space left when the family name is empty but
                // later parts exist, so " Minsu" becomes "Minsu".
                if (sortName != null) sortName = sortName.trim();
                if (contactName != null) contactName = contactName.trim();

                CheckableContactItem item = new CheckableContactItem(
                        cid, null, sortName, contactName, 0, "", sortName);

                displayedContacts.add(item);
                count++;
                prevCid = cid;
            } while (cursor.moveToNext());
            // The status line is updated only when at least one row was read.
            showStatus("Count:" + count);
        }

        // Passes the list, with the type list and local language from settings, to
        // ContactMerger.merge and keeps its result as the list.
        displayedContacts = ContactMerger.merge(
                displayedContacts, settings.getTypeList(), settings.getLocalLanguage(), "Contact");

        // allContacts and displayedContacts now refer to one list, which filterContacts later
        // reads as the full set.
        allContacts = displayedContacts;
        // dbCount is the cursor's total row count including skipped duplicates, so it equals count
        // plus skipCount.
        dbCount = cursor.getCount();
        cursor.close();

        long diff = System.currentTimeMillis() - start;
        Log.d("ContactsPlus", "[ContactsActivity] Diff : " + diff + " msec");
        Log.d("ContactsPlus", "[ContactsActivity] Count : " + count + ", Skip : " + skipCount + ", DB Count : " + dbCount);
        Log.d("ContactsPlus", "[ContactsActivity] List : " + displayedContacts.size());
        adapter = new ContactAdapter(this, displayedContacts);
        setListAdapter(adapter);
    }

    /**
     * Splits on commas and strips one pair of surrounding single quotes from each trimmed part, so
     * " '3', 7 " gives 3 and 7. Null or blank input gives an empty array, and a lone quote
     * character is kept as is.
     */
    private static String[] splitIdList(String list) {
        if (list == null || list.trim().isEmpty()) return new String[0];
        String[] parts = list.split(",");
        for (int i = 0; i < parts.length; i++) {
            String part = parts[i].trim();
            if (part.length() >= 2 && part.startsWith("'") && part.endsWith("'")) {
                part = part.substring(1, part.length() - 1);
            }
            parts[i] = part;
        }
        return parts;
    }

    /**
     * 새로고침
     */
    private void reloadContacts() {
        // Reloads within the same TYPE and DATA scope taken from the intent in onCreate.
        loadContacts("");
    }

    /**
     * 현재 상태 메시지를 보여 줌
     *
     * @param msg
     */
    private void showStatus(String msg) {
        TextView status = (TextView) findViewById(R.id.contact_list_text);
        status.setText(msg);
    }

    /**
     * 새 연락처 추가
     */
    public void addContact() {
        // ACTION_INSERT with the contacts content type opens whichever app creates new contacts.
        Intent newContact = new Intent(Intent.ACTION_INSERT);
        newContact.setType(Contacts.CONTENT_TYPE);
        startActivity(newContact);
    }

    /**
     * Stores size as a string through settings.setFontSize, then sets a new adapter so every row is
     * rebuilt with current settings.
     */
    public void applyFontSize(int size) {
        settings.setFontSize(size + "");
        adapter = new ContactAdapter(this, displayedContacts);
        setListAdapter(adapter);
    }

    /**
     * 주어진 검색어로 그 범위의 데이터를 모두 local search 한다.
     */
    public void filterContacts() {
        // 아직 loading 이 다 안되었다면 리턴
        if (allContacts == null) return;
        // allContacts size 가 0 이면 리턴
        if (allContacts.size() <= 0) return;
        // Runs on every search-box change and from onResume. First keeps, in loaded order, the
        // loaded items whose matches accepts the raw search text.
        displayedContacts = new ArrayList<CheckableContactItem>();
        EditText editText = (EditText) findViewById(R.id.contact_search_edit);
        String searchStr = editText.getText().toString();
        for (int i = 0; i < allContacts.size(); i++) {
            CheckableContactItem item = allContacts.get(i);
            if (item.matches(searchStr)) {
                displayedContacts.add(item);
            }
        }

        // Do global search

        ArrayList<CheckableContactItem> searched = searchContacts(
                SearchMatcher.escapeQuote(searchStr));
        // The provider search uses the quote-escaped text. allContacts then has its marks reset,
        // and ContactMerger.mergeDiffList combines the full list, the local matches and the
        // provider matches into the new display list.
        allContacts = ContactMerger.normalizeDiffList(allContacts, false, "Contact");
        displayedContacts = ContactMerger.mergeDiffList(
                allContacts, displayedContacts, searched, "Contact");
        adapter = new ContactAdapter(this, displayedContacts);
        setListAdapter(adapter);
    }

    /**
     * Stores size as a string with setFontSizeIndex; addSectionHeader takes header text size from
     * getFontSizeIndex.
     */
    public void applyIndexFontSize(int size) {
        settings.setFontSizeIndex(size + "");
        adapter = new ContactAdapter(this, displayedContacts);
        setListAdapter(adapter);
    }

    /**
     * Stores the value with setFontColor; getView colors names with getFontColor.
     */
    public void setFontColor(int color) {
        settings.setFontColor(color);
        adapter = new ContactAdapter(this, displayedContacts);
        setListAdapter(adapter);
    }

    /**
     * Stores the color with setFontBgColor and also paints the list view at once, since onCreate
     * applies that color only at startup.
     */
    public void setFontBgColor(int color) {
        settings.setFontBgColor(color);
        getListView().setBackgroundColor(color);
        adapter = new ContactAdapter(this, displayedContacts);
        setListAdapter(adapter);

    }

    /**
     * Stores the color with setIndexColor, which addSectionHeader uses for header text.
     */
    public void setIndexColor(int color) {
        settings.setIndexColor(color);
        adapter = new ContactAdapter(this, displayedContacts);
        setListAdapter(adapter);

    }

    /**
     * Stores the value with setIndexBgColor, which addSectionHeader uses for the header
     * background.
     */
    public void setIndexBgColor(int color) {
        settings.setIndexBgColor(color);
        adapter = new ContactAdapter(this, displayedContacts);
        setListAdapter(adapter);
    }

    /**
     * Called when the activity is first created. This is where you should do
     * all of your normal static set up: create views, bind data to lists, and
     * so on. This method is passed a Bundle object containing the activity's
     * previous state, if that state was captured. Always followed by onStart().
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_list);     // Xml layout
        // Settings must be fetched before the list background is read from them.
        settings = SettingsStore.getInstance();

        getListView().setBackgroundColor(settings.getFontBgColor());

        Intent intent = getIntent();
        // TYPE and DATA decide the load scope. A scoped list resets the saved position to 0, so
        // onResume starts it at the top.
        contactType = intent.getStringExtra("TYPE");
        filterData = intent.getStringExtra("DATA");
        if (contactType != null) {
            settings.setContactPosition(0);
            Log.d("ContactsPlus", "[ContactsActivity] strFlag:" + contactType + ",strData:" + filterData);
        }

        ListView listView = this.getListView();
        listView.setTextFilterEnabled(true);

        // Setup a listener only for click event
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position is saved before opening, so onResume scrolls back to it on
                // return.
                settings.setContactPosition(position);
                CheckableContactItem item = displayedContacts.get(position);
                openContact(item);
            }
        });

        // Setup a listener only for long click event
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> adView, View vw, int pos, long id) {
                CheckableContactItem item = displayedContacts.get(pos);
                settings.setContactPosition(pos);
                openDetail(item);
                return true;
            }
        });

        // Setup the add button
        ImageButton addButton = (ImageButton) findViewById(R.id.add_button);
        addButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                addContact();
            }
        });

        // Setup the search view
        EditText searchEdit = (EditText) findViewById(R.id.contact_search_edit);
        searchEdit.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // Every edit reruns filterContacts, including the one fired when refresh clears
                // the text.
                filterContacts();
            }
        });
        searchEdit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
            }
        });
        // With search turned off, the section is collapsed with zero-width, zero-height layout
        // params rather than removed.
        if (!settings.isShowSearch()) {
            LinearLayout sectionLayout = (LinearLayout) findViewById(R.id.contacts_search_section);
            sectionLayout.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.option_menu, menu);
        return true;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Handles the popup from showOptionMenu; onOptionsItemSelected holds the same cases for
        // the options menu.
        switch (item.getItemId()) {
            case R.id.option_refresh:
                EditText searchEdit = (EditText) findViewById(R.id.contact_search_edit);
                // Clearing the text fires the watcher, which runs filterContacts, before
                // reloadContacts rebuilds the full list.
                searchEdit.setText("");
                reloadContacts();
                return true;
            case R.id.option_color:
                ColorPickerDialog colorDialog = new ColorPickerDialog(this, this, ColorPickerDialog.TYPE_CONTACTS);
                colorDialog.show();
                return true;
            case R.id.option_fontsize:
                FontSizeDialog fontSizeDialog = new FontSizeDialog(this, this, FontSizeDialog.CLASS_CONTACTS);
                fontSizeDialog.show();
                return true;
            case R.id.option_setting:
                Intent intent = new Intent(this, SettingActivity.class);
                startActivity(intent);
                return true;
            case R.id.option_about:
                Intent intent2 = new Intent(this, AboutActivity.class);
                startActivity(intent2);
                return true;
        }
        // Unhandled ids return false so the menu system can process them elsewhere.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.option_refresh:
                EditText searchEdit = (EditText) findViewById(R.id.contact_search_edit);
                searchEdit.setText("");
                reloadContacts();
                return true;
            case R.id.option_color:
                ColorPickerDialog colorDialog = new ColorPickerDialog(this, this, ColorPickerDialog.TYPE_CONTACTS);
                colorDialog.show();
                return true;
            case R.id.option_fontsize:
                FontSizeDialog fontSizeDialog = new FontSizeDialog(this, this, FontSizeDialog.CLASS_CONTACTS);
                fontSizeDialog.show();
                return true;
            case R.id.option_setting:
                Intent intent = new Intent(this, SettingActivity.class);
                startActivity(intent);
                return true;
            case R.id.option_about:
                Intent intent2 = new Intent(this, AboutActivity.class);
                startActivity(intent2);
                return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        // Runs after onCreate and on every return, so this is where the list is first loaded. A
        // non-empty search box reapplies the filter, otherwise the list reloads, and then the list
        // scrolls to the saved position.
        super.onResume();
        EditText searchEdit = (EditText) findViewById(R.id.contact_search_edit);
        String searchStr = searchEdit.getText().toString();

        if (!"".equals(searchStr) && searchStr != null) {
            filterContacts();
        } else {
            reloadContacts();
        }
        getListView().setSelection(settings.getContactPosition());
    }

    // 팝업 메뉴를 표시한다.
    public void showOptionMenu(View view) {
        // Has the public View-argument signature that Android's layout onClick attribute expects;
        // the popup reports selections to onMenuItemClick.
        PopupMenu popupMenu = new PopupMenu(this, view);
        popupMenu.setOnMenuItemClickListener(this);
        popupMenu.inflate(R.menu.option_menu);
        popupMenu.show();
    }

    /**
     * Adapter showing the contact names with optional index section headers.
     **/
    class ContactAdapter extends BaseAdapter implements SectionIndexer {

        /**
         * Holds the list passed in; callers set a new adapter whenever they swap lists.
         */
        private ArrayList<CheckableContactItem> contacts;
        private Context context;

        /**
         * Constructor For this Adapter
         */
        public ContactAdapter(Context c, ArrayList<CheckableContactItem> vector) {
            context = c;
            this.contacts = vector;
        }

        /**
         * Fills the row's section container with a header label. Header "0" reads "0~9" unless
         * isSpreadNumber is set, so all digits share one header.
         */
        public void addSectionHeader(LinearLayout linearLayout, String header) {
            TextView labelHeader = new TextView(context);
            linearLayout.setBackgroundColor(settings.getIndexBgColor());
            labelHeader.setTextColor(settings.getIndexColor());
            if ("0".equals(header) && !settings.isSpreadNumber()) {
                labelHeader.setText("0~9");
            } else {
                labelHeader.setText(header);
            }

            labelHeader.setTextSize(settings.getFontSizeIndex());
            labelHeader.setPadding(5, 0, 0, 0);
            labelHeader.setGravity(Gravity.CENTER_VERTICAL);
            linearLayout.addView(labelHeader);
        }

        /**
         * Return the size of the Current ArrayList
         */
        public int getCount() {
            return contacts.size();
        }

        public Object getItem(int position) {
            return contacts.get(position); // get Contact at 'position'
        }

        public long getItemId(int position) {
            return 0;
        }

        /**
         * The section index is a character code: '#' maps to the top, otherwise the result is the
         * first item whose uppercased name starts with that character, or -1 if none does.
         */
        public int getPositionForSection(int sectionIndex) {
            if ('#' == sectionIndex) {
                return 0;
            }
            for (int i = 0; i < this.contacts.size(); i++) {
                CheckableContactItem item = this.contacts.get(i);
                String name = item.getName();
                if (name.toUpperCase().charAt(0) == sectionIndex) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * Only position lookup is implemented: every position maps to section 0 and getSections
         * returns null.
         */
        public int getSectionForPosition(int position) {
            return 0;
        }

        public Object[] getSections() {
            return null;
        }

        /**
         * Loading each individual layout and set values to each of them
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            final View view = getLayoutInflater().inflate(R.layout.contact_list_no_pic_row, parent, false);

            LinearLayout sectionLayout = (LinearLayout) view.findViewById(R.id.contact_section);

            //get the Contact takes from contacts at specified index
            final CheckableContactItem contact = contacts.get(position);
            final String name = contact.getName();
            // The row text comes from getDisplayName, while section headers are computed from
            // getName.
            final String displayName = contact.getDisplayName();

            if (settings.isContactIndex()) {
                // The header character comes from SearchMatcher.getIndexChar with the symbol and
                // number grouping settings. A header is drawn on the first row and wherever the
                // character differs from the previous row's; rows that continue a group hide the
                // section container.
                char sectionHeader =
                        SearchMatcher.getIndexChar(
                                name.toUpperCase(),
                                settings.isTypeSymbolNumber(), settings.isSpreadSymbol(),
                                settings.isSpreadNumber());

                if (position == 0) {
                    addSectionHeader(sectionLayout, "" + sectionHeader);
                } else {
                    int preHeader = SearchMatcher.getIndexChar(contacts.get(position - 1)
                                    .getName().toUpperCase(),
                            settings.isTypeSymbolNumber(), settings.isSpreadSymbol(),
                            settings.isSpreadNumber());
                    if (sectionHeader == preHeader) {
                        sectionLayout.setVisibility(View.GONE);
                    } else {
                        addSectionHeader(sectionLayout, "" + sectionHeader);
                    }
                }
            } else {
                sectionLayout.setVisibility(View.GONE);
            }

            TextView nameTextView = (TextView) view.findViewById(R.id.name_text);
            nameTextView.setTextSize(settings.getFontSize());
            nameTextView.setText(displayName);
            nameTextView.setTextColor(settings.getFontColor());
            nameTextView.setBackgroundColor(settings.getFontBgColor());

            return (view);
        }
    }
}
