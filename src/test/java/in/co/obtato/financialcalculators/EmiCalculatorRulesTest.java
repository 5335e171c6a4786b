/*
 * Plain JUnit checks of the two EMI calculators and MainActivity.round, with no activity. Each
 * calculator is built from principal, annual rate in percent, tenure in months and fees, and its
 * totals and month and year row lists are compared with hand-worked values.
 */
package in.co.obtato.financialcalculators;

import static org.junit.Assert.*;

import java.util.List;

import org.junit.Test;

public class EmiCalculatorRulesTest {

    /**
     * Sums month rows j in [from, to) and rounds to one place, the precision of the month rows, so
     * the result can be matched against the yearly row for the same months.
     */
    private static double sum(List<String> l, int from, int to) {
        double s = 0;
        for (int j = from; j < to; j++) s += Double.parseDouble(l.get(j));
        return MainActivity.round(s, 1);
    }

    /** Arrears EMI, totals, truncated shares, fees and the monthly schedule. */
    @Test
    public void arrearsTotalsAndMonthlyRows() {
        FeelComArrearsEMICalculator c = new FeelComArrearsEMICalculator(100000, 12, 12, 500);
        // At r = 12 / 1200 = 0.01 a month, EMI = 100000 × 0.01 × 1.01^12 / (1.01^12 − 1) =
        // 8884.8789, shown as 8884.88.
        assertEquals(8884.88, c.getEmi(), 0);
        // 12 × 8884.878867 = 106618.546, so the total is taken from the unrounded EMI; 12 ×
        // 8884.88 would give 106618.56.
        assertEquals(106618.55, c.getTotalPayment(), 0);
        assertEquals(6618.55, c.getTotalInterest(), 0);
        assertEquals(107118.55, c.getTotalPaymentWithFees(), 1e-9);
        // 6618.55 / 106618.55 is 6.2% and 100000 / 106618.55 is 93.8%; both are cut down, so the
        // shares add up to 99.
        assertEquals(6, c.getInterestPercentage());
        assertEquals(93, c.getPrincipalPercentage());
        assertEquals(12, c.getMonthSerialArray().size());
        assertEquals("1", c.getMonthSerialArray().get(0));
        assertEquals("12", c.getMonthSerialArray().get(11));
        // Month 1: interest 100000 × 0.01 = 1000, principal 8884.88 − 1000 = 7884.88 shown to one
        // place, balance 100000 − 7884.9 = 92115.1.
        assertEquals("1000.0", c.getMonthInterestArray().get(0));
        assertEquals("7884.9", c.getMonthPrincipalArray().get(0));
        assertEquals("92115.1", c.getMonthPrincipalBalanceArray().get(0));
        assertEquals("0.0", c.getMonthPrincipalBalanceArray().get(11));
        c = new FeelComArrearsEMICalculator(100000, 12, 120, 0);
        // Over 120 months, rounding must never push a balance below zero.
        for (String b : c.getMonthPrincipalBalanceArray())
            assertFalse(b, b.startsWith("-"));
        assertEquals("0.0", c.getMonthPrincipalBalanceArray().get(119));
    }

    /** Arrears yearly rows: two full years and a part year of 6 months for 30 months. */
    @Test
    public void arrearsYearlyRowsWithPartYear() {
        FeelComArrearsEMICalculator c = new FeelComArrearsEMICalculator(100000, 12, 30, 0);
        assertEquals(3874.81, c.getEmi(), 0);
        // 30 × 3874.81 = 116244.3, so interest is 16244.3 / 116244.3 = 13.97% and principal 86.0%,
        // again cut down.
        assertEquals(13, c.getInterestPercentage());
        assertEquals(86, c.getPrincipalPercentage());
        List<String> p = c.getMonthPrincipalArray(), in = c.getMonthInterestArray();
        assertEquals(java.util.Arrays.asList("1", "2", "3"), c.getYearSerialArray());
        int[] from = {0, 12, 24}, to = {12, 24, 30};
        for (int i = 0; i < 3; i++) {
            assertEquals(sum(p, from[i], to[i]), Double.parseDouble(c.getYearPrincipalArray().get(i)), 1e-9);
            assertEquals(sum(in, from[i], to[i]), Double.parseDouble(c.getYearInterestArray().get(i)), 1e-9);
            // A year's balance is the balance after its last month: month 12, 24 and 30.
            assertEquals(c.getMonthPrincipalBalanceArray().get(to[i] - 1), c.getYearPrincipalBalanceArray().get(i));
        }
        assertEquals(0, Double.parseDouble(c.getYearPrincipalBalanceArray().get(2)), 0.1);
    }

    /** Advance EMI is the arrears EMI / (1+r); row "0" is the whole EMI as principal. */
    @Test
    public void advanceTotalsAndRows() {
        FeelComAdvanceEMICalculator c = new FeelComAdvanceEMICalculator(100000, 12, 12, 500);
        // 8884.878867 / 1.01 = 8796.91, since each payment is made a month earlier.
        assertEquals(8796.91, c.getEmi(), 0);
        assertEquals(105562.92, c.getTotalPayment(), 0);
        assertEquals(5562.92, c.getTotalInterest(), 0);
        assertEquals(106062.92, c.getTotalPaymentWithFees(), 1e-9);
        assertEquals(5, c.getInterestPercentage());
        assertEquals(94, c.getPrincipalPercentage());
        assertEquals(12, c.getMonthSerialArray().size());
        assertEquals(12, c.getMonthPrincipalBalanceArray().size());
        assertEquals("0", c.getMonthSerialArray().get(0));
        assertEquals("11", c.getMonthSerialArray().get(11));
        // Row "0" is paid at once, so it carries no interest and leaves 100000 − 8796.91 =
        // 91203.09; month 1's interest is 1% of that, 912.03.
        assertEquals("8796.91", c.getMonthPrincipalArray().get(0));
        assertEquals("0", c.getMonthInterestArray().get(0));
        assertEquals(91203.09, Double.parseDouble(c.getMonthPrincipalBalanceArray().get(0)), 1e-6);
        assertEquals("912.03", c.getMonthInterestArray().get(1));
        assertEquals(0, Double.parseDouble(c.getMonthPrincipalBalanceArray().get(11)), 0.1);

        c = new FeelComAdvanceEMICalculator(100000, 12, 30, 0);
        assertEquals(30, c.getMonthSerialArray().size());
        // The 30 advance rows still group into three years: year 1 sums rows 0 to 11 and year 3
        // rows 24 to 29.
        assertEquals(java.util.Arrays.asList("1", "2", "3"), c.getYearSerialArray());
        assertEquals(sum(c.getMonthPrincipalArray(), 24, 30), Double.parseDouble(c.getYearPrincipalArray().get(2)), 1e-9);
        assertEquals(sum(c.getMonthInterestArray(), 0, 12), Double.parseDouble(c.getYearInterestArray().get(0)), 1e-9);
        assertEquals(c.getMonthPrincipalBalanceArray().get(11), c.getYearPrincipalBalanceArray().get(0));
        c = new FeelComAdvanceEMICalculator(100000, 12, 360, 0);
        assertEquals("0.0", c.getMonthPrincipalBalanceArray().get(359));
    }

    /** Issue 11: a 0% rate spreads the principal evenly, in arrears and in advance. */
    @Test
    public void zeroRateSpreadsPrincipal() {
        FeelComArrearsEMICalculator a = new FeelComArrearsEMICalculator(120000, 0, 12, 0);
        // 120000 / 12 = 10000 with no interest, so all of each payment is principal.
        assertEquals(10000, a.getEmi(), 0);
        assertEquals(0, a.getTotalInterest(), 0);
        assertEquals(100, a.getPrincipalPercentage());
        assertEquals("0.0", a.getMonthPrincipalBalanceArray().get(11));
        FeelComAdvanceEMICalculator b = new FeelComAdvanceEMICalculator(120000, 0, 12, 0);
        assertEquals(10000, b.getEmi(), 0);
        assertEquals(120000, b.getTotalPayment(), 0);
        assertEquals("0.0", b.getMonthPrincipalBalanceArray().get(11));
    }

    /** round: HALF_UP at the given places on the exact binary value; negative places throw. */
    @Test
    public void roundHalfUp() {
        assertEquals(1.3, MainActivity.round(1.25, 1), 0);
        // HALF_UP rounds away from zero, so −1.25 becomes −1.3.
        assertEquals(-1.3, MainActivity.round(-1.25, 1), 0);
        assertEquals(8884.88, MainActivity.round(8884.878867, 2), 0);
        // 2.675 is stored as slightly less than 2.675, so HALF_UP at two places still gives 2.67.
        assertEquals(2.67, MainActivity.round(2.675, 2), 0);
        assertEquals(3, MainActivity.round(2.5, 0), 0);
        try {
            MainActivity.round(1, -1);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
