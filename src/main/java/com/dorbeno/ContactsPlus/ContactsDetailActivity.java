/*
 * Shows one contact's phone numbers and email addresses as a list and starts a call, message or
 * email from a row. onCreate reads the ID and NAME extras, styles the title with the index
 * settings and calls loadEntries. loadEntries queries phones, then emails, for that contact and
 * appends IndexedLabel entries to the list DetailAdapter already holds. Each entry's index code (1
 * other phone, 2 mobile, 5 fax, 900 email) drives the row icon, the number formatting, and what a
 * tap or actionHandler does.
 */
package com.dorbeno.ContactsPlus;

import android.app.ListActivity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.Data;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.dorbeno.ContactsPlus.util.PhoneNumberFormatter;

import java.util.ArrayList;

public class ContactsDetailActivity extends ListActivity {

    private SettingsStore settings;


    /**
     * Shared with DetailAdapter and filled by loadEntries after the adapter is set.
     */
    private ArrayList<IndexedLabel> entries;
    private DetailAdapter adapter;

    /**
     * Tapping any phone row (codes 1, 2, 5) calls the label's number, and email rows (900) open a
     * mail composer; other codes do nothing.
     */
    private void handleEntryClick(View view, IndexedLabel item) {
        int index = item.getIndex();
        String label = item.getLabel();

        switch (index) {
            case 1:
            case 5:
                dialNumber(label);
                break;
            case 2:
                dialNumber(label);
                break;
            case 900:
                sendEmail(label);
                break;
            default:
                break;
        }
    }

    private void dialNumber(String number) {
        // ACTION_CALL places the call directly rather than opening the dialer, which Android
        // allows only with the CALL_PHONE permission.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
        startActivity(intent);
    }

    private void sendSms(String number) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
        startActivity(intent);
    }

    private void sendEmail(String mailAddress) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + mailAddress));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.no_email_app, Toast.LENGTH_SHORT).show();
        }
    }

    private void loadEntries(String contactId) {
        // A missing or empty id leaves entries and the adapter unset.
        if (contactId == null) return;
        if ("".equals(contactId)) return;

        // The adapter gets this same list object, so the entries appended below are what it shows.
        entries = new ArrayList<IndexedLabel>();
        adapter = new DetailAdapter(this, entries);
        // Set the list adapter.
        this.setListAdapter(adapter);


        String[] projection;
        String selection;
        Cursor cursor;

        // Retrieves the list of phones
        projection = new String[]{
                CommonDataKinds.Phone.NUMBER, CommonDataKinds.Phone.TYPE,
                Data.DISPLAY_NAME
        };

        selection =  CommonDataKinds.Phone.CONTACT_ID + " = ?";

        cursor = this.getContentResolver().query(CommonDataKinds.Phone.CONTENT_URI, projection, selection,
                new String[]{contactId}, "");
        // With no phone cursor the method returns before the email query runs.
        if (cursor == null) return;

        if (cursor.moveToFirst()) {
            int count = 0;
            do {
                int type;
                String labelValue = cursor.getString(0);
                int contentType = cursor.getInt(1);
                // Provider phone types collapse to row codes: mobile to 2, work or home fax to 5,
                // every other type to 1.
                switch (contentType) {
                    case CommonDataKinds.Phone.TYPE_MOBILE:
                        type = 2;
                        break;
                    case CommonDataKinds.Phone.TYPE_FAX_WORK:
                    case CommonDataKinds.Phone.TYPE_FAX_HOME:
                        type = 5;
                        break;
                    default:
                        type = 1;
                        break;
                }
                IndexedLabel indexedLabel = new IndexedLabel(type, labelValue);
                entries.add(indexedLabel);

                count++;
            } while (cursor.moveToNext());
            // The status shows phone count, id and language; the email block replaces it when the
            // contact has emails.
            showStatus("Count:" + count + ", " + contactId + ", " + settings.getLanguage());
        }

        cursor.close();

        // Retrieves the list of emails
        projection = new String[]{
                CommonDataKinds.Email.ADDRESS, CommonDataKinds.Email.TYPE,
                Data.DISPLAY_NAME
        };

        selection =  CommonDataKinds.Email.CONTACT_ID + " = ?";

        cursor = this.getContentResolver().query(CommonDataKinds.Email.CONTENT_URI, projection, selection,
                new String[]{contactId}, "");
        if (cursor == null) return;

        if (cursor.moveToFirst()) {
            int count = 0;
            do {
                String labelValue = cursor.getString(0);
                // Every email row gets code 900, whatever its email type.
                IndexedLabel indexedLabel = new IndexedLabel(900, labelValue);
                entries.add(indexedLabel);

                count++;
            } while (cursor.moveToNext());
            showStatus("Count:" + count + ", " + contactId);
        }

        cursor.close();
    }

    /**
     * Helper function to show the message
     *
     * @param msg String
     */
    private void showStatus(String msg) {
        TextView status = (TextView) findViewById(R.id.contact_list_text);
        status.setText(msg);
    }

    public void actionHandler(View view) {
        // Maps the view back to its list position. Mobile rows (code 2) get an SMS to the number;
        // other codes do nothing. The public View-argument signature matches Android's layout
        // onClick attribute.
        int position = this.getListView().getPositionForView(view);

        IndexedLabel item = entries.get(position);
        int index = item.getIndex();
        String label = item.getLabel();

        switch (index) {
            case 1:
            case 5:
                break;
            case 2:
                sendSms(label);
                break;
            default:
                break;
        }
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
        setContentView(R.layout.contact_detail);     // Xml layout

        settings = SettingsStore.getInstance();

        Intent intent = getIntent();

        String contactId = intent.getStringExtra("ID");
        String contactName = intent.getStringExtra("NAME");
        Log.d("ContactsPlus", "[ContactsDetailActivity] ID : " + contactId + ", Name : " + contactName);
        setTitle(contactName);

        TextView contactNameView = (TextView) findViewById(R.id.contact_detail_title);
        contactNameView.setText(contactName);
        // The title uses the index font size and colors, the same settings ContactsActivity uses
        // for its section headers.
        contactNameView.setTextSize(settings.getFontSizeIndex());
        contactNameView.setBackgroundColor(settings.getIndexBgColor());
        contactNameView.setTextColor(settings.getIndexColor());

        ListView listView = this.getListView();

        // activates the textfilter
        listView.setTextFilterEnabled(true);

        // Setup a listener for Item Click
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("ContactsPlus", "[ContactsDetailActivity] item click");

                IndexedLabel item = entries.get(position);
                handleEntryClick(view, item);
            }
        });

        // Set before loading; loadEntries overwrites it once any phone or email rows are read.
        showStatus("ID : " + contactId + "," + contactName);
        loadEntries(contactId);
    }

    /**
     * Adapter showing the phone numbers and e-mail addresses of a contact.
     **/
    class DetailAdapter extends BaseAdapter implements SectionIndexer {

        private ArrayList<IndexedLabel> entries;
        private Context context;

        /**
         * Constructor For this Adapter
         */
        public DetailAdapter(Context c, ArrayList<IndexedLabel> vector) {
            context = c;
            entries = vector;
        }

        /**
         * Return the size of the Current ArrayList
         */
        public int getCount() {
            return entries.size();
        }

        public Object getItem(int position) {
            return entries.get(position); // get entry at 'position'
        }

        public long getItemId(int position) {
            return 0;
        }

        /**
         * No sections are used by this list: position lookups return -1, every position maps to
         * section 0, and getSections returns null.
         */
        public int getPositionForSection(int sectionIndex) {
            return -1;
        }

        public int getSectionForPosition(int position) {
            return 0;
        }

        public Object[] getSections() {
            return null;
        }

        /**
         * Loading each individual layout and set values to each of them
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            final View view = getLayoutInflater().inflate(R.layout.contact_detail_row, parent, false);

            IndexedLabel item = entries.get(position);
            String typeText = item.getIndexText();
            int type = item.getIndex();

            TextView typeId = (TextView) view.findViewById(R.id.data_type);
            typeId.setTextSize(settings.getFontSize());
            typeId.setText(typeText);

            TextView nameTextView = (TextView) view.findViewById(R.id.data_text);
            nameTextView.setTextSize(settings.getFontSize());
            String labelString = item.getLabel();
            // Phone codes go through PhoneNumberFormatter with the language, country and code; email
            // addresses are shown as stored.
            if (item.getIndex() == 1 || item.getIndex() == 5|| item.getIndex() == 2) {
                labelString =
                        PhoneNumberFormatter.format(
                                item.getLabel(),
                                settings.getLanguage(), settings.getCountry(), item.getIndex());
            }
            nameTextView.setText(labelString);

            ImageView typeImage = (ImageView) view.findViewById(R.id.image_contact);
            // The icon follows the code: phone, fax, mobile or email, with a blank image for any
            // other code.
            if (type == 1) {
                typeImage.setImageResource(R.drawable.ic_detail_phone);
            } else if (type == 5) {
                typeImage.setImageResource(R.drawable.ic_detail_fax);
            } else if (type == 2) {
                typeImage.setImageResource(R.drawable.ic_detail_mobile);
            } else if (type == 900) {
                typeImage.setImageResource(R.drawable.ic_detail_email);
            } else {
                typeImage.setImageResource(R.drawable.ic_detail_blank);
            }

            ImageView callImage = (ImageView) view.findViewById(R.id.image_act1);
            // The second image shows an SMS icon only for mobile rows, matching actionHandler,
            // which sends SMS only for code 2.
            if (type == 2) {
                callImage.setImageResource(R.drawable.ic_detail_sms);
            } else {
                callImage.setImageResource(R.drawable.ic_detail_blank);
            }

            return (view);
        }
    }
}
