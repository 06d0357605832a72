/*
 * Shows a dialog with two seek bars that resize list text and index text live. Each bar's progress
 * is an offset from SettingsStore's minimum font size, so the size is progress plus that minimum.
 * Every change goes straight to the host activity, picked by comparing className with the four
 * class constants and casting the activity to the matching screen type. Settings are only read
 * here, to set where each bar starts.
 */
package com.dorbeno.ContactsPlus;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;

/**
 * @brief Provide the dialog to control the font size of contact list.
 */
public class FontSizeDialog extends AlertDialog {
    /** Class name for contacts tab. */
    public static String CLASS_CONTACTS = "CONTACTS";
    /** Class name for groups tab. */
    public static String CLASS_GROUP = "GROUP";
    /** Class name for companies tab. */
    public static String CLASS_COMPANY = "COMPANY";
    /** Class name for favorites tab. */
    public static String CLASS_FAVORITES = "FAVORITES";
    /** View layout. */
    private View view;
    /** Reference of {@link android.app.ListActivity ListActivity}*/
    private ListActivity activity;
    /** Max progress of font size setter. */
    private static int maxProgress = 45;
    /** Setting object. */
    private SettingsStore settings;
    /** Reference of {@link android.widget.SeekBar SeekBar}. */
    private SeekBar fontSizeSeekBar;
    /** Reference of {@link android.widget.SeekBar SeekBar}. */
    private SeekBar fontSizeIndexSeekBar;
    /** Class name. */
    private String className;

    /**
     * @brief Constructor.
     * @param context Context.
     * @param activity Reference of {@link android.app.ListActivity ListActivity}.
     * @param className Class name.
     */
    public FontSizeDialog(Context context, ListActivity activity, String className) {
        super(context);
        this.activity = activity;
        this.className = className;

        // Uses the shared SettingsStore instance that every screen sees, so the starting positions
        // reflect the last saved sizes.
        this.settings = SettingsStore.getInstance();
        LayoutInflater vi = LayoutInflater.from(context);
        this.view = vi.inflate(R.layout.fontsize_dialog, null);
        this.setView(this.view);

        this.fontSizeSeekBar = (SeekBar) this.view.findViewById(R.id.fontsize_seekbar);
        this.fontSizeSeekBar.setMax(maxProgress);
        // The bar holds the size minus the minimum. With the minimum of 10, a stored size of 16
        // starts the bar at 6, and maxProgress 45 limits sizes to 10 through 55.
        this.fontSizeSeekBar.setProgress(this.settings.getFontSize() - this.settings.getMinFontSize());
        this.fontSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Turns progress back into a size, so progress 12 gives 12 + 10 = 22.
                int size = seekBar.getProgress() + FontSizeDialog.this.settings.getMinFontSize();
                Log.d("FontSizeDialog", "mClassName: " + FontSizeDialog.this.className);

                // className must be one of the constants and the activity must be of the matching
                // type, or the cast throws ClassCastException. Any other name applies nothing.
                if (CLASS_CONTACTS.equals(FontSizeDialog.this.className)) {
                    ((ContactsActivity) FontSizeDialog.this.activity).applyFontSize(size);
                } else if (CLASS_GROUP.equals(FontSizeDialog.this.className)) {
                    ((GroupActivity) FontSizeDialog.this.activity).applyFontSize(size);
                } else if (CLASS_COMPANY.equals(FontSizeDialog.this.className)) {
                    ((CompanyActivity) FontSizeDialog.this.activity).applyFontSize(size);
                } else if (CLASS_FAVORITES.equals(FontSizeDialog.this.className)) {
                    ((FavoritesActivity) FontSizeDialog.this.activity).applyFontSize(size);
                }
            }

            // Only progress changes matter, so the size follows the thumb while it is dragged and
            // nothing extra happens when touching starts or stops.
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        this.fontSizeIndexSeekBar = (SeekBar) this.view.findViewById(R.id.fontsize_seekbar_index);
        this.fontSizeIndexSeekBar.setMax(maxProgress);
        // Uses the index size rather than the list size. A missing setting falls back to "20",
        // which gives a starting progress of 20 - 10 = 10.
        this.fontSizeIndexSeekBar.setProgress(this.settings.getFontSizeIndex() - this.settings.getMinFontSize());
        this.fontSizeIndexSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int size = seekBar.getProgress() + FontSizeDialog.this.settings.getMinFontSize();

                // Uses the same dispatch as the list bar, but calls applyIndexFontSize so only the
                // index bar text changes.
                if (CLASS_CONTACTS.equals(FontSizeDialog.this.className)) {
                    ((ContactsActivity) FontSizeDialog.this.activity).applyIndexFontSize(size);
                } else if (CLASS_GROUP.equals(FontSizeDialog.this.className)) {
                    ((GroupActivity) FontSizeDialog.this.activity).applyIndexFontSize(size);
                } else if (CLASS_COMPANY.equals(FontSizeDialog.this.className)) {
                    ((CompanyActivity) FontSizeDialog.this.activity).applyIndexFontSize(size);
                } else if (CLASS_FAVORITES.equals(FontSizeDialog.this.className)) {
                    ((FavoritesActivity) FontSizeDialog.this.activity).applyIndexFontSize(size);
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }
}
