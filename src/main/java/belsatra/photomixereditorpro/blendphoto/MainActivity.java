/*
 * Runs a single photo-editing screen. The picture passed in through Global.originalBitmap is shown
 * in ivFrame inside the rlMain container, and the tool bar opens panels that add sticker and text
 * views over it, lay a colour gradient or an overlay image on it, mirror it, or recolour it with a
 * lookup-table effect. Shared state lives in fields: originalBitmap is what effects start from,
 * currentBitmap is what flips start from, and the static activeSticker, activeTextView and
 * textModels connect the text and sticker controls to the view being edited. onCreate must run
 * first, because it binds every view that the click, back and toggle handlers read. Saving
 * captures rlMain, scales the capture into Global.blendBitmap, starts one of two save activities
 * chosen by orientation, then writes a second capture to Temp.jpg and asks the media scanner to
 * index it.
 */
package belsatra.photomixereditorpro.blendphoto;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;

import belsatra.photomixereditorpro.R;
import belsatra.photomixereditorpro.blendphoto.adapter.TabsPagerAdapter;
import belsatra.photomixereditorpro.blendphoto.backgroundblend.BitmapLoader;
import belsatra.photomixereditorpro.blendphoto.backgroundblend.EffectAdapter;
import belsatra.photomixereditorpro.blendphoto.backgroundblend.OfflineTextAdapter;
import belsatra.photomixereditorpro.blendphoto.backgroundblend.RecyclerStkrResAdapter;
import belsatra.photomixereditorpro.blendphoto.backgroundblend.TabHost;
import belsatra.photomixereditorpro.blendphoto.backgroundblend.TextBgAdapter;
import belsatra.photomixereditorpro.blendphoto.database.DatabaseHelper;
import belsatra.photomixereditorpro.blendphoto.model.CategoryModel;
import belsatra.photomixereditorpro.blendphoto.model.OnlineTTF;
import belsatra.photomixereditorpro.blendphoto.model.StickerTextviewModel;
import belsatra.photomixereditorpro.blendphoto.stikerview.StickerView;
import belsatra.photomixereditorpro.blendphoto.view.TextStickerView;
import belsatra.photomixereditorpro.colorseekbar.ColorSeekBar;
import belsatra.photomixereditorpro.seek_bar_compat.SeekBarCompat;

/**
 * The activity is its own View.OnClickListener, so onClick handles the tool bar, the text-editor
 * tabs and the panel close buttons through one switch on the view id.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static, so one value is shared across instances and outlives the activity. addStickerView,
     * setActiveSticker and StickerOperationListener.onEdit replace it, and most tool buttons take
     * it out of edit mode before opening their panel.
     */
    public static StickerView activeSticker;
    /**
     * The text view that the switches, colour slider and font list act on. Its model in textModels
     * is found through its tag. It becomes null only when a back press leaves the screen.
     */
    public static TextStickerView activeTextView;
    /**
     * Models of the added text views, in the order they were added. The index at which a model is
     * added becomes the tag of its view. The list is static and is cleared only when a back press
     * leaves the screen.
     */
    public static ArrayList<StickerTextviewModel> textModels = new ArrayList<>();
    /**
     * While true, ivAddTextSticker rewrites activeTextView instead of adding a new view, and
     * opening the text panel fills the field from the active text. onCreate and every canvas touch
     * reset it to false.
     */
    public static boolean isTextEditing = false;
    /**
     * When true, ivAddTextSticker always takes the update branch, and a canvas touch keeps the
     * typed text instead of clearing it.
     */
    public static boolean textEditLocked = false;
    /**
     * Overlay image set by OverlayAdapter. It is resized to ivFrame each time a non-zero overlay
     * position is chosen.
     */
    public ImageView bgOverlay;
    /**
     * Holds the gradient from setBackgroundGradient. The background seek bar changes the alpha of
     * this view's background drawable.
     */
    public ImageView bgcoloroverlay;
    /**
     * Created once in onCreate. The text panel reads the stored online fonts from it each time it
     * opens.
     */
    public DatabaseHelper dbhelper;
    public RelativeLayout effectlist;
    /**
     * Rebuilt each time the text panel opens: the names from the fontcategory array come first,
     * then the fonts read from the database.
     */
    public ArrayList<OnlineTTF> fontList;
    public OfflineTextAdapter fontAdapter;
    /**
     * Set from the file name of the chosen online font by onOnlineFontSelected.
     */
    public String currentFontUrl;
    public File tempFile;
    /**
     * Sticker views added to rlMain, in the order that StickerOperationListener.onTop keeps. It is
     * created in onCreate, before the sticker panel can add anything.
     */
    public ArrayList<View> stickerViews;
    /**
     * Shows the picture being edited. Its laid-out size also sizes both overlays, and in landscape
     * its measured height sets each sticker's height.
     */
    public ImageView ivFrame;
    public ProgressBar mPbTextOnline;
    public RecyclerView rlFontList;
    /**
     * Container for the frame, overlays, stickers and text views. Saving captures its drawing
     * cache, so everything inside it ends up in the saved image.
     */
    public RelativeLayout rlMain;
    public TextView tvBgPer;
    /**
     * Starts as an empty list. While it is empty, loadCategories shows at most a hint and
     * setupTabs does nothing.
     */
    public ArrayList<CategoryModel> categories = new ArrayList<>();
    public int pageIndex = 0;
    /**
     * Filled in onCreate. Position 0 is the choice that OverlayAdapter treats as hiding the
     * overlay.
     */
    public ArrayList<OverlayItem> overlayItems = new ArrayList<>();
    public ArrayList<OnlineTTF> onlineFonts;
    /**
     * 0 for portrait and 1 for landscape, chosen in onCreate from a stored flag. It selects the
     * save activity, the sticker height, the pager-height rule, the tabs adapter mode and whether
     * the ad is set up.
     */
    int orientation = 0;
    private TabsPagerAdapter tabsAdapter;
    private ImageView ivFlip;
    private LinearLayout bottomsheet;
    private EffectAdapter effectAdapter;
    /**
     * Names under the effects asset folder. loadEffect rewrites them into thumbnail paths that
     * begin with "effects/".
     */
    private String[] listItem;
    /**
     * Path of the chosen effect thumbnail. Any value containing thumb_effect_00001, including this
     * default, is rendered by gpuEffect without a lookup table.
     */
    private String filter = "thumb_effect_00001";
    private RelativeLayout rlOnlineTextlayout;
    private LinearLayout rl_overlay;
    /**
     * Source for every effect: gpuEffect always starts from this bitmap, so a new effect replaces
     * the previous one instead of stacking on it. A flip replaces it with the mirrored picture.
     */
    private Bitmap originalBitmap;
    private LinearLayout lloverlay;
    private TextView txt_overlay;
    private TextView txt_flips;
    private ImageView ivOverlay;
    private RecyclerView rvAssestText;
    private RelativeLayout rlText;
    private LinearLayout rlTextBg;
    private ImageView llTextBg;
    private LinearLayout llcoloroverlay;
    private LinearLayout bottomSheetForTextEditor;
    private ColorSeekBar colorSlider;
    /**
     * Gradient colours keyed by their position in the background list. initTextBgColors builds the
     * map on first use.
     */
    private HashMap<Integer, int[]> textBgColors;
    private RecyclerView rvBgForText;
    private SeekBarCompat tvBgSeekbar;
    private Switch txt_bold;
    private Switch txt_italic;
    private Switch txt_outline;
    private Switch txt_shadow;
    private ImageView ivColor;
    private ImageView ivTypeTextHere;
    private ImageView ivFont;
    private LinearLayout rlEditText;
    private EditText etForText;
    private ImageView ivTexttools;
    private LinearLayout rlTextTool;
    private RelativeLayout rlTextColor;
    private InterstitialAd mInterstitialAd;
    private LinearLayout lltext;
    private ImageView ivEffects;
    private RecyclerView rvselect;
    private LinearLayout llsticker;
    private ImageView ivText;
    private ImageView ivSticker;
    private LinearLayout llfilter;
    private TextView txt_colorbackground;
    private TextView txt_sticker;
    private TextView txt_text;
    private TextView txt_effects;
    private LinearLayout llflip;
    /**
     * Picture that the next flip starts from. Effects write only to ivFrame and leave this field
     * unchanged.
     */
    private Bitmap currentBitmap;
    private ProgressDialog progressdialog;
    /**
     * Seed colours passed to the text colour slider in initTextViews.
     */
    int[] textColors = {-1, -6749953, -16776961, -16711936, -16711681, -65536, -65281, -39424, -256, -16777216};
    /**
     * Lets setupTabs adjust the pager height only on its first call that finds categories.
     */
    boolean pagerInitialized = false;
    RelativeLayout sticker_containersnap;
    private TabHost tabhostsnap;
    private RecyclerView sticker_recyclerviewsnap;
    /**
     * The two sticker adapters are recreated each time the sticker panel opens. newAdapter backs
     * tab 0 and natureAdapter backs tab 1.
     */
    private RecyclerStkrResAdapter natureAdapter;
    private RecyclerStkrResAdapter newAdapter;

    /**
     * Order matters in this method. The layout is inflated before any lookup, initTextViews binds
     * the fields that onBackPressed and the toggle handlers read, and stickerViews is created
     * before the sticker panel can be opened. Every exception around setContentView is printed and
     * the method carries on.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // A stored true flag selects the landscape layout and orientation 1, and anything else selects
    // portrait. orientation is assigned before setContentView, so it is already set even if
    // inflation throws.
    if (SecurePreferences.getBoolean(MainActivity.this, "orientation")) {
        try {
            orientation = 1;

            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            setContentView(R.layout.activity_editor_lanscape);

        } catch (NoSuchMethodError e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    } else {
        try {
            orientation = 0;

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            setContentView(R.layout.activity_main);
        } catch (NoSuchMethodError e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // This only asks the runtime to collect. Nothing below depends on when collection happens, or
    // whether it happens at all.
    System.gc();

    Toolbar toolbar = findViewById(R.id.toolbar);

    setSupportActionBar(toolbar);
    // requireNonNull makes a missing action bar fail here, at once, instead of at the next line.
    Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowCustomEnabled(true);
    getSupportActionBar().setTitle(R.string.edit_photo);


    // Both flags are static and can keep values from an earlier instance, so each creation clears
    // them.
    isTextEditing = false;
    textEditLocked = false;

    sticker_containersnap = findViewById(R.id.sticker_containersnap);
    mPbTextOnline = findViewById(R.id.mPbTextOnline);
    CoordinatorLayout rlMainActivity;
    RecyclerView mRecycleview;
    rlMain = findViewById(R.id.rlMain);
    ivFrame = findViewById(R.id.ivFrame);
    ivEffects = findViewById(R.id.ivEffects);
    effectlist = findViewById(R.id.effectlist);
    rvselect = findViewById(R.id.rvselecteffect);
    rvselect.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    ivSticker = findViewById(R.id.ivSticker);
    ivFlip = findViewById(R.id.ivFlip);
      mRecycleview = findViewById(R.id.mRecycleview);
    ImageView ivCloseOverlay;
    ivOverlay = findViewById(R.id.ivOverlay);
    bgOverlay = findViewById(R.id.bgOverlay);
    rlMainActivity = findViewById(R.id.rlMainActivity);
    ivText = findViewById(R.id.ivText);
    bgcoloroverlay = findViewById(R.id.bgcoloroverlay);
    llfilter = findViewById(R.id.llfilter);
    lltext = findViewById(R.id.lltext);
    llsticker = findViewById(R.id.llsticker);
    llflip = findViewById(R.id.llflip);
    lloverlay = findViewById(R.id.lloverlay);
    llcoloroverlay = findViewById(R.id.llcoloroverlay);

    txt_colorbackground = findViewById(R.id.txt_colorbackground);
    txt_overlay = findViewById(R.id.txt_overlay);
    txt_flips = findViewById(R.id.txt_flips);
    txt_sticker = findViewById(R.id.txt_sticker);
    txt_text = findViewById(R.id.txt_text);
    txt_effects = findViewById(R.id.txt_effects);
    ivCloseOverlay = findViewById(R.id.ivCloseOverlay);
    llfilter.setOnClickListener(this);
    ivCloseOverlay.setOnClickListener(this);
    lltext.setOnClickListener(this);
    llsticker.setOnClickListener(this);
    llflip.setOnClickListener(this);
    lloverlay.setOnClickListener(this);
    llcoloroverlay.setOnClickListener(this);

    PagerTabStrip pagerTabStrip = findViewById(R.id.pagertabstrip);
    ImageView ivCloseN = findViewById(R.id.ivCloseN);

    // dbhelper is null on a new instance, so it is created once per activity.
    if (dbhelper == null) {
        dbhelper = new DatabaseHelper(this);
    }

    pagerTabStrip.setTabIndicatorColor(ContextCompat.getColor(
            getApplicationContext(), R.color.white));
    // With no picture in Global.originalBitmap, the frame stays empty and both bitmap fields stay
    // null. Flipping then only shows the try-again toast.
    if (null != Global.originalBitmap) {

        // A square picture makes rlMain a square as wide as the screen: on a screen 1080 pixels
        // wide, an 800x800 picture gets a 1080x1080 container. Any other picture sets the
        // container to the bitmap's own pixel size, so an 800x600 picture gives an 800x600
        // container.
        if (Global.originalBitmap.getHeight() == Global.originalBitmap.getWidth()) {
            DisplayMetrics displaymetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            int intHeight = displaymetrics.widthPixels;

            rlMain.getLayoutParams().height = intHeight;
            rlMain.getLayoutParams().width = intHeight;
            rlMain.requestLayout();

        } else {
            rlMain.getLayoutParams().height = Global.originalBitmap.getHeight();
            rlMain.getLayoutParams().width = Global.originalBitmap.getWidth();
            rlMain.requestLayout();
        }

        // The frame is filled first. Both bitmap fields then point to the same bitmap that was
        // passed in.
        setFrameBitmap(Global.originalBitmap);
        currentBitmap = originalBitmap = Global.originalBitmap;
    }

    // buildTabs is false, so no tabs are built here. The call can only show the offline hint.
    loadCategories(false);

    // onCanvasTouch returns false, so the touch is not consumed after the edit state is cleared.
    rlMainActivity.setOnTouchListener(new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            return onCanvasTouch(view, motionEvent);
        }
    });
    // Binds the text-editor views and their listeners. It must run before any back press or
    // text-tool click, because both read the fields assigned there.
    initTextViews();
    bottomsheet = findViewById(R.id.bottomsheet);
    ivCloseN.setOnClickListener(this);
    mRecycleview.setLayoutManager(new LinearLayoutManager(
            getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));

    // The order fixes the overlay positions: position 0 hides the overlay in OverlayAdapter, and
    // positions 1 to 10 show the drawable at that position.
    overlayItems.add(new OverlayItem(this, R.drawable.enone));
    overlayItems.add(new OverlayItem(this, R.drawable.ol1));
    overlayItems.add(new OverlayItem(this, R.drawable.ol2));
    overlayItems.add(new OverlayItem(this, R.drawable.ol3));
    overlayItems.add(new OverlayItem(this, R.drawable.ol4));
    overlayItems.add(new OverlayItem(this, R.drawable.ol5));
    overlayItems.add(new OverlayItem(this, R.drawable.ol6));
    overlayItems.add(new OverlayItem(this, R.drawable.ol7));
    overlayItems.add(new OverlayItem(this, R.drawable.ol9));
    overlayItems.add(new OverlayItem(this, R.drawable.ol10));
    overlayItems.add(new OverlayItem(this, R.drawable.ol12));

    // The adapter shares this list, so positions in the strip match indexes in overlayItems.
    mRecycleview.setAdapter(new OverlayAdapter(this, overlayItems));
    Toast.makeText(this,
            getString(R.string.processing),
            Toast.LENGTH_SHORT).show();

    // stickerViews is created after the views are bound and before the method can return early.
    stickerViews = new ArrayList<>();
    if (orientation == 0) {

        // In portrait the method ends here unless the instruction step throws.
        try {
            // The flag is written right after the instruction step, so the step runs only while
            // the stored flag is still false.
            if (!SecurePreferences.getBoolean(getApplicationContext(), "IsBubbleOnce")) {
                showInstruction("case5");
                SecurePreferences.putBoolean(getApplicationContext(), "IsBubbleOnce", true);
            }
            return;
        } catch (NoSuchMethodError e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Landscape has its own flag, so the two orientations each run their first-run step once.
    if (!SecurePreferences.getBoolean(getApplicationContext(), "IsBubbleOnceLand")) {
        try {
            showInstruction("lcase5");
            SecurePreferences.putBoolean(getApplicationContext(), "IsBubbleOnceLand", true);
        } catch (NoSuchMethodError e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    // This is reached only in landscape, or in portrait when the first-run step threw. Otherwise
    // mInterstitialAd stays null, and showInterstitial then goes straight to PassIntent.
    mInterstitialAd = new InterstitialAd(MainActivity.this);

    // The ad unit id comes from resources. Closing the ad calls PassIntent, the same method
    // showInterstitial calls when no ad is ready.
    mInterstitialAd.setAdUnitId(getString(R.string.ad_id_interstitial));
    mInterstitialAd.setAdListener(new AdListener() {

        @Override
        public void onAdClosed() {
            PassIntent();
        }

    });
    LoadInterstitial();

}

    /**
     * Closes one panel per press and checks the panels in a fixed order: online font list,
     * bottomsheet, overlay list, background colours, text editor. Only when none of them is
     * visible does it clear the static text state and let the superclass handle the press. Every
     * view read here is bound in onCreate or initTextViews.
     */
    @Override
    public void onBackPressed() {
        if (rlOnlineTextlayout.getVisibility() == View.VISIBLE) {
            try {
                hideView(rlOnlineTextlayout);
            } catch (NoSuchMethodError e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (bottomsheet.getVisibility() == View.VISIBLE) {
            try {
                hideView(bottomsheet);
            } catch (NoSuchMethodError e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (rl_overlay.getVisibility() == View.VISIBLE) {
            try {
                hideView(rl_overlay);
            } catch (NoSuchMethodError e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (rlTextBg.getVisibility() == View.VISIBLE) {
            try {
                hideView(rlTextBg);
            } catch (NoSuchMethodError e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (bottomSheetForTextEditor.getVisibility() == View.VISIBLE) {
             try {
                 hideView(bottomSheetForTextEditor);

             } catch (NoSuchMethodError e) {
                 e.printStackTrace();
             } catch (NullPointerException e) {
                 e.printStackTrace();
             } catch (IllegalStateException e) {
                 e.printStackTrace();
             } catch (NumberFormatException e) {
                 e.printStackTrace();
             } catch (Exception e) {
                 e.printStackTrace();
             }
        } else {
              try {
                  // This is the only place where textModels is cleared and activeTextView set to
                  // null, so text state from this screen does not reach a later instance through
                  // the static fields.
                  textModels.clear();
                  activeTextView = null;
                  isTextEditing = false;
                  super.onBackPressed();

              } catch (NoSuchMethodError e) {
                  e.printStackTrace();
              } catch (NullPointerException e) {
                  e.printStackTrace();
              } catch (IllegalStateException e) {
                  e.printStackTrace();
              } catch (NumberFormatException e) {
                  e.printStackTrace();
              } catch (Exception e) {
                  e.printStackTrace();
              }
        }
    }

    /**
     * Every branch except llfilter and llsticker first hides both the effect strip and the sticker
     * container. Those two branches show one and hide the other, so after any click here at most
     * one of the two is visible.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Closes the background-colour panel and resets its tool icon.
            case R.id.ivCloseOverlay:
                effectlist.setVisibility(View.GONE);
                sticker_containersnap.setVisibility(View.GONE);
                hideView(rlTextBg);
                resetToolIcon(llcoloroverlay);
                break;
            // Closes the bottom sheet. No tool icon is reset here.
            case R.id.ivCloseN:
                effectlist.setVisibility(View.GONE);
                sticker_containersnap.setVisibility(View.GONE);
                hideView(bottomsheet);
                break;
            // Closes the text editor and resets the text icon. The active text is deselected but
            // stays in activeTextView, so the switches still act on it.
            case R.id.llTextClose:
                effectlist.setVisibility(View.GONE);
                sticker_containersnap.setVisibility(View.GONE);
                hideView(bottomSheetForTextEditor);
                resetToolIcon(lltext);
                if (activeTextView != null)
                    activeTextView.deselectText(activeTextView);
                break;
            // Works as a toggle. The editor opens only when its sheet is INVISIBLE. In any other
            // state, VISIBLE or GONE, it runs the closing branch, which hides the sheet if it is
            // visible and resets the icon.
            case R.id.lltext:
                effectlist.setVisibility(View.GONE);
                sticker_containersnap.setVisibility(View.GONE);
                if (activeSticker != null)
                    activeSticker.setInEdit(false);

                selectToolIcon(lltext);
                // The background and overlay panels are closed first, so only the editor stays
                // open.
                if (bottomSheetForTextEditor.getVisibility() == View.INVISIBLE) {
                    hideView(rlTextBg);
                    hideView(rl_overlay);

                    // The editor always opens on the typing tab, with the same layout that the
                    // ivTypeTextHere button sets.
                    highlightTextTool(ivTypeTextHere);
                    rlTextBg.setVisibility(View.INVISIBLE);
                    rlTextColor.setVisibility(View.INVISIBLE);
                    rlText.setVisibility(View.INVISIBLE);
                    rlTextTool.setVisibility(View.INVISIBLE);
                    rlEditText.setVisibility(View.VISIBLE);

                    // A new text starts with an empty field. When editing, the field is filled
                    // from the model matched by the active view's tag and the cursor is placed
                    // after the last character, at 5 for "Hello".
                    if (!isTextEditing) {
                        etForText.setText("");
                    } else {
                        if (activeTextView != null) {
                            StickerTextviewModel item = Constant.findStickerByTag(textModels, activeTextView.getTag().toString());
                            etForText.setText(item.getText());
                            etForText.setSelection((item.getText().length()));
                        }
                    }
                    // The adapter is told how many leading entries came from the resource array.
                    // With an empty array, fontAdapter keeps its previous value and the sheet does
                    // not open.
                    List<String> fontCatArr = Arrays.asList(getResources().getStringArray(R.array.fontcategory));
                    fontList = new ArrayList<>();
                    for (int i = 0; i < fontCatArr.size(); i++) {
                        OnlineTTF fontCat = new OnlineTTF();
                        fontCat.setFfile(fontCatArr.get(i));
                        fontList.add(fontCat);
                    }
                    fontList.addAll(dbhelper.getAllOnlineTTFs());
                    if (fontCatArr.size() > 0) {
                        fontAdapter = new OfflineTextAdapter(this, fontList, fontCatArr.size());
                    rvAssestText.setAdapter(fontAdapter);
                        toggleSheet(bottomSheetForTextEditor, lltext);
                    }

                } else {

                    hideView(bottomSheetForTextEditor);
                    resetToolIcon(lltext);
                }

                break;
            // Adds a new text view only when no text is being edited, editing is not locked, and
            // the field is not empty. Otherwise it writes the field into activeTextView and its
            // model. The successful paths return early and leave the sheet open for more changes.
            case R.id.ivAddTextSticker:
                effectlist.setVisibility(View.GONE);
                sticker_containersnap.setVisibility(View.GONE);
                if (!isTextEditing && !textEditLocked) {

                    // An empty field returns at once and changes nothing.
                    if (!etForText.getText().toString().equals("")) {

                        try {
                            TextStickerView textView = new TextStickerView(this);

                            textView.setText(etForText.getText().toString());


                            textView.setTextColor(getResources().getColor(R.color.black));
                            textView.setOnTouchListener(textView);

                            // The numeric and boolean arguments are the new model's starting
                            // values and are stored as given.
                            StickerTextviewModel item = new StickerTextviewModel(textView, 0, 100, 0, 255
                                    , etForText.getText().toString(), false
                                    , false, false, false, 0);


                            // The new model's index becomes the view's tag, first as a String and
                            // then as an Integer. Lookups call getTag().toString(), and both forms
                            // give the same text, for example "2" for the third text added.
                            textModels.add(item);


                            textModels.get(textModels.size() - 1).getTextView().setTag(String.valueOf(textModels.size() - 1));
                            textView.setTag(textModels.size() - 1);


                            // Adding the view to rlMain puts the text inside the area that saving
                            // captures.
                            rlMain.addView(textView);
                            activeTextView = textView;

                            // The new text becomes active, and the slider positions go back to 0
                            // for it.
                            colorSlider.setAlphaBarPosition(0);
                            colorSlider.setColorBarPosition(0);
                            return;
                        } catch (Resources.NotFoundException e) {
                            e.printStackTrace();
                        } catch (NoSuchMethodError e) {
                            e.printStackTrace();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        return;
                    }
                } else {
                    // Editing branch. With no active text nothing is written, but the method still
                    // returns early.
                    try {
                        if (activeTextView != null) {
                            activeTextView.setText(etForText.getText().toString());

                            StickerTextviewModel item = Constant.findStickerByTag(textModels, activeTextView.getTag().toString());
                            if (item != null) {
                                item.setText(etForText.getText().toString());
                            }
                        }
                        return;
                    } catch (NoSuchMethodError e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // After a failure the bottom sheet is closed the same way as with ivCloseN.
                effectlist.setVisibility(View.GONE);
                sticker_containersnap.setVisibility(View.GONE);
                hideView(bottomsheet);
                break;
            // The four editor tabs each highlight their own button and show exactly one of
            // rlEditText, rlText, rlTextColor and rlTextTool. All four hide the background panel
            // rlTextBg.
            case R.id.ivTypeTextHere:
                effectlist.setVisibility(View.GONE);
                sticker_containersnap.setVisibility(View.GONE);
                highlightTextTool(ivTypeTextHere);
                rlTextBg.setVisibility(View.INVISIBLE);
                rlTextColor.setVisibility(View.INVISIBLE);
                rlText.setVisibility(View.INVISIBLE);
                rlTextTool.setVisibility(View.INVISIBLE);
                rlEditText.setVisibility(View.VISIBLE);
                break;
            // Font tab: shows the font list in rlText.
            case R.id.ivFont:
                effectlist.setVisibility(View.GONE);
                sticker_containersnap.setVisibility(View.GONE);
                highlightTextTool(ivFont);
                rlTextBg.setVisibility(View.INVISIBLE);
                rlTextColor.setVisibility(View.INVISIBLE);
                rlTextTool.setVisibility(View.INVISIBLE);
                rlText.setVisibility(View.VISIBLE);
                rlEditText.setVisibility(View.INVISIBLE);
                break;
            // Colour tab: shows the slider panel rlTextColor.
            case R.id.ivColor:
                effectlist.setVisibility(View.GONE);
                sticker_containersnap.setVisibility(View.GONE);
                highlightTextTool(ivColor);
                rlTextBg.setVisibility(View.INVISIBLE);
                rlTextColor.setVisibility(View.VISIBLE);
                rlText.setVisibility(View.INVISIBLE);
                rlTextTool.setVisibility(View.INVISIBLE);
                rlEditText.setVisibility(View.INVISIBLE);
                break;
            // Style tab: shows the bold, italic, outline and shadow switches in rlTextTool.
            case R.id.ivTexttools:
                effectlist.setVisibility(View.GONE);
                sticker_containersnap.setVisibility(View.GONE);
                highlightTextTool(ivTexttools);
                rlTextBg.setVisibility(View.INVISIBLE);
                rlTextColor.setVisibility(View.INVISIBLE);
                rlTextTool.setVisibility(View.VISIBLE);
                rlText.setVisibility(View.INVISIBLE);
                rlEditText.setVisibility(View.INVISIBLE);
                break;
            // initTextBgColors runs after the toggle, on every press. It builds the colour map and
            // its adapter only on the first one.
            case R.id.llcoloroverlay:
                effectlist.setVisibility(View.GONE);
                sticker_containersnap.setVisibility(View.GONE);
                if (activeSticker != null)
                    activeSticker.setInEdit(false);

                selectToolIcon(llcoloroverlay);
                hideView(rl_overlay);
                toggleSheet(rlTextBg, llcoloroverlay);
                initTextBgColors();
                break;
            // Closes the online font list without touching the text editor.
            case R.id.imgclodfontlist:
                effectlist.setVisibility(View.GONE);
                sticker_containersnap.setVisibility(View.GONE);
                hideView(rlOnlineTextlayout);
                break;
            // Only hides the effect and sticker strips. No panel opens.
            case R.id.llmorecolor:
                effectlist.setVisibility(View.GONE);
                sticker_containersnap.setVisibility(View.GONE);
                break;
            // Shows the effect strip and relists the effects. loadEffect installs a fresh adapter
            // on the next layout pass.
            case R.id.llfilter:
                sticker_containersnap.setVisibility(View.GONE);
                effectlist.setVisibility(View.VISIBLE);
               if (activeSticker != null)
                    activeSticker.setInEdit(false);

                selectToolIcon(llfilter);
                hideView(rlTextBg);
                hideView(rl_overlay);
                loadEffect();
                break;

            // Shows the sticker strip. The tabs and both adapters are rebuilt on each press, and
            // tab 0 is selected again.
            case R.id.llsticker:
                effectlist.setVisibility(View.GONE);
                sticker_containersnap.setVisibility(View.VISIBLE);
                    if (activeSticker != null)
                        activeSticker.setInEdit(false);

                initStickersHostSticker();
                hideView(rl_overlay);
                hideView(rlTextBg);
                break;
            case R.id.llflip:
                effectlist.setVisibility(View.GONE);
                sticker_containersnap.setVisibility(View.GONE);
                // Needs a drawable in the frame and a current bitmap. Otherwise only the try-again
                // toast appears.
                if (ivFrame != null && ivFrame.getDrawable() != null && currentBitmap != null) {
                    if (activeSticker != null)
                        activeSticker.setInEdit(false);

                    hideView(rlTextBg);
                    hideView(rl_overlay);
                    selectToolIcon(llflip);
                    // Code 2 mirrors left to right. The flip starts from currentBitmap, which
                    // effects never change, so a flip after an effect shows the mirrored picture
                    // without the effect.
                    currentBitmap = flipBitmap(currentBitmap, 2);
                    ivFrame.setImageBitmap(currentBitmap);

                    // The old source bitmap is recycled and replaced by the bitmap now in the
                    // frame, which is the flipped currentBitmap. Later effects therefore start
                    // from the mirrored picture.
                    if (originalBitmap != null) {
                        originalBitmap.recycle();
                        originalBitmap = null;
                    }
                    originalBitmap = ((BitmapDrawable) ivFrame.getDrawable()).getBitmap();
                } else
                    Toast.makeText(getApplicationContext(), R.string.please_try_again, Toast.LENGTH_LONG).show();

                break;
            // Toggles the overlay list, closing the background panel first.
            case R.id.lloverlay:
                effectlist.setVisibility(View.GONE);
                sticker_containersnap.setVisibility(View.GONE);
                if (activeSticker != null)
                    activeSticker.setInEdit(false);

                selectToolIcon(lloverlay);
                hideView(rlTextBg);
                toggleSheet(rl_overlay, lloverlay);
                break;

        }

    }

    /**
     * Requests an ad only when none is loading or already loaded, so repeated calls do not start a
     * second request. mInterstitialAd must be non-null here, and onCreate calls this right after
     * creating it.
     */
    private void LoadInterstitial() {

        if (!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded()) {

            AdRequest.Builder builder = new AdRequest.Builder();

            mInterstitialAd.loadAd(builder.build());

        }
    }

    private void showInterstitial() {

        // If an ad is ready it is shown, and its close callback leads to PassIntent. In every
        // other case PassIntent is called at once, so both paths end at the same method.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {

            mInterstitialAd.show();

        } else {
            PassIntent();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save_image, menu);
        return true;
    }

    /**
     * Dismisses a progress dialog that is still showing before the superclass tears the activity
     * down.
     */
    @Override
    public void onDestroy() {
        dismissProgressDialog();
        super.onDestroy();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow behaves like the back button, closing one panel per press.
            case android.R.id.home:
                try {
                    onBackPressed();
                } catch (NoSuchMethodError e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // The panels are hidden first. prepareSaveImage then builds Global.blendBitmap and
            // starts the save screen.
            case R.id.save:
                try {
                    hideView(rl_overlay);
                    hideView(bottomsheet);
                    prepareSaveImage();
                    // Temp.jpg is written after prepareSaveImage has cleared the selection frames.
                    saveImg();
                } catch (NoSuchMethodError e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        // Both handled items still reach the superclass call, and its result is what the method
        // returns.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Looks up the text-editor views and attaches their listeners. The switches and the slider
     * each send their events to one handler method of the activity.
     */
    private void initTextViews() {
        bottomSheetForTextEditor = findViewById(R.id.bottomSheetForTextEditor);
        colorSlider = findViewById(R.id.colorSlider);
        LinearLayout llmorecolor = findViewById(R.id.llmorecolor);
        RelativeLayout llTextClose = findViewById(R.id.llTextClose);
        llTextClose.setOnClickListener(this);
        llmorecolor.setOnClickListener(this);
        tvBgPer = findViewById(R.id.tvBgPer);
        // The slider is seeded and positioned before its listener is attached, so these first
        // calls cannot reach onTextColorChanged.
        colorSlider.setAlphaBarPosition(0);
        colorSlider.setColorSeeds(textColors);
        colorSlider.setColorBarPosition(0);
        colorSlider.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChange(int colorBarPosition, int alphaBarPosition, int color) {
                onTextColorChanged(colorBarPosition, alphaBarPosition, color);
            }
        });
        txt_shadow = findViewById(R.id.txt_shadow);
        txt_outline = findViewById(R.id.txt_outline);
        txt_bold = findViewById(R.id.txt_bold);
        txt_italic = findViewById(R.id.txt_italic);
        ImageView ivAddTextSticker = findViewById(R.id.ivAddTextSticker);
        ivAddTextSticker.setOnClickListener(this);
        tvBgSeekbar = findViewById(R.id.tvBgSeekbar);
        rlOnlineTextlayout = findViewById(R.id.rlOnlineTextlayout);
        rl_overlay = findViewById(R.id.rl_overlay);
        rlEditText = findViewById(R.id.rlEditText);
        etForText = findViewById(R.id.etForText);
        ImageView imgclodfontlist = findViewById(R.id.imgclodfontlist);
        imgclodfontlist.setOnClickListener(this);
        ivTypeTextHere = findViewById(R.id.ivTypeTextHere);
        ivTypeTextHere.setOnClickListener(this);
        ivFont = findViewById(R.id.ivFont);
        ivFont.setOnClickListener(this);
        ivColor = findViewById(R.id.ivColor);
        ivColor.setOnClickListener(this);
        llTextBg = findViewById(R.id.llTextBg);
        ivTexttools = findViewById(R.id.ivTexttools);
        rlTextTool = findViewById(R.id.rlTextTool);
        ivTexttools.setOnClickListener(this);
        rlText = findViewById(R.id.rlText);
        rvAssestText = findViewById(R.id.rvAssestText);
        rlFontList = findViewById(R.id.rlFontList);
        // Both text lists scroll vertically. Only the background grid below scrolls sideways.
        rlFontList.setLayoutManager(new LinearLayoutManager(this));
        rlTextColor = findViewById(R.id.rlTextColor);
        rlTextBg = findViewById(R.id.rlTextBg);
        rvBgForText = findViewById(R.id.rvBgForText);
        rvAssestText.setLayoutManager(new LinearLayoutManager(this));
        // Two rows scrolling sideways: the 46 background colours fill 23 columns.
        rvBgForText.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2, GridLayoutManager.HORIZONTAL, false));
        // Changes the gradient's alpha and percentage label as the seek bar moves.
        tvBgSeekbar.setOnSeekBarChangeListener(new BgAlphaSeekListener());
        // Each switch sends its new state to a handler that first checks for an active text.
        txt_shadow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onShadowToggled(buttonView, isChecked);
            }
        });
        txt_outline.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onOutlineToggled(buttonView, isChecked);
            }
        });


        txt_italic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onItalicToggled(buttonView, isChecked);
            }
        });


        txt_bold.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onBoldToggled(buttonView, isChecked);
            }
        });
    }

    /**
     * Built once. The map and its adapter are created only while textBgColors is null, so later
     * openings reuse both. The keys 0 to 45 are list positions, and setBackgroundGradient treats
     * position 0 as removing the background.
     */
    private void initTextBgColors() {
        if (textBgColors == null) {
            textBgColors = new HashMap<>();
            textBgColors.put(0, new int[]{0, 0, 0});
            // Most entries repeat one colour twice, so the gradient draws a flat fill. Entries
            // such as 17 and 28 blend two different colours, and 25, 26, 27, 31, 34, 36 and 37
            // blend three.
            textBgColors.put(1, new int[]{Color.parseColor("#4e4e4e"), Color.parseColor("#4e4e4e")});
            textBgColors.put(2, new int[]{Color.parseColor("#2f328f"), Color.parseColor("#2f328f")});
            textBgColors.put(3, new int[]{Color.parseColor("#5cebcd"), Color.parseColor("#5cebcd")});
            textBgColors.put(4, new int[]{Color.parseColor("#8a9cff"), Color.parseColor("#8a9cff")});
            textBgColors.put(5, new int[]{Color.parseColor("#000000"), Color.parseColor("#000000")});
            textBgColors.put(6, new int[]{Color.parseColor("#37cee1"), Color.parseColor("#37cee1")});
            textBgColors.put(7, new int[]{Color.parseColor("#2257ff"), Color.parseColor("#2257ff")});
            textBgColors.put(8, new int[]{Color.parseColor("#00FFFF"), Color.parseColor("#00FFFF")});
            textBgColors.put(9, new int[]{Color.parseColor("#8327ea"), Color.parseColor("#8327ea")});
            textBgColors.put(10, new int[]{Color.parseColor("#8940ff"), Color.parseColor("#8940ff")});
            textBgColors.put(11, new int[]{Color.parseColor("#73321e"), Color.parseColor("#73321e")});
            textBgColors.put(12, new int[]{Color.parseColor("#a32ea0"), Color.parseColor("#a32ea0")});
            textBgColors.put(13, new int[]{Color.parseColor("#bbbbbb"), Color.parseColor("#bbbbbb")});
            textBgColors.put(14, new int[]{Color.parseColor("#cb1e22"), Color.parseColor("#cb1e22")});
            textBgColors.put(15, new int[]{Color.parseColor("#e441fe"), Color.parseColor("#e441fe")});
            textBgColors.put(16, new int[]{Color.parseColor("#fe6915"), Color.parseColor("#fe6915")});
            textBgColors.put(17, new int[]{Color.parseColor("#ff9d46"), Color.parseColor("#fe5b7a")});
            textBgColors.put(18, new int[]{Color.parseColor("#feaead"), Color.parseColor("#feaead")});
            textBgColors.put(19, new int[]{Color.parseColor("#fefefe"), Color.parseColor("#fefefe")});
            textBgColors.put(20, new int[]{Color.parseColor("#ff5a60"), Color.parseColor("#ff5a60")});
            textBgColors.put(21, new int[]{Color.parseColor("#ff458e"), Color.parseColor("#ff458e")});
            textBgColors.put(22, new int[]{Color.parseColor("#ffbb00"), Color.parseColor("#ffbb00")});
            textBgColors.put(23, new int[]{Color.parseColor("#ffe431"), Color.parseColor("#ffe431")});
            textBgColors.put(24, new int[]{Color.parseColor("#fff391"), Color.parseColor("#fff391")});
            textBgColors.put(25, new int[]{Color.parseColor("#0a49bd"), Color.parseColor("#cd36a1"), Color.parseColor("#f75e63")});
            textBgColors.put(26, new int[]{Color.parseColor("#3fd4f5"), Color.parseColor("#f08887"), Color.parseColor("#fe6152")});
            textBgColors.put(27, new int[]{Color.parseColor("#6ba3f1"), Color.parseColor("#39e5fa"), Color.parseColor("#abfaaf")});
            textBgColors.put(28, new int[]{Color.parseColor("#6fe4d2"), Color.parseColor("#8d86e5")});
            textBgColors.put(29, new int[]{Color.parseColor("#8ff6e3"), Color.parseColor("#d5f6a7")});
            textBgColors.put(30, new int[]{Color.parseColor("#9bf0eb"), Color.parseColor("#4dccc3")});
            textBgColors.put(31, new int[]{Color.parseColor("#9f84f9"), Color.parseColor("#e6c2fa"), Color.parseColor("#8edfd7")});
            textBgColors.put(32, new int[]{Color.parseColor("#20b5e0"), Color.parseColor("#3c43d1")});
            textBgColors.put(33, new int[]{Color.parseColor("#28b7b5"), Color.parseColor("#beec89")});
            textBgColors.put(34, new int[]{Color.parseColor("#37bd52"), Color.parseColor("#02ac7c"), Color.parseColor("#00458c")});
            textBgColors.put(35, new int[]{Color.parseColor("#69c2fe"), Color.parseColor("#f6c0f2")});
            textBgColors.put(36, new int[]{Color.parseColor("#73cdce"), Color.parseColor("#b9d6ba"), Color.parseColor("#f7ad75")});
            textBgColors.put(37, new int[]{Color.parseColor("#73d885"), Color.parseColor("#c9e078"), Color.parseColor("#ed83b0")});
            textBgColors.put(38, new int[]{Color.parseColor("#5848f1"), Color.parseColor("#8cc7e5")});
            textBgColors.put(39, new int[]{Color.parseColor("#7684fe"), Color.parseColor("#e27df7")});
            textBgColors.put(40, new int[]{Color.parseColor("#f2a3f6"), Color.parseColor("#d929e4")});
            textBgColors.put(41, new int[]{Color.parseColor("#fa7592"), Color.parseColor("#ff998a")});
            textBgColors.put(42, new int[]{Color.parseColor("#fd7492"), Color.parseColor("#ffdf36")});
            textBgColors.put(43, new int[]{Color.parseColor("#fdd2fd"), Color.parseColor("#fbcbbf")});
            textBgColors.put(44, new int[]{Color.parseColor("#fead92"), Color.parseColor("#fe7fd0")});
            textBgColors.put(45, new int[]{Color.parseColor("#feae28"), Color.parseColor("#ff389d")});
            // The adapter is attached only together with the first build of the map.
            rvBgForText.setAdapter(new TextBgAdapter(this, textBgColors));
        }
    }


    /**
     * The reference is cleared only after a showing dialog is dismissed. A dialog that exists but
     * is not showing stays referenced.
     */
    public void dismissProgressDialog() {
        if (null != progressdialog && progressdialog.isShowing()) {
            progressdialog.dismiss();
            progressdialog = null;
        }
    }


    /**
     * Starts one full parent height below its place and moves up into it over 700 ms, speeding up
     * as it goes. A new instance is made for each use, so two panels can animate at the same time.
     */
    private Animation createSlideInAnimation() {
        Animation slideIn = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0f, TranslateAnimation.RELATIVE_TO_PARENT, 0f, TranslateAnimation.RELATIVE_TO_PARENT, 1f, TranslateAnimation.RELATIVE_TO_PARENT, 0f);
        slideIn.setDuration(700);
        slideIn.setInterpolator(new AccelerateInterpolator());
        return slideIn;
    }

    /**
     * The reverse of the slide-in: moves from its place down by one parent height over 700 ms.
     */
    private Animation createSlideOutAnimation() {
        Animation slideOut = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0f, TranslateAnimation.RELATIVE_TO_PARENT, 0f, TranslateAnimation.RELATIVE_TO_PARENT, 0f, TranslateAnimation.RELATIVE_TO_PARENT, 1f);
        slideOut.setDuration(700);
        slideOut.setInterpolator(new AccelerateInterpolator());
        return slideOut;
    }

    /**
     * Creates the pager adapter on the first call with categories and only refreshes it on later
     * calls. With a null or empty list it does nothing.
     */
    public void setupTabs() {
        if (categories != null && categories.size() > 0) {
            if (tabsAdapter == null) {
                tabsAdapter = new TabsPagerAdapter(getSupportFragmentManager(), this);
                tabsAdapter.setMode(orientation);
                tabsAdapter.setCategories(categories);
            } else {
                tabsAdapter.notifyDataSetChanged();
            }
            ViewPager viewPager = findViewById(R.id.pager);
            if (!pagerInitialized) {
                pagerInitialized = true;
                // Posted so that the pager has been measured by the time adjustPagerHeight reads
                // its height.
                viewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        adjustPagerHeight(viewPager);
                    }
                });
            }
            // The pager is asked for page 0 and then given the adapter.
            viewPager.setCurrentItem(0);
            viewPager.setAdapter(tabsAdapter);
        }
    }

    /**
     * Three cases. With no active text, the switch is undone and a hint is shown. When checked,
     * outline is turned on in both the model and the view. When unchecked, it is turned off in
     * both. The model is found through the view's tag, and when no model matches, neither the
     * model nor the view changes.
     */
    public void onOutlineToggled(CompoundButton buttonView, boolean isChecked) {

        if (activeTextView == null) {
            try {
                Toast.makeText(this, R.string.select_text, Toast.LENGTH_SHORT).show();
                // setChecked(false) calls this listener again with isChecked false. activeTextView is
                // still null, so the hint appears once more, and the switch, now already off,
                // fires no further change. The italic and bold switches behave the same way.
                txt_outline.setChecked(false);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodError e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (isChecked) {
            try {
                if (activeTextView != null && textModels != null && activeTextView.getTag().toString() != null) {
                    StickerTextviewModel item = Constant.findStickerByTag(textModels, activeTextView.getTag().toString());
                    if (item != null) {
                        item.setOutlineValue(true);
                        activeTextView.setoutline(true);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (activeTextView != null && textModels != null && activeTextView.getTag().toString() != null) {
            StickerTextviewModel item2 = Constant.findStickerByTag(textModels, activeTextView.getTag().toString());
            if (item2 != null) {
                item2.setOutlineValue(false);
                activeTextView.setoutline(false);
            }
        }
    }

    /**
     * Follows the same three cases as onOutlineToggled, for italic.
     */
    public void onItalicToggled(CompoundButton buttonView, boolean isChecked) {
        if (activeTextView == null) {
            try {
                Toast.makeText(this, R.string.select_text, Toast.LENGTH_SHORT).show();
                txt_italic.setChecked(false);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodError e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (isChecked) {
            try {
                if (activeTextView != null && textModels != null && activeTextView.getTag().toString() != null) {
                    StickerTextviewModel item = Constant.findStickerByTag(textModels, activeTextView.getTag().toString());
                    if (item != null) {
                        item.setItalicValue(true);
                        activeTextView.setItalicValue(true);
                    }
                }
            } catch (NoSuchMethodError e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (activeTextView != null && textModels != null && activeTextView.getTag().toString() != null) {
            try {
                StickerTextviewModel item2 = Constant.findStickerByTag(textModels, activeTextView.getTag().toString());
                if (item2 != null) {
                    item2.setItalicValue(false);
                    activeTextView.setItalicValue(false);
                }
            } catch (NoSuchMethodError e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Follows the same three cases as onOutlineToggled, for bold. The nested catches only print,
     * so a failure leaves the switch in its new state.
     */
    public void onBoldToggled(CompoundButton buttonView, boolean isChecked) {
        if (activeTextView == null) {
            try {
                Toast.makeText(this, R.string.select_text, Toast.LENGTH_SHORT).show();
                txt_bold.setChecked(false);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodError e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (isChecked) {
            try {
                if (activeTextView != null && textModels != null && activeTextView.getTag().toString() != null) {
                    try {
                        StickerTextviewModel item2 = Constant.findStickerByTag(textModels, activeTextView.getTag().toString());
                        if (item2 != null) {
                            item2.setBoldValue(true);
                            activeTextView.setBoldValue(true);
                        }
                    } catch (NoSuchMethodError e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (NoSuchMethodError e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (activeTextView != null && textModels != null && activeTextView.getTag().toString() != null) {
            try {
                StickerTextviewModel item3 = Constant.findStickerByTag(textModels, activeTextView.getTag().toString());
                if (item3 != null) {
                    try {
                        item3.setBoldValue(false);
                        activeTextView.setBoldValue(false);
                    } catch (NoSuchMethodError e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (NoSuchMethodError e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clears the typed text unless editing is locked, ends text editing, and takes the active
     * sticker out of edit mode. activeTextView is kept, so the switches still apply to the last
     * text.
     */
    public boolean onCanvasTouch(View view, MotionEvent motionEvent) {

        if (!textEditLocked) {
            etForText.setText("");
        }
        isTextEditing = false;
        if (activeSticker != null) {
            activeSticker.setInEdit(false);
        }

        return false;
    }

    /**
     * Stores both slider positions in the model and colours the view with colorSlider.getColor(),
     * read back from the slider, instead of the colour argument. With no active text, each change
     * only shows the hint.
     */
    public void onTextColorChanged(int colorBarPosition, int alphaBarPosition, int color) {
        if (activeTextView == null) {
            try {
                Toast.makeText(this, R.string.select_text, Toast.LENGTH_SHORT).show();
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodError e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (activeTextView != null && textModels != null && activeTextView.getTag().toString() != null) {
            try {
                StickerTextviewModel item = Constant.findStickerByTag(textModels, activeTextView.getTag().toString());
                if (item != null) {
                    try {
                        item.setTextColorPosition(colorBarPosition);
                        item.setAlphaColorPosition(alphaBarPosition);

                        activeTextView.setTextColor(colorSlider.getColor());
                    } catch (NoSuchMethodError e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (NoSuchMethodError e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }






    /**
     * Chooses the save activity by orientation: 0 starts SaveActivity and any other value starts
     * Save_Landscape_Activity. showInterstitial runs right after startActivity in both cases.
     */
    private void openSaveScreen() {
        if (orientation == 0) {
            try {
                Intent save = new Intent(MainActivity.this, SaveActivity.class);
                startActivity(save);
                showInterstitial();
            } catch (NoSuchMethodError e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                Intent save = new Intent(MainActivity.this, Save_Landscape_Activity.class);
                startActivity(save);
                showInterstitial();
            } catch (NoSuchMethodError e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private void showInstruction(String case5) {
        findViewById(R.id.view_instuct_saveimage);
    }

    /**
     * Writes a fresh capture of rlMain to Temp.jpg, at its on-screen size and without the scaling
     * that prepareSaveImage applies. The file goes in a fixed folder under the external storage
     * root. Constant.strpath is set before writing, so it holds the path even when writing fails.
     */
    private void saveImg() {
        rlMain.setDrawingCacheEnabled(true);
        Bitmap bitmap = rlMain.getDrawingCache();

        String root = Environment.getExternalStorageDirectory().toString();
        // mkdirs creates the folder and any missing parents, and leaves an existing folder as it
        // is.
        File myDir = new File(root + "/Ultimate Photo Mixer");
        myDir.mkdirs();
        File file = new File(myDir, "Temp.jpg");
        Constant.strpath = file.getPath();


        // Any earlier Temp.jpg is deleted first, so each save replaces it.
        if (file.exists()) {
            file.delete();
        }
        try {
            if (!file.exists()) {
                file.createNewFile();
            }

            // try-with-resources closes the stream even when compress throws.
            try (FileOutputStream fOut = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 10, fOut);
            }
            rlMain.setDrawingCacheEnabled(false);
            Toast.makeText(getApplicationContext(), "Save Successfully", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            // On any failure the method returns before the scan request, so a file that was not
            // written is not announced.
            e.printStackTrace();
            return;
        }
        // Tell the media scanner about the new file so that it is
        // immediately available to the user.
        Intent mediaScanIntent = new Intent(
                "android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        Uri contentUri = Uri.fromFile(new File(Constant.strpath));
        mediaScanIntent.setData(contentUri);
        sendBroadcast(mediaScanIntent);

    }

    /**
     * Builds Global.blendBitmap from a capture of rlMain, scaled by the size rules below, and then
     * starts the save screen. Any exception shows save_failed instead.
     */
    private void prepareSaveImage() {
        // Both views leave edit mode before the capture, so the capture is taken in that state.
        if (activeSticker != null)
            activeSticker.setInEdit(false);
        if (activeTextView != null)
            activeTextView.deselectText(activeTextView);


        Bitmap bitmap;

        try {

            // The drawing cache is on only for this capture. It is turned off again after the
            // scaled copy is made.
            rlMain.setDrawingCacheEnabled(true);

            bitmap = rlMain.getDrawingCache();

            // The cast makes this a float division. With ints, 600 / 800 would give 0 and every
            // height derived from it would break.
            float ratio = bitmap.getWidth()
                    / ((float) bitmap.getHeight());

            int width;
            int height;

            // This sets the size handed to the save screen. A capture 1000 px wide or wider keeps
            // its size. Otherwise a taller capture gets height 1000 and any other gets width 1000,
            // with the other side following the ratio. For example, 600x800 (ratio 0.75) becomes
            // 750x1000 and 720x480 (ratio 1.5) becomes 1000x667. A narrow, tall capture is scaled
            // down: 900x1600 becomes 563x1000.
            if (bitmap.getWidth() >= 1000) {
                width = bitmap.getWidth();
                height = bitmap.getHeight();
            } else if (bitmap.getWidth() < bitmap.getHeight()) {
                height = 1000;
                width = Math.round(height * ratio);
            } else {
                width = 1000;
                height = Math.round(width / ratio);
            }


            // The scale factors map the capture onto the chosen size. For a capture 1000 px or
            // wider both factors are 1, which gives a copy of equal size. The last argument asks
            // for filtering while scaling.
            Matrix m = new Matrix();

            m.postScale(((float) width / bitmap.getWidth()),
                    ((float) height / bitmap.getHeight()));

            Bitmap bmpScale = Bitmap.createBitmap(bitmap, 0, 0,
                    bitmap.getWidth(), bitmap.getHeight(), m, true);

            rlMain.setDrawingCacheEnabled(false);

            if (null != bmpScale) {
                Global.blendBitmap = bmpScale;

                // The capture is recycled once the scaled copy exists. Global.blendBitmap now
                // holds the only bitmap passed on.
                bitmap.recycle();

                if (Global.blendBitmap != null) {
                    openSaveScreen();
                }
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();

            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), R.string.save_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A null or empty list only shows the offline hint and returns. Tabs are built, and the
     * category count saved, only when buildTabs is true.
     */
    private void loadCategories(boolean buildTabs) {

        if (this.categories == null || this.categories.size() <= 0) {
            try {
                // The hint appears only when there is no connection. With a connection, an empty
                // list returns without any message.
                if (!Constant.isNetworkConnected(this)) {
                    Toast.makeText(this, R.string.no_connection, Toast.LENGTH_SHORT).show();
                }
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodError e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        if (buildTabs) {
            try {
                // The category count is stored before the tabs are built.
                Constant.saveStickerSize(getApplicationContext(), this.categories.size());
                setupTabs();
            } catch (NoSuchMethodError e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses the same three cases as the other switches. Turning the shadow on sets radius 2 with
     * offsets of 5 pixels to the right and down, in the slider's current colour. Turning it off
     * sets radius and offsets to 0. Later colour changes do not recolour an existing shadow,
     * because onTextColorChanged sets only the text colour.
     */
    public void onShadowToggled(CompoundButton buttonView, boolean isChecked) {
        StickerTextviewModel item;
        float shadowOffset = 5.0f;
        if (activeTextView == null) {
            try {
                Toast.makeText(this, R.string.select_text, Toast.LENGTH_SHORT).show();
                // Unchecking re-enters this method in the same way as for the outline switch.
                txt_shadow.setChecked(false);
            } catch (NoSuchMethodError e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (isChecked) {
            try {
                if (activeTextView != null && textModels != null && activeTextView.getTag().toString() != null) {
                    try {
                        item = Constant.findStickerByTag(textModels, activeTextView.getTag().toString());
                        // A missing model ends the method without touching the view.
                        if (item == null) {
                            return;
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        return;
                    }
                    try {
                        item.setShadowValue(true);
                        activeTextView.setShadowLayer(2.0f, shadowOffset, shadowOffset, colorSlider.getColor());
                    } catch (NoSuchMethodError e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (NoSuchMethodError e3) {
                e3.printStackTrace();
            } catch (NullPointerException e4) {
                e4.printStackTrace();
            } catch (IllegalStateException e5) {
                e5.printStackTrace();
            } catch (NumberFormatException e6) {
                e6.printStackTrace();
            } catch (Exception e7) {
                e7.printStackTrace();
            }
        } else if (activeTextView != null && textModels != null && activeTextView.getTag().toString() != null && (item = Constant.findStickerByTag(textModels, activeTextView.getTag().toString())) != null) {
            item.setShadowValue(false);
            // Radius and both offsets go to 0. The colour argument is passed but has no visible
            // part to play here.
            activeTextView.setShadowLayer(0.0f, 0.0f, 0.0f, colorSlider.getColor());
        }
    }

    public void loadImageFromUrl(String url) {
        // The bottom sheet is hidden first.
        hideView(bottomsheet);
        SharedPreferences preferences = getSharedPreferences("PhotoBlender", MODE_PRIVATE);
        preferences.edit().apply();

        Glide.with(getApplicationContext()).load(url);
    }

    /**
     * Returns a new bitmap mirrored by a -1 scale on one axis. Code 1 flips top to bottom, code 2
     * flips left to right, and any other code returns null without creating a bitmap. The source
     * bitmap is not modified.
     */
    public static Bitmap flipBitmap(Bitmap srcBmp, int scalingDirection) {

        Matrix matrix = new Matrix();

        if (scalingDirection == 1) {
            matrix.preScale(1.0f, -1.0f);
        } else if (scalingDirection == 2) {
            matrix.preScale(-1.0f, 1.0f);
        } else {
            return null;
        }

        return Bitmap.createBitmap(srcBmp, 0, 0, srcBmp.getWidth(),
                srcBmp.getHeight(), matrix, true);
    }

    /**
     * Restores the unselected image and white label of one tool. Ids not listed here are ignored.
     */
    private void resetToolIcon(View tool) {

        switch (tool.getId()) {
            case R.id.llfilter:
                ivEffects.setImageResource(R.drawable.effectunselected);
                txt_effects.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                break;
            case R.id.llsticker:
                ivSticker.setImageResource(R.drawable.stickerunselected);
                txt_sticker.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                break;
            case R.id.lltext:
                ivText.setImageResource(R.drawable.textsunelected);
                txt_text.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                break;
            case R.id.lloverlay:
                ivOverlay.setImageResource(R.drawable.themeunselected);
                txt_overlay.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                break;
            case R.id.llflip:
                ivFlip.setImageResource(R.drawable.flipunselected);
                txt_flips.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                break;
            case R.id.llcoloroverlay:
                llTextBg.setImageResource(R.drawable.ic_background);
                txt_colorbackground.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                break;
        }
    }

    /**
     * Changes only what ivFrame shows. originalBitmap and currentBitmap are left as they are.
     */
    private void setFrameBitmap(Bitmap bmp) {
        ivFrame.setImageBitmap(bmp);
    }


    /**
     * A null bitmap loads the drawable id instead. The sticker tab's click handler passes a
     * non-null bitmap with id 0. In portrait the view fills rlMain. In landscape it is as wide as
     * rlMain and as tall as the frame's measured height, which is 0 before the first measure. The
     * new sticker becomes the active one.
     */
    public void addStickerView(int drawableId, Bitmap sticker) {
        final StickerView stickerView = new StickerView(this, orientation);
        if (sticker == null) {
            stickerView.setImageResource(drawableId);
        } else {
            stickerView.setBitmap(sticker);
        }
        stickerView.setOperationListener(new StickerOperationListener(stickerView));
        int frameHeight = ivFrame.getMeasuredHeight();
        RelativeLayout.LayoutParams lp;
        if (orientation == 0)
            lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        else
            lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, frameHeight);
        rlMain.addView(stickerView, lp);
        // The list keeps the same views as rlMain, so a delete can remove a sticker from both.
        stickerViews.add(stickerView);
        setActiveSticker(stickerView);
    }

        /**
         * Resets all six tools to their unselected look, then highlights the tool given. When its
         * id matches one of them, exactly one tool looks selected.
         */
        private void selectToolIcon(View tool) {

        ivEffects.setImageResource(R.drawable.effectunselected);
        txt_effects.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
        ivText.setImageResource(R.drawable.textsunelected);
        txt_text.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
        ivSticker.setImageResource(R.drawable.stickerunselected);
        txt_sticker.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
        ivFlip.setImageResource(R.drawable.flipunselected);
        txt_flips.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
        ivOverlay.setImageResource(R.drawable.themeunselected);
        txt_overlay.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
        llTextBg.setImageResource(R.drawable.ic_background);
        txt_colorbackground.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));

        switch (tool.getId()) {
            case R.id.llfilter:
                ivEffects.setImageResource(R.drawable.effectselected);
                txt_effects.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.light_yellow));
                break;
            case R.id.llsticker:
                ivSticker.setImageResource(R.drawable.stickerselected);
                txt_sticker.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.light_yellow));
                break;
            case R.id.lltext:
                ivText.setImageResource(R.drawable.textselected);
                txt_text.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.light_yellow));
                break;
            case R.id.lloverlay:
                ivOverlay.setImageResource(R.drawable.themeselected);
                txt_overlay.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.light_yellow));
                break;
            case R.id.llflip:
                ivFlip.setImageResource(R.drawable.flipselected);
                txt_flips.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.light_yellow));
                break;
            case R.id.llcoloroverlay:
                llTextBg.setImageResource(R.drawable.ic_background_selected);
                txt_colorbackground.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.light_yellow));
                break;
        }
    }

    /**
     * The previous sticker leaves edit mode before the new one enters it. A failure there is
     * printed and the switch still happens.
     */
    private void setActiveSticker(StickerView stickerView) {

        if (activeSticker != null) {
            try {
                activeSticker.setInEdit(false);
            } catch (NoSuchMethodError e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        activeSticker = stickerView;
        activeSticker.setInEdit(true);
    }

    /**
     * Hides a visible sheet with the slide-out animation and resets the tool's icon. In any other
     * state it slides the sheet in. If hiding throws, execution falls through and the sheet is
     * shown again.
     */
    private void toggleSheet(View sheet, View tool) {

        if (sheet.getVisibility() == View.VISIBLE) {
            try {
                sheet.startAnimation(createSlideOutAnimation());
                sheet.setVisibility(View.INVISIBLE);
                resetToolIcon(tool);
                return;
            } catch (NoSuchMethodError e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        sheet.startAnimation(createSlideInAnimation());
        sheet.setVisibility(View.VISIBLE);
    }

    /**
     * Acts only on a VISIBLE view, so callers can hide panels without checking first. INVISIBLE
     * and GONE views are left unchanged.
     */
    private void hideView(View view) {
        if (view.getVisibility() == View.VISIBLE) {
            try {
                view.startAnimation(createSlideOutAnimation());
                view.setVisibility(View.INVISIBLE);
            } catch (NoSuchMethodError e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only in landscape. The new height is two thirds of the measured height minus 50, using
     * integer division: 900 gives 300 * 2 - 50 = 550, and 100 gives 33 * 2 - 50 = 16.
     */
    public void adjustPagerHeight(ViewPager vPager) {


        if (orientation == 1) {
            vPager.getLayoutParams().height = (((vPager.getMeasuredHeight() / 3) * 2) - 50);
        }
    }

    /**
     * Position 0 removes the gradient and hides the view. Any other position shows the given
     * colours over the frame at a starting alpha of 80.
     */
    public void setBackgroundGradient(int[] colors, int position) {
        if (position == 0) {
            try {
                bgcoloroverlay.setBackground(null);
                bgcoloroverlay.setVisibility(View.INVISIBLE);
                return;
            } catch (NoSuchMethodError e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
                    }
        bgcoloroverlay.setVisibility(View.VISIBLE);
        // Sized to the frame's current laid-out size, so the gradient covers exactly the picture.
        bgcoloroverlay.getLayoutParams().height = ivFrame.getHeight();
        bgcoloroverlay.getLayoutParams().width = ivFrame.getWidth();
        bgcoloroverlay.requestLayout();

        // The gradient runs from the top-right corner to the bottom-left corner.
        bgcoloroverlay.setBackground(new GradientDrawable(GradientDrawable.Orientation.TR_BL, colors));
        // The seek bar and the label start at 80. The label shows 80 divided by 2.55, rounded:
        // 31%.
        tvBgSeekbar.setProgress(80);

        tvBgPer.setText(((int) Math.round(((double) 80) / 2.55d)) + "%");
        if (bgcoloroverlay.getBackground() != null) {
            if (bgcoloroverlay.getBackground() != null) {
                try {
                    // The drawable's alpha runs from 0 to 255, so 80 leaves most of the picture
                    // visible through the gradient.
                    bgcoloroverlay.getBackground().setAlpha(80);
                } catch (NoSuchMethodError e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }



    /**
     * A white multiply filter leaves an icon unchanged. This clears earlier highlights first, and
     * then tints the chosen tab's icon.
     */
    private void highlightTextTool(ImageView tool) {
        ivColor.setColorFilter(ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.MULTIPLY);
        ivFont.setColorFilter(ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.MULTIPLY);
        ivTypeTextHere.setColorFilter(ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.MULTIPLY);
        ivTexttools.setColorFilter(ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.MULTIPLY);

        tool.setColorFilter(ContextCompat.getColor(this, R.color.light_yellow), PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Needs a connection; without one, the no-connection toast appears. The font's file name must
     * contain "_": without it, parts[1] throws, the catch lets execution continue, and the same
     * toast appears.
     */
    public void onOnlineFontSelected(OnlineTTF font, int position) {
        if (Constant.isNetworkConnected(this)) {
            try {
                mPbTextOnline.setVisibility(View.VISIBLE);
                currentFontUrl = Constant.extractFileName(font.getFfile());
                String[] parts = font.getFfile().split("_");
                String category = parts[0];
                new StringBuilder().append("_").append(parts[1]);
                return;
            } catch (NoSuchMethodError e3) {
                e3.printStackTrace();
            } catch (NullPointerException e4) {
                e4.printStackTrace();
            } catch (IllegalStateException e5) {
                e5.printStackTrace();
            } catch (NumberFormatException e6) {
                e6.printStackTrace();
            } catch (Exception e7) {
                e7.printStackTrace();
            }
        }
        Toast.makeText(getApplicationContext(), R.string.no_connection, Toast.LENGTH_SHORT).show();
    }

    /**
     * Stores the font position in the active text's model, applies the typeface, and refreshes the
     * font list. With no active text, or after a failure, the select-text hint appears instead.
     */
    public void onFontSelected(Typeface font, int position) {
        StickerTextviewModel item;
        if (activeTextView != null) {
            try {
                item = Constant.findStickerByTag(textModels, activeTextView.getTag().toString());
                if (item != null) {
                    item.setPositionOfFont(position);
                }
                activeTextView.setTypefaceN(font);
                if (fontAdapter != null) {
                    fontAdapter.notifyDataSetChanged();
                    return;
                }
                return;
            } catch (NoSuchMethodError e2) {
                e2.printStackTrace();
            } catch (NullPointerException e3) {
                e3.printStackTrace();
            } catch (IllegalStateException e4) {
                e4.printStackTrace();
            } catch (NumberFormatException e5) {
                e5.printStackTrace();
            } catch (Exception e6) {
                e6.printStackTrace();
            }
        }
        Toast.makeText(this, R.string.select_text, Toast.LENGTH_SHORT).show();
    }
    /**
     * Lists the effects asset folder and keeps only thumbnail names. The adapter is built on the
     * next global layout, when rvselect has a height. A failed listing keeps the previous
     * listItem, which may still be null.
     */
    private void loadEffect() {
        try {
            this.listItem = getAssets().list("effects");
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        if (this.listItem != null) {
            try {
                List<String> tempList = new ArrayList<>();
                // Names containing "thumb_" are kept with the folder prefix, so
                // ["effect_00002.png", "thumb_effect_00002.jpg"] becomes
                // ["effects/thumb_effect_00002.jpg"].
                for (String effectName : this.listItem) {
                    if (effectName.contains("thumb_")) {
                        try {
                            tempList.add("effects/" + effectName);
                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                        } catch (ArrayIndexOutOfBoundsException e2) {
                            e2.printStackTrace();
                        } catch (ActivityNotFoundException e3) {
                            e3.printStackTrace();
                        } catch (Resources.NotFoundException e4) {
                            e4.printStackTrace();
                        } catch (NullPointerException e5) {
                            e5.printStackTrace();
                        } catch (StackOverflowError e6) {
                            e6.printStackTrace();
                        }
                    }
                }
                this.listItem = tempList.toArray(new String[tempList.size()]);
                // The listener removes itself at its first call, so each press of llfilter builds
                // exactly one new adapter.
                this.rvselect.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Older platform levels offer only the older remove method, so the level
                        // check chooses between the two.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            try {
                                rvselect.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            } catch (OutOfMemoryError e) {
                                e.printStackTrace();
                            } catch (ArrayIndexOutOfBoundsException e2) {
                                e2.printStackTrace();
                            } catch (ActivityNotFoundException e3) {
                                e3.printStackTrace();
                            } catch (Resources.NotFoundException e4) {
                                e4.printStackTrace();
                            } catch (NullPointerException e5) {
                                e5.printStackTrace();
                            } catch (StackOverflowError e6) {
                                e6.printStackTrace();
                            }
                        } else {
                            try {
                                rvselect.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            } catch (OutOfMemoryError e7) {
                                e7.printStackTrace();
                            } catch (ArrayIndexOutOfBoundsException e8) {
                                e8.printStackTrace();
                            } catch (ActivityNotFoundException e9) {
                                e9.printStackTrace();
                            } catch (Resources.NotFoundException e10) {
                                e10.printStackTrace();
                            } catch (NullPointerException e11) {
                                e11.printStackTrace();
                            } catch (StackOverflowError e12) {
                                e12.printStackTrace();
                            }
                        }
                        // rvselect's height is known at this point and is passed to the adapter.
                        effectAdapter = new EffectAdapter(listItem, MainActivity.this, rvselect.getHeight());
                        rvselect.setAdapter(effectAdapter);
                        // The item listener is attached only after the adapter exists, because
                        // effectClick reads effectAdapter.
                        effectClick();
                    }
                });
            } catch (OutOfMemoryError e7) {
                e7.printStackTrace();
            } catch (ArrayIndexOutOfBoundsException e8) {
                e8.printStackTrace();
            } catch (ActivityNotFoundException e9) {
                e9.printStackTrace();
            } catch (Resources.NotFoundException e10) {
                e10.printStackTrace();
            } catch (NullPointerException e11) {
                e11.printStackTrace();
            } catch (StackOverflowError e12) {
                e12.printStackTrace();
            }
        }
    }

    /**
     * effectAdapter must already be set. Only paths containing "thumb_effect_" change the filter
     * and run gpuEffect.
     */
    private void effectClick() {


        this.effectAdapter.setOnItemClickListener(new EffectAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, String path) {
                if (path.contains("thumb_effect_")) {
                    try {
                        filter = path;
                        gpuEffect();
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    } catch (ArrayIndexOutOfBoundsException e2) {
                        e2.printStackTrace();
                    } catch (ActivityNotFoundException e3) {
                        e3.printStackTrace();
                    } catch (Resources.NotFoundException e4) {
                        e4.printStackTrace();
                    } catch (NullPointerException e5) {
                        e5.printStackTrace();
                    } catch (StackOverflowError e6) {
                        e6.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Always renders from originalBitmap and puts the result into ivFrame only. Any filter other
     * than the thumb_effect_00001 one adds a lookup-table filter. Any other exception shows the
     * effect-failed toast.
     */
    private void gpuEffect() {
        try {
            Boolean isLut = false;
            GPUImageFilterGroup gpuImageFilterGroup = new GPUImageFilterGroup();
            if (!this.filter.contains("thumb_effect_00001")) {
                try {
                    isLut = true;
                    GPUImageLookupFilter lookupFilter = new GPUImageLookupFilter();
                    // The table's asset path is derived from the thumbnail path:
                    // "effects/thumb_effect_00005.jpg" becomes "effects/effect_00005.png", loaded
                    // within 512 by 512.
                    lookupFilter.setBitmap(BitmapLoader.loadFromAsset(this, new int[]{512, 512}, this.filter.replace("thumb_", "").replace("jpg", "png")));
                    gpuImageFilterGroup.addFilter(lookupFilter);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                } catch (ArrayIndexOutOfBoundsException e2) {
                    e2.printStackTrace();
                } catch (ActivityNotFoundException e3) {
                    e3.printStackTrace();
                } catch (Resources.NotFoundException e4) {
                    e4.printStackTrace();
                } catch (NullPointerException e5) {
                    e5.printStackTrace();
                } catch (StackOverflowError e6) {
                    e6.printStackTrace();
                }
            }
            if (isLut) {
                try {
                    GPUImage mGPUImage = new GPUImage(this);
                    // Starting from originalBitmap means the effects do not stack: choosing a
                    // second effect replaces the first.
                    mGPUImage.setImage(this.originalBitmap);
                    mGPUImage.setFilter(gpuImageFilterGroup);
                    setFrameBitmap(mGPUImage.getBitmapWithFilterApplied());
                    return;
                } catch (OutOfMemoryError e7) {
                    e7.printStackTrace();
                } catch (ArrayIndexOutOfBoundsException e8) {
                    e8.printStackTrace();
                } catch (ActivityNotFoundException e9) {
                    e9.printStackTrace();
                } catch (Resources.NotFoundException e10) {
                    e10.printStackTrace();
                } catch (NullPointerException e11) {
                    e11.printStackTrace();
                } catch (StackOverflowError e12) {
                    e12.printStackTrace();
                }
            }
            // Reached for the thumb_effect_00001 filter, or when the lookup path threw. The
            // picture is rendered without a lookup table.
            GPUImage mGPUImage = new GPUImage(this);
            mGPUImage.setImage(this.originalBitmap);
            setFrameBitmap(mGPUImage.getBitmapWithFilterApplied());
        } catch (Exception e19) {
            e19.printStackTrace();
            Toast.makeText(getApplicationContext(), R.string.effect_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Rebuilds the sticker tabs each time: any old tabs are removed, "other" becomes tab 0 and
     * "nature" tab 1, and tab 0 is selected with its adapter. Both adapters share one click
     * listener that loads the tapped drawable and adds it as a sticker.
     */
    private void initStickersHostSticker() {
        tabhostsnap = findViewById(R.id.tabhostsnap);
        tabhostsnap.removeAllViews();
        tabhostsnap.addTab(getResources().getString(R.string.other));
        tabhostsnap.addTab(getResources().getString(R.string.nature));
        tabhostsnap.setOnTabClickListener(new TabHost.OnTabClickListener() {
            @Override
            public void onTabClick(int index, String tabname) {
                // The tab is marked as selected first, then the matching adapter is attached: 0
                // shows newArr and 1 shows natureArr.
                tabhostsnap.setTabSelected(index);
                if (index == 0) {
                    try {
                        sticker_recyclerviewsnap.setAdapter(newAdapter);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    } catch (NoSuchMethodError e) {
                        e.printStackTrace();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    }
                }
                if (index == 1) {
                    try {
                        sticker_recyclerviewsnap.setAdapter(natureAdapter);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    } catch (NoSuchMethodError e) {
                        e.printStackTrace();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // The strip scrolls sideways, and fixed size tells the view that adapter changes do not
        // change its own size.
        sticker_recyclerviewsnap = findViewById(R.id.sticker_recyclerviewsnap);
        sticker_recyclerviewsnap.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        sticker_recyclerviewsnap.setLayoutManager(layoutManager);
        natureAdapter = new RecyclerStkrResAdapter(MainActivity.this, natureArr);
        newAdapter = new RecyclerStkrResAdapter(MainActivity.this, newArr);
        tabhostsnap.setTabSelected(0);
        sticker_recyclerviewsnap.setAdapter(newAdapter);
        RecyclerStkrResAdapter.OnItemClickListener stickerClickListener = new RecyclerStkrResAdapter.OnItemClickListener() {
            @Override
            public void onImageClick(final int position, final int resId) {
                // Loads the tapped drawable through Glide, with a placeholder on error. submit()
                // runs the request without a view target, so the listener is the only consumer of
                // the result.
                Glide.with(MainActivity.this)
                        .load(resId)
                        .apply(new RequestOptions().error(R.drawable.loadingsticker))
                        .listener(new RequestListener() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(final Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                                // The result is handed to the UI thread because adding a view must
                                // happen there.
                                MainActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        setStickerDrawable((Drawable) resource);
                                    }
                                });
                                // Returning false lets Glide finish the request normally.
                                return false;
                            }

                            public void setStickerDrawable(Drawable resource) {

                                try {
                                    // A drawable that is not a BitmapDrawable throws here, and the
                                    // image-not-found toast appears instead of a sticker.
                                    Bitmap itembitmap = ((BitmapDrawable) resource).getBitmap();
                                    if (itembitmap != null) {
                                        addStickerView(0, itembitmap);
                                    }
                                } catch (Exception e) {
                                    Toast.makeText(getApplicationContext(), getString(R.string.image_not_found), Toast.LENGTH_SHORT).show();
                                }

                            }
                        })
                        .submit();
            }
        };

        natureAdapter.setListner(stickerClickListener);
        newAdapter.setListner(stickerClickListener);

    }

    /**
     * Shared end point of showInterstitial and of the ad's close callback.
     */
    private void PassIntent() {
    }

    /**
     * Holds the drawable id of one overlay choice.
     */
    public class OverlayItem {

        int resId;

        OverlayItem(MainActivity mainActivity, int resId) {
            this.resId = resId;

        }
    }

    /**
     * One listener per sticker. It keeps that sticker so a delete removes the right view from both
     * stickerViews and rlMain.
     */
    class StickerOperationListener implements StickerView.OperationListener {
        final StickerView stickerView;

        StickerOperationListener(StickerView stickerView) {
            this.stickerView = stickerView;
        }

        @Override
        public void onDeleteClick() {
            // The view leaves the list and the container together, keeping the two in step.
            stickerViews.remove(this.stickerView);
            rlMain.removeView(this.stickerView);
        }

        /**
         * The current active sticker leaves edit mode before the tapped one enters it.
         */
        @Override
        public void onEdit(StickerView stickerView) {
            activeSticker.setInEdit(false);
            activeSticker = stickerView;
            activeSticker.setInEdit(true);
        }

        @Override
        public void onTop(StickerView stickerView) {
            int position = stickerViews.indexOf(stickerView);
            // A sticker that is already last stays where it is.
            if (position != stickerViews.size() - 1) {
                // The sticker is removed and appended. With three stickers, the one at index 0
                // moves to index 2. Only this list is reordered; the
                // child order inside rlMain stays as it was.
                stickerViews.add(stickerViews.remove(position));
            }
        }
    }

    /**
     * Applies the seek bar's progress as the alpha of the gradient drawable and updates the
     * percentage label. Nothing happens when no gradient is set.
     */
    class BgAlphaSeekListener implements SeekBar.OnSeekBarChangeListener {
        BgAlphaSeekListener() {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            if (bgcoloroverlay != null) {
                if (bgcoloroverlay.getBackground() != null) {
                    try {
                        bgcoloroverlay.getBackground().setAlpha(progress);
                        // The label divides by 2.55, so 255 reads 100% and 128 reads round(50.2) =
                        // 50%.
                        tvBgPer.setText(((int) Math.round(((double) progress) / 2.55d)) + "%");
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    return;
                }
            }
            return;
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    /**
     * Shows the overlay choices as thumbnails. Tapping one sets or hides bgOverlay over the frame.
     */
    public class OverlayAdapter extends RecyclerView.Adapter<OverlayAdapter.MyViewHolder> {

        private ArrayList<OverlayItem> items;

        public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            ImageView thumbnail;

            public MyViewHolder(View view) {
                super(view);
                thumbnail = view.findViewById(R.id.imageView);
                thumbnail.setOnClickListener(this);

            }

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.imageView:
                        // Position 0 hides the overlay. Any other position sizes bgOverlay to the
                        // frame's current size and shows that item's drawable.
                        if (getAdapterPosition() == 0) {
                            bgOverlay.setVisibility(View.INVISIBLE);
                        } else {
                            bgOverlay.setVisibility(View.VISIBLE);
                            bgOverlay.getLayoutParams().height = ivFrame.getHeight();
                            bgOverlay.getLayoutParams().width = ivFrame.getWidth();
                            bgOverlay.requestLayout();
                            bgOverlay.setImageResource(items.get(getAdapterPosition()).resId);
                        }
                        break;


                }

            }
        }

        /**
         * The activity argument is not kept; the call delegates to the private constructor, which
         * stores the list.
         */
        OverlayAdapter(MainActivity mainActivity, ArrayList<OverlayItem> items) {
            this(items);
        }

        @Override
        public OverlayAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_image, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(OverlayAdapter.MyViewHolder holder, int position) {
            MainActivity.OverlayItem item = items.get(position);

            // getDimension returns pixels as a float, and the cast truncates it, so each thumbnail
            // is decoded at that fixed square size.
            Glide.with(MainActivity.this)
                    .load(item.resId)
                    .override((int) getResources().getDimension(R.dimen.fivefive), (int) getResources().getDimension(R.dimen.fivefive))
                    .into(holder.thumbnail);

        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        private OverlayAdapter(ArrayList<OverlayItem> items) {
            this.items = items;
        }
    }

    static void onDialogButtonClick(DialogInterface dialogInterface, int which) {
    }
    /**
     * Field initializers run when the instance is constructed, before onCreate, so both arrays are
     * ready even though they are declared last. The nature tab, tab 1, shows these 12 ids.
     */
    private final int[] natureArr = new int[]{R.drawable.s41, R.drawable.s42, R.drawable.s43, R.drawable.s44, R.drawable.s45, R.drawable.s47, R.drawable.s48, R.drawable.s49, R.drawable.s50,
            R.drawable.s51, R.drawable.s52, R.drawable.s53};
    /**
     * The "other" tab, tab 0, shows these 40 ids. It is the one selected whenever the sticker
     * panel opens.
     */
    private final int[] newArr = new int[]{R.drawable.s1, R.drawable.s2, R.drawable.s3, R.drawable.s4, R.drawable.s5, R.drawable.s6, R.drawable.s7, R.drawable.s8, R.drawable.s9, R.drawable.s10,
            R.drawable.s11, R.drawable.s12, R.drawable.s13, R.drawable.s14, R.drawable.s15, R.drawable.s16, R.drawable.s17, R.drawable.s18, R.drawable.s19,
            R.drawable.s20, R.drawable.s21, R.drawable.s22, R.drawable.s23, R.drawable.s24, R.drawable.s25, R.drawable.s26, R.drawable.s27, R.drawable.s28,
            R.drawable.s29, R.drawable.s30, R.drawable.s31, R.drawable.s32, R.drawable.s33, R.drawable.s34, R.drawable.s35, R.drawable.s36,
            R.drawable.s37, R.drawable.s38, R.drawable.s39, R.drawable.s40};
}
