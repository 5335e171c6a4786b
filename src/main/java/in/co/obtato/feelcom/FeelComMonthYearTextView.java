/*
 * A compound input that takes a loan term as a number plus a year-or-month toggle, and reports it
 * in months. Tapping a label or calling setDuration switches the mode. That sets multiplier to 12
 * or 1 and swaps the two labels' colours, and getDurationMonths then multiplies the typed number
 * by that multiplier. Switching mode by tap leaves the typed text as it is, so its meaning changes
 * with the mode.
 */
package in.co.obtato.feelcom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.co.obtato.financialcalculators.R;

public class FeelComMonthYearTextView extends LinearLayout {

    private EditText durationEditView;
    private TextView monthLabelView;
    private TextView yearLabelView;
    /**
     * Months per typed unit: 12 while years is selected and 1 while months is selected. It starts
     * in year mode.
     */
    private int multiplier = 12;
    boolean durationInMonths = false;

    public FeelComMonthYearTextView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        initControl(context);
    }

    private void initControl(final Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates the layout into this LinearLayout itself, so the findViewById calls below
        // search its own children.
        inflater.inflate(R.layout.feelcom_month_year_textview, this);
        yearLabelView = (TextView) findViewById(R.id.yearLabelView);
        monthLabelView = (TextView) findViewById(R.id.monthLabelView);
        durationEditView = (EditText) findViewById(R.id.durationEditView);
        yearLabelView.setOnClickListener(new yearLabelView_Clicker());
        monthLabelView.setOnClickListener(new monthLabelView_Clicker());
        durationEditView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // On Done the soft keyboard is hidden, and returning false still lets the default
                // editor action run.
                if(actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(durationEditView.getWindowToken(),0);
                }
                return false;
            }
        });
    }

    public int getDurationMonths() {
        int i = 0;
        String durationString = durationEditView.getText().toString();
        if(!durationString.isEmpty()) {
            // Empty text returns 0 without parsing. Any other non-numeric text makes parseDouble
            // throw NumberFormatException.
            double duration = Double.parseDouble(durationString);
            // The product is truncated toward zero: 2.5 in year mode gives 30, and 1.7 in month
            // mode gives 1.
            i = (int) (multiplier * duration);
        }
        return i;
    }

    /**
     * Sets the mode and fills the box with durationMonths written in that mode's unit.
     */
    public void setDuration(int durationMonths, boolean monthEntry) {
        durationInMonths = monthEntry;
        if(monthEntry) {
            multiplier = 1;
            monthLabelView.setBackgroundColor(Color.parseColor("#5F304A"));
            monthLabelView.setTextColor(Color.parseColor("#FFFFFF"));
            yearLabelView.setBackgroundColor(Color.parseColor("#DDDDDD"));
            yearLabelView.setTextColor(Color.parseColor("#5F304A"));
            durationEditView.setText(String.valueOf(durationMonths));
        }
        else {
            multiplier = 12;
            yearLabelView.setBackgroundColor(Color.parseColor("#5F304A"));
            yearLabelView.setTextColor(Color.parseColor("#FFFFFF"));
            monthLabelView.setBackgroundColor(Color.parseColor("#DDDDDD"));
            monthLabelView.setTextColor(Color.parseColor("#5F304A"));
            // Integer division drops leftover months, so 30 months shows as 2, which
            // getDurationMonths then reads back as 24.
            durationEditView.setText(String.valueOf(durationMonths/12));
        }
    }

    /**
     * True when the box holds no text; getDurationMonths returns 0 in that case.
     */
    public boolean isEmpty() {
        String durationString = durationEditView.getText().toString();
        return durationString.isEmpty();
    }

    public void reset () {
        durationEditView.setText("");
    }

    /**
     * True while months is selected, by a tap on the labels or by setDuration.
     */
    public boolean monthsEntry() {
        return durationInMonths;
    }

    /**
     * Selects years by highlighting the year label and setting multiplier to 12, without touching
     * the typed number.
     */
    class yearLabelView_Clicker implements OnClickListener {
        @Override
        public void onClick(View v) {
            yearLabelView.setBackgroundColor(Color.parseColor("#5F304A"));
            yearLabelView.setTextColor(Color.parseColor("#FFFFFF"));
            monthLabelView.setBackgroundColor(Color.parseColor("#DDDDDD"));
            monthLabelView.setTextColor(Color.parseColor("#5F304A"));
            durationInMonths = false;
            multiplier = 12;
        }
    }

    /**
     * Selects months: the mirror of the year handler, with multiplier set to 1.
     */
    class monthLabelView_Clicker implements OnClickListener {
        @Override
        public void onClick(View v) {
            monthLabelView.setBackgroundColor(Color.parseColor("#5F304A"));
            monthLabelView.setTextColor(Color.parseColor("#FFFFFF"));
            yearLabelView.setBackgroundColor(Color.parseColor("#DDDDDD"));
            yearLabelView.setTextColor(Color.parseColor("#5F304A"));
            multiplier = 1;
            durationInMonths = true;
        }
    }
}
