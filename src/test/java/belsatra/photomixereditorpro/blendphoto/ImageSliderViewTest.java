/*
 * Opens the saved-pictures viewer on the middle of three pictures, pages to the last and deletes
 * it, then checks the file, the shared list, the pager and the result code.
 */
package belsatra.photomixereditorpro.blendphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import belsatra.photomixereditorpro.R;

@RunWith(RobolectricTestRunner.class)
public class ImageSliderViewTest {

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    @Test
    public void showsPicturesFromPositionAndDeleteRemovesShownOneWithResultOk() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), Constant.appFolderName);
        folder.mkdirs();
        // A fresh static list, so entries from earlier tests cannot show up.
        BlendMeApplication.savedFiles = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            File file = new File(folder, "BlendMePhoto" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Real 8x8 JPEGs, so Glide can decode them.
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            BlendMeApplication.savedFiles.add(file);
        }
        // Index 2 is the picture paged to and deleted below.
        File shown = BlendMeApplication.savedFiles.get(2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageSliderView.class)
                .putExtra(Constant.filePathTag, BlendMeApplication.savedFiles.get(1).getAbsolutePath())
                .putExtra("position", 1);
        ImageSliderView activity = Robolectric.buildActivity(ImageSliderView.class, intent).setup().get();

        ViewPager pager = activity.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // Waits until Glide has set a drawable, so loading is done before paging.
        Idle.until(() -> pager.getChildCount() > 0 && ((ImageView) pager.getChildAt(0)).getDrawable() != null);
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();

        shadowOf(activity).clickMenuItem(R.id.action_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shown.exists());
        assertFalse(BlendMeApplication.savedFiles.contains(shown));
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Index 1 still holds the picture that was there before, and it is still on disk: only the
        // shown one went.
        assertTrue(BlendMeApplication.savedFiles.get(1).exists());
    }
}
