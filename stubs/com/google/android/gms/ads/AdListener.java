// Stand-in for the Google Mobile Ads SDK's AdListener: no ad service is reached, so no method
// here is ever called by the stand-ins.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
