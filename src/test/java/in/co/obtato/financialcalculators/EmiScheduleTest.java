/*
 * Tests the EMI table and graph screens reached from the calculator for one arrears loan, 100000
 * at 12% over 30 months. Rows are read by asking the list adapter for each row view, and graph
 * points are looked up by exact x in the first series, so neither needs scrolling or drawing.
 * Switching the Monthly and Yearly radio buttons must swap the table rows and each graph's series
 * between 30 month points and 3 year points.
 */
package in.co.obtato.financialcalculators;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.DataPointInterface;
import com.jjoe64.graphview.series.Series;

import org.junit.Test;

import java.util.Iterator;

public class EmiScheduleTest extends AppTestBase {

    /** Opens the EMI table for 100000 at 12% over 30 months in arrears. */
    private void openTable() {
        grid("Calculate EMI");
        click(R.id.monthLabelView);
        enter("100000", "12", "30");
        // Chart is pressed without Calculate, and the table is still built from the entered
        // fields.
        click(R.id.chartButton);
    }

    private String cell(int row, int id) {
        ListView list = view(R.id.emiTable);
        // getView with no recycled view builds the row fresh, so rows off screen can be read too.
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    private static double y(GraphView graph, double x) {
        Series<?> s = graph.getSeries().get(0);
        // Walks every point from the lowest to the highest x and matches x exactly; the tests only
        // ask for whole month or year numbers.
        Iterator<? extends DataPointInterface> it = s.getValues(s.getLowestValueX(), s.getHighestValueX());
        while (it.hasNext()) {
            DataPointInterface p = it.next();
            if (p.getX() == x) return p.getY();
        }
        throw new AssertionError("no point at " + x);
    }

    /** EMI table: 30 monthly rows, then Yearly shows 3 yearly rows labelled Y. */
    @Test
    public void tableShowsMonthlyThenYearlyRows() {
        openTable();
        assertTrue(screen() instanceof EMITableFragment);
        assertEquals("EMI Table", activity.toolbar.getTitle().toString());
        ListAdapter a = ((ListView) view(R.id.emiTable)).getAdapter();
        assertEquals(30, a.getCount());
        assertEquals("1", cell(0, R.id.serialView));
        assertEquals("1000.0", cell(0, R.id.interestView));
        assertEquals("30", cell(29, R.id.serialView));
        click(R.id.yearlyRadioButton);
        assertEquals("Y", text(R.id.yearMonthView));
        assertEquals(3, ((ListView) view(R.id.emiTable)).getAdapter().getCount());
        assertEquals("3", cell(2, R.id.serialView));
        // Yearly principals are rounded, so their sum is only expected within 1 of the principal.
        assertEquals(100000, Double.parseDouble(cell(0, R.id.principalView))
                + Double.parseDouble(cell(1, R.id.principalView))
                + Double.parseDouble(cell(2, R.id.principalView)), 1);
        click(R.id.monthlyRadioButton);
        assertEquals("M", text(R.id.yearMonthView));
        assertEquals(30, ((ListView) view(R.id.emiTable)).getAdapter().getCount());
    }

    /** EMI graphs: monthly principal, interest and balance series, then the yearly ones. */
    @Test
    public void graphsShowMonthlyThenYearlySeries() {
        openTable();
        click(R.id.yearlyRadioButton);
        double yearPrincipal = Double.parseDouble(cell(0, R.id.principalView));
        double yearInterest = Double.parseDouble(cell(0, R.id.interestView));
        click(R.id.graphViewButton);
        EMIGraphFragment g = (EMIGraphFragment) screen();
        assertEquals("EMI Graphs", activity.toolbar.getTitle().toString());
        assertEquals(1, g.graphPrincipal.getSeries().size());
        assertEquals(30, g.graphPrincipal.getSeries().get(0).getHighestValueX(), 0);
        assertEquals(1000.0, y(g.graphInterest, 1), 0);
        // Month 1's balance is the principal minus month 1's principal, within rounding.
        assertEquals(100000 - y(g.graphPrincipal, 1), y(g.graphBalance, 1), 0.1);
        assertEquals(0, y(g.graphBalance, 30), 0.1);
        click(R.id.yearlyRadioButton);
        assertEquals(1, g.graphPrincipal.getSeries().size());
        assertEquals(3, g.graphPrincipal.getSeries().get(0).getHighestValueX(), 0);
        assertEquals(yearPrincipal, y(g.graphPrincipal, 1), 0);
        assertEquals(yearInterest, y(g.graphInterest, 1), 0);
        // Year 1's interest and principal differ by more than 1, so the two graphs are not
        // plotting the same column.
        assertNotEquals(y(g.graphInterest, 1), y(g.graphPrincipal, 1), 1);
        assertEquals(0, y(g.graphBalance, 3), 0.1);
    }
}
