/*
 * Runs the font-size and colour dialogs of all four list screens, each opened through the screen's
 * menu button. Values set with the seek bars must reach the settings store, the first row's name
 * text and, where a screen has one, its index header. Every screen gets different values, so no
 * check can pass on what an earlier screen left in the store.
 */
package com.dorbeno.ContactsPlus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Dialog;
import android.app.ListActivity;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The font-size and colour dialogs of every list screen, opened from the screen's menu. */
public class ListDialogsTest extends ScreenTestSupport {
    /**
     * Each entry is a tab tag and the resource name of its rows' section container; favorites rows
     * have none, so its header checks are skipped.
     */
    private static final String[][] SCREENS = {{"contact", "contact_section"}, {"group", "group_section"},
            {"company", "company_section"}, {"favorites", null}};

    @Test
    public void fontSizeSeekBarsChangeRowAndIndexTextSize() {
        // The row sizes run 21, 22, 23 and 24 across the screens, and each index size is five
        // more.
        int size = 20;
        for (String[] screen : SCREENS) {
            size++;
            ListActivity activity = openTab(screen[0]);
            pickMenuItem(activity, R.id.option_fontsize);
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((SeekBar) dialog.findViewById(R.id.fontsize_seekbar)).setProgress(size - settings.getMinFontSize());
            ((SeekBar) dialog.findViewById(R.id.fontsize_seekbar_index)).setProgress(size + 5 - settings.getMinFontSize());

            // The bars were set to size minus the minimum font size, so these pass only if the
            // store takes the minimum plus the progress, for example 21 on the contacts screen.
            assertEquals(screen[0], size, settings.getFontSize());
            assertEquals(screen[0], size + 5, settings.getFontSizeIndex());
            View row = row(activity, 0);
            // getTextSize reports pixels, so the expected value is the sp size converted with the
            // screen's display metrics; the tolerance covers float rounding.
            assertEquals(screen[0], sp(activity, size), ((TextView) row.findViewById(R.id.name_text)).getTextSize(), 0.01);
            if (screen[1] != null) {
                assertEquals(screen[0], sp(activity, size + 5), header(activity, row, screen[1]).getTextSize(), 0.01);
            }
        }
    }

    @Test
    public void colourSeekBarsChangeTheFourColours() {
        // progress keeps growing across screens, 17, 24, 31 and 38 on the first, so no two bars in
        // the test get the same value.
        int progress = 10;
        for (String[] screen : SCREENS) {
            ListActivity activity = openTab(screen[0]);
            pickMenuItem(activity, R.id.option_color);
            Dialog dialog = ShadowDialog.getLatestDialog();
            int[][] barAndPreview = {{R.id.color_index_bg, R.id.preview_index_bg},
                    {R.id.color_index_font, R.id.preview_index_font}, {R.id.color_font_bg, R.id.preview_font_bg},
                    {R.id.color_font, R.id.preview_font}};
            int[] colours = new int[4];
            for (int i = 0; i < 4; i++) {
                progress += 7;
                ((SeekBar) dialog.findViewById(barAndPreview[i][0])).setProgress(progress);
                // The expected colour is whatever the bar's preview shows right after the bar
                // moves.
                colours[i] = ((ColorDrawable) dialog.findViewById(barAndPreview[i][1]).getBackground()).getColor();
            }
            assertEquals(screen[0], colours[0], settings.getIndexBgColor());
            assertEquals(screen[0], colours[1], settings.getIndexColor());
            assertEquals(screen[0], colours[2], settings.getFontBgColor());
            assertEquals(screen[0], colours[3], settings.getFontColor());
            // Text and background colours must differ, or the two row checks below could not tell
            // them apart.
            assertNotEquals(colours[2], colours[3]);

            // The row is built after the dialog changes, so it must already show the new colours.
            View row = row(activity, 0);
            TextView name = row.findViewById(R.id.name_text);
            assertEquals(screen[0], colours[3], name.getCurrentTextColor());
            assertEquals(screen[0], colours[2], ((ColorDrawable) name.getBackground()).getColor());
            if (screen[1] != null) {
                assertEquals(screen[0], colours[1], header(activity, row, screen[1]).getCurrentTextColor());
            }
        }
    }

    @Test
    public void colourCheckBoxesLeaveEachBarWhereItWas() {
        pickMenuItem(openTab("contact"), R.id.option_color);
        Dialog dialog = ShadowDialog.getLatestDialog();
        int[][] barAndCheck = {{R.id.color_index_bg, R.id.check_color_index_bg},
                {R.id.color_index_font, R.id.check_color_index_font}, {R.id.color_font_bg, R.id.check_color_font_bg},
                {R.id.color_font, R.id.check_color_font}};
        // Toggling each check box on must leave its bar at 40; toggling it off again may move it
        // by at most one.
        for (int[] ids : barAndCheck) {
            SeekBar bar = dialog.findViewById(ids[0]);
            bar.setProgress(40);
            dialog.findViewById(ids[1]).performClick();
            assertEquals(40, bar.getProgress());
            dialog.findViewById(ids[1]).performClick();
            assertEquals(40, bar.getProgress(), 1);
        }
    }

    private static TextView header(ListActivity activity, View row, String sectionId) {
        // SCREENS holds section ids as names, so they are looked up in the app's resources.
        return header(row, activity.getResources().getIdentifier(sectionId, "id", activity.getPackageName()));
    }

    private static float sp(ListActivity activity, int size) {
        // Converts a size in sp to pixels so it can be compared with getTextSize.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, activity.getResources().getDisplayMetrics());
    }
}
