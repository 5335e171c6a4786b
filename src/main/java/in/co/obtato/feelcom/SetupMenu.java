/*
 * Maps options menu item ids to the activity's buy, share, rate and settings actions.
 */
package in.co.obtato.feelcom;

import android.view.MenuItem;

import in.co.obtato.financialcalculators.MainActivity;
import in.co.obtato.financialcalculators.R;

public class SetupMenu {

    private MainActivity activity;

    public SetupMenu(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns true for every id, the default included, so any item that reaches here is reported
     * as handled. The result is a boxed Boolean.
     */
    public Boolean goMenu(MenuItem item) {
        Boolean b;
        switch (item.getItemId()) {
            case R.id.menu_item_buy:
                activity.buyRateShare.buyAdfree();
                b = true;
                break;
            case R.id.menu_item_share:
                activity.buyRateShare.shareApp();
                b = true;
                break;
            case R.id.menu_item_rate:
                activity.buyRateShare.rateThisApp();
                b = true;
                break;
            case R.id.menu_item_settings:
                // Settings is the only item handled by the activity itself rather than by
                // buyRateShare.
                activity.showPreferences();
                b = true;
                break;
            default:
                b = true;
                break;
        }
        return b;
    }
}
