/*
 * Reads loan inputs, checks them, and computes an equated monthly instalment with either an
 * arrears or an advance calculator, showing the totals in currency views and two animated circle
 * charts. Parsed inputs, the chosen EMI type and the emiCalculated flag are kept on the host
 * MainActivity, not in the fragment, so a newly created view can refill its fields and recompute
 * the result. The calculate, chart, reset and share buttons each read or change that shared state.
 * Share reads the calculator object that doCalculations last built, so a calculation has to run in
 * this view before sharing.
 */
package in.co.obtato.financialcalculators;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import in.co.obtato.feelcom.CircleProgressView;
import in.co.obtato.feelcom.CurrencyTextView;
import in.co.obtato.feelcom.FeelComMonthYearTextView;

public class EMICalculatorFragment extends Fragment {

    /**
     * Host activity. It holds every value that must outlive this fragment's view: inputs, EMI
     * type, currency symbol and format, and the emiCalculated flag.
     */
    MainActivity activity;
    View fragmentView;

    EditText mPrincipalAmountView;
    EditText mInterestRateView;
    FeelComMonthYearTextView mLoanTenureView;
    EditText mFeesView;

    CurrencyTextView mEMIView;

    RadioButton advanceRadioButton;
    RadioButton arrearsRadioButton;

    Button mCalculateButton;
    Button mChartButton;
    Button mResetButton;
    Button mShareButton;

    CurrencyTextView mTotalInterestPayableView;
    CurrencyTextView mTotalPrincipalPayableView;
    CurrencyTextView mTotalPaymentView;

    CircleProgressView mInterestPercentView;
    CircleProgressView mPrincipalPercentView;

    /**
     * Input text as typed, kept for the share text. After a restore these come from String.valueOf
     * of the stored doubles, so a typed "100000" is shared as "100000.0".
     */
    String mPrincipalAmountString = "";
    String mInterestRateString = "";
    String mFeesString = "";

    /**
     * Rebuilt on each doCalculations call. Only the one that matches activity.emiType is set, and
     * that is the one Share reads.
     */
    FeelComAdvanceEMICalculator fcAdvanceEMICalculator;
    FeelComArrearsEMICalculator fcArrearsEMICalculator;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        fragmentView = inflater.inflate(R.layout.emi_calculator_layout, container, false);

        // The cast means this fragment works only inside MainActivity. Any other host throws
        // ClassCastException here.
        activity = (MainActivity) getActivity();

        // Needs an arguments bundle from whoever created the fragment. The defaults "parent" and
        // "Title" cover only missing keys, not a missing bundle.
        activity.parentFragmentTag = getArguments().getString("ptag", "parent");
        activity.currentTitle = getArguments().getString("title", "Title");

        activity.toolbar.setTitle(activity.currentTitle);

        //put the tag to activity variable
        activity.currentFragmentTag = getTag();

        // Both circle views get the same setup. Each starts at 45 degrees and eases in and out
        // when setProgressWithAnimation is called later.
        mInterestPercentView = (CircleProgressView) fragmentView.findViewById(R.id.circle_progress_view1);
        mInterestPercentView.setTextEnabled(true);
        mInterestPercentView.setInterpolator(new AccelerateDecelerateInterpolator());
        mInterestPercentView.setStartAngle(45);

        mPrincipalPercentView = (CircleProgressView) fragmentView.findViewById(R.id.circle_progress_view2);
        mPrincipalPercentView.setTextEnabled(true);
        mPrincipalPercentView.setInterpolator(new AccelerateDecelerateInterpolator());
        mPrincipalPercentView.setStartAngle(45);

        mPrincipalAmountView = (EditText) fragmentView.findViewById(R.id.principleAmountView);

        mInterestRateView = (EditText) fragmentView.findViewById(R.id.interestRateView);

        mLoanTenureView = (FeelComMonthYearTextView) fragmentView.findViewById(R.id.loanTenureView);

        mFeesView = (EditText) fragmentView.findViewById(R.id.feesView);

        advanceRadioButton = (RadioButton) fragmentView.findViewById(R.id.advanceEMIButton);
        arrearsRadioButton = (RadioButton) fragmentView.findViewById(R.id.arrearsEMIButton);
        // Arrears is the default for a fresh view. The restore branch below may switch to Advance.
        arrearsRadioButton.setChecked(true);

        mTotalInterestPayableView = (CurrencyTextView) fragmentView.findViewById(R.id.totalInterestView);
        mTotalPrincipalPayableView = (CurrencyTextView) fragmentView.findViewById(R.id.totalPrincipalView);
        mTotalPaymentView = (CurrencyTextView) fragmentView.findViewById(R.id.totalPayment);

        mEMIView = (CurrencyTextView) fragmentView.findViewById(R.id.EMI);

        mCalculateButton = (Button) fragmentView.findViewById(R.id.calculateButton);
        mChartButton = (Button) fragmentView.findViewById(R.id.chartButton);
        mResetButton = (Button) fragmentView.findViewById(R.id.resetButton);
        mShareButton = (Button) fragmentView.findViewById(R.id.shareButton);

        mCalculateButton.setOnClickListener(new Calculate_Button_Clicker());
        mChartButton.setOnClickListener(new Chart_Button_Clicker());
        mResetButton.setOnClickListener(new Reset_Button_Clicker());
        mShareButton.setOnClickListener(new Share_Button_Clicker());

        //if calculation has been done we need to reload the displays
        if (activity.emiCalculated)
        {
            // Refills the inputs from the doubles stored on the activity, not from the original
            // text, so formatting can differ from what the user typed.
            mPrincipalAmountView.setText(String.valueOf(activity.currentPrincipal));
            mInterestRateView.setText(String.valueOf(activity.currentInterestRate));
            mFeesView.setText(String.valueOf(activity.currentFees));
            // Share reads the inputs from these strings.
            mPrincipalAmountString = mPrincipalAmountView.getText().toString();
            mInterestRateString = mInterestRateView.getText().toString();
            mFeesString = mFeesView.getText().toString();

            // Passes back the monthsEntry value captured at the last successful calculate or chart
            // press, together with the stored duration in months.
            mLoanTenureView.setDuration(activity.currentLoanDuration, activity.monthsEntry);

            // Any emiType other than "Arrears" checks the Advance button. The clickers only ever
            // store "Arrears" or "Advance".
            if (activity.emiType.equals("Arrears"))
                arrearsRadioButton.setChecked(true);
            else
                advanceRadioButton.setChecked(true);

            // Results are not stored, so they are recomputed from the restored inputs each time
            // the view is created.
            doCalculations();
        }

        return fragmentView;
    }

    /**
     * Builds a calculator for the current emiType and pushes its results to the views. The two
     * checks are independent, so an emiType matching neither leaves the screen as it was. Total
     * principal shows the entered principal directly, not a calculator value.
     */
    private void doCalculations()
    {
        //If arrears EMI calculation is selected
        if (activity.emiType.equals("Arrears"))
        {

            fcArrearsEMICalculator = new FeelComArrearsEMICalculator(activity.currentPrincipal, activity.currentInterestRate, activity.currentLoanDuration, activity.currentFees);

            mTotalInterestPayableView.setAmount(activity.cSymbol, activity.cFormat, fcArrearsEMICalculator.getTotalInterest());
            mTotalPrincipalPayableView.setAmount(activity.cSymbol, activity.cFormat, activity.currentPrincipal);
            mTotalPaymentView.setAmount(activity.cSymbol, activity.cFormat, fcArrearsEMICalculator.getTotalPayment());
            mEMIView.setAmount(activity.cSymbol, activity.cFormat, fcArrearsEMICalculator.getEmi());

            // Replaces the grey colour that Reset sets, so the circles show as active again.
            mPrincipalPercentView.setCircleColor(Color.parseColor("#AB5073"));
            mInterestPercentView.setCircleColor(Color.parseColor("#AB5073"));

            // Resetting to 0 first makes each animation run from zero over 1000 ms, even when the
            // new percentage equals the old one.
            mPrincipalPercentView.setProgress(0);
            mInterestPercentView.setProgress(0);
            mPrincipalPercentView.setProgressWithAnimation(fcArrearsEMICalculator.getPrincipalPercentage(), 1000);
            mInterestPercentView.setProgressWithAnimation(fcArrearsEMICalculator.getInterestPercentage(), 1000);

        }
        //If advance EMI calculation is selected
        if (activity.emiType.equals("Advance"))
        {

            fcAdvanceEMICalculator = new FeelComAdvanceEMICalculator(activity.currentPrincipal, activity.currentInterestRate, activity.currentLoanDuration, activity.currentFees);

            mTotalInterestPayableView.setAmount(activity.cSymbol, activity.cFormat, fcAdvanceEMICalculator.getTotalInterest());
            mTotalPrincipalPayableView.setAmount(activity.cSymbol, activity.cFormat, activity.currentPrincipal);
            mTotalPaymentView.setAmount(activity.cSymbol, activity.cFormat, fcAdvanceEMICalculator.getTotalPayment());
            mEMIView.setAmount(activity.cSymbol, activity.cFormat, fcAdvanceEMICalculator.getEmi());

            mPrincipalPercentView.setCircleColor(Color.parseColor("#AB5073"));
            mInterestPercentView.setCircleColor(Color.parseColor("#AB5073"));

            mPrincipalPercentView.setProgress(0);
            mInterestPercentView.setProgress(0);
            mPrincipalPercentView.setProgressWithAnimation(fcAdvanceEMICalculator.getPrincipalPercentage(), 1000);
            mInterestPercentView.setProgressWithAnimation(fcAdvanceEMICalculator.getInterestPercentage(), 1000);

        }
    }

    /**
     * Clears the screen and the emiCalculated flag, so Share does nothing afterwards and a
     * recreated view does not restore. The numbers and emiType stored on the activity, and the
     * radio selection, are left unchanged.
     */
    class Reset_Button_Clicker implements View.OnClickListener{

        @Override
        public void onClick(View v) {

            activity.emiCalculated = false;

            mPrincipalAmountView.setText("");
            mLoanTenureView.reset();
            mInterestRateView.setText("");
            mFeesView.setText("");

            // Plain setText("") bypasses setAmount, so no currency symbol is shown while the
            // results are empty.
            mTotalPrincipalPayableView.setText("");
            mTotalInterestPayableView.setText("");
            mTotalPaymentView.setText("");

            mEMIView.setText("");

            mPrincipalPercentView.setProgress(0);
            mInterestPercentView.setProgress(0);

            mPrincipalPercentView.setCircleColor(Color.parseColor("#cccccc"));
            mInterestPercentView.setCircleColor(Color.parseColor("#cccccc"));

        }
    }

    /**
     * Checks principal, rate and tenure in that order and shows a toast for the first one missing.
     * The EMI type is copied from the radio buttons before any check, so it changes even when the
     * input is rejected; emiCalculated is cleared first, so a rejected input leaves no result to
     * restore or share.
     */
    class Calculate_Button_Clicker implements View.OnClickListener{

        @Override
        public void onClick(View v) {

            activity.emiCalculated = false;

            //If arrears EMI calculation is selected
            if (arrearsRadioButton.isChecked())
                activity.emiType = "Arrears";

            //If advance EMI calculation is selected
            if (advanceRadioButton.isChecked())
                activity.emiType = "Advance";

            //Read Principal Amount
            mPrincipalAmountString = mPrincipalAmountView.getText().toString();

            // Nested checks show only the first missing field's toast and stop there. Fees are the
            // only optional input.
            if (mPrincipalAmountString.isEmpty())
                Toast.makeText(activity, "Please enter principal amount.", Toast.LENGTH_LONG).show();
            else
            {
                //Read Interest Rate
                mInterestRateString = mInterestRateView.getText().toString();

                if (mInterestRateString.isEmpty())
                    Toast.makeText(activity, "Please enter interest rate.", Toast.LENGTH_LONG).show();
                else
                {
                    //Read Loan Tenure
                    if (mLoanTenureView.isEmpty())
                        Toast.makeText(activity, "Please enter loan tenure.", Toast.LENGTH_LONG).show();
                    else
                    {
                        // Empty fees become "0", both for parsing and in the share text.
                        mFeesString = mFeesView.getText().toString();

                        if (mFeesString.isEmpty())
                            mFeesString = "0";

                        // Fields are assigned one at a time. If a later parse fails, the earlier
                        // ones keep their new values, but emiCalculated stays false. For example,
                        // principal "5000" with rate "abc" updates currentPrincipal and then shows
                        // the toast.
                        try {
                            activity.currentPrincipal = Double.parseDouble(mPrincipalAmountString);
                            activity.currentInterestRate = Double.parseDouble(mInterestRateString);
                            activity.currentLoanDuration = mLoanTenureView.getDurationMonths();
                            activity.currentFees = Double.parseDouble(mFeesString);
                        } catch (NumberFormatException e) {
                            Toast.makeText(activity, "Please enter valid numbers.", Toast.LENGTH_LONG).show();
                            return;
                        }

                        // Only upper bounds are checked. A rate of exactly 50 and a duration of
                        // exactly 360 months pass, while 50.5 or 361 are rejected. Rejected values
                        // stay stored on the activity with emiCalculated false.
                        if (activity.currentInterestRate > 50)
                            Toast.makeText(activity, "Max Interest Rate : 50%", Toast.LENGTH_LONG).show();
                        else if (activity.currentLoanDuration > 360)
                            Toast.makeText(activity, "Max Loan Duration : 30 Years.", Toast.LENGTH_LONG).show();
                        else {
                            // The flag is set before doCalculations, and monthsEntry is captured
                            // only on this successful path.
                            activity.emiCalculated = true;
                            activity.monthsEntry = mLoanTenureView.monthsEntry();
                            doCalculations();
                        }
                    }

                }
            }

        }
    }

    /**
     * Validates the same fields as Calculate, but with no range limits, and sets emiType only
     * after the empty-field checks pass. It then opens the table fragment. The load call carries
     * no loan values, so the values written to the activity here are what that fragment has to
     * work from.
     */
    class Chart_Button_Clicker implements View.OnClickListener{

        @Override
        public void onClick(View v) {

            //Read Principal Amount
            mPrincipalAmountString = mPrincipalAmountView.getText().toString();

            if (mPrincipalAmountString.isEmpty())
                Toast.makeText(activity, "Please enter principal amount.", Toast.LENGTH_LONG).show();
            else
            {
                //Read Interest Rate
                mInterestRateString = mInterestRateView.getText().toString();

                if (mInterestRateString.isEmpty())
                    Toast.makeText(activity, "Please enter interest rate.", Toast.LENGTH_LONG).show();
                else
                {
                    //Read Loan Tenure
                    if (mLoanTenureView.isEmpty())
                        Toast.makeText(activity, "Please enter loan tenure.", Toast.LENGTH_LONG).show();
                    else
                    {
                        mFeesString = mFeesView.getText().toString();

                        if (mFeesString.isEmpty())
                            mFeesString = "0";

                        // Set before parsing and cleared again in the catch, so a parse failure
                        // leaves the flag false. Unlike Calculate, a successful path here never
                        // calls doCalculations in this view.
                        activity.emiCalculated = true;

                        if (arrearsRadioButton.isChecked())
                            activity.emiType = "Arrears";

                        if (advanceRadioButton.isChecked())
                            activity.emiType = "Advance";

                        try {
                            activity.currentPrincipal = Double.parseDouble(mPrincipalAmountString);
                            activity.currentInterestRate = Double.parseDouble(mInterestRateString);
                            activity.currentLoanDuration = mLoanTenureView.getDurationMonths();
                            activity.currentFees = Double.parseDouble(mFeesString);
                        } catch (NumberFormatException e) {
                            activity.emiCalculated = false;
                            Toast.makeText(activity, "Please enter valid numbers.", Toast.LENGTH_LONG).show();
                            return;
                        }
                        activity.monthsEntry = mLoanTenureView.monthsEntry();

                        // The target fragment is named by a fully qualified class-name string, so
                        // moving or renaming EMITableFragment means updating this string as well.
                        activity.loadFragment.loadFragmentByName("in.co.obtato.financialcalculators.EMITableFragment", "emichartfragment", "emicalculatorfragment", "EMI Table", null, null, null);
                    }

                }
            }
        }
    }

    /**
     * Builds a plain-text summary of the last calculation and hands it to the system share
     * chooser. The amounts are raw double values from the calculator, not the cFormat-formatted
     * text shown on screen, and the tenure is always given in months.
     */
    class Share_Button_Clicker implements View.OnClickListener{

        @Override
        public void onClick(View v) {

            if (activity.emiCalculated)
            {
                // If emiType matches neither branch, the text stays empty and an empty message is
                // still offered for sharing.
                String shareString = "";

                //If arrears EMI calculation is selected
                if (activity.emiType.equals("Arrears"))
                {
                    shareString = "EMI Calculation : Arrears EMI\n";
                    shareString+= "---------------------------------------------------------\n";
                    shareString+= "Principal Amount : " + activity.cSymbol + " " + mPrincipalAmountString + "\n";
                    shareString+= "Interest Rate : " + mInterestRateString + "% PA\n";
                    shareString+= "Loan Tenure : " + activity.currentLoanDuration + " Months\n";
                    shareString+= "Applicable Fees : " + activity.cSymbol + " " + mFeesString + "\n";
                    shareString+= "---------------------------------------------------------\n";
                    shareString+= "EMI Applicable : " + activity.cSymbol + " " + fcArrearsEMICalculator.getEmi() + "\n";
                    shareString+= "Total Interest Payable : " + activity.cSymbol + " " + fcArrearsEMICalculator.getTotalInterest() + "\n";
                    shareString+= "Total Payment (Principal+Interest) : " + activity.cSymbol + " " + fcArrearsEMICalculator.getTotalPayment() + "\n";
                    shareString+= "Total Payment With Fees : " + activity.cSymbol + " " + fcArrearsEMICalculator.getTotalPaymentWithFees() + "\n";
                    shareString+= "Total Interest Percentage : " + fcArrearsEMICalculator.getInterestPercentage() + "%\n";
                    shareString+= "Total Principal Percentage : " + fcArrearsEMICalculator.getPrincipalPercentage() + "%\n";
                    shareString+= "---------------------------------------------------------\n";

                }

                //If advance EMI calculation is selected
                if (activity.emiType.equals("Advance"))
                {
                    shareString = "EMI Calculation : Advance EMI\n";
                    shareString+= "---------------------------------------------------------\n";
                    shareString+= "Principal Amount : " + activity.cSymbol + " " + mPrincipalAmountString + "\n";
                    shareString+= "Interest Rate : " + mInterestRateString + "% PA\n";
                    shareString+= "Loan Tenure : " + activity.currentLoanDuration + " Months\n";
                    shareString+= "Applicable Fees : " + activity.cSymbol + " " + mFeesString + "\n";
                    shareString+= "---------------------------------------------------------\n";
                    shareString+= "EMI Applicable : " + activity.cSymbol + " " + fcAdvanceEMICalculator.getEmi() + "\n";
                    shareString+= "Total Interest Payable : " + activity.cSymbol + " " + fcAdvanceEMICalculator.getTotalInterest() + "\n";
                    shareString+= "Total Payment (Principal+Interest) : " + activity.cSymbol + " " + fcAdvanceEMICalculator.getTotalPayment() + "\n";
                    shareString+= "Total Payment With Fees : " + activity.cSymbol + " " + fcAdvanceEMICalculator.getTotalPaymentWithFees() + "\n";
                    shareString+= "Total Interest Percentage : " + fcAdvanceEMICalculator.getInterestPercentage() + "%\n";
                    shareString+= "Total Principal Percentage : " + fcAdvanceEMICalculator.getPrincipalPercentage() + "%\n";
                    shareString+= "---------------------------------------------------------\n";
                }


                // An ACTION_SEND intent with a text/plain type is wrapped in a chooser, so the
                // user picks the receiving app each time.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareString);
                sendIntent.setType("text/plain");
                activity.startActivity(Intent.createChooser(sendIntent, "Share This Calculation"));
            }
        }
    }
}
