// Stand-in for the native-ad template view: a plain FrameLayout; no native ad ever loads, so
// setNativeAd is never reached and the view keeps the visibility its layout gives it.
package belsatra.photomixereditorpro;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class TemplateView extends FrameLayout {

    public TemplateView(Context context) {
        super(context);
    }

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does nothing here, unlike the template view, which shows the ad.
     */
    public void setNativeAd(UnifiedNativeAd nativeAd) {
    }
}
