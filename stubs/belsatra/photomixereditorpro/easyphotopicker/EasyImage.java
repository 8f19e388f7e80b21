// Small working replacement for the EasyImage picker: hasPermission(activity) opens a system
// chooser (titled with the chooser title) offering a gallery pick and a camera capture into
// the app's folder, when the app holds the camera permission; handleActivityResult turns the
// chooser's result into MediaFile[] (a picked Uri is copied into a file of that folder).
package belsatra.photomixereditorpro.easyphotopicker;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class EasyImage {

    static final int REQUEST_PICK = 7459;
    private static final String CAMERA_FILE_NAME = "camera_photo.jpg";

    private final Context context;
    private final String chooserTitle;
    // Kept only: taken photos stay in the app's folder and are never copied to the public gallery.
    private final boolean copyTakenPhotos;
    private final ChooserType chooserType;
    private final String folderName;
    private final boolean allowMultiple;

    private EasyImage(EasyImageBuilder builder) {
        context = builder.context.getApplicationContext();
        chooserTitle = builder.chooserTitle;
        copyTakenPhotos = builder.copyTakenPhotos;
        chooserType = builder.chooserType;
        folderName = builder.folderName;
        allowMultiple = builder.allowMultiple;
    }

    /** Ready when the builder was given a chooser type and a folder for the picked files. */
    public boolean isReady() {
        return chooserType != null && folderName != null && folderName.length() > 0;
    }

    /**
     * Opens the chooser and returns true when the camera permission is held; otherwise returns
     * false and opens nothing.
     */
    public boolean hasPermission(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        Intent gallery = new Intent(Intent.ACTION_GET_CONTENT);
        gallery.setType("image/*");
        gallery.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultiple);
        // The camera writes to one fixed file, so its result needs no remembered path.
        File photo = new File(folder(), CAMERA_FILE_NAME);
        photo.delete();
        Uri photoUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", photo);
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        camera.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        camera.setClipData(ClipData.newRawUri("", photoUri));
        camera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(gallery, chooserTitle);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
        activity.startActivityForResult(chooser, REQUEST_PICK);
        return true;
    }

    /**
     * Handles only the chooser's request code. A result with a Uri is a gallery pick, copied into
     * the app's folder; one without is the camera photo.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity,
                                     DefaultCallback callback) {
        if (requestCode != REQUEST_PICK) {
            return;
        }
        List<Uri> picked = new ArrayList<>();
        if (data != null && data.getClipData() != null) {
            ClipData clipData = data.getClipData();
            for (int i = 0; i < clipData.getItemCount(); i++) {
                if (clipData.getItemAt(i).getUri() != null) {
                    picked.add(clipData.getItemAt(i).getUri());
                }
            }
        } else if (data != null && data.getData() != null) {
            picked.add(data.getData());
        }
        MediaSource source = picked.isEmpty() ? MediaSource.CAMERA_IMAGE : MediaSource.GALLERY;
        if (resultCode != Activity.RESULT_OK) {
            callback.onCanceled(source);
            return;
        }
        if (source == MediaSource.CAMERA_IMAGE) {
            File photo = new File(folder(), CAMERA_FILE_NAME);
            if (photo.length() > 0) {
                callback.onMediaFilesPicked(new MediaFile[]{new MediaFile(photo)}, source);
            } else {
                callback.onImagePickerError(new IOException("The camera wrote no photo"), source);
            }
            return;
        }
        MediaFile[] files = new MediaFile[picked.size()];
        try {
            for (int i = 0; i < files.length; i++) {
                // Each pick reuses the names picked_0.jpg, picked_1.jpg and so on, and each
                // capture reuses camera_photo.jpg, so a new pick overwrites files handed out by
                // the one before; EasyImage instead makes a new file for every picture.
                File copy = new File(folder(), "picked_" + i + ".jpg");
                copyUri(activity, picked.get(i), copy);
                files[i] = new MediaFile(copy);
            }
        } catch (IOException e) {
            callback.onImagePickerError(e, source);
            return;
        }
        callback.onMediaFilesPicked(files, source);
    }

    private File folder() {
        File folder = new File(context.getCacheDir(), folderName);
        folder.mkdirs();
        return folder;
    }

    private static void copyUri(Context context, Uri uri, File target) throws IOException {
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(target)) {
            if (in == null) {
                throw new IOException("Cannot open " + uri);
            }
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }

    public static class EasyImageBuilder {

        private final Context context;
        private String chooserTitle = "";
        private boolean copyTakenPhotos;
        private ChooserType chooserType = ChooserType.CAMERA_AND_GALLERY;
        private String folderName = "EasyImage";
        private boolean allowMultiple;

        public EasyImageBuilder(Context context) {
            this.context = context;
        }

        public EasyImageBuilder setChooserTitle(String chooserTitle) {
            this.chooserTitle = chooserTitle;
            return this;
        }

        public EasyImageBuilder setCopyTakenPhotos(boolean copyTakenPhotos) {
            this.copyTakenPhotos = copyTakenPhotos;
            return this;
        }

        public EasyImageBuilder setChooserType(ChooserType chooserType) {
            this.chooserType = chooserType;
            return this;
        }

        public EasyImageBuilder setFolderName(String folderName) {
            this.folderName = folderName;
            return this;
        }

        public EasyImageBuilder setAllowMultiple(boolean allowMultiple) {
            this.allowMultiple = allowMultiple;
            return this;
        }

        public EasyImage build() {
            return new EasyImage(this);
        }
    }
}
