/*
 * Computes a standard EMI paid at the end of each month, its totals, and month and year repayment
 * tables stored as strings. The constructor does all the work: the annuity formula gives the
 * instalment, and the rounded instalment drives a month loop that splits each payment into
 * interest and principal. The year tables are then summed from those month strings. The getters
 * hand back the stored results without recomputing them.
 */
package in.co.obtato.financialcalculators;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

public class FeelComArrearsEMICalculator {

    private double emi;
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


    public FeelComArrearsEMICalculator(double principal, double interestRate, int mLoanDuration, double fees){

        // Converts the annual percent to a monthly fraction: 12 becomes 0.01. A rate of 0 makes s1
        // and s2 zero, so the EMI is then the principal spread evenly over the months.
        double monthlyInterestRate = interestRate/1200;
        double s1 = principal * monthlyInterestRate * Math.pow(1+monthlyInterestRate, mLoanDuration);
        double s2 = Math.pow(1+monthlyInterestRate, mLoanDuration) - 1;

        // Example: 100000 at 12% over 12 months gives r = 0.01, s1 ≈ 1126.825 and s2 ≈ 0.126825,
        // so the EMI is about 8884.88.
        emi = monthlyInterestRate == 0 ? principal/mLoanDuration : s1/s2;
        // The totals use the unrounded EMI: 8884.8789 × 12 ≈ 106618.55, leaving about 6618.55 of
        // interest.
        totalPayment = emi * mLoanDuration;
        totalInterest = totalPayment - principal;

        emi = MainActivity.round(emi, 2);
        totalPayment = round(totalPayment, 2);
        totalInterest = MainActivity.round(totalInterest, 2);
        // Fees affect only this total, and the table screen passes 0 for this calculator.
        totalPaymentWithFees = totalPayment+ fees;
        // The casts truncate: 6618.55 / 106618.55 is 6.2% and stores 6, principal stores 93, so
        // the pair can sum to 99.
        interestPercentage = (int)((totalInterest/totalPayment)*100);
        principalPercentage = (int)((principal/totalPayment)*100);


        double remainingPrincipal = principal;
        double monthPrincipal;
        double monthInterest;

        for(int i = 0; i < mLoanDuration; i++) {

            monthSerialArray.add(String.valueOf(i+1));

            // Interest is charged on the balance before this month's payment. The principal part
            // uses the two-place EMI, so drift can push the last balance below zero, hence the
            // clamp.
            monthInterest = remainingPrincipal * monthlyInterestRate;
            monthPrincipal = emi-monthInterest;
            remainingPrincipal = remainingPrincipal - monthPrincipal;
            if (remainingPrincipal < 0)
                remainingPrincipal = 0;

            // Month values keep one decimal place, unlike the advance schedule's two; the year
            // sums below parse these strings back.
            monthPrincipalArray.add(String.valueOf(MainActivity.round(monthPrincipal, 1)));
            monthInterestArray.add(String.valueOf(MainActivity.round(monthInterest, 1)));
            monthPrincipalBalanceArray.add(String.valueOf(MainActivity.round(remainingPrincipal, 1)));
        }




        // Full years fill the first yearly rows, and 1 to 11 leftover months become one extra
        // partial-year row.
        int mLoanTenureCompleteYears = mLoanDuration/12;
        int mLoanTenureExtraMonths = mLoanDuration - (mLoanTenureCompleteYears * 12);
        double yearPrincipal, yearInterest;

        for(int i = 0; i < mLoanTenureCompleteYears; i++) {
            yearPrincipal = 0;
            yearInterest = 0;

            yearSerialArray.add(String.valueOf(i+1));

            for (int j = i*12; j < ((i*12)+12); j++) {

                yearPrincipal = yearPrincipal + Double.parseDouble(monthPrincipalArray.get(j));
                yearInterest = yearInterest + Double.parseDouble(monthInterestArray.get(j));

            }

            yearPrincipalArray.add(String.valueOf(MainActivity.round(yearPrincipal, 1)));
            yearInterestArray.add(String.valueOf(MainActivity.round(yearInterest, 1)));
            // Index i*12+11 is the twelfth month of year i, so its balance closes that year.
            yearPrincipalBalanceArray.add(monthPrincipalBalanceArray.get((i*12)+11));
        }

        yearPrincipal = 0;
        yearInterest = 0;

        // Runs zero times when the duration is a multiple of 12; the sums only matter under the
        // check below.
        for (int j = mLoanTenureCompleteYears*12; j < (mLoanTenureCompleteYears*12)+mLoanTenureExtraMonths; j++) {

            yearPrincipal = yearPrincipal + Double.parseDouble(monthPrincipalArray.get(j));
            yearInterest = yearInterest + Double.parseDouble(monthInterestArray.get(j));

        }

        if (mLoanTenureExtraMonths > 0) {

            yearSerialArray.add(String.valueOf(mLoanTenureCompleteYears+1));
            yearPrincipalArray.add(String.valueOf(MainActivity.round(yearPrincipal, 1)));
            yearInterestArray.add(String.valueOf(MainActivity.round(yearInterest, 1)));
            // The partial year closes on the final month's balance.
            yearPrincipalBalanceArray.add(monthPrincipalBalanceArray.get(mLoanDuration-1));
        }
    }


    /**
     * Same HALF_UP BigDecimal rounding as the advance calculator's; here it is used only for
     * totalPayment.
     */
    private static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        BigDecimal bd = new BigDecimal(value);
        bd = bd.setScale(places, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }


    public double getEmi(){

        return emi;
    }

    public double getTotalPayment(){

        return totalPayment;
    }

    public double getTotalPaymentWithFees(){

        return totalPaymentWithFees;
    }

    public double getTotalInterest(){

        return totalInterest;
    }


    public int getInterestPercentage(){

        return interestPercentage;
    }

    public int getPrincipalPercentage(){

        return principalPercentage;
    }

    /**
     * Returns the stored list itself, whose size sets the row count of the monthly arrears
     * adapter.
     */
    public ArrayList<String> getMonthSerialArray(){

        return monthSerialArray;
    }


    public ArrayList<String> getMonthPrincipalArray(){

        return monthPrincipalArray;
    }

    public ArrayList<String> getMonthInterestArray(){

        return monthInterestArray;
    }

    public ArrayList<String> getMonthPrincipalBalanceArray(){

        return monthPrincipalBalanceArray;
    }

    public ArrayList<String> getYearSerialArray(){

        return yearSerialArray;
    }


    public ArrayList<String> getYearPrincipalArray(){

        return yearPrincipalArray;
    }

    public ArrayList<String> getYearInterestArray(){

        return yearInterestArray;
    }

    public ArrayList<String> getYearPrincipalBalanceArray(){

        return yearPrincipalBalanceArray;
    }

}
