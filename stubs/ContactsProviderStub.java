/*
 * Stand-in for Android's contacts provider (authority com.android.contacts), which cannot be had
 * under Robolectric. It keeps contacts, their data rows and groups in an in-memory SQLite database
 * and answers the URIs the screens query: data, data/phones, data/emails, contacts and
 * groups_summary, with ContactsContract's own column names, so the screens' projection, selection,
 * arguments and sort order go to SQLite unchanged. Contacts come in through insert (contacts, data,
 * groups) or from a contacts file read by load, one contact a line:
 *
 *   Kim Minsu | family: Kim | given: Minsu | mobile: 01012345678 | email: minsu@example.com
 *             | company: Acme | group: Family | starred
 *
 * The first field is the display name. Other fields are "key: value" with the keys given, family,
 * middle, prefix, suffix, mobile, home, work, fax, other (phones), email, company, group, note,
 * nickname and website, or the bare word starred. Without given and family the display name is
 * split at its last space. Blank lines and lines starting with # are skipped.
 */
package stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.Website;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

/**
 * This stub answers only the data, data/phones, data/emails, contacts and groups_summary URIs for
 * queries. Any other URI, contacts/3 for example, throws IllegalArgumentException here, while the
 * Android provider serves it.
 */
public class ContactsProviderStub extends ContentProvider {
    private static final String[] TABLES = {"data_view", "phones_view", "emails_view", "contacts", "groups_summary"};
    private static final String[] INSERT_TABLES = {"data", null, null, "contacts", null, "groups"};
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(ContactsContract.AUTHORITY, "data", 0);
        MATCHER.addURI(ContactsContract.AUTHORITY, "data/phones", 1);
        MATCHER.addURI(ContactsContract.AUTHORITY, "data/emails", 2);
        MATCHER.addURI(ContactsContract.AUTHORITY, "contacts", 3);
        MATCHER.addURI(ContactsContract.AUTHORITY, "groups_summary", 4);
        MATCHER.addURI(ContactsContract.AUTHORITY, "groups", 5);
    }

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE contacts_raw (_id INTEGER PRIMARY KEY AUTOINCREMENT, display_name TEXT,"
                + " starred INTEGER NOT NULL DEFAULT 0)");
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER NOT NULL,"
                + " mimetype TEXT NOT NULL, data1 TEXT, data2 TEXT, data3 TEXT, data4 TEXT, data5 TEXT,"
                + " data6 TEXT, is_primary INTEGER NOT NULL DEFAULT 0,"
                + " is_super_primary INTEGER NOT NULL DEFAULT 0)");
        db.execSQL("CREATE TABLE groups (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT)");
        String hasPhone = "EXISTS (SELECT 1 FROM data p WHERE p.contact_id = c._id AND p.mimetype = '"
                + Phone.CONTENT_ITEM_TYPE + "')";
        // This view has only _id, display_name, starred and has_phone_number, so a projection
        // naming any other Contacts column fails in SQLite here, unlike the Android provider.
        db.execSQL("CREATE VIEW contacts AS SELECT c._id AS _id, c.display_name AS display_name,"
                + " c.starred AS starred, " + hasPhone + " AS has_phone_number FROM contacts_raw c");
        db.execSQL("CREATE VIEW data_view AS SELECT d._id AS _id, d.contact_id AS contact_id,"
                + " d.mimetype AS mimetype, d.data1 AS data1, d.data2 AS data2, d.data3 AS data3,"
                + " d.data4 AS data4, d.data5 AS data5, d.data6 AS data6, d.is_primary AS is_primary,"
                + " d.is_super_primary AS is_super_primary, c.display_name AS display_name,"
                + " c.starred AS starred, " + hasPhone + " AS has_phone_number"
                + " FROM data d JOIN contacts_raw c ON c._id = d.contact_id");
        db.execSQL("CREATE VIEW phones_view AS SELECT * FROM data_view WHERE mimetype = '"
                + Phone.CONTENT_ITEM_TYPE + "'");
        db.execSQL("CREATE VIEW emails_view AS SELECT * FROM data_view WHERE mimetype = '"
                + Email.CONTENT_ITEM_TYPE + "'");
        db.execSQL("CREATE VIEW groups_summary AS SELECT g._id AS _id, g.title AS title,"
                + " (SELECT COUNT(*) FROM data m WHERE m.mimetype = '" + GroupMembership.CONTENT_ITEM_TYPE
                + "' AND m.data1 = g._id) AS summ_count FROM groups g");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        return db.query(TABLES[match(uri, TABLES.length)], projection, selection, selectionArgs, null, null,
                sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = INSERT_TABLES[match(uri, INSERT_TABLES.length)];
        if (table == null) {
            throw new UnsupportedOperationException("insert into " + uri);
        }
        // Here rows can be inserted into contacts directly, and data rows take contact_id; the
        // Android provider refuses inserts into contacts and needs raw_contact_id for data rows.
        return ContentUris.withAppendedId(uri, db.insertOrThrow("contacts".equals(table) ? "contacts_raw" : table,
                null, values));
    }

    private static int match(Uri uri, int limit) {
        int code = MATCHER.match(uri);
        if (code < 0 || code >= limit) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return code;
    }

    /** Reads a contacts file in the format above; returns the number of contacts read. */
    public int load(Reader reader) throws IOException {
        BufferedReader in = new BufferedReader(reader);
        Map<String, Long> groups = new HashMap<>();
        int count = 0;
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] fields = line.split("\\|");
            String name = fields[0].trim();
            ContentValues contact = new ContentValues();
            contact.put(ContactsContract.Contacts.DISPLAY_NAME, name);
            contact.put(ContactsContract.Contacts.STARRED, 0);
            long id = db.insertOrThrow("contacts_raw", null, contact);
            ContentValues structured = row(id, StructuredName.CONTENT_ITEM_TYPE, name, null);
            for (int i = 1; i < fields.length; i++) {
                String field = fields[i].trim();
                int colon = field.indexOf(':');
                String key = (colon < 0 ? field : field.substring(0, colon)).trim().toLowerCase();
                String value = colon < 0 ? "" : field.substring(colon + 1).trim();
                switch (key) {
                    case "starred":
                        contact.put(ContactsContract.Contacts.STARRED, 1);
                        db.update("contacts_raw", contact, "_id=?", new String[]{String.valueOf(id)});
                        break;
                    case "given": structured.put(StructuredName.GIVEN_NAME, value); break;
                    case "family": structured.put(StructuredName.FAMILY_NAME, value); break;
                    case "prefix": structured.put(StructuredName.PREFIX, value); break;
                    case "middle": structured.put(StructuredName.MIDDLE_NAME, value); break;
                    case "suffix": structured.put(StructuredName.SUFFIX, value); break;
                    case "mobile": phone(id, value, Phone.TYPE_MOBILE); break;
                    case "home": phone(id, value, Phone.TYPE_HOME); break;
                    case "work": phone(id, value, Phone.TYPE_WORK); break;
                    case "fax": phone(id, value, Phone.TYPE_FAX_WORK); break;
                    case "other": phone(id, value, Phone.TYPE_OTHER); break;
                    case "email": insertRow(row(id, Email.CONTENT_ITEM_TYPE, value, Email.TYPE_HOME)); break;
                    case "company": insertRow(row(id, Organization.CONTENT_ITEM_TYPE, value, Organization.TYPE_WORK)); break;
                    case "note": insertRow(row(id, Note.CONTENT_ITEM_TYPE, value, null)); break;
                    case "nickname": insertRow(row(id, Nickname.CONTENT_ITEM_TYPE, value, null)); break;
                    case "website": insertRow(row(id, Website.CONTENT_ITEM_TYPE, value, null)); break;
                    case "group":
                        Long groupId = groups.get(value);
                        if (groupId == null) {
                            ContentValues group = new ContentValues();
                            group.put(ContactsContract.Groups.TITLE, value);
                            groupId = db.insertOrThrow("groups", null, group);
                            groups.put(value, groupId);
                        }
                        insertRow(row(id, GroupMembership.CONTENT_ITEM_TYPE, String.valueOf(groupId), null));
                        break;
                    default:
                        throw new IOException("Unknown field '" + key + "' in: " + line);
                }
            }
            if (!structured.containsKey(StructuredName.GIVEN_NAME)
                    && !structured.containsKey(StructuredName.FAMILY_NAME)) {
                int space = name.lastIndexOf(' ');
                structured.put(StructuredName.GIVEN_NAME, space < 0 ? name : name.substring(0, space));
                if (space >= 0) {
                    structured.put(StructuredName.FAMILY_NAME, name.substring(space + 1));
                }
            }
            insertRow(structured);
            count++;
        }
        return count;
    }

    private void phone(long contactId, String number, int type) {
        insertRow(row(contactId, Phone.CONTENT_ITEM_TYPE, number, type));
    }

    private static ContentValues row(long contactId, String mimetype, String data1, Integer data2) {
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Data.CONTACT_ID, contactId);
        values.put(ContactsContract.Data.MIMETYPE, mimetype);
        values.put(ContactsContract.Data.DATA1, data1);
        if (data2 != null) {
            values.put(ContactsContract.Data.DATA2, data2);
        }
        return values;
    }

    private void insertRow(ContentValues values) {
        db.insertOrThrow("data", null, values);
    }

    @Override
    public String getType(Uri uri) {
        // This stub always returns null, while the Android provider returns a MIME type for the
        // URIs it knows.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Delete always throws in this stub, while the Android provider supports it.
        throw new UnsupportedOperationException("delete " + uri);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Update always throws in this stub, while the Android provider supports it.
        throw new UnsupportedOperationException("update " + uri);
    }
}
