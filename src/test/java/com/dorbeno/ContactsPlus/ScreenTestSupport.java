/*
 * Before each test it registers a contacts provider loaded with four contacts, grants the three
 * permissions the host asks for and sets each setting the tests rely on. openTab reaches a screen
 * as the app does: it builds the host and starts one tab's intent on its own, and start runs any
 * list-activity intent. The row, header and names helpers read rows through the adapter, and
 * pickMenuItem presses the menu button and picks an item from its popup.
 */
package com.dorbeno.ContactsPlus;

import android.Manifest;
import android.app.ListActivity;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import stubs.ContactsProviderStub;

/** Provider with a few contacts, the permissions granted and known settings, as the app meets them. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestSupport {
    /**
     * Loaded in this order, the contacts get ids 1 to 4. The second has two numbers, the third
     * only an e-mail address, and the first and third are starred. The first two share a group and
     * the last two share a company, and the tests' expected lists and counts follow from this.
     */
    static final String CONTACTS = String.join("\n",
            "홍길동 | family: 홍 | given: 길동 | mobile: 01012345678 | company: 한빛 | group: 가족 | starred",
            "Kim Minsu | given: Minsu | family: Kim | mobile: 01099990000 | home: 0299990000 | group: 가족",
            "Alice Brown | email: alice@example.com | company: Acme | group: Friends | starred",
            "7 Eleven | work: 2125551234 | company: Acme");

    protected SettingsStore settings;

    @Before
    public void setUpHost() throws Exception {
        // A provider created for each test starts from these contacts alone, whatever an earlier
        // test inserted or registered.
        ContactsProviderStub provider =
                Robolectric.setupContentProvider(ContactsProviderStub.class, ContactsContract.AUTHORITY);
        provider.load(new StringReader(CONTACTS));
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CALL_PHONE);
        // Every value the tests change or depend on is set here, so each test starts with the same
        // order, headers, filters and locale.
        settings = SettingsStore.getInstance();
        settings.setFirstTab("0");
        settings.setTypeList(1);
        settings.setDisplayOnlyPhone(false);
        settings.setShowSearch(true);
        settings.setTypeSymbolNumber(true);
        settings.setSpreadNumber(true);
        settings.setLocale("en", "US");
    }

    /** Starts the app and then the tab's intent, as the host does. */
    protected ListActivity openTab(String tag) {
        ContactsPlusActivity main = Robolectric.buildActivity(ContactsPlusActivity.class).setup().get();
        // The tab's content intent is started outside the TabHost, so the tab's activity can be
        // read directly as a ListActivity.
        Intent intent = Shadows.shadowOf(Shadows.shadowOf(main.getTabHost()).getSpecByTag(tag)).getContentAsIntent();
        return start(intent);
    }

    protected static ListActivity start(Intent intent) {
        try {
            // The intent's component names the class to build, and setup takes it through its
            // start-up lifecycle with that intent.
            return (ListActivity) Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(ListActivity.class), intent)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            // A class that cannot be found fails the test as an assertion.
            throw new AssertionError(e);
        }
    }

    protected static View row(ListActivity activity, int position) {
        // A null convert view makes the adapter build a fresh row, so it shows the current data
        // and settings.
        return activity.getListAdapter().getView(position, null, activity.getListView());
    }

    /** The index header drawn in a row's section container. */
    protected static TextView header(View row, int sectionId) {
        // Relies on the index header being the first child of the section container.
        return (TextView) ((ViewGroup) row.findViewById(sectionId)).getChildAt(0);
    }

    /** The name of each row, as shown. */
    protected static List<String> names(ListActivity activity) {
        List<String> names = new ArrayList<>();
        // Every adapter position is read in order; a row without name_text would throw.
        for (int i = 0; i < activity.getListAdapter().getCount(); i++) {
            names.add(((TextView) row(activity, i).findViewById(R.id.name_text)).getText().toString());
        }
        return names;
    }

    /** Presses the screen's menu button and picks an item of the popup. */
    protected static void pickMenuItem(ListActivity activity, int itemId) {
        // The button is found by its label, the app's menu string; if none matches, findMenuButton
        // returns null and this click throws.
        findMenuButton(activity.getWindow().getDecorView(), activity.getString(R.string.menu)).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the listener the screen set on its latest popup with the wanted item, as tapping
        // that item would.
        Shadows.shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
    }

    private static Button findMenuButton(View view, String label) {
        // Searches depth-first from the given view and returns the first button whose text equals
        // the label.
        if (view instanceof Button && label.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = findMenuButton(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
