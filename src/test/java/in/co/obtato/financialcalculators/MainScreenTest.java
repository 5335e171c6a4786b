/*
 * Checks the main screen and movement between screens: the nine grid titles, opening screens from
 * the grid, the drawer and the options menu, and the back key walking up to the main screen and
 * then needing two presses to quit. title reads the activity's toolbar, whose text each test
 * compares with the screen just opened.
 */
package in.co.obtato.financialcalculators;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MainScreenTest extends AppTestBase {

    private String title() {
        return activity.toolbar.getTitle().toString();
    }

    /** Start: main screen titled Finance with the nine grid titles and the USD label. */
    @Test
    public void startShowsMainScreen() {
        assertTrue(screen() instanceof MainFragment);
        assertEquals("Finance", title());
        assertEquals("USD", text(R.id.currencyLabelView));
        GridView grid = view(R.id.mainGridView);
        ListAdapter a = grid.getAdapter();
        String[] titles = {"Calculate EMI", "Loan Eligibility", "Compare Loans", "My Loan Accounts",
                "Add Loan Account", "Currency Converter", "Share This App", "Rate This App", "Buy Adfree"};
        assertEquals(titles.length, a.getCount());
        for (int i = 0; i < titles.length; i++) {
            // Each title is both the adapter item and the text of the row view built for it, so
            // the order and labels of the grid are fixed here.
            assertEquals(titles[i], a.getItem(i));
            View row = a.getView(i, null, grid);
            assertEquals(titles[i], ((TextView) row.findViewById(R.id.front_grid_item_title)).getText().toString());
        }
    }

    /** Navigation: a grid item, a drawer item and the Settings menu item open their screens. */
    @Test
    public void gridDrawerAndMenuOpenScreens() {
        grid("Compare Loans");
        assertTrue(screen() instanceof LoanCompareFragment);
        assertEquals("Compare Loans", title());
        back();
        assertTrue(screen() instanceof MainFragment);
        // The drawer label differs from the title it leads to: Home Loan Eligibility opens the
        // eligibility screen, titled Home Loan.
        tapItem(activity.drawerListView, "Home Loan Eligibility");
        assertTrue(screen() instanceof LoanEligibilityFragment);
        assertEquals("Home Loan", title());
        shadowOf(activity).clickMenuItem(R.id.menu_item_settings);
        // idle is needed after the menu click before the settings screen is showing.
        idle();
        assertTrue(screen() instanceof PreferencesFragment);
        assertEquals("Settings", title());
    }

    /** Back: table to calculator with results restored, to main, then toast and quit. */
    @Test
    public void backWalksUpThenQuits() {
        grid("Calculate EMI");
        enter("100000", "12", "1");
        click(R.id.chartButton);
        assertTrue(screen() instanceof EMITableFragment);
        back();
        assertTrue(screen() instanceof EMICalculatorFragment);
        assertEquals("Calculate EMI", title());
        assertEquals("USD 8,884.88", text(R.id.EMI));
        // The principal comes back as a number string, so it is parsed rather than compared as
        // text.
        assertEquals(100000, Double.parseDouble(text(R.id.principleAmountView)), 0);
        back();
        assertTrue(screen() instanceof MainFragment);
        back();
        assertEquals("Press Back again to quit.", ShadowToast.getTextOfLatestToast());
        // The first back on the main screen only shows the toast; the second one finishes the
        // activity.
        assertFalse(activity.isFinishing());
        back();
        assertTrue(activity.isFinishing());
    }
}
