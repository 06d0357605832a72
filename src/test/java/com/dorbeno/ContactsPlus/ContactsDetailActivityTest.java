/*
 * Opens the detail screen for chosen contacts and checks how their phone numbers are formatted and
 * which intents tapping a row or its action icon starts.
 */
package com.dorbeno.ContactsPlus;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

public class ContactsDetailActivityTest extends ScreenTestSupport {

    private ContactsDetailActivity detail(String id, String name) {
        // Fills the two extras the detail screen is opened with; the contacts tab's long press is
        // shown to send the id as "ID".
        Intent intent = new Intent().putExtra("ID", id).putExtra("NAME", name);
        return Robolectric.buildActivity(ContactsDetailActivity.class, intent).setup().get();
    }

    private static String number(ContactsDetailActivity activity, int position) {
        return ((TextView) activity.getListAdapter().getView(position, null, activity.getListView())
                .findViewById(R.id.data_text)).getText().toString();
    }

    @Test
    public void numbersAreFormattedForTheCountry() {
        // Under en_US the ten-digit work number 2125551234 is grouped 3-3-4; after the switch to
        // ko_KR the eleven-digit mobile is grouped 3-4-4 and the ten-digit 0299990000 is grouped
        // 2-4-4.
        assertEquals("212-555-1234", number(detail("4", "7 Eleven"), 0));
        settings.setLocale("ko", "KR");
        assertEquals("010-1234-5678", number(detail("1", "홍길동"), 0));
        assertEquals("02-9999-0000", number(detail("2", "Kim Minsu"), 1));
    }

    @Test
    public void rowsCallTextAndMail() {
        ContactsDetailActivity kim = detail("2", "Kim Minsu");
        kim.getListView().getOnItemClickListener().onItemClick(kim.getListView(), null, 1, 0);
        Intent call = Shadows.shadowOf(kim).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call intent carries the bare digits of row 1, the home number, not the formatted
        // text shown in the row.
        assertEquals("tel:0299990000", call.getDataString());

        // Layout creates the list's child views, so getChildAt(0) is the mobile row, and its first
        // action icon starts a text to that number.
        kim.getListView().layout(0, 0, 480, 800);
        kim.actionHandler(kim.getListView().getChildAt(0).findViewById(R.id.image_act1));
        assertEquals("smsto:01099990000", Shadows.shadowOf(kim).getNextStartedActivity().getDataString());

        ContactsDetailActivity alice = detail("3", "Alice Brown");
        alice.getListView().getOnItemClickListener().onItemClick(alice.getListView(), null, 0, 0);
        assertEquals("mailto:alice@example.com", Shadows.shadowOf(alice).getNextStartedActivity().getDataString());
        // Once unresolved intents fail, the same tap on the e-mail row must fall back to the
        // toast.
        Shadows.shadowOf(alice.getApplication()).checkActivities(true);
        alice.getListView().getOnItemClickListener().onItemClick(alice.getListView(), null, 0, 0);
        assertEquals("No email app", ShadowToast.getTextOfLatestToast());
    }
}
