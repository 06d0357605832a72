/*
 * Shows the about screen, whose feedback button opens an email draft addressed to the app's email
 * string resource.
 */
package com.dorbeno.ContactsPlus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class AboutActivity extends Activity {
    protected SettingsStore prefs;

    private void sendFeedbackEmail() {
        // ACTION_SENDTO with a mailto URI is answered only by email apps; startActivity throws
        // ActivityNotFoundException when none is installed.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.email)));
        startActivity(intent);
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        prefs = SettingsStore.getInstance();
        Button sendFeedbackButton = (Button)findViewById(R.id.about_send);
        sendFeedbackButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sendFeedbackEmail();
            }
        });

    }

}
