/*
 * Builds a dialog from the color_picker layout with four rows: index background, index font, font
 * background and font color. Each row has a seek bar, a check box and a preview view. Each bar
 * starts from the matching color in the SettingsStore instance. Moving a bar computes a color,
 * paints that row's preview and passes the color to the activity chosen by type. A row's check box
 * switches it between a hue scale of 0 to 128 and a grayscale brightness scale of 0 to 63, and the
 * dialog reads SettingsStore without writing to it.
 */
package com.dorbeno.ContactsPlus;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;

public class ColorPickerDialog extends AlertDialog{
	/**
	 * Every listener compares type against these strings with equals to choose the activity class
	 * to cast to; a type matching none of them only updates the preview.
	 */
	public static String TYPE_CONTACTS = "CONTACTS";
	public static String TYPE_GROUP = "GROUP";
	public static String TYPE_COMPANY = "COMPANY";
	public static String TYPE_FAVORITES = "FAVORITTES";
	
	/**
	 * Must be an instance of the activity class that type names, or the cast in a listener throws
	 * ClassCastException.
	 */
	private ListActivity activity;
	private String type;
	
	private SettingsStore colorSettings;
	
	private View root;
	
	/**
	 * Each row's three widgets are looked up from root by id in the constructor and shared by that
	 * row's two listeners.
	 */
	private SeekBar bgIndexSeek;
	private CheckBox bgIndexCheck;
	private View bgIndexPreview;
	
	private SeekBar fontIndexSeek;
	private CheckBox fontIndexCheck;
	private View fontIndexPreview;
	
	private SeekBar fontBgSeek;
	private CheckBox fontBgCheck;
	private View fontBgPreview;
	
	private SeekBar fontSeek;
	private CheckBox fontCheck;
	private View fontPreview;

	protected ColorPickerDialog(Context context, ListActivity activity, String type) {
		super(context);
		
		this.activity = activity;
		this.type = type;
		
		colorSettings = SettingsStore.getInstance();
			
        // Inflated with no parent and set as the dialog's content before any view is looked up in
        // it.
        root = LayoutInflater.from(context).inflate(R.layout.color_picker, null);
        setView(root);

        bgIndexSeek = (SeekBar) root.findViewById(R.id.color_index_bg);
        // Hue mode uses 128 steps; checking the box lowers this to 63 for grayscale.
        bgIndexSeek.setMax(128);
        float[] values = new float[3];
        // Color.colorToHSV fills values with hue in degrees, saturation and value; only the hue is
        // used, scaled to the bar, e.g. hue 90 gives 90 * 128 / 360 = 32.
        Color.colorToHSV(colorSettings.getIndexBgColor(), values);
        // Progress is set before the listener is attached, since the listener reads bgIndexCheck
        // and bgIndexPreview, which are assigned only further down.
        bgIndexSeek.setProgress((int)(values[0] * bgIndexSeek.getMax() / 360));
        bgIndexSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				float[] hsvValues = new float[3];
				// Checked means grayscale: hue and saturation are zero and the value is progress
				// over 63, so progress 63 gives white and 0 gives black.
				if(bgIndexCheck.isChecked()){
					hsvValues[0] = 0;
					hsvValues[1] = 0;
					hsvValues[2] = (float)seekBar.getProgress() / 63;
				}else{
					// Hue mode maps progress onto 0 to 360 degrees, e.g. 64 of 128 gives 180.
					hsvValues[0] = (float)(seekBar.getProgress() * 360) / seekBar.getMax();
					hsvValues[1] = 63;
					hsvValues[2] = 63;
				}
				
				int color = Color.HSVToColor(hsvValues);
				bgIndexPreview.setBackgroundColor(color);
				
				// pass the chosen color on to the calling activity
				if(TYPE_CONTACTS.equals(type)){
					((ContactsActivity)activity).setIndexBgColor(color);
				}else if(TYPE_GROUP.equals(type)){
					((GroupActivity)activity).setIndexBgColor(color);
				}else if(TYPE_COMPANY.equals(type)){
					((CompanyActivity)activity).setIndexBgColor(color);
				}else if(TYPE_FAVORITES.equals(type)){
					((FavoritesActivity)activity).setIndexBgColor(color);
				}
			}
			public void onStartTrackingTouch(SeekBar seekBar) {}
			public void onStopTrackingTouch(SeekBar seekBar) {}
		});
        
        // Assigned after the seek bar's listener is created, but that listener only reads this
        // field when it runs.
        bgIndexCheck = (CheckBox) root.findViewById(R.id.check_color_index_bg);
        bgIndexCheck.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				CheckBox check = (CheckBox) v;
				// The maximum is changed first because the hue branch below scales by getMax().
				bgIndexSeek.setMax(check.isChecked() ? 63 : 128);
				// Resets the preview to the stored color, not to the color last picked on the bar.
				bgIndexPreview.setBackgroundColor(colorSettings.getIndexBgColor());
				
				float[] hsb = new float[3];
				Color.colorToHSV(colorSettings.getIndexBgColor(), hsb);
				// Puts the stored color on the new scale: in grayscale a value of 0.5 gives 0.5 *
				// 63 = 31; in hue mode a hue of 180 gives 180 * 128 / 360 = 64.
				int h = (int)(check.isChecked() ? hsb[2] * 63 : hsb[0] * bgIndexSeek.getMax() / 360);
				bgIndexSeek.setProgress(h);
			}
		});
        
        // Shows the stored color until the bar or check box changes it.
        bgIndexPreview = root.findViewById(R.id.preview_index_bg);
        bgIndexPreview.setBackgroundColor(colorSettings.getIndexBgColor());
        
        // The index font row repeats the index background row, but reads and reports the index
        // color.
        fontIndexSeek = (SeekBar) root.findViewById(R.id.color_index_font);
        fontIndexSeek.setMax(128);
        float[] values2 = new float[3];
        Color.colorToHSV(colorSettings.getIndexColor(), values2);
        fontIndexSeek.setProgress((int)(values2[0] * fontIndexSeek.getMax() / 360));
        fontIndexSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				float[] hsvValues = new float[3];
				if(fontIndexCheck.isChecked()){
					hsvValues[0] = 0;
					hsvValues[1] = 0;
					hsvValues[2] = (float)seekBar.getProgress() / 63;
				}else{
					hsvValues[0] = (float)(seekBar.getProgress() * 360) / seekBar.getMax();
					hsvValues[1] = 63;
					hsvValues[2] = 63;
				}
				
				int color = Color.HSVToColor(hsvValues);
				fontIndexPreview.setBackgroundColor(color);
				
				// Forwards the color through setIndexColor on the activity that type names.
				if(TYPE_CONTACTS.equals(type)){
					((ContactsActivity)activity).setIndexColor(color);
				}else if(TYPE_GROUP.equals(type)){
					((GroupActivity)activity).setIndexColor(color);
				}else if(TYPE_COMPANY.equals(type)){
					((CompanyActivity)activity).setIndexColor(color);
				}else if(TYPE_FAVORITES.equals(type)){
					((FavoritesActivity)activity).setIndexColor(color);
				}
			}
			public void onStartTrackingTouch(SeekBar seekBar) {}
			public void onStopTrackingTouch(SeekBar seekBar) {}
		});
        
        fontIndexCheck = (CheckBox) root.findViewById(R.id.check_color_index_font);
        fontIndexCheck.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				CheckBox check = (CheckBox) v;
				fontIndexSeek.setMax(check.isChecked() ? 63 : 128);
				fontIndexPreview.setBackgroundColor(colorSettings.getIndexColor());
				
				float[] hsb = new float[3];
				Color.colorToHSV(colorSettings.getIndexColor(), hsb);
				int h = (int)(check.isChecked() ? hsb[2] * 63 : hsb[0] * fontIndexSeek.getMax() / 360);
				fontIndexSeek.setProgress(h);
			}
		});
        
        fontIndexPreview = root.findViewById(R.id.preview_index_font);
        fontIndexPreview.setBackgroundColor(colorSettings.getIndexColor());
        
        // The font background row follows the same pattern with getFontBgColor and setFontBgColor.
        fontBgSeek = (SeekBar) root.findViewById(R.id.color_font_bg);
        fontBgSeek.setMax(128);
        float[] values3 = new float[3];
        Color.colorToHSV(colorSettings.getFontBgColor(), values3);
        fontBgSeek.setProgress((int)(values3[0] * fontBgSeek.getMax() / 360));
        fontBgSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				float[] hsvValues = new float[3];
				if(fontBgCheck.isChecked()){
					hsvValues[0] = 0;
					hsvValues[1] = 0;
					hsvValues[2] = (float)seekBar.getProgress() / 63;
				}else{
					hsvValues[0] = (float)(seekBar.getProgress() * 360) / seekBar.getMax();
					hsvValues[1] = 63;
					hsvValues[2] = 63;
				}
				
				int color = Color.HSVToColor(hsvValues);
				fontBgPreview.setBackgroundColor(color);
				
				if(TYPE_CONTACTS.equals(type)){
					((ContactsActivity)activity).setFontBgColor(color);
				}else if(TYPE_GROUP.equals(type)){
					((GroupActivity)activity).setFontBgColor(color);
				}else if(TYPE_COMPANY.equals(type)){
					((CompanyActivity)activity).setFontBgColor(color);
				}else if(TYPE_FAVORITES.equals(type)){
					((FavoritesActivity)activity).setFontBgColor(color);
				}
			}
			public void onStartTrackingTouch(SeekBar seekBar) {}
			public void onStopTrackingTouch(SeekBar seekBar) {}
		});
        
        // Same scale switch, rereading the stored font background color.
        fontBgCheck = (CheckBox) root.findViewById(R.id.check_color_font_bg);
        fontBgCheck.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				CheckBox check = (CheckBox) v;
				fontBgSeek.setMax(check.isChecked() ? 63 : 128);
				fontBgPreview.setBackgroundColor(colorSettings.getFontBgColor());
				
				float[] hsb = new float[3];
				Color.colorToHSV(colorSettings.getFontBgColor(), hsb);
				int h = (int)(check.isChecked() ? hsb[2] * 63 : hsb[0] * fontBgSeek.getMax() / 360);
				fontBgSeek.setProgress(h);
			}
		});
        
        fontBgPreview = root.findViewById(R.id.preview_font_bg);
        fontBgPreview.setBackgroundColor(colorSettings.getFontBgColor());
        
        // The font color row is the last of the four, built the same way with getFontColor and
        // setFontColor.
        fontSeek = (SeekBar) root.findViewById(R.id.color_font);
        fontSeek.setMax(128);
        float[] values4 = new float[3];
        Color.colorToHSV(colorSettings.getFontColor(), values4);
        fontSeek.setProgress((int)(values4[0] * fontSeek.getMax() / 360));
        fontSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				float[] hsvValues = new float[3];
				if(fontCheck.isChecked()){
					hsvValues[0] = 0;
					hsvValues[1] = 0;
					hsvValues[2] = (float)seekBar.getProgress() / 63;
				}else{
					hsvValues[0] = (float)(seekBar.getProgress() * 360) / seekBar.getMax();
					hsvValues[1] = 63;
					hsvValues[2] = 63;
				}
				
				int color = Color.HSVToColor(hsvValues);
				fontPreview.setBackgroundColor(color);
				
				if(TYPE_CONTACTS.equals(type)){
					((ContactsActivity)activity).setFontColor(color);
				}else if(TYPE_GROUP.equals(type)){
					((GroupActivity)activity).setFontColor(color);
				}else if(TYPE_COMPANY.equals(type)){
					((CompanyActivity)activity).setFontColor(color);
				}else if(TYPE_FAVORITES.equals(type)){
					((FavoritesActivity)activity).setFontColor(color);
				}
			}
			public void onStartTrackingTouch(SeekBar seekBar) {}
			public void onStopTrackingTouch(SeekBar seekBar) {}
		});
        
        // Toggling rescales fontSeek and rereads the stored font color, as in the other rows.
        fontCheck = (CheckBox) root.findViewById(R.id.check_color_font);
        fontCheck.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				CheckBox check = (CheckBox) v;
				fontSeek.setMax(check.isChecked() ? 63 : 128);
				fontPreview.setBackgroundColor(colorSettings.getFontColor());
				
				float[] hsb = new float[3];
				Color.colorToHSV(colorSettings.getFontColor(), hsb);
				int h = (int)(check.isChecked() ? hsb[2] * 63 : hsb[0] * fontSeek.getMax() / 360);
				fontSeek.setProgress(h);
			}
		});
        
        // Starts with the stored font color, like the other three previews.
        fontPreview = root.findViewById(R.id.preview_font);
        fontPreview.setBackgroundColor(colorSettings.getFontColor());
	}
	
}
