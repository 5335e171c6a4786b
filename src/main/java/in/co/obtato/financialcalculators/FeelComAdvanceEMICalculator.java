/*
 * Builds an EMI schedule whose first instalment is paid at the start, with its totals and month
 * and year tables kept as formatted strings. The constructor does all the work: a first in-arrears
 * pass whose last month fixes the instalment, a second pass that fills the monthly tables
 * beginning with an interest-free row 0, then full-year and leftover-month sums parsed back from
 * those strings. The getters only return stored values and lists; nothing is recomputed after
 * construction.
 */
package in.co.obtato.financialcalculators;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

public class FeelComAdvanceEMICalculator {

    private double advanceEMI;
    private double totalPayment;
    private double totalInterest;
    private double totalPaymentWithFees;
    private int interestPercentage = 0;
    private int principalPercentage = 0;

    private ArrayList<String> monthSerialArray = new ArrayList<>();
    private ArrayList<String> monthPrincipalArray = new ArrayList<>();
    private ArrayList<String> monthInterestArray = new ArrayList<>();
    private ArrayList<String> monthPrincipalBalanceArray = new ArrayList<>();

    private ArrayList<String> yearSerialArray = new ArrayList<>();
    private ArrayList<String> yearPrincipalArray = new ArrayList<>();
    private ArrayList<String> yearInterestArray = new ArrayList<>();
    private ArrayList<String> yearPrincipalBalanceArray = new ArrayList<>();


    public FeelComAdvanceEMICalculator(double principal, double interestRate, int mLoanDuration, double fees) {

        // Converts the annual percent to a monthly fraction: 12 becomes 0.01. A rate of 0 makes
        // both s1 and s2 zero, so the EMI is then the principal spread evenly over the months.
        double monthlyInterestRate = interestRate / 1200;
        double s1 = principal * monthlyInterestRate * Math.pow(1 + monthlyInterestRate, mLoanDuration);
        double s2 = Math.pow(1 + monthlyInterestRate, mLoanDuration) - 1;

        advanceEMI = monthlyInterestRate == 0 ? principal / mLoanDuration : s1 / s2;

        double remainingPrincipal = principal;
        double monthPrincipal;

        // Runs the ordinary in-arrears schedule once; its list serves only as a scratch buffer and
        // is cleared further down.
        for (int i = 0; i < mLoanDuration; i++) {

            double monthInterest = remainingPrincipal * monthlyInterestRate;
            monthPrincipal = advanceEMI - monthInterest;
            remainingPrincipal = remainingPrincipal - monthPrincipal;

            monthPrincipalArray.add(String.valueOf(MainActivity.round(monthPrincipal, 2)));
        }

        // The instalment becomes the principal part of that run's last month, parsed from its
        // two-place string, so mLoanDuration must be at least 1 or get(-1) throws. In exact
        // arithmetic this equals the arrears EMI divided by (1 + r): 8884.88 at 1% a month gives
        // about 8796.91.
        advanceEMI = Double.parseDouble(monthPrincipalArray.get(mLoanDuration - 1));
        totalPayment = advanceEMI * mLoanDuration;
        totalInterest = totalPayment - principal;

        advanceEMI = MainActivity.round(advanceEMI, 2);
        // Rounds with this class's BigDecimal helper, while the EMI and interest use
        // MainActivity.round.
        totalPayment = round(totalPayment, 2);
        totalInterest = MainActivity.round(totalInterest, 2);
        totalPaymentWithFees = totalPayment+ fees;
        // The cast truncates: 200 of interest in a 1200 payment is 16.67% and stores 16, principal
        // stores 83, so the two can sum to 99.
        interestPercentage = (int)((totalInterest/totalPayment)*100);
        principalPercentage = (int)((principal/totalPayment)*100);


        monthPrincipalArray.clear();

        // Row 0 is the instalment paid at signing. All of it is principal, so the balance drops
        // before any interest accrues.
        remainingPrincipal = principal - advanceEMI;
        int numberOfMonths = mLoanDuration;

        // sr. No., 1st row of advance EMI
        monthSerialArray.add("0");
        monthPrincipalArray.add(String.valueOf(advanceEMI));
        monthInterestArray.add("0");
        monthPrincipalBalanceArray.add(String.valueOf(remainingPrincipal));

        // Runs mLoanDuration - 1 more months, so with row 0 each monthly list holds mLoanDuration
        // items. For 1200 at 0% over 12 months the rows go 0 to 11, each 100 of principal, with
        // the balance falling from 1100 to 0.
        for (int i = 0; i < (numberOfMonths - 1); i++) {

            monthSerialArray.add(String.valueOf(i + 1));

            double monthInterest = remainingPrincipal * monthlyInterestRate;
            monthPrincipal = advanceEMI - monthInterest;
            remainingPrincipal = remainingPrincipal - monthPrincipal;
            // Clamps drift from the rounded instalment so the final balance never shows as
            // negative.
            if (remainingPrincipal < 0)
                remainingPrincipal = 0;

            monthPrincipalArray.add(String.valueOf(MainActivity.round(monthPrincipal, 2)));
            monthInterestArray.add(String.valueOf(MainActivity.round(monthInterest, 2)));
            monthPrincipalBalanceArray.add(String.valueOf(MainActivity.round(remainingPrincipal, 2)));
        }


        // 30 months gives 2 complete years and 6 extra months, so three yearly rows.
        int mLoanTenureCompleteYears = mLoanDuration / 12;
        int mLoanTenureExtraMonths = mLoanDuration - (mLoanTenureCompleteYears * 12);
        double yearPrincipal, yearInterest;

        for (int i = 0; i < mLoanTenureCompleteYears; i++) {
            yearPrincipal = 0;
            yearInterest = 0;

            yearSerialArray.add(String.valueOf(i + 1));

            // Year totals are summed from the two-place month strings, so they carry that rounding
            // before being rounded to one place.
            for (int j = i * 12; j < ((i * 12) + 12); j++) {
                yearPrincipal = yearPrincipal + Double.parseDouble(monthPrincipalArray.get(j));
                yearInterest = yearInterest + Double.parseDouble(monthInterestArray.get(j));

            }

            yearPrincipalArray.add(String.valueOf(MainActivity.round(yearPrincipal, 1)));
            yearInterestArray.add(String.valueOf(MainActivity.round(yearInterest, 1)));
            // A year's closing balance is the month string at that year's last index, copied
            // unchanged.
            yearPrincipalBalanceArray.add(monthPrincipalBalanceArray.get((i * 12) + 11));
        }

        yearPrincipal = 0;
        yearInterest = 0;

        // Runs zero times when the duration is a multiple of 12; the sums are only used under the
        // check below.
        for (int j = mLoanTenureCompleteYears * 12; j < (mLoanTenureCompleteYears * 12) + mLoanTenureExtraMonths; j++) {

            yearPrincipal = yearPrincipal + Double.parseDouble(monthPrincipalArray.get(j));
            yearInterest = yearInterest + Double.parseDouble(monthInterestArray.get(j));

        }

        if (mLoanTenureExtraMonths > 0) {

            yearSerialArray.add(String.valueOf(mLoanTenureCompleteYears + 1));
            yearPrincipalArray.add(String.valueOf(MainActivity.round(yearPrincipal, 1)));
            yearInterestArray.add(String.valueOf(MainActivity.round(yearInterest, 1)));
            yearPrincipalBalanceArray.add(monthPrincipalBalanceArray.get(mLoanDuration - 1));
        }
    }


    /**
     * Rounds HALF_UP on the exact binary value of the double, so 2.675, held just below that,
     * rounds to 2.67. Negative places throw IllegalArgumentException, and NaN or infinity makes
     * the BigDecimal constructor throw NumberFormatException.
     */
    private static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        BigDecimal bd = new BigDecimal(value);
        bd = bd.setScale(places, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }


    /**
     * Returns the rounded advance instalment derived in the constructor, not the in-arrears
     * figure.
     */
    public double getEmi() {

        return advanceEMI;
    }

    public double getTotalPayment() {

        return totalPayment;
    }

    public double getTotalPaymentWithFees(){

        return totalPaymentWithFees;
    }

    public double getTotalInterest() {

        return totalInterest;
    }


    public int getInterestPercentage() {

        return interestPercentage;
    }

    public int getPrincipalPercentage() {

        return principalPercentage;
    }

    /**
     * This and the other list getters return the stored list itself, which the table adapters use
     * directly as their backing data.
     */
    public ArrayList<String> getMonthSerialArray() {

        return monthSerialArray;
    }


    public ArrayList<String> getMonthPrincipalArray() {

        return monthPrincipalArray;
    }

    public ArrayList<String> getMonthInterestArray() {

        return monthInterestArray;
    }

    public ArrayList<String> getMonthPrincipalBalanceArray() {

        return monthPrincipalBalanceArray;
    }

    public ArrayList<String> getYearSerialArray() {

        return yearSerialArray;
    }


    public ArrayList<String> getYearPrincipalArray() {

        return yearPrincipalArray;
    }

    public ArrayList<String> getYearInterestArray() {

        return yearInterestArray;
    }

    public ArrayList<String> getYearPrincipalBalanceArray() {

        return yearPrincipalBalanceArray;
    }

}
