// Small working replacement for uCrop's AspectRatio: one crop ratio choice (x:y, 0:0 keeps the
// whole picture) with its label.
package com.yalantis.ucrop.model;

/**
 * Stores a crop ratio and its label; unlike uCrop's class, it has no title getter and isn't
 * Parcelable.
 */
public class AspectRatio {

    private final String title;
    private final float aspectRatioX;
    private final float aspectRatioY;

    public AspectRatio(String title, float aspectRatioX, float aspectRatioY) {
        this.title = title;
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
    }

    public float getAspectRatioX() {
        return aspectRatioX;
    }

    public float getAspectRatioY() {
        return aspectRatioY;
    }
}
