/*
 * Checks the group, company and favorites tabs over the four loaded contacts. It covers their rows
 * and counts, the member lists that a tap opens, the search box of each tab, and that a search or
 * a tapped position outlives pause and resume. Member lists are started from the intent the tap
 * produced, the same way openTab starts a tab.
 */
package com.dorbeno.ContactsPlus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.ListActivity;
import android.content.Intent;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.io.StringReader;
import java.util.Arrays;

import stubs.ContactsProviderStub;

/** The groups, companies and favorites tabs, and the member lists they open. */
public class ListTabsTest extends ScreenTestSupport {

    @Test
    public void groupsTabCountsMembersAndOpensTheGroupsContacts() {
        ListActivity tab = openTab("group");
        assertEquals(Arrays.asList("가족", "Friends"), names(tab));
        // The first group holds the first two contacts loaded, so its count is 2, and those two
        // make up the member list opened below.
        assertEquals("2", ((TextView) row(tab, 0).findViewById(R.id.count_text)).getText().toString());

        tab.getListView().getOnItemClickListener().onItemClick(tab.getListView(), null, 0, 0);
        Intent members = Shadows.shadowOf(tab).getNextStartedActivity();
        assertEquals("GROUP", members.getStringExtra("TYPE"));
        assertEquals(Arrays.asList("홍길동", "Kim Minsu"), names(start(members)));
    }

    @Test
    public void companiesTabGroupsMembersWithTheNoCompanyItemLast() {
        ListActivity tab = openTab("company");
        // Named companies follow the Hangul-first order and the no-company row comes last; the
        // count line reads 2 although three rows are shown.
        assertEquals(Arrays.asList("한빛", "Acme", "No company"), names(tab));
        assertEquals("Count:2", ((TextView) tab.findViewById(R.id.company_text)).getText().toString());
        // Row 1, the Latin company, is shared by the third and fourth contacts, who make up its
        // member list.
        assertEquals("2", ((TextView) row(tab, 1).findViewById(R.id.count_text)).getText().toString());

        tab.getListView().getOnItemClickListener().onItemClick(tab.getListView(), null, 1, 0);
        Intent members = Shadows.shadowOf(tab).getNextStartedActivity();
        assertEquals("MEMBER", members.getStringExtra("TYPE"));
        assertEquals(Arrays.asList("Alice Brown", "7 Eleven"), names(start(members)));
    }

    @Test
    public void aCompanyBeforeANoCompanyLastRowIsListed() throws Exception {
        // This registers a second provider under the same authority, holding only these two
        // contacts, and the tab reads from it. One company is titled like the no-company row
        // itself; both rows must still appear, with the named company first.
        Robolectric.setupContentProvider(ContactsProviderStub.class, ContactsContract.AUTHORITY)
                .load(new StringReader("Bo | company: Acme\nCy | company: No company"));
        assertEquals(Arrays.asList("Acme", "No company"), names(openTab("company")));
    }

    @Test
    public void otherTabsSearchByInitialsAndInitialConsonants() {
        ListActivity groups = openTab("group");
        ((EditText) groups.findViewById(R.id.group_search_edit)).setText("ㄱㅈ");
        assertEquals(Arrays.asList("가족"), names(groups));
        ListActivity companies = openTab("company");
        ((EditText) companies.findViewById(R.id.company_search_edit)).setText("ac");
        assertEquals(Arrays.asList("Acme"), names(companies));
        ListActivity favorites = openTab("favorites");
        ((EditText) favorites.findViewById(R.id.favorites_search_edit)).setText("AB");
        assertEquals(Arrays.asList("Alice Brown"), names(favorites));
        ((EditText) favorites.findViewById(R.id.favorites_search_edit)).setText("");
        assertEquals(Arrays.asList("홍길동", "Alice Brown"), names(favorites));
    }

    @Test
    public void groupAndCompanySearchesStillHoldWhenTheTabReturns() {
        ActivityController<GroupActivity> groups = Robolectric.buildActivity(GroupActivity.class).setup();
        ((EditText) groups.get().findViewById(R.id.group_search_edit)).setText("ㄱㅈ");
        // After pause and resume the list must still be filtered by the text left in the search
        // box.
        groups.pause().resume();
        assertEquals(Arrays.asList("가족"), names(groups.get()));
        ActivityController<CompanyActivity> companies = Robolectric.buildActivity(CompanyActivity.class).setup();
        ((EditText) companies.get().findViewById(R.id.company_search_edit)).setText("ac");
        companies.pause().resume();
        assertEquals(Arrays.asList("Acme"), names(companies.get()));
    }

    @Test
    public void favoritesTabListsOnlyStarredContactsAndKeepsTheTappedPosition() {
        // The stored position is set to 0 first, so the later check sees the tapped row rather
        // than a position saved earlier.
        settings.setContactPosition(0);
        ActivityController<FavoritesActivity> favorites = Robolectric.buildActivity(FavoritesActivity.class).setup();
        ListView list = favorites.get().getListView();
        assertEquals(Arrays.asList("홍길동", "Alice Brown"), names(favorites.get()));

        list.getOnItemClickListener().onItemClick(list, null, 1, 0);
        favorites.pause().resume();
        assertEquals(1, list.getSelectedItemPosition());

        // true means the long press was handled.
        assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0));
    }
}
