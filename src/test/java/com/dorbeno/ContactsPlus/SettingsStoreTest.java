/*
 * Checks that values written through one SettingsStore are read back by a new one from the
 * properties file in the app's data folder. The test creates that folder if needed and removes the
 * file and any folders it made afterwards.
 */
package com.dorbeno.ContactsPlus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsStoreTest {

    @Test
    public void savedSettingsAreReadBackByANewStore() {
        File folder = new File("/data/data/com.dorbeno.ContactsPlus");
        File file = new File(folder, "ContactsPlus.properties");
        List<File> made = new ArrayList<>();
        // Walks up from the folder until it reaches an existing directory, noting each missing one
        // deepest first, so they can be removed child before parent.
        for (File dir = folder; !dir.exists(); dir = dir.getParentFile()) {
            made.add(dir);
        }
        assertTrue(folder.isDirectory() || folder.mkdirs());
        try {
            SettingsStore saved = new SettingsStore();
            saved.setShowSearch(false);
            saved.setContactIndex(false);
            saved.setDisplayOnlyPhone(true);
            saved.setTypeList(3);
            // The size goes in as text and must come back as the number 24.
            saved.setFontSize("24");
            saved.setFontColor(0xFF112233);

            SettingsStore read = new SettingsStore();
            assertFalse(read.isShowSearch());
            assertFalse(read.isContactIndex());
            assertTrue(read.isDisplayOnlyPhone());
            assertEquals(3, read.getTypeList());
            assertEquals(24, read.getFontSize());
            assertEquals(0xFF112233, read.getFontColor());
        } finally {
            // The file goes first because a directory can be deleted only when it is empty.
            file.delete();
            for (File dir : made) {
                dir.delete();
            }
        }
    }
}
