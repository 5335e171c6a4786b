/*
 * Robolectric test that drives the duration field through its edit text and unit labels, checking
 * how the entered number and the chosen unit turn into months, and how setDuration and reset write
 * back.
 */
package in.co.obtato.feelcom;

import static org.junit.Assert.*;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import in.co.obtato.financialcalculators.R;

@RunWith(RobolectricTestRunner.class)
public class MonthYearTextViewTest {

    /** Duration field converts years (default) and months to months, both ways. */
    @Test
    public void unitsBothWays() {
        FeelComMonthYearTextView v = new FeelComMonthYearTextView(RuntimeEnvironment.getApplication(), null);
        EditText e = v.findViewById(R.id.durationEditView);
        assertTrue(v.isEmpty());
        assertEquals(0, v.getDurationMonths());
        assertFalse(v.monthsEntry());
        e.setText("2.5");
        assertEquals(30, v.getDurationMonths());
        e.setText("1.05");
        // 1.05 years is 12.6 months, and the expected 12 shows the fraction is dropped rather than
        // rounded.
        assertEquals(12, v.getDurationMonths());
        assertFalse(v.isEmpty());

        v.findViewById(R.id.monthLabelView).performClick();
        e.setText("30");
        assertEquals(30, v.getDurationMonths());
        assertTrue(v.monthsEntry());
        // Switching back to years keeps the typed "30" and now reads it as 30 years, 360 months.
        v.findViewById(R.id.yearLabelView).performClick();
        assertEquals(360, v.getDurationMonths());
        assertFalse(v.monthsEntry());

        v.setDuration(30, true);
        assertEquals("30", e.getText().toString());
        assertEquals(30, v.getDurationMonths());
        assertTrue(v.monthsEntry());
        v.setDuration(30, false);
        // 30 months shown in years becomes 30 / 12 = 2 with the remainder dropped, so reading back
        // gives 24.
        assertEquals("2", e.getText().toString());
        assertEquals(24, v.getDurationMonths());
        assertFalse(v.monthsEntry());

        v.reset();
        assertTrue(v.isEmpty());
        assertEquals(0, v.getDurationMonths());
    }
}
