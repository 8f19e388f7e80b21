// Stand-in for the Google Mobile Ads SDK's UnifiedNativeAd: no ad service is reached, so no
// instance is ever made and the listener is never called.
package com.google.android.gms.ads.formats;

/**
 * Has none of the SDK's accessors, such as getHeadline().
 */
public abstract class UnifiedNativeAd {

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }
}
