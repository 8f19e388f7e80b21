/*
 * Runs the blend helpers on real pixels under Robolectric's native graphics and checks them. Each
 * test builds solid-colour bitmaps or prepared databases, calls one helper and reads back sizes,
 * alpha values or stored keys. The mask test gets its bitmap pool from the Glide singleton, so
 * Glide is reset after every test. The database test creates both favourites files at version 1 on
 * disk before either helper opens them, so the helpers must take over existing files.
 */
package belsatra.photomixereditorpro.blendphoto.backgroundblend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import belsatra.photomixereditorpro.blendphoto.CompressImage;
import belsatra.photomixereditorpro.blendphoto.Constant;
import belsatra.photomixereditorpro.blendphoto.database.LandscapeRecentDatabaseHelper;
import belsatra.photomixereditorpro.blendphoto.database.RecentDatabaseHelper;
import belsatra.photomixereditorpro.blendphoto.model.BlendBackModel;
import belsatra.photomixereditorpro.blendphoto.model.CategoryBackground;
import belsatra.photomixereditorpro.blendphoto.transformation.MaskTransformation;

/** The rules the blend screens rest on: the soft edge, the fit to the screen, the shape mask, the favourites' databases, category names. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BlendRulesTest {

    @After
    public void tearDownGlide() {
        // Glide keeps a process-wide singleton once Glide.get has run; tearing it down stops the
        // mask test's pool from leaking into the next test.
        Glide.tearDown();
    }

    private static Bitmap solid(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    private static int alpha(Bitmap bitmap, int x, int y) {
        // The unsigned shift leaves only the top byte of the ARGB int, so the result is alpha
        // 0..255; a signed shift would turn an opaque pixel (0xFF......) into -1.
        return bitmap.getPixel(x, y) >>> 24;
    }

    @Test
    public void previewIsTheSizeAskedAndFadesItsBorderOverSizePixels() {
        // The 40x30 source comes back at the asked 80x60 with a 10-pixel fade: x=0 and the last
        // row y=59 are fully transparent, x=5 and y=54 (5 pixels in) are about 255*5/10 = 127, and
        // from 10 pixels in the blue is fully opaque.
        Bitmap soft = CompressImage.createPreview(solid(40, 30, Color.BLUE), 10, 80, 60);
        assertEquals(80, soft.getWidth());
        assertEquals(60, soft.getHeight());
        assertEquals(0, alpha(soft, 0, 30));
        assertEquals(0, alpha(soft, 40, 59));
        // The third argument is a tolerance of 1 for rounding in the fade.
        assertEquals(127, alpha(soft, 5, 30), 1);
        assertEquals(127, alpha(soft, 40, 54), 1);
        assertEquals(Color.BLUE, soft.getPixel(10, 30));
        assertEquals(Color.BLUE, soft.getPixel(40, 30));

        // With a fade size of 1 only the outermost ring is transparent: x=0 has alpha 0, while
        // (1,1) is already opaque.
        Bitmap hard = CompressImage.createPreview(solid(40, 30, Color.BLUE), 1, 40, 30);
        assertEquals(0, alpha(hard, 0, 15));
        assertEquals(255, alpha(hard, 1, 1));
    }

    @Test
    public void resizeFitsALargePictureToTheScreenKeepingItsRatio() {
        // 800x400 into 320x470: the width limits, 320/800 = 0.4, so 320x160; 300x940: the height
        // limits, 470/940 = 0.5, so 150x470.
        Bitmap wide = CompressImage.resizeBitmap(solid(800, 400, Color.RED), 320, 470);
        assertEquals(320, wide.getWidth());
        assertEquals(160, wide.getHeight());
        Bitmap tall = CompressImage.resizeBitmap(solid(300, 940, Color.RED), 320, 470);
        assertEquals(150, tall.getWidth());
        assertEquals(470, tall.getHeight());
        Bitmap small = solid(100, 100, Color.RED);
        // A 100x100 picture already fits, and the same instance comes back unscaled.
        assertSame(small, CompressImage.resizeBitmap(small, 320, 470));
    }

    @Test
    public void maskKeepsOnlyThePicturePixelsUnderTheOpaqueShape() {
        Context context = RuntimeEnvironment.getApplication();
        // The 10x10 shape is opaque black in its left half (x 0..4) and transparent in its right
        // half.
        Bitmap shape = solid(10, 10, Color.TRANSPARENT);
        for (int y = 0; y < 10; y++) {
            for (int x = 0; x < 5; x++) {
                shape.setPixel(x, y, Color.BLACK);
            }
        }
        MaskTransformation mask = new MaskTransformation(7, new BitmapDrawable(context.getResources(), shape));
        // The 40x20 red picture is masked at full size, so the shape is stretched fourfold across:
        // x below 20 stays red, and x from 20 on becomes transparent.
        Bitmap masked = mask.transform(context, BitmapResource.obtain(solid(40, 20, Color.RED), Glide.get(context).getBitmapPool()), 40, 20).get();
        assertEquals(40, masked.getWidth());
        assertEquals(Color.RED, masked.getPixel(5, 10));
        assertEquals(Color.RED, masked.getPixel(15, 3));
        assertEquals(0, alpha(masked, 25, 10));
        assertEquals(0, alpha(masked, 35, 17));
    }

    @Test
    public void favouriteDatabasesUpgradedFromVersionOneTakeNewFavourites() {
        Context context = RuntimeEnvironment.getApplication();
        // Each pair is a database file name and its table, created with only id and url at version
        // 1, so opening it through the helper must run the upgrade.
        for (String[] names : new String[][] {{"FavouriteBack", "BlendModelBack"}, {"LandFavouriteBack", "LandBlendModelBack"}}) {
            SQLiteDatabase old = context.openOrCreateDatabase(names[0], Context.MODE_PRIVATE, null);
            old.execSQL("CREATE TABLE " + names[1] + "(id text not null, url text not null)");
            old.setVersion(1);
            old.close();
        }
        BlendBackModel favourite = new BlendBackModel();
        favourite.setId("12");
        RecentDatabaseHelper portrait = new RecentDatabaseHelper(context);
        // The stored key is the prefix followed by the id: "a" and "12" give "a12".
        portrait.insertBackWithId(favourite, "a");
        assertTrue(portrait.existsBack("a12"));
        LandscapeRecentDatabaseHelper landscape = new LandscapeRecentDatabaseHelper(context);
        landscape.insertBackWithId(favourite, "a");
        assertTrue(landscape.existsBack("a12"));
    }

    @Test
    public void categoryNameIsTheLanguageNameThenEnglishThenCatname() {
        CategoryBackground category = new CategoryBackground();
        category.setCatname("nature");
        category.setEn("Nature");
        category.setDe("Natur");
        // German is set, so "de" gives it; "fr" has no entry and null has no language, so both
        // fall back to English.
        assertEquals("Natur", Constant.localizedCategoryName("de", category));
        assertEquals("Nature", Constant.localizedCategoryName("fr", category));
        assertEquals("Nature", Constant.localizedCategoryName(null, category));
        // With English emptied, an unknown language falls through to catname.
        category.setEn("");
        assertEquals("nature", Constant.localizedCategoryName("xx", category));
    }
}
