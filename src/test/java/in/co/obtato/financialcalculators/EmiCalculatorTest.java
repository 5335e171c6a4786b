/*
 * End-to-end tests of the EMI calculator screen through AppTestBase: each opens it from the main
 * grid, fills principal, rate and tenure, presses buttons and reads the formatted result views,
 * toasts and started intents. They cover the arrears and advance results, field and limit checks,
 * what Share sends, and how the entered tenure and last result survive moving to the EMI table and
 * back.
 */
package in.co.obtato.financialcalculators;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;

import in.co.obtato.feelcom.CircleProgressView;
import in.co.obtato.feelcom.FeelComMonthYearTextView;

public class EmiCalculatorTest extends AppTestBase {

    @Test
    public void arrearsEmiForOneYearLoan() {
        grid("Calculate EMI");
        enter("100000", "12", "1");
        click(R.id.calculateButton);
        // Amounts show the default "USD" symbol with grouping and up to two decimals.
        assertEquals("USD 8,884.88", text(R.id.EMI));
        // The two rings show the interest and principal shares, 6 and 93 for this loan.
        assertEquals(6f, ((CircleProgressView) view(R.id.circle_progress_view1)).getProgress(), 0);
        assertEquals(93f, ((CircleProgressView) view(R.id.circle_progress_view2)).getProgress(), 0);
        assertEquals("Calculate EMI", activity.toolbar.getTitle().toString());
    }

    /** EMI calculator: advance result, the empty principal toast, and Reset clearing the results. */
    @Test
    public void advanceEmiEmptyFieldAndReset() {
        grid("Calculate EMI");
        // With every field empty, Calculate reports the principal first.
        assertEquals("Please enter principal amount.", clickForToast(R.id.calculateButton));
        enter("100000", "12", "1");
        click(R.id.advanceEMIButton);
        click(R.id.calculateButton);
        assertEquals("USD 8,796.91", text(R.id.EMI));
        assertEquals("USD 5,562.92", text(R.id.totalInterestView));
        // A whole amount prints without a fraction: 100,000, not 100,000.00.
        assertEquals("USD 100,000", text(R.id.totalPrincipalView));
        assertEquals("USD 105,562.92", text(R.id.totalPayment));
        click(R.id.resetButton);
        for (int id : new int[] {R.id.EMI, R.id.totalInterestView, R.id.totalPrincipalView,
                R.id.totalPayment, R.id.principleAmountView, R.id.durationEditView})
            assertEquals("", text(id));
        assertEquals(0f, ((CircleProgressView) view(R.id.circle_progress_view1)).getProgress(), 0);
    }

    /** Share: nothing before Calculate, then a chooser whose text holds the EMI. */
    @Test
    public void shareSendsCalculation() {
        grid("Calculate EMI");
        click(R.id.shareButton);
        // Before any Calculate, Share starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        enter("100000", "12", "1");
        click(R.id.calculateButton);
        click(R.id.shareButton);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String shared = send.getStringExtra(Intent.EXTRA_TEXT);
        // The shared text is lines of label and value, with amounts unformatted: 8884.88 rather
        // than 8,884.88.
        assertTrue(shared, shared.startsWith("EMI Calculation : Arrears EMI\n"));
        assertTrue(shared, shared.contains("Loan Tenure : 12 Months\n"));
        assertTrue(shared, shared.contains("EMI Applicable : USD 8884.88\n"));
        assertTrue(shared, shared.contains("Principal Amount : USD 100000\n"));
        click(R.id.chartButton);
        back();
        click(R.id.shareButton);
        send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // After the round trip through the table, the principal is shared as the restored double,
        // 100000.0.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Principal Amount : USD 100000.0\n"));
    }

    /** Missing rate and tenure toasts; rate above 50 and tenure above 360 months are refused, 50 and 360 pass. */
    @Test
    public void calculatorChecksFieldsAndLimits() {
        grid("Calculate EMI");
        type(R.id.principleAmountView, "100000");
        assertEquals("Please enter interest rate.", clickForToast(R.id.calculateButton));
        type(R.id.interestRateView, "12");
        assertEquals("Please enter loan tenure.", clickForToast(R.id.calculateButton));
        enter("100000", "50.5", "1");
        // 50.5 is above the 50% cap, and the refused Calculate leaves the EMI empty.
        assertEquals("Max Interest Rate : 50%", clickForToast(R.id.calculateButton));
        assertEquals("", text(R.id.EMI));
        enter("100000", "50", "31");
        // 31 years is 372 months, above the 360-month cap.
        assertEquals("Max Loan Duration : 30 Years.", clickForToast(R.id.calculateButton));
        assertEquals("", text(R.id.EMI));
        click(R.id.monthLabelView);
        type(R.id.durationEditView, "361");
        assertEquals("Max Loan Duration : 30 Years.", clickForToast(R.id.calculateButton));
        type(R.id.durationEditView, "360");
        click(R.id.calculateButton);
        // At 50% a year, r = 0.041667 a month and 1.041667^360 is huge, so the EMI is close to
        // 100000 × r = 4166.67.
        assertEquals("USD 4,166.67", text(R.id.EMI));
    }

    /** Issue 11: "." is refused; a rejected Calculate leaves no result to share or restore. */
    @Test
    public void rejectedInputLeavesNoResult() {
        grid("Calculate EMI");
        enter(".", "12", "1");
        assertEquals("Please enter valid numbers.", clickForToast(R.id.calculateButton));
        enter("100000", "12", ".");
        assertEquals("Please enter valid numbers.", clickForToast(R.id.calculateButton));
        // With no accepted result, Chart stays on the calculator.
        click(R.id.chartButton);
        assertTrue(screen() instanceof EMICalculatorFragment);
        enter("100000", "12", "1");
        click(R.id.calculateButton);
        type(R.id.durationEditView, ".");
        click(R.id.shareButton);
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The share uses the last accepted result, so the "." typed after it does not change the
        // 12-month tenure.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Loan Tenure : 12 Months\n"));
        click(R.id.advanceEMIButton);
        type(R.id.principleAmountView, "");
        click(R.id.calculateButton);
        click(R.id.shareButton);
        // An empty principal on Calculate drops the earlier result, so Share has nothing to send.
        assertNull(shadowOf(activity).getNextStartedActivity());
        enter("100000", "60", "1");
        assertEquals("Max Interest Rate : 50%", clickForToast(R.id.calculateButton));
        click(R.id.shareButton);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Reopening the calculator by fragment name shows no restored result after the rejected
        // Calculate.
        activity.loadFragment.loadFragmentByName("in.co.obtato.financialcalculators.EMICalculatorFragment",
                "emicalculatorfragment", "mainfragment", "EMI Calculator", null, null, null);
        idle();
        assertEquals("", text(R.id.EMI));
    }

    /** Issue 6: Months tenure survives Calculate, Chart, Back, Chart, Back and still calculates 30 months. */
    @Test
    public void monthTenureSurvivesTableRoundTrips() {
        grid("Calculate EMI");
        click(R.id.monthLabelView);
        enter("100000", "12", "30");
        click(R.id.calculateButton);
        String emi = text(R.id.EMI);
        for (int i = 0; i < 2; i++) {
            click(R.id.chartButton);
            assertTrue(screen() instanceof EMITableFragment);
            back();
        }
        // After two trips to the table and back, both the typed 30 and the Months unit are
        // restored.
        assertEquals("30", text(R.id.durationEditView));
        assertTrue(((FeelComMonthYearTextView) view(R.id.loanTenureView)).monthsEntry());
        click(R.id.calculateButton);
        assertEquals(emi, text(R.id.EMI));
        // The same value as the 30-month arrears case in EmiCalculatorRulesTest.
        assertEquals("USD 3,874.81", emi);
    }
}
