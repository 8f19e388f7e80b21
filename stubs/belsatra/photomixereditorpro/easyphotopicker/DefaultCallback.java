// Small working replacement for EasyImage's DefaultCallback: what handleActivityResult reports.
package belsatra.photomixereditorpro.easyphotopicker;

public abstract class DefaultCallback {

    public abstract void onMediaFilesPicked(MediaFile[] imageFiles, MediaSource source);

    public void onImagePickerError(Throwable error, MediaSource source) {
    }

    public void onCanceled(MediaSource source) {
    }
}
