// Small working replacement for uCrop's UCrop builder: start(activity) opens this stub's own
// UCropActivity for REQUEST_CROP, which cuts the centred largest region of the chosen ratio and
// writes it as JPEG to the destination; getOutput reads the result.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.yalantis.ucrop.model.AspectRatio;

public class UCrop {

    public static final int REQUEST_CROP = 69;

    static final String EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri";
    static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    static final String EXTRA_ASPECT_RATIO_X = "com.yalantis.ucrop.AspectRatioX";
    static final String EXTRA_ASPECT_RATIO_Y = "com.yalantis.ucrop.AspectRatioY";
    static final String EXTRA_COMPRESSION_QUALITY = "com.yalantis.ucrop.CompressionQuality";

    private final Uri source;
    private final Uri destination;
    private Options options = new Options();

    private UCrop(Uri source, Uri destination) {
        this.source = source;
        this.destination = destination;
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withOptions(Options options) {
        this.options = options;
        return this;
    }

    public void start(Activity activity) {
        Intent intent = new Intent(activity, UCropActivity.class);
        intent.putExtra(EXTRA_INPUT_URI, source);
        intent.putExtra(EXTRA_OUTPUT_URI, destination);
        // The fixed ratio wins; otherwise the selected option; 0:0 keeps the whole picture.
        float x = 0.0f;
        float y = 0.0f;
        // Only the default entry of setAspectRatioOptions ever reaches the activity; the other
        // ratios are dropped, whereas uCrop shows all of them on its crop screen for the user to
        // switch between.
        if (options.fixedRatio != null) {
            x = options.fixedRatio[0];
            y = options.fixedRatio[1];
        } else if (options.ratioOptions != null && options.selectedRatio >= 0
                && options.selectedRatio < options.ratioOptions.length) {
            x = options.ratioOptions[options.selectedRatio].getAspectRatioX();
            y = options.ratioOptions[options.selectedRatio].getAspectRatioY();
        }
        intent.putExtra(EXTRA_ASPECT_RATIO_X, x);
        intent.putExtra(EXTRA_ASPECT_RATIO_Y, y);
        intent.putExtra(EXTRA_COMPRESSION_QUALITY, options.compressionQuality);
        // uCrop's own activity lets the user move and scale the crop frame before saving, while
        // here the request carries only the ratio and quality.
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    public static class Options {

        private float[] fixedRatio;
        private AspectRatio[] ratioOptions;
        private int selectedRatio;
        private int compressionQuality = 90;
        // Kept only: the headless crop has no free-style frame to drag.
        private boolean freeStyleCropEnabled;

        public void withAspectRatio(float x, float y) {
            fixedRatio = new float[]{x, y};
        }

        public void setAspectRatioOptions(int selectedByDefault, AspectRatio... aspectRatios) {
            selectedRatio = selectedByDefault;
            ratioOptions = aspectRatios;
        }

        public void setCompressionQuality(int compressionQuality) {
            this.compressionQuality = compressionQuality;
        }

        public void setFreeStyleCropEnabled(boolean enabled) {
            freeStyleCropEnabled = enabled;
        }
    }
}
