/*
 * Checks the landscape blend screen on a device configuration with the +land qualifier, starting
 * each test from the launcher's landscape button through the base class. The background tests go
 * from the strip button to a tile, then through the chooser and crop results that the base class
 * hands back, and read the frame's centre colour to see which picture is in place. The layer,
 * blend bar, delete, next and back tests reuse the base class checks, with only the
 * screen-specific set-up done here.
 */
package belsatra.photomixereditorpro.blendphoto.backgroundblend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import belsatra.photomixereditorpro.R;
import belsatra.photomixereditorpro.blendphoto.Global;
import belsatra.photomixereditorpro.blendphoto.model.BlendBackModel;

/** The landscape blend screen's jobs, run on a device held sideways after the launcher's landscape button. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "+land")
public class LandscapeBlendActivityTest extends BlendScreenSupport {

    private static LandscapeBlendActivity start() {
        return startFromLauncher(R.id.btnLandscapeBlend, LandscapeBlendActivity.class);
    }

    /** Taps the strip's gallery tile; with the camera permission the camera-and-gallery chooser opens. */
    private static void pickBackgroundThroughChooser(LandscapeBlendActivity activity, File picture) {
        // The strip opens from the background button; tile 0 is the gallery tile.
        activity.findViewById(R.id.llbackground).performClick();
        idle();
        RecyclerView strip = activity.findViewById(R.id.rvControl);
        strip.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.llgalleryicon).performClick();
        // The tap marks the pick as coming from the gallery before anything is returned.
        assertTrue(activity.fromGallery);
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        // The chooser is answered with the picture as the result's data Uri, and then the crop
        // screen started next is run.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        runCrop(activity);
    }

    @Test
    public void backgroundStripLoadsTheTappedBundledPictureAsFrame() throws Exception {
        LandscapeBlendActivity activity = start();
        activity.findViewById(R.id.llbackground).performClick();
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_backgroundoption).getVisibility());
        RecyclerView strip = activity.findViewById(R.id.rvControl);
        // The strip has one tile for each bundled picture name in categoryImages, and tile 0 also
        // shows the gallery icon.
        assertEquals(activity.categoryImages.length, strip.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, strip.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.llgalleryicon).getVisibility());
        ImageView thumb = strip.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.imageView);
        // Thumbnails load asynchronously, so the test waits for tile 3's drawable before tapping
        // it.
        waitFor(() -> thumb.getDrawable() != null);

        ImageView frame = activity.findViewById(R.id.frameImage);
        // The bundled picture's centre colour is what the frame must show after the tap.
        Bitmap asset = BitmapFactory.decodeStream(activity.getAssets().open(activity.categoryImages[3]));
        int bgland4 = asset.getPixel(asset.getWidth() / 2, asset.getHeight() / 2);
        waitFor(() -> frame.getDrawable() != null);
        // Before the tap, the frame must hold a different picture, or the final wait would prove
        // nothing.
        assertFalse(near(centre(frame), bgland4));
        thumb.performClick();
        waitFor(() -> frame.getDrawable() != null && near(centre(frame), bgland4));
    }

    @Test
    public void galleryTileCropsThePickedPictureSixByThreeAndMakesItTheFrame() throws Exception {
        // With the camera permission granted, the gallery tile opens the camera-and-gallery
        // chooser instead of the album.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        LandscapeBlendActivity activity = start();
        pickBackgroundThroughChooser(activity, picture(activity, "square.png", 300, 300, Color.RED));

        ImageView frame = activity.findViewById(R.id.frameImage);
        waitFor(() -> frame.getDrawable() != null && near(centre(frame), Color.RED));
        // The 300x300 red square comes back cropped to 6:3, so the frame bitmap's width is twice
        // its height, within 2 px.
        assertEquals(2 * bitmapOf(frame).getHeight(), bitmapOf(frame).getWidth(), 2);
    }

    @Test
    public void aSecondGalleryBackgroundReplacesTheFirst() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        LandscapeBlendActivity activity = start();
        ImageView frame = activity.findViewById(R.id.frameImage);
        pickBackgroundThroughChooser(activity, picture(activity, "red.png", 300, 300, Color.RED));
        waitFor(() -> frame.getDrawable() != null && near(centre(frame), Color.RED));
        // The second pick runs the same chooser and crop path again; the frame must turn green, so
        // the first background is not kept.
        pickBackgroundThroughChooser(activity, picture(activity, "green.png", 300, 300, Color.GREEN));
        waitFor(() -> frame.getDrawable() != null && near(centre(frame), Color.GREEN));
    }

    @Test
    public void aTapOnAnOnlineBackgroundThatIsNotLockedPicksIt() {
        LandscapeBlendActivity activity = start();
        BlendBackModel plain = new BlendBackModel();
        plain.setId("7");
        // An isads value of 0 marks the background as not locked.
        plain.setIsads(0L);
        activity.allBackgrounds = new ArrayList<>(Collections.singletonList(plain));
        // The list of backgrounds is set directly and the load starts at 0, so the one model ends
        // up at adapter position 0.
        activity.loadMoreBackgrounds(0);
        // The panel with the online list is shown directly, so the list's item exists once the
        // looper is idled.
        activity.llnewframe.setVisibility(View.VISIBLE);
        idle();
        RecyclerView list = activity.findViewById(R.id.onlinemRecycleview);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivImage).performClick();
        // The tap must select the very model from the list.
        assertSame(plain, activity.selectedBackground);
    }

    @Test
    public void addedPictureBecomesASoftEdgedLayerToDragPinchAndTwist() throws Exception {
        LandscapeBlendActivity activity = start();
        // A 200x120 picture is added and cropped to 120x120.
        addLayer(activity, picture(activity, "layer.png", 200, 120, Color.BLUE));
        RelativeLayout layer = Global.mainLayout;
        assertSame(activity.findViewById(R.id.relSave), layer.getParent());
        assertEquals(120, LandscapeBlendActivity.cropWidth);
        assertEquals(120, LandscapeBlendActivity.cropHeight);
        // The new layer already has a soft edge: alpha 0 at its left edge and opaque at its centre
        // (60,60).
        assertEquals(0, alpha(Global.imageView2, 0, 60));
        assertEquals(255, alpha(Global.imageView2, 60, 60));

        checkTheLayerIsDraggedPinchedAndTwisted(layer);
    }

    @Test
    public void blendBarsFadeTheLayerEdgeAndSetItsAlpha() throws Exception {
        checkBlendBarsFadeTheLayerEdgeAndSetItsAlpha(start());
    }

    @Test
    public void aShapeMasksTheSquareLayerUntilRemoved() throws Exception {
        LandscapeBlendActivity activity = start();
        activity.findViewById(R.id.llshape).performClick();
        idle();
        // Choosing triangles hides the circle list, and choosing circles shows it again.
        activity.findViewById(R.id.triangle_button).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.circle_button_recycler_view).getVisibility());
        activity.findViewById(R.id.circle_button).performClick();
        idle();
        RecyclerView circles = activity.findViewById(R.id.circle_button_recycler_view);
        checkTheFirstCircleDoesNothingBeforeAnyLayer(circles);
        // A square 120x120 layer, so the circle's corner at (12,12) falls outside it.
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
}
