/*
 * Builds the home screen: a grid of tool titles and icons from resource arrays, plus a currency
 * label and an edit button. Creating the view records the title, tag and parent on MainActivity
 * and clears its emiCalculated flag. A grid tap looks up the tapped title, then either opens a
 * screen through the activity's fragment loader with mainfragment as parent, or runs a share, rate
 * or ad-free action. The edit button opens the settings screen.
 */
package in.co.obtato.financialcalculators;

import android.app.Fragment;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

public class MainFragment extends Fragment {

    GridView frontGridView;
    AdapterFrontGridView frontGridAdapter;
    String[] frontGridItemTitles;
    TypedArray frontGridItemIcons;
    String selectedGridMenu;
    View fragmentView;
    MainActivity activity;
    ImageView editCurrencyButton;
    TextView currencyLabelView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_main, container, false);

        activity = (MainActivity) getActivity();

        activity.parentFragmentTag = getArguments().getString("ptag","parent");

        activity.currentTitle=getArguments().getString("title","Title");
        activity.toolbar.setTitle(activity.currentTitle);
        activity.currentFragmentTag=this.getTag();

        // Coming back to the home screen clears any earlier EMI result flag held on the activity.
        activity.emiCalculated=false;

        //Set Grid View
        frontGridView = (GridView) fragmentView.findViewById(R.id.mainGridView);

        editCurrencyButton = (ImageView) fragmentView.findViewById(R.id.editCurrencyButton);
        currencyLabelView = (TextView) fragmentView.findViewById(R.id.currencyLabelView);

        // Shows the symbol MainActivity read from settings, which readCurrencySettings has already
        // cut to at most three characters and upper-cased.
        currencyLabelView.setText(activity.cSymbol);

        //Load Grid View contents
        frontGridItemTitles = activity.getResources().getStringArray(R.array.frontPageItems);
        // Icons are taken from a resource array that the adapter pairs with the titles, presumably
        // by position.
        frontGridItemIcons = activity.getResources().obtainTypedArray(R.array.frontPageItemIcons);

        //Attach Adapter
        frontGridAdapter = new AdapterFrontGridView(activity, frontGridItemTitles, frontGridItemIcons);
        frontGridView.setAdapter(frontGridAdapter);

        frontGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                onFrontGridItemClicked(position);
            }
        });

        editCurrencyButton.setOnClickListener(new Edit_Currency_Button_Clicker());

        return fragmentView;
    }

    //front gridview item clicker
    private void onFrontGridItemClicked(int position) {
        // The position indexes the same title array the adapter was given. Dispatch matches on the
        // title text itself, so a title that matches no case does nothing.
        selectedGridMenu = frontGridItemTitles[position];

        switch (selectedGridMenu) {
            case "Calculate EMI":
                // Each screen is loaded by its full class name with its own tag, mainfragment as
                // parent tag and a title, followed by three null arguments.
                activity.loadFragment.loadFragmentByName("in.co.obtato.financialcalculators.EMICalculatorFragment","emicalculatorfragment","mainfragment","Calculate EMI", null, null,null);
                break;
            case "Loan Eligibility":
                activity.loadFragment.loadFragmentByName("in.co.obtato.financialcalculators.LoanEligibilityFragment","loaneligibilityfragment","mainfragment","Loan Eligibility", null, null,null);
                break;
            case "Compare Loans":
                activity.loadFragment.loadFragmentByName("in.co.obtato.financialcalculators.LoanCompareFragment","loancomparefragment","mainfragment","Compare Loans", null, null,null);
                break;
            case "My Loan Accounts":
                // The screen is titled "Loan Accounts" rather than the grid label; the tag stays
                // loanlistfragment.
                activity.loadFragment.loadFragmentByName("in.co.obtato.financialcalculators.LoanListFragment","loanlistfragment","mainfragment","Loan Accounts", null, null,null);
                break;
            case "Add Loan Account":
                activity.loadFragment.loadFragmentByName("in.co.obtato.financialcalculators.LoanAccountEntryFragment","loanaccountentryfragment","mainfragment","Add Loan Account", null, null,null);
                break;
            case "Currency Converter":
                activity.loadFragment.loadFragmentByName("in.co.obtato.financialcalculators.CurrencyConverterFragment","currencyconverterfragment","mainfragment","Currency Converter", null, null,null);
                break;
            case "Share This App":
                // Share, rate and ad-free actions go through the activity's BuyRateShare object
                // and do not load a new fragment.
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

    /**
     * Makes the same call as MainActivity.showPreferences: it resets backpressCount and opens the
     * settings screen with mainfragment as parent.
     */
    class Edit_Currency_Button_Clicker implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            activity.backpressCount=0;
            activity.loadFragment.loadFragmentByName("in.co.obtato.financialcalculators.PreferencesFragment","preferencesfragment","mainfragment","Settings", null, null,null);
        }
    }

}
