// Small working replacement for EasyImage's MediaSource: where a picked file came from.
package belsatra.photomixereditorpro.easyphotopicker;

public enum MediaSource {
    GALLERY,
    CAMERA_IMAGE
}
