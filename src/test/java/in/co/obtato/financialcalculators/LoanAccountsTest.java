/*
 * Drives the loan account screens through the inherited helpers: the entry form, the loan list, an
 * account's details, and the table, graph and delete actions reached from details. Each test opens
 * Add Loan Account from the main grid, saves through save, reaches details through openAccount and
 * reads results from views, with rows giving the texts of any list. Every saved loan uses 12% a
 * year over one year, so a principal of 100000 gives an EMI of 8,884.88 and 50000 gives exactly
 * half of that.
 */
package in.co.obtato.financialcalculators;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.jjoe64.graphview.GraphView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LoanAccountsTest extends AppTestBase {

    /** Fills the entry screen (12%, 1 year, arrears) and saves it; the loan list then opens. */
    private void save(String name, String principal) {
        type(R.id.accountNameView, name);
        type(R.id.principalAmountView, principal);
        type(R.id.interestRateView, "12");
        type(R.id.durationEditView, "1");
        click(R.id.saveAccountButton);
        // runTasks follows the click so that later assertions see the screen and toast the save
        // leads to; on a refused save the entry form stays open.
        runTasks();
    }

    /** Texts of the given view in every row of a list. */
    private List<String> rows(int listId, int textId) {
        ListView list = view(listId);
        ListAdapter adapter = list.getAdapter();
        List<String> texts = new ArrayList<>();
        // getView with a null convertView builds a fresh row for each index, so every adapter item
        // is read, not only the rows laid out on screen; textId must exist in the row layout.
        for (int i = 0; i < adapter.getCount(); i++)
            texts.add(((TextView) adapter.getView(i, null, list).findViewById(textId)).getText().toString());
        return texts;
    }

    /** Taps the loan list row showing this account name and waits for the details to load. */
    private void openAccount(String name) {
        ListView list = view(R.id.loanListView);
        // The name must already be listed: indexOf returns -1 otherwise, and that index goes
        // straight into getView.
        int i = rows(R.id.loanListView, R.id.accountNameView).indexOf(name);
        list.performItemClick(list.getAdapter().getView(i, null, list), i, 0);
        // idle and then runTasks let the click's screen change and the details loading finish
        // before the caller reads the details views.
        idle();
        runTasks();
    }

    /** Job: add a loan account; it is saved and listed, and an empty name is refused. */
    @Test
    public void addLoanAccount() {
        grid("Add Loan Account");
        // The name is checked before the numbers: an empty name is refused even with a valid
        // principal, and "." as a principal is refused for a named account; either way the form
        // stays open.
        save("", "100000");
        assertEquals("Please specify Account Name", ShadowToast.getTextOfLatestToast());
        assertTrue(screen() instanceof LoanAccountEntryFragment);
        save("House", ".");
        assertEquals("Please specify valid numbers", ShadowToast.getTextOfLatestToast());
        assertTrue(screen() instanceof LoanAccountEntryFragment);
        save("House", "100000");
        assertEquals("Loan Account Successfully Added", ShadowToast.getTextOfLatestToast());
        assertTrue(screen() instanceof LoanListFragment);
        assertEquals(Arrays.asList("House"), rows(R.id.loanListView, R.id.accountNameView));
        // The list row shows the EMI without a symbol or grouping, unlike the details screen:
        // 100000 at 1% a month over 12 months is 1000 × 1.01^12 / (1.01^12 − 1) ≈ 8,884.88.
        assertEquals(Arrays.asList("8884.88"), rows(R.id.loanListView, R.id.emiView));
    }

    /** Job: the loan list totals the EMIs and a row tap opens that account's details. */
    @Test
    public void loanListTotalsAndOpensDetails() {
        grid("Add Loan Account");
        save("House", "100000");
        // The list has its own add button, which leads back to the entry form for the second save.
        click(R.id.addNewAccountButton);
        save("Car", "50000");
        // 8,884.88 + 4,442.44 (EMIs of 100000 and 50000 at 1% a month over 12 months)
        assertEquals("USD 13,327.32", text(R.id.totalEMIView));
        // House comes before Car, so rows follow the order in which the accounts were saved.
        assertEquals(Arrays.asList("House", "Car"), rows(R.id.loanListView, R.id.accountNameView));
        openAccount("Car");
        assertTrue(screen() instanceof LoanDetailsFragment);
        assertEquals("Car", text(R.id.loanAccountNameView));
        assertEquals("USD 4,442.44", text(R.id.emiView));
    }

    /** Job: account details show the record; Table, Graph and Delete act on it. */
    @Test
    public void loanDetailsTableGraphDelete() {
        grid("Add Loan Account");
        ((Spinner) view(R.id.loanAccountTypeView)).setSelection(1);
        save("Bike", "100000");
        openAccount("Bike");
        assertEquals("Vehicle Loan", text(R.id.loanAccountTypeView));
        assertEquals("Bike", text(R.id.loanAccountNameView));
        assertEquals("Arrears", text(R.id.emiTypeView));
        assertEquals("USD 100,000", text(R.id.principalView));
        assertEquals("12%", text(R.id.interestRateView));
        assertEquals("12 Months", text(R.id.loanDurationView));
        // The first EMI date defaults to the day of entry, so the expected text is built from
        // today's date in the details' MMMM d, yyyy form.
        String today = new SimpleDateFormat("MMMM d, yyyy", Locale.US).format(new Date());
        assertEquals(today, text(R.id.firstEMIDateView));
        assertEquals("USD 8,884.88", text(R.id.emiView));
        // Totals use the unrounded EMI: 12 × 8,884.8788 ≈ 106,618.55, not 12 × 8,884.88 =
        // 106,618.56; the interest is that total minus 100,000.
        assertEquals("USD 6,618.55", text(R.id.totalInterestView));
        assertEquals("USD 106,618.55", text(R.id.totalPaymentView));

        click(R.id.accountTableButton);
        assertTrue(screen() instanceof LoanTableFragment);
        List<String> dates = rows(R.id.emiChart, R.id.dateDataView);
        assertEquals(12, dates.size());
        assertEquals(today, dates.get(0));
        // Index 11 is the twelfth and last payment, after which no principal is left.
        assertEquals("USD 0", rows(R.id.emiChart, R.id.balancePrincipalDataView).get(11));

        back();
        // After each back, runTasks runs again before the next details button is pressed.
        runTasks();
        click(R.id.accountGraphButton);
        assertTrue(screen() instanceof EMIGraphFragment);
        GraphView balance = view(R.id.graphBalance);
        assertEquals(1, balance.getSeries().size());
        assertEquals(12, balance.getSeries().get(0).getHighestValueX(), 0);
        // The balance series ends at x = 12 with a value near 0; the tolerance of 0.1 allows for
        // floating-point error.
        assertEquals(0, balance.getSeries().get(0).getLowestValueY(), 0.1);

        back();
        runTasks();
        click(R.id.accountDeleteButton);
        runTasks();
        assertEquals("Account Deleted Successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(screen() instanceof LoanListFragment);
        // After the delete the list has no rows at all, since this test saved only Bike.
        assertEquals(0, ((ListView) view(R.id.loanListView)).getAdapter().getCount());
    }

    /** Rule: payment table dates roll over the year end; yearly rows read year/year+1. */
    @Test
    public void tableDatesAcrossYearEnd() {
        grid("Add Loan Account");
        click(R.id.firstEMIView);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 10 is November; the field then shows 11/20/23.
        picker.updateDate(2023, 10, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("11/20/23", text(R.id.firstEMIView));
        save("Loan", "100000");
        openAccount("Loan");
        assertEquals("November 20, 2023", text(R.id.firstEMIDateView));
        click(R.id.accountTableButton);
        List<String> dates = rows(R.id.emiChart, R.id.dateDataView);
        // Each row adds one month to the first date, carrying over from December 2023 to January
        // 2024; the twelfth row is October 20, 2024.
        assertEquals(Arrays.asList("November 20, 2023", "December 20, 2023", "January 20, 2024"), dates.subList(0, 3));
        assertEquals("October 20, 2024", dates.get(11));
        click(R.id.yearlyRadioButton);
        // The yearly view puts all twelve payments, which run from November 2023 to October 2024,
        // into one row labelled 2023/2024.
        assertEquals(Arrays.asList("2023/2024"), rows(R.id.emiChart, R.id.dateDataView));
    }
}
