/*
 * Checks the tab host. With the permissions granted it builds the four tabs and opens the one the
 * first-tab setting names. With them refused it asks for them under request code 200, and it adds
 * tabs only when a result grants read-contacts. Its options menu opens the settings screen.
 */
package com.dorbeno.ContactsPlus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.Manifest;
import android.content.pm.PackageManager;
import android.widget.TabHost;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

public class ContactsPlusActivityTest extends ScreenTestSupport {
    /**
     * The three permissions in the order whose results the refused test passes back.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE};

    @Test
    public void grantedPermissionsGiveFourTabsOpenAtTheFirstTabSetting() {
        // "2" selects the third tab in tag order, the companies tab.
        settings.setFirstTab("2");
        TabHost tabs = Robolectric.buildActivity(ContactsPlusActivity.class).setup().get().getTabHost();

        String[][] tagAndLabel = {{"contact", "Contacts"}, {"group", "Groups"}, {"company", "Companies"},
                {"favorites", "Favorites"}};
        for (String[] tab : tagAndLabel) {
            assertEquals(tab[1], Shadows.shadowOf(Shadows.shadowOf(tabs).getSpecByTag(tab[0])).getIndicatorLabel());
        }
        assertEquals("Companies", Shadows.shadowOf(Shadows.shadowOf(tabs).getCurrentTabSpec()).getIndicatorLabel());
    }

    @Test
    public void refusedPermissionsAreRequestedAndTabsFollowReadContacts() {
        // Denying them after the base class granted them leaves the host without permission, so it
        // must request them instead of adding tabs.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PERMISSIONS);
        ContactsPlusActivity activity = Robolectric.buildActivity(ContactsPlusActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(activity).getLastRequestedPermission();
        assertEquals(200, request.requestCode);
        assertNull(Shadows.shadowOf(activity.getTabHost()).getSpecByTag("contact"));

        // An empty result array, which Android passes when the request is interrupted, adds no
        // tabs.
        activity.onRequestPermissionsResult(200, PERMISSIONS, new int[0]);
        assertNull(Shadows.shadowOf(activity.getTabHost()).getSpecByTag("contact"));
        // Read-contacts granted with the other two refused is enough for the tabs, which open at
        // the contacts tab because setUpHost sets the first tab to "0".
        activity.onRequestPermissionsResult(200, PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("Contacts",
                Shadows.shadowOf(Shadows.shadowOf(activity.getTabHost()).getCurrentTabSpec()).getIndicatorLabel());
    }

    @Test
    public void optionsMenuSettingsOpensSettingActivity() {
        ContactsPlusActivity activity = Robolectric.buildActivity(ContactsPlusActivity.class).setup().get();
        Shadows.shadowOf(activity).clickMenuItem(R.id.option_setting);
        assertEquals(SettingActivity.class.getName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
