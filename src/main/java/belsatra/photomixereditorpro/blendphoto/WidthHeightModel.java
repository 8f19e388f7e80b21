/*
 * Plain mutable pair of pixel sizes with getters and setters; both stay 0 until set.
 */
package belsatra.photomixereditorpro.blendphoto;

/**
 * Width and height of one added image layer, in pixels.
 */
public class WidthHeightModel {
    private int width;
    private int height;

    public int getWidth() {
        return this.width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return this.height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
