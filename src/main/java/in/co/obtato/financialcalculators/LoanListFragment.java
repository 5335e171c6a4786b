/*
 * Lists every saved loan account with the total of their EMIs, and lets the user open one or add a
 * new one. onCreateView registers the title and tags on MainActivity, wires the add button and row
 * clicks, then starts LoansListLoad. That task queries four columns off the UI thread. In
 * onPostExecute it builds LoanAccountObjects for LoanListAdapter and sums their EMIs. A row click
 * passes its record id to LoanDetailsFragment through activity.currentRecordID.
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import in.co.obtato.feelcom.CurrencyTextView;
import in.co.obtato.feelcom.DatabaseHandler;

import java.util.ArrayList;

public class LoanListFragment extends Fragment {
    View fragmentView;
    MainActivity activity;
    Button addNewAccountButton;
    ListView loanListView;
    CurrencyTextView totalEMIView;
    /**
     * Running sum filled by LoansListLoad; it starts at 0 for each new fragment instance.
     */
    double totalMonthlyEMI = 0;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.loan_list_layout, container, false);
        activity = (MainActivity) getActivity();

        activity.parentFragmentTag = getArguments().getString("ptag","parent");
        activity.currentTitle = getArguments().getString("title","Title");
        activity.toolbar.setTitle(activity.currentTitle);
        activity.currentFragmentTag = getTag();

        totalEMIView = (CurrencyTextView)fragmentView.findViewById(R.id.totalEMIView);

        addNewAccountButton = (Button)fragmentView.findViewById(R.id.addNewAccountButton);
        addNewAccountButton.setOnClickListener(new New_Account_Button_Clicker());

        loanListView = (ListView)fragmentView.findViewById(R.id.loanListView);
        loanListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The id comes from the row's text, because LoanListAdapter returns 0 from
                // getItemId, and Integer.valueOf parses it back. It has to be set before the
                // details fragment is loaded, since that fragment's queries and delete use it.
                TextView idTextView = (TextView)view.findViewById(R.id.rowIDView);
                activity.currentRecordID = Integer.valueOf(idTextView.getText().toString());

                activity.loadFragment.loadFragmentByName("in.co.obtato.financialcalculators.LoanDetailsFragment", "loandetailsfragment", "loanlistfragment", "Account Details", null, null, null);
            }
        });

        new LoansListLoad().execute();

        return fragmentView;
    }

    class New_Account_Button_Clicker implements View.OnClickListener {

        public void onClick(View v){
            activity.loadFragment.loadFragmentByName("in.co.obtato.financialcalculators.LoanAccountEntryFragment", "loanaccountentryfragment", "loanlistfragment", "Add Loan Account", null, null, null);
        }
    }

    /**
     * The cursor is opened in doInBackground, then read and closed together with the database in
     * onPostExecute on the UI thread. database is a field so that both methods share the
     * connection.
     */
    private class LoansListLoad extends AsyncTask<Void, Void,Cursor> {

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

            // The column list fixes the indices read below: 0 _id, 1 loan_type, 2 account_name, 3
            // emi. There is no selection or ordering, so all rows come back in whatever order the
            // database returns them.
            Cursor cursor = database.query(false,"loan_accounts",new String[] {"_id","loan_type","account_name","emi"}, null, null, null, null, null, null, null);
            return cursor;
        }

        @Override
        protected void onPostExecute(Cursor datacursor){
            ArrayList<LoanAccountObject> loanList = new ArrayList<>();

            // An empty table gives an empty adapter and a total of 0.
            if (datacursor.moveToFirst()) {
                do {
                    LoanAccountObject details = new LoanAccountObject();
                    details.set_id(datacursor.getInt(0));
                    details.setLoanType(datacursor.getString(1));
                    details.setAccountName(datacursor.getString(2));
                    details.setEMI(datacursor.getDouble(3));

                    loanList.add(details);
                } while (datacursor.moveToNext());
            }

            BaseAdapter loanListAdapter = new LoanListAdapter(activity, loanList);
            loanListView.setAdapter(loanListAdapter);

            int loanCount = loanList.size();

            // Sums the EMIs: loans of 1200 and 800 give 2000, which is shown with the activity's
            // currency symbol and format.
            for(int i=0; i<loanCount; i++)
                totalMonthlyEMI = totalMonthlyEMI + loanList.get(i).getEMI();

            totalEMIView.setAmount(activity.cSymbol, activity.cFormat, totalMonthlyEMI);
            datacursor.close();
            database.close();
        }
    }
}
