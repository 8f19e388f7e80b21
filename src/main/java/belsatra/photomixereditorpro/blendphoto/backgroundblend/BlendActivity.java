/*
 * Builds a blended photo: a background frame is shown in frameImage, a picked photo is stacked
 * over it as a movable layer inside relSave, and the user tunes that layer's detail, transparency
 * and shape mask before saving. Backgrounds come from bundled asset paths, paged online category
 * grids, favorites or a cropped gallery image, and each one ends in loadFrame or loadFrameFromUrl,
 * which also resize the frame. A picked photo goes through the picker, then UCrop, then
 * loadImageFromUri and addImageLayer, which publish the layer's three ImageViews through Global
 * fields. The seekbars, LoadImageTask, the shape adapters and applyShapeMask all read and write
 * those same Global fields. Saving snapshots relSave into Global.originalBitmap and then opens
 * MainActivity, either after the interstitial closes or at once when none is loaded; initViews
 * must run before anything touches the views.
 */
package belsatra.photomixereditorpro.blendphoto.backgroundblend;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.model.AspectRatio;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import belsatra.photomixereditorpro.R;
import belsatra.photomixereditorpro.blendphoto.BaseActivity;
import belsatra.photomixereditorpro.blendphoto.BlendMeApplication;
import belsatra.photomixereditorpro.blendphoto.CompressImage;
import belsatra.photomixereditorpro.blendphoto.Constant;
import belsatra.photomixereditorpro.blendphoto.Global;
import belsatra.photomixereditorpro.blendphoto.MainActivity;
import belsatra.photomixereditorpro.blendphoto.SecurePreferences;
import belsatra.photomixereditorpro.blendphoto.WidthHeightModel;
import belsatra.photomixereditorpro.blendphoto.model.BlendBackModel;
import belsatra.photomixereditorpro.blendphoto.model.CategoryBackground;
import belsatra.photomixereditorpro.blendphoto.transformation.MaskTransformation;
import belsatra.photomixereditorpro.easyphotopicker.ChooserType;
import belsatra.photomixereditorpro.easyphotopicker.DefaultCallback;
import belsatra.photomixereditorpro.easyphotopicker.EasyImage;
import belsatra.photomixereditorpro.easyphotopicker.MediaFile;
import belsatra.photomixereditorpro.easyphotopicker.MediaSource;
import belsatra.photomixereditorpro.fishbun.AlbumActivity;
import belsatra.photomixereditorpro.fishbun.FishBun;
import belsatra.photomixereditorpro.fishbun.FishBunCreator;
import belsatra.photomixereditorpro.fishbun.adapter.image.impl.GlideAdapter;
import belsatra.photomixereditorpro.seek_bar_compat.SeekBarCompat;

/**
 * Acts as the listener for both seekbars and for every tool and panel button, so onProgressChanged
 * and onClick dispatch on the view id; ids they do not list fall into default branches that do
 * nothing.
 */
public class BlendActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {

    /**
     * Public static handle to the live activity. It is set in onCreate and onResume and cleared in
     * onPause, so any reader must expect null whenever the screen is paused or gone.
     */
    public static BlendActivity instance;
    /**
     * Assigned in initViews; moving it changes the alpha of the visible layer preview in
     * onProgressChanged.
     */
    public static SeekBarCompat borderSeekbar;
    /**
     * Assigned in initViews; a user drag on it starts LoadImageTask, and LoadImageTask enables or
     * disables it depending on whether Global.resultBitmap exists.
     */
    public static SeekBarCompat opacitySeekbar;
    /**
     * Target size passed to CompressImage.createPreview by LoadImageTask; applyShapeMask refuses
     * to mask unless the two values are equal.
     */
    public static int canvasWidth, canvasHeight;
    /**
     * Recreated empty in initViews and appended to by addImageLayer, one entry per added layer;
     * each layer's hidden full image is tagged with the index of its own entry.
     */
    public static ArrayList<WidthHeightModel> widthHeightList;
    /**
     * The most recent opacity task. onProgressChanged cancels it while it is still running before
     * starting a replacement, and a cancelled AsyncTask does not run onPostExecute, so an older
     * preview cannot overwrite a newer one.
     */
    LoadImageTask loadImageTask;

    private RecyclerView rvControl;
    public GridLayoutManager gridLayoutManager;
    private RecyclerView onlinemRecycleview, onlinemRecycleview_category, favRecycleview;
    private LinearLayout lladdimage, llblendimage, llbackground, llshape, rlbottom;
    public RelativeLayout llcategory, llfavframe, llnewframe;
    private RelativeLayout llTop, llshapeview;
    private FavoriteAdapter favoriteAdapter;
    private CategoryListAdapter categoryAdapter;
    public ImageView imgimagedelete, shapeshowimage, imgdoneframe, imgdonecategory;
    private ImageView ivblend, ivbackground, ivaddimage, ivshape, ivopacity;
    public TextView txtcatname;
    private TextView txtfavnameMessage, txt_blend, txt_background, txt_addimage, txt_shape;
    private RelativeLayout relSave;
    private ImageView frameImage;
    public ProgressBar progressbar;
    private ProgressBar progressbarloaddata, progressbarloaddata_category, progressbarReload, progressbarshape;
    private Activity activityRef = this;
    /**
     * Chooses where the next cropped pick goes: true makes it the background frame (square crop,
     * loadFrameFromUrl), false adds it as a new image layer (free crop, loadImageFromUri). The
     * add-image tool sets it false and the gallery tile of the background strip sets it true.
     */
    public boolean pickFromGallery = false;
    private LinearLayout seekbarDisplay;
    private RelativeLayout rl_backgroundoption, button_menu_layout, rlshapedelete;
    // set Background of Blend
    public String[] bgPaths = new String[]{"bg/bg1.jpg", "bg/bg1.jpg", "bg/bg2.jpg", "bg/bg3.jpg", "bg/bg4.jpg", "bg/bg5.jpg", "bg/bg6.jpg", "bg/bg7.jpg", "bg/bg8.jpg", "bg/bg9.jpg", "bg/bg10.jpg", "bg/bg11.jpg", "bg/bg12.jpg", "bg/bg13.jpg", "bg/bg14.jpg", "bg/bg15.jpg", "bg/bg16.jpg", "bg/bg17.jpg", "bg/bg18.jpg", "bg/bg19.jpg", "bg/bg20.jpg", "bg/bg21.jpg", "bg/bg22.jpg", "bg/bg23.jpg", "bg/bg24.jpg", "bg/bg25.jpg", "bg/bg26.jpg"};
    LinearLayout shapelist;
    private boolean categoryFlag = false;
    private ProgressDialog progressDialog;
    private ViewPager shapepager;

    /**
     * Full item list of the current online category; loadMoreItems copies it into onlineItems
     * fifteen items at a time.
     */
    public ArrayList<BlendBackModel> backgroundList;
    public ArrayList<CategoryBackground> categoryList;
    /**
     * Sample size of the current layer preview. addImageLayer and applyShapeFromImage derive it as
     * one sixth of the bitmap's shorter side, and LoadImageTask replaces it with the seekbar
     * value, or with 1 when the bar is at zero.
     */
    public int sampleSize;
    /**
     * Item last tapped in the online or favorites grid while select mode is off.
     */
    public BlendBackModel selectedModel;
    /**
     * Items picked in select mode, stored as copies whose ids carry the categoryName prefix;
     * applySelectedBackgrounds persists them and resetSelection empties the list.
     */
    public ArrayList<BlendBackModel> selectedList = new ArrayList<>();
    /**
     * The page-filled subset shown in the online grid. BackgroundAdapter keeps this same list
     * object, so items appended by loadMoreItems show up once refreshOnlineAdapter notifies it,
     * and clearing either reference clears both.
     */
    private ArrayList<BlendBackModel> onlineItems = new ArrayList<>();
    public ArrayList<CategoryBackground> categoryItems = new ArrayList<>();
    /**
     * Upper bound on selectedCount in select mode; once it is reached, a tap on an unpicked item
     * only shows a toast.
     */
    public int maxSelectCount;
    public int selectedPosition = 0;
    public int selectedCount = 0;
    /**
     * Paging guards read by InfiniteScrollListener: a page is requested only while isLoadingMore
     * is false and hasMoreItems is true. loadNextPage sets isLoadingMore, loadMoreItems clears it
     * after appending or sets hasMoreItems false when the list is exhausted, and a category tap
     * resets both.
     */
    public boolean isLoadingMore = false;
    public boolean hasMoreItems = true;
    private boolean spareFlag = false;
    public String categoryName = "";
    /**
     * Id given to every layer container in addImageLayer; saveResultImage looks it up to confirm
     * that at least one layer exists before capturing.
     */
    private int frameLayoutId = 1;
    /**
     * True only while the user's finger is on the opacity bar, so progress changes made from code
     * do not start preview work.
     */
    private boolean isSeeking = false;
    public BackgroundAdapter backgroundAdapter;
    private EasyImage easyImage;
    private int screenHeight, screenWidth;
    private InterstitialAd mInterstitialAd;
    public boolean selectMode = false;
    RelativeLayout circle_button_layout;
    RelativeLayout diagonal_button_layout;
    RelativeLayout triangle_button_layout;
    RelativeLayout rectangle_button_layout;
    RelativeLayout polygon_button_layout;
    RecyclerView circle_button_recycler_view;
    RecyclerView triangle_button_recycler_view;
    RecyclerView diagonal_button_recycler_view;
    RecyclerView rectangle_button_recycler_view;
    RecyclerView polygon_button_recycler_view;

    CircleButtonRecyclerAdapter horizontalAdapter;
    TriangleButtonRecyclerAdapter horizontalAdaptertriangle;
    DiagonalButtonRecyclerAdapter horizontalAdapterdiagonal;
    RectangleButtonRecyclerAdapter horizontalAdapterrectangle;
    PolygonButtonRecyclerAdapter horizontalAdapterpolygon;
    /*Shape*/
    private List<DataCircleButton> diagonaldata;
    /**
     * Attached to the online grid in initViews to request the next page once the end of the list
     * is visible.
     */
    private RecyclerView.OnScrollListener scrollListener = new InfiniteScrollListener();
    private List<DataCircleButton> data;
    private List<DataCircleButton> tertriangledata;
    private List<DataCircleButton> rectangledata;
    private List<DataCircleButton> polygondata;
    // values of the synthetic touch event that refreshes the touched image layer
    long downTime = SystemClock.uptimeMillis();
    /**
     * Both timestamps are taken once, when the activity object is built, with the up event 100 ms
     * after the down time; every synthetic ACTION_UP in addImageLayer, applyShapeFromImage and
     * applyShapeMask reuses them.
     */
    long eventTime = SystemClock.uptimeMillis() + 100L;
    /**
     * The synthetic event lands at the receiving container's top-left corner with no modifier
     * keys.
     */
    float touchX = 0.0f, touchY = 0.0f;
    int metaState = 0;
    private boolean selectionHintPending = true;
    private SharedPreferences prefs;
    private boolean selectionReset = true;
    private void emptyHook() {
    }
    /**
     * Layout and toolbar come first, then the static instance is published and initViews finds
     * every view, sizes the frame and loads the first background; the picker, the five shape lists
     * and the interstitial are set up only after that.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blend);
        instance = this;
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        // The up arrow is shown even with the home-button flag off; a tap on it arrives as
        // android.R.id.home in onOptionsItemSelected, which routes it to onBackPressed.
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.back_blend);
        initViews();

        if (!SecurePreferences.getBoolean(getApplicationContext(), "IsBubbleOnce")) {
            emptyHook();
        }

        // Single picks from camera or gallery, with taken photos not copied; results come back
        // through onActivityResult, which hands every result to easyImage.handleActivityResult
        // with a new PickerCallback.
        EasyImage.EasyImageBuilder builder = new EasyImage.EasyImageBuilder(this);
        builder.setChooserTitle("Pick media");
        builder.setCopyTakenPhotos(false);
        builder.setChooserType(ChooserType.CAMERA_AND_GALLERY);
        builder.setFolderName("BlendImageSelect");
        builder.setAllowMultiple(false);
        this.easyImage = builder.build();

        //initialize each layout of shape from id
        circle_button_layout = findViewById(R.id.circle_button_layout);
        triangle_button_layout = findViewById(R.id.triangle_button_layout);
        polygon_button_layout = findViewById(R.id.polygon_button_layout);
        rectangle_button_layout = findViewById(R.id.rectangle_button_layout);
        diagonal_button_layout = findViewById(R.id.diagonal_button_layout);
        //register a circle recyclerview for checking shape
        circle_button_recycler_view = findViewById(R.id.circle_button_recycler_view);
        // Each shape group follows the same pattern: a list of drawable ids, an adapter whose row
        // tap loads that drawable and passes it with the row position to applyShapeMask, and a
        // horizontal LinearLayoutManager; mainMenuButtons shows one group's list at a time.
        data = fill_with_data();
        horizontalAdapter = new CircleButtonRecyclerAdapter(data, getApplication());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(BlendActivity.this, LinearLayoutManager.HORIZONTAL, false);
        circle_button_recycler_view.setLayoutManager(linearLayoutManager);
        circle_button_recycler_view.setAdapter(horizontalAdapter);
        //given traingle recyclerview for Triangle shape 
        triangle_button_recycler_view = findViewById(R.id.triangle_button_recycler_view);
        tertriangledata = fill_with_datahorizontal();
        horizontalAdaptertriangle = new TriangleButtonRecyclerAdapter(tertriangledata, getApplication());
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(BlendActivity.this, LinearLayoutManager.HORIZONTAL, false);
        triangle_button_recycler_view.setLayoutManager(linearLayoutManager1);
        triangle_button_recycler_view.setAdapter(horizontalAdaptertriangle);
        //rectangle recyclerview for rectangle shapes
        rectangle_button_recycler_view = findViewById(R.id.rectangle_button_recycler_view);
        rectangledata = rectanglefill_with_datahorizontal();
        horizontalAdapterrectangle = new RectangleButtonRecyclerAdapter(rectangledata, getApplication());
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(BlendActivity.this, LinearLayoutManager.HORIZONTAL, false);
        rectangle_button_recycler_view.setLayoutManager(linearLayoutManager2);
        rectangle_button_recycler_view.setAdapter(horizontalAdapterrectangle);
        //diagonal recyclerview for diagonal shapes
        diagonal_button_recycler_view = findViewById(R.id.diagonal_button_recycler_view);
        diagonaldata = diagonalfill_with_datahorizontal();
        horizontalAdapterdiagonal = new DiagonalButtonRecyclerAdapter(diagonaldata, getApplication());
        LinearLayoutManager linearLayoutManager3 = new LinearLayoutManager(BlendActivity.this, LinearLayoutManager.HORIZONTAL, false);
        diagonal_button_recycler_view.setLayoutManager(linearLayoutManager3);
        diagonal_button_recycler_view.setAdapter(horizontalAdapterdiagonal);
        //polygon recyclerview for polygon shapes
        polygon_button_recycler_view = findViewById(R.id.polygon_button_recycler_view);
        polygondata = polygonfill_with_datahorizontal();
        horizontalAdapterpolygon = new PolygonButtonRecyclerAdapter(polygondata, getApplication());
        LinearLayoutManager linearLayoutManager4 = new LinearLayoutManager(BlendActivity.this, LinearLayoutManager.HORIZONTAL, false);
        polygon_button_recycler_view.setLayoutManager(linearLayoutManager4);
        polygon_button_recycler_view.setAdapter(horizontalAdapterpolygon);
        // Admob InterstitialAd
        mInterstitialAd = new InterstitialAd(this);
        // The close listener continues to PassIntent, so after a save the user reaches
        // MainActivity only once the ad has been dismissed.
        mInterstitialAd.setAdUnitId(getString(R.string.ad_id_interstitial));
        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdClosed() {
                PassIntent();
            }
        });
        LoadInterstitial();
    }
//InterstitialAd load
    private void LoadInterstitial() {
        // Skips a new request while one is pending or an ad is already loaded, so repeated calls
        // never stack requests; onCreate calls it once.
        if (mInterstitialAd.isLoading() || mInterstitialAd.isLoaded()) {
            return;
        }
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }
//InterstitialAd display 
    private void showInterstitial() {
        // With no loaded ad the save flow goes straight to PassIntent instead of waiting for one.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            PassIntent();
        }
    }

    /**
     * Opens MainActivity from the application context without finishing this activity; every
     * failure is printed and swallowed, so the user simply stays on this screen.
     */
    private void PassIntent() {
        try {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (NoSuchFieldError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the album for exactly one image, minimum and maximum count both 1, with no camera tile
     * and four picker columns; the chosen Uri list comes back to onActivityResult under
     * FishBunCreator.ALBUM_REQUEST_CODE and is read from AlbumActivity.INTENT_PATH.
     */
    private void startFishBunPicker() {

        FishBunCreator albumFishBun = FishBun.with(BlendActivity.this).setImageAdapter(new GlideAdapter());
        albumFishBun.setIsUseAllDoneButton(false);
        albumFishBun.setMaxCount(1);
        albumFishBun.setMinCount(1);
        albumFishBun.setPickerSpanCount(4);
        albumFishBun.setActionBarColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent), ContextCompat.getColor(getApplicationContext(), R.color.colorAccent), false);
        albumFishBun.setActionBarTitleColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
        albumFishBun.setAlbumSpanCount(2, 4);
        albumFishBun.setButtonInAlbumActivity(false);
        albumFishBun.setCamera(false);
        albumFishBun.setReachLimitAutomaticClose(false);
        albumFishBun.setReachLimitAutomaticClose(false);
        albumFishBun.setAllViewTitle(getResources().getString(R.string.all));
        albumFishBun.setActionBarTitle(getResources().getString(R.string.image_library));
        albumFishBun.textOnImagesSelectionLimitReached(getResources().getString(R.string.more_than_one));
        albumFishBun.textOnNothingSelected(getResources().getString(R.string.nothing_selected));
        albumFishBun.startAlbum();
    }

    /**
     * Slides a view from its place to one parent width to the right over 500 ms, speeding up as it
     * goes; hideViewAnimated and toggleViewVisibility use it to close the list panels.
     */
    private Animation slideOutToRightAnimation() {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, +0.0f, Animation.RELATIVE_TO_PARENT, +1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        animation.setDuration(500);
        animation.setInterpolator(new AccelerateInterpolator());
        return animation;
    }

    /**
     * Slides a view down by one parent height over 700 ms; the bottom tool panels close with it
     * and open with slideUpFromBottomAnimation.
     */
    private Animation slideOutToBottomAnimation() {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, +0.0f, Animation.RELATIVE_TO_PARENT, +0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f);
        animation.setDuration(700);
        animation.setInterpolator(new AccelerateInterpolator());
        return animation;
    }

    /**
     * Starts the album picker in two cases: when easyImage.isReady() returns false, and when it is
     * ready but hasPermission returns false. Every exception from the launch is caught and
     * printed, so a failed launch leaves the screen as it was.
     */
    public void openImagePicker() {
        if (!hasPickerPermission()) {
            try {
                startFishBunPicker();
            } catch (NoSuchMethodError e) {
                e.printStackTrace();
            } catch (NullPointerException e2) {
                e2.printStackTrace();
            } catch (IllegalStateException ie) {
                ie.printStackTrace();
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } else if (!this.easyImage.hasPermission(this)) {
            try {
                startFishBunPicker();
            } catch (NoSuchMethodError e2) {
                e2.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (IllegalStateException ie) {
                ie.printStackTrace();
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Called right after saveResultImage has stored Global.originalBitmap; the next screen opens
     * when the ad closes, or at once when no ad is loaded.
     */
    private void showInterstitialThenSave() {
        showInterstitial();
    }

    /**
     * Runs for the first page only: hides the initial loader and binds a new adapter over
     * onlineItems; later pages go through refreshOnlineAdapter instead.
     */
    private void setupOnlineAdapter() {
        progressbarloaddata.setVisibility(View.GONE);
        backgroundAdapter = new BackgroundAdapter(this.onlineItems);
        onlinemRecycleview.setAdapter(backgroundAdapter);
    }

    /**
     * Does nothing until the first page has created the adapter.
     */
    private void refreshOnlineAdapter() {
        if (this.backgroundAdapter != null) {
            backgroundAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Every result first reaches easyImage, which handles its own camera and gallery requests
     * through PickerCallback; the request code then selects the rest. An album pick is sent to
     * cropping, code 30 with RESULT_OK recreates the activity, and a crop result is applied or
     * reported as unreadable. Example: a tap on the gallery tile sets pickFromGallery true, the
     * album result starts a square crop, and the crop result reaches handleCropResult, which loads
     * the image as the frame.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        this.easyImage.handleActivityResult(requestCode, resultCode, data, this, new PickerCallback());
        if (requestCode != FishBunCreator.ALBUM_REQUEST_CODE) {
            if (requestCode != 30) {
                if (requestCode != UCrop.REQUEST_CROP) {
                    return;
                }
                try {
                    if (resultCode == RESULT_OK) {
                        handleCropResult(data);
                    } else {
                        Toast.makeText(this, R.string.toast_cannot_retrieve_cropped_image, Toast.LENGTH_SHORT).show();
                    }
                } catch (Resources.NotFoundException e2) {
                    e2.printStackTrace();
                } catch (NoSuchMethodError e5) {
                    e5.printStackTrace();
                } catch (NullPointerException e3) {
                    e3.printStackTrace();
                } catch (IllegalStateException ie) {
                    ie.printStackTrace();
                } catch (NumberFormatException ex) {
                    ex.printStackTrace();
                } catch (Exception e4) {
                    e4.printStackTrace();
                }
            } else if (resultCode == RESULT_OK) {
                try {
                    recreate();
                } catch (NoSuchMethodError e4) {
                    e4.printStackTrace();
                } catch (NullPointerException e3) {
                    e3.printStackTrace();
                } catch (IllegalStateException ie) {
                    ie.printStackTrace();
                } catch (NumberFormatException ex) {
                    ex.printStackTrace();
                } catch (Exception e4) {
                    e4.printStackTrace();
                }
            }
        } else if (resultCode == RESULT_OK) {
            // Only the first Uri is used; an empty list starts nothing.
            ArrayList<Uri> pickedUris = data.getParcelableArrayListExtra(AlbumActivity.INTENT_PATH);
            if (pickedUris.size() > 0) {
                startCrop(pickedUris.get(0), this.pickFromGallery);
            }
        }
    }

    /**
     * Back closes the topmost open panel in a fixed order: new-frame list, category list,
     * favorites, shape panel, blend panel, background options. Only when all of them are closed
     * does it ask whether to discard the work and leave.
     */
    public void onBackPressed() {
        if (this.llnewframe.getVisibility() == View.VISIBLE) {
            try {
                hideViewAnimated(llnewframe);
            } catch (NoSuchMethodError e) {
                e.printStackTrace();
            } catch (NullPointerException e2) {
                e2.printStackTrace();
            } catch (IllegalStateException ie) {
                ie.printStackTrace();
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } else if (this.llcategory.getVisibility() == View.VISIBLE) {
            try {
                // Leaving the category list in select mode never drops picks silently: with
                // nothing picked the user confirms through showConfirmDialog, otherwise the picks
                // are saved by applySelectedBackgrounds.
                if (!this.selectMode) {
                    try {
                        hideViewAnimated(llcategory);
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                } else if (this.selectedList.size() == 0) {

                    try {
                        showConfirmDialog(getString(R.string.without_select_background_msg));
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                } else {
                    try {
                        applySelectedBackgrounds();
                    } catch (NoSuchMethodError e2) {
                        e2.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    } catch (IllegalStateException ie) {
                        ie.printStackTrace();
                    } catch (NumberFormatException ex) {
                        ex.printStackTrace();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            } catch (NoSuchMethodError e) {
                e.printStackTrace();
            } catch (NullPointerException e2) {
                e2.printStackTrace();
            } catch (IllegalStateException ie) {
                ie.printStackTrace();
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } else if (this.llfavframe.getVisibility() == View.VISIBLE) {
            try {
                hideViewAnimated(llfavframe);
            } catch (NoSuchMethodError e) {
                e.printStackTrace();
            } catch (NullPointerException e2) {
                e2.printStackTrace();
            } catch (IllegalStateException ie) {
                ie.printStackTrace();
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } else if (llshapeview.getVisibility() == View.VISIBLE) {
            try {
                hideViewWithAnimation(llshapeview);
            } catch (NoSuchMethodError e) {
                e.printStackTrace();
            } catch (NullPointerException e2) {
                e2.printStackTrace();
            } catch (IllegalStateException ie) {
                ie.printStackTrace();
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } else if (this.seekbarDisplay.getVisibility() == View.VISIBLE) {
            try {
                hideViewWithAnimation(seekbarDisplay);
            } catch (NoSuchMethodError e) {
                e.printStackTrace();
            } catch (NullPointerException e2) {
                e2.printStackTrace();
            } catch (IllegalStateException ie) {
                ie.printStackTrace();
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }

        } else if (this.rl_backgroundoption.getVisibility() == View.VISIBLE) {
            try {
                hideViewWithAnimation(rl_backgroundoption);
            } catch (NoSuchMethodError e) {
                e.printStackTrace();
            } catch (NullPointerException e2) {
                e2.printStackTrace();
            } catch (IllegalStateException ie) {
                ie.printStackTrace();
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } else {
            try {
                // The dialog cannot be cancelled from outside, so the user has to answer; yes runs
                // onConfirmExit, which clears Global.resultBitmap and finishes the activity.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(R.string.alert_changes_dialog);

                builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        onConfirmExit(dialog, which);
                    }
                });

                builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                builder.setCancelable(false);
                builder.show();
            } catch (NoSuchMethodError e) {
                e.printStackTrace();
            } catch (NullPointerException e2) {
                e2.printStackTrace();
            } catch (IllegalStateException ie) {
                ie.printStackTrace();
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Tool taps close the other bottom panels, highlight the tapped tool and toggle its own panel
     * with switchPanel, so a second tap on the same tool closes it again. Only the shape tool
     * shows the shape-group menu; every other handled button hides it.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgclodefav:
                this.button_menu_layout.setVisibility(View.GONE);
                hideViewAnimated(llfavframe);
                return;
            case R.id.imgclodenewframe:
                this.button_menu_layout.setVisibility(View.GONE);
                hideViewAnimated(llnewframe);
                return;
            // The category list's close button follows the same select-mode rules as the back key.
            case R.id.imgclodenewframe_category:
                this.button_menu_layout.setVisibility(View.GONE);
                if (!this.selectMode) {
                    this.categoryFlag = false;
                    hideViewAnimated(llcategory);
                    return;
                } else if (this.selectedList.size() == 0) {
                    showConfirmDialog(getString(R.string.without_select_background_msg));
                    return;
                } else {
                    applySelectedBackgrounds();
                    return;
                }
            // Either done button saves the current picks through applySelectedBackgrounds.
            case R.id.imgdonecategory:
                this.button_menu_layout.setVisibility(View.GONE);
                applySelectedBackgrounds();
                return;
            // Cleared so the picked image becomes a new layer rather than the background frame.
            case R.id.lladdimage:
                this.button_menu_layout.setVisibility(View.GONE);
                hideViewWithAnimation(this.seekbarDisplay);
                hideViewWithAnimation(rl_backgroundoption);
                hideViewWithAnimation(llshapeview);
                highlightSelectedTool(this.lladdimage);
                this.pickFromGallery = false;
                openImagePicker();
                return;
            case R.id.llbackground:
                this.button_menu_layout.setVisibility(View.GONE);
                highlightSelectedTool(this.llbackground);
                hideViewWithAnimation(llshapeview);
                hideViewWithAnimation(this.seekbarDisplay);
                // Only one bottom panel is meant to be open at a time: the shape and blend panels
                // are closed before the background options are toggled.
                switchPanel(this.rl_backgroundoption, this.llbackground);
                return;
            case R.id.llblendimage:
                this.button_menu_layout.setVisibility(View.GONE);
                highlightSelectedTool(this.llblendimage);
                hideViewWithAnimation(rl_backgroundoption);
                hideViewWithAnimation(llshapeview);
                switchPanel(this.seekbarDisplay, this.llblendimage);
                return;
            case R.id.llshape:
                highlightSelectedTool(this.llshape);
                hideViewWithAnimation(this.seekbarDisplay);
                hideViewWithAnimation(this.rl_backgroundoption);
                switchPanel(llshapeview, llshape);
                showButtonMenu();
                return;
            // Asks before undoing the shape mask; yes runs onConfirmShapeDelete.
            case R.id.shapeshowimage:
                this.button_menu_layout.setVisibility(View.GONE);
                AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
                builder1.setMessage(R.string.shape_delete_alert);
                builder1.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        onConfirmShapeDelete(dialog, which);
                    }
                });
                builder1.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder1.setCancelable(false);
                builder1.show();
                return;
            case R.id.imgdoneframe:
                this.button_menu_layout.setVisibility(View.GONE);
                applySelectedBackgrounds();
                return;
            // Deleting needs a current layer in Global.mainLayout; without one the toast asks the
            // user to touch an image first.
            case R.id.imgimagedelete:
                this.button_menu_layout.setVisibility(View.GONE);
                if (Global.mainLayout != null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage(R.string.delete_alert);
                    builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            onConfirmImageDelete(dialog, which);
                        }
                    });
                    builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.setCancelable(false);
                    builder.show();
                    return;
                }
                Toast.makeText(getApplicationContext(), R.string.touch_image, Toast.LENGTH_LONG).show();
                return;
            default:
                return;
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_blend, menu);
        return true;
    }

    /**
     * Dismisses the progress dialog before the activity goes away, since a dialog still showing
     * when its window is destroyed is leaked.
     */
    @Override
    public void onDestroy() {
        dismissProgressDialog();
        super.onDestroy();
    }

    /**
     * Home behaves like the back key, and txtNext requests a garbage collection before saving,
     * which allocates a full snapshot and a scaled copy. Both paths print and swallow exceptions,
     * then fall through to the superclass call.
     */
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            try {
                onBackPressed();
            } catch (NoSuchMethodError e) {
                e.printStackTrace();
            } catch (NullPointerException e2) {
                e2.printStackTrace();
            } catch (IllegalStateException ie) {
                ie.printStackTrace();
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } else if (menuItem.getItemId() == R.id.txtNext) {
            try {
                System.gc();
                saveResultImage();
            } catch (NoSuchMethodError e) {
                e.printStackTrace();
            } catch (NullPointerException e2) {
                e2.printStackTrace();
            } catch (IllegalStateException ie) {
                ie.printStackTrace();
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Clearing instance means code outside the activity cannot reach it while it is paused;
     * onResume sets it back.
     */
    @Override
    public void onPause() {
        if (instance != null) {
            instance = null;
        }
        super.onPause();
    }

    /**
     * Only the two seekbars are handled. For the opacity bar the progress becomes the sample size
     * of a new preview, built by LoadImageTask only during a user drag; a task still running is
     * cancelled first, so the preview follows the latest bar position.
     */
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.opacitySeekbar:
                try {
                    if (isSeeking) {
                        if (BlendActivity.this.loadImageTask != null && BlendActivity.this.loadImageTask.getStatus() == AsyncTask.Status.RUNNING) {
                            BlendActivity.this.loadImageTask.cancel(true);
                        }
                        BlendActivity.this.loadImageTask = new LoadImageTask();
                        BlendActivity.this.loadImageTask.execute(progress);
                    }
                    return;
                } catch (NoSuchMethodError e3) {
                    e3.printStackTrace();
                } catch (Exception e4) {
                    e4.printStackTrace();
                    return;
                }
                // a NoSuchMethodError falls through to the alpha update below
            case R.id.borderSeekbar:
                // Alpha is the bar's maximum minus its progress, so the left end gives the highest
                // alpha. With a maximum of 255, progress 55 gives alpha 200 and progress 255 makes
                // the preview fully transparent.
                try {
                    Global.imageView2.setImageAlpha(borderSeekbar.getMax() - progress);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                return;
            default:
                return;
        }
    }

    /**
     * Restores the static instance that onPause cleared, before super.onResume runs.
     */
    @Override
    public void onResume() {
        if (BlendMeApplication.isAdDisplayed) {
            loadGifPreview();
        }
        if (instance == null) {
            instance = this;
        }
        super.onResume();
    }

    /**
     * Opens the window in which opacity progress changes start preview work; onStopTrackingTouch
     * closes it again.
     */
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (seekBar.getId() == R.id.opacitySeekbar) {
            this.isSeeking = true;
        }
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        if (seekBar.getId() == R.id.opacitySeekbar) {
            this.isSeeking = false;
        }
    }

    /**
     * Slides a view in from one parent width to the right over 500 ms; toggleViewVisibility uses
     * it to open a list panel.
     */
    private Animation slideInFromRightAnimation() {
        TranslateAnimation inFromRight = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, +1.0f, Animation.RELATIVE_TO_PARENT, +0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        inFromRight.setDuration(500);
        inFromRight.setInterpolator(new AccelerateInterpolator());
        return inFromRight;
    }

    /**
     * Ends select mode: empties the picks, hides both done buttons, zeroes the count and calls
     * markFirstLaunchDone on the application instance. Runs after picks are saved and when the
     * user leaves the category list without picking.
     */
    private void resetSelection() {
        this.selectedList.clear();
        this.imgdoneframe.setVisibility(View.INVISIBLE);
        this.imgdonecategory.setVisibility(View.INVISIBLE);
        this.selectedCount = 0;
        this.selectMode = false;
        BlendMeApplication.isFirstLaunch = true;
        this.selectionReset = true;
        BlendMeApplication.createInstance().markFirstLaunchDone();
    }

    private void showButtonMenu() {
        button_menu_layout.setVisibility(View.VISIBLE);
    }

    /**
     * Loads a cropped gallery image into the frame view with disk and memory caching off, because
     * startCrop writes every crop to the same cache file and a cached copy under that Uri would
     * show the previous crop. A square result is sized by resizeFrameSquare and anything else by
     * layoutFrame; a failure hides the spinner and shows a toast.
     */
    private void loadFrameFromUrl(String path) {
        progressbar.setVisibility(View.VISIBLE);
        RequestBuilder request = Glide.with(getApplicationContext()).load(path).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE)).skipMemoryCache(true);
        request.listener(new RequestListener() {
            public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                progressbar.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), R.string.image_not_found, Toast.LENGTH_LONG).show();
                return false;
            }

            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                try {
                    progressbar.setVisibility(View.GONE);
                    Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                    if (bitmap.getWidth() == bitmap.getHeight()) {
                        resizeFrameSquare();
                    } else {
                        layoutFrame();
                    }
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), getString(R.string.image_not_found), Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        });
        request.into(frameImage);
    }

    /**
     * Reads the screen size once; every later frame size is computed from these two values. The
     * online and favorites grids use two columns, the category list is a vertical list, and
     * rvControl shows the bundled backgrounds as a horizontal strip.
     */
    private void initViews() {
        BlendActivity.widthHeightList = new ArrayList<>();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.screenHeight = displayMetrics.heightPixels;
        this.screenWidth = displayMetrics.widthPixels;
        this.rvControl = findViewById(R.id.rvControl);
        BlendActivity.borderSeekbar = findViewById(R.id.borderSeekbar);
        this.llnewframe = findViewById(R.id.llnewframe);
        this.llcategory = findViewById(R.id.llcategory);
        this.onlinemRecycleview = findViewById(R.id.onlinemRecycleview);
        this.onlinemRecycleview_category = findViewById(R.id.onlinemRecycleview_category);
        this.favRecycleview = findViewById(R.id.favRecycleview);
        this.progressbarloaddata = findViewById(R.id.progressbarloaddata);
        this.progressbarloaddata_category = findViewById(R.id.progressbarloaddata_category);
        this.progressbarReload = findViewById(R.id.progressbarReload);
        this.progressbar = findViewById(R.id.progressbar);
        BlendActivity.opacitySeekbar = findViewById(R.id.opacitySeekbar);
        this.seekbarDisplay = findViewById(R.id.seekbarDisplay);
        this.rl_backgroundoption = findViewById(R.id.rl_backgroundoption);
        this.button_menu_layout = findViewById(R.id.button_menu_layout);
        shapelist = findViewById(R.id.shapelist);
        this.llfavframe = findViewById(R.id.llfavframe);
        this.llTop = findViewById(R.id.llTop);
        this.rlbottom = findViewById(R.id.rlbottom);
        BlendActivity.borderSeekbar.setOnSeekBarChangeListener(this);
        BlendActivity.opacitySeekbar.setOnSeekBarChangeListener(this);

        this.frameImage = findViewById(R.id.frameImage);
        this.relSave = findViewById(R.id.relSave);
        this.txtcatname = findViewById(R.id.txtcatname);
        this.txtfavnameMessage = findViewById(R.id.txtfavnameMessage);
        this.imgimagedelete = findViewById(R.id.imgimagedelete);

        this.ivblend = findViewById(R.id.ivblend);
        this.ivbackground = findViewById(R.id.ivbackground);
        this.ivaddimage = findViewById(R.id.ivaddimage);
        this.ivshape = findViewById(R.id.ivshape);
        this.txt_blend = findViewById(R.id.txt_blend);
        this.txt_background = findViewById(R.id.txt_background);
        this.txt_addimage = findViewById(R.id.txt_addimage);
        this.txt_shape = findViewById(R.id.txt_shape);
        this.llblendimage = findViewById(R.id.llblendimage);
        this.llbackground = findViewById(R.id.llbackground);
        this.lladdimage = findViewById(R.id.lladdimage);
        this.llshape = findViewById(R.id.llshape);
        progressbarshape = findViewById(R.id.progressbarshape);
        ivopacity = findViewById(R.id.ivopacity);
        this.shapepager = findViewById(R.id.shapepager);
        this.rlshapedelete = findViewById(R.id.rlshapedelete);
        this.shapeshowimage = findViewById(R.id.shapeshowimage);

        this.llshapeview = findViewById(R.id.llshapeview);
        this.imgdoneframe = findViewById(R.id.imgdoneframe);
        this.imgdonecategory = findViewById(R.id.imgdonecategory);
        findViewById(R.id.imgclodefav).setOnClickListener(this);
        findViewById(R.id.imgclodenewframe).setOnClickListener(this);
        findViewById(R.id.shapeshowimage).setOnClickListener(this);
        findViewById(R.id.imgclodenewframe_category).setOnClickListener(this);


        this.gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2, GridLayoutManager.VERTICAL, false);
        this.onlinemRecycleview.setLayoutManager(gridLayoutManager);
        this.onlinemRecycleview.addOnScrollListener(scrollListener);

        this.favRecycleview.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2, GridLayoutManager.VERTICAL, false));

        this.onlinemRecycleview_category.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        this.onlinemRecycleview_category.setItemAnimator(new DefaultItemAnimator());
        this.onlinemRecycleview_category.setHasFixedSize(true);

        this.rvControl.setLayoutManager(new LinearLayoutManager(activityRef, LinearLayoutManager.HORIZONTAL, false));
        this.rvControl.setHasFixedSize(true);
        // The strip lists bgPaths; CategoryClickListener loads a tapped entry as the frame or
        // opens the gallery from the gallery tile.
        this.rvControl.setAdapter(new CategoryAdapter(activityRef, this.bgPaths, new CategoryClickListener()));
        // A launching intent with extras carries "imageUri", which is loaded as the first layer.
        if (!(getIntent() == null || getIntent().getExtras() == null)) {
            try {
                loadImageFromUri(getIntent().getStringExtra("imageUri"));
            } catch (NoSuchMethodError e){
                e.printStackTrace();
            }catch (NullPointerException e){
                e.printStackTrace();
            }catch (IllegalStateException ie){
                ie.printStackTrace();
            }catch (NumberFormatException ex){
                ex.printStackTrace();
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The frame is laid out for the screen first, then the first bundled background is loaded,
        // and loadFrame lays it out again for that image's proportions.
        layoutFrame();
        loadFrame(Constant.assetPathPrefix + this.bgPaths[0]);
        this.llblendimage.setOnClickListener(this);
        this.llbackground.setOnClickListener(this);
        this.lladdimage.setOnClickListener(this);
        this.llshape.setOnClickListener(this);
        this.imgimagedelete.setOnClickListener(this);
        this.imgdoneframe.setOnClickListener(this);
        this.imgdonecategory.setOnClickListener(this);
        // Simulated tap on the blend tool, so the screen opens with that tool highlighted and its
        // panel toggled by switchPanel.
        this.llblendimage.performClick();
        // Per-category image counts read and written by markCategoryRead.
        prefs = getSharedPreferences("PhotoBlender_potriat", MODE_PRIVATE);
        if (BlendMeApplication.isShareEnabled) {
            BlendMeApplication.createInstance().releaseBlendState();
        }
    }

    /**
     * Makes the frame and the save area a square whose side is the screen width, or two thirds of
     * the screen height when the screen is wider than tall. Example: 1080 by 1920 gives a 1080
     * side; 1920 by 1080 gives 1080 * 2 / 3 = 720.
     */
    public void resizeFrameSquare() {
        int height = this.screenHeight;
        int width = this.screenWidth;
        if (height < width) {
            width = (height * 2) / 3;
        }
        this.frameImage.getLayoutParams().height = width;
        this.frameImage.getLayoutParams().width = width;
        this.frameImage.requestLayout();
        this.relSave.getLayoutParams().height = width;
        this.relSave.getLayoutParams().width = width;
        this.relSave.requestLayout();
    }

    private boolean hasPickerPermission() {
        return this.easyImage.isReady();
    }

    public void onSelectionLimitReached() {
        if (!SecurePreferences.getBoolean(getApplicationContext(), "IsBubbleOnceDONE") && this.selectionHintPending) {
            this.selectionHintPending = false;
        }
    }

    private void showBubbleOnce() {
        if (!SecurePreferences.getBoolean(getApplicationContext(), "IsBubbleOnceDONE")) {
            SecurePreferences.putBoolean(getApplicationContext(), "IsBubbleOnceDONE", true);
            findViewById(R.id.view_selectedbackground_fav);
        }
    }

    /**
     * Makes the save area fill its parent, pinned to the top and centred, then picks a frame
     * height of 14/10 of the screen width in portrait or half of it in landscape. If that height
     * is less than the screen height, frame and top bar get the full width and that height;
     * otherwise fitFrameToScreen runs after the bottom bar's layout pass, because it needs
     * rlbottom's measured height. Example: 1080 by 1920 gives 1512, which fits; 1080 by 1440 also
     * gives 1512 and is passed on.
     */
    public void layoutFrame() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        this.relSave.setLayoutParams(layoutParams);
        // A one-element array lets the posted Runnable read the value computed below through a
        // final variable.
        final int[] width = new int[1];
        if (this.screenHeight < this.screenWidth) {
            width[0] = (this.screenWidth * 3) / 6;
        } else {
            width[0] = (this.screenWidth * 14) / 10;
        }
        if (width[0] < this.screenHeight) {
            this.frameImage.getLayoutParams().height = width[0];
            this.frameImage.getLayoutParams().width = this.screenWidth;
            this.frameImage.requestLayout();
            this.llTop.getLayoutParams().height = width[0];
            this.llTop.getLayoutParams().width = this.screenWidth;
            this.llTop.requestLayout();
            return;
        }
        this.rlbottom.post(new Runnable() {
            public void run() {
                fitFrameToScreen(width);
            }
        });
    }

    /**
     * Nulls the field after dismissing, so showProgressDialog builds a fresh dialog next time.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
    }


    /**
     * With picks present, each one is flagged true in SecurePreferences under its prefixed id and
     * added to the recent database; then select mode ends, both lists close, the background tool
     * is tapped so its panel toggles, and the strip scrolls back to the start.
     */
    private void applySelectedBackgrounds() {
        if (this.selectedList.size() == 0) {
            try {
                // An empty selection only shows a toast; nothing is stored.
                Toast.makeText(getApplicationContext(), getString(R.string.notselected_background), Toast.LENGTH_LONG).show();
                return;
            } catch (NoSuchMethodError e){
                e.printStackTrace();
            }catch (NullPointerException e){
                e.printStackTrace();
            }catch (IllegalStateException ie){
                ie.printStackTrace();
            }catch (NumberFormatException ex){
                ex.printStackTrace();
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        for (BlendBackModel blendBackModel : this.selectedList) {
            SecurePreferences.putBoolean(getApplicationContext(), blendBackModel.getId(), true);
            BlendMeApplication.recentDatabaseHelper.insertBack(blendBackModel);
        }
        resetSelection();
        hideViewAnimated(llnewframe);
        hideViewAnimated(llcategory);
        llbackground.performClick();
        rvControl.scrollToPosition(0);
        showBubbleOnce();
    }

    /**
     * Captures relSave, which holds the frame and every layer, as one bitmap, and proceeds only
     * when a layer container with frameLayoutId exists. A snapshot at least 1000 px wide keeps its
     * size; a narrower portrait one is scaled to a height of 1000 and any other narrower one to a
     * width of 1000, both keeping the aspect ratio.
     */
    private void saveResultImage() {
        try {
            RelativeLayout _frame = findViewById(frameLayoutId);
            if (_frame != null) {
                relSave.setDrawingCacheEnabled(true);
                Bitmap drawingCache = relSave.getDrawingCache();
                float aspectRatio = ((float) drawingCache.getWidth()) / ((float) drawingCache.getHeight());
                int _spriteWidth = 1000;
                int _spriteHeight = 1000;

                if (drawingCache.getWidth() >= 1000) {
                    _spriteWidth = drawingCache.getWidth();
                    _spriteHeight = drawingCache.getHeight();
                } else if (drawingCache.getWidth() < drawingCache.getHeight()) {
                    // Example: 720 by 1008 has a ratio of about 0.714 and becomes 714 by 1000. A
                    // 720 by 1400 snapshot also gets height 1000, so it shrinks to 514 by 1000.
                    _spriteWidth = Math.round(((float) 1000) * aspectRatio);
                } else {
                    // Example: 800 by 600 has a ratio of about 1.333 and becomes 1000 by 750; a
                    // square 800 by 800 becomes 1000 by 1000.
                    _spriteHeight = Math.round(((float) 1000) / aspectRatio);
                }
                Matrix matrix = new Matrix();
                matrix.postScale(((float) _spriteWidth) / ((float) drawingCache.getWidth()), ((float) _spriteHeight) / ((float) drawingCache.getHeight()));
                Bitmap scaledBitmap = Bitmap.createBitmap(drawingCache, 0, 0, drawingCache.getWidth(), drawingCache.getHeight(), matrix, true);
                // The drawing cache is switched off only after the scaled copy has been made from
                // it.
                relSave.setDrawingCacheEnabled(false);

                if (scaledBitmap != null) {
                    // The scaled result is stored in Global.originalBitmap before the ad or the
                    // next screen opens.
                    Global.originalBitmap = scaledBitmap;
                    drawingCache.recycle();
                    showInterstitialThenSave();
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Slides a view up from one parent height below into place over 700 ms; switchPanel uses it to
     * open a bottom panel.
     */
    private Animation slideUpFromBottomAnimation() {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, +0.0f, Animation.RELATIVE_TO_PARENT, +0.0f, Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        animation.setDuration(700);
        animation.setInterpolator(new AccelerateInterpolator());
        return animation;
    }

    public void loadGifPreview() {
        Glide.with(this).asGif();
    }

    /**
     * Undoes a shape mask by rebuilding the layer from the unmasked bitmap kept in the hidden
     * Global.imageView3. The sample size is again the shorter side divided by 3 and then by 2, so
     * a 900 by 1200 bitmap gets 150. The visible preview and the hidden full view both take the
     * new preview, Global.resultBitmap follows it, and a synthetic ACTION_UP is sent to
     * Global.mainLayout as if the user had lifted a finger on the layer.
     */
    public void applyShapeFromImage() {
        Bitmap bitmap = ((BitmapDrawable) Global.imageView3.getDrawable()).getBitmap();
        if (bitmap != null && Global.imageView2 != null && Global.imageView != null) {
            try {
                // Tag "0" marks the layer as unmasked; applyShapeMask sets "1".
                Global.imageView2.setTag("0");
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();

                if (height < width) {
                    sampleSize = (height / 3) / 2;
                } else if (width < height) {
                    sampleSize = (width / 3) / 2;
                } else {
                    sampleSize = (width / 3) / 2;
                }
                Bitmap preview = CompressImage.createPreview(bitmap, sampleSize, width, height);
                // The content description holds the preview's sample size as text, the same
                // convention addImageLayer and LoadImageTask follow.
                Global.imageView2.setContentDescription("" + sampleSize);
                Global.imageView2.setImageAlpha(230);
                Global.imageView2.setImageBitmap(preview);
                Global.imageView.setImageBitmap(preview);
                Global.resultBitmap = ((BitmapDrawable) Global.imageView.getDrawable()).getBitmap();
                Global.mainLayout.dispatchTouchEvent(MotionEvent.obtain(this.downTime, this.eventTime, MotionEvent.ACTION_UP, this.touchX, this.touchY, this.metaState));
                rlshapedelete.setVisibility(View.INVISIBLE);
            } catch (NoSuchMethodError e){
                e.printStackTrace();
            }catch (NullPointerException e){
                e.printStackTrace();
            }catch (IllegalStateException ie){
                ie.printStackTrace();
            }catch (NumberFormatException ex){
                ex.printStackTrace();
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a dialog only when none exists; because dismissProgressDialog nulls the field, a
     * later call after a dismissal creates a new one.
     */
    private void showProgressDialog(String message) {
        if (this.progressDialog == null) {
            try {
                this.progressDialog = new ProgressDialog(this);
                this.progressDialog.setMessage(message);
                this.progressDialog.show();
            } catch (NoSuchMethodError e) {
                e.printStackTrace();
            } catch (NullPointerException e2) {
                e2.printStackTrace();
            } catch (IllegalStateException ie) {
                ie.printStackTrace();
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Shown when the category list is closed in select mode with nothing picked; yes ends select
     * mode through onConfirmCategoryExit and closes the list, no keeps the list open.
     */
    private void showConfirmDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                onConfirmCategoryExit(dialog, which);
            }
        });
        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Loads a background path, an asset path or a remote url, into the frame view with Glide's
     * default caching, then sizes the frame: square images through resizeFrameSquare, others
     * through layoutFrame. The listener returns false, so Glide still puts the image into
     * frameImage itself.
     */
    public void loadFrame(String path) {
        this.progressbar.setVisibility(View.VISIBLE);
        RequestBuilder request = Glide.with(getApplicationContext()).load(path);

        request.listener(new RequestListener() {
            public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                progressbar.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), R.string.image_not_found, Toast.LENGTH_LONG).show();
                return false;
            }

            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                try {
                    progressbar.setVisibility(View.GONE);
                    Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                    if (bitmap.getWidth() == bitmap.getHeight()) {
                        resizeFrameSquare();
                    } else {
                        layoutFrame();
                    }
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), getString(R.string.image_not_found), Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        });
        request.into(frameImage);
    }

    /**
     * Puts one tool back to its unselected icon and white label; switchPanel calls it when that
     * tool's panel closes, and handleCropResult calls it for the add-image tool. Any other view id
     * is ignored.
     */
    private void updateToolIcons(View tool) {
        switch (tool.getId()) {
            case R.id.llbackground:
                try {
                    this.ivbackground.setImageResource(R.drawable.background);
                    this.txt_background.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                    return;
                } catch (NoSuchMethodError e){
                    e.printStackTrace();
                }catch (NullPointerException e){
                    e.printStackTrace();
                }catch (IllegalStateException ie){
                    ie.printStackTrace();
                }catch (NumberFormatException ex){
                    ex.printStackTrace();
                }catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            case R.id.llblendimage:
                try {
                    this.ivblend.setImageResource(R.drawable.opacity);
                    this.txt_blend.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                    return;
                } catch (NoSuchMethodError e){
                    e.printStackTrace();
                }catch (NullPointerException e){
                    e.printStackTrace();
                }catch (IllegalStateException ie){
                    ie.printStackTrace();
                }catch (NumberFormatException ex){
                    ex.printStackTrace();
                }catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            case R.id.lladdimage:
                try {
                    this.ivaddimage.setImageResource(R.drawable.addimage);
                    this.txt_addimage.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                    return;
                } catch (NoSuchMethodError e){
                    e.printStackTrace();
                }catch (NullPointerException e){
                    e.printStackTrace();
                }catch (IllegalStateException ie){
                    ie.printStackTrace();
                }catch (NumberFormatException ex){
                    ex.printStackTrace();
                }catch (Exception e) {
                    e.printStackTrace();
                }
                return;

            case R.id.llshape:
                try {
                    this.ivshape.setImageResource(R.drawable.shape);
                    this.txt_shape.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                } catch (NoSuchMethodError e){
                    e.printStackTrace();
                }catch (NullPointerException e){
                    e.printStackTrace();
                }catch (IllegalStateException ie){
                    ie.printStackTrace();
                }catch (NumberFormatException ex){
                    ex.printStackTrace();
                }catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            default:
                return;
        }
    }

    /**
     * Confirmation to remove the applied shape
     */
    public void onConfirmShapeDelete(DialogInterface dialog, int which) {
        // Closes the dialog first, then rebuilds the layer from its unmasked original through
        // applyShapeFromImage.
        dialog.dismiss();
        applyShapeFromImage();
    }

    /**
     * Confirmation to delete the added image
     */
    public void onConfirmImageDelete(DialogInterface dialog, int which) {
        // Removes the current layer container from the save area and clears its bottom thumbnail.
        // With Global.mainLayout null, the next delete tap shows the touch-an-image toast instead
        // of a dialog.
        dialog.dismiss();
        relSave.removeView(Global.mainLayout);
        imgimagedelete.setImageBitmap(null);
        Global.mainLayout = null;
        rlshapedelete.setVisibility(View.INVISIBLE);
    }

    /**
     * Loads a layer image with caching off, since every crop reuses one cache file. submit() does
     * not target a view, so the listener may run off the main thread; runOnUiThread moves layer
     * creation onto it. A failed load is ignored without any message.
     */
    private void loadImageFromUri(String imageUri) {
        RequestBuilder request = Glide.with(getApplicationContext())
                .load(imageUri)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE))
                .skipMemoryCache(true);
        request.listener(new RequestListener() {
            public boolean onResourceReady(final Object resource, Object model, Target target1, DataSource dataSource, boolean isFirstResource) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        showDrawable((Drawable) resource);
                    }

                    public void showDrawable(Drawable drawable) {
                        try {
                            Bitmap loadingBitmap = ((BitmapDrawable) drawable).getBitmap();
                            if (loadingBitmap != null) {
                                addImageLayer(loadingBitmap);
                            }
                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), getString(R.string.image_not_found), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                return false;
            }

            public boolean onLoadFailed(GlideException e, Object model, Target target1, boolean isFirstResource) {
                return false;
            }
        });
        request.submit();
    }

    /**
     * Highlight the selected tool type
     *
     * @param llMain
     */
    private void highlightSelectedTool(View llMain) {
        // Resets all four tools to their unselected icon and white label before marking the
        // requested one with its selected icon and light yellow label, so exactly one tool looks
        // active, or none for an unknown id.
        ivblend.setImageResource(R.drawable.opacity);
        txt_blend.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));

        ivbackground.setImageResource(R.drawable.background);
        txt_background.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));

        ivaddimage.setImageResource(R.drawable.addimage);
        txt_addimage.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));

        ivshape.setImageResource(R.drawable.shape);
        txt_shape.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));

        switch (llMain.getId()) {
            case R.id.llblendimage:
                try {
                    ivblend.setImageResource(R.drawable.opacityselected);
                    txt_blend.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.light_yellow));
                    return;
                } catch (Exception e1) {
                    e1.printStackTrace();
                    return;
                }
            case R.id.llbackground:
                try {
                    ivbackground.setImageResource(R.drawable.backgroundselected);
                    txt_background.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.light_yellow));
                    return;
                } catch (Exception e3) {
                    e3.printStackTrace();
                    return;
                }
            case R.id.lladdimage:
                try {
                    ivaddimage.setImageResource(R.drawable.addimageselected);
                    txt_addimage.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.light_yellow));
                    return;
                } catch (Exception e7) {
                    e7.printStackTrace();
                    return;
                }
            case R.id.llshape:
                try {
                    ivshape.setImageResource(R.drawable.shapeselected);
                    txt_shape.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.light_yellow));
                } catch (NoSuchMethodError e) {
                    e.printStackTrace();
                } catch (NullPointerException e2) {
                    e2.printStackTrace();
                } catch (IllegalStateException ie) {
                    ie.printStackTrace();
                } catch (NumberFormatException ex) {
                    ex.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            default:
                return;
        }
    }

    /**
     * @param view view to hide when visible, otherwise to show, with a slide animation
     */
    public void toggleViewVisibility(View view) {
        // Used by the category rows to open the new-frame list. If the hide steps throw, control
        // falls through to the show steps, so the view ends up visible.
        if (view.getVisibility() == View.VISIBLE) {
            try {
                view.startAnimation(slideOutToRightAnimation());
                view.setVisibility(View.INVISIBLE);
                return;
            } catch (NoSuchMethodError e) {
                e.printStackTrace();
            } catch (NullPointerException e2) {
                e2.printStackTrace();
            } catch (IllegalStateException ie) {
                ie.printStackTrace();
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        view.startAnimation(slideInFromRightAnimation());
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Masks the current layer with a shape drawable. It needs a layer whose hidden original view
     * holds a drawable, and it works only when canvasWidth equals canvasHeight; otherwise a toast
     * asks for a square image. Glide reloads the original bitmap without caching and runs
     * MaskTransformation on it, and the result replaces the visible and hidden full views and
     * Global.resultBitmap on the main thread.
     */
    public void applyShapeMask(Drawable drawable, int position) {
        if (Global.imageView3 != null && Global.imageView3.getDrawable() != null && drawable != null) {
            try {
                Bitmap bitmap = ((BitmapDrawable) Global.imageView3.getDrawable()).getBitmap();
                if (bitmap == null) {
                    return;
                }
                if (canvasHeight == canvasWidth) {
                    progressbar.setVisibility(View.VISIBLE);
                    // Combines the shape pager page and the row position into one index, page
                    // times 100 plus position: page 1, position 4 gives 104.
                    int currentItem = (shapepager.getCurrentItem() * 100) + position;
                    RequestBuilder request = Glide.with(this).load(bitmap).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true);

                    request.listener(new RequestListener() {
                        public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.image_not_found), Toast.LENGTH_LONG).show();
                            progressbar.setVisibility(View.GONE);
                            return false;
                        }

                        public boolean onResourceReady(final Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    try {
                                        Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                                        if (bitmap != null && Global.imageView2 != null && Global.imageView != null) {
                                            Global.imageView2.setImageBitmap(bitmap);
                                            Global.imageView.setImageBitmap(bitmap);
                                            Global.resultBitmap = ((BitmapDrawable) Global.imageView.getDrawable()).getBitmap();
                                            // Content description "1" records an unsampled image
                                            // under the sample-size convention, and tag "1" marks
                                            // the layer as masked, as opposed to the "0" set by
                                            // addImageLayer and applyShapeFromImage.
                                            Global.imageView2.setContentDescription("1");
                                            Global.imageView2.setTag("1");
                                            Global.mainLayout.dispatchTouchEvent(MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_UP, touchX, touchY, metaState));
                                            progressbar.setVisibility(View.GONE);
                                        }
                                    } catch (Exception e) {
                                        Toast.makeText(getApplicationContext(), getString(R.string.image_not_found), Toast.LENGTH_SHORT).show();
                                        progressbar.setVisibility(View.GONE);
                                    }
                                }
                            });
                            return false;
                        }
                    });
                    ((RequestBuilder) request.optionalTransform(new MaskTransformation(currentItem, drawable))).submit();

                    return;
                }
                Toast.makeText(getApplicationContext(), getString(R.string.applyonsquareimages), Toast.LENGTH_LONG).show();
            } catch (NoSuchMethodError e) {
                e.printStackTrace();
            } catch (NullPointerException e2) {
                e2.printStackTrace();
            } catch (IllegalStateException ie) {
                ie.printStackTrace();
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Empties the paged list behind the online grid and shows the initial loader; when no adapter
     * exists yet, only the loader is shown.
     */
    public void clearOnlineList(String title) {
        if (this.backgroundAdapter != null) {
            try {
                this.onlineItems.clear();
                this.backgroundAdapter.clearItems();
            } catch (NoSuchMethodError e){
                e.printStackTrace();
            }catch (NullPointerException e){
                e.printStackTrace();
            }catch (IllegalStateException ie){
                ie.printStackTrace();
            }catch (NumberFormatException ex){
                ex.printStackTrace();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        this.progressbarloaddata.setVisibility(View.VISIBLE);
    }

    /**
     * Runs only after layoutFrame found the frame taller than the screen. When the height also
     * exceeds the space above the bottom bar, frame, save area and top bar take that space as
     * height and 10/14 of the screen width as width; otherwise nothing is resized. Example: a 1080
     * by 1440 screen with a 300 px bar leaves 1140, and 1512 is larger, so the size becomes 771 by
     * 1140.
     */
    public void fitFrameToScreen(int[] frameSize) {
        if (frameSize[0] > this.screenHeight - this.rlbottom.getHeight()) {
            try {
                frameSize[0] = (this.screenWidth * 10) / 14;
                this.frameImage.getLayoutParams().height = this.screenHeight - this.rlbottom.getHeight();
                this.frameImage.getLayoutParams().width = frameSize[0];
                this.frameImage.requestLayout();
                this.relSave.getLayoutParams().height = this.screenHeight - this.rlbottom.getHeight();
                this.relSave.getLayoutParams().width = frameSize[0];
                this.relSave.requestLayout();
                this.llTop.getLayoutParams().height = this.screenHeight - this.rlbottom.getHeight();
                this.llTop.getLayoutParams().width = frameSize[0];
                this.llTop.requestLayout();
            } catch (NoSuchMethodError e){
                e.printStackTrace();
            }catch (NullPointerException e){
                e.printStackTrace();
            }catch (IllegalStateException ie){
                ie.printStackTrace();
            }catch (NumberFormatException ex){
                ex.printStackTrace();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Slides a visible view out to the right and makes it INVISIBLE, which keeps its layout space;
     * a view that is already hidden is left alone.
     */
    public void hideViewAnimated(View view) {
        if (view.getVisibility() == View.VISIBLE) {
            try {
                view.startAnimation(slideOutToRightAnimation());
                view.setVisibility(View.INVISIBLE);
            } catch (NoSuchMethodError e){
                e.printStackTrace();
            }catch (NullPointerException e){
                e.printStackTrace();
            }catch (IllegalStateException ie){
                ie.printStackTrace();
            }catch (NumberFormatException ex){
                ex.printStackTrace();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * The user chose to leave the category list without picks: select mode ends and the list
     * closes.
     */
    public void onConfirmCategoryExit(DialogInterface dialog, int which) {
        dialog.dismiss();
        resetSelection();
        this.categoryFlag = false;
        hideViewAnimated(llcategory);
    }

    /**
     * Turns a loaded bitmap into a new layer. The bitmap is resized to the screen and its size
     * recorded in widthHeightList, then a container with id frameLayoutId receives three
     * ImageViews in order: a hidden full image tagged with its list index, a visible preview, and
     * a hidden copy of the resized bitmap that applyShapeMask and applyShapeFromImage read as the
     * unmasked source. The container gets a MultiTouchListener, joins the save area, its views are
     * published through Global, and a synthetic ACTION_UP is dispatched to it.
     */
    public void addImageLayer(Bitmap bitmap) {
        Bitmap sizedBitmap = CompressImage.resizeBitmap(bitmap, this.screenWidth, this.screenHeight);
        int width = sizedBitmap.getWidth();
        int height = sizedBitmap.getHeight();
        WidthHeightModel widthHeightModel = new WidthHeightModel();
        widthHeightModel.setHeight(height);
        widthHeightModel.setWidth(width);
        widthHeightList.add(widthHeightModel);
        RelativeLayout relativeLayout = new RelativeLayout(getApplicationContext());
        relativeLayout.setId(this.frameLayoutId);
        ImageView imageView = new ImageView(getApplicationContext());
        imageView.setImageBitmap(sizedBitmap);
        imageView.setTag(Integer.valueOf(widthHeightList.size() - 1));
        imageView.setVisibility(View.INVISIBLE);
        relativeLayout.addView(imageView);
        ImageView imageView2 = new ImageView(getApplicationContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        imageView2.setLayoutParams(layoutParams);
        // The preview's sample size is one sixth of the shorter side, in integer steps: 1080 by
        // 720 gives 720 / 3 = 240, then 240 / 2 = 120.
        if (height < width) {
            try {
                sampleSize = (height / 3) / 2;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (width < height) {
            try {
                sampleSize = (width / 3) / 2;
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } else {
            try {
                sampleSize = (width / 3) / 2;
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        // The visible preview is built at that sample size, starts at alpha 230 out of 255, is
        // tagged "0" as unmasked and carries the sample size in its content description.
        imageView2.setImageBitmap(CompressImage.createPreview(sizedBitmap, sampleSize, width, height));
        imageView2.setTag("0");
        imageView2.setContentDescription("" + sampleSize);
        imageView2.setImageAlpha(230);
        relativeLayout.addView(imageView2);


        ImageView imageView3 = new ImageView(getApplicationContext());
        imageView3.setImageBitmap(sizedBitmap);
        imageView3.setVisibility(View.INVISIBLE);
        relativeLayout.addView(imageView3);
        relativeLayout.setOnTouchListener(new MultiTouchListener(this, 0));
        relSave.addView(relativeLayout);
        Global.imageView2 = imageView2;
        Global.imageView = imageView;
        Global.imageView3 = imageView3;
        relativeLayout.dispatchTouchEvent(MotionEvent.obtain(this.downTime, this.eventTime, MotionEvent.ACTION_UP, this.touchX, this.touchY, this.metaState));
    }

    /**
     * Drops the shared result bitmap and closes the activity.
     */
    public void onConfirmExit(DialogInterface dialog, int which) {
        Global.resultBitmap = null;
        finish();
    }

    /**
     * Toggles a bottom panel: a visible panel slides down, hides and gets its tool icon reset; a
     * hidden panel slides up into view. If the hide steps throw, control falls through and the
     * panel is shown.
     */
    private void switchPanel(View panel, View tool) {
        if (panel.getVisibility() == View.VISIBLE) {
            try {
                panel.startAnimation(slideOutToBottomAnimation());
                panel.setVisibility(View.INVISIBLE);
                updateToolIcons(tool);
                return;
            } catch (NoSuchMethodError e) {
                e.printStackTrace();
            } catch (NullPointerException e2) {
                e2.printStackTrace();
            } catch (IllegalStateException ie) {
                ie.printStackTrace();
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        panel.startAnimation(slideUpFromBottomAnimation());
        panel.setVisibility(View.VISIBLE);
    }

    /**
     * Slides a visible bottom panel down and hides it, keeping its layout space; a panel that is
     * already hidden is left alone.
     */
    private void hideViewWithAnimation(View view) {
        if (view.getVisibility() == View.VISIBLE) {
            try {
                view.startAnimation(slideOutToBottomAnimation());
                view.setVisibility(View.INVISIBLE);
            } catch (NoSuchMethodError e) {
                e.printStackTrace();
            } catch (NullPointerException e2) {
                e2.printStackTrace();
            } catch (IllegalStateException ie) {
                ie.printStackTrace();
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Routes a finished crop: a missing output Uri gives a toast, a gallery pick for the
     * background becomes the frame, and any other pick resets the add-image tool icon and becomes
     * a new layer.
     */
    private void handleCropResult(Intent intent) {
        Uri output = UCrop.getOutput(intent);
        if (output == null) {
            try {
                Toast.makeText(this, R.string.toast_cannot_retrieve_cropped_image, Toast.LENGTH_SHORT).show();
            } catch (NoSuchMethodError e){
                e.printStackTrace();
            }catch (NullPointerException e2){
                e2.printStackTrace();
            }catch (IllegalStateException ie){
                ie.printStackTrace();
            }catch (NumberFormatException ex){
                ex.printStackTrace();
            }catch (Exception e1){
                e1.printStackTrace();
            }
        } else if (this.pickFromGallery) {
            try {
                loadFrameFromUrl(output.toString());
            } catch (NoSuchMethodError e2){
                e2.printStackTrace();
            }catch (NullPointerException e){
                e.printStackTrace();
            }catch (IllegalStateException ie){
                ie.printStackTrace();
            }catch (NumberFormatException ex){
                ex.printStackTrace();
            }catch (Exception e3){
                e3.printStackTrace();
            }
        } else {
            try {
                updateToolIcons(this.lladdimage);
                loadImageFromUri(output.toString());
            } catch (NoSuchMethodError e) {
                e.printStackTrace();
            } catch (NullPointerException e2) {
                e2.printStackTrace();
            } catch (IllegalStateException ie) {
                ie.printStackTrace();
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Every crop writes to BlendCropImage.jpg in the cache directory, replacing the previous one.
     * A frame crop is fixed at 1:1; a layer crop is free-form with five preset ratios, where the 0
     * by 0 entry is UCrop's keep-original option and index 2, the 1:1 entry, starts selected.
     * Compression quality is 100 when the "IsResolution" preference is set and 80 otherwise, and
     * the result returns under UCrop.REQUEST_CROP.
     */
    public void startCrop(Uri uri, boolean isAsFrame) {
        UCrop crop = UCrop.of(uri, Uri.fromFile(new File(getCacheDir(), ("BlendCropImage" + ".jpg"))));
        UCrop.Options options = new UCrop.Options();
        if (isAsFrame) {
            try {
                options.withAspectRatio(1.0f, 1.0f);
            } catch (NoSuchMethodError e){
                e.printStackTrace();
            }catch (NullPointerException e){
                e.printStackTrace();
            }catch (IllegalStateException ie){
                ie.printStackTrace();
            }catch (NumberFormatException ex){
                ex.printStackTrace();
            }catch (Exception e1){
                e1.printStackTrace();
            }
        } else {
            try {
                options.setFreeStyleCropEnabled(true);
                options.setAspectRatioOptions(2, new AspectRatio(getString(R.string.ucrop_label_original).toUpperCase(), 0.0f, 0.0f), new AspectRatio(null, 3.0f, 2.0f), new AspectRatio(getResources().getString(R.string.popular).toUpperCase(), 1.0f, 1.0f), new AspectRatio(null, 3.0f, 4.0f), new AspectRatio(null, 16.0f, 9.0f));
            } catch (NoSuchMethodError e) {
                e.printStackTrace();
            } catch (NullPointerException e2) {
                e2.printStackTrace();
            } catch (IllegalStateException ie) {
                ie.printStackTrace();
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        if (SecurePreferences.getBoolean(getApplicationContext(), "IsResolution")) {
            try {
                options.setCompressionQuality(100);
            } catch (NoSuchMethodError e){
                e.printStackTrace();
            }catch (NullPointerException e){
                e.printStackTrace();
            }catch (IllegalStateException ie){
                ie.printStackTrace();
            }catch (NumberFormatException ex){
                ex.printStackTrace();
            }catch (Exception e1){
                e1.printStackTrace();
            }
        } else {
            try {
                options.setCompressionQuality(80);
            } catch (NoSuchMethodError e){
                e.printStackTrace();
            }catch (NullPointerException e){
                e.printStackTrace();
            }catch (IllegalStateException ie){
                ie.printStackTrace();
            }catch (NumberFormatException ex){
                ex.printStackTrace();
            }catch (Exception e1){
                e1.printStackTrace();
            }
        }
        crop.withOptions(options);
        crop.start(this);
    }

    /**
     * Stores a category's image count in prefs when it exceeds the stored value, which defaults to
     * 0, and rebinds that row so its dot reflects the flag the tap cleared. Example: stored 10 and
     * total 12 stores 12 and refreshes the row; stored 12 and total 12 does nothing.
     */
    public void markCategoryRead(String categoryId, long totalImageCount, int position) {
        if (this.prefs.getLong(categoryId, 0) < totalImageCount) {
            SharedPreferences.Editor editor = this.prefs.edit();
            editor.putLong(categoryId, totalImageCount);
            editor.apply();
            if (this.categoryAdapter != null) {
                this.categoryAdapter.notifyItemChanged(position);
            }
        }
    }


    /**
     * Appends the next page of up to 15 items from backgroundList, starting at currentItemCount,
     * the number already shown. With 40 items: 0 adds items 0 to 14 and creates the adapter, 15
     * adds 15 to 29, 30 adds 30 to 39 because the end is capped at 40, and 40 finds nothing left,
     * so hasMoreItems turns false and a toast says no more items are available.
     */
    public void loadMoreItems(int currentItemCount) {
        if (currentItemCount != 0) {
            this.progressbarReload.setVisibility(View.VISIBLE);
        }
        if (this.backgroundList.size() > currentItemCount) {
            int nextEnd = currentItemCount + 15;
            if (backgroundList.size() < nextEnd) {
                nextEnd = backgroundList.size();
            }
            for (int i = currentItemCount; i < nextEnd; i++) {
                this.onlineItems.add(this.backgroundList.get(i));
            }
            // The first page is shown under the initial loader, so the bottom spinner was never
            // made visible and only the adapter setup is needed.
            if (currentItemCount == 0) {
                setupOnlineAdapter();
                return;
            }
            this.progressbarReload.setVisibility(View.GONE);
            this.isLoadingMore = false;
            refreshOnlineAdapter();
            return;
        }
        this.progressbarReload.setVisibility(View.GONE);
        this.hasMoreItems = false;
        refreshOnlineAdapter();
        Toast.makeText(this, R.string.nomoreitemsavailable, Toast.LENGTH_LONG).show();
    }

    /**
     * The two states are opposites: an enabled opacity bar hides the shape-delete row and shows
     * the normal icon, a disabled one shows that row and the greyed icon.
     */
    public void setOpacityEnabled(boolean enabled) {
        opacitySeekbar.setEnabled(enabled);
        if (enabled) {
            rlshapedelete.setVisibility(View.INVISIBLE);
            ivopacity.setImageResource(R.drawable.contrast);
            return;
        }
        rlshapedelete.setVisibility(View.VISIBLE);
        ivopacity.setImageResource(R.drawable.contrastdisabled);
    }

    /**
     * Sets preview(bottom panel) of the selected image and shape
     */
    public void setPreviewImages(Bitmap imageBitmap, Bitmap shapeBitmap) {
        // These thumbnails double as the delete-image and remove-shape buttons handled in onClick.
        this.imgimagedelete.setImageBitmap(imageBitmap);
        this.shapeshowimage.setImageBitmap(shapeBitmap);
    }

    /**
     * Fifteen circle-group shapes; list order fixes the position each shape passes to
     * applyShapeMask.
     */
    public List<DataCircleButton> fill_with_data() {

        List<DataCircleButton> data = new ArrayList<>();
        data.add(new DataCircleButton( R.drawable.shape_9));
        data.add(new DataCircleButton(R.drawable.shape_10));
        data.add(new DataCircleButton(R.drawable.shape_11));
        data.add(new DataCircleButton(R.drawable.shape_12));
        data.add(new DataCircleButton(R.drawable.shape_13));
        data.add(new DataCircleButton(R.drawable.shape_14));
        data.add(new DataCircleButton(R.drawable.shape_15));
        data.add(new DataCircleButton(R.drawable.shape_16));
        data.add(new DataCircleButton( R.drawable.shape_17));
        data.add(new DataCircleButton(R.drawable.shape_18));
        data.add(new DataCircleButton(R.drawable.shape_19));
        data.add(new DataCircleButton(R.drawable.shape_20));
        data.add(new DataCircleButton(R.drawable.shape_21));
        data.add(new DataCircleButton(R.drawable.shape_22));
        data.add(new DataCircleButton(R.drawable.shape_23));

        return data;
    }

    /**
     * Adapter for the circle shape row; the other four shape adapters repeat it over their own
     * lists. Each row shows a drawable, and a tap loads that drawable through Glide, with
     * loadingsticker as the error image, and hands it to applyShapeMask on the main thread
     * together with the row position.
     */
    public class CircleButtonRecyclerAdapter extends RecyclerView.Adapter<CircleButtonRecyclerAdapter.MyViewHolder> {

        List<DataCircleButton> horizontalList = Collections.emptyList();
        Context context;

        public CircleButtonRecyclerAdapter(List<DataCircleButton> horizontalList, Context context) {
            this.horizontalList = horizontalList;
            this.context = context;
        }


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.circlerecycleritem, parent, false);
            MyViewHolder myViewHolder = new MyViewHolder(view);
            return myViewHolder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {


            // position is captured when the row is bound; the shape lists are not changed after
            // onCreate, so it stays valid for the row's click listener.
            holder.imageView.setImageResource(horizontalList.get(position).imageId);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // submit() loads without a target view, so the listener may run on a Glide
                    // thread; runOnUiThread is needed because applyShapeMask touches views.
                    RequestBuilder request = Glide.with(BlendActivity.this)
                            .load(horizontalList.get(position).imageId)


                            .apply(new RequestOptions().error(R.drawable.loadingsticker));

                    request.listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onResourceReady(final Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    applyShapeMask(resource, position);
                                }
                            });
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }
                    });
                    request.submit();
                }
            });
        }

        @Override
        public int getItemCount() {
            return horizontalList.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;

            public MyViewHolder(View view) {
                super(view);
                imageView = view.findViewById(R.id.imageview);
            }
        }

    }

    /**
     * Twelve triangle-group shapes for TriangleButtonRecyclerAdapter; positions follow list order.
     */
    public List<DataCircleButton> fill_with_datahorizontal() {

        List<DataCircleButton> data = new ArrayList<>();
        data.add(new DataCircleButton( R.drawable.shape_29));
        data.add(new DataCircleButton( R.drawable.shape_30));
        data.add(new DataCircleButton( R.drawable.shape_31));
        data.add(new DataCircleButton( R.drawable.shape_32));
        data.add(new DataCircleButton( R.drawable.shape_33));
        data.add(new DataCircleButton( R.drawable.shape_34));
        data.add(new DataCircleButton( R.drawable.shape_35));
        data.add(new DataCircleButton( R.drawable.shape_36));
        data.add(new DataCircleButton( R.drawable.shape_37));
        data.add(new DataCircleButton( R.drawable.shape_38));
        data.add(new DataCircleButton( R.drawable.shape_40));
        data.add(new DataCircleButton( R.drawable.shape_41));
        return data;
    }

    /**
     * Shows one shape group's list and hides the other four, giving that group's button the
     * toast_shape background and the rest toast_shape_one; any other view id changes nothing.
     */
    public void mainMenuButtons(View v) {
        switch (v.getId()) {
            case R.id.circle_button:
                circle_button_recycler_view.setVisibility(View.VISIBLE);
                triangle_button_recycler_view.setVisibility(View.GONE);
                polygon_button_recycler_view.setVisibility(View.GONE);
                rectangle_button_recycler_view.setVisibility(View.GONE);
                diagonal_button_recycler_view.setVisibility(View.GONE);
                circle_button_layout.setBackgroundResource(R.drawable.toast_shape);
                diagonal_button_layout.setBackgroundResource(R.drawable.toast_shape_one);
                polygon_button_layout.setBackgroundResource(R.drawable.toast_shape_one);
                rectangle_button_layout.setBackgroundResource(R.drawable.toast_shape_one);
                triangle_button_layout.setBackgroundResource(R.drawable.toast_shape_one);
                break;
            case R.id.triangle_button:
                triangle_button_recycler_view.setVisibility(View.VISIBLE);
                circle_button_recycler_view.setVisibility(View.GONE);
                polygon_button_recycler_view.setVisibility(View.GONE);
                rectangle_button_recycler_view.setVisibility(View.GONE);
                diagonal_button_recycler_view.setVisibility(View.GONE);
                triangle_button_layout.setBackgroundResource(R.drawable.toast_shape);
                rectangle_button_layout.setBackgroundResource(R.drawable.toast_shape_one);
                polygon_button_layout.setBackgroundResource(R.drawable.toast_shape_one);
                diagonal_button_layout.setBackgroundResource(R.drawable.toast_shape_one);
                circle_button_layout.setBackgroundResource(R.drawable.toast_shape_one);
                break;
            case R.id.rectangle_button:
                rectangle_button_recycler_view.setVisibility(View.VISIBLE);
                circle_button_recycler_view.setVisibility(View.GONE);
                polygon_button_recycler_view.setVisibility(View.GONE);
                triangle_button_recycler_view.setVisibility(View.GONE);
                diagonal_button_recycler_view.setVisibility(View.GONE);
                rectangle_button_layout.setBackgroundResource(R.drawable.toast_shape);
                polygon_button_layout.setBackgroundResource(R.drawable.toast_shape_one);
                diagonal_button_layout.setBackgroundResource(R.drawable.toast_shape_one);
                circle_button_layout.setBackgroundResource(R.drawable.toast_shape_one);
                triangle_button_layout.setBackgroundResource(R.drawable.toast_shape_one);
                break;
            case R.id.diagonal_button:
                diagonal_button_recycler_view.setVisibility(View.VISIBLE);
                circle_button_recycler_view.setVisibility(View.GONE);
                polygon_button_recycler_view.setVisibility(View.GONE);
                rectangle_button_recycler_view.setVisibility(View.GONE);
                triangle_button_recycler_view.setVisibility(View.GONE);
                diagonal_button_layout.setBackgroundResource(R.drawable.toast_shape);
                circle_button_layout.setBackgroundResource(R.drawable.toast_shape_one);
                polygon_button_layout.setBackgroundResource(R.drawable.toast_shape_one);
                rectangle_button_layout.setBackgroundResource(R.drawable.toast_shape_one);
                triangle_button_layout.setBackgroundResource(R.drawable.toast_shape_one);
                break;
            case R.id.polygon_button:
                polygon_button_recycler_view.setVisibility(View.VISIBLE);
                triangle_button_recycler_view.setVisibility(View.GONE);
                circle_button_recycler_view.setVisibility(View.GONE);
                rectangle_button_recycler_view.setVisibility(View.GONE);
                diagonal_button_recycler_view.setVisibility(View.GONE);
                polygon_button_layout.setBackgroundResource(R.drawable.toast_shape);
                diagonal_button_layout.setBackgroundResource(R.drawable.toast_shape_one);
                circle_button_layout.setBackgroundResource(R.drawable.toast_shape_one);
                rectangle_button_layout.setBackgroundResource(R.drawable.toast_shape_one);
                triangle_button_layout.setBackgroundResource(R.drawable.toast_shape_one);
                break;
        }
    }

    /**
     * Eight rectangle-group shapes for RectangleButtonRecyclerAdapter; positions follow list
     * order.
     */
    public List<DataCircleButton> rectanglefill_with_datahorizontal() {

        List<DataCircleButton> data = new ArrayList<>();
        data.add(new DataCircleButton( R.drawable.shape_5));
        data.add(new DataCircleButton(R.drawable.shape_6));
        data.add(new DataCircleButton(R.drawable.shape_7));
        data.add(new DataCircleButton( R.drawable.shape_8));
        data.add(new DataCircleButton( R.drawable.shape_25));
        data.add(new DataCircleButton(R.drawable.shape_26));
        data.add(new DataCircleButton(R.drawable.shape_27));
        data.add(new DataCircleButton( R.drawable.shape_28));
        return data;
    }

    /**
     * Same behaviour as CircleButtonRecyclerAdapter over the rectangle list.
     */
    public class RectangleButtonRecyclerAdapter extends RecyclerView.Adapter<RectangleButtonRecyclerAdapter.MyViewHolder> {

        List<DataCircleButton> horizontalList = Collections.emptyList();
        Context context;

        public RectangleButtonRecyclerAdapter(List<DataCircleButton> horizontalList, Context context) {
            this.horizontalList = horizontalList;
            this.context = context;
        }


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.circlerecycleritem, parent, false);
            MyViewHolder myViewHolder = new MyViewHolder(view);
            return myViewHolder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            holder.imageView.setImageResource(horizontalList.get(position).imageId);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RequestBuilder request = Glide.with(BlendActivity.this)
                            .load(horizontalList.get(position).imageId)
                            .apply(new RequestOptions().error(R.drawable.loadingsticker));

                    request.listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onResourceReady(final Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    applyShapeMask(resource, position);
                                }
                            });
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }
                    });
                    request.submit();
                }
            });
        }

        @Override
        public int getItemCount() {
            return horizontalList.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;

            public MyViewHolder(View view) {
                super(view);
                imageView = view.findViewById(R.id.imageview);
            }
        }
    }

    /**
     * Four diagonal-group shapes for DiagonalButtonRecyclerAdapter; positions follow list order.
     */
    public List<DataCircleButton> diagonalfill_with_datahorizontal() {

        List<DataCircleButton> data = new ArrayList<DataCircleButton>();
        data.add(new DataCircleButton(R.drawable.shape_1));
        data.add(new DataCircleButton(R.drawable.shape_2));
        data.add(new DataCircleButton(R.drawable.shape_3));
        data.add(new DataCircleButton(R.drawable.shape_4));

        return data;
    }

    /**
     * Same behaviour as CircleButtonRecyclerAdapter over the diagonal list.
     */
    public class DiagonalButtonRecyclerAdapter extends RecyclerView.Adapter<DiagonalButtonRecyclerAdapter.MyViewHolder> {

        List<DataCircleButton> horizontalList = Collections.emptyList();
        Context context;

        public DiagonalButtonRecyclerAdapter(List<DataCircleButton> horizontalList, Context context) {
            this.horizontalList = horizontalList;
            this.context = context;
        }


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.circlerecycleritem, parent, false);
            MyViewHolder myViewHolder = new MyViewHolder(view);
            return myViewHolder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            holder.imageView.setImageResource(horizontalList.get(position).imageId);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RequestBuilder request = Glide.with(BlendActivity.this)
                            .load(horizontalList.get(position).imageId)
                            .apply(new RequestOptions().error(R.drawable.loadingsticker));
                    request.listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onResourceReady(final Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    applyShapeMask(resource, position);
                                }
                            });
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                            return false;
                        }
                    });
                    request.submit();
                }
            });

        }

        @Override
        public int getItemCount() {
            return horizontalList.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;

            public MyViewHolder(View view) {
                super(view);
                imageView = view.findViewById(R.id.imageview);
            }
        }
    }

    /**
     * Ten polygon-group shapes for PolygonButtonRecyclerAdapter; positions follow list order.
     */
    public List<DataCircleButton> polygonfill_with_datahorizontal() {

        List<DataCircleButton> data = new ArrayList<DataCircleButton>();
        data.add(new DataCircleButton(R.drawable.shape_43));
        data.add(new DataCircleButton(R.drawable.shape_44));
        data.add(new DataCircleButton(R.drawable.shape_45));
        data.add(new DataCircleButton(R.drawable.shape_46));
        data.add(new DataCircleButton(R.drawable.shape_47));
        data.add(new DataCircleButton(R.drawable.shape_48));
        data.add(new DataCircleButton(R.drawable.shape_49));
        data.add(new DataCircleButton(R.drawable.shape_50));
        data.add(new DataCircleButton(R.drawable.shape_51));
        data.add(new DataCircleButton(R.drawable.shape_52));
        return data;
    }

    /**
     * Same behaviour as CircleButtonRecyclerAdapter over the polygon list.
     */
    public class PolygonButtonRecyclerAdapter extends RecyclerView.Adapter<PolygonButtonRecyclerAdapter.MyViewHolder> {

        List<DataCircleButton> horizontalList = Collections.emptyList();
        Context context;

        public PolygonButtonRecyclerAdapter(List<DataCircleButton> horizontalList, Context context) {
            this.horizontalList = horizontalList;
            this.context = context;
        }


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.circlerecycleritem, parent, false);
            MyViewHolder myViewHolder = new MyViewHolder(view);
            return myViewHolder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            holder.imageView.setImageResource(horizontalList.get(position).imageId);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RequestBuilder request = Glide.with(BlendActivity.this)
                            .load(horizontalList.get(position).imageId)
                            .apply(new RequestOptions().error(R.drawable.loadingsticker));
                    request.listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onResourceReady(final Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    applyShapeMask(resource, position);
                                }
                            });
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                            return false;
                        }
                    });
                    request.submit();
                }
            });

        }

        @Override
        public int getItemCount() {
            return horizontalList.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;

            public MyViewHolder(View view) {
                super(view);
                imageView = view.findViewById(R.id.imageview);
            }
        }
    }


    /**
     * Same behaviour as CircleButtonRecyclerAdapter over the triangle list.
     */
    public class TriangleButtonRecyclerAdapter extends RecyclerView.Adapter<TriangleButtonRecyclerAdapter.MyViewHolder> {

        List<DataCircleButton> horizontalList = Collections.emptyList();
        Context context;

        public TriangleButtonRecyclerAdapter(List<DataCircleButton> horizontalList, Context context) {
            this.horizontalList = horizontalList;
            this.context = context;
        }


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.circlerecycleritem, parent, false);
            MyViewHolder myViewHolder = new MyViewHolder(view);
            return myViewHolder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            holder.imageView.setImageResource(horizontalList.get(position).imageId);


            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RequestBuilder request = Glide.with(BlendActivity.this)
                            .load(horizontalList.get(position).imageId)
                            .apply(new RequestOptions().error(R.drawable.loadingsticker));

                    request.listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onResourceReady(final Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    applyShapeMask(resource, position);

                                }
                            });
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                            return false;
                        }
                    });
                    request.submit();
                }
            });

        }

        @Override
        public int getItemCount() {
            return horizontalList.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;

            public MyViewHolder(View view) {
                super(view);
                imageView = view.findViewById(R.id.imageview);

            }
        }
    }
 
    /**
     * Handles taps in the bundled-background strip: the image of entry pos loads bgPaths[pos] as
     * the frame, and the gallery tile sets pickFromGallery so the picked image becomes the frame
     * after a square crop.
     */
    class CategoryClickListener implements CategoryAdapter.OnItemClickListener {
        CategoryClickListener() {
        }

        public void onCategoryItemClick(View v, int pos) {
            switch (v.getId()) {

                case R.id.imageView:
                    loadFrame(Constant.assetPathPrefix + BlendActivity.this.bgPaths[pos]);
                    return;
                case R.id.llgalleryicon:
                    BlendActivity.this.pickFromGallery = true;
                    openImagePicker();
                    return;
                default:
                    return;
            }
        }
    }


    /* Category list Adapter*/
    public class CategoryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Rows of the online category list; a tap on a row opens that category's backgrounds.
         */
        public ArrayList<CategoryBackground> categories;

        public class CategoryViewHolder extends RecyclerView.ViewHolder {
            public ImageView imgcat;
            public ImageView imgdot;
            public TextView txtcategory;

            /**
             * Both constructors end in the private one, which finds the row's views and makes a
             * tap anywhere on the row call onCategoryClick.
             */
            CategoryViewHolder(CategoryListAdapter adapter, View v) {
                this(v);
            }

            private CategoryViewHolder(View v) {
                super(v);
                this.imgcat = v.findViewById(R.id.imgcat);
                this.imgdot = v.findViewById(R.id.imgdot);
                this.txtcategory = v.findViewById(R.id.txtcategory);
                v.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        onCategoryClick(view);
                    }
                });
            }

            /**
             * A tap makes this category current: its name goes to categoryName and the header, its
             * flag is cleared and its count saved through markCategoryRead, the paging flags are
             * reset, the new-frame list is toggled open and the previous category's items are
             * cleared.
             */
            public void onCategoryClick(View view) {
                Bundle categoryClickBundle = new Bundle();
                getBlendActivity().categoryName = categories.get(getAdapterPosition()).getCatname();
                BlendActivity.this.txtcatname.setText(txtcategory.getText());
                CategoryListAdapter.this.categories.get(getAdapterPosition()).setaBoolean(false);
                getBlendActivity().markCategoryRead(CategoryListAdapter.this.categories.get(getAdapterPosition()).getId(), CategoryListAdapter.this.categories.get(getAdapterPosition()).getCount(), getAdapterPosition());
                BlendActivity.this.hasMoreItems = true;
                BlendActivity.this.isLoadingMore = false;
                BlendActivity.this.toggleViewVisibility(BlendActivity.this.llnewframe);
                clearOnlineList(BlendActivity.this.categoryName);
                categoryClickBundle.putString("category_name", BlendActivity.this.categoryName);
                categoryClickBundle.putString("cat_type", "Online");
            }
        }

        public int getItemCount() {
            return this.categories.size();
        }

        private CategoryListAdapter(ArrayList<CategoryBackground> categories) {
            this.categories = categories;
        }

        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new CategoryViewHolder(this, LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.catlistitem, viewGroup, false));
        }

        /**
         * Shows the category thumbnail with corners rounded by 25 px, the name chosen by
         * Constant.localizedCategoryName from the "local" preference, and the dot only while the
         * category's flag is true.
         */
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
            CategoryBackground category = this.categories.get(position);
            RequestBuilder request = Glide.with(BlendActivity.this).load(category.getImg()).apply(RequestOptions.bitmapTransform(new RoundedCorners(25)));
            request.listener(new RequestListener() {
                public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                    return false;
                }

                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            });
            request.into(categoryViewHolder.imgcat);
            categoryViewHolder.txtcategory.setText(Constant.localizedCategoryName(SecurePreferences.getString(BlendActivity.this.getApplicationContext(), "local"), category));
            if (category.getaBoolean()) {
                categoryViewHolder.imgdot.setVisibility(View.VISIBLE);
            } else {
                categoryViewHolder.imgdot.setVisibility(View.GONE);
            }
        }

        BlendActivity getBlendActivity() {
            return BlendActivity.this;
        }
    }

    /**
     * Grid of the current online category over onlineItems. onCreateViewHolder inflates image_item
     * into an ImageViewHolder for every view type, and onBindViewHolder picks its branch by the
     * holder's class.
     */
    public class BackgroundAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private int adViewType = 1;
        private ArrayList<BlendBackModel> items;

        /*Background ImageViewHolder*/
        public class ImageViewHolder extends RecyclerView.ViewHolder {
            /**
             * Thumbnail, favorite button and per-tile spinner found in image_item.
             */
            ImageView favButton;
            ImageView imageView;
            ProgressBar progressBar;

            public ImageViewHolder(BackgroundAdapter adapter, View itemView) {
                super(itemView);
                this.imageView = itemView.findViewById(R.id.ivImage);
                this.favButton = itemView.findViewById(R.id.imgfav);
                this.progressBar = itemView.findViewById(R.id.progressbar);
            }
        }

        public class ImageFavViewHolder extends RecyclerView.ViewHolder {
            public ImageView favButton;
            public ImageView imageView;
            public ProgressBar progressBar;

            private ImageFavViewHolder(BackgroundAdapter adapter, View view) {
                super(view);
                this.imageView = view.findViewById(R.id.ivImage);
                this.favButton = view.findViewById(R.id.imgfav);
                this.progressBar = view.findViewById(R.id.progressbar);
            }
        }

        public int getItemCount() {
            return this.items.size();
        }

        /*Background Image View type*/
        public int getItemViewType(int position) {
            // Type 2 when sharing is enabled, when the item's isads value is not 1, or when
            // SecurePreferences holds true under categoryName plus the item id; only an item with
            // isads 1 and no such flag gets adViewType, which is 1.
            if (BlendMeApplication.isShareEnabled || this.items.get(position).getIsads().longValue() != 1) {
                return 2;
            }
            if (SecurePreferences.getBoolean(BlendActivity.this.getApplicationContext(), BlendActivity.this.categoryName + this.items.get(position).getId())) {
                return 2;
            }
            return this.adViewType;
        }

        /**
         * Both branches load the thumbnail url with rounded corners and hide the tile spinner
         * however the load ends. In select mode the favorite button is hidden and no favorite
         * listener is set; otherwise its tag is "1" when the recent database holds categoryName
         * plus the id and "0" when it does not.
         */
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            final BlendBackModel oBackgroundModel = this.items.get(position);
            if (holder instanceof ImageFavViewHolder) {
                final ImageFavViewHolder cBackHolder = (ImageFavViewHolder) holder;
                RequestBuilder request = Glide.with(BlendActivity.this).load(oBackgroundModel.getTurl()).apply(RequestOptions.bitmapTransform(new RoundedCorners(25)));
                request.listener(new RequestListener() {
                    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                        cBackHolder.progressBar.setVisibility(View.GONE);
                        return false;
                    }

                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        cBackHolder.progressBar.setVisibility(View.GONE);
                        return false;
                    }
                });
                request.into(cBackHolder.imageView);
                cBackHolder.imageView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        onBackgroundItemClick(holder, oBackgroundModel, cBackHolder, view);
                    }
                });
                if (BlendActivity.this.selectMode) {
                    cBackHolder.favButton.setVisibility(View.INVISIBLE);
                    return;
                }
                if (BlendMeApplication.recentDatabaseHelper.existsBack(BlendActivity.this.categoryName + this.items.get(position).getId())) {
                    cBackHolder.favButton.setTag("1");
                } else {
                    cBackHolder.favButton.setTag("0");
                }
                cBackHolder.favButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        onImageFavClick(holder, cBackHolder, view);
                    }
                });
                return;
            }
            final ImageViewHolder cBackHolder1 = (ImageViewHolder) holder;
            RequestBuilder request1 = Glide.with(BlendActivity.this).load(oBackgroundModel.getTurl()).apply(RequestOptions.bitmapTransform(new RoundedCorners(25)));
            request1.listener(new RequestListener() {
                public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                    cBackHolder1.progressBar.setVisibility(View.GONE);
                    return false;
                }

                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                    cBackHolder1.progressBar.setVisibility(View.GONE);
                    return false;
                }
            });
            request1.into(cBackHolder1.imageView);
            cBackHolder1.imageView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    onBackgroundImageLoad(holder, cBackHolder1, view);
                }
            });
            if (BlendActivity.this.selectMode) {
                cBackHolder1.favButton.setVisibility(View.INVISIBLE);
                return;
            }

            if (BlendMeApplication.recentDatabaseHelper.existsBack(BlendActivity.this.categoryName + this.items.get(position).getId())) {
                cBackHolder1.favButton.setTag("1");
            } else {
                cBackHolder1.favButton.setTag("0");
            }

            cBackHolder1.favButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    onImageFavToggle(holder, cBackHolder1, view);
                }
            });
        }


        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new ImageViewHolder(this, LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.image_item, viewGroup, false));
        }


        private BackgroundAdapter(ArrayList<BlendBackModel> items) {
            this.items = items;
        }

        public void clearItems() {
            this.items.clear();
            notifyDataSetChanged();
        }




        /**
         * Matches against stored ids that carry the category prefix written by addSelectedModel;
         * category "cat" and id "7" compare as "cat7".
         */
        private boolean isModelSelected(String catName, BlendBackModel model) {
            for (BlendBackModel selected : BlendActivity.this.selectedList) {
                if ((catName + model.getId()).equals(selected.getId())) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Copies the item into a new model so the prefixed id does not alter the item shown in the
         * grid.
         */
        private void addSelectedModel(String catName, BlendBackModel model) {
            BlendBackModel selectedModel = new BlendBackModel();
            selectedModel.setId(catName + model.getId());
            selectedModel.setIsads(model.getIsads());
            selectedModel.setUrl(model.getUrl());
            selectedModel.setTurl(model.getTurl());
            selectedModel.setLikecount(model.getLikecount());
            BlendActivity.this.selectedList.add(selectedModel);
        }

        /**
         * Removes only the first entry with the prefixed id.
         */
        private void removeSelectedModel(String catName, BlendBackModel model) {
            for (int i = 0; i < BlendActivity.this.selectedList.size(); i++) {
                if ((catName + model.getId()).equals(BlendActivity.this.selectedList.get(i).getId())) {
                    BlendActivity.this.selectedList.remove(i);
                    return;
                }
            }
        }


        /**
         * Outside select mode a tap only records the item as selectedModel. In select mode the
         * first pick also shows both done buttons, a tap on a picked item removes it, a new pick
         * at the cap shows a toast naming maxSelectCount, and any other tap adds it; the row is
         * rebound after each change, and reaching the cap calls onSelectionLimitReached.
         */
        public void onBackgroundItemClick(RecyclerView.ViewHolder holder, BlendBackModel currModel, ImageFavViewHolder imageViewHolder, View view) {
            BlendActivity.this.selectedPosition = holder.getAdapterPosition();
            if (BlendActivity.this.selectedPosition == RecyclerView.NO_POSITION) {
                Toast.makeText(BlendActivity.this.getApplicationContext(), R.string.dataloadfailed, Toast.LENGTH_LONG).show();
            } else if (BlendActivity.this.selectMode) {
                if (BlendActivity.this.selectedList.size() <= 0) {
                    BlendActivity.this.imgdoneframe.setVisibility(View.VISIBLE);
                    BlendActivity.this.imgdonecategory.setVisibility(View.VISIBLE);
                    addSelectedModel(BlendActivity.this.categoryName, this.items.get(BlendActivity.this.selectedPosition));
                    BlendActivity.this.selectedCount = BlendActivity.this.selectedCount + 1;
                    BlendActivity.this.backgroundAdapter.notifyItemChanged(imageViewHolder.getAdapterPosition());
                } else if (isModelSelected(BlendActivity.this.categoryName, currModel)) {
                    removeSelectedModel(BlendActivity.this.categoryName, this.items.get(BlendActivity.this.selectedPosition));
                    BlendActivity.this.selectedCount = BlendActivity.this.selectedCount - 1;
                    BlendActivity.this.backgroundAdapter.notifyItemChanged(imageViewHolder.getAdapterPosition());
                } else if (BlendActivity.this.selectedCount == BlendActivity.this.maxSelectCount) {
                    Toast.makeText(BlendActivity.this.getApplicationContext(), String.format(BlendActivity.this.getResources().getString(R.string.msg_already_selected), new Object[]{Integer.valueOf(BlendActivity.this.maxSelectCount)}), Toast.LENGTH_LONG).show();
                } else {
                    addSelectedModel(BlendActivity.this.categoryName, this.items.get(BlendActivity.this.selectedPosition));
                    BlendActivity.this.selectedCount = BlendActivity.this.selectedCount + 1;
                    BlendActivity.this.backgroundAdapter.notifyItemChanged(imageViewHolder.getAdapterPosition());
                }
                if (BlendActivity.this.selectedCount == BlendActivity.this.maxSelectCount) {
                    BlendActivity.this.onSelectionLimitReached();
                }
            } else {
                BlendActivity.this.selectedModel = this.items.get(BlendActivity.this.selectedPosition);
            }
        }

        /**
         * Loads the item's full-size url into the tapped tile; once it has loaded, the same url
         * becomes the frame through loadFrame and both list panels close. A failed load shows a
         * toast and leaves the lists open.
         */
        public void onBackgroundImageLoad(RecyclerView.ViewHolder holder, final ImageViewHolder imageViewHolder, View view) {
            int pos = holder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION || this.items.size() <= 0) {
                Toast.makeText(BlendActivity.this.getApplicationContext(), R.string.dataloadfailed, Toast.LENGTH_LONG).show();
                return;
            }
            final String path = this.items.get(pos).getUrl();
            imageViewHolder.progressBar.setVisibility(View.VISIBLE);
            RequestBuilder request = Glide.with(BlendActivity.this).load(path);
            request.listener(new RequestListener() {
                public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                    imageViewHolder.progressBar.setVisibility(View.GONE);
                    Toast.makeText(BlendActivity.this.getApplicationContext(), R.string.image_not_found, Toast.LENGTH_LONG).show();
                    return false;
                }

                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                    imageViewHolder.progressBar.setVisibility(View.GONE);
                    BlendActivity.this.loadFrame(path);
                    BlendActivity.this.hideViewAnimated(BlendActivity.this.llnewframe);
                    BlendActivity.this.hideViewAnimated(BlendActivity.this.llcategory);
                    return false;
                }
            });
            request.into(imageViewHolder.imageView);
        }

        /**
         * Adds the item to the recent database under the current category and rebinds the tile,
         * which then carries tag "1"; a tile already tagged "1" ignores the tap.
         */
        public void onImageFavClick(RecyclerView.ViewHolder holder, ImageFavViewHolder imageViewHolder, View view) {
            if (holder.getAdapterPosition() != RecyclerView.NO_POSITION && imageViewHolder.favButton.getTag().toString().equals("0")) {
                BlendMeApplication.recentDatabaseHelper.insertBackWithId(this.items.get(imageViewHolder.getAdapterPosition()), BlendActivity.this.categoryName);
                BlendActivity.this.backgroundAdapter.notifyItemChanged(imageViewHolder.getAdapterPosition());
            }
        }

        /**
         * Same as onImageFavClick, for the ImageViewHolder layout.
         */
        public void onImageFavToggle(RecyclerView.ViewHolder holder, ImageViewHolder imageViewHolder, View view) {
            if (holder.getAdapterPosition() != RecyclerView.NO_POSITION && imageViewHolder.favButton.getTag().toString().equals("0")) {
                BlendMeApplication.recentDatabaseHelper.insertBackWithId(this.items.get(imageViewHolder.getAdapterPosition()), BlendActivity.this.categoryName);
                BlendActivity.this.backgroundAdapter.notifyItemChanged(imageViewHolder.getAdapterPosition());
            }
        }
    }

    /**
     * Grid of saved favorites. Unlike the online grid, getItemViewType reads the SecurePreferences
     * flag under the item id alone, and onCreateViewHolder always builds a FavViewHolder.
     */
    public class FavoriteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private int adViewType = 1;
        public ArrayList<BlendBackModel> items;

        /*Favorite View Holder*/
        public class FavViewHolder extends RecyclerView.ViewHolder {
            ImageView favButton;
            ImageView imageView;
            ProgressBar progressBar;

            private FavViewHolder(FavoriteAdapter adapter, View itemView) {
                super(itemView);
                this.imageView = itemView.findViewById(R.id.ivImage);
                this.favButton = itemView.findViewById(R.id.imgfav);
                this.progressBar = itemView.findViewById(R.id.progressbar);
            }
        }

        public class FavItemViewHolder extends RecyclerView.ViewHolder {
            public ImageView favButton;
            public ImageView imageView;
            public ProgressBar progressBar;

            private FavItemViewHolder(FavoriteAdapter adapter, View view) {
                super(view);
                this.favButton = view.findViewById(R.id.imgfav);
                this.imageView = view.findViewById(R.id.ivImage);
                this.progressBar = view.findViewById(R.id.progressbar);
            }
        }

        public int getItemCount() {
            return this.items.size();
        }

        /*Favority View type*/
        public int getItemViewType(int position) {
            if (BlendMeApplication.isShareEnabled || this.items.get(position).getIsads().longValue() != 1 || SecurePreferences.getBoolean(BlendActivity.this.getApplicationContext(), this.items.get(position).getId())) {
                return 2;
            }
            return this.adViewType;
        }


        /**
         * A tap on a tile's favorite button deletes the favorite from the recent database and the
         * list; a tap on its image loads the full image as the frame.
         */
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            final BlendBackModel oBackgroundModel = this.items.get(position);
            if (holder instanceof FavItemViewHolder) {
                final FavItemViewHolder cBackHolder = (FavItemViewHolder) holder;
                RequestBuilder request = Glide.with(BlendActivity.this).load(oBackgroundModel.getTurl()).apply(RequestOptions.bitmapTransform(new RoundedCorners(25)));
                request.listener(new RequestListener() {
                    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                        cBackHolder.progressBar.setVisibility(View.GONE);
                        return false;
                    }

                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        cBackHolder.progressBar.setVisibility(View.GONE);
                        return false;
                    }
                });
                request.into(cBackHolder.imageView);
                cBackHolder.imageView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        onFavItemClick(holder,v);
                    }
                });
                cBackHolder.favButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        onFavItemFavClick(cBackHolder,v);
                    }
                });
                return;
            }
            final FavViewHolder cBackHolder1 = (FavViewHolder) holder;
            RequestBuilder request1 = Glide.with(BlendActivity.this).load(oBackgroundModel.getTurl()).apply(RequestOptions.bitmapTransform(new RoundedCorners(25)));
            request1.listener(new RequestListener() {
                public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                    cBackHolder1.progressBar.setVisibility(View.GONE);
                    return false;
                }

                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                    cBackHolder1.progressBar.setVisibility(View.GONE);
                    return false;
                }
            });
            request1.into(cBackHolder1.imageView);
            cBackHolder1.imageView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    onFavImageLoad(holder, cBackHolder1, view);
                }
            });
            cBackHolder1.favButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    onFavRemove(cBackHolder1, view);
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new FavViewHolder(this, LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.image_item, viewGroup, false));
        }

        private FavoriteAdapter(ArrayList<BlendBackModel> items) {
            this.items = items;
        }

        public void onFavItemClick(RecyclerView.ViewHolder holder, View view) {
            BlendActivity.this.selectedPosition = holder.getAdapterPosition();
            if (BlendActivity.this.selectedPosition != RecyclerView.NO_POSITION) {
                BlendActivity.this.selectedModel = this.items.get(BlendActivity.this.selectedPosition);
            } else {
                Toast.makeText(BlendActivity.this.getApplicationContext(), R.string.dataloadfailed, Toast.LENGTH_LONG).show();
            }
        }

        /**
         * Loads the full image into the tapped tile; on success the same url becomes the frame and
         * the favorites panel closes, and an invalid position only shows a toast.
         */
        public void onFavImageLoad(RecyclerView.ViewHolder holder, final FavViewHolder cBackHolder, View view) {
            final int pos = holder.getAdapterPosition();
            if (pos != RecyclerView.NO_POSITION) {
                cBackHolder.progressBar.setVisibility(View.VISIBLE);
                RequestBuilder request = Glide.with(BlendActivity.this).load(this.items.get(pos).getUrl());
                request.listener(new RequestListener() {
                    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                        cBackHolder.progressBar.setVisibility(View.GONE);
                        Toast.makeText(BlendActivity.this.getApplicationContext(), R.string.image_not_found, Toast.LENGTH_LONG).show();
                        return false;
                    }

                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        cBackHolder.progressBar.setVisibility(View.GONE);
                        BlendActivity.this.loadFrame(FavoriteAdapter.this.items.get(pos).getUrl());
                        BlendActivity.this.hideViewAnimated(BlendActivity.this.llfavframe);
                        return false;
                    }
                });
                request.into(cBackHolder.imageView);
                return;
            }
            Toast.makeText(BlendActivity.this.getApplicationContext(), R.string.dataloadfailed, Toast.LENGTH_LONG).show();
        }

        /**
         * Deletes the favorite from the recent database by id, removes it from the list and
         * redraws the whole grid.
         */
        public void onFavRemove(FavViewHolder cBackHolder, View view) {
            BlendMeApplication.recentDatabaseHelper.deleteBack(this.items.get(cBackHolder.getAdapterPosition()).getId());
            this.items.remove(cBackHolder.getAdapterPosition());
            notifyDataSetChanged();
        }

        public void onFavItemFavClick(FavItemViewHolder cBackHolder, View view) {
            BlendMeApplication.recentDatabaseHelper.deleteBack(this.items.get(cBackHolder.getAdapterPosition()).getId());
            this.items.remove(cBackHolder.getAdapterPosition());
            notifyDataSetChanged();
        }
    }
    

    /**
     * Rebuilds the visible layer's preview from Global.resultBitmap at the sample size taken from
     * the opacity bar. doInBackground does the scaling off the main thread and onPostExecute
     * applies it, so a task cancelled by onProgressChanged never reaches the views.
     */
    private class LoadImageTask extends AsyncTask<Integer, Void, Void> {
        Bitmap scaledTask;
        Integer present;

        private LoadImageTask() {
        }

        @Override
        public Void doInBackground(Integer... params) {
            // Progress 0 builds at sample size 1, full detail; any other value is used as the
            // sample size directly, so progress 40 gives 40. With no result bitmap and a nonzero
            // value nothing is built.
            present = params[0];
            if (present == 0) {
                scaledTask = CompressImage.createPreview(Global.resultBitmap, 1, BlendActivity.canvasWidth, BlendActivity.canvasHeight);
            } else if (Global.resultBitmap != null) {
                scaledTask = CompressImage.createPreview(Global.resultBitmap, present, BlendActivity.canvasWidth, BlendActivity.canvasHeight);
            }
            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public void onPostExecute(Void params) {
            super.onPostExecute(params);
           try {
               // Applies the preview and keeps sampleSize and the content description in step with
               // it; with no result bitmap the bar is disabled and a toast tells the user to touch
               // an image.
               if (present == 0) {
                   sampleSize = 1;
                   Global.imageView2.setImageBitmap(scaledTask);
                   Global.imageView2.setContentDescription("1");
                   sampleSize = 1;
               } else if (Global.resultBitmap != null) {
                   opacitySeekbar.setEnabled(true);
                   Global.imageView2.setImageBitmap(scaledTask);
                   Global.imageView2.setContentDescription("" + present);
                   sampleSize = present;
               } else {
                   Toast.makeText(getApplicationContext(), R.string.touch_image, Toast.LENGTH_LONG).show();
                   opacitySeekbar.setEnabled(false);
               }
           }catch (Exception e){
               e.printStackTrace();
           }
        }
    }

    /**
     * Requests the next page of the online grid when the last loaded item scrolls into view.
     */
    class InfiniteScrollListener extends RecyclerView.OnScrollListener {
        InfiniteScrollListener() {
        }

        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int visibleItemCount = BlendActivity.this.gridLayoutManager.getChildCount();
            int totalItemCount = BlendActivity.this.gridLayoutManager.getItemCount();
            int pastVisibleItems = BlendActivity.this.gridLayoutManager.findFirstVisibleItemPosition();
            // Fires only when no page is loading, more items remain, the first visible position is
            // valid, more than 12 items are loaded and the visible items reach the end. Example:
            // 15 items, first visible 9 and 6 visible gives 15, so a page is requested. Posting
            // moves the adapter change out of the scroll callback, where RecyclerView objects to
            // data changes.
            if (!BlendActivity.this.isLoadingMore && BlendActivity.this.hasMoreItems && visibleItemCount + pastVisibleItems >= totalItemCount && pastVisibleItems >= 0 && totalItemCount > 12) {
                recyclerView.post(new Runnable() {
                    public void run() {
                        loadNextPage();
                    }
                });
            }
        }

        /**
         * Marks a page as loading and asks for items starting at the current item count, which is
         * the next unread index in backgroundList.
         */
        public void loadNextPage() {
            BlendActivity.this.isLoadingMore = true;
            BlendActivity.this.loadMoreItems(BlendActivity.this.backgroundAdapter.getItemCount());
        }
    }

    /**
     * Receives EasyImage results: the first picked file goes to startCrop with the current
     * pickFromGallery target, an empty result shows a toast, errors are printed and a cancel does
     * nothing.
     */
    class PickerCallback extends DefaultCallback {
        PickerCallback() {
        }

        public void onMediaFilesPicked(MediaFile[] imageFiles, MediaSource source) {
            if (imageFiles.length > 0) {
                startCrop(Uri.fromFile(imageFiles[0].getFile()), BlendActivity.this.pickFromGallery);
            } else {
                Toast.makeText(BlendActivity.this, R.string.toast_cannot_retrieve_selected_image, Toast.LENGTH_SHORT).show();
            }
        }

        public void onImagePickerError(Throwable error, MediaSource source) {
            error.printStackTrace();
        }

        public void onCanceled(MediaSource source) {
        }
    }

}
