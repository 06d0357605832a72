/*
 * Shows the about screen, whose feedback button opens an email draft addressed to the app's email
 * string resource.
 */
package com.dorbeno.ContactsPlus;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

public class AboutActivity extends Activity {
    protected SettingsStore prefs;

    private void sendFeedbackEmail() {
        // ACTION_SENDTO with a mailto URI is answered only by email apps; startActivity throws
        // ActivityNotFoundException when none is installed, and a toast says so instead.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.email)));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.no_email_app, Toast.LENGTH_SHORT).show();
        }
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
