/*
 * Public static fields share image views, a layout and the original, blend and result bitmaps
 * across classes; each stays reachable until it is replaced or set to null.
 */
package belsatra.photomixereditorpro.blendphoto;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class Global {

    public static ImageView imageView;
    public static ImageView imageView2;
    public static RelativeLayout mainLayout;
    public static ImageView imageView3;
    public static Bitmap originalBitmap;
    public static Bitmap blendBitmap;
    public static Bitmap resultBitmap;
}
