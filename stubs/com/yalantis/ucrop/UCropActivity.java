// Small working replacement for uCrop's crop screen, without a UI: it decodes the source Uri,
// cuts the centred largest region of the requested x:y ratio (0:0 keeps the whole picture),
// writes it to the destination Uri as JPEG at the requested quality and returns RESULT_OK with
// the output Uri. A picture that can't be read or written gives RESULT_CANCELED.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri output = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        if (crop(intent.<Uri>getParcelableExtra(UCrop.EXTRA_INPUT_URI), output,
                intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0.0f),
                intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0.0f),
                intent.getIntExtra(UCrop.EXTRA_COMPRESSION_QUALITY, 90))) {
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        } else {
            // uCrop reports a failed crop with UCrop.RESULT_ERROR and an error for getError; here
            // a failure looks the same as the user cancelling.
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private boolean crop(Uri input, Uri output, float ratioX, float ratioY, int quality) {
        if (input == null || output == null) {
            return false;
        }
        Bitmap source;
        try (InputStream in = getContentResolver().openInputStream(input)) {
            // BitmapFactory ignores the EXIF orientation, so where uCrop turns a photo upright
            // before cropping, a photo stored sideways is cropped and saved sideways here.
            source = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        if (source == null) {
            return false;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        if (ratioX > 0.0f && ratioY > 0.0f) {
            // The largest ratioX:ratioY region that fits, e.g. 1:1 of 400x300 is 300x300.
            if (width * ratioY > height * ratioX) {
                width = Math.max(1, Math.round(height * ratioX / ratioY));
            } else {
                height = Math.max(1, Math.round(width * ratioY / ratioX));
            }
        }
        Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2,
                (source.getHeight() - height) / 2, width, height);
        // A file Uri (what the callers pass) is written straight to its path.
        try (OutputStream out = "file".equals(output.getScheme())
                ? new FileOutputStream(output.getPath()) : getContentResolver().openOutputStream(output)) {
            return out != null && cropped.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
