package in.co.obtato.feelcom;

import android.content.Intent;
import android.net.Uri;

import in.co.obtato.financialcalculators.MainActivity;
import in.co.obtato.financialcalculators.R;

/**
 * Share this app, rate it on its store page, or open the store page of its ad-free edition.
 */
public class BuyRateShare {

    private MainActivity activity;

    public BuyRateShare(MainActivity activity) {
        this.activity = activity;
    }

    public void shareApp() {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        // The shared text is the app name followed by the public store details address for the
        // package name.
        sendIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name)
                + " : https://play.google.com/store/apps/details?id=" + activity.getString(R.string.package_name));
        sendIntent.setType("text/plain");
        activity.startActivity(Intent.createChooser(sendIntent, "Share This App"));
    }

    public void rateThisApp() {
        openStorePage(activity.getString(R.string.package_name));
    }

    public void buyAdfree() {
        openStorePage(activity.getString(R.string.package_name) + "adfree");
    }

    private void openStorePage(String packageName) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
    }
}
