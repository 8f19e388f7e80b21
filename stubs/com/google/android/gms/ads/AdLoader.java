// Stand-in for the Google Mobile Ads SDK's AdLoader (native ads): no ad service is reached; no
// ad ever loads, so the native-ad listener never fires.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public final class AdLoader {

    private AdLoader() {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public static final class Builder {

        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener;

        /**
         * The context and ad unit id are ignored here, while the SDK's Builder uses them to
         * address its requests.
         */
        public Builder(Context context, String adUnitId) {
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            this.listener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader();
        }
    }
}
