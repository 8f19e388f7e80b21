/*
 * Checks the launcher: each button's label and the screen it opens, the orientation flag written
 * to SecurePreferences, that each opened screen starts, the permission request, and the toast on
 * losing the network. Glide is torn down after each test so its singleton does not carry over.
 */
package belsatra.photomixereditorpro.blendphoto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.Button;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import belsatra.photomixereditorpro.R;
import belsatra.photomixereditorpro.blendphoto.backgroundblend.BlendActivity;
import belsatra.photomixereditorpro.blendphoto.backgroundblend.LandscapeBlendActivity;

@RunWith(RobolectricTestRunner.class)
public class BlendStartActivityTest {

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    /** Clicks a launcher button and returns the screen it opened. */
    private static Intent click(Activity start, int buttonId, String words) {
        Button button = start.findViewById(buttonId);
        // Label and visibility are checked first, since performClick would fire on a hidden button
        // too.
        assertEquals(words, button.getText().toString());
        assertTrue(button.isShown());
        button.performClick();
        // getNextStartedActivity removes the intent it returns, so successive clicks each yield
        // their own screen.
        return shadowOf(start).getNextStartedActivity();
    }

    @Test
    public void eachButtonStoresOrientationAndOpensItsScreen() {
        Activity start = Robolectric.buildActivity(BlendStartActivity.class).setup().get();
        Context app = RuntimeEnvironment.getApplication();

        Intent landscape = click(start, R.id.btnLandscapeBlend, "Landscape Blend");
        assertEquals(LandscapeBlendActivity.class.getName(), landscape.getComponent().getClassName());
        // Landscape stores true; portrait is clicked after it, so its false must overwrite a set
        // value.
        assertTrue(SecurePreferences.getBoolean(app, "orientation"));

        Intent portrait = click(start, R.id.btnPortraitBlend, "Portrait Blend");
        assertEquals(BlendActivity.class.getName(), portrait.getComponent().getClassName());
        assertFalse(SecurePreferences.getBoolean(app, "orientation"));
        // getBoolean alone would also give false for a missing key, so the key's presence is
        // checked too.
        assertTrue(SecurePreferences.contains(app, "orientation"));

        Intent gallery = click(start, R.id.btnMyCreation, "My Creations");
        assertEquals(My_Gallery_Activity.class.getName(), gallery.getComponent().getClassName());
    }

    @Test
    public void everyOpenedScreenStarts() throws Exception {
        Activity start = Robolectric.buildActivity(BlendStartActivity.class).setup().get();
        for (int id : new int[] {R.id.btnPortraitBlend, R.id.btnLandscapeBlend, R.id.btnMyCreation}) {
            start.findViewById(id).performClick();
            Intent opened = shadowOf(start).getNextStartedActivity();
            // The intent is passed when building, so the screen gets its extras as when opened
            // from the launcher.
            Class<? extends Activity> screen = Class.forName(opened.getComponent().getClassName()).asSubclass(Activity.class);
            assertNotNull(Robolectric.buildActivity(screen, opened).setup().get());
            // Runs work posted by that screen before the next button is clicked.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void startAsksOnceForThePermissionsTheScreensCheck() {
        Activity start = Robolectric.buildActivity(BlendStartActivity.class).setup().get();
        // assertArrayEquals also checks the order of the three permissions in the latest request.
        assertArrayEquals(new String[] {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(start).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void lostNetworkShowsNoConnectionToast() {
        Robolectric.buildActivity(BlendStartActivity.class).setup();
        Context app = RuntimeEnvironment.getApplication();
        // A null active network reads as no connection; the broadcast then tells the launcher, and
        // idle delivers it on the main looper.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.no_connection), ShadowToast.getTextOfLatestToast());
    }
}
