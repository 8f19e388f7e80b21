// Small working replacement for EasyImage's MediaFile: a picked picture as a file of the app's.
package belsatra.photomixereditorpro.easyphotopicker;

import java.io.File;

public class MediaFile {

    private final File file;

    /**
     * Holds only the file; EasyImage's MediaFile also carries the picture's Uri.
     */
    public MediaFile(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
