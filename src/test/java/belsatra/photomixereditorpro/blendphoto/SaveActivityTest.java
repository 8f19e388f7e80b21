/*
 * Robolectric tests of the two save screens, which write Global.blendBitmap into the app's
 * external folder and then offer zoom, delete, share and home actions. setUp() clears
 * FileProvider's static root cache and the folder, and puts a 40 by 30 red bitmap in
 * Global.blendBitmap as the picture to save; tearDown() clears it again. openAndSave() builds a
 * screen, moves the main looper past the delayed save and waits for the saved label. Most tests
 * start there, then inspect the one written file through onlySavedFile() and head(), or press the
 * screen's buttons and read the started intents, dialogs and toasts through Robolectric's shadows.
 */
package belsatra.photomixereditorpro.blendphoto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Switch;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

import belsatra.photomixereditorpro.R;

/** The portrait (SaveActivity) and landscape (Save_Landscape_Activity) save screens. */
@RunWith(RobolectricTestRunner.class)
public class SaveActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The folder the save screens write into; tests list it to find what was saved.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), Constant.appFolderName);

    @Before
    public void setUp() throws Exception {
        // FileProvider keeps its roots in a static cache; each test has its own external storage folder.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // The field is private, so reflection must open it before the map can be cleared.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // A null listFiles() result, meaning the folder is missing, is handled as empty; the
        // folder itself is not created here.
        File[] old = folder.listFiles();
        for (File file : old == null ? new File[0] : old) {
            file.delete();
        }
        // A width and height that differ let the landscape test check that both survive the save
        // unchanged; the red fill gives the picture content.
        Global.blendBitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        Global.blendBitmap.eraseColor(Color.RED);
    }

    @After
    public void tearDown() {
        Glide.tearDown();
        // Without this, the static would carry one test's bitmap into the next, which matters for
        // the test that expects no picture.
        Global.blendBitmap = null;
    }

    /** Opens a save screen as MainActivity does and lets its delayed save run to the end. */
    private <T extends Activity> T openAndSave(Class<T> screen) throws InterruptedException {
        T activity = Robolectric.buildActivity(screen).setup().get();
        // Advancing 1100 ms of fake time runs the save that the screen schedules after it starts;
        // the wait that follows covers the rest, until the saved label turns visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        Idle.until(() -> activity.findViewById(R.id.txt_saved).getVisibility() == View.VISIBLE);
        return activity;
    }

    private File onlySavedFile() {
        File[] files = folder.listFiles();
        assertNotNull(files);
        // Exactly one file must exist, so a save that wrote twice, or left an older file behind,
        // fails here.
        assertEquals(1, files.length);
        return files[0];
    }

    private static byte[] head(File file) throws Exception {
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] head = new byte[2];
            // Two bytes are enough to tell the formats apart: JPEG files begin with 0xFF 0xD8, and
            // PNG files with 0x89 followed by 'P'.
            assertEquals(2, in.read(head));
            return head;
        }
    }

    /**
     * Presses the positive button on whichever dialog opened last, then drains the looper so the
     * click handler's work has run before the caller asserts.
     */
    private static void confirmDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void portraitSaveWritesJpegAndShowsSavedTextAndThumbnail() throws Exception {
        SaveActivity activity = openAndSave(SaveActivity.class);
        File saved = onlySavedFile();
        // The default save names the file BlendMePhoto, then digits, then .jpg, and the header
        // shows the bytes really are JPEG and are not just named so.
        assertTrue(saved.getName().matches("BlendMePhoto\\d+\\.jpg"));
        assertArrayEquals(new byte[] {(byte) 0xFF, (byte) 0xD8}, head(saved));
        // A width of 40 shows the bitmap was written at its original size.
        assertEquals(40, BitmapFactory.decodeFile(saved.getPath()).getWidth());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.zoom_imageview).getVisibility());
        // After the save, the thumbnail is shown and the progress bar is made invisible, not gone.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.progressbar).getVisibility());
    }

    @Test
    public void landscapeSaveWritesThePictureMainActivityHandsOver() throws Exception {
        Save_Landscape_Activity activity = openAndSave(Save_Landscape_Activity.class);
        Bitmap saved = BitmapFactory.decodeFile(onlySavedFile().getPath());
        assertEquals(40, saved.getWidth());
        assertEquals(30, saved.getHeight());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.zoom_imageview).getVisibility());
    }

    @Test
    public void highResolutionSwitchOnTheStartScreenSavesPng() throws Exception {
        // The switch is read from a fresh start screen, where it begins unchecked, and is flipped
        // with a click.
        Switch highResolution = Robolectric.buildActivity(BlendStartActivity.class).setup().get().findViewById(R.id.switchResolution);
        assertFalse(highResolution.isChecked());
        highResolution.performClick();
        // A second start screen, built separately, shows the switch checked, so the choice is kept
        // beyond one activity instance; the save that follows then writes PNG.
        assertTrue(Robolectric.buildActivity(BlendStartActivity.class).setup().get().<Switch>findViewById(R.id.switchResolution).isChecked());
        openAndSave(Save_Landscape_Activity.class);
        File saved = onlySavedFile();
        assertTrue(saved.getName().matches("BlendMePhoto\\d+\\.png"));
        assertArrayEquals(new byte[] {(byte) 0x89, 'P'}, head(saved));
    }

    @Test
    public void withoutPictureNothingIsSavedAndDeleteFindsNoFile() {
        // With no picture to save, the screen must report it with a toast, hide the progress bar
        // and leave the folder empty or absent.
        Global.blendBitmap = null;
        Save_Landscape_Activity activity = Robolectric.buildActivity(Save_Landscape_Activity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(app.getString(R.string.image_not_found), ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.progressbar).getVisibility());
        assertTrue(folder.listFiles() == null || folder.listFiles().length == 0);

        // Delete still asks for confirmation when nothing was saved; once confirmed, it reports a
        // missing file and starts no other screen.
        activity.findViewById(R.id.ivhomedelete).performClick();
        confirmDialog();
        assertEquals(app.getString(R.string.file_not_found), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aSaveThatCannotWriteSaysSoOnBothScreensAndRecordsNothing() throws Exception {
        // A plain file where the app's folder belongs leaves the save nowhere to write.
        folder.getParentFile().mkdirs();
        // setUp() has already emptied the folder, so delete() can remove it, and createNewFile()
        // then puts a plain file at that path.
        folder.delete();
        assertTrue(folder.createNewFile());
        for (Class<? extends Activity> screen : Arrays.asList(SaveActivity.class, Save_Landscape_Activity.class)) {
            // Toasts from the first screen are cleared, so the second screen's failure message is
            // checked on its own.
            ShadowToast.reset();
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
            // The progress bar turning invisible marks the end of the failed attempt; the saved
            // label must stay invisible and no broadcast may be sent.
            Idle.until(() -> activity.findViewById(R.id.progressbar).getVisibility() == View.INVISIBLE);
            assertEquals(app.getString(R.string.save_failed), ShadowToast.getTextOfLatestToast());
            assertEquals(View.INVISIBLE, activity.findViewById(R.id.txt_saved).getVisibility());
            assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
        }
    }

    @Test
    public void zoomRevealsFullPictureAndBackOrCloseHidesIt() throws Exception {
        SaveActivity portrait = openAndSave(SaveActivity.class);
        View reveal = portrait.findViewById(R.id.revealframeview);
        // Tapping the thumbnail shows the reveal view over the screen.
        portrait.findViewById(R.id.zoom_imageview).performClick();
        assertEquals(View.VISIBLE, reveal.getVisibility());
        // While the reveal view is open, back hides it and does not finish the activity; 400 ms of
        // fake time lets the hiding finish before the check.
        portrait.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.INVISIBLE, reveal.getVisibility());
        assertFalse(portrait.isFinishing());

        Save_Landscape_Activity landscape = openAndSave(Save_Landscape_Activity.class);
        View landscapeReveal = landscape.findViewById(R.id.revealframeview);
        landscape.findViewById(R.id.zoom_imageview).performClick();
        assertEquals(View.VISIBLE, landscapeReveal.getVisibility());
        // The landscape screen is closed through its close image instead of back.
        landscape.findViewById(R.id.imgclodimage).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.INVISIBLE, landscapeReveal.getVisibility());
    }

    @Test
    public void deleteAsksThenRemovesSavedFileAndGoesToStart() throws Exception {
        SaveActivity activity = openAndSave(SaveActivity.class);
        File saved = onlySavedFile();
        activity.findViewById(R.id.ivhomedelete).performClick();
        // The click only opens a confirmation dialog; the file must still exist until the positive
        // button is pressed.
        assertTrue(saved.exists());
        confirmDialog();
        assertFalse(saved.exists());
        // After deleting, the screen moves on to the start screen.
        assertEquals(BlendStartActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareOpensChooserWithFileProviderUriOfStrpath() throws Exception {
        SaveActivity activity = openAndSave(SaveActivity.class);
        // The share buttons work from the static Constant.strpath, so the test points it at the
        // saved file.
        Constant.strpath = onlySavedFile().getPath();
        activity.findViewById(R.id.ivShare).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps an ACTION_SEND intent whose stream is a content URI from the app's
        // FileProvider authority, ending in the saved file's name.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("belsatra.photomixereditorpro.provider", uri.getAuthority());
        assertEquals(onlySavedFile().getName(), uri.getLastPathSegment());
    }

    @Test
    public void appButtonSharesToInstalledAppElseSaysNotInstalled() throws Exception {
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        whatsapp.applicationInfo = new ApplicationInfo();
        whatsapp.applicationInfo.packageName = "com.whatsapp";
        // A package record added to the shadow package manager makes the app look installed;
        // Instagram is not added, so its button must show a toast and start nothing.
        shadowOf(app.getPackageManager()).installPackage(whatsapp);
        SaveActivity activity = openAndSave(SaveActivity.class);
        Constant.strpath = onlySavedFile().getPath();

        activity.findViewById(R.id.ivWhats).performClick();
        Intent send = shadowOf(activity).getNextStartedActivity();
        // The send intent goes straight to the installed package and carries the same FileProvider
        // URI.
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals("belsatra.photomixereditorpro.provider", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());

        activity.findViewById(R.id.ivInsta).performClick();
        assertEquals("Instagram app is not installed", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void homeGoesToStartScreen() throws Exception {
        SaveActivity activity = openAndSave(SaveActivity.class);
        activity.findViewById(R.id.ivhome).performClick();
        assertEquals(BlendStartActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
