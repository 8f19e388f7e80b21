package belsatra.photomixereditorpro.blendphoto.backgroundblend;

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
import android.view.WindowManager;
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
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
import belsatra.photomixereditorpro.blendphoto.SecurePreferencesLandscape;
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
 * Acts as the SeekBar listener for both borderSeekbar and opacitySeekbar, and as the click
 * listener for the four bottom tabs, the panel close and done icons, the layer preview and the
 * shape preview. onClick and onProgressChanged branch on the view id to tell these apart. The
 * public static fields let other classes reach the current instance, the two seek bars and the
 * layer size list without holding a reference to the activity, which is why they are reassigned
 * each time the activity is created.
 */
public class LandscapeBlendActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {
    /**
     * Read by applyMaskShape, which applies a mask only when the two values are equal (a square
     * crop), and passed as the last two arguments of CompressImage.createPreview in
     * ShapeOpacityTask. Being static, they keep their values across activity instances until
     * something assigns them again.
     */
    public static int cropHeight;
    public static int cropWidth;
    /**
     * Assigned in onCreate, assigned again in onResume when it is null, and cleared in onPause, so
     * outside code sees this activity only while it is in front; any reader must expect null while
     * the activity is paused.
     */
    public static LandscapeBlendActivity instance;
    /**
     * Both seek bars are static so other classes can reach them through the class; initViews
     * assigns them and registers this activity as their listener, so each recreation replaces the
     * previous views.
     */
    public static SeekBarCompat borderSeekbar;
    public static SeekBarCompat opacitySeekbar;
    /**
     * One entry per layer added by addImageLayer, in the order the layers were added. The index of
     * an entry is stored as the Integer tag of that layer's first hidden ImageView, so entries
     * must not be removed or reordered while layers exist. initViews replaces the whole list each
     * time the activity is created.
     */
    public static ArrayList<WidthHeightModel> widthHeightList;
    /**
     * These five values feed MotionEvent.obtain for the synthetic ACTION_UP events sent to layers
     * after they are created or their bitmaps change. The times are captured once, when the
     * activity object is built, with eventTime 100 ms after downTime, and the coordinates stay at
     * 0,0 unless something writes the public fields.
     */
    public long eventTime = SystemClock.uptimeMillis() + 100;
    public float touchX = 0;
    public float touchY = 0;
    public int metaState = 0;
    /**
     * Attached to the online grid in initViews; it asks loadMoreBackgrounds for the next page once
     * the last item scrolls into view.
     */
    private RecyclerView.OnScrollListener scrollListener = new InfiniteScrollListener();
    /**
     * Relative asset paths; initViews and CategoryClickListener prefix each with
     * Constant.assetPathPrefix before loading, and CategoryAdapter receives the same array, so a
     * row position in the strip indexes straight into it. Entry 0 is the background shown when the
     * activity opens.
     */
    public String[] categoryImages = new String[]{"bglandscape/bgland1.jpg","bglandscape/bgland2.jpg","bglandscape/bgland3.jpg","bglandscape/bgland4.jpg","bglandscape/bgland5.jpg","bglandscape/bgland6.jpg","bglandscape/bgland7.jpg","bglandscape/bgland8.jpg"};
    private EasyImage easyImage;
    /**
     * progressbarloaddata covers the first page of an online category and progressbarReload covers
     * each later page; loadMoreBackgrounds hides them when its page lands or when nothing is left.
     */
    private ProgressBar progressbarloaddata, progressbarshape, progressbarloaddata_category, progressbarReload;
    /**
     * Shared spinner over the editing area, shown by loadFrameImage, loadBlendImage and
     * applyMaskShape and hidden again by their Glide listeners on both success and failure.
     */
    public ProgressBar progressbar;
    public RelativeLayout llnewframe;
    public RelativeLayout llcategory, llfavframe;
    /**
     * onlinemRecycleview shows the paged backgrounds of one category in two columns,
     * onlinemRecycleview_category the list of categories, and favRecycleview a two-column grid;
     * initViews gives each its layout manager.
     */
    private RecyclerView onlinemRecycleview, favRecycleview, onlinemRecycleview_category;
    private RelativeLayout relSave;
    private RelativeLayout rl_backgroundoption, rlshapedelete;
    /**
     * rlbottom is the bottom tab bar whose measured height resizeFrameToScreen subtracts from the
     * screen; seekbarDisplay is the panel the blend tab opens and closes.
     */
    private LinearLayout rlbottom, seekbarDisplay;
    private SharedPreferences prefs;
    /**
     * True only between onStartTrackingTouch and onStopTrackingTouch of opacitySeekbar, so
     * progress changes made from code never start a ShapeOpacityTask.
     */
    private boolean opacityDragging;
    /**
     * Size value last used to build the visible preview of the current layer. addImageLayer and
     * applyShapeImage derive it from the bitmap, and ShapeOpacityTask replaces it with the seek
     * bar value; the same number is written into Global.imageView2's content description.
     */
    public int shapeSize;
    /**
     * Target of every background load (assets, online items and cropped gallery picks);
     * adjustFrameSize and resizeFrameToScreen set its size.
     */
    private ImageView frameImage;
    public ImageView imgimagedelete, shapeshowimage;
    private TextView txt_blend, txt_background, txt_addimage, txt_shape;
    private ImageView ivblend, ivbackground, ivaddimage, ivshape, ivopacity;
    private ViewPager shapepager;
    private int screenWidth, screenHeight;
    private LinearLayout backgroundTabLayout, blendTabLayout, addImageTabLayout, shapeTabLayout;
    /**
     * llshapeview is the panel toggled by the shape tab; llTop is sized together with frameImage
     * and relSave whenever the frame size changes.
     */
    private RelativeLayout llshapeview, llTop;
    /**
     * Holds copies of the tapped backgrounds whose ids carry the current category as a prefix;
     * applySelectedBackgrounds persists them and resetSelection empties the list.
     */
    public ArrayList<BlendBackModel> selectedBackgrounds = new ArrayList<>();
    /**
     * Full source list for paging; it must be non-null before loadMoreBackgrounds runs, because
     * that method reads its size without a check.
     */
    public ArrayList<BlendBackModel> allBackgrounds;
    public BlendBackModel selectedBackground;
    private RecyclerView rvControl;
    public ArrayList<CategoryBackground> categories = new ArrayList<CategoryBackground>();
    public GridLayoutManager gridLayoutManager;
    /**
     * Upper bound on selectedCount in selection mode; onBackgroundClick refuses, with a toast, the
     * tap that would go past it.
     */
    public int maxSelection;
    public TextView txtcatname;
    private TextView txtfavnameMessage;
    /**
     * Both done icons stay hidden until the first background is selected in selection mode, and
     * resetSelection hides them again.
     */
    public ImageView doneCategoryIcon, doneFrameIcon;
    private CategoryListAdapter categoryAdapter;
    /**
     * The very list the BlendBackAdapter holds, not a copy: pages are appended here, and the
     * adapter's clear() empties this list too.
     */
    private ArrayList<BlendBackModel> onlineBackgrounds = new ArrayList<>();
    public BlendBackAdapter blendBackAdapter;
    /**
     * Cleared by disableFavBubble once the selection cap is reached, and only while the favourite
     * bubble key is still unset.
     */
    private boolean showFavBubble = true;
    /**
     * clickedPosition is the adapter position of the last tapped background; selectedCount follows
     * the size of selectedBackgrounds and is compared with maxSelection.
     */
    public int clickedPosition = 0, selectedCount = 0;
    /**
     * Paging guards read by InfiniteScrollListener: isLoadingMore blocks new requests while a page
     * is pending, and hasMore turns false once an offset runs past the end. A category row tap
     * resets both.
     */
    public boolean isLoadingMore = false, hasMore = true;
    /**
     * Prefix joined to each background id to form keys: the selected copies, favourite lookups in
     * the recent database and the SecurePreferencesLandscape entries that getItemViewType checks
     * all use category plus id.
     */
    public String currentCategory = "";
    /**
     * Chooses where the next crop goes: true, set by the gallery icon in the background strip,
     * makes the crop 6:3 and loads it as the background; false, set by the add image tab, allows
     * freestyle cropping and adds the result as a new layer.
     */
    public boolean fromGallery = false;
    private boolean pendingBackgroundChange = false;
    /**
     * While true, grid taps select backgrounds and the favourite icons are hidden, and closing the
     * category panel asks for confirmation or commits the selection instead of simply hiding it.
     */
    public boolean selectionMode = false;
    /**
     * Every layer's RelativeLayout is given this id, and saveBlendedImage looks it up to decide
     * whether there is any layer to capture.
     */
    private int layerId = 1;
    private boolean selectionReset = true;
    private ProgressDialog progressDialog;
    public long downTime = SystemClock.uptimeMillis();
    /**
     * Container and list for each of the five shape families; mainMenuButtons shows one list at a
     * time and marks its container.
     */
    RelativeLayout circle_button_layout,triangle_button_layout,polygon_button_layout,rectangle_button_layout,diagonal_button_layout;
    RecyclerView circle_button_recycler_view,triangle_button_recycler_view,polygon_button_recycler_view,rectangle_button_recycler_view,diagonal_button_recycler_view;
    /**
     * One adapter per shape family, each built in onCreate from its own fill method and bound to
     * its own horizontal list.
     */
    CircleButtonRecyclerAdapter horizontalAdapter;
    TriangleButtonRecyclerAdapter horizontalAdaptertriangle;
    PolygonButtonRecyclerAdapter horizontalAdapterpolygon;
    RectangleButtonRecyclerAdapter horizontalAdapterrectangle;
    DiagonalButtonRecyclerAdapter horizontalAdapterdiagonal;
    private List<DataCircleButton> data;
    private List<DataCircleButton> tertriangledata;
    private List<DataCircleButton> rectangledata;
    private List<DataCircleButton> diagonaldata;
    private List<DataCircleButton> polygondata;
    /**
     * Created and first loaded in onCreate; its close listener opens MainActivity, which is how
     * navigation continues after a save when an ad was shown.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * The most recent opacity task; onProgressChanged cancels it while it is still running before
     * starting a new one, so only the latest value reaches onPostExecute.
     */
    ShapeOpacityTask opacityTask;
    /**
     * Row of shape family buttons; the shape tab shows it and every other onClick case hides it.
     */
    private RelativeLayout button_menu_layout;


    /**
     * Builds the screen in a fixed order: layout and static instance, toolbar, initViews (which
     * wires the editing views, loads the default background and can add a layer from the launching
     * intent), the five shape lists, a first-run check, and last the interstitial ad, so the ad
     * request never delays the editor's own setup.
     */
    @Override

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Requests a full-screen window, hiding the status bar, before the content view is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
         setContentView(R.layout.activity_landscape);

        instance = this;

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);

        // getSupportActionBar is non-null here because setSupportActionBar was just called with
        // the toolbar; the up arrow comes back as android.R.id.home in onOptionsItemSelected.
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.back_blend);


        // Must be assigned before initViews, because initViews ends with
        // blendTabLayout.performClick(), which runs onClick and sets this layout's visibility.
        button_menu_layout=findViewById(R.id.button_menu_layout);
        initViews();
        circle_button_layout=findViewById(R.id.circle_button_layout);
        triangle_button_layout=findViewById(R.id.triangle_button_layout);
        polygon_button_layout=findViewById(R.id.polygon_button_layout);
        rectangle_button_layout=findViewById(R.id.rectangle_button_layout);
        diagonal_button_layout=findViewById(R.id.diagonal_button_layout);
        circle_button_recycler_view = findViewById(R.id.circle_button_recycler_view);
        // Each shape family gets a fresh LinearLayoutManager, because RecyclerView rejects a
        // layout manager that is already attached to another RecyclerView, so the five instances
        // cannot be shared.
        data=fill_with_data();
        horizontalAdapter=new CircleButtonRecyclerAdapter(data,getApplication());
        LinearLayoutManager horizontalLayoutManager1 = new LinearLayoutManager(LandscapeBlendActivity.this, LinearLayoutManager.HORIZONTAL, false);
        circle_button_recycler_view.setLayoutManager(horizontalLayoutManager1);
        circle_button_recycler_view.setAdapter(horizontalAdapter);

        triangle_button_recycler_view = findViewById(R.id.triangle_button_recycler_view);
        tertriangledata=fill_with_datahorizontal();
        horizontalAdaptertriangle=new TriangleButtonRecyclerAdapter(tertriangledata,getApplication());
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(LandscapeBlendActivity.this, LinearLayoutManager.HORIZONTAL, false);
        triangle_button_recycler_view.setLayoutManager(horizontalLayoutManager);
        triangle_button_recycler_view.setAdapter(horizontalAdaptertriangle);

        rectangle_button_recycler_view = findViewById(R.id.rectangle_button_recycler_view);
        rectangledata=rectanglefill_with_datahorizontal();
        horizontalAdapterrectangle=new RectangleButtonRecyclerAdapter(rectangledata,getApplication());
        LinearLayoutManager horizontalLayoutManager2 = new LinearLayoutManager(LandscapeBlendActivity.this, LinearLayoutManager.HORIZONTAL, false);
        rectangle_button_recycler_view.setLayoutManager(horizontalLayoutManager2);
        rectangle_button_recycler_view.setAdapter(horizontalAdapterrectangle);

        diagonal_button_recycler_view = findViewById(R.id.diagonal_button_recycler_view);
        diagonaldata=diagonalfill_with_datahorizontal();
        horizontalAdapterdiagonal=new DiagonalButtonRecyclerAdapter(diagonaldata,getApplication());
        LinearLayoutManager horizontalLayoutManager3 = new LinearLayoutManager(LandscapeBlendActivity.this, LinearLayoutManager.HORIZONTAL, false);
        diagonal_button_recycler_view.setLayoutManager(horizontalLayoutManager3);
        diagonal_button_recycler_view.setAdapter(horizontalAdapterdiagonal);

        polygon_button_recycler_view = findViewById(R.id.polygon_button_recycler_view);
        polygondata=polygonfill_with_datahorizontal();
        horizontalAdapterpolygon=new PolygonButtonRecyclerAdapter(polygondata,getApplication());
        LinearLayoutManager horizontalLayoutManager4 = new LinearLayoutManager(LandscapeBlendActivity.this, LinearLayoutManager.HORIZONTAL, false);
        polygon_button_recycler_view.setLayoutManager(horizontalLayoutManager4);
        polygon_button_recycler_view.setAdapter(horizontalAdapterpolygon);

        // The tutorial step runs only while the landscape preferences hold no "IsBubbleOnceLand"
        // entry.
        if (!SecurePreferencesLandscape.contains(getApplicationContext(), "IsBubbleOnceLand")) {
            showTutorial();
        }

        mInterstitialAd = new InterstitialAd(LandscapeBlendActivity.this);
        mInterstitialAd.setAdUnitId(getString(R.string.ad_id_interstitial));

        // Closing a shown ad calls PassIntent; if no ad was loaded at save time, showInterstitial
        // calls PassIntent directly instead.
        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdClosed() {
                PassIntent();
            }
        });
        LoadInterstitial();

    }


    /**
     * Requests an ad only when none is loading and none is waiting, so repeated calls do not stack
     * requests.
     */
    private void LoadInterstitial() {
        if (!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mInterstitialAd.loadAd(adRequest);
        }
    }

    /**
     * Falls back to PassIntent when no ad is ready, so leaving after a save never waits for an
     * ad.
     */
    private void showInterstitial() {

        // show() returns at once; navigation then happens later, from onAdClosed, rather than
        // here.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {

            PassIntent();
        }
    }
    /**
     * Opens MainActivity from the application context; any failure is printed and swallowed, which
     * leaves the user on this screen.
     */
    private void PassIntent() {
        try {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
        } catch (ActivityNotFoundException anfe) {
            anfe.printStackTrace();
        }
        catch (NullPointerException e) {
            e.printStackTrace();
        }
        catch (NoSuchFieldError e) {
            e.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Wraps showInterstitial so an exception from the ad or from the navigation fallback is
     * printed rather than thrown back into saveBlendedImage.
     */
    private void showInterstitialSafely() {
        try {
            showInterstitial();
        }catch (NoSuchMethodError e) {
            e.printStackTrace();
        }
        catch (NullPointerException e) {
            e.printStackTrace();
        }
        catch (IllegalStateException e) {
            e.printStackTrace();
        }
        catch (NumberFormatException e) {
            e.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new adapter over onlineBackgrounds, replacing any previous one on the grid, and
     * hides the first-page spinner; loadMoreBackgrounds calls it for offset 0.
     */
    private void initOnlineAdapter() {
        progressbarloaddata.setVisibility(View.GONE);
        blendBackAdapter = (new BlendBackAdapter(LandscapeBlendActivity.this, onlineBackgrounds));
        onlinemRecycleview.setAdapter(blendBackAdapter);
    }

    /**
     * Does nothing before the first page has built an adapter.
     */
    private void refreshOnlineAdapter() {
        if (blendBackAdapter != null) {
            blendBackAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Every result is first handed to easyImage, whose ImagePickCallback sends picked files to
     * startCrop. The request code then decides the rest: a FishBun album result crops its first
     * picked Uri, a crop result goes to handleCropResult, and a failed or cancelled crop shows a
     * toast.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        easyImage.handleActivityResult(requestCode, resultCode, data, this, new ImagePickCallback());
        switch (requestCode) {
            case FishBunCreator.ALBUM_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    try {
                        // A null intent or a missing extra throws NullPointerException here, which
                        // the outer catch prints, so nothing is cropped.
                        ArrayList<Uri> pickedUris = data.getParcelableArrayListExtra(AlbumActivity.INTENT_PATH);
                        // Only the first Uri is used; launchImagePicker limits the album to one
                        // image.
                        if (pickedUris.size() > 0) {
                            Uri pickedUri = pickedUris.get(0);
                            try {
                                // fromGallery was set by whichever control opened the picker and
                                // carries over into the crop's aspect settings and, later, into
                                // handleCropResult.
                                startCrop(pickedUri, fromGallery);
                            }
                            catch (NoSuchMethodError e) {
                                e.printStackTrace();
                            }
                            catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                            catch (IllegalStateException e) {
                                e.printStackTrace();
                            }
                            catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    catch (NoSuchMethodError e) {
                        e.printStackTrace();
                    }
                    catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                    catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                break;
            case 30:
                if (resultCode == RESULT_OK) {
                    recreate();
                }
                break;
            case UCrop.REQUEST_CROP:
                if (resultCode == RESULT_OK) {
                    handleCropResult(data);
                } else {
                    Toast.makeText(LandscapeBlendActivity.this, R.string.toast_cannot_retrieve_cropped_image, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Closes the top-most open panel in a fixed order: new frame grid, category list, favourites,
     * shape view, blend seek bars, background options. Only when all are hidden does it ask before
     * leaving, and it never calls super.onBackPressed, so leaving happens only through the
     * dialog's yes button.
     */
    public void onBackPressed() {
        if (llnewframe.getVisibility() == View.VISIBLE) {
            try {
                hideViewAnimated(llnewframe);
            }
            catch (NoSuchMethodError e) {
                e.printStackTrace();
            }
            catch (NullPointerException e) {
                e.printStackTrace();
            }
            catch (IllegalStateException e) {
                e.printStackTrace();
            }
            catch (NumberFormatException e) {
                e.printStackTrace();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        } else if (llcategory.getVisibility() == View.VISIBLE) {
            try {
                // Outside selection mode the category panel just hides; in selection mode an empty
                // selection asks whether to discard it, and a non-empty one is committed through
                // applySelectedBackgrounds.
                if (!selectionMode) {
                    try {
                        hideViewAnimated(llcategory);
                    }
                    catch (NoSuchMethodError e) {
                        e.printStackTrace();
                    }
                    catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                    catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (selectedBackgrounds.size() == 0) {
                    try {
                        showConfirmDialog(getString(R.string.without_select_background_msg));
                    }
                    catch (NoSuchMethodError e) {
                        e.printStackTrace();
                    }
                    catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                    catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        applySelectedBackgrounds();
                    }
                    catch (NoSuchMethodError e) {
                        e.printStackTrace();
                    }
                    catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                    catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            catch (NoSuchMethodError e) {
                e.printStackTrace();
            }
            catch (NullPointerException e) {
                e.printStackTrace();
            }
            catch (IllegalStateException e) {
                e.printStackTrace();
            }
            catch (NumberFormatException e) {
                e.printStackTrace();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        } else if (llfavframe.getVisibility() == View.VISIBLE) {
            hideViewAnimated(llfavframe);
        } else if (llshapeview.getVisibility() == View.VISIBLE) {
            hideViewSlide(llshapeview);
        } else if (seekbarDisplay.getVisibility() == View.VISIBLE) {
            hideViewSlide(seekbarDisplay);
        } else if (rl_backgroundoption.getVisibility() == View.VISIBLE) {
            hideViewSlide(rl_backgroundoption);
        } else {
            // Not cancelable, so the user must answer; yes clears Global.resultBitmap and finishes
            // through ExitClickListener, no only closes the dialog.
            final AlertDialog.Builder builder = new AlertDialog.Builder(LandscapeBlendActivity.this);
            builder.setMessage(R.string.alert_changes_dialog);
            builder.setPositiveButton(R.string.yes, new ExitClickListener());
            builder.setNegativeButton(R.string.no, new DismissClickListener(LandscapeBlendActivity.this));
            builder.setCancelable(false);
            builder.show();
        }
    }

    /**
     * Every case except the shape tab hides button_menu_layout first. The tab cases highlight
     * their tab, slide the other panels away and toggle their own, so at most one bottom panel
     * stays open after a tab tap.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgclodefav:
                button_menu_layout.setVisibility(View.GONE);
                hideViewAnimated(llfavframe);
                break;

            case R.id.imgclodenewframe:
                button_menu_layout.setVisibility(View.GONE);
                hideViewAnimated(llnewframe);
                break;
            case R.id.imgclodenewframe_category:
                button_menu_layout.setVisibility(View.GONE);
                if (!selectionMode) {
                    hideViewAnimated(llcategory);
                } else {
                    // Same close rule as the category branch of onBackPressed: nothing selected
                    // asks whether to discard, otherwise the selection is applied.
                    if (selectedBackgrounds.size() == 0) {
                        showConfirmDialog(getString(R.string.without_select_background_msg));
                    } else {
                        applySelectedBackgrounds();
                    }
                }

                break;
            // Both done icons commit the selection; they become visible with the first selected
            // background.
            case R.id.imgdonecategory:
                button_menu_layout.setVisibility(View.GONE);
                applySelectedBackgrounds();
                break;
            case R.id.imgdoneframe:
                button_menu_layout.setVisibility(View.GONE);
                applySelectedBackgrounds();
                break;
            case R.id.imgimagedelete:
                button_menu_layout.setVisibility(View.GONE);
                // Global.mainLayout is the layer this delete acts on; when it is null there is
                // nothing to delete and the user is asked to touch an image first.
                if (Global.mainLayout != null)  {
                    final AlertDialog.Builder builder2 = new AlertDialog.Builder(LandscapeBlendActivity.this);
                    builder2.setMessage(R.string.delete_alert);
                    builder2.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    onImageDeleteConfirmed(dialogInterface, which);
                                }
                            });
                    builder2.setNegativeButton(R.string.no,new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    dialogInterface.dismiss();
                                }
                            }
                    );
                    builder2.setCancelable(false);
                    builder2.show();
                } else {
                    Toast.makeText(getApplicationContext(), R.string.touch_image, Toast.LENGTH_LONG).show();
                }
                break;
            // highlightSelectedTab runs before toggleViewWithTab, so tapping the tab of an already
            // open panel highlights it and then closes the panel, which resets the icon again.
            case R.id.llbackground:
                button_menu_layout.setVisibility(View.GONE);
                highlightSelectedTab(backgroundTabLayout);
                hideViewSlide(llshapeview);
                hideViewSlide(seekbarDisplay);
                toggleViewWithTab(rl_backgroundoption, backgroundTabLayout);
                break;
            case R.id.llblendimage:
                button_menu_layout.setVisibility(View.GONE);
                highlightSelectedTab(blendTabLayout);
                hideViewSlide(rl_backgroundoption);
                hideViewSlide(llshapeview);
                toggleViewWithTab(seekbarDisplay, blendTabLayout);
                break;
            // Clears fromGallery so the picked and cropped image becomes a new layer rather than
            // the background.
            case R.id.lladdimage:
                button_menu_layout.setVisibility(View.GONE);
                hideViewSlide(seekbarDisplay);
                hideViewSlide(rl_backgroundoption);
                hideViewSlide(llshapeview);
                highlightSelectedTab(addImageTabLayout);
                fromGallery = false;
                pickImageIfPermitted();
                break;
            // Unlike the other tabs, this one keeps button_menu_layout visible, so the five shape
            // family buttons appear with the shape panel.
            case R.id.llshape:
                highlightSelectedTab(shapeTabLayout);
                hideViewSlide(seekbarDisplay);
                hideViewSlide(rl_backgroundoption);
                toggleViewWithTab(llshapeview, shapeTabLayout);
                showButtonMenu();
                break;
            // Confirming removes any mask from the current layer by rebuilding its plain preview
            // in applyShapeImage.
            case R.id.shapeshowimage:
                button_menu_layout.setVisibility(View.GONE);
                final AlertDialog.Builder builder3 = new AlertDialog.Builder(LandscapeBlendActivity.this);
                builder3.setMessage(R.string.shape_delete_alert);
                builder3.setPositiveButton(R.string.yes,new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int which) {
                                onShapeDeleteConfirmed(dialogInterface, which);
                            }
                        });
                builder3.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                    }
                });
                builder3.setCancelable(false);
                builder3.show();
                break;
        }
    }

    /**
     * Inflates the menu that holds the txtNext item, which triggers saving.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_blend, menu);
        return true;
    }

    /**
     * Dismisses any progress dialog before the window goes away, so no dialog outlives its
     * activity.
     */
    public void onDestroy() {
        dismissProgressDialog();
        super.onDestroy();
    }

    /**
     * Clears the static reference while paused so outside code does not reach a background
     * activity through it.
     */
    public void onPause() {
        if (instance != null) {
            instance = null;
        }
        super.onPause();
    }

    /**
     * Restores the static reference when the activity comes back to the front.
     */
    public void onResume() {
        if (BlendMeApplication.isAdDisplayed) {
            loadGif();
        }

        if (instance == null) {
            instance = this;
        }

        super.onResume();

    }

    /**
     * The home arrow behaves exactly like the back button, and txtNext saves; in both cases the
     * result of super is returned.
     */
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            try {
                onBackPressed();
            }
            catch (NoSuchMethodError e) {
                e.printStackTrace();
            }
            catch (NullPointerException e) {
                e.printStackTrace();
            }
            catch (IllegalStateException e) {
                e.printStackTrace();
            }
            catch (NumberFormatException e) {
                e.printStackTrace();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        } else if (menuItem.getItemId() == R.id.txtNext) {
            try {
                // System.gc() is only a hint to the runtime; saveBlendedImage then allocates the
                // drawing cache and a scaled copy of it.
                System.gc();

                saveBlendedImage();
            }
            catch (NoSuchMethodError e) {
                e.printStackTrace();
            }
            catch (NullPointerException e) {
                e.printStackTrace();
            }
            catch (IllegalStateException e) {
                e.printStackTrace();
            }
            catch (NumberFormatException e) {
                e.printStackTrace();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Border progress sets the visible preview's alpha directly on the UI thread; opacity progress
     * rebuilds the preview in a background task, and only while the user drags.
     */
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int viewId = seekBar.getId();
        if (viewId != R.id.borderSeekbar) {
            try {
                if (viewId == R.id.opacitySeekbar) {
                   if (opacityDragging) {
                        // A cancelled AsyncTask does not reach onPostExecute, so a stale size
                        // cannot overwrite the newer one.
                        if (opacityTask != null && opacityTask.getStatus() == AsyncTask.Status.RUNNING) {
                            opacityTask.cancel(true);
                        }
                        opacityTask = new ShapeOpacityTask(LandscapeBlendActivity.this);
                        // The progress becomes the size argument of CompressImage.createPreview:
                        // dragging to 40 builds a preview with 40, stores 40 in shapeSize and
                        // writes "40" as the content description.
                        opacityTask.execute(new Integer[]{Integer.valueOf(progress)});
                    }
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                // Alpha is the inverse of progress: with a max of 255, progress 0 gives alpha 255
                // and progress 55 gives 200. Any failure, such as there being no layer yet, is
                // printed and ignored.
                Global.imageView2.setImageAlpha(borderSeekbar.getMax() - progress);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Marks the start of a user drag so onProgressChanged begins starting opacity tasks.
     */
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (seekBar.getId() == R.id.opacitySeekbar) {
            opacityDragging = true;
        }
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        if (seekBar.getId() == R.id.opacitySeekbar) {
            opacityDragging = false;
        }
    }


    /**
     * Leaves selection mode and clears the selection count, list and done icons;
     * applySelectedBackgrounds and onBackgroundDiscardConfirmed both end with it.
     */
    private void resetSelection() {
        selectedBackgrounds.clear();
        doneFrameIcon.setVisibility(View.INVISIBLE);
        doneCategoryIcon.setVisibility(View.INVISIBLE );
        selectedCount = 0;
        selectionMode = false;
        BlendMeApplication.isFirstLaunch = true;
        selectionReset = true;
        BlendMeApplication.createInstance().markFirstLaunchDone();
    }

    private void showButtonMenu() {
        button_menu_layout.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the FishBun album for exactly one image, with no camera and no all-done button; its
     * result returns with FishBunCreator.ALBUM_REQUEST_CODE to onActivityResult.
     */
    private void launchImagePicker() {
        FishBunCreator fishBunCreator = FishBun.with(LandscapeBlendActivity.this).setImageAdapter(new GlideAdapter());
        fishBunCreator.setIsUseAllDoneButton(false);
        fishBunCreator.setMaxCount(1);
        fishBunCreator.setMinCount(1);
        fishBunCreator.setPickerSpanCount(4);
        fishBunCreator.setActionBarColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent), ContextCompat.getColor(getApplicationContext(), R.color.colorAccent), false);
        fishBunCreator.setActionBarTitleColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
        fishBunCreator.setAlbumSpanCount(2, 4);
        fishBunCreator.setButtonInAlbumActivity(false);
        fishBunCreator.setCamera(false);
        fishBunCreator.setReachLimitAutomaticClose(false);
        fishBunCreator.setReachLimitAutomaticClose(false);

        fishBunCreator.setAllViewTitle(getResources().getString(R.string.all));
        fishBunCreator.setActionBarTitle(getResources().getString(R.string.image_library));
        fishBunCreator.textOnImagesSelectionLimitReached(getResources().getString(R.string.more_than_one));
        fishBunCreator.textOnNothingSelected(getResources().getString(R.string.nothing_selected));

        fishBunCreator.startAlbum();
    }

    /**
     * Moves the view from its place to one parent width to the right over 500 ms, speeding up as
     * it goes; hideViewAnimated and toggleViewAnimated use it.
     */
    private Animation createSlideOutAnimation() {
        Animation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
        // Callers set INVISIBLE right after starting the animation; a parent still draws a child
        // with a running animation, so the slide plays out before the view disappears.
        translateAnimation.setDuration(500);
        translateAnimation.setInterpolator(new AccelerateInterpolator());

        return translateAnimation;
    }

    /**
     * Moves the view down by one parent height over 700 ms; hideViewSlide and the closing half of
     * toggleViewWithTab use it.
     */
    private Animation createSlideDownAnimation() {
        Animation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 1.0f);
        translateAnimation.setDuration(700);
        translateAnimation.setInterpolator(new AccelerateInterpolator());

        return translateAnimation;
    }

    /**
     * Opens the album picker when easyImage reports it is not ready, or when it is ready but lacks
     * permission; the picked image comes back through onActivityResult.
     */
    public void pickImageIfPermitted() {
        if (!isPickerReady()) {
            try {
                launchImagePicker();
            }
            catch (NoSuchMethodError e) {
                e.printStackTrace();
            }
            catch (NullPointerException e) {
                e.printStackTrace();
            }
            catch (IllegalStateException e) {
                e.printStackTrace();
            }
            catch (NumberFormatException e) {
                e.printStackTrace();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        } else if (!easyImage.hasPermission(this)) {
            try {
                launchImagePicker();
            }
            catch (NoSuchMethodError e) {
                e.printStackTrace();
            }
            catch (NullPointerException e) {
                e.printStackTrace();
            }
            catch (IllegalStateException e) {
                e.printStackTrace();
            }
            catch (NumberFormatException e) {
                e.printStackTrace();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Used for cropped backgrounds. It re-runs adjustFrameSize first, then loads with both Glide
     * caches skipped, since every crop is written to the same file.
     */
    private void loadBlendImage(String uri) {
        // Resizing before the load keeps the background area at the computed frame size the
        // cropped image is meant to fill.
        adjustFrameSize();

        progressbar.setVisibility(View.VISIBLE);
        Glide.with(getApplicationContext()).load(uri).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)).listener(new RequestListener<Drawable>() {
            public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                progressbar.setVisibility(View.GONE);
                return false;
            }

            public boolean onLoadFailed(GlideException glideException, Object model, Target<Drawable> target, boolean isFirstResource) {
                progressbar.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), R.string.image_not_found, Toast.LENGTH_LONG).show();
                return false;
            }
        }).into(frameImage);
    }

    /**
     * Yes runs onBackgroundDiscardConfirmed, which drops the selection and closes the category
     * panel; the dialog cannot be dismissed by tapping outside it.
     */
    private void showConfirmDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(LandscapeBlendActivity.this);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
                onBackgroundDiscardConfirmed(dialogInterface, which);
            }
        });
        builder.setNegativeButton(R.string.no, DismissDialogListeners.dismissListener);
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Caches the screen size, wires every view and listener, and sets up the three grids and the
     * asset strip. It then loads content (an optional layer from the intent's "imageUri" and the
     * first asset as background), opens the blend tab and builds the EasyImage chooser.
     */
    private void initViews() {
        // Replaced on each creation, so layer indices stored as tags restart at 0 for this
        // instance.
        widthHeightList = new ArrayList<>();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // The screen size read here is the reference for adjustFrameSize, resizeFrameToScreen and
        // addImageLayer, and it is not refreshed later.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.screenHeight = displayMetrics.heightPixels;
        this.screenWidth = displayMetrics.widthPixels;
        this.rvControl = findViewById(R.id.rvControl);
        borderSeekbar = findViewById(R.id.borderSeekbar);
        this.llnewframe = findViewById(R.id.llnewframe);
        this.llcategory = findViewById(R.id.llcategory);
        this.onlinemRecycleview = findViewById(R.id.onlinemRecycleview);
        this.onlinemRecycleview_category = findViewById(R.id.onlinemRecycleview_category);
        this.favRecycleview = findViewById(R.id.favRecycleview);
        this.progressbarloaddata = findViewById(R.id.progressbarloaddata);
        this.progressbarloaddata_category = findViewById(R.id.progressbarloaddata_category);
        this.progressbarReload = findViewById(R.id.progressbarReload);

        this.rl_backgroundoption = findViewById(R.id.rl_backgroundoption);
        this.llfavframe = findViewById(R.id.llfavframe);
        this.progressbar = findViewById(R.id.progressbar);
        this.txtcatname = findViewById(R.id.txtcatname);
        this.txtfavnameMessage = findViewById(R.id.txtfavnameMessage);
        opacitySeekbar = findViewById(R.id.opacitySeekbar);
        borderSeekbar.setOnSeekBarChangeListener(this);
        opacitySeekbar.setOnSeekBarChangeListener(this);
        this.frameImage = findViewById(R.id.frameImage);
        this.relSave = findViewById(R.id.relSave);
        this.rlbottom = findViewById(R.id.rlbottom);
        this.seekbarDisplay = findViewById(R.id.seekbarDisplay);
        this.llTop = findViewById(R.id.llTop);
        this.imgimagedelete = findViewById(R.id.imgimagedelete);
        this.ivblend = findViewById(R.id.ivblend);
        this.ivbackground = findViewById(R.id.ivbackground);
        this.ivaddimage = findViewById(R.id.ivaddimage);
        this.ivshape = findViewById(R.id.ivshape);
        this.txt_blend = findViewById(R.id.txt_blend);
        this.txt_background = findViewById(R.id.txt_background);
        this.txt_addimage = findViewById(R.id.txt_addimage);
        this.txt_shape = findViewById(R.id.txt_shape);
        this.progressbarshape = findViewById(R.id.progressbarshape);
        this.ivopacity = findViewById(R.id.ivopacity);
        this.shapepager = findViewById(R.id.shapepager);

        this.rlshapedelete = findViewById(R.id.rlshapedelete);
        this.shapeshowimage = findViewById(R.id.shapeshowimage);
        this.llshapeview = findViewById(R.id.llshapeview);
        this.blendTabLayout = findViewById(R.id.llblendimage);
        this.backgroundTabLayout = findViewById(R.id.llbackground);
        this.addImageTabLayout = findViewById(R.id.lladdimage);
        this.shapeTabLayout = findViewById(R.id.llshape);
        // The online grid keeps this layout manager in a field because InfiniteScrollListener
        // reads its child count, item count and first visible position.
        this.gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2, GridLayoutManager.VERTICAL, false);
        this.onlinemRecycleview.setLayoutManager(this.gridLayoutManager);
        this.onlinemRecycleview.addOnScrollListener(this.scrollListener);
        this.onlinemRecycleview_category.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        this.onlinemRecycleview_category.setItemAnimator(new DefaultItemAnimator());
        this.onlinemRecycleview_category.addItemDecoration(new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL));
        this.onlinemRecycleview_category.setHasFixedSize(true);
        this.favRecycleview.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2, GridLayoutManager.VERTICAL, false));
        // Horizontal strip of the asset backgrounds plus a gallery entry; CategoryClickListener
        // handles its taps.
        this.rvControl.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.rvControl.setAdapter(new CategoryAdapter(this, this.categoryImages, new CategoryClickListener()));
        // Runs only when the launching intent carries extras; the layer appears later, when Glide
        // has finished loading.
        if (!(getIntent() == null || getIntent().getExtras() == null)) {
            loadImageFromUri(getIntent().getStringExtra("imageUri"));
        }
        adjustFrameSize();
        // The first asset is the background until the user picks another.
        loadFrameImage(Constant.assetPathPrefix+categoryImages[0]);
        this.doneFrameIcon = findViewById(R.id.imgdoneframe);
        this.doneCategoryIcon = findViewById(R.id.imgdonecategory);
        findViewById(R.id.imgclodenewframe).setOnClickListener(this);
        findViewById(R.id.shapeshowimage).setOnClickListener(this);
        findViewById(R.id.imgclodenewframe_category).setOnClickListener(this);
        findViewById(R.id.imgclodefav).setOnClickListener(this);
        this.imgimagedelete.setOnClickListener(this);
        this.blendTabLayout.setOnClickListener(this);
        this.backgroundTabLayout.setOnClickListener(this);
        this.addImageTabLayout.setOnClickListener(this);
        this.shapeTabLayout.setOnClickListener(this);
        this.doneFrameIcon.setOnClickListener(this);
        this.doneCategoryIcon.setOnClickListener(this);
        // Simulates a tap on the blend tab so onClick highlights it and toggles the seek bar
        // panel.
        this.blendTabLayout.performClick();
        // This file backs updateCategoryTimestamp.
        this.prefs = getSharedPreferences("PhotoBlender_landscape", MODE_PRIVATE);
        // Single pick from camera or gallery into the "BlendImageSelect" folder; results come back
        // through easyImage.handleActivityResult in onActivityResult.
        EasyImage.EasyImageBuilder easyImageBuilder = new EasyImage.EasyImageBuilder(this);
        easyImageBuilder.setChooserTitle("Pick media");
        easyImageBuilder.setCopyTakenPhotos(false);
        easyImageBuilder.setChooserType(ChooserType.CAMERA_AND_GALLERY);
        easyImageBuilder.setFolderName("BlendImageSelect");
        easyImageBuilder.setAllowMultiple(false);
        this.easyImage = easyImageBuilder.build();
        if (BlendMeApplication.isShareEnabled) {
            BlendMeApplication.createInstance().releaseBlendState();
        }


    }

    /**
     * Delegates to EasyImage; pickImageIfPermitted branches on the result.
     */
    private boolean isPickerReady() {
        return easyImage.isReady();
    }

    private void showTutorial() {
    }

    /**
     * Clears showFavBubble only while the favourite bubble key is still unset in
     * SecurePreferences.
     */
    public void disableFavBubble() {
        if (!SecurePreferences.contains( getApplicationContext(), "IsBubbleOnceFAV") && this.showFavBubble) {
            this.showFavBubble = false;
        }
    }

    /**
     * Writes the key the first time a selection is applied; later calls find it and do nothing.
     */
    private void markFavBubbleShown() {
        if (!SecurePreferences.contains(getApplicationContext(), "IsBubbleOnceFAV")) {
            SecurePreferences.putBoolean( getApplicationContext(), "IsBubbleOnceFAV", true);
            findViewById(R.id.view_selectedbackground_fav);

        }
    }

    /**
     * Sizes frameImage, llTop and relSave to the full screen width and a height derived from it:
     * width*3/6 on a landscape screen, width*14/10 otherwise. A 1920x1080 screen gives 960, below
     * 1080, so 1920x960 is applied at once; a 1080x1400 screen gives 1512, not below 1400, so the
     * work is posted to resizeFrameToScreen.
     */
    private void adjustFrameSize() {
        // A one-element array, because the posted Runnable can capture only effectively final
        // locals while resizeFrameToScreen still needs to replace the value.
        final int[] frameHeight = new int[]{0};
        if (this.screenHeight < this.screenWidth) {
            try{
                frameHeight[0] = (this.screenWidth * 3) / 6;
            } catch (NoSuchMethodError e) {
                e.printStackTrace();
            }
            catch (NullPointerException e) {
                e.printStackTrace();
            }
            catch (IllegalStateException e) {
                e.printStackTrace();
            }
            catch (NumberFormatException e) {
                e.printStackTrace();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try{
                frameHeight[0] = (this.screenWidth * 14) / 10;
            } catch (NoSuchMethodError e) {
                e.printStackTrace();
            }
            catch (NullPointerException e) {
                e.printStackTrace();
            }
            catch (IllegalStateException e) {
                e.printStackTrace();
            }
            catch (NumberFormatException e) {
                e.printStackTrace();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The early return skips the posted fallback once the size fits; if setting the sizes
        // throws, control falls through to the fallback.
        if (frameHeight[0] < this.screenHeight) {
            try  {
                this.frameImage.getLayoutParams().height = frameHeight[0];
                this.frameImage.getLayoutParams().width = this.screenWidth;
                this.frameImage.requestLayout();
                this.llTop.getLayoutParams().height = frameHeight[0];
                this.llTop.getLayoutParams().width = this.screenWidth;
                this.llTop.requestLayout();
                this.relSave.getLayoutParams().height = frameHeight[0];
                this.relSave.getLayoutParams().width = this.screenWidth;
                this.relSave.requestLayout();

                return;
            } catch (NoSuchMethodError e) {
                e.printStackTrace();
            }
            catch (NullPointerException e) {
                e.printStackTrace();
            }
            catch (IllegalStateException e) {
                e.printStackTrace();
            }
            catch (NumberFormatException e) {
                e.printStackTrace();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The frame does not fit yet; shrink it once the bottom bar has been measured.
        this.rlbottom.post(new Runnable() {
            public void run() {
                resizeFrameToScreen(frameHeight);
            }
        });
    }

    /**
     * The dialog reference is dropped only after a successful dismiss.
     */
    private void dismissProgressDialog() {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            try  {
                this.progressDialog.dismiss();
                this.progressDialog = null;
            } catch (NoSuchMethodError e) {
                e.printStackTrace();
            }
            catch (NullPointerException e) {
                e.printStackTrace();
            }
            catch (IllegalStateException e) {
                e.printStackTrace();
            }
            catch (NumberFormatException e) {
                e.printStackTrace();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * An empty selection keeps selection mode on and only shows a toast.
     */
    private void applySelectedBackgrounds() {
        if (this.selectedBackgrounds.size() == 0) {
            Toast.makeText(getApplicationContext(), getString(R.string.notselected_background), Toast.LENGTH_LONG).show();
            return;
        }
        // Each id already has the category prefix from addSelected, so the preference key matches
        // what getItemViewType later checks; the item is also saved to the recent database.
        for (BlendBackModel blendbackModel : this.selectedBackgrounds) {
            SecurePreferencesLandscape.putBoolean( getApplicationContext(), blendbackModel.getId(), true);
            BlendMeApplication.landscapeRecentDatabaseHelper.insertBack(blendbackModel);
        }
        // After resetting, both panels close, the background tab is tapped to toggle its options
        // panel, and the asset strip returns to its first item.
        resetSelection();
        hideViewAnimated(this.llnewframe);
        hideViewAnimated(this.llcategory);
        this.backgroundTabLayout.performClick();
        this.rvControl.scrollToPosition(0);
        markFavBubbleShown();
    }

    /**
     * Captures relSave through its drawing cache. A capture at least 1000 wide keeps its size; a
     * narrower one is scaled so that its height (portrait) or its width (otherwise) becomes 1000
     * at the same ratio: 800x1200 (ratio 0.667) becomes 667x1000, 900x450 (ratio 2) becomes
     * 1000x500, and 600x600 becomes 1000x1000. The result goes to Global.originalBitmap before the
     * ad and MainActivity.
     */
    private void saveBlendedImage() {
        try  {
            // Without a view carrying layerId there is no layer, and the user is asked to try
            // again instead.
            if (((RelativeLayout) findViewById(this.layerId)) != null) {
                this.relSave.setDrawingCacheEnabled(true);
                Bitmap drawingCache = this.relSave.getDrawingCache();
                float imageRatio = (float) drawingCache.getWidth() / drawingCache.getHeight();
                int width = drawingCache.getWidth();
                int newWidth = 1000;
                int newHeight;
                // Widths of 1000 or more keep the capture's size, giving a scale of 1 on both
                // axes.
                if (width >= 1000) {
                    newWidth = drawingCache.getWidth();
                    newHeight = drawingCache.getHeight();
                } else if (drawingCache.getWidth() < drawingCache.getHeight()) {
                    newWidth = Math.round(imageRatio * 1000.0f);
                    newHeight = 1000;
                } else {
                    // Landscape or square captures keep newWidth at its starting 1000, and the
                    // height follows from the ratio.
                    newHeight = Math.round(1000.0f / imageRatio);
                }
                Matrix matrix = new Matrix();
                // Scale factors are target over source on each axis, so the matrix maps the
                // capture exactly onto newWidth x newHeight.
                matrix.postScale(((float) newWidth) / ((float) drawingCache.getWidth()), ((float) newHeight) / ((float) drawingCache.getHeight()));
                Bitmap scaledBitmap = Bitmap.createBitmap(drawingCache, 0, 0, drawingCache.getWidth(), drawingCache.getHeight(), matrix, true);
                // The cache is turned off again after the copy, so the next capture is drawn from
                // current content.
                this.relSave.setDrawingCacheEnabled(false);
                if (scaledBitmap != null) {
                    Global.originalBitmap = scaledBitmap;
                    showInterstitialSafely();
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
     * Moves the view up from one parent height below into place over 700 ms; used when
     * toggleViewWithTab opens a panel.
     */
    private Animation createSlideUpAnimation() {
        Animation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
        translateAnimation.setDuration(700);
        translateAnimation.setInterpolator(new AccelerateInterpolator());
        return translateAnimation;
    }

    /**
     * Moves the view in from one parent width to the right over 500 ms; used when
     * toggleViewAnimated shows a panel.
     */
    private Animation createSlideInAnimation() {
        Animation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
        translateAnimation.setDuration(500);
        translateAnimation.setInterpolator(new AccelerateInterpolator());
        return translateAnimation;
    }

    public void loadGif() {
        Glide.with(this).asGif();
    }

    /**
     * Rebuilds the current layer's plain preview from the full bitmap in Global.imageView3,
     * undoing a mask. The size is the shorter side over 3, then halved: 1200x900 gives 900/3 =
     * 300, then 150.
     */
    public void applyShapeImage() {
        Bitmap bitmap = ((BitmapDrawable) Global.imageView3.getDrawable()).getBitmap();
        if (bitmap != null && Global.imageView2 != null && Global.imageView != null) {
            try {
                // Tag "0" marks the layer as unmasked; applyMaskShape sets it to "1".
                Global.imageView2.setTag("0");
                int originalWidth = bitmap.getWidth();
                int originalHeight = bitmap.getHeight();
                if (originalHeight < originalWidth) {
                    originalWidth = originalHeight / 3;
                } else {
                    originalWidth = (originalHeight < originalWidth) ? originalWidth / 3 : originalWidth / 3;
                }
                this.shapeSize = originalWidth / 2;
                // The preview is built from the full bitmap at the computed size, while imageView3
                // keeps the untouched original for later masks.
                Bitmap preview = CompressImage.createPreview(bitmap, this.shapeSize, bitmap.getWidth(), bitmap.getHeight());
                Global.imageView2.setContentDescription("" + this.shapeSize);
                // 230 is the same alpha addImageLayer gives a new preview.
                Global.imageView2.setImageAlpha(230);
                Global.imageView2.setImageBitmap(preview);
                Global.imageView.setImageBitmap(preview);
                // resultBitmap is read back from imageView, so ShapeOpacityTask works from the
                // restored preview.
                Global.resultBitmap = ((BitmapDrawable) Global.imageView.getDrawable()).getBitmap();
                // A synthetic ACTION_UP goes to the selected layer after its bitmaps change, as
                // addImageLayer does for a new layer.
                Global.mainLayout.dispatchTouchEvent(MotionEvent.obtain(this.downTime, this.eventTime, MotionEvent.ACTION_UP, this.touchX, this.touchY, this.metaState));
                this.rlshapedelete.setVisibility(View.INVISIBLE);
            }
            catch (NoSuchMethodError e) {
                e.printStackTrace();
            }
            catch (NullPointerException e) {
                e.printStackTrace();
            }
            catch (IllegalStateException e) {
                e.printStackTrace();
            }
            catch (NumberFormatException e) {
                e.printStackTrace();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Loads an asset path or an online URL into frameImage with Glide's default caching; the
     * spinner stays up until the listener reports success or failure.
     */
    public void loadFrameImage(String path) {
        this.progressbar.setVisibility(View.VISIBLE);
        Glide.with(getApplicationContext()).load(path).listener(new RequestListener<Drawable>() {
            public boolean onLoadFailed(GlideException glideException, Object model, Target<Drawable> target, boolean isFirstResource) {
                progressbar.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), R.string.image_not_found, Toast.LENGTH_LONG).show();
                return false;
            }

            public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                progressbar.setVisibility(View.GONE);
                return false;
            }
        }).into(frameImage);
    }

    /**
     * Loads a Uri, usually the crop output, outside any view and turns it into a new layer. Both
     * caches are skipped so a rewritten file at the same path is read fresh, and a failed load is
     * silent.
     */
    private void loadImageFromUri(String uri) {
        Glide.with(getApplicationContext()).load(uri).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)).listener(new RequestListener<Drawable>() {
            public boolean onLoadFailed(GlideException glideException, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            public boolean onResourceReady(final Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // runOnUiThread keeps the view work on the main thread whichever thread Glide
                // calls the listener from.
                runOnUiThread(new Runnable() {
                    public void run() {
                        appDrawable(drawable);
                    }

                    public void appDrawable(Drawable drawable) {
                        try {
                            // A drawable that is not a BitmapDrawable throws here and ends in the
                            // image not found toast.
                            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                            if (bitmap != null) {
                                addImageLayer(bitmap);
                            }
                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), getString(R.string.image_not_found), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                return false;
            }
        }).submit();
    }

    /**
     * Restores the white, unselected look of one tab; ids other than the four tabs are ignored.
     */
    private void resetMenuIcon(View view) {
        int id = view.getId();
        if (id != R.id.llshape) {
            switch (id) {
                case R.id.lladdimage:
                    ivaddimage.setImageResource(R.drawable.addimage);
                    txt_addimage.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                    return;
                case R.id.llbackground:
                    ivbackground.setImageResource(R.drawable.background);
                    txt_background.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                    return;
                case R.id.llblendimage:
                    ivblend.setImageResource(R.drawable.opacity);
                    txt_blend.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                    return;

            }
        } else {
            ivshape.setImageResource(R.drawable.shape);
            txt_shape.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
        }
    }

    /**
     * Closes the dialog before rebuilding the preview.
     */
    public void onShapeDeleteConfirmed(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        applyShapeImage();
    }


    /**
     * A visible view slides out to the right and becomes INVISIBLE; otherwise it slides in and
     * becomes VISIBLE. If hiding throws, control falls through and the view is shown instead.
     */
    public void toggleViewAnimated(@NonNull View view) {
        if (view.getVisibility() == View.VISIBLE) {
            try {
                view.startAnimation(createSlideOutAnimation());
                view.setVisibility(View.INVISIBLE);
                return;
            }
            catch (NoSuchMethodError e) {
                e.printStackTrace();
            }
            catch (NullPointerException e) {
                e.printStackTrace();
            }
            catch (IllegalStateException e) {
                e.printStackTrace();
            }
            catch (NumberFormatException e) {
                e.printStackTrace();
            }
            catch (Exception e) {
                e.printStackTrace();            }
        }

        view.startAnimation(createSlideInAnimation());
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Clearing the adapter also empties onlineBackgrounds, since both hold the same list, so
     * paging starts again from offset 0.
     */
    public void showOnlineLoading(String category) {
        if (blendBackAdapter != null) {
            blendBackAdapter.clear();
        }
        progressbarloaddata.setVisibility(View.VISIBLE);

    }

    /**
     * Resets all four tabs to white before marking one in light yellow; ids other than the four
     * tabs leave none marked.
     */
    private void highlightSelectedTab(View view) {
        ivblend.setImageResource(R.drawable.opacity);
        txt_blend.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
        ivbackground.setImageResource(R.drawable.background);
        txt_background.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
        ivaddimage.setImageResource(R.drawable.addimage);
        txt_addimage.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
        ivshape.setImageResource(R.drawable.shape);
        txt_shape.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
        int id = view.getId();
        if (id != R.id.llshape) {
            switch (id) {
                case R.id.lladdimage:
                    ivaddimage.setImageResource(R.drawable.addimageselected);
                    txt_addimage.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.light_yellow));
                    return;
                case R.id.llbackground:
                    ivbackground.setImageResource(R.drawable.backgroundselected);
                    txt_background.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.light_yellow));
                    return;
                case R.id.llblendimage:
                    ivblend.setImageResource(R.drawable.opacityselected);
                    txt_blend.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.light_yellow));
                    return;

            }
        } else {
            ivshape.setImageResource(R.drawable.shapeselected);
            txt_shape.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.light_yellow));
        }
    }

    /**
     * Masks the current layer with the tapped shape, but only when a full bitmap exists in
     * Global.imageView3 and the crop was square; a non-square crop gets a toast and no change.
     */
    public void applyMaskShape(Drawable drawable, final int position) {
        if (Global.imageView3 != null && Global.imageView3.getDrawable() != null) {
            final Bitmap bitmap = ((BitmapDrawable) Global.imageView3.getDrawable()).getBitmap();
            if (bitmap != null) {
                if (cropHeight == cropWidth) {
                    this.progressbar.setVisibility(View.VISIBLE);
                    // Combines the shape pager's page with the tapped position: page 2, position 5
                    // gives 205. The index depends only on these two values, not on which shape
                    // family list was tapped.
                    final int maskIndex = (shapepager.getCurrentItem() * 100) + position;
                    // Both caches are skipped because the same source bitmap is masked again with
                    // different shapes.
                    RequestBuilder<Drawable> builder = Glide.with(LandscapeBlendActivity.this).load(bitmap).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true);
                    builder.listener(new RequestListener<Drawable>() {
                        public boolean onResourceReady(final Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    appDrawable(drawable);
                                }

                                public void appDrawable(Drawable drawable) {
                                    try {
                                        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                                        if (!(bitmap == null || Global.imageView2 == null || Global.imageView == null)) {
                                            Global.imageView2.setImageBitmap(bitmap);
                                            Global.imageView.setImageBitmap(bitmap);
                                            Global.resultBitmap = ((BitmapDrawable) Global.imageView.getDrawable()).getBitmap();
                                            // Content description "1" and tag "1" mark a masked
                                            // preview; applyShapeImage resets the tag to "0".
                                            Global.imageView2.setContentDescription("1");
                                            Global.imageView2.setTag("1");
                                            Global.mainLayout.dispatchTouchEvent(MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_UP, touchX, touchY, metaState));
                                            progressbar.setVisibility(View.GONE);
                                        }
                                    } catch (Exception e) {
                                        progressbar.setVisibility(View.GONE);
                                        Toast.makeText(getApplicationContext(), getString(R.string.image_not_found), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                            return false;
                        }

                        public boolean onLoadFailed(GlideException glideException, Object model, Target<Drawable> target, boolean isFirstResource) {
                            Toast.makeText(getApplicationContext(), getString(R.string.image_not_found), Toast.LENGTH_SHORT).show();
                            progressbar.setVisibility(View.GONE);
                            return false;
                        }
                    });
                    // optionalTransform lets Glide skip the mask for resource types it cannot
                    // transform instead of failing; submit() loads without a target view.
                    builder.optionalTransform(new MaskTransformation(maskIndex, drawable)).submit();
                    return;
                }
                Toast.makeText(getApplicationContext(), getString(R.string.applyonsquareimages), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Slides a visible view out to the right; a view that is already hidden is left alone.
     */
    public void hideViewAnimated(View view) {
        if (view.getVisibility() == View.VISIBLE) {
            try {
                view.startAnimation(createSlideOutAnimation());
                view.setVisibility(View.INVISIBLE);
            }
            catch (NoSuchMethodError e) {
                e.printStackTrace();
            }
            catch (NullPointerException e) {
                e.printStackTrace();
            }
            catch (IllegalStateException e) {
                e.printStackTrace();
            }
            catch (NumberFormatException e) {
                e.printStackTrace();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs after layout, when rlbottom has a measured height. The height left above the bar
     * becomes the frame height and twice that the width: a 1400 pixel screen with a 200 pixel bar
     * leaves 1200, so the three views become 2400 wide and 1200 high. A frame that already fits is
     * left unchanged.
     */
    public void resizeFrameToScreen(int[] frameSize) {
        if (frameSize[0] > this.screenHeight - this.rlbottom.getHeight()) {
            try  {
                frameSize[0] = ((this.screenHeight - this.rlbottom.getHeight()) * 6) / 3;
                this.frameImage.getLayoutParams().height = this.screenHeight - this.rlbottom.getHeight();
                this.frameImage.getLayoutParams().width = frameSize[0];
                this.frameImage.requestLayout();
                this.relSave.getLayoutParams().height = this.screenHeight - this.rlbottom.getHeight();
                this.relSave.getLayoutParams().width = frameSize[0];
                this.relSave.requestLayout();
                this.llTop.getLayoutParams().height = this.screenHeight - this.rlbottom.getHeight();
                this.llTop.getLayoutParams().width = frameSize[0];
                this.llTop.requestLayout();
            }
            catch (NoSuchMethodError e) {
                e.printStackTrace();
            }
            catch (NullPointerException e) {
                e.printStackTrace();
            }
            catch (IllegalStateException e) {
                e.printStackTrace();
            }
            catch (NumberFormatException e) {
                e.printStackTrace();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Drops the whole selection without saving and closes the category panel.
     */
    public void onBackgroundDiscardConfirmed(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        resetSelection();
        this.pendingBackgroundChange = false;
        hideViewAnimated(this.llcategory);
    }

    /**
     * Removes the selected layer from relSave and clears its preview; with Global.mainLayout null,
     * a later delete tap shows the touch image toast instead.
     */
    public void onImageDeleteConfirmed(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        this.relSave.removeView(Global.mainLayout);
        this.imgimagedelete.setImageBitmap(null);
        Global.mainLayout = null;
        this.rlshapedelete.setVisibility(View.INVISIBLE);
    }

    /**
     * Builds a layer from a bitmap scaled to the screen and stacks three ImageViews in one
     * RelativeLayout: a hidden copy tagged with its size-list index, the visible preview, and a
     * hidden copy later read as the mask and reset source.
     */
    public void addImageLayer(Bitmap bitmap) {
        Bitmap scale = CompressImage.resizeBitmap(bitmap, this.screenWidth, this.screenHeight);
        int width = scale.getWidth();
        int height = scale.getHeight();
        WidthHeightModel widthHeightModel = new WidthHeightModel();
        widthHeightModel.setHeight(height);
        widthHeightModel.setWidth(width);
        // The index of this entry, size minus one, becomes the tag of the first hidden view.
        widthHeightList.add(widthHeightModel);
        RelativeLayout relativeLayout = new RelativeLayout(getApplicationContext());
        relativeLayout.setId(this.layerId);
        ImageView imageView = new ImageView(getApplicationContext());
        imageView.setImageBitmap(scale);
        imageView.setTag(Integer.valueOf(widthHeightList.size() - 1));
        imageView.setVisibility(View.INVISIBLE);
        relativeLayout.addView(imageView);
        ImageView imageView2 = new ImageView(getApplicationContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        imageView2.setLayoutParams(layoutParams);
        // Preview size is the shorter side over 3, halved: a 1080x720 bitmap gives 720/3 = 240,
        // then 120.
        if (height < width) {
            width = (height / 3) / 2;
        } else {
            width = (height < width) ? (width / 3) / 2 : (width / 3) / 2;
        }
        this.shapeSize = width;
        imageView2.setImageBitmap(CompressImage.createPreview(scale, this.shapeSize, scale.getWidth(), scale.getHeight()));
        // Starts unmasked at alpha 230, with the size in the content description in the same form
        // ShapeOpacityTask writes it.
        imageView2.setTag("0");
        imageView2.setContentDescription("" + this.shapeSize);
        imageView2.setImageAlpha(230);
        relativeLayout.addView(imageView2);
        ImageView imageView3 = new ImageView(getApplicationContext());
        imageView3.setImageBitmap(scale);
        imageView3.setVisibility(View.INVISIBLE);
        relativeLayout.addView(imageView3);
        // MultiTouchListener receives the touches on the whole layer.
        relativeLayout.setOnTouchListener(new MultiTouchListener(LandscapeBlendActivity.this, 1));
        this.relSave.addView(relativeLayout);
        // Publishing the new views makes this layer the target of the seek bars, masks and shape
        // reset until another layer is added.
        Global.imageView2 = imageView2;
        Global.imageView = imageView;
        Global.imageView3 = imageView3;
        // Passes one synthetic ACTION_UP to the new layer's MultiTouchListener before any real
        // touch.
        relativeLayout.dispatchTouchEvent(MotionEvent.obtain(this.downTime, this.eventTime, MotionEvent.ACTION_UP, this.touchX, this.touchY, this.metaState));
    }

    /**
     * Opening slides the panel up; closing slides it down and restores the tab's unselected icon,
     * so a second tap on a tab both closes the panel and un-highlights it.
     */
    private void toggleViewWithTab(View view, View view2) {
        if (view.getVisibility() == View.VISIBLE) {
            view.startAnimation(createSlideDownAnimation());
            view.setVisibility(View.INVISIBLE);
            resetMenuIcon(view2);
            return;
        }
        view.startAnimation(createSlideUpAnimation());
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Slides a visible view down and hides it; a hidden one is left alone.
     */
    private void hideViewSlide(View view) {
        if (view.getVisibility() == View.VISIBLE) {
            try {
                view.startAnimation(createSlideDownAnimation());
                view.setVisibility(View.INVISIBLE);
            }
            catch (NoSuchMethodError e) {
                e.printStackTrace();
            }
            catch (NullPointerException e) {
                e.printStackTrace();
            }
            catch (IllegalStateException e) {
                e.printStackTrace();
            }
            catch (NumberFormatException e) {
                e.printStackTrace();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A missing output Uri gives a toast; otherwise fromGallery decides between background and new
     * layer.
     */
    private void handleCropResult(Intent intent) {
        Uri output = UCrop.getOutput(intent);
        if (output == null) {
            Toast.makeText(LandscapeBlendActivity.this, R.string.toast_cannot_retrieve_cropped_image, Toast.LENGTH_SHORT).show();
        } else if (fromGallery) {
            loadBlendImage(output.toString());
        } else {
            loadImageFromUri(output.toString());
        }
    }

    /**
     * Every crop writes to the same BlendCropImage.jpg in the cache dir, replacing the previous
     * one; loadImageFromUri skips both Glide caches so that path is read fresh. Backgrounds (forBackground
     * true) are locked to 6:3, the same 2:1 as the landscape frame (width*3/6). Layers get
     * freestyle cropping with five presets, where 0:0 is the original ratio.
     */
    public void startCrop(@NonNull Uri uri, boolean forBackground) {

        // Builds a fixed file name, so each crop overwrites the last one in the cache directory.
        StringBuilder sb = new StringBuilder();
        sb.append("BlendCropImage");
        sb.append(".jpg");
        // UCrop reads the picked Uri and writes its result to a file Uri inside getCacheDir().
        UCrop of = UCrop.of(uri, Uri.fromFile(new File(getCacheDir(), sb.toString())));
        UCrop.Options options = new UCrop.Options();
        if (forBackground) {
            try {
                options.withAspectRatio(6.0f, 3.0f);
            }
            catch (NoSuchMethodError e) {
                e.printStackTrace();
            }
            catch (NullPointerException e) {
                e.printStackTrace();
            }
            catch (IllegalStateException e) {
                e.printStackTrace();
            }
            catch (NumberFormatException e) {
                e.printStackTrace();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                // Freestyle lets the user drag the crop frame to any ratio, with the preset ratios
                // offered as choices.
                options.setFreeStyleCropEnabled(true);
                // The first argument selects preset index 2, the 1:1 entry, as the default.
                options.setAspectRatioOptions(2, new AspectRatio(getString(R.string.ucrop_label_original).toUpperCase(), 0.0f, 0.0f), new AspectRatio(null, 3.0f, 2.0f), new AspectRatio(getResources().getString(R.string.popular).toUpperCase(), 1.0f, 1.0f), new AspectRatio(null, 3.0f, 4.0f), new AspectRatio(null, 16.0f, 9.0f));
            }
            catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
            catch (NoSuchMethodError e) {
                e.printStackTrace();
            }
            catch (NullPointerException e) {
                e.printStackTrace();
            }
            catch (IllegalStateException e) {
                e.printStackTrace();
            }
            catch (NumberFormatException e) {
                e.printStackTrace();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Quality is 100 when the "IsResolution" key exists in SecurePreferences and 80 otherwise.
        if (SecurePreferences.contains(getApplicationContext(), "IsResolution")) {
            try {
                options.setCompressionQuality(100);
            }
            catch (NoSuchMethodError e) {
                e.printStackTrace();
            }
            catch (NullPointerException e) {
                e.printStackTrace();
            }
            catch (IllegalStateException e) {
                e.printStackTrace();
            }
            catch (NumberFormatException e) {
                e.printStackTrace();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                options.setCompressionQuality(80);
            }
            catch (NoSuchMethodError e) {
                e.printStackTrace();
            }
            catch (NullPointerException e) {
                e.printStackTrace();
            }
            catch (IllegalStateException e) {
                e.printStackTrace();
            }
            catch (NumberFormatException e) {
                e.printStackTrace();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        of.withOptions(options);
        // The result returns with UCrop.REQUEST_CROP to onActivityResult.
        of.start(this);
    }

    /**
     * Stores value under key only when it exceeds the stored value, which defaults to 0. With 10
     * stored, 12 is written and 8 is ignored. Row position is rebound only when a write happens, and
     * apply() writes in the background.
     */
    public void updateCategoryTimestamp(String key, long value, int position) {
        if (this.prefs.getLong(key, 0) < value) {
            SharedPreferences.Editor edit = this.prefs.edit();
            edit.putLong(key, value);
            edit.apply();
            // The row is refreshed only when categoryAdapter has been set.
            if (this.categoryAdapter != null) {
                this.categoryAdapter.notifyItemChanged(position);
            }
        }
    }

    /**
     * Copies the next page of up to 15 entries from allBackgrounds, starting at the given offset. With 40
     * entries the offsets 0, 15 and 30 copy 0 to 14, 15 to 29 and 30 to 39. Offset 40 finds
     * nothing, sets hasMore to false and shows a toast. allBackgrounds must be filled before the
     * first call. Offset 0 builds a new adapter; later offsets hide the reload spinner and notify
     * the existing one.
     */
    public void loadMoreBackgrounds(int offset) {
        // The reload spinner appears only for pages after the first.
        if (offset != 0) {
            try {
                this.progressbarReload.setVisibility(View.VISIBLE);
            }
            catch (NoSuchMethodError e) {
                e.printStackTrace();
            }
            catch (NullPointerException e) {
                e.printStackTrace();
            }
            catch (IllegalStateException e) {
                e.printStackTrace();
            }
            catch (NumberFormatException e) {
                e.printStackTrace();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (this.allBackgrounds.size() > offset) {
            int end = offset + 15;
            if (this.allBackgrounds.size() < end) {
                end = this.allBackgrounds.size();
            }
            for (int j = offset; j < end; j++) {
                this.onlineBackgrounds.add(this.allBackgrounds.get(j));
            }
            if (offset == 0) {
                initOnlineAdapter();
            } else {
                progressbarReload.setVisibility(View.GONE);
                // Clearing isLoadingMore lets the scroll listener request the next page; on
                // exhaustion it stays true while hasMore turns false, until a category tap resets
                // both.
                isLoadingMore = false;
                refreshOnlineAdapter();
            }
        } else {
            progressbarReload.setVisibility(View.GONE);
            hasMore = false;
            refreshOnlineAdapter();
            Toast.makeText(this, R.string.nomoreitemsavailable, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Enabling hides the shape delete row and shows the normal icon; disabling, or an exception
     * while enabling, shows the row and the disabled icon.
     */
    public void setOpacityEnabled(boolean enabled) {
        opacitySeekbar.setEnabled(enabled);
        if (enabled) {
            try {
                rlshapedelete.setVisibility(View.INVISIBLE);
                ivopacity.setImageResource(R.drawable.contrast);
                return;
            }
            catch (NoSuchMethodError e) {
                e.printStackTrace();
            }
            catch (NullPointerException e) {
                e.printStackTrace();
            }
            catch (IllegalStateException e) {
                e.printStackTrace();
            }
            catch (NumberFormatException e) {
                e.printStackTrace();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        rlshapedelete.setVisibility(View.VISIBLE);
        ivopacity.setImageResource(R.drawable.contrastdisabled);
    }

    /**
     * Fills the two small previews used by the delete confirmations: the layer image and the
     * shape.
     */
    public void setPreviewImages(Bitmap imageBitmap, Bitmap shapeBitmap) {
        imgimagedelete.setImageBitmap(imageBitmap);
        shapeshowimage.setImageBitmap(shapeBitmap);
    }

    /**
     * Rebuilds the layer preview with CompressImage.createPreview off the UI thread, then applies
     * it in onPostExecute on the UI thread.
     */
    private class ShapeOpacityTask extends AsyncTask<Integer, Void, Void> {
        Bitmap blendResult;
        Integer opacityValue;

        private ShapeOpacityTask() {
        }

        public Void doInBackground(Integer... values) {
            this.opacityValue = values[0];
            // Size 0 is replaced by 1, so this task never passes 0 to createPreview.
            if (this.opacityValue.intValue() == 0) {
                this.blendResult = CompressImage.createPreview(Global.resultBitmap, 1, LandscapeBlendActivity.cropWidth, LandscapeBlendActivity.cropHeight);
            } else if (Global.resultBitmap != null) {
                this.blendResult = CompressImage.createPreview(Global.resultBitmap, this.opacityValue.intValue(), LandscapeBlendActivity.cropWidth, LandscapeBlendActivity.cropHeight);
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Three outcomes: value 0 applies the size-1 preview; a present result bitmap applies the
         * preview, writes the size and enables the seek bar; no bitmap disables the seek bar and
         * asks the user to touch an image.
         */
        protected void onPostExecute(Void voidR) {
            super.onPostExecute(voidR);
            try {
                if (this.opacityValue.intValue() == 0) {
                    shapeSize = 1;
                    Global.imageView2.setImageBitmap(this.blendResult);
                    Global.imageView2.setContentDescription("1");
                    LandscapeBlendActivity.this.shapeSize = 1;
                } else if (Global.resultBitmap != null) {
                    LandscapeBlendActivity.opacitySeekbar.setEnabled(true);
                    Global.imageView2.setImageBitmap(this.blendResult);
                    Global.imageView2.setContentDescription("" + this.opacityValue);
                    LandscapeBlendActivity.this.shapeSize = this.opacityValue.intValue();
                } else {
                    Toast.makeText(getApplicationContext(), R.string.touch_image, Toast.LENGTH_LONG).show();
                    LandscapeBlendActivity.opacitySeekbar.setEnabled(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * The activity argument is ignored; as an inner class the task already reaches the
         * activity.
         */
        ShapeOpacityTask(LandscapeBlendActivity landscapeBlendActivity) {
            this();
        }
    }

    /**
     * Handles taps in the asset strip: the image view loads the asset at that position as
     * background, and the gallery icon starts a background pick by setting fromGallery.
     */
    class CategoryClickListener implements CategoryAdapter.OnItemClickListener {
        CategoryClickListener() {
        }

        public void onCategoryItemClick(View view, int position) {
            int id = view.getId();
            if (id != R.id.imageView) {
                if (id == R.id.llgalleryicon) {
                    fromGallery = true;
                    pickImageIfPermitted();
                }
            } else {
                // The position indexes categoryImages directly, so the strip's order must match
                // the array's.
                loadFrameImage(Constant.assetPathPrefix+categoryImages[position]);
            }
        }
    }

    /**
     * Dismisses the dialog; the activity argument is unused.
     */
    class DismissClickListener implements DialogInterface.OnClickListener {
        DismissClickListener(LandscapeBlendActivity landscapeBlendActivity) {
        }

        public void onClick(DialogInterface dialogInterface, int which) {
            dialogInterface.dismiss();
        }
    }

    /**
     * Yes button of the exit dialog from onBackPressed; the shared Global.resultBitmap is dropped
     * before the activity finishes.
     */
    class ExitClickListener implements DialogInterface.OnClickListener {
        ExitClickListener() {
        }

        public void onClick(DialogInterface dialogInterface, int which) {
            Global.resultBitmap = null;
            LandscapeBlendActivity.this.finish();
        }
    }

    /**
     * EasyImage results: the first picked file is cropped with the current fromGallery, an empty
     * array shows a toast, an error is printed, and a cancel does nothing.
     */
    class ImagePickCallback extends DefaultCallback {
        ImagePickCallback() {
        }

        public void onMediaFilesPicked(@NonNull MediaFile[] imageFiles, @NonNull MediaSource mediaSource) {
            if (imageFiles.length > 0) {
                // Uri.fromFile turns the picked file into a file Uri that UCrop can read.
                startCrop(Uri.fromFile(imageFiles[0].getFile()), fromGallery);
            } else {
                Toast.makeText(LandscapeBlendActivity.this, R.string.toast_cannot_retrieve_selected_image, Toast.LENGTH_SHORT).show();
            }
        }

        public void onImagePickerError(@NonNull Throwable error, @NonNull MediaSource mediaSource) {
            error.printStackTrace();
        }

        public void onCanceled(@NonNull MediaSource mediaSource) {
        }
    }

    /**
     * Requests the next page when the grid's last item is visible: with 15 items and 6 shown from
     * position 9, 6 + 9 = 15 meets the count. The grid must also hold more than 12 items, and no
     * page may be pending or exhausted.
     */
    class InfiniteScrollListener extends RecyclerView.OnScrollListener {
        InfiniteScrollListener() {
        }

        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        public void onScrolled(@NonNull final RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int childCount = gridLayoutManager.getChildCount();
            int itemCount = gridLayoutManager.getItemCount();
            int findFirstVisibleItemPosition = gridLayoutManager.findFirstVisibleItemPosition();
            if (!isLoadingMore && hasMore && childCount + findFirstVisibleItemPosition >= itemCount && findFirstVisibleItemPosition >= 0 && itemCount > 12) {
                // Posting moves the load out of the scroll callback, where RecyclerView rejects
                // adapter changes.
                recyclerView.post(new Runnable() {
                    public void run() {
                        loadMore();
                    }
                });
            }
        }

        /**
         * Sets the flag first so later scroll events do not queue a second load, and uses the item
         * count as the offset so paging continues where the last page ended.
         */
        public void loadMore() {
            isLoadingMore = true;
            loadMoreBackgrounds(blendBackAdapter.getItemCount());
        }
    }


    /**
     * Binds onlineBackgrounds into the grid with two holder types over the same layout: type 2
     * items can be selected and marked as favourites, and tapping a type 1 item loads its full
     * image as the background.
     */
    public class BlendBackAdapter extends RecyclerView.Adapter {
        private ArrayList<BlendBackModel> backgroundList;
        private int adViewType = 1;

        /**
         * The activity argument is ignored; the adapter keeps the caller's list itself.
         */
        BlendBackAdapter(LandscapeBlendActivity landscapeBlendActivity, ArrayList arrayList) {
            this(arrayList);
        }

        /**
         * Empties the shared list in place and redraws the grid.
         */
        public void clear() {
            this.backgroundList.clear();
            notifyDataSetChanged();
        }

        private BlendBackAdapter(ArrayList<BlendBackModel> arrayList) {
            this.backgroundList = arrayList;
        }

        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            if (viewType == 2) {
                return new BackgroundViewHolder(this, LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.image_item, viewGroup, false));
            }
            return new AdBackgroundViewHolder(this, LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.image_item, viewGroup, false));
        }

        /**
         * Compares prefixed ids: with category "Nature" and id "7", a selected copy with id
         * "Nature7" counts as selected.
         */
        private boolean isSelected(String category, BlendBackModel blendbackModel) {
            for (BlendBackModel blendbackModel2 : selectedBackgrounds) {
                if ((category + blendbackModel.getId()).equals(blendbackModel2.getId())) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Removes only the first match.
         */
        private void removeSelected(String category, BlendBackModel blendbackModel) {
            for (int i = 0; i < selectedBackgrounds.size(); i++) {
                if ((category + blendbackModel.getId()).equals(selectedBackgrounds.get(i).getId())) {
                    selectedBackgrounds.remove(i);
                    return;
                }
            }
        }

        /**
         * Adds a copy with the prefixed id, so the item in backgroundList keeps its own id.
         */
        private void addSelected(String category, BlendBackModel blendbackModel) {
            BlendBackModel blendbackModel2 = new BlendBackModel();
            blendbackModel2.setId(category + blendbackModel.getId());
            blendbackModel2.setIsads(blendbackModel.getIsads());
            blendbackModel2.setUrl(blendbackModel.getUrl());
            blendbackModel2.setTurl(blendbackModel.getTurl());
            blendbackModel2.setLikecount(blendbackModel.getLikecount());

            selectedBackgrounds.add(blendbackModel2);
        }

        /**
         * Type 2 when sharing is enabled, when the item's isads is not 1, or when its
         * category-prefixed id is already stored as unlocked; any other item gets type 1.
         */
        public int getItemViewType(int position) {
            if (BlendMeApplication.isShareEnabled || backgroundList.get(position).getIsads().longValue() != 1) {
                return 2;
            }
            if (SecurePreferencesLandscape.contains(getApplicationContext(), currentCategory + backgroundList.get(position).getId())) {
                return 2;
            }
            return this.adViewType;
        }

        public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
            final BlendBackModel blendBackModel = backgroundList.get(position);
            if (viewHolder instanceof BackgroundViewHolder) {
                final BackgroundViewHolder backgroundViewHolder = (BackgroundViewHolder) viewHolder;
                // The grid shows the small turl image with rounded corners; the full url is loaded
                // only when an item is applied.
                Glide.with(LandscapeBlendActivity.this).load(blendBackModel.getTurl()).apply(RequestOptions.bitmapTransform(new RoundedCorners(25))).listener(new RequestListener<Drawable>() {
                    public boolean onLoadFailed(GlideException glideException, Object model, Target<Drawable> target, boolean isFirstResource) {
                        backgroundViewHolder.progressBar.setVisibility(View.GONE);
                        return false;
                    }

                    public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        backgroundViewHolder.progressBar.setVisibility(View.GONE);
                        return false;
                    }
                }).into(backgroundViewHolder.imageView);
                backgroundViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        onBackgroundClick(viewHolder, blendBackModel, backgroundViewHolder, view);
                    }
                });
                // In selection mode the favourite icon is hidden and no favourite state or
                // listener is bound.
                if (selectionMode) {
                    backgroundViewHolder.favView.setVisibility(View.INVISIBLE);
                    return;
                }
                // Tag "1" marks an item already in the recent database; only "0" lets a favourite
                // tap insert it.
                if (BlendMeApplication.landscapeRecentDatabaseHelper.existsBack(currentCategory + backgroundList.get(position).getId())) {
                    backgroundViewHolder.favView.setTag("1");
                } else {
                    backgroundViewHolder.favView.setTag("0");
                }

                backgroundViewHolder.favView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        onFavClickImage(viewHolder, backgroundViewHolder, view);
                    }
                });
                return;
            }
            final AdBackgroundViewHolder adBackgroundViewHolder = (AdBackgroundViewHolder) viewHolder;
            Glide.with(LandscapeBlendActivity.this).load(blendBackModel.getTurl()).apply(RequestOptions.bitmapTransform(new RoundedCorners(25))).listener(new RequestListener<Drawable>() {
                public boolean onLoadFailed(GlideException glideException, Object model, Target<Drawable> target, boolean isFirstResource) {
                    adBackgroundViewHolder.progressBar.setVisibility(View.GONE);
                    return false;
                }

                public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    adBackgroundViewHolder.progressBar.setVisibility(View.GONE);
                    return false;
                }
            }).into(adBackgroundViewHolder.imageView);
            // A tap loads the full image through loadAdBackground.
            adBackgroundViewHolder.imageView.setOnClickListener(new ImageClickListener(this, viewHolder, adBackgroundViewHolder));
            if (selectionMode) {
                adBackgroundViewHolder.favView.setVisibility(View.INVISIBLE);
                return;
            }
            if (BlendMeApplication.landscapeRecentDatabaseHelper.existsBack(currentCategory + backgroundList.get(position).getId())) {
                adBackgroundViewHolder.favView.setTag("1");
            } else {
                adBackgroundViewHolder.favView.setTag("0");
            }

            adBackgroundViewHolder.favView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    onAdFavClick(viewHolder, adBackgroundViewHolder, view);
                }
            });
        }

        public int getItemCount() {
            return this.backgroundList.size();
        }

        /**
         * A holder with no adapter position gives a toast. In selection mode a tap toggles the
         * item: with maxSelection 3, tapping A, B and C selects three, a fourth tap on D shows the
         * limit toast, and tapping A again removes it, leaving 2. Outside selection mode the item
         * just becomes selectedBackground.
         */
        public void onBackgroundClick(RecyclerView.ViewHolder viewHolder, BlendBackModel blendbackModel, BackgroundViewHolder backgroundViewHolder, View view) {
            clickedPosition = viewHolder.getAdapterPosition();
            if (clickedPosition == RecyclerView.NO_POSITION) {
                Toast.makeText(getApplicationContext(), R.string.dataloadfailed, Toast.LENGTH_LONG).show();
            } else if (selectionMode) {
                if (selectedBackgrounds.size() <= 0) {
                    doneFrameIcon.setVisibility(View.VISIBLE);
                    doneCategoryIcon.setVisibility(View.VISIBLE);
                    addSelected(currentCategory, backgroundList.get(clickedPosition));
                    selectedCount++;
                    // Only the tapped row is notified so its selection state redraws.
                    blendBackAdapter.notifyItemChanged(backgroundViewHolder.getAdapterPosition());
                } else if (isSelected(currentCategory, blendbackModel)) {
                    removeSelected(currentCategory, backgroundList.get(clickedPosition));
                    selectedCount--;
                    blendBackAdapter.notifyItemChanged(backgroundViewHolder.getAdapterPosition());
                } else if (selectedCount == maxSelection) {
                    // maxSelection is formatted into the limit message.
                    Toast.makeText(getApplicationContext(), String.format(getResources().getString(R.string.msg_already_selected), new Object[]{Integer.valueOf(maxSelection)}), Toast.LENGTH_LONG).show();
                } else {
                    addSelected(currentCategory, backgroundList.get(clickedPosition));
                    selectedCount++;
                    blendBackAdapter.notifyItemChanged(backgroundViewHolder.getAdapterPosition());
                }
                // Reaching the cap clears the favourite bubble flag.
                if (selectedCount == maxSelection) {
                    disableFavBubble();
                }

            } else {
                selectedBackground = backgroundList.get(clickedPosition);


            }
        }

        /**
         * Inserts the item under the current category only while its tag is "0", then rebinds the
         * row so the tag becomes "1" and later taps do nothing.
         */
        public void onFavClickImage(RecyclerView.ViewHolder viewHolder, BackgroundViewHolder backgroundViewHolder, View view) {
            if (viewHolder.getAdapterPosition() != RecyclerView.NO_POSITION && backgroundViewHolder.favView.getTag().toString().equals("0")) {
                BlendMeApplication.landscapeRecentDatabaseHelper.insertBackWithId(this.backgroundList.get(backgroundViewHolder.getAdapterPosition()), currentCategory);
                blendBackAdapter.notifyItemChanged(backgroundViewHolder.getAdapterPosition());
            }
        }

        /**
         * Same as onFavClickImage, for type 1 holders.
         */
        public void onAdFavClick(RecyclerView.ViewHolder viewHolder, AdBackgroundViewHolder adBackgroundViewHolder, View view) {
            if (viewHolder.getAdapterPosition() != RecyclerView.NO_POSITION && adBackgroundViewHolder.favView.getTag().toString().equals("0")) {
                BlendMeApplication.landscapeRecentDatabaseHelper.insertBackWithId(this.backgroundList.get(adBackgroundViewHolder.getAdapterPosition()), currentCategory);
                blendBackAdapter.notifyItemChanged(adBackgroundViewHolder.getAdapterPosition());
            }
        }

        /**
         * Loads the item's full url into the tapped cell; on success the same url becomes the
         * background through loadFrameImage and both panels close. A missing position, an empty
         * list or a failed load shows the data load failed toast.
         */
        public void loadAdBackground(RecyclerView.ViewHolder viewHolder, AdBackgroundViewHolder adBackgroundViewHolder, View view) {
            int adapterPosition = viewHolder.getAdapterPosition();
            if (adapterPosition == RecyclerView.NO_POSITION || this.backgroundList.size() <= 0) {
                Toast.makeText(getApplicationContext(), R.string.dataloadfailed, Toast.LENGTH_LONG).show();
                return;
            }
            // The url is read once and captured, so the success callback applies the same address
            // that was loaded.
            final String url = this.backgroundList.get(adapterPosition).getUrl();
            adBackgroundViewHolder.progressBar.setVisibility(View.VISIBLE);
            Glide.with(LandscapeBlendActivity.this).load(url).listener(new RequestListener<Drawable>() {
                public boolean onLoadFailed(GlideException glideException, Object model, Target<Drawable> target, boolean isFirstResource) {
                    adBackgroundViewHolder.progressBar.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(), R.string.dataloadfailed, Toast.LENGTH_LONG).show();
                    return false;
                }

                public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    adBackgroundViewHolder.progressBar.setVisibility(View.GONE);
                    loadFrameImage(url);
                    hideViewAnimated(llnewframe);
                    hideViewAnimated(llcategory);
                    return false;
                }
            }).into(adBackgroundViewHolder.imageView);
        }

        /**
         * A tap on an ad-type holder's picture loads that background through loadAdBackground.
         */
        class ImageClickListener implements View.OnClickListener {
            private RecyclerView.ViewHolder viewHolder;
            private AdBackgroundViewHolder adBackgroundViewHolder;

            ImageClickListener(BlendBackAdapter blendbackadapter, RecyclerView.ViewHolder viewHolder, AdBackgroundViewHolder adBackgroundViewHolder) {
                this.viewHolder = viewHolder;
                this.adBackgroundViewHolder = adBackgroundViewHolder;
            }

            public void onClick(View view) {
                loadAdBackground(this.viewHolder, this.adBackgroundViewHolder, view);
            }
        }

        /**
         * Holder for type 1 items, with the same three views as BackgroundViewHolder.
         */
        public class AdBackgroundViewHolder extends RecyclerView.ViewHolder {
            ImageView favView;
            ImageView imageView;
            ProgressBar progressBar;

            private AdBackgroundViewHolder(BlendBackAdapter blendbackadapter, View view) {
                super(view);
                this.imageView = view.findViewById(R.id.ivImage);
                this.progressBar = view.findViewById(R.id.progressbar);
                this.favView = view.findViewById(R.id.imgfav);
            }
        }

        /**
         * Holder for type 2 items.
         */
        public class BackgroundViewHolder extends RecyclerView.ViewHolder {

            public ImageView imageView;
            public ImageView favView;
            public ProgressBar progressBar;

            private BackgroundViewHolder(BlendBackAdapter blendbackadapter, View view) {
                super(view);
                this.imageView = view.findViewById(R.id.ivImage);
                this.favView = view.findViewById(R.id.imgfav);
                this.progressBar = view.findViewById(R.id.progressbar);
            }
        }
    }

    /**
     * Lists category rows: a rounded thumbnail, a name chosen by the "local" preference, and a dot
     * shown while the category's flag is set.
     */
    public class CategoryListAdapter extends RecyclerView.Adapter {
        public ArrayList<CategoryBackground> categoryList;

        private CategoryListAdapter(ArrayList<CategoryBackground> arrayList) {
            this.categoryList = arrayList;
        }

        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new CategoryViewHolder(this, LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.catlistitem, viewGroup, false));
        }

        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            CategoryViewHolder categoryViewHolder = (CategoryViewHolder) viewHolder;
            CategoryBackground categoryBackground = this.categoryList.get(position);
            Glide.with(LandscapeBlendActivity.this).load(categoryBackground.getImg()).apply(RequestOptions.bitmapTransform(new RoundedCorners(25))).listener(new RequestListener<Drawable>() {
                public boolean onLoadFailed(GlideException glideException, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }

                public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            }).into(categoryViewHolder.imageView);
            // Constant.localizedCategoryName receives the "local" string from SecurePreferences
            // together with the category.
            categoryViewHolder.nameText.setText(Constant.localizedCategoryName(SecurePreferences.getString(getApplicationContext(), "local"), categoryBackground));
            if (categoryBackground.getaBoolean()) {
                categoryViewHolder.dotView.setVisibility(View.VISIBLE);
            } else {
                categoryViewHolder.dotView.setVisibility(View.GONE);
            }
        }

        public int getItemCount() {
            return this.categoryList.size();
        }

        /**
         * Lets the nested holder reach the activity's fields and methods.
         */
        final LandscapeBlendActivity getActivity() {
            return LandscapeBlendActivity.this;
        }

        public class CategoryViewHolder extends RecyclerView.ViewHolder {
            public ImageView dotView;
            public ImageView imageView;
            public TextView nameText;

            CategoryViewHolder(CategoryListAdapter categoryListAdapter, View view) {
                this(view);
            }

            private CategoryViewHolder(View view) {
                super(view);
                this.imageView = view.findViewById(R.id.imgcat);
                this.dotView = view.findViewById(R.id.imgdot);
                this.nameText = view.findViewById(R.id.txtcategory);
                view.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        onCategoryClick(view);
                    }
                });
            }


            /**
             * Makes the tapped category current, copies its name to the header, clears its dot,
             * records its count through updateCategoryTimestamp, resets the paging flags, toggles
             * the frame panel and clears the grid ahead of the first page.
             */
            public void onCategoryClick(View view) {
                Bundle bundle = new Bundle();
                getActivity().currentCategory = CategoryListAdapter.this.categoryList.get(getAdapterPosition()).getCatname();
                txtcatname.setText(this.nameText.getText());
                // With the flag cleared, the dot is hidden the next time the row is bound.
                CategoryListAdapter.this.categoryList.get(getAdapterPosition()).setaBoolean(false);
                getActivity().updateCategoryTimestamp(CategoryListAdapter.this.categoryList.get(getAdapterPosition()).getId(), CategoryListAdapter.this.categoryList.get(getAdapterPosition()).getCount(), getAdapterPosition());
                hasMore = true;
                isLoadingMore = false;
                // toggleViewAnimated slides the frame grid in when it is hidden, or out when it is
                // already open.
                toggleViewAnimated(llnewframe);
                showOnlineLoading(currentCategory);
                bundle.putString("category_name", currentCategory);
                bundle.putString("cat_type", "Online");
            }
        }
    }

    /**
     * Polygon family: binding shows each shape drawable, and a tap loads that drawable through
     * Glide, with loadingsticker as the error image, then passes it with its list position to
     * applyMaskShape on the UI thread.
     */
    public class PolygonButtonRecyclerAdapter extends RecyclerView.Adapter<PolygonButtonRecyclerAdapter.MyViewHolder> {
        List<DataCircleButton> horizontalList = Collections.emptyList();
        Context context;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;

            public MyViewHolder(View view) {
                super(view);
                this.imageView = view.findViewById(R.id.imageview);
            }
        }

        public PolygonButtonRecyclerAdapter(List<DataCircleButton> list, Context context) {
            this.horizontalList = list;
            this.context = context;
        }

        public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.circlerecycleritem, viewGroup, false));
        }

        /**
         * The position is captured when the row is bound; since the list never changes, it stays
         * the shape's index.
         */
        public void onBindViewHolder(MyViewHolder myViewHolder, final int i) {
            myViewHolder.imageView.setImageResource(this.horizontalList.get(i).imageId);
            myViewHolder.imageView.setOnClickListener(new View.OnClickListener() {

                @SuppressWarnings("ResultOfMethodCallIgnored")
                public void onClick(View view) {
                    // The resource id is boxed as an Integer so Glide treats it as a drawable
                    // resource.
                    Glide.with(LandscapeBlendActivity.this).load(Integer.valueOf(horizontalList.get(i).imageId)).apply(new RequestOptions().error(R.drawable.loadingsticker)).listener(new RequestListener<Drawable>() {
                        public boolean onResourceReady(final Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    applyMaskShape(drawable, i);
                                }
                            });
                            return false;
                        }

                        public boolean onLoadFailed(GlideException glideException, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }
                    }).submit();
                }
            });
        }

        public int getItemCount() {
            return this.horizontalList.size();
        }
    }

    /**
     * Diagonal family; it works as PolygonButtonRecyclerAdapter does, over diagonaldata.
     */
    public class DiagonalButtonRecyclerAdapter extends RecyclerView.Adapter<DiagonalButtonRecyclerAdapter.MyViewHolder> {
        List<DataCircleButton> horizontalList = Collections.emptyList();
        Context context;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;

            public MyViewHolder(View view) {
                super(view);
                this.imageView = view.findViewById(R.id.imageview);
            }
        }

        public DiagonalButtonRecyclerAdapter(List<DataCircleButton> list, Context context) {
            this.horizontalList = list;
            this.context = context;
        }

        public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.circlerecycleritem, viewGroup, false));
        }

        public void onBindViewHolder(MyViewHolder myViewHolder, final int i) {
            myViewHolder.imageView.setImageResource(this.horizontalList.get(i).imageId);
            myViewHolder.imageView.setOnClickListener(new View.OnClickListener() {

                @SuppressWarnings("ResultOfMethodCallIgnored")
                public void onClick(View view) {
                    Glide.with(LandscapeBlendActivity.this).load(Integer.valueOf(horizontalList.get(i).imageId)).apply(new RequestOptions().error(R.drawable.loadingsticker)).listener(new RequestListener<Drawable>() {
                        public boolean onResourceReady(final Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    applyMaskShape(drawable, i);
                                }
                            });
                            return false;
                        }

                        public boolean onLoadFailed(GlideException glideException, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }
                    }).submit();
                }
            });
        }

        public int getItemCount() {
            return this.horizontalList.size();
        }
    }

    /**
     * Rectangle family; it works as PolygonButtonRecyclerAdapter does, over rectangledata.
     */
    public class RectangleButtonRecyclerAdapter extends RecyclerView.Adapter<RectangleButtonRecyclerAdapter.MyViewHolder> {
        List<DataCircleButton> horizontalList = Collections.emptyList();
        Context context;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;

            public MyViewHolder(View view) {
                super(view);
                this.imageView = view.findViewById(R.id.imageview);
            }
        }

        public RectangleButtonRecyclerAdapter(List<DataCircleButton> list, Context context) {
            this.horizontalList = list;
            this.context = context;
        }

        public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.circlerecycleritem, viewGroup, false));
        }

        public void onBindViewHolder(MyViewHolder myViewHolder, final int i) {
            myViewHolder.imageView.setImageResource(this.horizontalList.get(i).imageId);
            myViewHolder.imageView.setOnClickListener(new View.OnClickListener() {

                @SuppressWarnings("ResultOfMethodCallIgnored")
                public void onClick(View view) {
                    Glide.with(LandscapeBlendActivity.this).load(Integer.valueOf(horizontalList.get(i).imageId)).apply(new RequestOptions().error(R.drawable.loadingsticker)).listener(new RequestListener<Drawable>() {
                        public boolean onResourceReady(final Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    applyMaskShape(drawable, i);
                                }
                            });
                            return false;
                        }

                        public boolean onLoadFailed(GlideException glideException, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }
                    }).submit();
                }
            });
        }

        public int getItemCount() {
            return this.horizontalList.size();
        }
    }

    /**
     * Triangle family; it works as PolygonButtonRecyclerAdapter does, over tertriangledata.
     */
    public class TriangleButtonRecyclerAdapter extends RecyclerView.Adapter<TriangleButtonRecyclerAdapter.MyViewHolder> {
        List<DataCircleButton> horizontalList = Collections.emptyList();
        Context context;


        public class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;

            public MyViewHolder(View view) {
                super(view);
                this.imageView = view.findViewById(R.id.imageview);
            }
        }

        public TriangleButtonRecyclerAdapter(List<DataCircleButton> list, Context context) {
            this.horizontalList = list;
            this.context = context;
        }

        public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.circlerecycleritem, viewGroup, false));
        }

        public void onBindViewHolder(MyViewHolder myViewHolder, final int i) {
            myViewHolder.imageView.setImageResource(this.horizontalList.get(i).imageId);
            myViewHolder.imageView.setOnClickListener(new View.OnClickListener() {

                @SuppressWarnings("ResultOfMethodCallIgnored")
                public void onClick(View view) {
                    Glide.with(LandscapeBlendActivity.this).load(Integer.valueOf(horizontalList.get(i).imageId)).apply(new RequestOptions().error(R.drawable.loadingsticker)).listener(new RequestListener<Drawable>() {
                        public boolean onResourceReady(final Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    applyMaskShape(drawable, i);
                                }
                            });
                            return false;
                        }

                        public boolean onLoadFailed(GlideException glideException, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }
                    }).submit();
                }
            });
        }

        public int getItemCount() {
            return this.horizontalList.size();
        }
    }

    /**
     * Circle family; it works as PolygonButtonRecyclerAdapter does, over data.
     */
    public class CircleButtonRecyclerAdapter extends RecyclerView.Adapter<CircleButtonRecyclerAdapter.MyViewHolder> {
        List<DataCircleButton> horizontalList = Collections.emptyList();
        Context context;


        public class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;

            public MyViewHolder(View view) {
                super(view);
                this.imageView = view.findViewById(R.id.imageview);
            }
        }

        public CircleButtonRecyclerAdapter(List<DataCircleButton> list, Context context) {
            this.horizontalList = list;
            this.context = context;
        }

        public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.circlerecycleritem, viewGroup, false));
        }

        public void onBindViewHolder(MyViewHolder myViewHolder, final int i) {
            myViewHolder.imageView.setImageResource(this.horizontalList.get(i).imageId);
            myViewHolder.imageView.setOnClickListener(new View.OnClickListener() {

                @SuppressWarnings("ResultOfMethodCallIgnored")
                public void onClick(View view) {
                    Glide.with(LandscapeBlendActivity.this).load(Integer.valueOf(horizontalList.get(i).imageId)).apply(new RequestOptions().error(R.drawable.loadingsticker)).listener(new RequestListener<Drawable>() {
                        public boolean onResourceReady(final Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    applyMaskShape(drawable, i);
                                }
                            });
                            return false;
                        }

                        public boolean onLoadFailed(GlideException glideException, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }
                    }).submit();
                }
            });
        }

        public int getItemCount() {
            return this.horizontalList.size();
        }
    }

    /**
     * Circle list of 15 shapes; positions 0 to 14 become the position part of applyMaskShape's
     * index.
     */
    public List<DataCircleButton> fill_with_data() {
        List<DataCircleButton> data = new ArrayList<>();
        data.add(new DataCircleButton(R.drawable.shape_9));
        data.add(new DataCircleButton(R.drawable.shape_10));
        data.add(new DataCircleButton(R.drawable.shape_11));
        data.add(new DataCircleButton(R.drawable.shape_12));
        data.add(new DataCircleButton(R.drawable.shape_13));
        data.add(new DataCircleButton(R.drawable.shape_14));
        data.add(new DataCircleButton(R.drawable.shape_15));
        data.add(new DataCircleButton(R.drawable.shape_16));
        data.add(new DataCircleButton(R.drawable.shape_17));
        data.add(new DataCircleButton(R.drawable.shape_18));
        data.add(new DataCircleButton(R.drawable.shape_19));
        data.add(new DataCircleButton(R.drawable.shape_20));
        data.add(new DataCircleButton(R.drawable.shape_21));
        data.add(new DataCircleButton(R.drawable.shape_22));
        data.add(new DataCircleButton(R.drawable.shape_23));
        return data;
    }

    /**
     * Triangle list of 12 shapes, positions 0 to 11.
     */
    public List<DataCircleButton> fill_with_datahorizontal() {
        List<DataCircleButton> data1 = new ArrayList<>();
        data1.add(new DataCircleButton(R.drawable.shape_29));
        data1.add(new DataCircleButton(R.drawable.shape_30));
        data1.add(new DataCircleButton(R.drawable.shape_31));
        data1.add(new DataCircleButton(R.drawable.shape_32));
        data1.add(new DataCircleButton(R.drawable.shape_33));
        data1.add(new DataCircleButton(R.drawable.shape_34));
        data1.add(new DataCircleButton(R.drawable.shape_35));
        data1.add(new DataCircleButton(R.drawable.shape_36));
        data1.add(new DataCircleButton(R.drawable.shape_37));
        data1.add(new DataCircleButton(R.drawable.shape_38));
        data1.add(new DataCircleButton(R.drawable.shape_40));
        data1.add(new DataCircleButton(R.drawable.shape_41));
        return data1;
    }

    /**
     * Shows the list of the tapped family, hides the other four and marks only its container with
     * the toast_shape background; any other id changes nothing.
     */
    public void mainMenuButtons(View v) {

        switch (v.getId()) {
            case (R.id.circle_button): {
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
            }
            case (R.id.triangle_button): {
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
            }
            case (R.id.rectangle_button): {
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
            }
            case (R.id.diagonal_button): {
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
            }
            case (R.id.polygon_button): {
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

    }

    /**
     * Rectangle list of 8 shapes, positions 0 to 7.
     */
    public List<DataCircleButton> rectanglefill_with_datahorizontal() {
        List<DataCircleButton> data2 = new ArrayList<>();
        data2.add(new DataCircleButton(R.drawable.shape_5));
        data2.add(new DataCircleButton(R.drawable.shape_6));
        data2.add(new DataCircleButton(R.drawable.shape_7));
        data2.add(new DataCircleButton(R.drawable.shape_8));
        data2.add(new DataCircleButton(R.drawable.shape_25));
        data2.add(new DataCircleButton(R.drawable.shape_26));
        data2.add(new DataCircleButton(R.drawable.shape_27));
        data2.add(new DataCircleButton(R.drawable.shape_28));

        return data2;
    }

    /**
     * Diagonal list of 4 shapes, positions 0 to 3.
     */
    public List<DataCircleButton> diagonalfill_with_datahorizontal() {
        List<DataCircleButton> data3 = new ArrayList<>();
        data3.add(new DataCircleButton(R.drawable.shape_1));
        data3.add(new DataCircleButton(R.drawable.shape_2));
        data3.add(new DataCircleButton(R.drawable.shape_3));
        data3.add(new DataCircleButton(R.drawable.shape_4));
        return data3;
    }

    /**
     * Polygon list of 10 shapes, positions 0 to 9.
     */
    public List<DataCircleButton> polygonfill_with_datahorizontal() {
        List<DataCircleButton> data4 = new ArrayList<>();
        data4.add(new DataCircleButton(R.drawable.shape_43));
        data4.add(new DataCircleButton(R.drawable.shape_44));
        data4.add(new DataCircleButton(R.drawable.shape_45));
        data4.add(new DataCircleButton(R.drawable.shape_46));
        data4.add(new DataCircleButton(R.drawable.shape_47));
        data4.add(new DataCircleButton(R.drawable.shape_48));
        data4.add(new DataCircleButton(R.drawable.shape_49));
        data4.add(new DataCircleButton(R.drawable.shape_50));
        data4.add(new DataCircleButton(R.drawable.shape_51));
        data4.add(new DataCircleButton(R.drawable.shape_52));
        return data4;
    }
}
