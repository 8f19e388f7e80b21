// Small working replacement for EasyImage's ChooserType: which sources the picker offers. Only
// the camera-and-gallery chooser is used.
package belsatra.photomixereditorpro.easyphotopicker;

public enum ChooserType {
    CAMERA_AND_GALLERY
}
