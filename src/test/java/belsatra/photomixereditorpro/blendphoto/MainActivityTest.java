/*
 * Drives MainActivity's tools under Robolectric: each test stores the photo and orientation as the
 * blend screens do, starts the editor, clicks panels and list items and feeds touches, then checks
 * views, statics and saved output. The helpers idle the main looper after each step, so work
 * posted by click and touch handlers has run before the assertions. The last tests pin smaller
 * rules: tag pairing, flip directions, save size and the overlay label.
 */
package belsatra.photomixereditorpro.blendphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.function.BooleanSupplier;

import belsatra.photomixereditorpro.R;
import belsatra.photomixereditorpro.blendphoto.backgroundblend.BitmapLoader;
import belsatra.photomixereditorpro.blendphoto.backgroundblend.TabHost;
import belsatra.photomixereditorpro.blendphoto.stikerview.StickerView;
import belsatra.photomixereditorpro.blendphoto.view.TextStickerView;
import belsatra.photomixereditorpro.colorseekbar.ColorSeekBar;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void tearDown() {
        // MainActivity keeps its text and sticker state in static fields that outlive the
        // activity; clearing them stops one test's texts and selection leaking into the next.
        Glide.tearDown();
        MainActivity.textModels.clear();
        MainActivity.activeTextView = null;
        MainActivity.activeSticker = null;
    }

    /** A photo whose left half is red and right half blue. */
    private static Bitmap photo(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                // x < width / 2 makes columns 0 to 149 red and 150 to 299 blue in a 300 px photo,
                // so a left-right flip shows in the corner pixels.
                bitmap.setPixel(x, y, x < width / 2 ? Color.RED : Color.BLUE);
            }
        }
        return bitmap;
    }

    /** Starts the editor as the blend screens do: the picture in Global, the orientation flag stored. */
    private static MainActivity start(Bitmap photo, boolean landscape) {
        SecurePreferences.putBoolean(RuntimeEnvironment.getApplication(), "orientation", landscape);
        Global.originalBitmap = photo;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs work posted while the activity was being set up.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        // Unlike Idle.until, the deadline is 10 s and the failure comes from fail instead of a
        // final check.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static boolean touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A single-pointer event at view-local (x, y); dispatchTouchEvent sends it through touch
        // listeners and onTouchEvent, and on to a ViewGroup's children.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        boolean handled = view.dispatchTouchEvent(event);
        event.recycle();
        // Each event is followed by an idle, so handlers' posted work runs before the next event.
        shadowOf(Looper.getMainLooper()).idle();
        return handled;
    }

    private static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        // A down and up at one point with no move, so a sticker is selected but not dragged.
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        touch(view, MotionEvent.ACTION_DOWN, fromX, fromY);
        // One move straight to the end point, so a sticker sees the whole change as a single step.
        touch(view, MotionEvent.ACTION_MOVE, toX, toY);
        touch(view, MotionEvent.ACTION_UP, toX, toY);
    }

    private static void clickItem(RecyclerView list, int position) {
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        View image = item.findViewById(R.id.imageView);
        (image != null ? image : item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int count(ViewGroup group, Class<?> type) {
        // Only direct children are counted, so stickers and texts must sit straight in rlMain.
        int n = 0;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (type.isInstance(group.getChildAt(i))) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void effectsListThumbnailsAndLoadTheLookupTable() throws Exception {
        Bitmap photo = photo(300, 200);
        MainActivity activity = start(photo, false);
        click(activity, R.id.llfilter);

        RecyclerView list = activity.findViewById(R.id.rvselecteffect);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.effectlist).getVisibility());
        // Waits for the adapter and the first thumbnail's drawable, which arrive after the click.
        waitFor(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(0) != null
                && ((ImageView) list.findViewHolderForAdapterPosition(0).itemView).getDrawable() != null);
        assertEquals(6, list.getAdapter().getItemCount());
        // Thumbnails are square, with sides equal to the list's height.
        assertEquals(list.getHeight(), list.findViewHolderForAdapterPosition(0).itemView.getHeight());
        assertEquals(list.getHeight(), list.findViewHolderForAdapterPosition(0).itemView.getWidth());

        // The plain entry leaves the photo as it is.
        clickItem(list, 0);
        // assertSame: the plain entry shows the very bitmap object handed in.
        assertSame(photo, ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.ivFrame)).getDrawable()).getBitmap());

        // Any other pick hands GPUImage its lookup table, loaded at 512x512 (GPUImage itself needs
        // OpenGL ES 2.0, which Robolectric lacks).
        Bitmap table = BitmapLoader.loadFromAsset(activity, new int[]{512, 512}, "effects/effect_00002.png");
        assertEquals(512, table.getWidth());
        assertEquals(512, table.getHeight());
    }

    @Test
    public void stickersAreAddedMovedScaledRotatedSelectedAndDeleted() throws Exception {
        MainActivity activity = start(photo(300, 200), false);
        click(activity, R.id.llsticker);
        click(activity, R.id.llsticker);
        TabHost tabs = activity.findViewById(R.id.tabhostsnap);
        RecyclerView list = activity.findViewById(R.id.sticker_recyclerviewsnap);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sticker_containersnap).getVisibility());
        assertEquals(2, tabs.getChildCount());
        assertEquals(40, list.getAdapter().getItemCount());
        tabs.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The second tab swaps the list's contents from 40 items to 12.
        assertEquals(12, list.getAdapter().getItemCount());

        ViewGroup rlMain = activity.findViewById(R.id.rlMain);
        clickItem(list, 0);
        // Polled, as the sticker may appear only after later looper work.
        waitFor(() -> count(rlMain, StickerView.class) == 1);
        clickItem(list, 1);
        waitFor(() -> count(rlMain, StickerView.class) == 2);
        shadowOf(Looper.getMainLooper()).idle();
        StickerView first = (StickerView) rlMain.getChildAt(rlMain.getChildCount() - 2);
        // The two stickers are rlMain's last two children in the order added, and the newer one is
        // current.
        StickerView second = (StickerView) rlMain.getChildAt(rlMain.getChildCount() - 1);
        assertSame(second, MainActivity.activeSticker);

        // Each starts centred in the 300x200 photo, 150x150: from (75, 25) to (225, 175).
        drag(second, 150, 100, 190, 100);
        // 90 lies left of 115, off the moved picture, so the touch is declined.
        assertFalse(touch(second, MotionEvent.ACTION_DOWN, 90, 100));
        assertTrue(touch(second, MotionEvent.ACTION_DOWN, 260, 100));
        touch(second, MotionEvent.ACTION_UP, 260, 100);
        // The scale-and-rotate corner, dragged from (265, 175) to (31, 100): 1.5 times as far
        // from the centre (190, 100) and turned by 135 degrees, so the sticker now reaches 159
        // to the left of the centre (it would reach 106 only turned, 112 only scaled).
        drag(second, 265, 175, 31, 100);
        // 60 is 130 left of the centre, past the 106 or 112 that turning or scaling alone would
        // reach, so only both together put the picture under it.
        assertTrue(touch(second, MotionEvent.ACTION_DOWN, 60, 100));
        touch(second, MotionEvent.ACTION_UP, 60, 100);

        // Touching the other sticker makes it current; its delete corner removes it.
        tap(rlMain, 80, 170);
        assertSame(first, MainActivity.activeSticker);
        // (75, 25) is the first sticker's upper left corner, which after its selection acts as its
        // delete corner.
        tap(rlMain, 75, 25);
        assertEquals(-1, rlMain.indexOfChild(first));
        assertEquals(1, count(rlMain, StickerView.class));
    }

    private static TextStickerView addText(MainActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.etForText)).setText(text);
        click(activity, R.id.ivAddTextSticker);
        // Returns whatever text is active after the click, the new one when text was added.
        return MainActivity.activeTextView;
    }

    @Test
    public void textIsAddedSelectedAndEdited() {
        MainActivity activity = start(photo(300, 200), false);
        ViewGroup rlMain = activity.findViewById(R.id.rlMain);
        EditText field = activity.findViewById(R.id.etForText);
        click(activity, R.id.lltext);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottomSheetForTextEditor).getVisibility());

        addText(activity, "");
        // Empty text adds nothing.
        assertEquals(0, count(rlMain, TextStickerView.class));
        TextStickerView text = addText(activity, "Hello");
        assertEquals(1, count(rlMain, TextStickerView.class));
        assertEquals("Hello", text.getText().toString());

        // A touch selects it; the text tool then shows its words, and Add replaces them.
        click(activity, R.id.llTextClose);
        // (5, 5) is in the text view's own coordinates.
        tap(text, 5, 5);
        assertTrue(MainActivity.isTextEditing);
        assertNotNull(text.getBackground());
        click(activity, R.id.lltext);
        assertEquals("Hello", field.getText().toString());
        addText(activity, "World");
        assertEquals("World", text.getText().toString());
        // With a text selected, Add changes its words instead of adding a second view.
        assertEquals(1, count(rlMain, TextStickerView.class));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void textGetsFontColourAndStyles() {
        MainActivity activity = start(photo(300, 200), false);
        click(activity, R.id.lltext);
        TextStickerView text = addText(activity, "Hello");

        click(activity, R.id.ivFont);
        RecyclerView fonts = activity.findViewById(R.id.rvAssestText);
        assertEquals(3, fonts.getAdapter().getItemCount());
        clickItem(fonts, 1);
        // The text's model is found through the view's tag, and font item 1 is recorded on it.
        assertEquals(1, Constant.findStickerByTag(MainActivity.textModels, text.getTag().toString()).getPositionOfFont());
        assertNotNull(text.getTypeface());

        click(activity, R.id.ivColor);
        ColorSeekBar slider = activity.findViewById(R.id.colorSlider);
        tap(slider, slider.getWidth() / 2f, slider.getHeight() / 4f);
        assertNotEquals(Color.BLACK, text.getCurrentTextColor());
        // The tap picks whatever colour lies there; the test only asks that the text takes the
        // slider's colour and that it is not black.
        assertEquals(slider.getColor(), text.getCurrentTextColor());

        click(activity, R.id.ivTexttools);
        click(activity, R.id.txt_bold);
        click(activity, R.id.txt_italic);
        click(activity, R.id.txt_outline);
        click(activity, R.id.txt_shadow);
        assertTrue(text.getTypeface().isBold());
        assertTrue(text.getTypeface().isItalic());
        assertEquals(Paint.Style.STROKE, text.getPaint().getStyle());
        // Radius 2 is what the shadow switch sets.
        assertEquals(2f, text.getShadowRadius(), 0f);
        click(activity, R.id.txt_bold);
        // A second bold click clears bold but keeps italic, as each flag is kept on its own.
        assertFalse(text.getTypeface().isBold());
        assertTrue(text.getTypeface().isItalic());

        // With no text selected the switches only ask for one.
        MainActivity.activeTextView = null;
        click(activity, R.id.txt_bold);
        assertEquals(activity.getString(R.string.select_text), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void colourOverlayLaysAGradientAtAlpha80() {
        MainActivity activity = start(photo(300, 200), false);
        click(activity, R.id.llcoloroverlay);
        RecyclerView list = activity.findViewById(R.id.rvBgForText);
        ImageView overlay = activity.findViewById(R.id.bgcoloroverlay);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlTextBg).getVisibility());
        assertEquals(46, list.getAdapter().getItemCount());

        clickItem(list, 3);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertTrue(overlay.getBackground() instanceof GradientDrawable);
        // The overlay starts at alpha 80 of 255, shown as 31%.
        assertEquals(80, overlay.getBackground().getAlpha());
        assertEquals("31%", ((TextView) activity.findViewById(R.id.tvBgPer)).getText().toString());
        ((SeekBar) activity.findViewById(R.id.tvBgSeekbar)).setProgress(200);
        // The seek bar's progress becomes the alpha directly.
        assertEquals(200, overlay.getBackground().getAlpha());

        clickItem(list, 0);
        assertEquals(View.INVISIBLE, overlay.getVisibility());
        // Item 0 hides the overlay and removes its background.
        assertNull(overlay.getBackground());
    }

    @Test
    public void overlayPictureIsLaidOverThePhotoAndItemZeroHidesIt() {
        MainActivity activity = start(photo(300, 200), false);
        click(activity, R.id.lloverlay);
        RecyclerView list = activity.findViewById(R.id.mRecycleview);
        ImageView overlay = activity.findViewById(R.id.bgOverlay);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_overlay).getVisibility());
        assertEquals(11, list.getAdapter().getItemCount());

        clickItem(list, 2);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // Robolectric records the resource a drawable came from, so no pixel comparison is needed.
        assertEquals(R.drawable.ol2, shadowOf(overlay.getDrawable()).getCreatedFromResId());
        clickItem(list, 0);
        assertEquals(View.INVISIBLE, overlay.getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void flipMirrorsThePhotoAndASecondFlipMirrorsItBack() {
        MainActivity activity = start(photo(300, 200), false);
        ImageView frame = activity.findViewById(R.id.ivFrame);
        click(activity, R.id.llflip);
        Bitmap flipped = ((BitmapDrawable) frame.getDrawable()).getBitmap();
        assertEquals(Color.BLUE, flipped.getPixel(0, 0));
        // The two corners swap colours, showing a left-right mirror.
        assertEquals(Color.RED, flipped.getPixel(299, 199));
        click(activity, R.id.llflip);
        Bitmap back = ((BitmapDrawable) frame.getDrawable()).getBitmap();
        assertEquals(Color.RED, back.getPixel(0, 0));
        assertEquals(Color.BLUE, back.getPixel(299, 199));
    }

    @Test
    public void saveWritesTempJpgAndOpensTheSaveScreen() {
        MainActivity activity = start(photo(300, 200), false);
        shadowOf(activity).clickMenuItem(R.id.save);
        File file = new File(Environment.getExternalStorageDirectory(), "Ultimate Photo Mixer/Temp.jpg");
        // A length above zero shows the JPEG was actually written.
        assertTrue(file.length() > 0);
        // The written path is also kept in Constant.strpath.
        assertEquals(file.getPath(), Constant.strpath);
        assertNotNull(Global.blendBitmap);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SaveActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void landscapeSaveOpensTheLandscapeSaveScreen() {
        // The landscape blend screen hands over a picture 1000 px wide.
        MainActivity activity = start(photo(1000, 500), true);
        shadowOf(activity).clickMenuItem(R.id.save);
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Ultimate Photo Mixer/Temp.jpg").length() > 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Save_Landscape_Activity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void backClosesTheOpenPanelElseLeaves() {
        MainActivity activity = start(photo(300, 200), false);
        click(activity, R.id.lloverlay);
        activity.onBackPressed();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.rl_overlay).getVisibility());
        // The first back only closes the open panel; the second finishes the activity.
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    // Rules the jobs rest on.

    @Test
    public void textStickersPairWithTheirModelsByTag() {
        MainActivity activity = start(photo(300, 200), false);
        click(activity, R.id.lltext);
        addText(activity, "one");
        TextStickerView two = addText(activity, "two");
        assertEquals("two", Constant.findStickerByTag(MainActivity.textModels, two.getTag().toString()).getText());
        // The first text's tag is "0"; an unknown tag gives null.
        assertEquals("one", Constant.findStickerByTag(MainActivity.textModels, "0").getText());
        assertNull(Constant.findStickerByTag(MainActivity.textModels, "7"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void flipDirectionOneIsUpsideDownTwoIsLeftRightOthersNull() {
        Bitmap photo = photo(4, 2);
        photo.setPixel(0, 0, Color.GREEN);
        // In a 4x2 photo, green at (0, 0) goes to (0, 1) when turned upside down and to (3, 0)
        // when mirrored left to right.
        assertEquals(Color.GREEN, MainActivity.flipBitmap(photo, 1).getPixel(0, 1));
        assertEquals(Color.GREEN, MainActivity.flipBitmap(photo, 2).getPixel(3, 0));
        assertNull(MainActivity.flipBitmap(photo, 3));
    }

    @Test
    @Config(qualifiers = "w1300dp-h1900dp-mdpi")
    public void saveSizeIsAtLeast1000OnTheLongerSideUnlessAlready1000Wide() {
        // Each row is input width and height, then expected width and height: 800 on the longer
        // side becomes 1000, so 600 becomes 750; 720 wide becomes 1000 and 480 becomes 666.7,
        // shown as 667; 1200x900 is already at least 1000 wide and stays.
        int[][] cases = {{600, 800, 750, 1000}, {720, 480, 1000, 667}, {1200, 900, 1200, 900}};
        for (int[] c : cases) {
            MainActivity activity = start(photo(c[0], c[1]), false);
            shadowOf(activity).clickMenuItem(R.id.save);
            assertEquals(c[2], Global.blendBitmap.getWidth());
            assertEquals(c[3], Global.blendBitmap.getHeight());
            // Several activities run in one test, so Glide is reset between them.
            Glide.tearDown();
        }
    }

    @Test
    public void colourOverlayLabelShowsAlphaAsPercentOnlyWhileAGradientIsSet() {
        MainActivity activity = start(photo(300, 200), false);
        click(activity, R.id.llcoloroverlay);
        RecyclerView list = activity.findViewById(R.id.rvBgForText);
        SeekBar bar = activity.findViewById(R.id.tvBgSeekbar);
        TextView label = activity.findViewById(R.id.tvBgPer);
        clickItem(list, 5);
        bar.setProgress(128);
        // 128 of 255 is 50.2%, shown as 50%; 255 shows 100%.
        assertEquals("50%", label.getText().toString());
        bar.setProgress(255);
        assertEquals("100%", label.getText().toString());
        clickItem(list, 0);
        bar.setProgress(10);
        // Once item 0 has cleared the gradient, moving the bar leaves the label at its last value.
        assertEquals("100%", label.getText().toString());
    }
}
