/*
 * Holds one drawable resource id for a list entry, set once by the constructor.
 */
package belsatra.photomixereditorpro.blendphoto.backgroundblend;

/**
 * One entry of a shape list: the drawable of the shape.
 */
public class DataCircleButton {
    public int imageId;

    public DataCircleButton(int imageId) {
        this.imageId = imageId;
    }
}
