/*
 * Estimates the largest loan a borrower can afford from income, the share of income set aside for
 * EMIs, existing EMIs, the interest rate and the tenure. onCreateView registers the title and tags
 * on MainActivity and binds the inputs. Calculate_Button_Clicker checks the inputs one at a time
 * and stops with a toast at the first problem. It then computes the affordable EMI and solves the
 * EMI formula for the principal. Reset_Button_Clicker clears the inputs and both results; no
 * database or background work is involved.
 */
package in.co.obtato.financialcalculators;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import in.co.obtato.feelcom.CurrencyTextView;
import in.co.obtato.feelcom.FeelComMonthYearTextView;

public class LoanEligibilityFragment extends Fragment {
    View fragmentView;
    MainActivity activity;

    EditText mGrossMonthlyIncomeView;
    EditText mEMIPercentageView;
    EditText mTotalOtherEMIView;
    EditText mInterestRateView;
    FeelComMonthYearTextView mLoanTenureView;

    CurrencyTextView mEligibleEMIView;
    CurrencyTextView mEligiblePrincipalView;

    Button mCalculateButton;
    Button mResetButton;

    /**
     * Raw input text, kept in fields between clicks. The other-EMI input is the only optional one
     * and defaults to "0".
     */
    String mGrossMonthlyIncomeString = "";
    String mEMIPercentageString = "";
    String mTotalOtherEMIString = "";
    String mInterestRateString = "";

    /**
     * Parsed values from the latest click; each calculation overwrites them before using them.
     */
    double mGrossMonthlyIncome = 0;
    double mEMIPercentage = 0;
    double mTotalOtherEMI = 0;
    double mInterestRate = 0;
    int mLoanTenure = 0;

    FeelComArrearsEMICalculator fcloancal;


    /**
     * Expects a non-null arguments bundle; the defaults only cover missing "ptag" and "title"
     * keys.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.loan_eligibility_layout, container, false);

        activity = (MainActivity) getActivity();
        activity.parentFragmentTag = getArguments().getString("ptag", "parent");
        activity.currentTitle = getArguments().getString("title", "Title");
        activity.toolbar.setTitle(activity.currentTitle);
        activity.currentFragmentTag = getTag();

        mGrossMonthlyIncomeView = (EditText)fragmentView.findViewById(R.id.grossMonthlyIncomeView);
        mEMIPercentageView = (EditText)fragmentView.findViewById(R.id.emiPercentageView);
        mTotalOtherEMIView = (EditText)fragmentView.findViewById(R.id.otherEMIView);
        mInterestRateView = (EditText)fragmentView.findViewById(R.id.interestRateView);
        mLoanTenureView = (FeelComMonthYearTextView)fragmentView.findViewById(R.id.loanTenureView);

        mEligibleEMIView = (CurrencyTextView)fragmentView.findViewById(R.id.eligibleEMIView);
        mEligiblePrincipalView = (CurrencyTextView)fragmentView.findViewById(R.id.eligiblePrincipalView);

        mCalculateButton = (Button)fragmentView.findViewById(R.id.calculateButton);
        mResetButton = (Button)fragmentView.findViewById(R.id.resetButton);

        mCalculateButton.setOnClickListener(new Calculate_Button_Clicker());
        mResetButton.setOnClickListener(new Reset_Button_Clicker());

        return fragmentView;
    }

    class Reset_Button_Clicker implements View.OnClickListener {

        /**
         * The result views are set to the plain text "0" rather than through setAmount, so the
         * activity's currency symbol and format are not applied after a reset.
         */
        public void onClick(View v) {
            mGrossMonthlyIncomeView.setText("");
            mEMIPercentageView.setText("");
            mInterestRateView.setText("");
            mTotalOtherEMIView.setText("");
            mLoanTenureView.reset();
            mEligibleEMIView.setText("0");
            mEligiblePrincipalView.setText("0");
        }
    }

    class Calculate_Button_Clicker implements View.OnClickListener {

        /**
         * Required fields are checked in order: income, EMI percent, interest rate, then tenure.
         * The first empty one gets a toast and nothing is computed. Range limits are checked only
         * after parsing succeeds.
         */
        public void onClick(View v){
            mGrossMonthlyIncomeString = mGrossMonthlyIncomeView.getText().toString();

            if(mGrossMonthlyIncomeString.isEmpty())
                Toast.makeText(activity, "Please enter gross monthly income.", Toast.LENGTH_LONG).show();
            else {
                mEMIPercentageString = mEMIPercentageView.getText().toString();

                if(mEMIPercentageString.isEmpty())
                    Toast.makeText(activity, "Please enter affordable EMI percent.", Toast.LENGTH_LONG).show();
                else{
                    mInterestRateString = mInterestRateView.getText().toString();

                    if(mInterestRateString.isEmpty())
                        Toast.makeText(activity, "Please enter interest rate.", Toast.LENGTH_LONG).show();
                    else{
                        if(mLoanTenureView.isEmpty())
                            Toast.makeText(activity, "Please enter loan tenure.", Toast.LENGTH_LONG).show();
                        else{
                            mTotalOtherEMIString = mTotalOtherEMIView.getText().toString();
                            // An empty field means no existing EMIs, so "0" leaves the subtraction
                            // below with no effect.
                            if(mTotalOtherEMIString.isEmpty())
                                mTotalOtherEMIString = "0";

                            // parseDouble throws NumberFormatException on non-numeric text such as
                            // "." or "-", which is refused with a toast.
                            try {
                                mGrossMonthlyIncome = Double.parseDouble(mGrossMonthlyIncomeString);
                                mEMIPercentage = Double.parseDouble(mEMIPercentageString);
                                mTotalOtherEMI = Double.parseDouble(mTotalOtherEMIString);
                                mInterestRate = Double.parseDouble(mInterestRateString);

                                mLoanTenure = mLoanTenureView.getDurationMonths();
                            } catch (NumberFormatException e) {
                                Toast.makeText(activity, "Please enter valid numbers.", Toast.LENGTH_LONG).show();
                                return;
                            }

                            // The rate is an annual percentage, and anything above 50 is refused.
                            // Tenure is in months, so 360 is the 30-year cap named in the message.
                            if(mInterestRate > 50)
                                Toast.makeText(activity, "Max Interest Rate : 50%", Toast.LENGTH_LONG).show();
                            else{
                                if(mLoanTenure > 360)
                                    Toast.makeText(activity, "Max Loan Duration : 30 Years.", Toast.LENGTH_LONG).show();
                                else{
                                    //principal that the affordable EMI can repay (EMI formula solved for principal)
                                    double eligibleEMI = mGrossMonthlyIncome * (mEMIPercentage / 100);
                                    // The share of income minus EMIs already paid. An income of
                                    // 50000 at 40% gives 20000, and 5000 of other EMIs leaves
                                    // 15000.
                                    eligibleEMI = eligibleEMI - mTotalOtherEMI;

                                    // Converts the annual percentage to a monthly fraction: 12%
                                    // becomes 12 / 1200 = 0.01.
                                    double monthlyInterestRate = mInterestRate / (12 * 100);
                                    double mNumerator = eligibleEMI * (Math.pow((1 + monthlyInterestRate), mLoanTenure) - 1);
                                    double mDenominator = (monthlyInterestRate * Math.pow((1 + monthlyInterestRate), mLoanTenure));

                                    // P = E × ((1+r)^n − 1) / (r × (1+r)^n). For E = 10000, r =
                                    // 0.01 and n = 12, 1.01^12 ≈ 1.126825, which gives 1268.25 /
                                    // 0.01126825 ≈ 112550.80. A rate of 0 makes this 0/0, so the
                                    // principal is then E × n.
                                    double eligiblePrincipal = monthlyInterestRate == 0 ? eligibleEMI * mLoanTenure : mNumerator / mDenominator;

                                    // The principal is computed from the unrounded EMI. Both
                                    // values go through MainActivity.round with 2 only after that,
                                    // just before display.
                                    eligiblePrincipal = MainActivity.round(eligiblePrincipal,2);
                                    eligibleEMI = MainActivity.round(eligibleEMI,2);

                                    //set values on form
                                    mEligibleEMIView.setAmount(activity.cSymbol, activity.cFormat,eligibleEMI);
                                    mEligiblePrincipalView.setAmount(activity.cSymbol, activity.cFormat,eligiblePrincipal);
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
