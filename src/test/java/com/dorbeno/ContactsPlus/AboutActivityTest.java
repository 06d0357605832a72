/*
 * Checks that the contacts tab's about item opens the about screen, whose send button starts a
 * mail intent, and that a toast takes its place once no app can take that intent.
 */
package com.dorbeno.ContactsPlus;

import static org.junit.Assert.assertEquals;

import android.app.ListActivity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

public class AboutActivityTest extends ScreenTestSupport {

    @Test
    public void menuAboutOpensAboutWhoseButtonMailsFeedback() {
        ListActivity tab = openTab("contact");
        pickMenuItem(tab, R.id.option_about);
        // The about screen is built from the intent the tab actually started, so whatever the tab
        // puts in that intent is what the screen receives.
        AboutActivity about = (AboutActivity) Robolectric
                .buildActivity(AboutActivity.class, Shadows.shadowOf(tab).getNextStartedActivity()).setup().get();
        about.findViewById(R.id.about_send).performClick();
        Intent mail = Shadows.shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@example.com", mail.getDataString());

        // With activity checking on, starting an intent that no activity resolves fails, which
        // drives the second click into the no-app path.
        Shadows.shadowOf(about.getApplication()).checkActivities(true);
        about.findViewById(R.id.about_send).performClick();
        assertEquals("No email app", ShadowToast.getTextOfLatestToast());
    }
}
