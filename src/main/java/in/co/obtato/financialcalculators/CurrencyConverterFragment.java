/*
 * Builds a currency conversion screen and registers itself with the hosting MainActivity as the
 * current fragment, using the title and parent tag from its arguments. The convert button or the
 * keyboard's Done action runs convertCurrency. That method reads the chosen currencies and amount
 * into fields, checks the network, and starts a GetCurrencyRates task. The task fetches one CSV
 * line over HTTP off the main thread. Its onPostExecute then reads those same fields to compute
 * and show the converted amount and the rate, so the fields must be set before the task executes.
 */
package in.co.obtato.financialcalculators;

import android.app.Fragment;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import in.co.obtato.feelcom.CheckNetworkConnection;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class CurrencyConverterFragment extends Fragment {
    View fragmentView;
    MainActivity activity;
    Button convertButton;
    Spinner fromCurrencySpinner;
    Spinner toCurrencySpinner;
    EditText fromCurrencyAmount;
    TextView toCurrencyAmount;
    TextView rateTimingView;
    TextView appliedRateView;
    String fromCurrencySymbol;
    String toCurrencySymbol;
    double mFromCurrencyAmount = 0;
    double mToCurrencyAmount = 0;
    double mConversionRate = 0;
    ProgressBar progressBar;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.currency_converter_layout, container, false);
        // The cast requires the host activity to be a MainActivity.
        activity = (MainActivity) getActivity();
        // getArguments must return a bundle; missing keys fall back to "parent" and "Title".
        activity.parentFragmentTag = getArguments().getString("ptag","parent");
        activity.currentTitle = getArguments().getString("title","Title");
        activity.toolbar.setTitle(activity.currentTitle);
        activity.currentFragmentTag = this.getTag();

        convertButton = (Button) fragmentView.findViewById(R.id.convertButton);
        convertButton.setOnClickListener(new Convert_Button_Clicker());
        fromCurrencySpinner = (Spinner) fragmentView.findViewById(R.id.fromCurrencySpinner);
        toCurrencySpinner = (Spinner) fragmentView.findViewById(R.id.toCurrencySpinner);

        fromCurrencyAmount = (EditText) fragmentView.findViewById(R.id.fromCurrencyView);
        toCurrencyAmount = (TextView) fragmentView.findViewById(R.id.toCurrencyView);
        rateTimingView = (TextView) fragmentView.findViewById(R.id.rateTimeView);
        appliedRateView = (TextView) fragmentView.findViewById(R.id.appliedRateView);
        progressBar = (ProgressBar) fragmentView.findViewById(R.id.progressBar);
        fromCurrencyAmount.setOnEditorActionListener(new EditText.OnEditorActionListener(){
            @Override
            public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    convertCurrency();
                }

                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs after the conversion starts.
                return false;
            }});
        return fragmentView;
    }
    class Convert_Button_Clicker implements View.OnClickListener{
        @Override
        public void onClick(View v) {
           convertCurrency();
        }
    }
    void convertCurrency(){
        InputMethodManager imm = (InputMethodManager)activity.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard first so the result and any toast are visible.
        imm.hideSoftInputFromWindow(fromCurrencyAmount.getWindowToken(), 0);
        // A spinner's selected position indexes straight into the currencySymbols array, which
        // assumes the spinner entries are listed in the same order.
        fromCurrencySymbol = getResources().getStringArray(R.array.currencySymbols)[fromCurrencySpinner.getSelectedItemPosition()];
        toCurrencySymbol = getResources().getStringArray(R.array.currencySymbols)[toCurrencySpinner.getSelectedItemPosition()];

        String mFromCurrencyAmountString = fromCurrencyAmount.getText().toString();
        if(mFromCurrencyAmountString.isEmpty()){
            Toast.makeText(activity,"Please specify From Currency Amount", Toast.LENGTH_LONG).show();
        }
        else{
            try {
                // Parses the text again after the empty check; input such as "abc" ends here with
                // a toast and no request.
                mFromCurrencyAmount = Double.parseDouble(fromCurrencyAmount.getText().toString());
            } catch (NumberFormatException e) {
                Toast.makeText(activity,"Please specify a valid From Currency Amount", Toast.LENGTH_LONG).show();
                return;
            }
            if(!CheckNetworkConnection.isConnectionAvailable(activity)){
                Toast.makeText(activity,"Network Connection Required", Toast.LENGTH_LONG).show();
            }
            else{
                progressBar.setVisibility(View.VISIBLE);
                // The button label doubles as a status line until onPostExecute restores
                // "Convert".
                convertButton.setText("Contacting Yahoo Server");
                new GetCurrencyRates().execute();
            }
        }
    }

    class GetCurrencyRates extends AsyncTask<String, Void, String> {
        private Exception exception;
        @Override
        protected String doInBackground(String... urls) {
            String outputString;
            try {
                // The two symbols are joined and suffixed with "=X"; for selected symbols A and B
                // the query ends in s=AB=X.
                String yahooURL = "http://finance.yahoo.com/d/quotes.csv?e=.csv&f=sabd1l1t1&s="+fromCurrencySymbol+toCurrencySymbol+"=X";
                URL url = new URL(yahooURL);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                InputStream inputStream = new BufferedInputStream(conn.getInputStream());
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                // Only the first line of the response is read; it is null when the body is empty.
                outputString = bufferedReader.readLine();
                inputStream.close();
            } catch(Exception e) {
                // The exception text becomes the result instead of being thrown, and onPostExecute
                // is left to reject it.
                outputString = e.toString();
            }
            return outputString;
        }
        @Override
        protected void onPostExecute(String dataLine) {
            progressBar.setVisibility(View.GONE);
            convertButton.setText("Convert");
            String marker = "=X";
            // A valid line is recognised only by containing the "=X" marker from the requested
            // symbol pair.
            if (dataLine == null || !dataLine.toLowerCase().contains(marker.toLowerCase())){
                Toast.makeText(activity,"Server Error Occured.", Toast.LENGTH_LONG).show();
            }
            else{
                try {
                    String[] data = dataLine.split(",");
                    // Splits on commas, with fields 3 and 5 shown together as the rate's timing.
                    rateTimingView.setText(data[3] + " " + data[5]);
                    mConversionRate = Double.parseDouble(data[2]);
                    // The amount is multiplied by the field 2 rate, so 100 at a rate of 0.5 gives
                    // 50.0 before MainActivity.round is applied with 2.
                    mToCurrencyAmount = mFromCurrencyAmount * mConversionRate;
                    toCurrencyAmount.setText(String.valueOf(MainActivity.round(mToCurrencyAmount,2)));
                    appliedRateView.setText("1 "+fromCurrencySymbol+"="+mConversionRate+" "+toCurrencySymbol);
                }
                catch (Exception e){
                    Toast.makeText(activity,"Server Error Occured.", Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
