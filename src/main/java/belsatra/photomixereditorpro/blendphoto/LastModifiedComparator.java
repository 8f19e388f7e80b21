/*
 * Sorts files oldest first by lastModified through the single shared INSTANCE; a missing file
 * reports 0 and sorts first, and Long.compareTo avoids the overflow that subtracting timestamps
 * could cause.
 */
package belsatra.photomixereditorpro.blendphoto;

import java.io.File;
import java.util.Comparator;

public final class LastModifiedComparator implements Comparator<File> {
    public static final LastModifiedComparator INSTANCE = new LastModifiedComparator();

    private LastModifiedComparator() {
    }

    @Override
    public final int compare(File o1, File o2) {
        final Long o1Date = Long.valueOf(o1.lastModified());
        return o1Date.compareTo(Long.valueOf(o2.lastModified()));
    }


}
