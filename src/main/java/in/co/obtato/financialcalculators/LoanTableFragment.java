/*
 * Shows a loan's repayment schedule as a list that switches between monthly and yearly rows. When
 * the view is created, it reads the loan figures and EMI type from MainActivity. It then builds
 * either the arrears or the advance calculator, and that calculator's monthly and yearly adapters,
 * starting the list on the monthly one. The two radio button listeners only swap which adapter the
 * list uses. Each adapter takes its row count from the calculator's serial list and reads the
 * principal, interest and balance strings at the same position. It parses those strings to doubles
 * and formats them with the activity's currency symbol and format.
 */
package in.co.obtato.financialcalculators;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import in.co.obtato.feelcom.CurrencyTextView;

public class LoanTableFragment extends Fragment {

    View fragmentView;
    MainActivity activity;
    RadioButton monthlyRadioButton, yearlyRadioButton;
    ListView emiChartListView;
    /**
     * Only one calculator and its two adapters are created per view, chosen by emiType when the
     * view is created; the other calculator and adapter pair stays null.
     */
    AdapterAdvanceEMIChartListViewMonthly advanceEmiChartAdapterMonthly;
    AdapterAdvanceEMIChartListViewYearly advanceEmiChartAdapterYearly;
    FeelComAdvanceEMICalculator advanceEMICalculator;
    AdapterArrearsEMIChartListViewMonthly arrearsEmiChartAdapterMonthly;
    AdapterArrearsEMIChartListViewYearly arrearsEmiChartAdapterYearly;
    FeelComArrearsEMICalculator arrearsEMICalculator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        fragmentView = inflater.inflate(R.layout.loan_table_layout, container, false);

        activity = (MainActivity) getActivity();

        // Records the parent tag and title from the arguments on MainActivity, falling back to
        // "parent" and "Title" when a key is missing; getArguments() must not be null here.
        activity.parentFragmentTag = getArguments().getString("ptag","parent");

        activity.currentTitle=getArguments().getString("title","Title");
        activity.toolbar.setTitle(activity.currentTitle);
        // The activity's shared fields now describe this screen: title, own tag and parent tag.
        activity.currentFragmentTag=this.getTag();

        emiChartListView = (ListView) fragmentView.findViewById(R.id.emiChart);
        // Only an exact match on "Arrears" picks the arrears calculator; any other value,
        // including a different letter case, falls to the advance branch. Each calculator is built
        // before its adapters because the adapter constructors read its serial lists.
        if (activity.emiType.equals("Arrears")) {
            // The arrears calculator gets 0 as its last argument, while the advance calculator
            // gets activity.currentFees.
            arrearsEMICalculator = new FeelComArrearsEMICalculator(activity.currentPrincipal, activity.currentInterestRate, activity.currentLoanDuration, 0);
            arrearsEmiChartAdapterMonthly = new AdapterArrearsEMIChartListViewMonthly();
            arrearsEmiChartAdapterYearly = new AdapterArrearsEMIChartListViewYearly();
            emiChartListView.setAdapter(arrearsEmiChartAdapterMonthly);
        } else {
            advanceEMICalculator = new FeelComAdvanceEMICalculator(activity.currentPrincipal, activity.currentInterestRate, activity.currentLoanDuration, activity.currentFees);
            advanceEmiChartAdapterMonthly = new AdapterAdvanceEMIChartListViewMonthly();
            advanceEmiChartAdapterYearly = new AdapterAdvanceEMIChartListViewYearly();
            emiChartListView.setAdapter(advanceEmiChartAdapterMonthly);
        }

        monthlyRadioButton = (RadioButton) fragmentView.findViewById(R.id.monthlyRadioButton);
        monthlyRadioButton.setOnClickListener(new Monthly_Button_Clicker());
        // Checks Monthly to match the adapter already set above; setChecked does not fire the
        // click listener, so the adapter is not set a second time.
        monthlyRadioButton.setChecked(true);
        yearlyRadioButton = (RadioButton) fragmentView.findViewById(R.id.yearlyRadioButton);
        yearlyRadioButton.setOnClickListener(new Yearly_Button_Clicker());

        return fragmentView;
    }

    /**
     * Re-reads emiType on each click, so it lands on an adapter that was actually built only while
     * emiType is unchanged since the view was created.
     */
    class Monthly_Button_Clicker implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (activity.emiType.equals("Arrears")) {
                emiChartListView.setAdapter(arrearsEmiChartAdapterMonthly);
            } else {
                emiChartListView.setAdapter(advanceEmiChartAdapterMonthly);
            }
            emiChartListView.invalidate();
        }
    }

    class Yearly_Button_Clicker implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (activity.emiType.equals("Arrears")) {
                emiChartListView.setAdapter(arrearsEmiChartAdapterYearly);
            } else {
                emiChartListView.setAdapter(advanceEmiChartAdapterYearly);
            }
            emiChartListView.invalidate();
        }
    }

    /**
     * The serial list given to ArrayAdapter sets the number of rows. getView reads the other
     * monthly lists at the same position, so each must be at least as long as the serial list.
     */
    private final class AdapterAdvanceEMIChartListViewMonthly extends ArrayAdapter<String> {
        AdapterAdvanceEMIChartListViewMonthly() {
            super(activity, R.layout.loan_table_row_layout, advanceEMICalculator.getMonthSerialArray());
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            LayoutInflater inflater = activity.getLayoutInflater();
            View rowView = inflater.inflate(R.layout.loan_table_row_layout, null, true);

            TextView serialView = (TextView) rowView.findViewById(R.id.serialDataView);
            serialView.setText(advanceEMICalculator.getMonthSerialArray().get(position));

            String dayString, monthString, yearString, dateString;
            dayString = String.valueOf(activity.firstEMIDay);
            // firstEMIMonth is taken as 1 to 12, and position 0 is the first EMI. Example:
            // firstEMIMonth 10 and position 2 give 12 % 12 = 0 and year Y + 12 / 12 = Y + 1. The
            // check below turns that into month 12 of year Y. Position 3 gives month 1 of year Y +
            // 1.
            int currentMonth = (activity.firstEMIMonth + position) % 12, currentYear = activity.firstEMIYear + ((activity.firstEMIMonth + position) / 12);
            if (currentMonth == 0) {
                currentMonth = 12;
                currentYear -= 1;
            }
            // currentMonth is now 1 to 12, so this reads entries 0 to 11 of monthList.
            monthString = getResources().getStringArray(R.array.monthList)[currentMonth - 1];
            yearString = String.valueOf(currentYear);
            dateString = monthString + " " + dayString + ", " + yearString;
            TextView dateView = (TextView) rowView.findViewById(R.id.dateDataView);
            dateView.setText(dateString);

            CurrencyTextView principalView = (CurrencyTextView) rowView.findViewById(R.id.principalDataView);
            // The calculator holds amounts as strings; a value that is not numeric makes
            // parseDouble throw NumberFormatException here.
            principalView.setAmount(activity.cSymbol, activity.cFormat, Double.parseDouble(advanceEMICalculator.getMonthPrincipalArray().get(position)));

            CurrencyTextView interestView = (CurrencyTextView) rowView.findViewById(R.id.interestDataView);
            interestView.setAmount(activity.cSymbol, activity.cFormat, Double.parseDouble(advanceEMICalculator.getMonthInterestArray().get(position)));

            CurrencyTextView balanceView = (CurrencyTextView) rowView.findViewById(R.id.balancePrincipalDataView);
            balanceView.setAmount(activity.cSymbol, activity.cFormat, Double.parseDouble(advanceEMICalculator.getMonthPrincipalBalanceArray().get(position)));

            return rowView;
        }

    }

    /**
     * Yearly advance schedule; the row count comes from the yearly serial list, and the yearly
     * amount lists are read at the same position.
     */
    private final class AdapterAdvanceEMIChartListViewYearly extends ArrayAdapter<String> {
        AdapterAdvanceEMIChartListViewYearly() {
            super(activity, R.layout.loan_table_row_layout, advanceEMICalculator.getYearSerialArray());
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            View rowView = activity.getLayoutInflater().inflate(R.layout.loan_table_row_layout, null, true);

            TextView serialView = (TextView) rowView.findViewById(R.id.serialDataView);
            serialView.setText(advanceEMICalculator.getYearSerialArray().get(position));

            // Year rows are labelled as a span that ignores the first EMI month: firstEMIYear Y at
            // position 2 gives "Y+2/Y+3".
            int currentYear = activity.firstEMIYear + position;
            String yearString = String.valueOf(currentYear) + "/" + String.valueOf(currentYear + 1);
            TextView yearView = (TextView) rowView.findViewById(R.id.dateDataView);
            yearView.setText(yearString);

            CurrencyTextView principalView = (CurrencyTextView) rowView.findViewById(R.id.principalDataView);
            principalView.setAmount(activity.cSymbol, activity.cFormat, Double.parseDouble(advanceEMICalculator.getYearPrincipalArray().get(position)));

            CurrencyTextView interestView = (CurrencyTextView) rowView.findViewById(R.id.interestDataView);
            interestView.setAmount(activity.cSymbol, activity.cFormat, Double.parseDouble(advanceEMICalculator.getYearInterestArray().get(position)));

            CurrencyTextView balanceView = (CurrencyTextView) rowView.findViewById(R.id.balancePrincipalDataView);
            balanceView.setAmount(activity.cSymbol, activity.cFormat, Double.parseDouble(advanceEMICalculator.getYearPrincipalBalanceArray().get(position)));

            return rowView;
        }

    }

    /**
     * Arrears counterpart of the monthly advance adapter, with the same row count rule, date
     * roll-over and amount parsing, reading arrearsEMICalculator.
     */
    private final class AdapterArrearsEMIChartListViewMonthly extends ArrayAdapter<String> {
        AdapterArrearsEMIChartListViewMonthly() {
            super(activity, R.layout.loan_table_row_layout, arrearsEMICalculator.getMonthSerialArray());
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            LayoutInflater inflater = activity.getLayoutInflater();
            View rowView = inflater.inflate(R.layout.loan_table_row_layout, null, true);

            TextView serialView = (TextView) rowView.findViewById(R.id.serialDataView);
            serialView.setText(arrearsEMICalculator.getMonthSerialArray().get(position));

            String dayString, monthString, yearString, dateString;
            dayString = String.valueOf(activity.firstEMIDay);
            // Same roll-over as the advance monthly adapter: a remainder of 0 means month 12 of
            // the previous year.
            int currentMonth = (activity.firstEMIMonth + position) % 12, currentYear = activity.firstEMIYear + ((activity.firstEMIMonth + position) / 12);
            if (currentMonth == 0) {
                currentMonth = 12;
                currentYear -= 1;
            }
            monthString = getResources().getStringArray(R.array.monthList)[currentMonth - 1];
            yearString = String.valueOf(currentYear);
            dateString = monthString + " " + dayString + ", " + yearString;
            TextView dateView = (TextView) rowView.findViewById(R.id.dateDataView);
            dateView.setText(dateString);

            CurrencyTextView principalView = (CurrencyTextView) rowView.findViewById(R.id.principalDataView);
            principalView.setAmount(activity.cSymbol, activity.cFormat, Double.parseDouble(arrearsEMICalculator.getMonthPrincipalArray().get(position)));

            CurrencyTextView interestView = (CurrencyTextView) rowView.findViewById(R.id.interestDataView);
            interestView.setAmount(activity.cSymbol, activity.cFormat, Double.parseDouble(arrearsEMICalculator.getMonthInterestArray().get(position)));

            CurrencyTextView balanceView = (CurrencyTextView) rowView.findViewById(R.id.balancePrincipalDataView);
            balanceView.setAmount(activity.cSymbol, activity.cFormat, Double.parseDouble(arrearsEMICalculator.getMonthPrincipalBalanceArray().get(position)));

            return rowView;
        }

    }

    /**
     * Arrears counterpart of the yearly advance adapter, reading the yearly lists of
     * arrearsEMICalculator.
     */
    private final class AdapterArrearsEMIChartListViewYearly extends ArrayAdapter<String> {
        AdapterArrearsEMIChartListViewYearly() {
            super(activity, R.layout.loan_table_row_layout, arrearsEMICalculator.getYearSerialArray());
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            View rowView = activity.getLayoutInflater().inflate(R.layout.loan_table_row_layout, null, true);

            TextView serialView = (TextView) rowView.findViewById(R.id.serialDataView);
            serialView.setText(arrearsEMICalculator.getYearSerialArray().get(position));

            // Span label as in the advance yearly adapter: row position p shows firstEMIYear + p
            // and the year after it.
            int currentYear = activity.firstEMIYear + position;
            String yearString = String.valueOf(currentYear) + "/" + String.valueOf(currentYear + 1);
            TextView yearView = (TextView) rowView.findViewById(R.id.dateDataView);
            yearView.setText(yearString);

            CurrencyTextView principalView = (CurrencyTextView) rowView.findViewById(R.id.principalDataView);
            principalView.setAmount(activity.cSymbol, activity.cFormat, Double.parseDouble(arrearsEMICalculator.getYearPrincipalArray().get(position)));

            CurrencyTextView interestView = (CurrencyTextView) rowView.findViewById(R.id.interestDataView);
            interestView.setAmount(activity.cSymbol, activity.cFormat, Double.parseDouble(arrearsEMICalculator.getYearInterestArray().get(position)));

            CurrencyTextView balanceView = (CurrencyTextView) rowView.findViewById(R.id.balancePrincipalDataView);
            balanceView.setAmount(activity.cSymbol, activity.cFormat, Double.parseDouble(arrearsEMICalculator.getYearPrincipalBalanceArray().get(position)));

            return rowView;
        }

    }

}
