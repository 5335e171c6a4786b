/*
 * Sets up ads for the main activity. It initializes the Mobile Ads SDK, loads the banner only when
 * the connection check passes, and creates and preloads one interstitial that finishes the
 * activity when closed. mInterstitialAd is public so the Back handler can check isLoaded and show
 * it.
 */
package in.co.obtato.feelcom;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import in.co.obtato.financialcalculators.MainActivity;
import in.co.obtato.financialcalculators.R;

public class SetupGoogleAd {

    public InterstitialAd mInterstitialAd;
    private MainActivity activity;

    public SetupGoogleAd(MainActivity activity) {
        this.activity = activity;
    }

    public void setupGoogleAd() {
        MobileAds.initialize(activity.getApplicationContext(), activity.getString(R.string.admob_app_id));
        AdView mAdView = (AdView) activity.findViewById(R.id.adView);
        // Without a connection the banner is removed from the layout, but the interstitial below
        // is still created and requested either way.
        if(!CheckNetworkConnection.isConnectionAvailable(activity))
            mAdView.setVisibility(View.GONE);
        else {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
        mInterstitialAd = new InterstitialAd(activity);
        mInterstitialAd.setAdUnitId(activity.getString(R.string.admob_ad_interstitial_id));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Code to be executed when the interstitial ad is closed.
                activity.finish();
            }
        });
        requestInterstitial();
    }

    /**
     * Called once from setupGoogleAd; no new ad is requested after one is shown.
     */
    private void requestInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }
}
