/*
 * Drives the contacts tab over the four contacts that ScreenTestSupport loads. It checks the count
 * line, the three name orders of the typeList setting, the index headers and both digit header
 * modes, and search by part of a number, by word initials and by Hangul initial consonants. It
 * also checks the only-with-phone setting and the intents of a tap and a long press. After each
 * settings change the test opens a new tab before reading rows.
 */
package com.dorbeno.ContactsPlus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.ListActivity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.util.Arrays;

public class ContactsActivityTest extends ScreenTestSupport {

    @Test
    public void contactsTabListsNamesInEachSortOrder() {
        ListActivity tab = openTab("contact");
        // Four contacts are loaded and none is filtered out while display-only-phone is off.
        assertEquals("Count:4", ((TextView) tab.findViewById(R.id.contact_list_text)).getText().toString());
        // With typeList 1 the Hangul name comes first, then the two names starting with A-Z, then
        // the one starting with a digit.
        assertEquals(Arrays.asList("홍길동", "Alice Brown", "Kim Minsu", "7 Eleven"), names(tab));

        settings.setTypeList(2);
        // typeList 2 puts A-Z names before the Hangul name; typeList 3 puts the digit-led name
        // first, then the Hangul name, then the A-Z names.
        assertEquals(Arrays.asList("Alice Brown", "Kim Minsu", "홍길동", "7 Eleven"), names(openTab("contact")));
        settings.setTypeList(3);
        assertEquals(Arrays.asList("7 Eleven", "홍길동", "Alice Brown", "Kim Minsu"), names(openTab("contact")));
    }

    @Test
    public void indexHeadersStartEachGroupOfFirstLetters() {
        ListActivity tab = openTab("contact");
        // The Hangul name gives its initial consonant ㅎ, each Latin name its first letter, and the
        // digit-led name "#" while typeSymbolNumber is on, as setUpHost leaves it.
        String[] headers = {"ㅎ", "A", "K", "#"};
        for (int i = 0; i < headers.length; i++) {
            assertEquals(headers[i], header(row(tab, i), R.id.contact_section).getText().toString());
        }
    }

    @Test
    public void digitHeadersMergeIntoZeroToNineUnlessNumbersAreSpread() {
        // With symbol-number and spread both off, digits share one "0~9" header; turning spread on
        // gives the name at row 3, the digit-led one under typeList 1, its own "7" header.
        settings.setTypeSymbolNumber(false);
        settings.setSpreadNumber(false);
        assertEquals("0~9", header(row(openTab("contact"), 3), R.id.contact_section).getText().toString());
        settings.setSpreadNumber(true);
        assertEquals("7", header(row(openTab("contact"), 3), R.id.contact_section).getText().toString());
    }

    @Test
    public void searchByPartOfPhoneNumberListsTheContactOnce() {
        ListActivity tab = openTab("contact");
        ((EditText) tab.findViewById(R.id.contact_search_edit)).setText("9999");
        // "9999" is part of both the mobile and the home number of one contact, yet that contact
        // must appear in a single row.
        assertEquals(Arrays.asList("Kim Minsu"), names(tab));
    }

    @Test
    public void searchFindsNamesByWordInitialsAndHangulInitialConsonants() {
        ListActivity tab = openTab("contact");
        EditText search = tab.findViewById(R.id.contact_search_edit);
        // "KM" matches the first letters of the two words of a Latin name; "ㅎㄱ" matches the
        // initial consonants of the first two syllables of the Hangul name.
        search.setText("KM");
        assertEquals(Arrays.asList("Kim Minsu"), names(tab));
        search.setText("ㅎㄱ");
        assertEquals(Arrays.asList("홍길동"), names(tab));
    }

    @Test
    public void onlyContactsHavingPhoneNumbersFollowsTheSettingsBox() {
        SettingActivity settingScreen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        CheckBox onlyPhone = settingScreen.findViewById(R.id.checkbox_display_only_phone);
        // The click goes through the real settings screen, so its checkbox handler must store the
        // value; the contact that has only an e-mail address drops out, and it returns after the
        // second click.
        onlyPhone.performClick();
        assertEquals(Arrays.asList("홍길동", "Kim Minsu", "7 Eleven"), names(openTab("contact")));

        onlyPhone.performClick();
        assertEquals(Arrays.asList("홍길동", "Alice Brown", "Kim Minsu", "7 Eleven"), names(openTab("contact")));
    }

    @Test
    public void tapViewsTheContactAndLongPressOpensItsDetail() {
        ListActivity tab = openTab("contact");
        // Position 1 under typeList 1 is the third contact loaded, whose provider id is 3, so the
        // view intent points at contacts/3 and the detail intent carries "3".
        tab.getListView().getOnItemClickListener().onItemClick(tab.getListView(), null, 1, 0);
        Intent view = Shadows.shadowOf(tab).getNextStartedActivity();
        assertEquals("content://com.android.contacts/contacts/3", view.getDataString());

        assertTrue(tab.getListView().getOnItemLongClickListener().onItemLongClick(tab.getListView(), null, 1, 0));
        Intent detail = Shadows.shadowOf(tab).getNextStartedActivity();
        assertEquals(ContactsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3", detail.getStringExtra("ID"));
    }
}
