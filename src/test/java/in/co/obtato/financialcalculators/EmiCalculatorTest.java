package in.co.obtato.financialcalculators;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import in.co.obtato.feelcom.CircleProgressView;

public class EmiCalculatorTest extends AppTestBase {

    @Test
    public void arrearsEmiForOneYearLoan() {
        grid("Calculate EMI");
        type(R.id.principleAmountView, "100000");
        type(R.id.interestRateView, "12");
        type(R.id.durationEditView, "1");
        click(R.id.calculateButton);
        assertEquals("USD 8,884.88", text(R.id.EMI));
        assertEquals(6f, ((CircleProgressView) view(R.id.circle_progress_view1)).getProgress(), 0);
        assertEquals(93f, ((CircleProgressView) view(R.id.circle_progress_view2)).getProgress(), 0);
        assertEquals("Calculate EMI", activity.toolbar.getTitle().toString());
    }
}
