/*
 * Shows the preference screen loaded from R.xml.preferences and, while the screen is resumed,
 * reloads the activity's currency settings on each preference change. onCreateView records this
 * screen's parent tag, title and own tag on MainActivity and sets the toolbar title; it also
 * stores the activity reference that the change listener later uses.
 */
package in.co.obtato.financialcalculators;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Settings screen for the currency symbol and its number format. A change is applied to the
 * activity at once, so every screen opened afterwards shows it.
 */
public class PreferencesFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

    MainActivity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (MainActivity) getActivity();
        // getArguments must be non-null; missing keys fall back to "parent" and "Title".
        activity.parentFragmentTag = getArguments().getString("ptag", "parent");
        activity.currentTitle = getArguments().getString("title", "Title");
        activity.toolbar.setTitle(activity.currentTitle);
        activity.currentFragmentTag = getTag();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered here and removed in onPause, so changes are only handled while the screen is
        // in front.
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause() {
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Runs for any changed key, not only the currency ones.
        activity.readCurrencySettings();
    }
}
