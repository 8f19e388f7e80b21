/*
 * Holds the start-up flow, fake picker results, synthetic touches and the checks that both blend
 * screens' tests call with their own activity. Screens talk through static Global fields, which
 * outlive an activity, so they are cleared before each test together with FileProvider's static
 * path cache. Robolectric records started activities in a queue rather than running them; each
 * picker helper takes the next queued request, so helpers must be called in the order the screen
 * started its pickers. Work posted by Glide and the blend tasks only runs when the main looper is
 * idled, which idle and waitFor do.
 */
package belsatra.photomixereditorpro.blendphoto.backgroundblend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;
import java.util.function.BooleanSupplier;

import belsatra.photomixereditorpro.R;
import belsatra.photomixereditorpro.blendphoto.BlendStartActivity;
import belsatra.photomixereditorpro.blendphoto.Global;
import belsatra.photomixereditorpro.blendphoto.MainActivity;

/** What both blend screen tests share: the start from the launcher, pictures, pickers and touches. */
abstract class BlendScreenSupport {

    @Before
    public void clearSharedState() throws Exception {
        // FileProvider keeps its paths in a static cache, which would still hold an earlier
        // test's data dir.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so it is read reflectively with a null target.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // Without this, a layer or bitmap from an earlier test would satisfy addLayer's wait or
        // fail the assertNull checks.
        Global.mainLayout = null;
        Global.imageView = Global.imageView2 = Global.imageView3 = null;
        Global.resultBitmap = Global.originalBitmap = null;
    }

    @After
    public void tearDownGlide() {
        Glide.tearDown();
    }

    /** Taps a launcher button and starts the screen it opened, as the app does. */
    static <T extends Activity> T startFromLauncher(int buttonId, Class<T> screen) {
        // setup runs the launcher through create, start and resume; the click only records an
        // intent, which is then used to build the real screen so its extras reach it.
        Activity start = Robolectric.buildActivity(BlendStartActivity.class).setup().get();
        start.findViewById(buttonId).performClick();
        T activity = Robolectric.buildActivity(screen, shadowOf(start).getNextStartedActivity()).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        // Runs the tasks already posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (Glide and the blend tasks post back to it). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 10 seconds; sleeping 10 ms between idles lets background threads post
        // their results, and the final assert reports a timeout as a failure.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(10);
        }
        assertTrue("condition not met within 10 s", condition.getAsBoolean());
    }

    /** A one-colour PNG of the given size in the app's cache dir. */
    static File picture(Activity activity, String name, int width, int height, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Answers the album the screen opened (request 27) with the picture. */
    static void pickFromAlbum(Activity activity, File picture) {
        // This takes the request off the recorded queue, so the album must be the next screen
        // started for a result.
        ShadowActivity.IntentForResult album = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(27, album.requestCode);
        ArrayList<Uri> picked = new ArrayList<>();
        picked.add(Uri.fromFile(picture));
        // The picked pictures go back as a list of Uris under "intent_path".
        shadowOf(activity).receiveResult(album.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("intent_path", picked));
    }

    static void pickFromAlbumAndCrop(Activity activity, File picture) {
        pickFromAlbum(activity, picture);
        runCrop(activity);
    }

    /** Runs the crop screen the activity started and hands its result back. */
    static void runCrop(Activity activity) {
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        // The crop screen is only created, not shown; whatever result code and intent it holds
        // then are passed back as the crop result.
        Activity cropper = Robolectric.buildActivity(UCropActivity.class, crop.intent).create().get();
        shadowOf(activity).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    /** Returns the crop the activity started as if the user had kept the whole picture. */
    static void returnUncropped(Activity activity, File picture) {
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        // The extra names the crop output Uri, so the screen reads the untouched picture as if it
        // had been cropped.
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("com.yalantis.ucrop.OutputUri", Uri.fromFile(picture)));
    }

    /** Add image, pick and crop the picture; returns once it is the current layer. */
    static void addLayer(Activity activity, File picture) throws InterruptedException {
        // Kept so the wait needs a new layer; a non-null check alone would pass at once when a
        // layer already exists.
        Object before = Global.mainLayout;
        activity.findViewById(belsatra.photomixereditorpro.R.id.lladdimage).performClick();
        pickFromAlbumAndCrop(activity, picture);
        waitFor(() -> Global.mainLayout != null && Global.mainLayout != before);
    }

    static Bitmap bitmapOf(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    static int alpha(ImageView view, int x, int y) {
        return bitmapOf(view).getPixel(x, y) >>> 24;
    }

    /** A touch on the view: one pointer for each x/y pair given, in the view's own coordinates. */
    static void touch(View view, int action, float... xy) {
        // Integer division pairs the values; a trailing odd value is ignored.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // One event carries all pointers; meta state, buttons, device, edge flags, source and
        // flags are 0, and the precision is 1.
        MotionEvent event = MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        // Returns the event to MotionEvent's pool after dispatch.
        event.recycle();
    }

    /** Drags a seek bar with a finger from its left end to the given fraction; returns the new progress. */
    static int drag(View seekBar, float fraction) {
        // Every touch is at half the bar's height; the finger goes down at x=0 and is lifted at
        // width*fraction, and the progress is read afterwards.
        float y = seekBar.getHeight() / 2f;
        touch(seekBar, MotionEvent.ACTION_DOWN, 0, y);
        touch(seekBar, MotionEvent.ACTION_MOVE, seekBar.getWidth() * fraction, y);
        touch(seekBar, MotionEvent.ACTION_UP, seekBar.getWidth() * fraction, y);
        return ((SeekBar) seekBar).getProgress();
    }

    static int centre(ImageView view) {
        Bitmap bitmap = bitmapOf(view);
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    static boolean near(int colour, int expected) {
        // Each of red, green and blue must be within 23 of the expected value; alpha is not
        // compared, and the margin absorbs blending from scaling and decoding.
        return Math.abs(Color.red(colour) - Color.red(expected)) < 24 && Math.abs(Color.green(colour) - Color.green(expected)) < 24
                && Math.abs(Color.blue(colour) - Color.blue(expected)) < 24;
    }

    /** Answers the dialog the screen shows with Yes, after checking its question. */
    static void confirm(int message) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's message must match the given string resource before Yes is pressed.
        assertEquals(dialog.getContext().getString(message), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the dialog's follow-up work on the looper run.
        idle();
    }

    /** Shared by both screens' tests: one finger drags the layer, two pinch it to twice its size and turn it. */
    static void checkTheLayerIsDraggedPinchedAndTwisted(RelativeLayout layer) {
        // One finger moving from (10,10) to (40,30) must move the layer by (30,20).
        touch(layer, MotionEvent.ACTION_DOWN, 10, 10);
        touch(layer, MotionEvent.ACTION_MOVE, 40, 30);
        touch(layer, MotionEvent.ACTION_UP, 40, 30);
        assertEquals(30f, layer.getTranslationX(), 0.5f);
        assertEquals(20f, layer.getTranslationY(), 0.5f);

        // A pointer-down for pointer index 1, which is held in the bits above
        // ACTION_POINTER_INDEX_SHIFT.
        int secondDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        touch(layer, MotionEvent.ACTION_DOWN, 50, 50);
        // The first finger stays at (50,50) and the second lands 20 px to its right; moving the
        // second to (50,90) puts it 40 px straight below, so the span doubles (40/20 = 2) and the
        // line between the fingers turns 90 degrees.
        touch(layer, secondDown, 50, 50, 70, 50);
        touch(layer, MotionEvent.ACTION_MOVE, 50, 50, 50, 90);
        assertEquals(2f, layer.getScaleX(), 0.01f);
        assertEquals(90f, layer.getRotation(), 0.5f);
    }

    /** Shared by both screens' tests. */
    static void checkBlendBarsFadeTheLayerEdgeAndSetItsAlpha(Activity activity) throws Exception {
        addLayer(activity, picture(activity, "layer.png", 120, 120, Color.BLUE));
        // The blend button must show the panel that holds both bars.
        activity.findViewById(R.id.llblendimage).performClick();
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.seekbarDisplay).getVisibility());

        // 20 % of the opacity bar must give an edge of more than 10 px, so the half-way sample
        // below lies inside the fade.
        int edge = drag(activity.findViewById(R.id.opacitySeekbar), 0.2f);
        assertTrue(edge > 10);
        // The screen writes the edge size into imageView2's content description once the softened
        // bitmap is set, so that text shows when the pixels can be read.
        waitFor(() -> ("" + edge).equals(Global.imageView2.getContentDescription()));
        assertEquals(0, alpha(Global.imageView2, 0, 60));
        // The fade is linear over the edge: with edge 20, x=10 gives 255*10/20 = 127, and integer
        // maths with an odd edge such as 21 gives 255*10/21 = 121, within the tolerance of 2.
        assertEquals(255 * (edge / 2) / edge, alpha(Global.imageView2, edge / 2, 60), 2);
        assertEquals(255, alpha(Global.imageView2, edge, 60));

        SeekBar border = activity.findViewById(R.id.borderSeekbar);
        int progress = drag(border, 0.4f);
        // The border bar works in reverse: the image alpha is the bar's maximum minus its
        // progress.
        assertEquals(border.getMax() - progress, Global.imageView2.getImageAlpha());
    }

    /** Shared by both screens' tests. */
    static void checkDeleteRemovesTheCurrentLayerAfterConfirmingOrAsksForATouch(Activity activity) throws Exception {
        activity.findViewById(R.id.imgimagedelete).performClick();
        // With no layer yet, delete only shows the touch_image toast.
        assertEquals(activity.getString(R.string.touch_image), ShadowToast.getTextOfLatestToast());

        addLayer(activity, picture(activity, "layer.png", 120, 120, Color.BLUE));
        RelativeLayout layer = Global.mainLayout;
        activity.findViewById(R.id.imgimagedelete).performClick();
        confirm(R.string.delete_alert);
        // After Yes, the layer is detached from the canvas and no layer is current.
        assertNull(layer.getParent());
        assertNull(Global.mainLayout);
    }

    /** Shared by both screens' tests. */
    static void checkNextCapturesTheCanvasAndOpensTheEditorOrAsksForAPicture(Activity activity) throws Exception {
        shadowOf(activity).clickMenuItem(R.id.txtNext);
        // Next with no layer only shows please_try_again, and no capture is stored.
        assertEquals(activity.getString(R.string.please_try_again), ShadowToast.getTextOfLatestToast());
        assertNull(Global.originalBitmap);

        addLayer(activity, picture(activity, "layer.png", 120, 120, Color.BLUE));
        shadowOf(activity).clickMenuItem(R.id.txtNext);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        View canvas = activity.findViewById(R.id.relSave);
        Bitmap capture = Global.originalBitmap;
        // The capture is at least 1000 px wide with the canvas's ratio: a 480x320 canvas gives
        // 1000 x round(1000*320/480) = 1000x667.
        int width = Math.max(1000, canvas.getWidth());
        assertEquals(width, capture.getWidth());
        assertEquals(Math.round((float) width * canvas.getHeight() / canvas.getWidth()), capture.getHeight());
        RelativeLayout layer = Global.mainLayout;
        float scale = (float) width / canvas.getWidth();
        // The layer's centre in canvas coordinates is scaled by the same factor to find it in the
        // capture, where it must still be mostly blue.
        int layerCentre = capture.getPixel(Math.round((layer.getLeft() + layer.getWidth() / 2) * scale), Math.round((layer.getTop() + layer.getHeight() / 2) * scale));
        assertTrue(Color.blue(layerCentre) > 200 && Color.red(layerCentre) < 60);
    }

    /** Shared by both screens' tests. */
    static void checkBackClosesTheOpenPanelThenAsksBeforeLeaving(Activity activity) {
        // A placeholder bitmap, so the test can see that leaving clears it.
        Global.resultBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        // The panel must already be open; the screen tests call this right after start.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.seekbarDisplay).getVisibility());
        activity.onBackPressed();
        // The first back press only hides the panel and does not finish the screen.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.seekbarDisplay).getVisibility());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        confirm(R.string.alert_changes_dialog);
        // The second back press asks about unsaved changes; Yes finishes the screen and drops the
        // result bitmap.
        assertTrue(activity.isFinishing());
        assertNull(Global.resultBitmap);
    }

    /** Taps the first circle shape on a screen that has no layer yet: nothing happens. */
    static void checkTheFirstCircleDoesNothingBeforeAnyLayer(RecyclerView circles) {
        // Taps the image in the first shape tile of the circle list.
        circles.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageview).performClick();
        idle();
        assertNull(Global.mainLayout);
        // With no layer, the tap creates neither a layer nor its third image view.
        assertNull(Global.imageView3);
    }

    /** Taps the first circle shape: it masks the current layer until the user removes the shape. */
    static void checkTheFirstCircleMasksTheLayerUntilRemoved(Activity activity, RecyclerView circles) throws Exception {
        circles.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageview).performClick();
        // imageView2's tag becomes "1" once the mask is applied, which is when the pixels can be
        // read.
        waitFor(() -> "1".equals(Global.imageView2.getTag()));
        // The corner at (12,12) lies outside the circle and turns transparent, while the centre
        // stays opaque.
        assertEquals(0, alpha(Global.imageView2, 12, 12));
        assertEquals(255, alpha(Global.imageView2, 60, 60));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlshapedelete).getVisibility());
        // While a shape is on, the delete-shape row shows and the edge bar is disabled.
        assertFalse(activity.findViewById(R.id.opacitySeekbar).isEnabled());

        activity.findViewById(R.id.shapeshowimage).performClick();
        confirm(R.string.shape_delete_alert);
        // Removing the shape resets the tag to "0", brings the corner back, hides the row and
        // enables the edge bar again.
        assertEquals("0", Global.imageView2.getTag());
        assertTrue(alpha(Global.imageView2, 12, 12) > 0);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.rlshapedelete).getVisibility());
        assertTrue(activity.findViewById(R.id.opacitySeekbar).isEnabled());
    }
}
