/*
 * Launcher standing in for the Android host, run under Robolectric. It does the host's part and no
 * more: registers the contacts provider stand-in, loads a contacts file (the sample beside this
 * file, or the one named by -Dcontacts=FILE), gives the app its three permissions as a user would,
 * starts ContactsPlusActivity, then starts the current tab's intent as Android would and prints the
 * tab labels, the current tab, that screen's status line and the rows it shows.
 */
package stubs;

import android.Manifest;
import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.TabHost;
import android.widget.TextView;

import com.dorbeno.ContactsPlus.ContactsPlusActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Launcher {
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Launcher.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        ContactsProviderStub provider =
                Robolectric.setupContentProvider(ContactsProviderStub.class, ContactsContract.AUTHORITY);
        String file = System.getProperty("contacts");
        try (Reader reader = new FileReader(file, StandardCharsets.UTF_8)) {
            System.out.println("Contacts read from " + file + ": " + provider.load(reader));
        }
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CALL_PHONE);

        ContactsPlusActivity main = Robolectric.buildActivity(ContactsPlusActivity.class).setup().get();
        TabHost tabHost = main.getTabHost();
        List<TabHost.TabSpec> specs = ReflectionHelpers.getField(Shadows.shadowOf(tabHost), "tabSpecs");
        List<String> labels = new ArrayList<>();
        for (TabHost.TabSpec spec : specs) {
            labels.add(Shadows.shadowOf(spec).getIndicatorLabel());
        }
        System.out.println("Tabs: " + String.join(" | ", labels));
        TabHost.TabSpec current = Shadows.shadowOf(tabHost).getCurrentTabSpec();
        System.out.println("Current tab: " + Shadows.shadowOf(current).getIndicatorLabel());

        Intent intent = Shadows.shadowOf(current).getContentAsIntent();
        Class<? extends Activity> screen =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ListActivity list = (ListActivity) Robolectric.buildActivity(screen, intent).setup().get();
        TextView status = firstTextView(list.getWindow().getDecorView());
        System.out.println("Status: " + (status == null ? "" : status.getText()));
        Adapter adapter = list.getListView().getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            printRow(adapter.getView(i, null, list.getListView()), list);
        }
    }

    /** The first plain TextView of the screen, which the list screens use as their status line. */
    private static TextView firstTextView(View view) {
        if (view.getClass() == TextView.class && view.getId() != View.NO_ID) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = firstTextView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Prints a row's visible section header as "[X]" and its other visible texts on one line. */
    private static void printRow(View row, Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(row, texts, activity, false);
        StringBuilder line = new StringBuilder();
        for (String text : texts) {
            if (text.startsWith("[")) {
                System.out.println(text);
            } else if (!text.isEmpty()) {
                line.append(line.length() == 0 ? "    " : "  ").append(text);
            }
        }
        System.out.println(line);
    }

    private static void collect(View view, List<String> texts, Activity activity, boolean inSection) {
        if (view.getVisibility() == View.GONE) {
            return;
        }
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString();
            texts.add(inSection ? "[" + text + "]" : text);
        } else if (view instanceof ViewGroup) {
            boolean section = inSection || (view.getId() != View.NO_ID
                    && activity.getResources().getResourceEntryName(view.getId()).endsWith("_section"));
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts, activity, section);
            }
        }
    }
}
