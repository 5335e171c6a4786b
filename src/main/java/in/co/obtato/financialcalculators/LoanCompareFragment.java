/*
 * Compares two loans side by side: it reads principal, rate and tenure for each, validates them,
 * and runs each through FeelComArrearsEMICalculator. It then shows EMI, total interest and total
 * payment for both loans and draws a bar chart. onCreateView binds the views and records the title
 * and fragment tags on MainActivity. The click handler stores the parsed values and both
 * calculators in fields, and the generate methods read fcloancal1 and fcloancal2, so they may run
 * only after the handler has assigned them. The chart interleaves bars by x position: EMI at 2 and
 * 3, total interest at 6 and 7, and zero-height spacers at 1 and 8.
 */
package in.co.obtato.financialcalculators;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.BarGraphSeries;
import com.jjoe64.graphview.series.DataPoint;

import in.co.obtato.feelcom.CurrencyTextView;
import in.co.obtato.feelcom.FeelComMonthYearTextView;

public class LoanCompareFragment extends Fragment {
    MainActivity activity;
    View fragmentView;
    GraphView graphView;
    /**
     * Rebuilt on each click that passes validation; the data generators below read these fields.
     */
    FeelComArrearsEMICalculator fcloancal1;
    FeelComArrearsEMICalculator fcloancal2;
    EditText mPrincipalAmountView1, mInterestRateView1;
    FeelComMonthYearTextView mLoanTenureView1;
    EditText mPrincipalAmountView2, mInterestRateView2;
    FeelComMonthYearTextView mLoanTenureView2;
    Button mCompareButton;
    CurrencyTextView mTotalInterestPayableView1;
    CurrencyTextView mTotalPaymentView1;
    CurrencyTextView mEMIView1;
    CurrencyTextView mTotalInterestPayableView2;
    CurrencyTextView mTotalPaymentView2;
    CurrencyTextView mEMIView2;

    /**
     * Raw input text, overwritten on each click before its empty check.
     */
    String mPrincipalAmountString1 = "";
    String mInterestRateString1 = "";
    String mPrincipalAmountString2 = "";
    String mInterestRateString2 = "";

    /**
     * Parsed inputs; tenures are counts of months from getDurationMonths.
     */
    double mPrincipalAmount1 = 0;
    int mLoanTenure1 = 0;
    double mInterestRate1 = 0;
    double mPrincipalAmount2 = 0;
    int mLoanTenure2 = 0;
    double mInterestRate2 = 0;

    public LoanCompareFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.loan_compare_layout, container, false);

        activity = (MainActivity) getActivity();
        // Needs an arguments bundle; the defaults apply only when a key is missing.
        activity.parentFragmentTag = getArguments().getString("ptag", "parent");
        activity.currentTitle = getArguments().getString("title", "Title");
        activity.toolbar.setTitle(activity.currentTitle);
        activity.currentFragmentTag = getTag();
        mPrincipalAmountView1 = (EditText) fragmentView.findViewById(R.id.principleAmount1);
        mInterestRateView1 = (EditText) fragmentView.findViewById(R.id.interestRate1);
        mLoanTenureView1 = (FeelComMonthYearTextView) fragmentView.findViewById(R.id.loanTenure1);

        mPrincipalAmountView2 = (EditText) fragmentView.findViewById(R.id.principleAmount2);
        mInterestRateView2 = (EditText) fragmentView.findViewById(R.id.interestRate2);
        mLoanTenureView2 = (FeelComMonthYearTextView) fragmentView.findViewById(R.id.loanTenure2);

        mTotalInterestPayableView1 = (CurrencyTextView) fragmentView.findViewById(R.id.totalInterest1);
        mTotalPaymentView1 = (CurrencyTextView) fragmentView.findViewById(R.id.totalPayment1);
        mEMIView1 = (CurrencyTextView) fragmentView.findViewById(R.id.EMI1);
        mTotalInterestPayableView2 = (CurrencyTextView) fragmentView.findViewById(R.id.totalInterest2);
        mTotalPaymentView2 = (CurrencyTextView) fragmentView.findViewById(R.id.totalPayment2);
        mEMIView2 = (CurrencyTextView) fragmentView.findViewById(R.id.EMI2);

        mCompareButton  = (Button) fragmentView.findViewById(R.id.compareButton);
        mCompareButton.setOnClickListener(new Compare_Button_Clicker());

        return fragmentView;
    }

    /**
     * Empty checks run in a fixed order: principal 1, principal 2, rate 1, rate 2, tenure 1,
     * tenure 2. The first empty field shows its toast and stops the click.
     */
    class Compare_Button_Clicker implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            mPrincipalAmountString1 = mPrincipalAmountView1.getText().toString();
            if(mPrincipalAmountString1.isEmpty()){
                Toast.makeText(activity,"Please enter principal amount 1.",Toast.LENGTH_LONG).show();
                return;
            }
            mPrincipalAmountString2 = mPrincipalAmountView2.getText().toString();
            if(mPrincipalAmountString2.isEmpty()){
                Toast.makeText(activity,"Please enter principal amount 2.",Toast.LENGTH_LONG).show();
                return;
            }

            mInterestRateString1 = mInterestRateView1.getText().toString();
            if(mInterestRateString1.isEmpty()){
                Toast.makeText(activity,"Please enter interest rate 1.",Toast.LENGTH_LONG).show();
                return;
            }
            mInterestRateString2 = mInterestRateView2.getText().toString();
            if(mInterestRateString2.isEmpty()){
                Toast.makeText(activity,"Please enter interest rate 2.",Toast.LENGTH_LONG).show();
                return;
            }

            if(mLoanTenureView1.isEmpty()){
                Toast.makeText(activity,"Please enter loan tenure 1.",Toast.LENGTH_LONG).show();
                return;
            }
            if(mLoanTenureView2.isEmpty()){
                Toast.makeText(activity,"Please enter loan tenure 2.",Toast.LENGTH_LONG).show();
                return;
            }

            // Loan 1 is parsed and its limits checked before loan 2 is parsed, so a loan 1 limit
            // message wins. Texts that do not parse as doubles are refused with a toast.
            try {
                mPrincipalAmount1 = Double.parseDouble(mPrincipalAmountString1);
                mInterestRate1 = Double.parseDouble(mInterestRateString1);
                mLoanTenure1 = mLoanTenureView1.getDurationMonths();
            } catch (NumberFormatException e) {
                Toast.makeText(activity,"Please enter valid numbers for loan 1.",Toast.LENGTH_LONG).show();
                return;
            }
            // The same exclusive limits as the entry screen: a rate of exactly 50 or a tenure of
            // exactly 360 months is accepted.
            if(mInterestRate1 > 50){
                Toast.makeText(activity,"Max Interest Rate : 50%",Toast.LENGTH_LONG).show();
                return;
            }
            if(mLoanTenure1 > 360){
                Toast.makeText(activity,"Max Loan Duration : 30 Years.",Toast.LENGTH_LONG).show();
                return;
            }

            try {
                mPrincipalAmount2 = Double.parseDouble(mPrincipalAmountString2);
                mInterestRate2 = Double.parseDouble(mInterestRateString2);
                mLoanTenure2 = mLoanTenureView2.getDurationMonths();
            } catch (NumberFormatException e) {
                Toast.makeText(activity,"Please enter valid numbers for loan 2.",Toast.LENGTH_LONG).show();
                return;
            }
            if(mInterestRate2 > 50){
                Toast.makeText(activity,"Max Interest Rate : 50%",Toast.LENGTH_LONG).show();
                return;
            }
            if(mLoanTenure2 > 360){
                Toast.makeText(activity,"Max Loan Duration : 30 Years.",Toast.LENGTH_LONG).show();
                return;
            }

            // Both loans use the arrears calculator, with 0 as the fourth argument.
            fcloancal1 = new FeelComArrearsEMICalculator(mPrincipalAmount1, mInterestRate1, mLoanTenure1, 0);
            fcloancal2 = new FeelComArrearsEMICalculator(mPrincipalAmount2, mInterestRate2, mLoanTenure2, 0);

            // String.valueOf writes the plain double text, so 1234.5 is set as "1234.5".
            mTotalInterestPayableView1.setText(String.valueOf(fcloancal1.getTotalInterest()));
            mTotalPaymentView1.setText(String.valueOf(fcloancal1.getTotalPayment()));
            mEMIView1.setText(String.valueOf(fcloancal1.getEmi()));
            mTotalInterestPayableView2.setText(String.valueOf(fcloancal2.getTotalInterest()));
            mTotalPaymentView2.setText(String.valueOf(fcloancal2.getTotalPayment()));
            mEMIView2.setText(String.valueOf(fcloancal2.getEmi()));

            graphView = (GraphView) fragmentView.findViewById(R.id.graphView);
            // Clearing first keeps repeated clicks from stacking new series on top of old ones.
            graphView.removeAllSeries();

            // The spacer series goes in first; the two loan series follow with their own colours.
            BarGraphSeries<DataPoint> graphSeriesSpace = new BarGraphSeries<>(generateSpacingData());
            graphView.addSeries(graphSeriesSpace);

            BarGraphSeries<DataPoint> graphSeries1 = new BarGraphSeries<>(generateComparisonData1());
            graphView.addSeries(graphSeries1);
            graphSeries1.setColor(Color.parseColor("#1E90FF"));
            // Draws each bar's value above it, so the exact EMI and interest can be read from the
            // chart.
            graphSeries1.setDrawValuesOnTop(true);
            graphSeries1.setValuesOnTopColor(Color.parseColor("#5F304A"));

            BarGraphSeries<DataPoint> graphSeries2 = new BarGraphSeries<>(generateComparisonData2());
            graphView.addSeries(graphSeries2);
            graphSeries2.setColor(Color.parseColor("#FE4504"));
            graphSeries2.setDrawValuesOnTop(true);
            graphSeries2.setValuesOnTopColor(Color.RED);

            // The viewport can be zoomed, and the x labels are hidden because the x values are
            // only slot positions.
            graphView.getViewport().setScalable(true);
            graphView.getGridLabelRenderer().setHorizontalLabelsVisible(false);
        }
    }

    /**
     * Loan 1 supplies two bars: EMI at x = 2 and total interest at x = 6.
     */
    private DataPoint[] generateComparisonData1() {
        DataPoint[] values = new DataPoint[2];
        values[0] = new DataPoint(2, fcloancal1.getEmi());
        values[1] = new DataPoint(6, fcloancal1.getTotalInterest());

        return values;
    }
    /**
     * Loan 2 sits one slot to the right of loan 1, at x = 3 for EMI and x = 7 for total interest,
     * so each pair of bars stands side by side.
     */
    private DataPoint[] generateComparisonData2() {
        DataPoint[] values = new DataPoint[2];
        values[0] = new DataPoint(3, fcloancal2.getEmi());
        values[1] = new DataPoint(7, fcloancal2.getTotalInterest());

        return values;
    }
    // empty bars at both ends keep the compared bars off the graph edges
    private DataPoint[] generateSpacingData() {
        // Zero-height points at x = 1 and x = 8 stretch the x range to 1 through 8, which brackets
        // the bars at 2, 3, 6 and 7.
        DataPoint[] values = new DataPoint[2];
        values[0] = new DataPoint(1, 0);
        values[1] = new DataPoint(8, 0);
        return values;
    }
}
