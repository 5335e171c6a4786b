/*
 * Handles the Back key for the main activity through its shared fields. On the main screen it
 * counts presses: the first shows a loaded interstitial ad or a toast, and the second finishes the
 * activity. On any other screen it reloads the screen named by parentFragmentTag. It passes that
 * screen's own parent as ptag, so repeated Back presses keep walking up.
 */
package in.co.obtato.feelcom;

import android.widget.Toast;

import in.co.obtato.financialcalculators.MainActivity;

public class SetupBackpress {

    private MainActivity activity;

    public SetupBackpress(MainActivity activity) {
        this.activity = activity;
    }

    public void goBack() {
        if(activity.currentFragmentTag.equals("mainfragment")) {
            // Finishes only when one press has already been counted, because the increment below
            // runs after this check.
            if (activity.backpressCount == 1)
                activity.finish();
            else {
                // If the interstitial is shown, closing it finishes the activity through the
                // listener set in SetupGoogleAd.
                if (activity.googleAdSetup.mInterstitialAd.isLoaded()) {
                    activity.googleAdSetup.mInterstitialAd.show();
                } else {
                    Toast.makeText(activity, "Press Back again to quit.",
                            Toast.LENGTH_SHORT).show();
                }
            }
            activity.backpressCount++;
        } else {
            // A tag not listed here leaves the current screen unchanged.
            switch (activity.parentFragmentTag) {
                case "mainfragment":
                    activity.loadFragment.loadFragmentByName("in.co.obtato.financialcalculators.MainFragment",
                            "mainfragment", "mainfragment", "EMI Calculator", null, null, null);
                    break;
                case "loanlistfragment":
                    activity.loadFragment.loadFragmentByName("in.co.obtato.financialcalculators.LoanListFragment",
                            "loanlistfragment", "mainfragment", "Loan Accounts", null, null, null);
                    break;
                case "emicalculatorfragment":
                    activity.loadFragment.loadFragmentByName("in.co.obtato.financialcalculators.EMICalculatorFragment",
                            "emicalculatorfragment", "mainfragment", "Calculate EMI", null, null, null);
                    break;
                case "loandetailsfragment":
                    // Loan details return to the loan list, whose own parent is given as the main
                    // screen.
                    activity.loadFragment.loadFragmentByName("in.co.obtato.financialcalculators.LoanDetailsFragment",
                            "loandetailsfragment", "loanlistfragment", "Loan Details", null, null, null);
                    break;
                case "emitablefragment":
                    activity.loadFragment.loadFragmentByName("in.co.obtato.financialcalculators.EMITableFragment",
                            "emitablefragment", "emicalculatorfragment", "EMI Table", null, null, null);
                    break;
            }
        }
    }
}
