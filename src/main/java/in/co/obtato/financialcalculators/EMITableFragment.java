/*
 * Shows a loan's repayment schedule as a list that switches between month-by-month and
 * year-by-year rows, and opens a graph screen on request. onCreateView reads the loan inputs and
 * the EMI type from the hosting MainActivity. It builds either the arrears or the advance
 * calculator, then that calculator's monthly and yearly adapters, which read rows straight from
 * the calculator's lists. The radio-button listeners swap adapters on the one ListView and pick
 * the pair by checking emiType again, so the type must stay what it was when the view was created.
 */
package in.co.obtato.financialcalculators;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

public class EMITableFragment extends Fragment {

    View fragmentView;
    MainActivity activity;
    ListView emiTableListView;

    /**
     * Only the adapter pair, and below only the calculator, that matches activity.emiType at
     * creation is built; the other pair stays null for the fragment's life.
     */
    AdapterArrearsEMITableListViewMonthly arrearsEmiTableAdapterMonthly;
    AdapterArrearsEMITableListViewYearly arrearsEmiTableAdapterYearly;

    AdapterAdvanceEMITableListViewMonthly advanceEmiTableAdapterMonthly;
    AdapterAdvanceEMITableListViewYearly advanceEmiTableAdapterYearly;

    RadioButton monthlyRadioButton;
    RadioButton yearlyRadioButton;
    TextView yearMonthView;
    Button mGraphButton;

    FeelComArrearsEMICalculator arrearsEMICalculator;
    FeelComAdvanceEMICalculator advanceEMICalculator;


    public EMITableFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        fragmentView = inflater.inflate(R.layout.emi_table_layout, container, false);

        activity = (MainActivity) getActivity();
        // getArguments() must return a Bundle here; missing keys fall back to "parent" and
        // "Title". The parent tag, title and this fragment's own tag are all recorded on the
        // activity.
        activity.parentFragmentTag = getArguments().getString("ptag", "parent");
        activity.currentTitle = getArguments().getString("title", "Title");
        activity.toolbar.setTitle(activity.currentTitle);
        activity.currentFragmentTag = getTag();

        emiTableListView = (ListView)fragmentView.findViewById(R.id.emiTable);

        // Any value other than "Arrears" selects the advance calculator. The arrears calculator is
        // given 0 for fees, so its with-fees total equals its plain total, while the advance one
        // receives activity.currentFees.
        if (activity.emiType.equals("Arrears")) {

            arrearsEMICalculator = new FeelComArrearsEMICalculator(
                    activity.currentPrincipal,
                    activity.currentInterestRate,
                    activity.currentLoanDuration,
                    0
            );

            // The adapters must be created after the calculator, because their constructors read
            // its serial lists; swapping the order would dereference a null calculator.
            arrearsEmiTableAdapterMonthly = new AdapterArrearsEMITableListViewMonthly();
            arrearsEmiTableAdapterYearly = new AdapterArrearsEMITableListViewYearly();

            // The list starts in monthly mode, matching the monthly radio button checked below.
            emiTableListView.setAdapter(arrearsEmiTableAdapterMonthly);
        }
        else {

            advanceEMICalculator = new FeelComAdvanceEMICalculator(
                    activity.currentPrincipal,
                    activity.currentInterestRate,
                    activity.currentLoanDuration,
                    activity.currentFees
            );

            advanceEmiTableAdapterMonthly = new AdapterAdvanceEMITableListViewMonthly();
            advanceEmiTableAdapterYearly = new AdapterAdvanceEMITableListViewYearly();

            emiTableListView.setAdapter(advanceEmiTableAdapterMonthly);
        }


        monthlyRadioButton = (RadioButton)fragmentView.findViewById(R.id.monthlyRadioButton);
        monthlyRadioButton.setOnClickListener(new Monthly_Button_Clicker());
        // Checking the button in code does not fire its click listener, so the monthly adapter set
        // earlier is what backs this initial state.
        monthlyRadioButton.setChecked(true);

        yearlyRadioButton = (RadioButton)fragmentView.findViewById(R.id.yearlyRadioButton);
        yearlyRadioButton.setOnClickListener(new Yearly_Button_Clicker());

        yearMonthView = (TextView)fragmentView.findViewById(R.id.yearMonthView);

        mGraphButton = (Button)fragmentView.findViewById(R.id.graphViewButton);
        mGraphButton.setOnClickListener(new Graph_Button_Clicker());

        return fragmentView;
    }


    /**
     * Reattaches the monthly adapter for whichever EMI type was built at creation and sets the
     * marker text to "M".
     */
    class Monthly_Button_Clicker implements View.OnClickListener { @Override public void onClick(View v) {

        if (activity.emiType.equals("Arrears"))
            emiTableListView.setAdapter(arrearsEmiTableAdapterMonthly);
        else
            emiTableListView.setAdapter(advanceEmiTableAdapterMonthly);

        emiTableListView.invalidate();
        yearMonthView.setText("M");

    }}

    /**
     * Mirror of the monthly listener: reattaches the yearly adapter for the built type and sets
     * the marker text to "Y".
     */
    class Yearly_Button_Clicker implements View.OnClickListener { @Override public void onClick(View v) {

        if (activity.emiType.equals("Arrears"))
            emiTableListView.setAdapter(arrearsEmiTableAdapterYearly);
        else
            emiTableListView.setAdapter(advanceEmiTableAdapterYearly);

        emiTableListView.invalidate();
        yearMonthView.setText("Y");

    }}

    /**
     * Hands the activity's loader the graph fragment's class name, the tags "emigraphfragment" and
     * "emitablefragment" and the title "EMI Graphs"; the three trailing arguments are null.
     */
    class Graph_Button_Clicker implements View.OnClickListener { @Override public void onClick(View v) {

        activity.loadFragment.loadFragmentByName("in.co.obtato.financialcalculators.EMIGraphFragment", "emigraphfragment", "emitablefragment", "EMI Graphs", null, null, null);

    }}

    /**
     * ArrayAdapter takes its row count from the serial list passed in. getView indexes the
     * principal, interest and balance lists at that same position, which relies on the calculator
     * filling all four monthly lists to equal length.
     */
    private final class AdapterArrearsEMITableListViewMonthly extends ArrayAdapter<String> {

        AdapterArrearsEMITableListViewMonthly() {
            super(activity, R.layout.emi_chart_row_layout, arrearsEMICalculator.getMonthSerialArray());
        }

        @Override
        public View getView(int position, View view, ViewGroup parent)
        {
            LayoutInflater inflater = activity.getLayoutInflater();
            // Inflates a new row on every call instead of reusing the passed-in view; with a null
            // root the attach flag has no effect.
            View rowView = inflater.inflate(R.layout.emi_chart_row_layout, null, true);

            TextView serialView = (TextView)rowView.findViewById(R.id.serialView);
            serialView.setText(arrearsEMICalculator.getMonthSerialArray().get(position));

            TextView principalView = (TextView)rowView.findViewById(R.id.principalView);
            principalView.setText(arrearsEMICalculator.getMonthPrincipalArray().get(position));

            TextView interestView = (TextView)rowView.findViewById(R.id.interestView);
            interestView.setText(arrearsEMICalculator.getMonthInterestArray().get(position));

            TextView balanceView = (TextView)rowView.findViewById(R.id.balanceView);
            balanceView.setText(arrearsEMICalculator.getMonthPrincipalBalanceArray().get(position));

            return rowView;
        }
    }

    /**
     * Same row building as the monthly arrears adapter but over the yearly lists, one row per full
     * or partial year of the loan.
     */
    private final class AdapterArrearsEMITableListViewYearly extends ArrayAdapter<String> {

        AdapterArrearsEMITableListViewYearly() {
            super(activity, R.layout.emi_chart_row_layout, arrearsEMICalculator.getYearSerialArray());
        }

        @Override
        public View getView(int position, View view, ViewGroup parent)
        {
            LayoutInflater inflater = activity.getLayoutInflater();
            View rowView = inflater.inflate(R.layout.emi_chart_row_layout, null, true);


            TextView serialView = (TextView)rowView.findViewById(R.id.serialView);
            serialView.setText(arrearsEMICalculator.getYearSerialArray().get(position));

            TextView principalView = (TextView)rowView.findViewById(R.id.principalView);
            principalView.setText(arrearsEMICalculator.getYearPrincipalArray().get(position));

            TextView interestView = (TextView)rowView.findViewById(R.id.interestView);
            interestView.setText(arrearsEMICalculator.getYearInterestArray().get(position));

            TextView balanceView = (TextView)rowView.findViewById(R.id.balanceView);
            balanceView.setText(arrearsEMICalculator.getYearPrincipalBalanceArray().get(position));

            return rowView;
        }
    }

    /**
     * Monthly rows for the advance schedule; its first row is the serial "0" instalment paid up
     * front.
     */
    private final class AdapterAdvanceEMITableListViewMonthly extends ArrayAdapter<String> {

        AdapterAdvanceEMITableListViewMonthly() {
            super(activity, R.layout.emi_chart_row_layout, advanceEMICalculator.getMonthSerialArray());
        }

        @Override
        public View getView(int position, View view, ViewGroup parent)
        {
            LayoutInflater inflater = activity.getLayoutInflater();
            View rowView = inflater.inflate(R.layout.emi_chart_row_layout, null, true);

            TextView serialView = (TextView)rowView.findViewById(R.id.serialView);
            serialView.setText(advanceEMICalculator.getMonthSerialArray().get(position));

            TextView principalView = (TextView)rowView.findViewById(R.id.principalView);
            principalView.setText(advanceEMICalculator.getMonthPrincipalArray().get(position));

            TextView interestView = (TextView)rowView.findViewById(R.id.interestView);
            interestView.setText(advanceEMICalculator.getMonthInterestArray().get(position));

            TextView balanceView = (TextView)rowView.findViewById(R.id.balanceView);
            balanceView.setText(advanceEMICalculator.getMonthPrincipalBalanceArray().get(position));

            return rowView;
        }
    }

    /**
     * Yearly rows for the advance schedule, summed by the calculator from its monthly lists.
     */
    private final class AdapterAdvanceEMITableListViewYearly extends ArrayAdapter<String> {

        AdapterAdvanceEMITableListViewYearly() {
            super(activity, R.layout.emi_chart_row_layout, advanceEMICalculator.getYearSerialArray());
        }

        @Override
        public View getView(int position, View view, ViewGroup parent)
        {
            LayoutInflater inflater = activity.getLayoutInflater();
            View rowView = inflater.inflate(R.layout.emi_chart_row_layout, null, true);


            TextView serialView = (TextView)rowView.findViewById(R.id.serialView);
            serialView.setText(advanceEMICalculator.getYearSerialArray().get(position));

            TextView principalView = (TextView)rowView.findViewById(R.id.principalView);
            principalView.setText(advanceEMICalculator.getYearPrincipalArray().get(position));

            TextView interestView = (TextView)rowView.findViewById(R.id.interestView);
            interestView.setText(advanceEMICalculator.getYearInterestArray().get(position));

            TextView balanceView = (TextView)rowView.findViewById(R.id.balanceView);
            balanceView.setText(advanceEMICalculator.getYearPrincipalBalanceArray().get(position));

            return rowView;
        }
    }
}
