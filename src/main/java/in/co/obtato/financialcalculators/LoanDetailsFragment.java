/*
 * Shows one saved loan account read from the local SQLite database and offers buttons to open its
 * payment table or graphs, or to delete it. onCreateView registers this fragment's title and tags
 * on the hosting MainActivity and binds the views and listeners. It then starts ViewRecordDetails,
 * which queries the row for activity.currentRecordID off the UI thread and fills the views in
 * onPostExecute. DeleteRecord uses the same id, so currentRecordID must be set before this
 * fragment is created, as LoanListFragment's row click does. After loading, the loan's inputs are
 * also copied into shared fields on the activity.
 */
package in.co.obtato.financialcalculators;

import android.app.Fragment;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import in.co.obtato.feelcom.CurrencyTextView;
import in.co.obtato.feelcom.DatabaseHandler;

public class LoanDetailsFragment extends Fragment {
    View fragmentView;
    MainActivity activity;
    TextView loanAccountTypeView;
    TextView loanAccountNameView;
    TextView emiTypeView;
    CurrencyTextView principalView;
    TextView loanDurationView;
    TextView interestRateView;
    CurrencyTextView emiView;
    CurrencyTextView totalInterestView;
    CurrencyTextView totalPaymentView;
    TextView firstEMIDateView;
    Button accountDetailsButton;
    Button accountChartButton;
    Button accountGraphButton;
    Button accountDeleteButton;

    /**
     * Expects a non-null arguments bundle; the defaults "parent" and "Title" only cover missing
     * keys. The activity's title and tag fields are written before any view is bound, so the
     * toolbar shows this fragment's title from the start.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.loan_details_layout, container, false);

        activity = (MainActivity) getActivity();
        activity.parentFragmentTag = getArguments().getString("ptag","parent");
        activity.currentTitle = getArguments().getString("title","Title");
        activity.toolbar.setTitle(activity.currentTitle);
        activity.currentFragmentTag = getTag();

        accountDetailsButton = (Button)fragmentView.findViewById(R.id.accountDetailsButton);
        accountChartButton = (Button)fragmentView.findViewById(R.id.accountTableButton);
        accountGraphButton = (Button)fragmentView.findViewById(R.id.accountGraphButton);
        accountDeleteButton = (Button)fragmentView.findViewById(R.id.accountDeleteButton);

        loanAccountTypeView = (TextView)fragmentView.findViewById(R.id.loanAccountTypeView);
        loanAccountNameView = (TextView)fragmentView.findViewById(R.id.loanAccountNameView);
        principalView = (CurrencyTextView)fragmentView.findViewById(R.id.principalView);
        loanDurationView = (TextView)fragmentView.findViewById(R.id.loanDurationView);
        interestRateView = (TextView)fragmentView.findViewById(R.id.interestRateView);
        emiView = (CurrencyTextView) fragmentView.findViewById(R.id.emiView);
        totalInterestView = (CurrencyTextView) fragmentView.findViewById(R.id.totalInterestView);
        totalPaymentView = (CurrencyTextView)fragmentView.findViewById(R.id.totalPaymentView);
        firstEMIDateView = (TextView)fragmentView.findViewById(R.id.firstEMIDateView);
        emiTypeView = (TextView)fragmentView.findViewById(R.id.emiTypeView);

        accountChartButton.setOnClickListener(new Chart_Button_Clicker());
        accountGraphButton.setOnClickListener(new Graph_Button_Clicker());
        accountDeleteButton.setOnClickListener(new Delete_Button_Clicker());

        //load data from database
        new ViewRecordDetails().execute();

        return fragmentView;
    }

    class Chart_Button_Clicker implements View.OnClickListener {

        public void onClick(View v){
            // Passes no loan data, only class name, tags and title. The only loan state this
            // fragment sets is the set of activity fields copied in ViewRecordDetails.
            activity.loadFragment.loadFragmentByName("in.co.obtato.financialcalculators.LoanTableFragment", "loantablefragment", "loandetailsfragment", "Payment Table", null, null, null);
        }
    }

    class Graph_Button_Clicker implements View.OnClickListener {

        public void onClick(View v){
            // Same call shape as the chart button, but a second title string, "Payment Graphs",
            // fills the slot the chart call leaves null.
            activity.loadFragment.loadFragmentByName("in.co.obtato.financialcalculators.EMIGraphFragment", "emigraphfragment", "loandetailsfragment", "My Loans", "Payment Graphs", null, null);
        }
    }

    class Delete_Button_Clicker implements View.OnClickListener {

        public void onClick(View v){
                new DeleteRecord().execute();
        }
    }

    /**
     * Deletes the current record in the background and then returns to the loan list. The result
     * is true only when at least one row was removed.
     */
    private class DeleteRecord extends AsyncTask<String, Void,Boolean> {

        private SQLiteDatabase database;

        @Override
        protected Boolean doInBackground(String... params) {
            //connecting to database
            DatabaseHandler dbOpenHelper = new DatabaseHandler(activity,"finance.sqlite",1);
            try{
                database = dbOpenHelper.openDataBase();
            }
            catch(SQLException e){
                Log.e(this.getClass().toString(),"Error while connecting to database");
            }

            // The id is quoted and matched as text against _id. delete returns the number of rows
            // removed, which is 0 when no row has that id.
            int deletedStatus = database.delete("loan_accounts","_id='"+String.valueOf(activity.currentRecordID)+"'",null);
            database.close();

            if(deletedStatus > 0)
                return true;
            else
                return false;
        }

        @Override
        protected void onPostExecute(Boolean success){
            // Navigation happens whether or not the delete succeeded; only the toast text differs.
            // The list fragment reloads its rows when created, so it shows the table's current
            // contents either way.
            activity.loadFragment.loadFragmentByName("in.co.obtato.financialcalculators.LoanListFragment", "loanlistgragment", "mainfragment", "Loan Accounts", null, null, null);
            Toast.makeText(activity,success ? "Account Deleted Successfully" : "Account Not Deleted",Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Loads the full row for activity.currentRecordID. The cursor and the database stay open
     * across the thread switch: doInBackground returns the open cursor, and onPostExecute reads it
     * on the UI thread and then closes both.
     */
    private class ViewRecordDetails extends AsyncTask<Void, Void,Cursor> {

        private SQLiteDatabase database;

        @Override
        protected Cursor doInBackground(Void... params) {
            //connecting to database
            DatabaseHandler dbOpenHelper = new DatabaseHandler(activity,"finance.sqlite",1);
            try{
                database = dbOpenHelper.openDataBase();
            }
            catch(SQLException e){
                Log.e(this.getClass().toString(),"Error while connecting to database");
            }

            // With SELECT *, the column positions read below follow the table's column order: 1
            // type, 2 name, 3 EMI type, 4 principal, 5 rate, 6 months, 7 to 9 first EMI day, month
            // and year, 10 EMI, 11 total interest, 12 total payment.
            String sqlQuery = "SELECT * FROM loan_accounts WHERE _id='"+activity.currentRecordID+"'";
            Cursor datacursor = database.rawQuery(sqlQuery, null);
            return datacursor;
        }

        @Override
        protected void onPostExecute(Cursor datacursor){

            // With no matching row nothing is shown, and the activity's current loan fields keep
            // their earlier values. The cursor and database are still closed below.
            if (datacursor.moveToFirst()) {
                loanAccountTypeView.setText(datacursor.getString(1));
                loanAccountNameView.setText(datacursor.getString(2));
                emiTypeView.setText(datacursor.getString(3));
                // Amounts are read as text and parsed with Double.parseDouble; a value that is not
                // a number throws NumberFormatException here.
                principalView.setAmount(activity.cSymbol,activity.cFormat,Double.parseDouble(datacursor.getString(4)));
                String iString = datacursor.getString(5)+"%";
                interestRateView.setText(iString);
                String dString = datacursor.getString(6)+" Months";
                loanDurationView.setText(dString);
                emiView.setAmount(activity.cSymbol,activity.cFormat,Double.parseDouble(datacursor.getString(10)));
                totalInterestView.setAmount(activity.cSymbol,activity.cFormat,Double.parseDouble(datacursor.getString(11)));
                totalPaymentView.setAmount(activity.cSymbol,activity.cFormat,Double.parseDouble(datacursor.getString(12)));

                String[] monthNames = getResources().getStringArray(R.array.monthList);
                // The stored month is 1-based, so month 3 selects monthNames[2]. A stored 0 would
                // index -1 and throw.
                String emiMonth = monthNames[datacursor.getInt(8)-1];

                // Builds "<month name> <day>, <year>". For example, month 3 and day 5 give
                // monthNames[2] + " 5, " followed by the year.
                String dateString = emiMonth+" "+datacursor.getInt(7)+", "+datacursor.getInt(9);

                firstEMIDateView.setText(dateString);

                // The same columns are stored on the activity as numbers, along with the EMI type
                // and the three parts of the first EMI date.
                activity.currentPrincipal = Double.valueOf(datacursor.getString(4));
                activity.currentInterestRate = Double.valueOf(datacursor.getString(5));
                activity.currentLoanDuration = Integer.valueOf(datacursor.getString(6));
                activity.emiType = datacursor.getString(3);
                activity.firstEMIDay = datacursor.getInt(7);
                activity.firstEMIMonth = datacursor.getInt(8);
                activity.firstEMIYear = datacursor.getInt(9);

            }
            datacursor.close();
            database.close();
        }
    }
}
