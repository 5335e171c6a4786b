/*
 * Exercises Compare Loans, where fill enters two loans: 100000 at 12% for one year and 100000 at
 * 10% for two years. The tests check both result columns, the bar graph and the order of the input
 * checks. tenure reaches each loan's duration field inside its own container, and points reads one
 * graph series between two x values.
 */
package in.co.obtato.financialcalculators;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.BarGraphSeries;
import com.jjoe64.graphview.series.DataPointInterface;
import com.jjoe64.graphview.series.Series;

import org.junit.Test;

import java.util.Iterator;

public class LoanCompareTest extends AppTestBase {

    private void tenure(int loanId, String years) {
        ((EditText) ((View) view(loanId)).findViewById(R.id.durationEditView)).setText(years);
    }

    @SuppressWarnings("unchecked")
    private static Iterator<DataPointInterface> points(GraphView g, int series, double from, double to) {
        // getValues(from, to) iterates the points of one series whose x lies in that range; the
        // cast is unchecked because getSeries holds series of any point type.
        return ((Series<DataPointInterface>) g.getSeries().get(series)).getValues(from, to);
    }

    private void fill() {
        type(R.id.principleAmount1, "100000");
        type(R.id.interestRate1, "12");
        tenure(R.id.loanTenure1, "1");
        type(R.id.principleAmount2, "100000");
        type(R.id.interestRate2, "10");
        tenure(R.id.loanTenure2, "2");
    }

    /** Loan compare: both loans' figures and the three bar series of the graph. */
    @Test
    public void compareShowsBothLoansAndGraph() {
        grid("Compare Loans");
        fill();
        click(R.id.compareButton);
        // Compare results are shown as plain numbers, without a currency symbol or grouping.
        assertEquals("8884.88", text(R.id.EMI1));
        assertEquals("6618.55", text(R.id.totalInterest1));
        assertEquals("106618.55", text(R.id.totalPayment1));
        // For loan 2, r = 10/1200 and n = 24 give 4,614.49; 24 × the unrounded EMI ≈ 110,747.82,
        // so the interest is 10,747.82.
        assertEquals("4614.49", text(R.id.EMI2));
        assertEquals("10747.82", text(R.id.totalInterest2));
        assertEquals("110747.82", text(R.id.totalPayment2));
        GraphView graph = view(R.id.graphView);
        assertEquals(3, graph.getSeries().size());
        for (Series<?> s : graph.getSeries()) assertEquals(BarGraphSeries.class, s.getClass());
        // Series 1 holds loan 1's bars at x = 2 (EMI) and x = 6 (interest); loan 2's series sits
        // one step to the right, with its EMI at x = 3.
        Iterator<DataPointInterface> loan1 = points(graph, 1, 2, 6);
        DataPointInterface emi = loan1.next(), interest = loan1.next();
        assertEquals(2, emi.getX(), 0);
        assertEquals(8884.88, emi.getY(), 0);
        assertEquals(6, interest.getX(), 0);
        assertEquals(6618.55, interest.getY(), 0);
        assertEquals(4614.49, points(graph, 2, 3, 7).next().getY(), 0);
        click(R.id.compareButton);
        // A second compare still leaves three series, so series are not added again on each press.
        assertEquals(3, graph.getSeries().size());
    }

    /** Empty fields in order principal 1, 2, rate 1, 2, tenure 1, 2; loan 2's rate and tenure limits. */
    @Test
    public void compareChecksFieldsAndLimits() {
        grid("Compare Loans");
        assertEquals("Please enter principal amount 1.", clickForToast(R.id.compareButton));
        type(R.id.principleAmount1, "100000");
        assertEquals("Please enter principal amount 2.", clickForToast(R.id.compareButton));
        type(R.id.principleAmount2, "100000");
        assertEquals("Please enter interest rate 1.", clickForToast(R.id.compareButton));
        type(R.id.interestRate1, "12");
        assertEquals("Please enter interest rate 2.", clickForToast(R.id.compareButton));
        type(R.id.interestRate2, "10");
        assertEquals("Please enter loan tenure 1.", clickForToast(R.id.compareButton));
        tenure(R.id.loanTenure1, "1");
        assertEquals("Please enter loan tenure 2.", clickForToast(R.id.compareButton));
        tenure(R.id.loanTenure2, "31");
        // Once every field is filled, the limits are checked next; loan 2's 31 years is over the
        // 30-year cap.
        assertEquals("Max Loan Duration : 30 Years.", clickForToast(R.id.compareButton));
        tenure(R.id.loanTenure2, "2");
        type(R.id.interestRate2, "51");
        assertEquals("Max Interest Rate : 50%", clickForToast(R.id.compareButton));
        // A refused compare writes no result, so loan 1's EMI is still empty.
        assertEquals("", text(R.id.EMI1));
        type(R.id.interestRate2, ".");
        assertEquals("Please enter valid numbers for loan 2.", clickForToast(R.id.compareButton));
        type(R.id.principleAmount1, "-");
        // With both loans invalid, the loan 1 message is shown, so loan 1 is checked first.
        assertEquals("Please enter valid numbers for loan 1.", clickForToast(R.id.compareButton));
    }
}
