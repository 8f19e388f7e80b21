/*
 * Reads one file out of the app's assets and returns it as a bitmap stretched to a requested size.
 */
package belsatra.photomixereditorpro.blendphoto.backgroundblend;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes pictures bundled in assets.
 */
public class BitmapLoader {

    /**
     * Returns the asset at path decoded and scaled to size {width, height}, or null when it
     * cannot be read.
     */
    public static Bitmap loadFromAsset(Context context, int[] size, String path) {
        Bitmap bitmap;
        try {
            InputStream in = context.getAssets().open(path);
            // decodeStream returns null rather than throwing for data it cannot decode, and that
            // null is handed back as is.
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // A picture already at the requested size is returned without a copy; otherwise scaling
        // stretches it to exactly size[0] x size[1], ignoring its ratio.
        if (bitmap == null || (bitmap.getWidth() == size[0] && bitmap.getHeight() == size[1])) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, size[0], size[1], true);
    }
}
