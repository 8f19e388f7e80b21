/*
 * Robolectric tests of the gallery screen, which lists the pictures it finds in the app's folder
 * on external storage. Each test fills that folder through picture(), grants or denies read
 * permission, builds My_Gallery_Activity, and then checks the static BlendMeApplication.savedFiles
 * list, the RecyclerView grid and the empty-state message. setUp() empties the folder and resets
 * the two BlendMeApplication statics, so no test sees files or flags left by another. grid() must
 * be called after the activity is built, because it drains the main looper before looking the grid
 * up.
 */
package belsatra.photomixereditorpro.blendphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import belsatra.photomixereditorpro.R;

@RunWith(RobolectricTestRunner.class)
public class My_Gallery_ActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same folder the screen scans; every test writes into it, and setUp() empties it first.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), Constant.appFolderName);

    @Before
    public void setUp() {
        // listFiles() returns null when the folder does not exist yet, as on the first run, so
        // null is treated as an empty list.
        File[] old = folder.listFiles();
        for (File file : old == null ? new File[0] : old) {
            file.delete();
        }
        folder.mkdirs();
        // savedFiles and isCameraEnabled are statics that outlive an activity, so they are reset
        // here; otherwise a test could pass on values left by an earlier test.
        BlendMeApplication.savedFiles = null;
        BlendMeApplication.isCameraEnabled = false;
    }

    @After
    public void tearDown() {
        // Glide keeps one instance for the whole process; tearing it down keeps one test's loads
        // and caches from reaching the next.
        Glide.tearDown();
    }

    /** Writes a small picture into the app folder with the given last-modified time. */
    private File picture(String name, long lastModified) throws Exception {
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An 8 by 8 PNG is enough for a decoder to accept the file, whatever extension its
            // name carries.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The time is set only after the stream has closed, because any later write would move it
        // again.
        file.setLastModified(lastModified);
        return file;
    }

    private static RecyclerView grid(Activity activity) {
        // Layout and adapter binding are posted to the main looper, so the looper is drained
        // before the grid is read or measured.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(R.id.rv_gallery);
    }

    @Test
    public void showsSavedPicturesOldestFirstInTwoColumnsAndOpensViewer() throws Exception {
        // Names and times disagree: the numbers run 1, 3, 2 while the times run newest, oldest,
        // middle, so the expected list order can only come from sorting by last-modified time.
        File newest = picture("BlendMePhoto1.jpg", 3000000L);
        File oldest = picture("BlendMePhoto3.jpg", 1000000L);
        File middle = picture("BlendMePhoto2.png", 2000000L);
        // A file that is not a picture sits in the same folder and must be left out, which the
        // item count of 3 checks.
        new File(folder, "notes.txt").createNewFile();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        My_Gallery_Activity activity = Robolectric.buildActivity(My_Gallery_Activity.class).setup().get();

        assertTrue(BlendMeApplication.isCameraEnabled);
        assertEquals(Arrays.asList(oldest, middle, newest), BlendMeApplication.savedFiles);
        RecyclerView grid = grid(activity);
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.txtnotavailable).getVisibility());
        // Thumbnails load asynchronously, so the test waits for the last cell's drawable before
        // clicking.
        Idle.until(() -> ((ImageView) grid.getChildAt(2)).getDrawable() != null);

        // Because the list is oldest first, position 1 holds the middle file; the viewer is
        // started for a result with request code 10 and carries that file's path and position 1.
        grid.getChildAt(1).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ImageSliderView.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals(10, opened.requestCode);
        assertEquals(middle.getAbsolutePath(), opened.intent.getStringExtra(Constant.filePathTag));
        assertEquals(1, opened.intent.getIntExtra("position", -1));
    }

    @Test
    @Config(qualifiers = "+xxhdpi") // 1dp = 3px, so the space does not split into whole halves
    public void gridCellsAreEvenlySpaced() throws Exception {
        for (int i = 1; i <= 3; i++) {
            picture("BlendMePhoto" + i + ".jpg", i * 1000000L);
        }
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        RecyclerView grid = grid(Robolectric.buildActivity(My_Gallery_Activity.class).setup().get());
        // Each gap checked below must equal this full space: the outer left and top edges, the gap
        // between the two columns, the outer right edge and the gap between rows.
        int space = app.getResources().getDimensionPixelSize(R.dimen.one);
        View first = grid.getChildAt(0);
        View second = grid.getChildAt(1);
        View third = grid.getChildAt(2);
        assertEquals(space, first.getLeft());
        assertEquals(space, first.getTop());
        assertEquals(space, second.getLeft() - first.getRight());
        assertEquals(space, grid.getWidth() - second.getRight());
        assertEquals(space, third.getTop() - first.getBottom());
    }

    @Test
    public void withoutPicturesOrPermissionShowsItsMessage() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        My_Gallery_Activity empty = Robolectric.buildActivity(My_Gallery_Activity.class).setup().get();
        TextView emptyText = empty.findViewById(R.id.txtnotavailable);
        assertTrue(emptyText.isShown());
        assertEquals(app.getString(R.string.no_creations), emptyText.getText().toString());
        // With no pictures the grid gets no adapter at all, not just an empty one.
        assertNull(grid(empty).getAdapter());

        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // A second activity is built after the denial; isCameraEnabled stays false, and the same
        // text view shows the permission message instead.
        My_Gallery_Activity denied = Robolectric.buildActivity(My_Gallery_Activity.class).setup().get();
        assertFalse(BlendMeApplication.isCameraEnabled);
        TextView deniedText = denied.findViewById(R.id.txtnotavailable);
        assertTrue(deniedText.isShown());
        assertEquals(app.getString(R.string.youhavenotgivepermission), deniedText.getText().toString());
    }

    @Test
    public void viewerDeleteRefreshesGridOnReturn() throws Exception {
        picture("BlendMePhoto1.jpg", 1000000L);
        File second = picture("BlendMePhoto2.jpg", 2000000L);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        My_Gallery_Activity activity = Robolectric.buildActivity(My_Gallery_Activity.class).setup().get();
        RecyclerView grid = grid(activity);
        grid.getChildAt(1).performClick();
        Intent toViewer = shadowOf(activity).getNextStartedActivityForResult().intent;

        // The test removes the second file from the shared list itself and then delivers RESULT_OK
        // for the viewer intent; the grid must rebuild from that list and show a single cell.
        BlendMeApplication.savedFiles.remove(second);
        shadowOf(activity).receiveResult(toViewer, Activity.RESULT_OK, null);
        // Draining the looper lets any refresh and relayout posted by the result handler run
        // before the adapter items and the laid-out children are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals(1, grid.getChildCount());
    }
}
