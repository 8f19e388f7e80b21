/*
 * Robolectric tests of the portrait blend screen, each started through the launcher's portrait
 * button by startFromLauncher from BlendScreenSupport. Tests pick pictures through the album and
 * crop flow, then read the shared Global fields and BlendActivity's static canvas size to check
 * which layer is current and how it is drawn. Checks shared with the landscape screen are handed
 * to the base class's check methods; the tests written out here cover the background strip, the
 * shape tabs and switching between layers. Native graphics mode gives decoded and drawn bitmaps
 * real pixels that can be sampled.
 */
package belsatra.photomixereditorpro.blendphoto.backgroundblend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import belsatra.photomixereditorpro.R;
import belsatra.photomixereditorpro.blendphoto.Global;

/** The portrait blend screen's jobs, run as a user does after the launcher's portrait button. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BlendActivityTest extends BlendScreenSupport {

    private static BlendActivity start() {
        return startFromLauncher(R.id.btnPortraitBlend, BlendActivity.class);
    }

    @Test
    public void backgroundStripLoadsTheTappedBundledPictureAsFrame() throws Exception {
        BlendActivity activity = start();
        activity.findViewById(R.id.llbackground).performClick();
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_backgroundoption).getVisibility());
        RecyclerView strip = activity.findViewById(R.id.rvControl);
        // The strip has one tile per bundled background path; position 0 is the gallery tile,
        // which shows its icon in place of a picture.
        assertEquals(activity.bgPaths.length, strip.getAdapter().getItemCount());
        View galleryTile = strip.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.VISIBLE, galleryTile.findViewById(R.id.llgalleryicon).getVisibility());
        assertEquals(View.GONE, galleryTile.findViewById(R.id.imageView).getVisibility());
        ImageView thumb = strip.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.imageView);
        waitFor(() -> thumb.getDrawable() != null);

        ImageView frame = activity.findViewById(R.id.frameImage);
        // A pixel sampled straight from the fourth bundled asset is the colour the frame must take
        // once that tile is tapped; the frame must not show it before the tap.
        int bg3 = BitmapFactory.decodeStream(activity.getAssets().open(activity.bgPaths[3])).getPixel(120, 120);
        waitFor(() -> frame.getDrawable() != null);
        assertFalse(near(centre(frame), bg3));
        thumb.performClick();
        // Loading is asynchronous, so the test waits until the frame's centre matches the sampled
        // colour.
        waitFor(() -> frame.getDrawable() != null && near(centre(frame), bg3));
    }

    @Test
    public void galleryTileCropsThePickedPictureSquareAndMakesItTheFrame() throws Exception {
        BlendActivity activity = start();
        activity.findViewById(R.id.llbackground).performClick();
        idle();
        RecyclerView strip = activity.findViewById(R.id.rvControl);
        strip.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.llgalleryicon).performClick();
        // The gallery tile marks the next album pick as being for the background, not for a layer.
        assertTrue(activity.pickFromGallery);
        // A 300 by 200 red picture is picked and cropped; the frame must end up red and square,
        // and no layer is created.
        pickFromAlbumAndCrop(activity, picture(activity, "wide.png", 300, 200, Color.RED));

        ImageView frame = activity.findViewById(R.id.frameImage);
        waitFor(() -> frame.getDrawable() != null && near(centre(frame), Color.RED));
        assertEquals(bitmapOf(frame).getWidth(), bitmapOf(frame).getHeight());
        assertNull(Global.mainLayout);
    }

    @Test
    public void addedPictureBecomesASoftEdgedLayerToDragPinchAndTwist() throws Exception {
        BlendActivity activity = start();
        // A 200 by 120 picture leaves a 120 by 120 canvas, with the layer added to relSave; alpha
        // 0 at the left edge of the middle row and 255 at the centre show a faded edge around an
        // opaque middle.
        addLayer(activity, picture(activity, "layer.png", 200, 120, Color.BLUE));
        RelativeLayout layer = Global.mainLayout;
        assertSame(activity.findViewById(R.id.relSave), layer.getParent());
        assertEquals(120, BlendActivity.canvasWidth);
        assertEquals(120, BlendActivity.canvasHeight);
        assertEquals(0, alpha(Global.imageView2, 0, 60));
        assertEquals(255, alpha(Global.imageView2, 60, 60));

        checkTheLayerIsDraggedPinchedAndTwisted(layer);
    }

    @Test
    public void blendBarsFadeTheLayerEdgeAndSetItsAlpha() throws Exception {
        checkBlendBarsFadeTheLayerEdgeAndSetItsAlpha(start());
    }

    @Test
    public void shapeTabsShowOneListAndAShapeMasksTheLayerUntilRemoved() throws Exception {
        BlendActivity activity = start();
        activity.findViewById(R.id.llshape).performClick();
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llshapeview).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.button_menu_layout).getVisibility());
        // Switching to another tab and then to circles leaves only the circle list visible; the
        // four other lists must be gone.
        activity.findViewById(R.id.diagonal_button).performClick();
        activity.findViewById(R.id.circle_button).performClick();
        for (int list : new int[]{R.id.triangle_button_recycler_view, R.id.rectangle_button_recycler_view,
                R.id.diagonal_button_recycler_view, R.id.polygon_button_recycler_view}) {
            assertEquals(View.GONE, activity.findViewById(list).getVisibility());
        }
        RecyclerView circles = activity.findViewById(R.id.circle_button_recycler_view);
        assertEquals(View.VISIBLE, circles.getVisibility());
        idle();
        // The first circle is tapped once before any layer exists and again after one is added, so
        // both the no-layer path and the masking path are covered.
        checkTheFirstCircleDoesNothingBeforeAnyLayer(circles);
        addLayer(activity, picture(activity, "layer.png", 120, 120, Color.BLUE));
        checkTheFirstCircleMasksTheLayerUntilRemoved(activity, circles);
    }

    @Test
    public void deleteRemovesTheCurrentLayerAfterConfirmingOrAsksForATouch() throws Exception {
        checkDeleteRemovesTheCurrentLayerAfterConfirmingOrAsksForATouch(start());
    }

    @Test
    public void nextCapturesTheCanvasAndOpensTheEditorOrAsksForAPicture() throws Exception {
        checkNextCapturesTheCanvasAndOpensTheEditorOrAsksForAPicture(start());
    }

    @Test
    public void backClosesTheOpenPanelThenAsksBeforeLeaving() {
        checkBackClosesTheOpenPanelThenAsksBeforeLeaving(start());
    }

    @Test
    public void shapeOnANonSquareCanvasOnlyShowsTheSquareToast() throws Exception {
        BlendActivity activity = start();
        activity.findViewById(R.id.lladdimage).performClick();
        File wide = picture(activity, "wide.png", 200, 120, Color.BLUE);
        pickFromAlbum(activity, wide);
        // Returning the picture uncropped keeps it at 200 by 120, so the canvas is not square.
        returnUncropped(activity, wide);
        waitFor(() -> Global.mainLayout != null);
        assertEquals(200, BlendActivity.canvasWidth);

        activity.findViewById(R.id.llshape).performClick();
        idle();
        RecyclerView circles = activity.findViewById(R.id.circle_button_recycler_view);
        circles.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageview).performClick();
        // On that canvas the shape is refused with a toast: the layer's tag stays "0" and the
        // shape delete button stays invisible.
        waitFor(() -> activity.getString(R.string.applyonsquareimages).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", Global.imageView2.getTag());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.rlshapedelete).getVisibility());
    }

    @Test
    public void touchingALayerMakesItCurrent() throws Exception {
        BlendActivity activity = start();
        addLayer(activity, picture(activity, "first.png", 120, 120, Color.BLUE));
        RelativeLayout first = Global.mainLayout;
        Bitmap firstPicture = Global.resultBitmap;
        // The second, smaller layer becomes current and sets the canvas to 80.
        addLayer(activity, picture(activity, "second.png", 80, 80, Color.RED));
        assertNotEquals(first, Global.mainLayout);
        assertEquals(80, BlendActivity.canvasWidth);

        // A down and up inside the first layer selects it again, bringing back its three image
        // views, its picture and its 120 by 120 canvas, and refreshing the delete and shape
        // previews from it.
        touch(first, MotionEvent.ACTION_DOWN, 5, 5);
        touch(first, MotionEvent.ACTION_UP, 5, 5);
        assertSame(first, Global.mainLayout);
        assertSame(first.getChildAt(0), Global.imageView);
        assertSame(first.getChildAt(1), Global.imageView2);
        assertSame(first.getChildAt(2), Global.imageView3);
        assertSame(firstPicture, Global.resultBitmap);
        assertEquals(120, BlendActivity.canvasWidth);
        assertEquals(120, BlendActivity.canvasHeight);
        assertSame(firstPicture, bitmapOf(activity.findViewById(R.id.imgimagedelete)));
        assertSame(bitmapOf(Global.imageView2), bitmapOf(activity.findViewById(R.id.shapeshowimage)));
    }
}
