/*
 * Checks Settings and the store actions. The currency symbol preference changes the label on the
 * main screen and the prefix of calculator results, and share, rate and buy start intents that
 * carry the app's store address. The symbol test goes through the real preference list and its
 * edit dialog.
 */
package in.co.obtato.financialcalculators;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.EditTextPreference;
import android.preference.PreferenceFragment;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class SettingsAndStoreTest extends AppTestBase {

    /** Job: Settings from the options menu sets the currency symbol used across the app. */
    @Test
    public void currencySymbolSetting() {
        shadowOf(activity).clickMenuItem(R.id.menu_item_settings);
        idle();
        assertTrue(screen() instanceof PreferencesFragment);
        EditTextPreference pref = (EditTextPreference) ((PreferenceFragment) screen()).findPreference("currency_symbol");
        ListView list = screen().getView().findViewById(android.R.id.list);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++)
            if (adapter.getItem(i) == pref)
                list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The text goes into the preference's own EditText before the positive button is pressed,
        // which is when EditTextPreference keeps the value.
        pref.getEditText().setText("eur");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        back();
        assertTrue(screen() instanceof MainFragment);
        // Lower-case input is shown upper-cased, and the new symbol also prefixes the EMI computed
        // afterwards.
        assertEquals("EUR", text(R.id.currencyLabelView));
        grid("Calculate EMI");
        enter("100000", "12", "1");
        click(R.id.calculateButton);
        assertEquals("EUR 8,884.88", text(R.id.EMI));
    }

    /** Job: share (grid), rate (drawer) and buy ad-free (menu) start the right intents. */
    @Test
    public void shareRateAndBuy() {
        String pkg = "in.co.obtato.financialcalculators";
        grid("Share This App");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual ACTION_SEND intent as its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=" + pkg));

        tapItem(activity.drawerListView, "Rate This App");
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=" + pkg, rate.getDataString());

        shadowOf(activity).clickMenuItem(R.id.menu_item_buy);
        Intent buy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, buy.getAction());
        // The ad-free app's id is this package name with adfree appended directly.
        assertEquals("market://details?id=" + pkg + "adfree", buy.getDataString());
    }
}
