/*
 * Collects one loan account from a form, checks it, computes its EMI figures and inserts a row
 * into the loan_accounts table on a background thread, then opens the loan list. onCreateView
 * binds the views, records the title and fragment tags on the host MainActivity, and wires up the
 * date picker and the save button. The save click copies the form text into fields, validates it,
 * and writes the parsed values into shared MainActivity fields (emiType, currentPrincipal,
 * currentInterestRate, currentLoanDuration). It then builds the calculator for the chosen EMI type
 * and starts AddAccount, which reads those fields and that calculator back. myCalendar is shared
 * by the date picker, the date label and the stored first-EMI day, month and year.
 */
package in.co.obtato.financialcalculators;

import android.app.DatePickerDialog;
import android.app.Fragment;
import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import in.co.obtato.feelcom.DatabaseHandler;
import in.co.obtato.feelcom.FeelComMonthYearTextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class LoanAccountEntryFragment extends Fragment {
    MainActivity activity;
    View fragmentView;
    Button saveAccountButton;
    Spinner accountTypeSpinner;
    EditText accountNameView;
    EditText principalAmountView;
    EditText interestRateView;
    EditText firstEMIDateView;
    FeelComMonthYearTextView loanTenureView;
    RadioButton arrearsEMIButton;
    RadioButton advanceEMIButton;
    /**
     * Snapshots of the form text, taken by the save click and read later by AddAccount on its
     * worker thread.
     */
    String accountTypeString;
    String accountNameString;
    String principalAmountString;
    String interestRateString;
    String firstEMIDateString;
    /**
     * Each click builds only the calculator that matches activity.emiType, so the other one may be
     * null or left over from an earlier click.
     */
    FeelComArrearsEMICalculator arrearsEMICalculator;
    FeelComAdvanceEMICalculator advanceEMICalculator;
    /**
     * An empty value means success; AddAccount sets a message here when the insert fails, and
     * onPostExecute tests it.
     */
    String  dboperationtext = "";

    public LoanAccountEntryFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.loan_entry_layout, container, false);
        activity = (MainActivity) getActivity();
        // Needs an arguments bundle; the defaults "parent" and "Title" apply only when a key is
        // absent.
        activity.parentFragmentTag = getArguments().getString("ptag", "parent");
        activity.currentTitle = getArguments().getString("title", "Title");
        activity.toolbar.setTitle(activity.currentTitle);
        activity.currentFragmentTag = getTag();
        accountTypeSpinner = (Spinner) fragmentView.findViewById(R.id.loanAccountTypeView);
        accountNameView = (EditText) fragmentView.findViewById(R.id.accountNameView);
        principalAmountView = (EditText) fragmentView.findViewById(R.id.principalAmountView);
        interestRateView = (EditText) fragmentView.findViewById(R.id.interestRateView);
        loanTenureView = (FeelComMonthYearTextView) fragmentView.findViewById(R.id.loanTenureView);
        firstEMIDateView = (EditText) fragmentView.findViewById(R.id.firstEMIView);
        arrearsEMIButton = (RadioButton) fragmentView.findViewById(R.id.arrearsEMIButton);
        advanceEMIButton = (RadioButton) fragmentView.findViewById(R.id.advanceEMIButton);

        String myFormat = "MM/dd/yy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        // myCalendar is a field initializer, so it has already run and holds the current date
        // here; the pattern gives two-digit month, day and year.
        firstEMIDateView.setText(sdf.format(myCalendar.getTime()));

        saveAccountButton = (Button) fragmentView.findViewById(R.id.saveAccountButton);
        saveAccountButton.setOnClickListener(new SaveAccount_Button_Clicker());

        // Copies the picked date into myCalendar and refreshes the label; monthOfYear is
        // zero-based, like Calendar.MONTH.
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }

        };

        firstEMIDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens on the date now held in myCalendar, so reopening it shows the
                // last pick.
                new DatePickerDialog(activity, date, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        return fragmentView;
    }


    /**
     * Holds the current date and time until the user picks a date; its day, month and year are
     * what get stored, not the field text.
     */
    final Calendar myCalendar = Calendar.getInstance();


    /**
     * Uses the same pattern as onCreateView, so the text looks the same before and after a pick.
     */
    private void updateLabel() {

        String myFormat = "MM/dd/yy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        firstEMIDateView.setText(sdf.format(myCalendar.getTime()));
    }

    /**
     * doInBackground runs on a worker thread and onPostExecute runs on the UI thread with its
     * result.
     */
    private class AddAccount extends AsyncTask<Void, Void, String> {
        private SQLiteDatabase database;

        @Override
        protected String doInBackground(Void... v) {

            DatabaseHandler dbOpenHelper = new DatabaseHandler(activity, "finance.sqlite", 1);

            try { database = dbOpenHelper.openDataBase(); } catch (SQLException e) {
                Log.e(getClass().toString(), "Error while connecting to database");
            }

            // Column values come from the fields and MainActivity values set by the save click, so
            // they must be set before execute().
            ContentValues values = new ContentValues();
            values.put("loan_type", accountTypeString);
            values.put("account_name", accountNameString);
            values.put("emi_type", activity.emiType);
            values.put("principal", principalAmountString);
            values.put("interest_rate", interestRateString);
            values.put("loan_tenure", activity.currentLoanDuration);
            values.put("first_emi_day", myCalendar.get(Calendar.DAY_OF_MONTH));
            // Calendar.MONTH is zero-based, so adding 1 stores a 1-based month: a February pick
            // gives 1 + 1 = 2.
            values.put("first_emi_month", myCalendar.get(Calendar.MONTH) + 1);
            values.put("first_emi_year", myCalendar.get(Calendar.YEAR));
            // The emi, total_interest and total_payment columns come from whichever calculator
            // matches emiType; the two branches cannot both run.
            if(activity.emiType.equals("Arrears")){
                values.put("emi", arrearsEMICalculator.getEmi());
                values.put("total_interest", arrearsEMICalculator.getTotalInterest());
                values.put("total_payment", arrearsEMICalculator.getTotalPayment());
            }
            if(activity.emiType.equals("Advance")){
                values.put("emi", advanceEMICalculator.getEmi());
                values.put("total_interest", advanceEMICalculator.getTotalInterest());
                values.put("total_payment", advanceEMICalculator.getTotalPayment());
            }
            // insertOrThrow raises SQLException on failure instead of returning -1, so the catch
            // turns a failed insert into a message.
            try { database.insertOrThrow("loan_accounts", null, values);
            } catch (SQLException e) { dboperationtext = "Unable to add loan account"; }
            database.close();
            return dboperationtext;
        }

        @Override
        protected void onPostExecute(String mydbresult) {
            // Tests the field rather than the parameter; they hold the same text because
            // doInBackground returned the field.
            if (!dboperationtext.isEmpty()) {
                Toast.makeText(activity,
                        mydbresult, Toast.LENGTH_LONG).show();
            }
            else {
                Toast.makeText(activity,"Loan Account Successfully Added",Toast.LENGTH_LONG).show();
                // On success, replaces this screen with the loan list, with "mainfragment" as its
                // parent tag.
                activity.loadFragment.loadFragmentByName("in.co.obtato.financialcalculators.LoanListFragment",
                        "loanlistfragment", "mainfragment",
                        "Loan Accounts", null, null, null);

            }
        }
    }
    class SaveAccount_Button_Clicker implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Uses the tenure view's window token to reach the window that holds the keyboard.
            imm.hideSoftInputFromWindow(loanTenureView.getWindowToken(), 0); //hide soft keyboard

            accountTypeString = accountTypeSpinner.getSelectedItem().toString();
            accountNameString = accountNameView.getText().toString();
            principalAmountString = principalAmountView.getText().toString();
            interestRateString = interestRateView.getText().toString();
            firstEMIDateString = firstEMIDateView.getText().toString();

            // Checks run in form order; the first empty field shows its toast and stops the save.
            if(accountNameString.isEmpty()){
                Toast.makeText(activity,"Please specify Account Name",Toast.LENGTH_LONG).show();
                return;
            }
            if(principalAmountString.isEmpty()){
                Toast.makeText(activity,"Please specify Principal Amount",Toast.LENGTH_LONG).show();
                return;
            }
            if(interestRateString.isEmpty()){
                Toast.makeText(activity,"Please specify Interest Rate",Toast.LENGTH_LONG).show();
                return;
            }
            if(loanTenureView.isEmpty()){
                Toast.makeText(activity,"Please specify Loan Tenure",Toast.LENGTH_LONG).show();
                return;
            }

            // If neither radio button is checked, activity.emiType keeps whatever value it already
            // had.
            if(advanceEMIButton.isChecked()){
                activity.emiType = "Advance";
            }
            if(arrearsEMIButton.isChecked()){
                activity.emiType = "Arrears";
            }
            // Texts that do not parse as doubles are refused with a toast.
            try {
                activity.currentPrincipal = Double.parseDouble(principalAmountString);
                activity.currentInterestRate = Double.parseDouble(interestRateString);
                activity.currentLoanDuration = loanTenureView.getDurationMonths();
            } catch (NumberFormatException e) {
                Toast.makeText(activity,"Please specify valid numbers",Toast.LENGTH_LONG).show();
                return;
            }
            // Limits are exclusive: a rate of 50 passes and 50.1 is refused; 360 months (30 years)
            // passes and 361 is refused.
            if(activity.currentInterestRate > 50){
                Toast.makeText(activity,"Max Interest Rate : 50%",Toast.LENGTH_LONG).show();
                return;
            }
            if(activity.currentLoanDuration > 360){
                Toast.makeText(activity,"Max Loan Duration : 30 Years.",Toast.LENGTH_LONG).show();
                return;
            }
            // The fourth constructor argument is passed as 0, as in the compare screen.
            if(activity.emiType.equals("Arrears")) {
                arrearsEMICalculator = new FeelComArrearsEMICalculator(activity.currentPrincipal, activity.currentInterestRate,
                        activity.currentLoanDuration, 0);
            }
            if(activity.emiType.equals("Advance")) {
                advanceEMICalculator = new FeelComAdvanceEMICalculator(activity.currentPrincipal, activity.currentInterestRate,
                        activity.currentLoanDuration, 0);
            }
            // Starts the insert; the task reads the strings, MainActivity values and calculator
            // set above.
            new AddAccount().execute();
        }
    }
}
