/*
 * Builds the navigation drawer for the main activity and stores every piece in the activity's
 * shared fields: list view, layout, titles, icons, adapter and toggle. A tap closes the drawer,
 * records the tapped title and maps it by exact text to a fragment load or to a share, rate or buy
 * action. setupDrawer must run after the activity's layout and toolbar exist, because it looks
 * views up by id and hands the toolbar to the toggle.
 */
package in.co.obtato.feelcom;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import in.co.obtato.financialcalculators.MainActivity;
import in.co.obtato.financialcalculators.R;

public class SetupDrawer {

    private MainActivity activity;

    public SetupDrawer(MainActivity activity) {
        this.activity = activity;
    }

    public void setupDrawer() {
        activity.drawerListView = (ListView) activity.findViewById(R.id.drawerlistView);
        activity.drawerLayout = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        activity.drawerItemTitles = activity.getResources().getStringArray(R.array.navDrawerItems);
        // The icon TypedArray is kept by the adapter for the drawer's lifetime, so it is not
        // recycled here.
        activity.drawerItemIcons = activity.getResources().obtainTypedArray(R.array.navDrawerIcons);
        activity.drawerListAdapter = new AdapterDrawerListView(activity, activity.drawerItemTitles, activity.drawerItemIcons);
        activity.drawerListView.setAdapter(activity.drawerListAdapter);
        activity.drawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onDrawerItemClicked(position);
            }
        });
        // The toggle is registered as a drawer listener so the toolbar icon follows the drawer's
        // open state, and syncState sets the icon for the current state.
        activity.drawerToggle = new ActionBarDrawerToggle(activity, activity.drawerLayout,
                activity.toolbar, R.string.app_name, R.string.app_name);
        activity.drawerLayout.addDrawerListener(activity.drawerToggle);
        activity.drawerToggle.syncState();
    }

    private void onDrawerItemClicked(int position) {
        activity.drawerLayout.closeDrawers();
        // Dispatch is by title text, not position. Renaming an entry in navDrawerItems without
        // changing these cases makes its tap do nothing beyond closing the drawer. The separator
        // row at position 6 falls through the same way unless its title matches a case.
        activity.selected_drawer_menu = activity.drawerItemTitles[position];
        switch (activity.selected_drawer_menu) {
            case "Currency Converter":
                // Each screen opened from here passes mainfragment as ptag. Besides the class and
                // tag, only the title and subtitle differ between cases.
                activity.loadFragment.loadFragmentByName("in.co.obtato.financialcalculators.CurrencyConverterFragment",
                        "currencyconverterfragment", "mainfragment","Currency Converter", "Yahoo Finance Rates",
                        null, null);
                break;
            case "EMI in Advance/Arrears":
                activity.loadFragment.loadFragmentByName("in.co.obtato.financialcalculators.EMICalculatorFragment",
                        "emicalculatorfragment", "mainfragment","EMI Calculator", "EMI in Advance and Arrears", null, null);
                break;
            case "Home Loan Eligibility":
                activity.loadFragment.loadFragmentByName("in.co.obtato.financialcalculators.LoanEligibilityFragment",
                        "loaneligibilityfragment", "mainfragment","Home Loan", "Eligibility Criteria", null, null);
                break;
            case "Compare Different Loans":
                activity.loadFragment.loadFragmentByName("in.co.obtato.financialcalculators.LoanCompareFragment",
                        "loancomparefragment", "mainfragment","Loan Compare", "Compare Two Loans", null, null);
                break;
            case "My Loan Accounts":
                activity.loadFragment.loadFragmentByName("in.co.obtato.financialcalculators.LoanListFragment",
                        "loanlistfragment", "mainfragment", "My Loans", "List of Loans", null,null);
                break;
            case "Add Loan Account":
                activity.loadFragment.loadFragmentByName("in.co.obtato.financialcalculators.LoanAccountEntryFragment",
                        "loanaccountentryfragment", "mainfragment", "Loan Accounts", "Add New Loan Account", null,null);
                break;
            case "Share This App":
                activity.buyRateShare.shareApp();
                break;
            case "Rate This App":
                activity.buyRateShare.rateThisApp();
                break;
            case "Buy Adfree":
                activity.buyRateShare.buyAdfree();
                break;
        }
    }
}
