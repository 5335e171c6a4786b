/*
 * Stand-in for Google Mobile Ads (not served here; an ad service is not rebuilt). It has only the
 * members that the app calls. No ad server answers: nothing is ever loaded or shown.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
