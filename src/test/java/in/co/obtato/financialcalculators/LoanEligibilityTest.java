/*
 * Exercises the Loan Eligibility screen. The affordable EMI is the income times the percent, less
 * other EMIs, and the eligible principal is what that EMI repays at the given rate and tenure. One
 * test follows a result and then Reset; the other follows the order of the input checks, the
 * limits and the defaults.
 */
package in.co.obtato.financialcalculators;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LoanEligibilityTest extends AppTestBase {

    /** Loan eligibility: eligible EMI and principal, then Reset puts 0 in both. */
    @Test
    public void eligibilityResultAndReset() {
        grid("Loan Eligibility");
        type(R.id.grossMonthlyIncomeView, "50000");
        type(R.id.emiPercentageView, "40");
        type(R.id.otherEMIView, "5000");
        type(R.id.interestRateView, "12");
        type(R.id.durationEditView, "1");
        click(R.id.calculateButton);
        assertEquals("USD 15,000", text(R.id.eligibleEMIView));
        // 50,000 × 40% − 5,000 = 15,000 is the EMI, and 15,000 × (1 − 1.01^−12) / 0.01 ≈ 15,000 ×
        // 11.2551 = 168,826.16 is the principal.
        assertEquals("USD 168,826.16", text(R.id.eligiblePrincipalView));
        click(R.id.resetButton);
        // Reset writes 0 into the results but clears the inputs to empty.
        assertEquals("0", text(R.id.eligibleEMIView));
        assertEquals("0", text(R.id.eligiblePrincipalView));
        assertEquals("", text(R.id.grossMonthlyIncomeView));
        assertEquals("", text(R.id.durationEditView));
    }

    /** Checks income, percent, rate, tenure in order, the limits, and blank other EMIs as 0. */
    @Test
    public void eligibilityChecksFieldsAndLimits() {
        grid("Loan Eligibility");
        assertEquals("Please enter gross monthly income.", clickForToast(R.id.calculateButton));
        type(R.id.grossMonthlyIncomeView, "50000");
        assertEquals("Please enter affordable EMI percent.", clickForToast(R.id.calculateButton));
        type(R.id.emiPercentageView, "40");
        assertEquals("Please enter interest rate.", clickForToast(R.id.calculateButton));
        type(R.id.interestRateView, "51");
        // A rate of 51 is already typed, yet the missing tenure is reported, so the empty-field
        // checks come before the limits.
        assertEquals("Please enter loan tenure.", clickForToast(R.id.calculateButton));
        type(R.id.durationEditView, "1");
        assertEquals("Max Interest Rate : 50%", clickForToast(R.id.calculateButton));
        type(R.id.interestRateView, "12");
        type(R.id.durationEditView, "31");
        assertEquals("Max Loan Duration : 30 Years.", clickForToast(R.id.calculateButton));
        assertEquals("", text(R.id.eligibleEMIView));
        type(R.id.durationEditView, "1");
        click(R.id.calculateButton);
        // Other EMIs are still blank and count as 0: 50,000 × 40% = 20,000.
        assertEquals("USD 20,000", text(R.id.eligibleEMIView));
        type(R.id.interestRateView, "0");
        click(R.id.calculateButton);
        // At 0% no interest accrues, so the principal is simply 20,000 × 12 months.
        assertEquals("USD 240,000", text(R.id.eligiblePrincipalView));
        type(R.id.otherEMIView, ".");
        assertEquals("Please enter valid numbers.", clickForToast(R.id.calculateButton));
    }
}
